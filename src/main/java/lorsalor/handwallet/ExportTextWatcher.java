/*
 * Reacts to text changes in an ExportActivity field. A non-negative number updates the export
 * globals and then rebuilds the list contents. The mode field decides whether exportModeEnabled is
 * true, and the host's record id chooses between rebuilding only the child items and reloading the
 * groups first.
 */
package lorsalor.handwallet;

import android.text.Editable;

import unnamed.AppGlobals;

class ExportTextWatcher implements android.text.TextWatcher {
	final ExportActivity host;
	
	ExportTextWatcher(ExportActivity host) {
		this.host = host;
	}
	
	public void afterTextChanged(Editable s) {
		String text = s.toString();
		// Text that is not a number becomes -1 and is ignored below; for example "3" passes and ""
		// stops here.
		int resInt = GeneralFunctions.parseIntOr(text, -1);
		int flagInt = -1;
		if (ExportActivity.getModeEdit(host) != null) {
			// A missing or non-numeric mode field leaves flagInt at -1, which enables export mode.
			flagInt = GeneralFunctions.parseIntOr(ExportActivity.getModeEdit(host).getText().toString(), -1);
		}
		GeneralFunctions.logInfo("ExportActivity-buildActionChildListEditText", "resInt=" + resInt);
		if (resInt < 0)
			return;			
		boolean flag;
		// Only mode 2 disables export mode; any other value, including -1, enables it.
		if (flagInt == 2) {
			flag = false;
		} else {
			flag = true;
		}
		AppGlobals.exportModeEnabled = flag;
		AppGlobals.exportSettingsChanged = true;
		AppGlobals.exportRefreshNeeded = true;
		// With a positive record id, the current groups are reused and only the child items are
		// rebuilt from them.
		if (ExportActivity.getRecordId(host) > 0) {
			ExportActivity.setChildItems(host, ExportActivity.buildChildItems(host, ExportActivity.getGroups(host)));
			ExportActivity.refreshItems(host);
		} else {
			// step tells which of the two loading calls failed
			int step = 1;
			try {
				// Groups are loaded before the child items because buildChildItems reads them
				// through getGroups.
				ExportActivity.setGroups(host, ExportActivity.loadGroups(host));
				step = 2;
				ExportActivity.setChildItems(host, ExportActivity.buildChildItems(host, ExportActivity.getGroups(host)));
			} catch (Throwable e) {
				GeneralFunctions.logError2("ExportActivity.onCreate-E", "s=" + step + ", e=" + e.toString());
			}
			// Runs even when loading failed, so the list shows whatever items are set.
			ExportActivity.setStep(host, 6);
			ExportActivity.showItems(host, ExportActivity.getItems(host));
		}
	}
	
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}
	
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
	
}
