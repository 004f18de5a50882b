/*
 * Tests two maintenance actions. The rebuild runs after a confirmed warning and leaves existing
 * account and action rows readable. The language file is downloaded again from a local server and
 * loaded. Both actions finish asynchronously, so each test polls the main looper with short real
 * sleeps until its end signal appears: a toast text or the screen finishing.
 */
package lorsalor.handwallet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import unnamed.AccountsDatabaseAdapter;
import unnamed.ActionDatabaseAdapter;
import unnamed.Strings;

@RunWith(RobolectricTestRunner.class)
public class PreferencesMaintenanceTest {

    /**
     * Clicks a row using a freshly inflated row view.
     */
    private static void clickRow(MyOptionsActivity screen, int row) {
        ListView list = screen.getListView();
        list.performItemClick(list.getAdapter().getView(row, null, list), row, 0);
    }

    // The rebuild runs after its warning, says it is done, and the actions and accounts are as before.
    @Test
    public void rebuildKeepsTheData() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AccountsDatabaseAdapter accounts = new AccountsDatabaseAdapter(context);
        accounts.open();
        // Most arguments are zero or empty. The checks rely only on the returned id and on there
        // being one account.
        long accountId = accounts.insertAccount((short) 1, 1L, (short) 1, "Wallet", null, null, null, 0L, "", "", "", 0L, 0L, 0L,
                "", "", "", "", 0L, "", null);
        ActionDatabaseAdapter actions = new ActionDatabaseAdapter(context);
        actions.openWritable();
        // The action has amount 12.5 and is linked to accountId, and both values are read back
        // after the rebuild.
        long actionId = actions.insertAction(202401151200L, 12.5, "", 1L, accountId, (short) 1, 0L, (short) 0, 0.0, 0.0, (short) 0,
                202401151200L, 202401151200L, 0L, "", "", "", (short) 0, 0.0, 0, 0, 0.0, (short) 0, (short) 0, (short) 0, 0L, 0L, 1.0,
                0.0, "coffee", 0L, (short) 0, 0.0, 0L, 0L, 0L, "", "", 0L, "", 202401151200L, 202401151200L, 202401151200L, 0L, 0, "", false, 0);

        PreferencesMaintenance screen = Robolectric.buildActivity(PreferencesMaintenance.class).setup().get();
        clickRow(screen, 2);
        ShadowActivity.IntentForResult warning = shadowOf(screen).getNextStartedActivityForResult();
        // Row 2 first opens a warning with messageType 16. The rebuild starts only once that
        // warning returns RESULT_OK.
        assertEquals(16, warning.intent.getShortExtra("messageType", (short) 0));
        shadowOf(screen).receiveResult(warning.intent, Activity.RESULT_OK, null);
        // Waits at most 500 rounds of 20 ms, about 10 seconds, for the done toast (string 2306).
        // The sleep gives work on other threads time to progress between idles.
        for (int i = 0; i < 500 && !Strings.get(2306).equals(ShadowToast.getTextOfLatestToast()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(Strings.get(2306), ShadowToast.getTextOfLatestToast());

        // Reading through the same adapters after the rebuild checks the amount, to within 0.001,
        // and the account link.
        Cursor action = actions.fetchById(actionId);
        assertEquals(12.5, action.getDouble(action.getColumnIndexOrThrow("amount")), 0.001);
        assertEquals(accountId, action.getLong(action.getColumnIndexOrThrow("accountID")));
        action.close();
        assertEquals(1, accounts.countElements());
    }

    // A French user downloads the language file again (stand-in server): the texts are loaded from it and the screen opens anew.
    @Test
    @org.robolectric.annotation.Config(qualifiers = "fr")
    public void languageFileIsDownloadedAgain() throws Exception {
        // The server must be running before the screen is built and row 3 is clicked.
        server.StandInServer.start();
        PreferencesMaintenance screen = Robolectric.buildActivity(PreferencesMaintenance.class).setup().get();
        java.io.File file = screen.getDatabasePath(GeneralFunctions.getLangDbFileName("fr"));
        // The folder for the French language database is created so the download has somewhere to
        // write.
        file.getParentFile().mkdirs();
        clickRow(screen, 3);
        for (int i = 0; i < 500 && !screen.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Locale.setDefault changes the whole JVM, so the default is reset before the asserts,
        // together with stopping the server, and a failing assert cannot leave either in place.
        java.util.Locale.setDefault(java.util.Locale.US);
        server.StandInServer.stop();
        assertEquals(true, file.length() > 0 && Strings.isLoaded("fr"));
        // Once the file is loaded, the screen finishes and starts PreferencesMaintenance again.
        assertEquals(PreferencesMaintenance.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
