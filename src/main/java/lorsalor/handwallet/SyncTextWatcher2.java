/*
 * Shows a sync result toast each time the watched text changes: message 3435 when the text parses
 * to 1, and message 3436 for any other value.
 */
package lorsalor.handwallet;

import android.text.Editable;

class SyncTextWatcher2 implements android.text.TextWatcher {
	final SyncActivity host;
	
	SyncTextWatcher2(SyncActivity host) {
		this.host = host;
	}
	
	public void afterTextChanged(Editable s) {
		String text = s.toString();
		// Non-numeric text becomes -1 and so takes the 3436 branch.
		int resInt = GeneralFunctions.parseIntOr(text, -1);
		if (resInt == 1) {
			GeneralFunctions.showSafeToast(3435, SyncActivity.getToast(host));
		} else {
			GeneralFunctions.showSafeToast(3436, SyncActivity.getToast(host));
		}
	}
	
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}
	
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
	
}
