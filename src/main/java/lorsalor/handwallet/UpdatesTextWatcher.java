/*
 * In mode 5, copies the first stored update message into the UpdatesActivity message view after
 * each text change; in other modes the change is ignored.
 */
package lorsalor.handwallet;

import unnamed.AppGlobals;

class UpdatesTextWatcher implements android.text.TextWatcher {
	final UpdatesActivity activity;
	/**
	 * Set at construction; only the value 5 has an effect.
	 */
	final int mode;
	
	UpdatesTextWatcher(UpdatesActivity activity, int mode) {
		this.activity = activity;
		this.mode = mode;
	}
	
	public void afterTextChanged(android.text.Editable s) {
		try {
			if (mode == 5) {
				if (AppGlobals.updateMessages != null) {
					if (AppGlobals.updateMessages.size() > 0) {
						// The element is cast to CharSequence; a wrong type or a missing view
						// throws, and the catch ignores it.
						UpdatesActivity.getMessageView(activity).setText((CharSequence) AppGlobals.updateMessages.get(0));
					}
				}
			}
		} catch (Throwable e) {
		}
	}
	
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}
	
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
	
}
