/*
 * Checks the password feature across simulated process restarts. Each test starts as a returning
 * user whose start wizard is done. It then clears the static globals, so the next launch reads the
 * settings again from preferences. Screens that ask for input are answered by building the asked
 * activity from its request intent, typing into its fields, and passing its result back to the
 * caller. `startAsksPassword` and `afterPassword` share the `app` and `passwordRequest` fields, so
 * the second must follow the first in the same test.
 */
package lorsalor.handwallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import unnamed.AppGlobals;
import unnamed.Constants;

@RunWith(RobolectricTestRunner.class)
public class PasswordTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void returningUser() {
        // The preferences are written before `restartProcess`, so the first launch in a test reads
        // them.
        context.getSharedPreferences("HandWalletPerf", 0).edit().putLong("firtUse", 1L).commit();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("startWizardFinished", 1L).commit();
        restartProcess();
    }

    /** A new process: the settings are read again at start. */
    private static void restartProcess() {
        // Clearing `globalsLoaded` makes the next start load the settings again; the other fields
        // are put back so values from an earlier test do not linger.
        AppGlobals.globalsLoaded = false;
        AppGlobals.usePassword = false;
        AppGlobals.password = "";
        AppGlobals.autoLock = 1;
    }

    private static void clickRow(MyOptionsActivity screen, int row) {
        ListView list = screen.getListView();
        // A fresh row view is built for the click; the option screen acts on the row position.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, 0);
    }

    private static void type(Activity screen, String... texts) {
        // Texts fill the inner layout's children in order, so the first n children must all be
        // `EditText`s. Then confirm is pressed.
        LinearLayout inner = (LinearLayout) screen.findViewById(R.id.details_root_inner_linearlayout);
        for (int i = 0; i < texts.length; i++) {
            ((EditText) inner.getChildAt(i)).setText(texts[i]);
        }
        screen.findViewById(R.id.details_button_confirm).performClick();
    }

    /** Answers the screen's request that is on top, the way the asked screen answers it. */
    private static <T extends Activity> void answer(Activity caller, Class<T> asked, String... texts) {
        // Takes the latest request and checks it went to the expected screen.
        ShadowActivity.IntentForResult request = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(asked.getName(), request.intent.getComponent().getClassName());
        // The asked screen is built from the request's own intent, so its extras reach it.
        T screen = Robolectric.buildActivity(asked, request.intent).setup().get();
        type(screen, texts);
        assertTrue(screen.isFinishing());
        // The asked screen's result code and data are passed back as the caller would receive
        // them.
        shadowOf(caller).receiveResult(request.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    private HandWalletActivity app;
    private ShadowActivity.IntentForResult passwordRequest;

    private HandWalletActivity start() {
        // Starting from the launcher intent follows the same path as a real launch.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return Robolectric.buildActivity(HandWalletActivity.class, launcher).setup().get();
    }

    /** The app started as the launcher starts it; with a password in use it asks for it first (request 2000). */
    private Password startAsksPassword() {
        app = start();
        passwordRequest = shadowOf(app).getNextStartedActivityForResult();
        assertEquals(Password.class.getName(), passwordRequest.intent.getComponent().getClassName());
        assertEquals(2000, passwordRequest.requestCode);
        // The password request is also the next started activity, so the start opened nothing
        // else.
        assertEquals(passwordRequest.intent, shadowOf(app).getNextStartedActivity());
        return Robolectric.buildActivity(Password.class, passwordRequest.intent).setup().get();
    }

    /** The start goes on as the password screen answered: the screen it opens next. */
    private String afterPassword(Password password) {
        // The password screen's code is passed back with no data.
        shadowOf(app).receiveResult(passwordRequest.intent, shadowOf(password).getResultCode(), null);
        // The class name of the screen the app opens once the password step is done.
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void setPasswordIsAskedAtTheNextStart() {
        PreferencesSecurity security = Robolectric.buildActivity(PreferencesSecurity.class).setup().get();
        // With no password in use, row 0 asks for a new one, typed twice.
        clickRow(security, 0);
        answer(security, PasswordSet.class, "1234", "1234");
        assertTrue(AppGlobals.usePassword);

        restartProcess();
        Password password = startAsksPassword();
        // A wrong password keeps the screen open; the right one closes it.
        type(password, "4321");
        assertFalse(password.isFinishing());
        type(password, "1234");
        assertTrue(password.isFinishing());
        assertEquals(HomeActivity.class.getName(), afterPassword(password));
    }

    private void passwordSaved(String password) {
        // Stores the password as the settings screen would: `pp2` switches it on and `pp1` holds
        // it.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("pp2", true).putString("pp1", password).commit();
    }

    @Test
    public void passwordIsChangedThenTurnedOff() {
        passwordSaved("1234");
        PreferencesSecurity security = Robolectric.buildActivity(PreferencesSecurity.class).setup().get();
        // Row 1 asks for the current password first, then the new one twice.
        clickRow(security, 1);
        answer(security, Password.class, "1234");
        answer(security, PasswordSet.class, "abcd", "abcd");

        restartProcess();
        Password password = startAsksPassword();
        // After the change, the old password is refused.
        type(password, "1234");
        assertFalse(password.isFinishing());
        type(password, "abcd");
        assertTrue(password.isFinishing());

        security = Robolectric.buildActivity(PreferencesSecurity.class).setup().get();
        // With a password in use, row 0 asks for it and then turns it off.
        clickRow(security, 0);
        answer(security, Password.class, "abcd");
        restartProcess();
        // With the password off, a restarted launch goes straight to the home screen.
        assertEquals(HomeActivity.class.getName(), shadowOf(start()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void autoLockAsksAgainAfterTheChosenTimeAway() {
        passwordSaved("1234");
        Password password = startAsksPassword();
        type(password, "1234");
        afterPassword(password);
        ActivityController<PreferencesSecurity> controller = Robolectric.buildActivity(PreferencesSecurity.class).setup();
        PreferencesSecurity security = controller.get();
        // Row 2 opens the auto-lock list; item 1 is picked.
        clickRow(security, 2);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(1);
        // The list closes itself through its window's posted runnable, which runs once drawn.
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        // `autoLock` counts from 1 into `autoLockMinutes`, and the picked item must give 1 minute.
        assertEquals(1, Constants.autoLockMinutes[AppGlobals.autoLock - 1]);

        controller.pause();
        // 30 seconds away is under the minute, so resuming asks for nothing.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(30));
        controller.resume();
        assertEquals(null, shadowOf(security).getNextStartedActivity());
        controller.pause();
        // 2 minutes away is over the minute, so resuming opens the password screen.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(2));
        controller.resume();
        assertEquals(Password.class.getName(), shadowOf(security).getNextStartedActivity().getComponent().getClassName());
    }
}
