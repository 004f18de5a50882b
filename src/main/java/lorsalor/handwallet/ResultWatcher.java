package lorsalor.handwallet;

import android.text.Editable;
import android.text.TextWatcher;

/** Watches a field a cloud task writes its result code into; the code ("" or text: -1) goes to onResult. */
abstract class ResultWatcher implements TextWatcher {
	abstract void onResult(int result);

	@Override
	public void afterTextChanged(Editable s) {
		onResult(GeneralFunctions.parseIntOr(s.toString(), -1));
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
