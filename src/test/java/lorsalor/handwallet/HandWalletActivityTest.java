/*
 * Runs HandWalletActivity from the package's launch intent and walks its splash screen and setup
 * wizard. It covers the manual path that ends in HomeActivity with accounts saved, and the online
 * path through forum sign-up and a bank login into FIData. It also covers the exit prompt on Back.
 * Wizard steps are driven by Skip and Next clicks, and picker answers are fed back with
 * receiveResult. The online path reads the activity's pos and fieldEditText fields directly.
 * waitFor pumps the main looper while background requests finish, and the server is stopped once
 * after the class.
 */
package lorsalor.handwallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AccountsDatabaseAdapter;

@RunWith(RobolectricTestRunner.class)
public class HandWalletActivityTest {
    @AfterClass
    public static void stopServer() {
        server.StandInServer.stop();
    }

    private HandWalletActivity launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("lorsalor.handwallet");
        // Using the package's launch intent makes the activity start as from the launcher, not
        // from a bare component intent.
        return Robolectric.buildActivity(HandWalletActivity.class, launcher).setup().get();
    }

    /** First run: splash, skip to the wizard, its cards, the manual choice ends it in the home screen. */
    @Test
    public void firstRunWizardEndsInHome() {
        HandWalletActivity a = launch();
        ViewFlipper splash = a.findViewById(R.id.view_flipper_splash);
        assertEquals(0, splash.getDisplayedChild());
        assertEquals("Where is my money", ((TextView) splash.getCurrentView().findViewById(R.id.slogan)).getText().toString());

        // Skip leaves the splash for wizard page 0, whose country button already shows a country.
        a.findViewById(R.id.wizard_button_skip).performClick();
        ViewFlipper wizard = a.findViewById(R.id.view_flipper_wizard);
        assertEquals(View.VISIBLE, wizard.getVisibility());
        assertEquals(0, wizard.getDisplayedChild());
        assertTrue(((TextView) a.findViewById(R.id.start_country_button)).getText().length() > 0);

        a.findViewById(R.id.wizard_button_next).performClick();
        assertEquals(1, wizard.getDisplayedChild());
        // radio_checkbox2 picks the manual path, so the following Next ends the wizard by starting
        // HomeActivity instead of another page.
        a.findViewById(R.id.radio_checkbox2).performClick();
        a.findViewById(R.id.wizard_button_next).performClick();

        Intent home = shadowOf(a).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // A fresh adapter over the accounts data shows the wizard wrote at least one account
        // before handing over.
        AccountsDatabaseAdapter accounts = new AccountsDatabaseAdapter(a);
        accounts.open();
        assertTrue(accounts.countAccounts() > 0);
    }

    /**
     * Tries up to 200 rounds of 50 ms, about ten seconds. Each round sleeps, then idles the main
     * looper so callbacks posted from background threads run. The final assert makes a timeout
     * fail instead of passing quietly.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * The wizard's online way: a forum account (registered and signed in at the stand-in), no card
     * company, then a bank and its login open the bank sync, which asks the app server for the bank's program.
     */
    @Test
    public void wizardBankStepOpensTheBankSync() throws Exception {
        server.StandInServer.start();
        // Cleared so that syncWebs[0], read at the end, is the web view FIData creates in this
        // test.
        unnamed.WebViewCache.syncWebs = null;
        HandWalletActivity a = launch();
        a.findViewById(R.id.wizard_button_skip).performClick();
        a.findViewById(R.id.start_country_button).performClick();
        // The country picker's answer, selectedID 376, goes back to the request the country button
        // started.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), android.app.Activity.RESULT_OK, new Intent().putExtra("selectedID", 376L));
        a.findViewById(R.id.wizard_button_next).performClick();
        // radio_checkbox1 takes the online path, whose next page is 10, the forum sign-up fields
        // filled below.
        a.findViewById(R.id.radio_checkbox1).performClick();
        a.findViewById(R.id.wizard_button_next).performClick();
        assertEquals(10, a.pos);
        a.fieldEditText1.setText("Dana");
        a.fieldEditText2.setText("dana@mail.example");
        a.fieldEditText3.setText("secret7");
        // Next on page 10 talks to the server, so pos reaches 11 only after the reply; the Next
        // after that moves on to 4 the same way.
        a.findViewById(R.id.wizard_button_next).performClick();
        waitFor(() -> a.pos == 11);
        a.findViewById(R.id.wizard_button_next).performClick();
        waitFor(() -> a.pos == 4);
        // From page 4 a plain Next with nothing chosen goes straight to 6, without waiting.
        a.findViewById(R.id.wizard_button_next).performClick();
        assertEquals(6, a.pos);

        a.findViewById(R.id.internet_data_website_spinner).performClick();
        Intent picker = shadowOf(a).getNextStartedActivity();
        // The bank picker is opened with comboBoxType 1056, and its answer selects bank id 4.
        assertEquals(1056, picker.getIntExtra("comboBoxType", 0));
        shadowOf(a).receiveResult(picker, android.app.Activity.RESULT_OK, new Intent().putExtra("selectedID", 4L).putExtra("selectedValue", "Bank 4"));
        ((TextView) a.findViewById(R.id.internet_data_field1_edittext)).setText("12345");
        ((TextView) a.findViewById(R.id.internet_data_field3_edittext)).setText("pw1234");
        a.findViewById(R.id.wizard_button_next).performClick();

        // The last Next starts FIData with the bank id and the first login field as extras.
        Intent sync = shadowOf(a).getNextStartedActivity();
        assertEquals(FIData.class.getName(), sync.getComponent().getClassName());
        assertEquals(4L, sync.getLongExtra("financeInstitute", 0));
        assertEquals("12345", sync.getStringExtra("field1"));
        // Setting up FIData loads an HTML form into the first sync web view. Its action pointing
        // at the app server's page for the bank shows that the bank's program was fetched from
        // there.
        Robolectric.buildActivity(FIData.class, sync).setup();
        String form = shadowOf(SyncWeb.getMainWebView(unnamed.WebViewCache.syncWebs[0])).getLastLoadDataWithBaseURL().data;
        assertTrue(form, form.contains("action=\"https://www.app-server.example/FI/bankHapoalim.asp\""));
    }

    /** Back on the first splash page asks whether to leave (message 40); OK closes the app. */
    @Test
    public void backOnFirstPageAsksToExit() {
        HandWalletActivity a = launch();
        // onKeyDown is called directly while the splash is on its first page.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Intent ask = shadowOf(a).getNextStartedActivity();
        assertEquals(InfoMessage.class.getName(), ask.getComponent().getClassName());
        // The message type travels as a short, so it is read with getShortExtra and a short
        // default.
        assertEquals(40, ask.getShortExtra("messageType", (short) 0));
        // An OK answer from InfoMessage makes the activity finish.
        shadowOf(a).receiveResult(ask, android.app.Activity.RESULT_OK, new Intent());
        assertTrue(a.isFinishing());
    }
}
