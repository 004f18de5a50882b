/*
 * Opens Help and checks the HTML loaded into its WebView: the first topic on start, then a topic
 * picked from the menu, which hides itself after the pick. Pages are read back from the shadow's
 * last loadDataWithBaseURL call, with each topic title expected in bold.
 */
package lorsalor.handwallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.Strings;

@RunWith(RobolectricTestRunner.class)
public class HelpTest {

    @Test
    public void helpOpensOnGettingStartedAndTheMenuSwitchesTopic() {
        Help help = Robolectric.buildActivity(Help.class).setup().get();
        WebView page = (WebView) help.findViewById(R.id.help_webview);
        String start = shadowOf(page).getLastLoadDataWithBaseURL().data;
        assertTrue(start, start.contains("<b>" + Strings.get(3100) + "</b>"));

        help.findViewById(R.id.help_menu_button).performClick();
        ViewGroup menu = (ViewGroup) help.findViewById(R.id.help_menu);
        assertEquals(View.VISIBLE, menu.getVisibility());
        // Menu child 1 loads the topic whose bold title is string 3112, replacing the start page
        // titled 3100.
        menu.getChildAt(1).performClick();
        assertEquals(View.GONE, menu.getVisibility());
        String data = shadowOf(page).getLastLoadDataWithBaseURL().data;
        assertTrue(data, data.contains("<b>" + Strings.get(3112) + "</b>"));
    }
}
