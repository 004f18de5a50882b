package lorsalor.handwallet;

import android.preference.Preference;

import unnamed.AppGlobals;

/** Whether the PDF shows a title; the title's row is there only while it does. */
class PdfShowTitleListener implements Preference.OnPreferenceChangeListener {
    final PreferencesExportPDF preferences;

    PdfShowTitleListener(PreferencesExportPDF preferences) {
        this.preferences = preferences;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        if (newValue != null) {
            AppGlobals.pdfShowTitle = (Boolean) newValue;
            GeneralFunctions.saveBooleanPreference(preferences, "pdfShowTitle", AppGlobals.pdfShowTitle);
            PreferencesExportPDF.rebuild(preferences);
        }
        return true;
    }
}
