package lorsalor.handwallet;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The end of the data upgrade that follows an import of old data (ImportDoneWatcher): whatever
 * the upgrade wrote ("DONE" or "X"), the import screen closes.
 */
class ImportUpgradeDoneWatcher implements TextWatcher {
	private final ImportDoneWatcher watcher;

	ImportUpgradeDoneWatcher(ImportDoneWatcher watcher) {
		this.watcher = watcher;
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (s != null && s.length() > 0)
			ImportDoneWatcher.getActivity(watcher).finish();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
