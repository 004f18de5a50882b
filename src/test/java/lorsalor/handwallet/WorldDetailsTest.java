/*
 * Checks the world details screen on real files in the database directory: world 2's file is
 * handwallet2.db and world 0's is handwallet.db. The screen's first preference holds the name, and
 * the third starts the delete question as an InfoMessage for result. Only an OK answer deletes the
 * file and finishes the screen.
 */
package lorsalor.handwallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.Preference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class WorldDetailsTest {

    /** As the worlds screen opens a world's details. */
    private static WorldDetails open(int worldNum) {
        // worldNum is the only extra the screen is given.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WorldDetails.class).putExtra("worldNum", worldNum);
        return Robolectric.buildActivity(WorldDetails.class, intent).setup().get();
    }

    @Test
    public void aWorldIsRenamedAndDeletedAfterTheQuestion() throws Exception {
        File world = new File(GeneralFunctions.getDbDirectory(RuntimeEnvironment.getApplication()), "handwallet2.db");
        world.getParentFile().mkdirs();
        // The file has to exist first, or its deletion could not be seen.
        assertTrue(world.createNewFile());

        WorldDetails details = open(2);
        Preference name = details.getPreferenceScreen().getPreference(0);
        assertEquals("HandWallet 2", name.getSummary());
        // The change listener accepts the new name and shows it as the summary.
        assertTrue(name.getOnPreferenceChangeListener().onPreferenceChange(name, "Holidays"));
        assertEquals("Holidays", name.getSummary());

        Preference delete = details.getPreferenceScreen().getPreference(2);
        delete.getOnPreferenceClickListener().onPreferenceClick(delete);
        ShadowActivity.IntentForResult question = shadowOf(details).getNextStartedActivityForResult();
        assertEquals(InfoMessage.class.getName(), question.intent.getComponent().getClassName());
        assertEquals(41, question.intent.getShortExtra("messageType", (short) 0));
        // A cancelled answer leaves the file in place; the same question answered OK afterwards
        // deletes it.
        shadowOf(details).receiveResult(question.intent, Activity.RESULT_CANCELED, new Intent());
        assertTrue(world.exists());
        shadowOf(details).receiveResult(question.intent, Activity.RESULT_OK, new Intent());
        assertFalse(world.exists());
        assertTrue(details.isFinishing());
    }

    @Test
    public void theFirstWorldsOwnFileIsDeleted() throws Exception {
        File world = new File(GeneralFunctions.getDbDirectory(RuntimeEnvironment.getApplication()), "handwallet.db");
        world.getParentFile().mkdirs();
        world.createNewFile();
        // World 0 shows the unnumbered name HandWallet.
        WorldDetails details = open(0);
        assertEquals("HandWallet", details.getPreferenceScreen().getPreference(0).getSummary());
        Preference delete = details.getPreferenceScreen().getPreference(2);
        delete.getOnPreferenceClickListener().onPreferenceClick(delete);
        ShadowActivity.IntentForResult question = shadowOf(details).getNextStartedActivityForResult();
        shadowOf(details).receiveResult(question.intent, Activity.RESULT_OK, new Intent());
        assertFalse(world.exists());
        assertTrue(details.isFinishing());
    }
}
