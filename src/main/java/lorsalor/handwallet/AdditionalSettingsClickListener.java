/*
 * On a tap, asks the system document picker for a file of any type. The answer goes to
 * PreferencesRegionalSettings as request 6. If starting the picker throws, a toast is shown and
 * the error is logged.
 */
package lorsalor.handwallet;

import android.content.Intent;
import android.preference.Preference;

/** Picks a language file (lang_*.db) to copy in; the screen imports it on result 6. */
class AdditionalSettingsClickListener implements Preference.OnPreferenceClickListener {
    final PreferencesRegionalSettings settings;

    AdditionalSettingsClickListener(PreferencesRegionalSettings settings) {
        this.settings = settings;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        try {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            // CATEGORY_OPENABLE limits the picker to documents that can be opened as a stream.
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            settings.startActivityForResult(intent, 6);
        } catch (Throwable t) {
            GeneralFunctions.showToastSafe(PreferencesRegionalSettings.getMessageToast(settings));
            GeneralFunctions.logError2("PreferencesRegionalSettings.importLanguageFile", t.toString());
        }
        return true;
    }
}
