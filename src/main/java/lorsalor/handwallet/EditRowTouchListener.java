package lorsalor.handwallet;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * A touch on the inline editor of a row gives it the focus and shows the keyboard. The touch is
 * not consumed, so the editor still places its cursor.
 */
class EditRowTouchListener implements View.OnTouchListener {
	final ItemAdapter adapter;
	final EditText editText;

	EditRowTouchListener(ItemAdapter adapter, EditText editText) {
		this.adapter = adapter;
		this.editText = editText;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			try {
				editText.requestFocus();
				InputMethodManager imm = (InputMethodManager) adapter.comboBox.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null)
					imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
			} catch (Throwable t) {
				GeneralFunctions.logError2("ComboBox.editRowTouch", t.toString());
			}
		}
		return false;
	}
}
