package lorsalor.handwallet;

/** The accounts' sync mechanism: picked from ComboBox 1079, answered as request 1079. */
class SyncMechanismClickListener extends AutoSyncClickListener {
	SyncMechanismClickListener(PreferencesSyncAccounts host) {
		super(host, 1079);
	}
}
