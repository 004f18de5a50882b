package lorsalor.handwallet;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import unnamed.AppGlobals;
import unnamed.DateRange2;
import unnamed.Strings;

/**
 * The date range of a filter (FilterHW: the action date, source 1; the consumption period, 2; the
 * receipt, 6). It gets the time policy and the range as they stand ("timePolicy", "startTime",
 * "endTime") and returns them under the same names. Choosing a day sets policy 9 (from a day to a
 * day); the range returned is the one AccountHelper.calcStartEndTime gives for the policy, from
 * the first moment of the first day to the last second of the last.
 */
public class DateFromToActivity extends Activity {

	private short source;
	private short timePolicy;
	private long startTime;
	private long endTime;
	private Button startButton;
	private Button endButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Strings.load(false, this);
		setContentView(R.layout.date_from_to);
		Intent intent = getIntent();
		source = intent.getShortExtra("source", (short) 1);
		timePolicy = intent.getShortExtra("timePolicy", (short) 0);
		startTime = intent.getLongExtra("startTime", AppGlobals.unsetTime);
		endTime = intent.getLongExtra("endTime", AppGlobals.unsetTime);
		long today = GeneralFunctions.getCurrentTimeMillis();
		if (startTime <= AppGlobals.unsetTime)
			startTime = today;
		if (endTime <= AppGlobals.unsetTime)
			endTime = today;
		if (timePolicy <= 0)
			timePolicy = 9;

		int title = source == 2 ? 347 : source == 6 ? 2302 : 345;
		((TextView) findViewById(R.id.date_from_to_title)).setText(Strings.get(title));
		startButton = (Button) findViewById(R.id.date_from_to_start);
		endButton = (Button) findViewById(R.id.date_from_to_end);
		startButton.setOnClickListener(new DateDialogClickListener(this));
		endButton.setOnClickListener(new DateRangeClickListener(this));
		HWButton confirm = (HWButton) findViewById(R.id.details_button_confirm);
		HWButton cancel = (HWButton) findViewById(R.id.details_button_cancel);
		GeneralFunctions.setupDialogButtons(confirm, cancel, null);
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirm();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		refreshDates();
	}

	private void refreshDates() {
		DateRange2 range = AccountHelper.calcStartEndTime(timePolicy, startTime, endTime);
		startButton.setText(GeneralFunctions.formatDate(range.start));
		endButton.setText(GeneralFunctions.formatDate(range.end));
	}

	private void confirm() {
		DateRange2 range = AccountHelper.calcStartEndTime(timePolicy, startTime, endTime);
		Intent result = new Intent();
		result.putExtra("source", source);
		result.putExtra("timePolicy", timePolicy);
		result.putExtra("startTime", range.start);
		result.putExtra("endTime", range.end);
		setResult(RESULT_OK, result);
		finish();
	}

	/** Dialog 0 picks the first day, dialog 1 the last. */
	@Override
	protected Dialog onCreateDialog(final int id) {
		long time = id == 0 ? startTime : endTime;
		return new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int day) {
				onDayChosen(id, year, month, day);
			}
		}, GeneralFunctions.getYear(time), GeneralFunctions.getMonth(time) - 1, GeneralFunctions.getDay(time));
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		long time = id == 0 ? startTime : endTime;
		((DatePickerDialog) dialog).updateDate(GeneralFunctions.getYear(time), GeneralFunctions.getMonth(time) - 1, GeneralFunctions.getDay(time));
	}

	/** month is 0-based, as the picker gives it. */
	void onDayChosen(int which, int year, int month, int day) {
		DateRange2 range = AccountHelper.calcStartEndTime(timePolicy, startTime, endTime);
		startTime = range.start;
		endTime = range.end;
		if (which == 0)
			startTime = GeneralFunctions.dateToMillis(day, month, year);
		else
			endTime = GeneralFunctions.dateToMillis(day, month, year);
		timePolicy = 9;
		refreshDates();
	}

	static void showDatePicker(DateFromToActivity a) {
		a.showDialog(1);
	}
}
