package lorsalor.handwallet;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the off-screen text that the speech recognition task writes its result into, and puts
 * the recognized text into the search box, which filters the list as typing would.
 */
class SearchTextWatcher implements TextWatcher {
	final ComboBox host;

	SearchTextWatcher(ComboBox host) {
		this.host = host;
	}

	@Override
	public void afterTextChanged(Editable s) {
		String text = s == null ? "" : s.toString();
		if (text.length() > 0 && ComboBox.searchEditOf(host) != null)
			ComboBox.searchEditOf(host).setText(text);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
