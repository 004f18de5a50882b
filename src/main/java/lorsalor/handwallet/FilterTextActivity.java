/*
 * Chooses the title from the source code, shows the text and maps the two radio buttons to
 * comparison types 1 and 2. Confirm returns the text, the type and the unchanged source, and
 * cancel returns nothing.
 */
package lorsalor.handwallet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import unnamed.Strings;

/**
 * A text test of a filter (FilterHW: description, source 1; reference, 2; internal note, 3;
 * document number, 4; the maintenance screen, 10). It gets the text ("value") and how it is
 * compared ("comparisonType": 1 contains, 2 is) and returns both with the "source".
 */
public class FilterTextActivity extends Activity {

	private short source;
	private EditText valueEdit;
	private RadioButton containsButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Strings.load(false, this);
		setContentView(R.layout.filter_text);
		Intent intent = getIntent();
		// Without a "source" extra the screen acts as the description test.
		source = intent.getShortExtra("source", (short) 1);
		String value = intent.getStringExtra("value");
		short comparisonType = intent.getShortExtra("comparisonType", (short) 1);

		// Any source other than 2, 3, 4 or 10, including unknown ones, gets the description title.
		int title = source == 2 ? 785 : source == 3 ? 786 : source == 4 ? 787 : source == 10 ? 342 : 761;
		((TextView) findViewById(R.id.filter_text_title)).setText(Strings.get(title));
		valueEdit = (EditText) findViewById(R.id.filter_text_value);
		valueEdit.setText(value == null ? "" : value);
		containsButton = (RadioButton) findViewById(R.id.filter_text_contains);
		RadioButton isButton = (RadioButton) findViewById(R.id.filter_text_is);
		containsButton.setText("*");
		isButton.setText("=");
		containsButton.setChecked(comparisonType == 1);
		// Any type other than 1 checks "=", so both 2 and an unexpected 0 start as "is".
		isButton.setChecked(comparisonType != 1);
		HWButton confirm = (HWButton) findViewById(R.id.details_button_confirm);
		HWButton cancel = (HWButton) findViewById(R.id.details_button_cancel);
		GeneralFunctions.setupDialogButtons(confirm, cancel, null);
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent result = new Intent();
				result.putExtra("source", source);
				// Unlike the location screen, the text is returned untrimmed.
				result.putExtra("value", valueEdit.getText().toString());
				// The cast keeps the extra a short, so the caller can read it back with
				// getShortExtra.
				result.putExtra("comparisonType", (short) (containsButton.isChecked() ? 1 : 2));
				setResult(RESULT_OK, result);
				finish();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishing without a result returns RESULT_CANCELED.
				finish();
			}
		});
	}
}
