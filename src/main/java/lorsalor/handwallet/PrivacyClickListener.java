/*
 * Opens a privacy page in whatever app handles ACTION_VIEW. The web address is built from a
 * scheme, a fixed host and the folder that GeneralFunctions.getLanguageFolderName returns. Any
 * failure, such as no app to handle the view intent, shows a toast from the screen and is logged.
 * The click is reported as handled either way.
 */
package lorsalor.handwallet;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

class PrivacyClickListener implements Preference.OnPreferenceClickListener {
        final PreferencesPrivacy preferences;
        PrivacyClickListener(PreferencesPrivacy preferences) {this.preferences = preferences;}
        public boolean onPreferenceClick(Preference preference) {
            try {
                GeneralFunctions.logInfo("PreferencesPrivacy.onPreferenceClick", "lang=" + GeneralFunctions.getCurrentLanguage());
                // API level 22 or lower gets the http scheme and newer levels get https; for
                // example, API 22 uses http and API 23 uses https.
                String httpsPrefix = (android.os.Build.VERSION.SDK_INT <= 22) ? "http://" : "https://";
                Uri uri = Uri.parse(httpsPrefix + "www.app-vendor.example/" + GeneralFunctions.getLanguageFolderName() + "Privacy.asp");
                Intent launchGallery = new Intent(Intent.ACTION_VIEW, uri);
                preferences.startActivity(launchGallery);
            } catch (Throwable e) {
                GeneralFunctions.showToastSafe(PreferencesPrivacy.getToast(preferences));
                GeneralFunctions.logError2("PreferencesPrivacy.onPreferenceClick", e.toString());
            }
            return true;
        }
}
