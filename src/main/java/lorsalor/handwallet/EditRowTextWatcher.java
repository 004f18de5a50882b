package lorsalor.handwallet;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Watches the inline editor of a text row of the translation list and stores each change.
 */
class EditRowTextWatcher implements TextWatcher {
	final ItemAdapter adapter;
	final EditText editText;

	EditRowTextWatcher(ItemAdapter adapter, EditText editText) {
		this.adapter = adapter;
		this.editText = editText;
	}

	@Override
	public void afterTextChanged(Editable s) {
		ComboBox.relayTextChange(adapter.comboBox, editText);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
