/*
 * Lets the user split an action's amount into monthly installments and choose the day of the first
 * one, with a preview that follows every change. onCreate reads the extras, wires the listeners
 * and ends with refreshDate, which sets the date button text and rebuilds the preview through
 * applyPayment and splitAmount. The fields mode and date are shared by the checkbox listener, the
 * date picker dialog and the static accessors that the listener objects use. onButtonClicked
 * returns the count and, in mode 1, actionTime in place of date.
 */
package lorsalor.handwallet.info;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import lorsalor.handwallet.GeneralFunctions;
import lorsalor.handwallet.HWButton;
import lorsalor.handwallet.R;
import unnamed.Strings;

/**
 * The installments of an action: how many ("count") and the date of the first ("date"), the
 * others a month apart; it shows each one's date and amount (the "amount" split, the rounding
 * left to the last). Mode 1: the first installment is on the action's day ("actionTime"); mode
 * 2: on its own day, moved by the date buttons or picked. Returns "count" and "date".
 */
public class ActionPaymentDetailsActivity extends Activity {

	private Toast toast;
	private double amount;
	private long actionTime;
	private long date;
	private int mode;
	private EditText countEdit;
	private CheckBox sameDate;
	private Button dateButton;
	private TextView preview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Strings.load(false, this);
		toast = GeneralFunctions.makeToast(this);
		setContentView(R.layout.action_payment_details);
		Intent intent = getIntent();
		amount = intent.getDoubleExtra("amount", 0);
		actionTime = intent.getLongExtra("actionTime", GeneralFunctions.getCurrentTimeMillis());
		date = intent.getLongExtra("date", actionTime);
		// Mode 1 when both times fall on the same day number; with no "date" extra, date defaults
		// to actionTime, so mode 1.
		mode = GeneralFunctions.toDateNumber(date) == GeneralFunctions.toDateNumber(actionTime) ? 1 : 2;
		((TextView) findViewById(R.id.apd_title)).setText(Strings.get(764));
		countEdit = (EditText) findViewById(R.id.apd_count);
		// A zero or negative count extra is shown as 1.
		countEdit.setText(Integer.toString(Math.max(1, intent.getIntExtra("count", 1))));
		countEdit.addTextChangedListener(new android.text.TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(android.text.Editable s) {
				// Every edit redraws the preview, even mid-typing; empty or non-numeric text
				// counts as 1 through count().
				applyPayment(ActionPaymentDetailsActivity.this);
			}
		});
		sameDate = (CheckBox) findViewById(R.id.apd_same_date);
		sameDate.setText(Strings.get(345) + " = " + GeneralFunctions.formatDate(actionTime));
		sameDate.setChecked(mode == 1);
		sameDate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton b, boolean checked) {
				// Checking resets date to the action's time, so unchecking afterwards starts again
				// from the action's day.
				if (checked) {
					mode = 1;
					date = actionTime;
					refreshDate(ActionPaymentDetailsActivity.this);
				} else
					onFirstMode(ActionPaymentDetailsActivity.this);
			}
		});
		dateButton = (Button) findViewById(R.id.apd_date);
		dateButton.setOnClickListener(new ActionPaymentDetailsClickListener(this));
		findViewById(R.id.apd_date_minus).setOnClickListener(new ActionPaymentDetailsMinusClickListener(this));
		findViewById(R.id.apd_date_plus).setOnClickListener(new ActionPaymentDetailsClickListener2(this));
		preview = (TextView) findViewById(R.id.apd_preview);
		HWButton confirm = (HWButton) findViewById(R.id.details_button_confirm);
		HWButton cancel = (HWButton) findViewById(R.id.details_button_cancel);
		GeneralFunctions.setupDialogButtons(confirm, cancel, null);
		confirm.setOnClickListener(new ActionPaymentDetailsClickListener3(this));
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Must run after dateButton and preview are found above, since both are written here.
		refreshDate(this);
	}

	/** The number of installments typed, at least 1. */
	private int count() {
		// parseIntOr gives 1 for unparsable text, and max turns 0 or negatives into 1.
		return Math.max(1, GeneralFunctions.parseIntOr(countEdit.getText().toString().trim(), 1));
	}

	/** The installments: each the amount divided by their number, the rounding in the last. */
	static double[] splitAmount(double amount, int count) {
		double[] parts = new double[count];
		// Example: amount 100 and count 3 give per = 33.33 for the first two, leaving 33.34 for
		// the last, so the parts add up to the amount.
		double per = Math.round(amount / count * 100) / 100.0;
		double rest = amount;
		for (int i = 0; i < count; i++) {
			// The last part takes the rounded remainder; with count 1 it is just the amount
			// rounded to cents.
			parts[i] = i == count - 1 ? Math.round(rest * 100) / 100.0 : per;
			rest -= parts[i];
		}
		return parts;
	}

	/** Shows every installment's date and amount. */
	static void applyPayment(ActionPaymentDetailsActivity a) {
		int count = a.count();
		double[] parts = splitAmount(a.amount, count);
		StringBuilder text = new StringBuilder();
		// Installment i is dated i months after date, so the first one is on date itself.
		for (int i = 0; i < count; i++)
			text.append(i + 1).append(". ").append(GeneralFunctions.formatDate(GeneralFunctions.addMonths(a.date, i)))
					.append("  ").append(GeneralFunctions.formatDecimal(2, parts[i])).append('\n');
		a.preview.setText(text.toString());
	}

	/** Leaving mode 1: the first installment gets a day of its own, starting from the action's. */
	static void onFirstMode(ActionPaymentDetailsActivity a) {
		a.mode = 2;
		a.sameDate.setChecked(false);
		refreshDate(a);
	}

	static int getMode(ActionPaymentDetailsActivity a) {
		return a.mode;
	}

	static long getDate(ActionPaymentDetailsActivity a) {
		return a.date;
	}

	static void setDate(ActionPaymentDetailsActivity a, long date) {
		a.date = date;
	}

	static void refreshDate(ActionPaymentDetailsActivity a) {
		a.dateButton.setText(GeneralFunctions.formatDate(a.date));
		applyPayment(a);
	}

	static Toast getToastContext(ActionPaymentDetailsActivity a) {
		return a.toast;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// The picker opens on date, taking getMonth less one because the picker counts months from
		// 0.
		return new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int day) {
				// The offset of date from its own day's start (dateToMillis of its day, month and
				// year) is added to the picked day, so the time of day is kept.
				date = GeneralFunctions.dateToMillis(day, month, year) + (date - GeneralFunctions.dateToMillis(GeneralFunctions.getDay(date), GeneralFunctions.getMonth(date) - 1, GeneralFunctions.getYear(date)));
				refreshDate(ActionPaymentDetailsActivity.this);
			}
		}, GeneralFunctions.getYear(date), GeneralFunctions.getMonth(date) - 1, GeneralFunctions.getDay(date));
	}

	void onButtonClicked() {
		Intent result = new Intent();
		result.putExtra("count", count());
		// In mode 1 the action's exact time is returned, since date may differ from it within the
		// same day.
		result.putExtra("date", mode == 1 ? actionTime : date);
		setResult(RESULT_OK, result);
		finish();
	}
}
