package lorsalor.handwallet;

import android.app.Activity;
import android.content.Intent;
import android.preference.Preference;

/** A setting picked from its list (ComboBox comboBoxType, answered as that request): a cloud's automatic upload (1068) or download (1069), the accounts' sync mechanism (1079); the screen stores it. */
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
