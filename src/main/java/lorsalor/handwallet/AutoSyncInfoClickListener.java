package lorsalor.handwallet;

import android.content.Intent;
import android.preference.Preference;

/** Explains the automatic sync (message 28); its answer comes back as request 1 and may open a page. */
class AutoSyncInfoClickListener implements Preference.OnPreferenceClickListener {
	final PreferencesSyncAccounts owner;

	AutoSyncInfoClickListener(PreferencesSyncAccounts owner) {
		this.owner = owner;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		try {
			Intent intent = new Intent(owner, InfoMessage.class);
			intent.putExtra("messageType", (short) 28);
			owner.startActivityForResult(intent, 1);
		} catch (Throwable e) {
			GeneralFunctions.logError2("PreferencesSyncAccounts.onPreferenceClick-info", e.toString());
		}
		return true;
	}
}
