/*
 * On click, opens ComboBox as a sub-activity with comboBoxType 1089, and uses the same number as
 * the request code so the result can be matched in onActivityResult.
 */
package lorsalor.handwallet;

import android.content.Intent;
import android.preference.Preference;

class MaintenancePreferenceClickListener implements Preference.OnPreferenceClickListener {
	final PreferencesMaintenance host;
	
	MaintenancePreferenceClickListener(PreferencesMaintenance host) {
		this.host = host;
	}
	
	public boolean onPreferenceClick(Preference preference) {
		try {
			Intent intent = new Intent(PreferencesMaintenance.getAppContext(host), ComboBox.class);
			intent.putExtra("comboBoxType", 1089);
			host.startActivityForResult(intent, 1089);
		} catch (Throwable e) {
			GeneralFunctions.showToastSafe(PreferencesMaintenance.getToast(host));
			GeneralFunctions.logError2("PreferencesMaintenance.onPreferenceClick", e.toString());
		}
		// The click counts as handled either way.
		return true;
	}
}
