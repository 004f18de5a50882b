package lorsalor.handwallet;

import android.preference.Preference;

import unnamed.AppGlobals;

/**
 * The PDF font. The external font ("1000") gets a row for its file, so the screen is built again
 * when the choice moves to or from it.
 */
class PdfFontListener implements Preference.OnPreferenceChangeListener {
    final PreferencesExportPDF preferences;

    PdfFontListener(PreferencesExportPDF preferences) {
        this.preferences = preferences;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        if (newValue != null) {
            boolean external = "1000".equals(newValue) || "1000".equals(AppGlobals.pdfFontName);
            AppGlobals.pdfFontName = (String) newValue;
            preference.setSummary(GeneralFunctions.getFontName(preferences, AppGlobals.pdfFontName));
            if (external) {
                // saved first, so the screen built again shows the new choice
                GeneralFunctions.savePreference(preferences, "pdfFont", AppGlobals.pdfFontName);
                PreferencesExportPDF.rebuild(preferences);
            }
        }
        return true;
    }
}
