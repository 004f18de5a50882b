package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.EditText;

class EgnyteDomainListener implements DialogInterface.OnClickListener {
	final EditText	input;
	final Activity activity;
	final StatusCallback callback;

	EgnyteDomainListener(EditText text, Activity activity, StatusCallback callback) {
		this.input = text;
		this.activity = activity;
		this.callback = callback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Starts empty, so a failure while reading the field still stores and saves an empty
		// domain.
		String domain = "";
		try {
			domain = input.getText().toString().trim();
		} catch (Exception ignored) {
		}
		String normalized = domain.replace(".egnyte.com", "").replace("https://", "");
		AppGlobals.egnyteDomain = normalized;
		lorsalor.handwallet.GeneralFunctions.savePreference(activity, "egnyte_domain", normalized);
		StatusCallback callback = this.callback;
		if(callback != null) {
			callback.onCallback();
		}
	}
}
