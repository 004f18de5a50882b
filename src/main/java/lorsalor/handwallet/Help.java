/*
 * Shows one help topic at a time in a WebView, as HTML built from the tips TipsBuilder supplies
 * for that topic. onCreate wires the views, fills the topic menu with one button per entry of
 * TOPICS, and then calls showTopic. The chosen topic is kept in the field topic and saved across
 * recreation under "helpTopic". The static methods at the end let the listener classes switch
 * topics, hide the menu and reach the progress view.
 */
package lorsalor.handwallet;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import unnamed.Strings;
import unnamed.TextRecord;
import unnamed.TipsBuilder;

/**
 * Help (home tab 5): a page per topic, written out from the tips the app carries (getting
 * started 800, your data 806, importing 803). The topics button opens the topic menu; loading
 * shows its progress above the page.
 */
public class Help extends Activity {
    /**
     * TOPICS and TOPIC_NAMES are parallel arrays, so they must keep the same length: button i
     * shows string TOPIC_NAMES[i] and carries topic TOPICS[i] as its tag.
     */
    private static final int[] TOPICS = { 800, 806, 803 };
    private static final int[] TOPIC_NAMES = { 17, 2262, 3055 };

    private WebView page;
    private TextView progressView;
    private LinearLayout menu;
    /**
     * Any id other than 806 or 803, this default included, falls through to the start tips in
     * showTopic.
     */
    private int topic = 800;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GeneralFunctions.initGlobalsIfNeeded("Help.onCreate", this, getBaseContext());
        setContentView(R.layout.help);
        progressView = (TextView) findViewById(R.id.help_progress);
        menu = (LinearLayout) findViewById(R.id.help_menu);
        page = (WebView) findViewById(R.id.help_webview);
        page.setWebChromeClient(new HelpProgressClient(this));
        page.getViewTreeObserver().addOnScrollChangedListener(new HelpScrollListener(this));
        Button topics = (Button) findViewById(R.id.help_menu_button);
        topics.setText(Strings.get(2843));
        topics.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                menu.setVisibility(menu.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        HelpMenuClickListener menuListener = new HelpMenuClickListener(this);
        for (int i = 0; i < TOPICS.length; i++) {
            Button item = new Button(this);
            item.setText(Strings.get(TOPIC_NAMES[i]));
            // The tag is a boxed topic id, so a menu listener can read back which topic was
            // tapped.
            item.setTag(Integer.valueOf(TOPICS[i]));
            item.setOnClickListener(menuListener);
            menu.addView(item);
        }
        // When there is no saved "helpTopic" key, the topic stays as it is.
        if (savedInstanceState != null)
            topic = savedInstanceState.getInt("helpTopic", topic);
        showTopic(topic);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("helpTopic", topic);
    }

    private void showTopic(int topicId) {
        // The topic is stored before the page is built so that onSaveInstanceState keeps the last
        // topic shown.
        topic = topicId;
        ArrayList tips = new ArrayList();
        if (topicId == 806)
            TipsBuilder.addDataTips(this, tips);
        else if (topicId == 803)
            TipsBuilder.addImportTips(this, tips);
        else
            TipsBuilder.addStartTips(tips);
        StringBuilder html = new StringBuilder("<html><body>");
        for (Object o : tips) {
            TextRecord tip = (TextRecord) o;
            // Types 3 and 7 become headings, and only when their title is non-empty; type 1
            // becomes a paragraph with a bold title; other types are left out.
            if (tip.type == 3 || tip.type == 7) {
                if (tip.title.length() > 0)
                    html.append("<h3>").append(tip.title).append("</h3>");
            } else if (tip.type == 1) {
                html.append("<p><b>").append(tip.title).append("</b><br>")
                        .append(tip.second.replace("\n", "<br>")).append("</p>");
            }
        }
        html.append("</body></html>");
        // With a null base URL, the page is loaded from the string alone.
        page.loadDataWithBaseURL(null, html.toString(), "text/html", "utf-8", null);
    }

    // Accessors used by the help listeners

    static void handleMenuItem(Help help, int topicId) {
        help.showTopic(topicId);
    }

    static void closeMenu(Help help) {
        help.menu.setVisibility(View.GONE);
    }

    static TextView getProgressView(Help help) {
        return help.progressView;
    }
}
