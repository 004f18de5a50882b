/*
 * Changes the Hebrew encoding. The chosen string is parsed as a short, falling back to
 * AppGlobals.defaultHebrewEncoding, and the app language is switched to "iw". The raw string is
 * then saved, common data is read again, the language and reload flags are raised, and the screen
 * is reopened.
 */
package lorsalor.handwallet;

import android.content.Intent;
import android.preference.Preference;

import java.util.Locale;

import unnamed.AppGlobals;

class PreferencesRTLChangeListener implements Preference.OnPreferenceChangeListener {
    final PreferencesRTL activity;

    PreferencesRTLChangeListener (PreferencesRTL preferencesRTL) {
        this.activity = preferencesRTL;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        String encoding = (String) newValue;
        AppGlobals.hebrewEncoding = GeneralFunctions.parseShortOr(encoding, AppGlobals.defaultHebrewEncoding);
        GeneralFunctions.changeLanguage(51, "iw", this.activity.getBaseContext().getResources(), this.activity, 1);
        AppGlobals.language = "iw";
        GeneralFunctions.logInfo("PreferencesRTL.changeHebrewEncoding", Locale.getDefault().getLanguage() + "->" + encoding);
        GeneralFunctions.saveStringPreference(this.activity, "HEncoding", encoding);
        GeneralFunctions.readCommonData(this.activity.getBaseContext());
        AppGlobals.languageChanged = true;
        AppGlobals.reloadMenus = true;
        AppGlobals.reloadStrings = true;
        // Finishing the activity and starting its own Intent builds the screen again, so it shows
        // the changed language and strings.
        Intent intent = this.activity.getIntent();
        this.activity.finish();
        this.activity.startActivity(intent);
        return true;
    }
}
