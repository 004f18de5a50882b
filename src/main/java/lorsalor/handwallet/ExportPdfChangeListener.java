package lorsalor.handwallet;

import android.preference.Preference;

import unnamed.AppGlobals;

class ExportPdfChangeListener implements Preference.OnPreferenceChangeListener {
    final PreferencesExportPDF preferences;
    ExportPdfChangeListener(PreferencesExportPDF preferences) {
        this.preferences = preferences;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // A null value leaves AppGlobals.pdfShowDate as it was. True is returned either way, so the
        // preference still saves.
        Boolean newValueBoolean = (Boolean) newValue;
        if (newValueBoolean != null)
            AppGlobals.pdfShowDate = newValueBoolean;
        return true;
    }
}
