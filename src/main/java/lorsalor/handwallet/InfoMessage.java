package lorsalor.handwallet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import unnamed.Constants;
import unnamed.Strings;

/**
 * The app's message and confirm screen. The caller's messageType chooses the text and what the
 * user answers with: OK/Cancel, a choice of two (returned as radio_selected, or punjubiSupport
 * for the Punjabi script), a typed text (message_edittext) or a checkbox (checkbox_selected).
 * The ids the caller sent along (accountID, categoryID, personID, projectID) come back on OK.
 */
public class InfoMessage extends Activity {
	/**
	 * Message types and the string-table id of their text: the block 2690.. that no code line
	 * names; the labels of the two-way choices follow the texts.
	 */
	private static final short[] TYPES = {16, 28, 40, 43, 50, 53, 57, 63, 65, 67, 68, 69, 70, 71, 72, 73, 74, 75, 76, 77, 78, 81, 82, 84, 86, 87};
	private static final int FIRST_TEXT = 2690;
	private static final short[] CHOICE_TYPES = {28, 53, 57, 87};

	short messageType;
	short messageSubType;
	private RadioGroup choice;
	private EditText input;
	private CheckBox checkbox;
	private Toast toast;

	static int textIdFor(short type) {
		for (int i = 0; i < TYPES.length; i++)
			if (TYPES[i] == type)
				return FIRST_TEXT + i;
		return 0;
	}

	/** The types that answer with one of two choices, and the labels of those choices. */
	private String[] choicesFor(short type) {
		if (type == 43)
			return new String[]{Constants.LangNames[indexOf("pa")], Constants.LangNames[indexOf("pa-rXX")]};
		for (int i = 0; i < CHOICE_TYPES.length; i++)
			if (CHOICE_TYPES[i] == type) {
				int first = FIRST_TEXT + TYPES.length + 2 * i;
				return new String[]{Strings.get(first), Strings.get(first + 1)};
			}
		return null;
	}

	private static int indexOf(String code) {
		return GeneralFunctions.indexOfString(code, Constants.LangFiles);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		} catch (Throwable t) {
			// Only the title bar stays
		}
		messageType = getIntent().getShortExtra("messageType", (short) 0);
		messageSubType = getIntent().getShortExtra("messageSubType", (short) 0);
		int layout = GeneralFunctions.isRtlLanguage(this) ? R.layout.message_rtl : R.layout.message;
		setContentView(LayoutInflater.from(this).inflate(layout, null));
		toast = GeneralFunctions.makeToast(this);

		TextView title = (TextView) findViewById(R.id.message_title);
		title.setVisibility(View.GONE);
		TextView text = (TextView) findViewById(R.id.message_textview);
		text.setText(Strings.get(textIdFor(messageType)));
		// Type 41 asks before a world is deleted (WorldDetails), in the words of its delete row.
		if (messageType == 41)
			text.setText(Strings.get(409));
		findViewById(R.id.details_button_demo).setVisibility(View.GONE);

		LinearLayout inner = (LinearLayout) findViewById(R.id.details_root_inner_linearlayout);
		String[] choices = choicesFor(messageType);
		if (choices != null) {
			choice = new RadioGroup(this);
			for (int i = 0; i < choices.length; i++) {
				RadioButton rb = new RadioButton(this);
				rb.setId(i + 1);
				rb.setText(choices[i]);
				choice.addView(rb);
			}
			choice.check(1);
			inner.addView(choice);
		}
		if (messageType == 67 || messageType == 69 || messageType == 70) {
			input = new EditText(this);
			inner.addView(input);
		}
		checkbox = (CheckBox) findViewById(R.id.message_checkbox);
		TextView explanation = (TextView) findViewById(R.id.message_checkbox_explanation);
		if (messageType != 77) {
			checkbox.setVisibility(View.GONE);
			explanation.setVisibility(View.GONE);
		}

		HWButton confirm = (HWButton) findViewById(R.id.details_button_confirm);
		HWButton cancel = (HWButton) findViewById(R.id.details_button_cancel);
		GeneralFunctions.setButtonLabels(confirm, cancel, null);
		if (messageType == 86) {
			confirm.setOnClickListener(new InfoMessageClickListener2(this));
		} else {
			confirm.setOnClickListener(new InfoMessageClickListener3(this));
		}
		cancel.setOnClickListener(new InfoMessageClickListener4(this));
		text.setOnClickListener(new InfoMessageClickListener(this));
		GeneralFunctions.logStatus("infoMessage/" + messageType);
	}

	/** OK: the answer goes back to the caller. */
	static void handleClick(InfoMessage im) {
		Intent result = new Intent();
		Intent in = im.getIntent();
		result.putExtra("messageType", im.messageType);
		if (im.choice != null) {
			short selected = (short) im.choice.getCheckedRadioButtonId();
			result.putExtra(im.messageType == 43 ? "punjubiSupport" : "radio_selected", selected);
			result.putExtra("downloadSource", (long) selected);
		}
		if (im.input != null)
			result.putExtra("message_edittext", im.input.getText().toString().trim());
		result.putExtra("checkbox_selected", im.checkbox.isChecked());
		for (String key : new String[]{"accountID", "categoryID", "personID", "projectID"})
			if (in.hasExtra(key))
				result.putExtra(key, in.getLongExtra(key, 0L));
		im.setResult(RESULT_OK, result);
		im.finish();
	}

	/** Cancel: the caller gets RESULT_CANCELED with the message type. */
	static void closeMessage(InfoMessage im) {
		Intent result = new Intent();
		result.putExtra("messageType", im.messageType);
		im.setResult(RESULT_CANCELED, result);
		im.finish();
	}

	/** A tap on the text of a choice message selects its next choice. */
	static void onMessageClicked(InfoMessage im) {
		if (im.choice != null && im.choice.getChildCount() > 1)
			im.choice.check(im.choice.getCheckedRadioButtonId() % im.choice.getChildCount() + 1);
	}

	/** The toast folder-access messages show in. */
	static Toast getFolderUri(InfoMessage im) {
		return im.toast;
	}

	/** Folder access (type 86) was granted or refused: the caller gets the same answer. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 4) {
			if (resultCode == RESULT_OK)
				handleClick(this);
			else
				closeMessage(this);
		}
	}
}
