package lorsalor.handwallet;

import android.app.Activity;
import android.content.Intent;
import android.preference.Preference;

/** The automatic upload (1068) or download (1069) of a cloud: picked from its list; the screen stores it. */
class AutoSyncClickListener implements Preference.OnPreferenceClickListener {
	private final Activity host;
	private final int comboBoxType;

	AutoSyncClickListener(Activity host, int comboBoxType) {
		this.host = host;
		this.comboBoxType = comboBoxType;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		Intent intent = new Intent(host, ComboBox.class);
		intent.putExtra("comboBoxType", comboBoxType);
		host.startActivityForResult(intent, comboBoxType);
		return true;
	}
}
