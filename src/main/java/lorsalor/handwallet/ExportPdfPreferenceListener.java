/*
 * When the PDF export preference changes, maps the new value to its entry label, stores that label
 * globally, shows it as the summary and hides the keyboard.
 */
package lorsalor.handwallet;

import android.preference.Preference;

import unnamed.AppGlobals;

class ExportPdfPreferenceListener implements Preference.OnPreferenceChangeListener {
	final PreferencesExportPDF host;
	
	ExportPdfPreferenceListener(PreferencesExportPDF host) {
		this.host = host;
	}
	
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		if (newValue != null) {
			// The cast assumes the preference supplies a String.
			String oldValue = ((String) newValue);
			AppGlobals.pdfExportSetting = PreferencesExportPDF.getEntryLabel(host, oldValue);
			String displayName = AppGlobals.pdfExportSetting;
			host.pdfPreference.setSummary(displayName);
			GeneralFunctions.hideKeyboard(host);
		}
		// Accepts the change in every case, including null.
		return true;
	}
	
}
