/*
 * Turns the chosen string into AppGlobals.pdfPageType through GeneralFunctions.parseIntOr, which
 * also receives the current page type, then refreshes the summary from
 * PreferencesExportPDF.getSummaryText.
 */
package lorsalor.handwallet;

import android.preference.Preference;
import unnamed.AppGlobals;

class PdfExportChangeListener implements Preference.OnPreferenceChangeListener {

    final PreferencesExportPDF preferences;

    PdfExportChangeListener(PreferencesExportPDF preferencesPdf) {
        this.preferences = preferencesPdf;
    }

    @Override
    public boolean onPreferenceChange(Preference pref, Object newVal) {
        String text = (String) newVal;
        if (text != null) {
            AppGlobals.pdfPageType = GeneralFunctions.parseIntOr(text, AppGlobals.pdfPageType);
            // The summary is set only after the global is updated, and only when a preference is
            // given.
            if (pref != null) {
                pref.setSummary(PreferencesExportPDF.getSummaryText(this.preferences));
            }
        }
        return true;
    }
}
