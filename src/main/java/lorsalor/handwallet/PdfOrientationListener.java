/*
 * Applies a new page orientation for the PDF export to AppGlobals and refreshes the row's summary.
 */
package lorsalor.handwallet;

import android.preference.Preference;

import unnamed.AppGlobals;

/** The PDF page orientation (1 portrait, 2 landscape); the row shows it. */
class PdfOrientationListener implements Preference.OnPreferenceChangeListener {
    final PreferencesExportPDF preferences;

    PdfOrientationListener(PreferencesExportPDF preferences) {
        this.preferences = preferences;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        if (newValue != null) {
            // The current orientation is passed as the fallback, so text that does not parse
            // leaves the stored value as it was.
            AppGlobals.pdfOrientation = GeneralFunctions.parseIntOr((String) newValue, AppGlobals.pdfOrientation);
            preference.setSummary(preferences.getOrientationLabel());
        }
        return true;
    }
}
