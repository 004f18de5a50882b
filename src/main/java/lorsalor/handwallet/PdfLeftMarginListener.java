/*
 * Checks and applies a new left margin for the PDF export: it goes to AppGlobals, the row's
 * summary and the saved preference.
 */
package lorsalor.handwallet;

import android.preference.Preference;

import unnamed.AppGlobals;

/** The PDF's left margin in points; only a number is taken. */
class PdfLeftMarginListener implements Preference.OnPreferenceChangeListener {
    final PreferencesExportPDF preferences;

    PdfLeftMarginListener(PreferencesExportPDF preferences) {
        this.preferences = preferences;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        String value = newValue != null ? ((String) newValue).trim() : "";
        // Values parsing below zero, the -1 fallback included, return false so the preference
        // keeps its old value; the trimmed text, e.g. "12" from " 12 ", is what gets stored.
        if (GeneralFunctions.parseIntOr(value, -1) < 0)
            return false;
        AppGlobals.pdfLeftMargin = value;
        preferences.leftMarginPreference.setSummary(value);
        GeneralFunctions.savePreference(preferences, "pdfLeftMargin", value);
        return true;
    }
}
