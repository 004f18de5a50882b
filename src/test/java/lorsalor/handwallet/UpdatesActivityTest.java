/*
 * Opens the updates screen with one message and checks that it is shown. It then long-presses the
 * panel's second button, picks the item of type 3 from the popup, and checks both the saved item
 * list and the button's new tag.
 */
package lorsalor.handwallet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.ActionRowTag;
import unnamed.AppGlobals;

@RunWith(RobolectricTestRunner.class)
public class UpdatesActivityTest {

    @Test
    public void showsTheNewestMessageAndItsPanelButtonsMove() {
        AppGlobals.updateMessages.clear();
        AppGlobals.updateMessages.add("Version 5.4.3 is out");
        // Starts with no saved panel list, so the list asserted at the end is written by the
        // choice made in the popup.
        AppGlobals.updatesPanelItems = "";
        UpdatesActivity updates = Robolectric.buildActivity(UpdatesActivity.class).setup().get();
        assertEquals("Version 5.4.3 is out", ((TextView) updates.findViewById(R.id.updates_message)).getText().toString());

        ViewGroup panel = (ViewGroup) updates.findViewById(R.id.updates_panel);
        panel.getChildAt(1).performLongClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ViewGroup items = (ViewGroup) popup.getContentView();
        for (int i = 0; i < items.getChildCount(); i++) {
            View item = items.getChildAt(i);
            // Popup rows are told apart by the type in their ActionRowTag; only type 3 is clicked.
            if (item.getTag() instanceof ActionRowTag && ((ActionRowTag) item.getTag()).type == 3)
                item.performClick();
        }
        assertEquals("1,3,8,41", AppGlobals.updatesPanelItems);
        assertEquals(3, ((ActionRowTag) panel.getChildAt(1).getTag()).type);
    }
}
