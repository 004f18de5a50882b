/*
 * Tests several small option screens: licensing, a device workaround, privacy, companion apps and
 * voice language. Each test clicks rows, then checks the activity that was started, the toast, or
 * a global value. The saved settings are checked by clearing the global and calling
 * GeneralFunctions.loadPreferences, which must restore the value from default SharedPreferences.
 */
package lorsalor.handwallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppGlobals;
import unnamed.Strings;

@RunWith(RobolectricTestRunner.class)
public class PreferencesPart2Test {

    /**
     * Clicks the row using a freshly inflated view and returns the Preference at that row, so
     * callers can read its state after the click.
     */
    private static Preference clickRow(android.preference.PreferenceActivity screen, int row) {
        ListView list = screen.getListView();
        list.performItemClick(list.getAdapter().getView(row, null, list), row, 0);
        return (Preference) list.getAdapter().getItem(row);
    }

    // The licence screen, as the action screen opens it: no licence, and the purchase link with the user code.
    @Test
    public void licenceScreenShowsUnlicensedStateAndPurchaseLink() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreferencesLicensing.class);
        PreferencesLicensing screen = Robolectric.buildActivity(PreferencesLicensing.class, intent).setup().get();
        // Without a licence, row 0 shows string 1941, the same text the extras screen shows as a
        // toast.
        assertEquals(Strings.get(1941), ((Preference) screen.getListView().getAdapter().getItem(0)).getSummary().toString());

        clickRow(screen, 1);

        Intent link = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        // The link must end in os0= followed by the upper-cased user code. The data string is
        // passed as the failure message.
        assertTrue(link.getDataString(), link.getDataString().endsWith("os0=" + GeneralFunctions.getUserCode(screen).toUpperCase()));
        assertEquals(0, AppGlobals.getCachedLicenseType(screen));
    }

    // A device workaround switched off is kept for the next start; the reset row gives it back to the device.
    @Test
    public void workaroundSwitchIsKeptAndReset() {
        PreferencesSumsungBug screen = Robolectric.buildActivity(PreferencesSumsungBug.class).setup().get();
        // Row 2 sets secondWorkaroundMode to 1 or 2. Zeroing the global and then reloading must
        // bring back the same value.
        clickRow(screen, 2);
        int chosen = AppGlobals.secondWorkaroundMode;
        AppGlobals.secondWorkaroundMode = 0;
        GeneralFunctions.loadPreferences(PreferenceManager.getDefaultSharedPreferences(screen));
        assertEquals(chosen, AppGlobals.secondWorkaroundMode);
        assertTrue(chosen == 1 || chosen == 2);

        // Row 3 resets the setting, so a reload gives 0.
        clickRow(screen, 3);
        GeneralFunctions.loadPreferences(PreferenceManager.getDefaultSharedPreferences(screen));
        assertEquals(0, AppGlobals.secondWorkaroundMode);
    }

    // The privacy screen: the policy page in the app's language, and the switch kept.
    @Test
    public void privacyPageOpensAndSwitchIsKept() {
        PreferencesPrivacy screen = Robolectric.buildActivity(PreferencesPrivacy.class).setup().get();
        clickRow(screen, 0);
        assertTrue(shadowOf(screen).getNextStartedActivity().getDataString().endsWith("Privacy.asp"));

        // Row 1 turns the switch on. Setting the global to false and reloading reads it back as
        // true.
        clickRow(screen, 1);
        AppGlobals.privacyEnabled = false;
        GeneralFunctions.loadPreferences(PreferenceManager.getDefaultSharedPreferences(screen));
        assertTrue(AppGlobals.privacyEnabled);
    }

    // The companion apps not installed are offered; their store pages need the licence.
    @Test
    public void companionAppsAreOfferedAndNeedTheLicence() {
        PreferencesExtras screen = Robolectric.buildActivity(PreferencesExtras.class).setup().get();
        // Every entry in companionApps has a row here, one per app.
        assertEquals(unnamed.Constants.companionApps.length, screen.getListView().getAdapter().getCount());

        clickRow(screen, 0);

        // Without a licence the click starts nothing and shows the string 1941 toast instead.
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
        assertEquals(Strings.get(1941), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    // The voice language picked from the recogniser's languages is the one recognition uses.
    @Test
    public void voiceLanguageIsPickedAndUsed() {
        PreferencesVoiceRecognition screen = Robolectric.buildActivity(PreferencesVoiceRecognition.class).setup().get();
        clickRow(screen, 3);
        // Idling runs the main-thread work queued by the click before the started picker is read.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        org.robolectric.shadows.ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        // The picker is a chooser list identified by comboBoxType 1187, and by now
        // supportedLanguages holds de-DE.
        assertEquals(1187, picker.intent.getIntExtra("comboBoxType", 0));
        assertTrue(AppGlobals.supportedLanguages.contains("de-DE"));
        // The check below reads back the selectedValue string de-DE, not the id 5.
        shadowOf(screen).receiveResult(picker.intent, android.app.Activity.RESULT_OK,
                new Intent().putExtra("selectedID", 5L).putExtra("selectedValue", "de-DE"));

        // Clearing voiceLanguage and reloading shows that the pick was saved, since
        // getLanguageCode then returns de-DE.
        AppGlobals.voiceLanguage = "";
        GeneralFunctions.loadPreferences(PreferenceManager.getDefaultSharedPreferences(screen));
        assertEquals("de-DE", unnamed.RegionHelper.getLanguageCode(screen, 2));
    }
}
