/*
 * Checks that each world keeps its own database. Actions recorded in world 0 and in a new world 1
 * are read back through DatabaseHelperHolder, which follows whichever world is open. A new world
 * is made from the first preference of the Worlds screen. Worlds are switched by clicking the
 * radio button inside the view built for a world's row.
 */
package lorsalor.handwallet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import lorsalor.handwallet.info.RecordedActions;
import unnamed.DatabaseHelperHolder;

@RunWith(RobolectricTestRunner.class)
public class WorldsTest {

    /**
     * Lists the amounts of the open world's actions in ascending order, each followed by a
     * semicolon, so an empty world gives an empty string.
     */
    private static String amounts(Context context) {
        Cursor c = DatabaseHelperHolder.getHelper(context).getReadableDatabase().rawQuery("select amount from actions order by amount", null);
        StringBuilder s = new StringBuilder();
        while (c.moveToNext())
            s.append(c.getDouble(0)).append(';');
        c.close();
        return s.toString();
    }

    /** Taps the radio button of the row of world worldNum. */
    private static void openWorld(Worlds worlds, int worldNum) {
        PreferenceScreen screen = worlds.getPreferenceScreen();
        for (int i = 0; i < screen.getPreferenceCount(); i++) {
            Preference p = screen.getPreference(i);
            if (p instanceof WorldPreference && ((WorldPreference) p).worldNum == worldNum) {
                // The row view is built from the preference itself, and the radio button is looked
                // up inside it.
                View row = p.getView(null, (ListView) worlds.findViewById(android.R.id.list));
                row.findViewById(R.id.world_radio).performClick();
                return;
            }
        }
        throw new AssertionError("no world " + worldNum);
    }

    @Test
    public void aSecondWorldKeepsItsOwnData() {
        Context context = RuntimeEnvironment.getApplication();
        // The 12.50 recorded under category 998 is stored as -12.5.
        RecordedActions.record(998, RecordedActions.newBank(context), "12.50", 0, 2024, 3, 15);
        assertEquals("-12.5;", amounts(context));

        Worlds worlds = Robolectric.buildActivity(Worlds.class).setup().get();
        // Two preferences before: the new-world item and world 0.
        assertEquals(2, worlds.getPreferenceScreen().getPreferenceCount());
        Preference newWorld = worlds.getPreferenceScreen().getPreference(0);
        newWorld.getOnPreferenceClickListener().onPreferenceClick(newWorld);
        ShadowActivity.IntentForResult details = shadowOf(worlds).getNextStartedActivityForResult();
        assertEquals(1, details.intent.getIntExtra("worldNum", 0));
        // The new world is already open while its details screen is up, so its database has no
        // actions.
        assertEquals("", amounts(context));

        RecordedActions.record(999, RecordedActions.newBank(context), "40", 0, 2024, 4, 1);
        assertEquals("40.0;", amounts(context));
        shadowOf(worlds).receiveResult(details.intent, Activity.RESULT_OK, new Intent());
        // Confirming the details adds world 1's row.
        assertEquals(3, worlds.getPreferenceScreen().getPreferenceCount());

        openWorld(worlds, 0);
        assertEquals("-12.5;", amounts(context));
        openWorld(worlds, 1);
        assertEquals("40.0;", amounts(context));
    }
}
