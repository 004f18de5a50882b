/*
 * Keeps AppGlobals.pdfFontSize in step with the font size preference.
 */
package lorsalor.handwallet;

import android.preference.Preference;

import unnamed.AppGlobals;

/** The PDF font size. */
class PdfFontSizeListener implements Preference.OnPreferenceChangeListener {
    final PreferencesExportPDF preferences;

    PdfFontSizeListener(PreferencesExportPDF preferences) {
        this.preferences = preferences;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Only a Number is taken, as its int part (10.5 becomes 10); any other value keeps the old
        // size, yet the change is still accepted.
        if (newValue instanceof Number)
            AppGlobals.pdfFontSize = ((Number) newValue).intValue();
        return true;
    }
}
