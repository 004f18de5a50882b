package lorsalor.handwallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AccountsDatabaseAdapter;

@RunWith(RobolectricTestRunner.class)
public class HandWalletActivityTest {

    private HandWalletActivity launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("lorsalor.handwallet");
        return Robolectric.buildActivity(HandWalletActivity.class, launcher).setup().get();
    }

    /** First run: splash, skip to the wizard, its cards, the manual choice ends it in the home screen. */
    @Test
    public void firstRunWizardEndsInHome() {
        HandWalletActivity a = launch();
        ViewFlipper splash = a.findViewById(R.id.view_flipper_splash);
        assertEquals(0, splash.getDisplayedChild());
        assertEquals("Where is my money", ((TextView) splash.getCurrentView().findViewById(R.id.slogan)).getText().toString());

        a.findViewById(R.id.wizard_button_skip).performClick();
        ViewFlipper wizard = a.findViewById(R.id.view_flipper_wizard);
        assertEquals(View.VISIBLE, wizard.getVisibility());
        assertEquals(0, wizard.getDisplayedChild());
        assertTrue(((TextView) a.findViewById(R.id.start_country_button)).getText().length() > 0);

        a.findViewById(R.id.wizard_button_next).performClick();
        assertEquals(1, wizard.getDisplayedChild());
        a.findViewById(R.id.radio_checkbox2).performClick();
        a.findViewById(R.id.wizard_button_next).performClick();

        Intent home = shadowOf(a).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        AccountsDatabaseAdapter accounts = new AccountsDatabaseAdapter(a);
        accounts.open();
        assertTrue(accounts.countAccounts() > 0);
    }

    /** Back on the first splash page asks whether to leave (message 40); OK closes the app. */
    @Test
    public void backOnFirstPageAsksToExit() {
        HandWalletActivity a = launch();
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Intent ask = shadowOf(a).getNextStartedActivity();
        assertEquals(InfoMessage.class.getName(), ask.getComponent().getClassName());
        assertEquals(40, ask.getShortExtra("messageType", (short) 0));
        shadowOf(a).receiveResult(ask, android.app.Activity.RESULT_OK, new Intent());
        assertTrue(a.isFinishing());
    }
}
