/*
 * Mirrors the page-number switch of the PDF settings into AppGlobals.pdfShowPageNumber.
 */
package lorsalor.handwallet;

import android.preference.Preference;

import unnamed.AppGlobals;

/** Whether the PDF pages show their number. */
class PdfShowPageNumberListener implements Preference.OnPreferenceChangeListener {
    final PreferencesExportPDF preferences;

    PdfShowPageNumberListener(PreferencesExportPDF preferences) {
        this.preferences = preferences;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // A null value leaves the flag as it is; the change is accepted either way.
        if (newValue != null)
            AppGlobals.pdfShowPageNumber = (Boolean) newValue;
        return true;
    }
}
