/*
 * Lets the user create or edit one personal field. onCreate opens a PersonalAdapter, reads "_id"
 * from the intent and, when it is positive, fills the name, the list values and the checked type
 * from the stored field. save() reads the screen back and writes it through the adapter. On
 * success it returns the stored id as the activity's result. Cancel closes the screen without
 * setting a result.
 */
package lorsalor.handwallet.info;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import lorsalor.handwallet.GeneralFunctions;
import lorsalor.handwallet.HWButton;
import lorsalor.handwallet.R;
import unnamed.FieldValue;
import unnamed.PersonalAdapter;
import unnamed.Strings;

/**
 * Defines a personal field of the actions (table personal_fields): its name and its type (1 text,
 * 2 number, 3 date as yyyyMMdd, 4 one of a list, 5 yes/no), for a list also its values (comma
 * separated). Started with "_id" it edits that field; returns the field's "_id". A field needs a
 * name.
 */
public class PersonalFieldActivity extends Activity {

	/**
	 * The order of these ids is the stored type: index i is type i + 1, so the third button (date)
	 * is type 3. Both onCreate and save depend on this order.
	 */
	private static final int[] TYPE_BUTTONS = {R.id.pf_type_text, R.id.pf_type_number, R.id.pf_type_date, R.id.pf_type_list, R.id.pf_type_flag};

	private Toast toast;
	private PersonalAdapter fields;
	private long fieldId;
	private EditText nameEdit;
	private EditText listEdit;
	private RadioGroup typeGroup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Strings.load(false, this);
		toast = GeneralFunctions.makeToast(this);
		setContentView(R.layout.personal_field);
		fields = new PersonalAdapter(this);
		fields.open();
		fieldId = getIntent().getLongExtra("_id", 0L);
		((TextView) findViewById(R.id.pf_title)).setText(Strings.get(2319));
		nameEdit = (EditText) findViewById(R.id.pf_name);
		listEdit = (EditText) findViewById(R.id.pf_list_values);
		typeGroup = (RadioGroup) findViewById(R.id.pf_type);
		int type = 1;
		if (fieldId > 0) {
			FieldValue field = fields.getFieldValue(fieldId);
			nameEdit.setText(field.name);
			listEdit.setText(fields.getListValues(fieldId));
			// Clamps the stored type into 1..5 so that TYPE_BUTTONS[type - 1] stays in bounds; a
			// stored 0 shows as 1 (text) and a stored 9 as 5 (yes/no).
			type = Math.max(1, Math.min(5, field.type));
		}
		typeGroup.check(TYPE_BUTTONS[type - 1]);
		HWButton confirm = (HWButton) findViewById(R.id.details_button_confirm);
		HWButton cancel = (HWButton) findViewById(R.id.details_button_cancel);
		GeneralFunctions.setupDialogButtons(confirm, cancel, null);
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void save() {
		String name = nameEdit.getText().toString().trim();
		if (name.length() == 0) {
			GeneralFunctions.showSafeToast(286, toast);
			return;
		}
		// Stays 1 when no button is checked, because getCheckedRadioButtonId then returns -1,
		// which matches no id.
		int type = 1;
		for (int i = 0; i < TYPE_BUTTONS.length; i++)
			if (typeGroup.getCheckedRadioButtonId() == TYPE_BUTTONS[i])
				type = i + 1;
		// fieldId 0 stands for a new field. List values are kept only for type 4; any other type
		// stores "", so switching a list field to another type drops its values.
		long id = fields.save(fieldId, type, name, type == 4 ? listEdit.getText().toString().trim() : "");
		// A non-positive id counts as a failed save: the screen stays open and shows a toast.
		if (id <= 0) {
			GeneralFunctions.showToastSafe(toast);
			return;
		}
		Intent result = new Intent();
		result.putExtra("_id", id);
		setResult(RESULT_OK, result);
		finish();
	}
}
