/*
 * Shows one personal-details number for editing and saves it whenever the screen finishes, unless
 * cancel cleared the input first; the text watcher and click listener reach the screen's state
 * through the static accessors.
 */
package lorsalor.handwallet;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import unnamed.Strings;

/**
 * One number of the user's personal details ("detailsType" names it, "value" the number as it
 * stands): typing it (PersonalDetailsTextWatcher) keeps it under the preference
 * "personalDetails" + type and closes the screen.
 */
public class PersonalDetailsActivity extends Activity {

	private Toast toast;
	private int detailsType;
	private EditText resultEdit;
	private TextView messageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Strings.load(false, this);
		toast = GeneralFunctions.makeToast(this);
		setContentView(R.layout.personal_details);
		detailsType = getIntent().getIntExtra("detailsType", 0);
		messageView = (TextView) findViewById(R.id.pd_message);
		resultEdit = (EditText) findViewById(R.id.pd_result);
		String value = getIntent().getStringExtra("value");
		// A missing value starts the input empty.
		resultEdit.setText(value == null ? "" : value);
		resultEdit.addTextChangedListener(new PersonalDetailsTextWatcher(this));
		HWButton cancel = (HWButton) findViewById(R.id.details_button_cancel);
		GeneralFunctions.setupDialogButtons(null, cancel, null);
		cancel.setOnClickListener(new PersonalDetailsClickListener(this));
	}

	@Override
	public void finish() {
		// Every finish saves the input, trimmed and parsed as an int, with 0 as the fallback;
		// detailsType 3 and " 42" store 42 under personalDetails3.
		if (resultEdit != null)
			GeneralFunctions.saveIntPreference(this, "personalDetails" + detailsType,
					GeneralFunctions.parseIntOr(resultEdit.getText().toString().trim(), 0));
		super.finish();
	}

	/** The cancel button: the screen closes, the number unchanged. */
	static void handleClick(PersonalDetailsActivity a) {
		// Clearing the input first makes finish skip the save, so the stored number stays
		// unchanged.
		a.resultEdit = null;
		a.setResult(RESULT_CANCELED);
		a.finish();
	}

	/**
	 * Accessors for the watcher and listener, which hold only the activity.
	 */
	static EditText getResultEdit(PersonalDetailsActivity a) {
		return a.resultEdit;
	}

	static Toast getToast(PersonalDetailsActivity a) {
		return a.toast;
	}

	static int getDetailsType(PersonalDetailsActivity a) {
		return a.detailsType;
	}

	static void showMessage(PersonalDetailsActivity a, String message) {
		a.messageView.setText(message);
	}
}
