/*
 * Exercises the tips screen through its lists. Rows are found by the key each TextRecord carries
 * in text, and a tap either flips to a deeper list, starts a video or opens picker screens whose
 * results are fed back by hand. AppGlobals.tipsStage tracks which list the flipper shows. The
 * status tip stores its answer in AppGlobals.statusId and customStatus.
 */
package lorsalor.handwallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.ViewFlipper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

import lorsalor.handwallet.info.RecordedActions;
import unnamed.AppGlobals;
import unnamed.Strings;
import unnamed.TextRecord;

@RunWith(RobolectricTestRunner.class)
public class TipsActivityTest {

    /**
     * Every test opens on the overview list with no status chosen.
     */
    @Before
    public void overview() {
        AppGlobals.tipsStage = 0;
        AppGlobals.statusId = 0;
    }

    private static int rowOf(ListView list, String key) {
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (key.equals(((TextRecord) list.getAdapter().getItem(i)).text))
                return i;
        // A missing key fails the test at once, naming the key, instead of tapping a wrong row.
        throw new AssertionError("no row " + key);
    }

    @Test
    public void aListOpensAndItsVideoTipPlays() {
        TipsActivity tips = Robolectric.buildActivity(TipsActivity.class).setup().get();
        ListView overview = (ListView) tips.findViewById(R.id.tips_list0);
        // The f_m row opens the second list, so the stage and the flipper's child both become 1.
        shadowOf(overview).performItemClick(rowOf(overview, "f_m"));
        assertEquals(1, AppGlobals.tipsStage);
        assertEquals(1, ((ViewFlipper) tips.findViewById(R.id.tips_viewflipper)).getDisplayedChild());
        ListView list = (ListView) tips.findViewById(R.id.tips_list1);
        assertEquals("f_b", ((TextRecord) list.getAdapter().getItem(0)).text);
        assertEquals(tips.getString(R.string.expense_management), ((TextRecord) list.getAdapter().getItem(1)).title);

        // The overview is tapped again, not the flipped list. Its f_1 row starts a view intent
        // whose video id is string 3143.
        shadowOf(overview).performItemClick(rowOf(overview, "f_1"));
        Intent video = shadowOf(tips).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertEquals("https://www.youtube.com/watch?v=" + Strings.get(3143), video.getDataString());

        // Back from the second list returns to stage 0.
        tips.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(0, AppGlobals.tipsStage);
    }

    @Test
    public void theStatusTipTakesTheUsersOwnWords() {
        TipsActivity tips = Robolectric.buildActivity(TipsActivity.class).setup().get();
        ListView overview = (ListView) tips.findViewById(R.id.tips_list0);
        shadowOf(overview).performItemClick(rowOf(overview, "g_status"));
        ShadowActivity.IntentForResult picker = shadowOf(tips).getNextStartedActivityForResult();
        assertEquals(1171, picker.requestCode);
        ComboBox box = Robolectric.buildActivity(ComboBox.class, picker.intent).setup().get();
        ListView rows = box.getListView();
        // The last row of the picker is the own-words choice, with id 99.
        int own = rows.getAdapter().getCount() - 1;
        assertEquals(99L, rows.getAdapter().getItemId(own));
        // Clicked through the ListView so the ComboBox's item listener sets its result intent,
        // which is then handed to the tips screen for request 1171.
        rows.performItemClick(rows.getAdapter().getView(own, null, rows), own, 99L);
        shadowOf(tips).receiveResult(picker.intent, Activity.RESULT_OK, shadowOf(box).getResultIntent());
        ShadowActivity.IntentForResult words = shadowOf(tips).getNextStartedActivityForResult();
        assertEquals(FamilyStatus.class.getName(), words.intent.getComponent().getClassName());
        // FamilyStatus answers with the typed words under statusExtraKey.
        shadowOf(tips).receiveResult(words.intent, Activity.RESULT_OK, new Intent().putExtra(AppGlobals.statusExtraKey, "two kids"));
        assertEquals(99, AppGlobals.statusId);
        assertEquals("two kids", AppGlobals.customStatus);
    }

    /** More than ten actions and no backup yet: the overview shows the backup-due hint; a backup from its row ends it. */
    @Test
    public void backupHintShowsWhenDueAndGoesAfterABackup() {
        // Reset here because the hint depends on how many actions exist.
        unnamed.DataReset.reset();
        long bank = RecordedActions.newBank(RuntimeEnvironment.getApplication());
        // Eleven actions, on the 1st to the 11th of the month, one more than ten, so the hint is
        // due.
        for (int day = 1; day <= 11; day++)
            RecordedActions.record(998, bank, "1", 0, 2024, 3, day);
        ActivityController<TipsActivity> screen = Robolectric.buildActivity(TipsActivity.class).setup();
        ListView overview = (ListView) screen.get().findViewById(R.id.tips_list0);
        shadowOf(overview).performItemClick(rowOf(overview, "g_backup"));
        Intent open = shadowOf(screen.get()).getNextStartedActivity();
        PreferencesBackup backup = Robolectric.buildActivity(PreferencesBackup.class, open).setup().get();
        ListView rows = backup.getListView();
        // Row 0 of the backup screen makes the backup.
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        // The overview is read again only after a pause and resume of its screen.
        screen.pause().resume();
        for (int i = 0; i < overview.getAdapter().getCount(); i++)
            assertNotEquals("g_backup", ((TextRecord) overview.getAdapter().getItem(i)).text);
    }
}
