package lorsalor.handwallet;

import android.content.Intent;
import android.preference.Preference;

/** The external font's file is picked in the file picker (its result: request 1). */
class PdfExternalFontListener implements Preference.OnPreferenceClickListener {
    final PreferencesExportPDF preferences;

    PdfExternalFontListener(PreferencesExportPDF preferences) {
        this.preferences = preferences;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        Intent intent = new Intent(preferences, AndroidExplorer.class);
        intent.putExtra("explorerType", 1);
        preferences.startActivityForResult(intent, 1);
        return true;
    }
}
