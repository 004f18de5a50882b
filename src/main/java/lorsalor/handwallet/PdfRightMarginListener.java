/*
 * Checks and applies a new right margin for the PDF export: it goes to AppGlobals, the row's
 * summary and the saved preference.
 */
package lorsalor.handwallet;

import android.preference.Preference;

import unnamed.AppGlobals;

/** The PDF's right margin in points; only a number is taken. */
class PdfRightMarginListener implements Preference.OnPreferenceChangeListener {
    final PreferencesExportPDF preferences;

    PdfRightMarginListener(PreferencesExportPDF preferences) {
        this.preferences = preferences;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        String value = newValue != null ? ((String) newValue).trim() : "";
        // Values parsing below zero, the -1 fallback included, return false so the preference
        // keeps its old value; the trimmed text, e.g. "20" from "20 ", is what gets stored.
        if (GeneralFunctions.parseIntOr(value, -1) < 0)
            return false;
        AppGlobals.pdfRightMargin = value;
        preferences.rightMarginPreference.setSummary(value);
        GeneralFunctions.savePreference(preferences, "pdfRightMargin", value);
        return true;
    }
}
