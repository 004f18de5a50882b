/*
 * Builds the updates page: a message view, a result field and a row of panel buttons described by
 * the comma-separated AppGlobals.updatesPanelItems string. That string is loaded from the default
 * shared preferences when the global is empty, parsed into ActionRowTag items, and turned into
 * equal-width buttons whose clicks and long presses go to the updates listeners. Steps run by
 * writing their number into the result field, whose UpdatesTextWatcher reacts; onCreate starts
 * with step 2. Picks from other screens come back in onActivityResult, which edits the panel
 * string, rebuilds the buttons and stores the string again.
 */
package lorsalor.handwallet;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import unnamed.ActionMenu;
import unnamed.ActionRowTag;
import unnamed.AppGlobals;
import unnamed.Strings;

/**
 * The updates page (page 21): the newest message of the app's server (AppGlobals.updateMessages)
 * above a panel of buttons (AppGlobals.updatesPanelItems: 1 about, 8 and 3 the steps, 41 the
 * language) that a long press adds to, moves or removes.
 */
public class UpdatesActivity extends Activity {
    private static final String DEFAULT_PANEL = "1,8,3,41";

    private TextView messageView;
    private EditText resultField;
    private LinearLayout panel;
    private Toast toast;
    /**
     * The panel button last long-pressed; its position tells where a picked button is inserted or
     * replaced.
     */
    private ActionRowTag selectedItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GeneralFunctions.initGlobalsIfNeeded("UpdatesActivity.onCreate", this, getBaseContext());
        setContentView(R.layout.updates);
        toast = GeneralFunctions.makeToast(this);
        messageView = (TextView) findViewById(R.id.updates_message);
        panel = (LinearLayout) findViewById(R.id.updates_panel);
        resultField = (EditText) findViewById(R.id.updates_result);
        resultField.addTextChangedListener(new UpdatesTextWatcher(this, 5));
        // The stored panel is read only when the global is empty, so edits held in the global
        // survive the activity being recreated.
        if (AppGlobals.updatesPanelItems == null || AppGlobals.updatesPanelItems.length() == 0)
            AppGlobals.updatesPanelItems = PreferenceManager.getDefaultSharedPreferences(this).getString("updatesPanelItems", DEFAULT_PANEL);
        rebuildPanel(this);
        processStep(this, 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null)
            return;
        // The picked button's type arrives as a long and is narrowed to int; 0 means nothing was
        // picked.
        int id = (int) data.getLongExtra("selectedID", 0L);
        if (requestCode == 1210) {
            // 1210 recreates the activity so the whole page is built again.
            recreate();
        } else if ((requestCode == 1217 || requestCode == 1218) && id > 0) {
            ArrayList items = GeneralFunctions.parseItemList(AppGlobals.updatesPanelItems);
            // Without a valid pressed button the new one goes at the end. Example: items 1,8,3,41
            // with button 8 (position 1) pressed and 5 picked gives 1,5,8,3,41 for 1217 and
            // 1,5,3,41 for 1218.
            int at = selectedItem != null && selectedItem.position >= 0 && selectedItem.position < items.size() ? selectedItem.position : items.size();
            // 1217 adds the picked button before the pressed one, 1218 puts it in its place.
            if (requestCode == 1218 && at < items.size())
                items.remove(at);
            items.add(at, new ActionRowTag(id, at));
            AppGlobals.updatesPanelItems = GeneralFunctions.joinEntries(items);
            rebuildPanel(this);
            // refreshPanel stores the edited string in the default shared preferences, where
            // onCreate reads it the next time the global is empty.
            refreshPanel(this);
        }
    }

    // Accessors used by the updates listeners

    static Context getContext(UpdatesActivity a) {
        return a;
    }

    static TextView getMessageView(UpdatesActivity a) {
        return a.messageView;
    }

    static ActionRowTag getSelectedItem(UpdatesActivity a) {
        return a.selectedItem;
    }

    static Toast getToast(UpdatesActivity a) {
        return a.toast;
    }

    /** A step's result goes to the result field, whose watcher shows the newest message. */
    static void processStep(UpdatesActivity a, int step) {
        a.resultField.setText(Integer.toString(step));
    }

    /** The app's name and version. */
    static void showInfo(UpdatesActivity a) {
        String version = "";
        try {
            // A failed lookup leaves the version empty; the dialog still shows with the app label
            // as its title.
            version = a.getPackageManager().getPackageInfo(a.getPackageName(), 0).versionName;
        } catch (Throwable t) {
            GeneralFunctions.logError2("UpdatesActivity.showInfo", t.toString());
        }
        new AlertDialog.Builder(a).setTitle(a.getApplicationInfo().loadLabel(a.getPackageManager()))
                .setMessage(version).setPositiveButton(android.R.string.ok, new UpdatesDialogListener(a)).show();
    }

    /** The panel button menu: 1 add a button, 2 and 3 move it, 4 remove it, 5 change it. */
    static void showItemMenu(UpdatesActivity a, View view, int x, int y) {
        a.selectedItem = (ActionRowTag) view.getTag();
        // Nothing happens for a view without an ActionRowTag or while popup menus are disabled.
        if (a.selectedItem == null || AppGlobals.popupMenuDisabled)
            return;
        ArrayList items = GeneralFunctions.parseItemList(AppGlobals.updatesPanelItems);
        ActionMenu menu = new ActionMenu(a, 0);
        menu.addItem(1, Strings.get(606), R.drawable.menu_add_line);
        // Move entries are offered only where a neighbour exists in that direction, and remove
        // only when at least one other button would remain.
        if (a.selectedItem.position > 0)
            menu.addItem(2, Strings.get(2414), 0);
        if (a.selectedItem.position < items.size() - 1)
            menu.addItem(3, Strings.get(622), 0);
        if (items.size() > 1)
            menu.addItem(4, Strings.get(2827), 0);
        menu.addItem(5, Strings.get(508), 0);
        menu.setOnItemClickListener(new UpdatesQuickActionListener(a));
        menu.show(220, view);
    }

    static void rebuildPanel(UpdatesActivity a) {
        a.panel.removeAllViews();
        UpdatesDownClickListener click = new UpdatesDownClickListener(a);
        UpdatesLongClickListener longClick = new UpdatesLongClickListener(a);
        for (Object o : GeneralFunctions.parseItemList(AppGlobals.updatesPanelItems)) {
            ActionRowTag item = (ActionRowTag) o;
            Button button = new Button(a);
            button.setText(panelName(item.type));
            button.setTag(item);
            button.setOnClickListener(click);
            button.setOnLongClickListener(longClick);
            // Zero width with weight 1 makes every button take an equal share of the panel's
            // width.
            a.panel.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    /** Keeps the panel's buttons. */
    static void refreshPanel(UpdatesActivity a) {
        PreferenceManager.getDefaultSharedPreferences(a).edit().putString("updatesPanelItems", AppGlobals.updatesPanelItems).apply();
    }

    /** The panel's buttons carry no art here: each gets a word. */
    private static String panelName(int type) {
        switch (type) {
            case 1: return "Info";
            case 8: return "Update";
            case 3: return "More";
            case 41: return "Language";
            // Any other type takes the page name GeneralFunctions gives for it.
            default: return GeneralFunctions.pageName(type);
        }
    }
}
