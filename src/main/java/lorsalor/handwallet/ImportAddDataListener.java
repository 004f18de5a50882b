package lorsalor.handwallet;

import android.content.DialogInterface;

/** "Import" for a HandWallet database: its actions are added to the data instead of replacing it. */
class ImportAddDataListener implements DialogInterface.OnClickListener {
	private final ImportActivity activity;

	ImportAddDataListener(ImportActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		ImportActivity.addDatabaseToData(activity);
	}
}
