/*
 * Closes PersonalDetailsActivity once the watched text changes. The number in the result field
 * chooses a success or failure toast, then the activity returns RESULT_OK and logs a status for
 * its details type. If the result field is missing, a message is shown and an error is logged
 * instead.
 */
package lorsalor.handwallet;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;

import unnamed.Strings;

class PersonalDetailsTextWatcher implements android.text.TextWatcher {
	final PersonalDetailsActivity host;
	
	PersonalDetailsTextWatcher(PersonalDetailsActivity host) {
		this.host = host;
	}
	
	public void afterTextChanged(Editable s) {
		if (PersonalDetailsActivity.getResultEdit(host) != null) {
			// Reads the host's result field, not the edited text s.
			String text = PersonalDetailsActivity.getResultEdit(host).getText().toString();
			// Non-numeric text becomes 0, which selects message 286; for example "3" selects 2116.
			int resInt = GeneralFunctions.parseIntOr(text, 0);
			if (text != null) {
				// Toasts are skipped when the host has no toast, but the activity still finishes.
				if (PersonalDetailsActivity.getToast(host) != null) {
					if (resInt > 0) {
						GeneralFunctions.showSafeToast(2116, PersonalDetailsActivity.getToast(host));
					} else {
						GeneralFunctions.showSafeToast(286, PersonalDetailsActivity.getToast(host));
					}
				}
				Intent intent = new Intent();
				// The result is set before finish, and it is RESULT_OK for both toast outcomes.
				host.setResult(Activity.RESULT_OK, intent);
				GeneralFunctions.logStatus("personalDetails/" + PersonalDetailsActivity.getDetailsType(host));
				host.finish();
			} else {
				PersonalDetailsActivity.showMessage(host, Strings.get(286));
				GeneralFunctions.logError2("PersonalDetailsActivity.afterTextChanged", "text is null");
			}				
		} else {
			// Without a result field the activity stays open.
			PersonalDetailsActivity.showMessage(host, Strings.get(286));
			GeneralFunctions.logError2("PersonalDetailsActivity.afterTextChanged", "bpFieldsRes is null");
		}
	}
	
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}
	
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
	
}
