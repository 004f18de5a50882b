/*
 * Checks that choices made on the behaviour and keyboard option screens are written to preferences
 * and restored by `loadPreferences`. Each test clicks option rows and answers any picker with a
 * chosen id. It then sets the matching `AppGlobals` fields to other values, reloads, and asserts
 * the picked values came back. Some checks also follow a choice to its effect on another screen.
 */
package lorsalor.handwallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import unnamed.AppGlobals;

@RunWith(RobolectricTestRunner.class)
public class PreferencesBehaviorTest {

    private static void clickRow(MyOptionsActivity screen, int row) {
        ListView list = screen.getListView();
        // A fresh row view is built for the click; the screen acts on the row position.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, 0);
    }

    /** Answers the picker the screen opened with the row id the user picks. */
    private static void pick(MyOptionsActivity screen, int comboBoxType, long id) {
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        // `comboBoxType` tells which list the picker was opened for, so a click on the wrong row
        // fails here.
        assertEquals(comboBoxType, request.intent.getIntExtra("comboBoxType", 0));
        assertEquals(request.intent, shadowOf(screen).getNextStartedActivity());
        // The picked row id goes back under `selectedID`, as the picker returns it.
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("selectedID", id));
    }

    // The year of the graphs and totals begins with the month picked; the question before leaving, switched off, is no longer asked.
    @Test
    public void monthAndExitQuestionAreKept() {
        PreferencesBehavior screen = Robolectric.buildActivity(PreferencesBehavior.class).setup().get();
        clickRow(screen, 0);
        // Picker type 1205 with id 4 sets the start month to 4.
        pick(screen, 1205, 4);
        // Row 1 has no picker; the click alone changes the exit question setting.
        clickRow(screen, 1);

        // Setting other values first makes the reload prove the choices were stored.
        AppGlobals.periodStartMonth = 1;
        AppGlobals.exitDialogShown = false;
        GeneralFunctions.loadPreferences(PreferenceManager.getDefaultSharedPreferences(screen));
        assertEquals(4, AppGlobals.periodStartMonth);
        assertTrue(AppGlobals.exitDialogShown);

        SyncActivity page = Robolectric.buildActivity(SyncActivity.class, HomeActivity.getPageIntent(screen, 22)).setup().get();
        // Back on page 22 starts no screen after the change.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(null, shadowOf(page).getNextStartedActivity());
    }

    // The keyboards picked for amounts and texts are kept.
    @Test
    public void keyboardsAreKept() {
        PreferencesKeyboards screen = Robolectric.buildActivity(PreferencesKeyboards.class).setup().get();
        clickRow(screen, 0);
        // Picker type 1199 with id 10 sets the amount keyboard; type 1202 with id 1 sets the text
        // keyboard.
        pick(screen, 1199, 10);
        clickRow(screen, 1);
        pick(screen, 1202, 1);

        AppGlobals.amountKeyboard = 0;
        AppGlobals.textKeyboard = 0;
        GeneralFunctions.loadPreferences(PreferenceManager.getDefaultSharedPreferences(screen));
        assertEquals(10, AppGlobals.amountKeyboard);
        assertEquals(1, AppGlobals.textKeyboard);
    }

    // With the quick menu on, "new" in the actions list opens the menu; switched off, it opens the action screen.
    @Test
    public void newOpensTheQuickMenuOrTheActionScreen() {
        lorsalor.handwallet.info.ActionsActivity list = Robolectric.buildActivity(lorsalor.handwallet.info.ActionsActivity.class).setup().get();
        list.findViewById(R.id.actions_new).performClick();
        // With the defaults, "new" starts no screen.
        assertEquals(null, shadowOf(list).getNextStartedActivity());

        PreferencesBehavior screen = Robolectric.buildActivity(PreferencesBehavior.class).setup().get();
        // Row 2 switches the quick menu setting; setting the global to true first means the reload
        // must turn it off.
        clickRow(screen, 2);
        AppGlobals.quickMenuNew = true;
        GeneralFunctions.loadPreferences(PreferenceManager.getDefaultSharedPreferences(screen));
        list.findViewById(R.id.actions_new).performClick();
        // After the reload, "new" opens the action details screen.
        assertEquals(lorsalor.handwallet.info.ActionDetailsActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }
}
