/*
 * Lets the user choose how an action's consumption is spread over time: a kind of period and its
 * first and last day. onCreate reads the extras, wires the buttons to listener objects, then draws
 * the dates and the preview. Picking a kind in the dialog sets mode 2 and calls applyPeriod, which
 * for kinds 1 to 5 replaces both dates with the range computeDateRange gives around the start day,
 * while kind 6 keeps them. Listener objects read and change the fields through the static getters
 * and setters. onSave returns the three values, and onDelete returns type 0 with zero dates.
 */
package lorsalor.handwallet.info;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import lorsalor.handwallet.GeneralFunctions;
import lorsalor.handwallet.HWButton;
import lorsalor.handwallet.R;
import unnamed.LongRange;
import unnamed.Strings;

/**
 * The consumption period of an action: its kind ("periodType", the policies of
 * GeneralFunctions.computeDateRange: 1 the day, 2 its month, 3 its year, 4 its week, 5 its quarter,
 * 6 a period of its own) and its first and last day ("startDate", "endDate"). Mode 1: no period
 * yet (confirming removes it, type 0); mode 2: a period to save. Returns the three.
 */
public class ActionPeriodicActivity extends Activity {

	private Toast toast;
	private short periodType;
	private long startDate;
	private long endDate;
	private int mode;
	private Button typeButton;
	private TextView startView, endView, previewView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Strings.load(false, this);
		toast = GeneralFunctions.makeToast(this);
		setContentView(R.layout.action_periodic);
		Intent intent = getIntent();
		periodType = intent.getShortExtra("periodType", (short) 0);
		startDate = intent.getLongExtra("startDate", GeneralFunctions.getCurrentTimeMillis());
		// With no end extra the period is a single day.
		endDate = intent.getLongExtra("endDate", startDate);
		// An explicit "mode" extra wins; otherwise a period type above 0 means mode 2, else mode
		// 1.
		mode = intent.getIntExtra("mode", periodType > 0 ? 2 : 1);
		((TextView) findViewById(R.id.ap_title)).setText(Strings.get(347));
		typeButton = (Button) findViewById(R.id.ap_type);
		typeButton.setOnClickListener(new ActionPeriodicDialogClickListener(this));
		startView = (TextView) findViewById(R.id.ap_start);
		endView = (TextView) findViewById(R.id.ap_end);
		previewView = (TextView) findViewById(R.id.ap_preview);
		previewView.setOnClickListener(new ActionPeriodicClickListener3(this));
		findViewById(R.id.ap_start_plus).setOnClickListener(new ActionPeriodicClickListener(this));
		HWButton confirm = (HWButton) findViewById(R.id.details_button_confirm);
		HWButton cancel = (HWButton) findViewById(R.id.details_button_cancel);
		GeneralFunctions.setupDialogButtons(confirm, cancel, null);
		confirm.setOnClickListener(new ActionPeriodicClickListener2(this));
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		updateDateViews(this);
		refreshPreview(this);
	}

	/** The days the kind gives around the start day (its own days for 6). */
	private LongRange rangeOf(int type) {
		// startDate's day number is passed twice, once before and once after nothing else, then
		// endDate's day number and both raw times, so kind 6 can return the user's own days.
		return GeneralFunctions.computeDateRange(type, GeneralFunctions.toDateNumber(startDate), GeneralFunctions.toDateNumber(startDate),
				GeneralFunctions.toDateNumber(endDate), startDate, endDate);
	}

	private String describe(LongRange range) {
		// Bounds are turned back into times with rangeBoundToMillis before formatting, as in
		// applyPeriod.
		return GeneralFunctions.formatDate(GeneralFunctions.rangeBoundToMillis(range.start, "", false)) + "-"
				+ GeneralFunctions.formatDate(GeneralFunctions.rangeBoundToMillis(range.end, "", false));
	}

	/** Dialog 2 lists the kinds, each shown by the days it gives. */
	@Override
	protected Dialog onCreateDialog(int id) {
		// Six entries, entry i labelled as kind i + 1 with the days it would give for the current
		// start day.
		String[] kinds = new String[6];
		for (int i = 0; i < 6; i++)
			kinds[i] = (i + 1) + ": " + describe(rangeOf(i + 1));
		return new AlertDialog.Builder(this).setTitle(Strings.get(347)).setItems(kinds, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface d, int which) {
				periodType = (short) (which + 1);
				mode = 2;
				applyPeriod(ActionPeriodicActivity.this);
				// The built dialog is dropped so its labels are rebuilt from the new start day the
				// next time it is shown.
				removeDialog(2);
			}
		}).create();
	}

	/** The start and end become the days of the kind. */
	static void applyPeriod(ActionPeriodicActivity a) {
		// Kind 6 keeps the user's own start and end, and type 0 leaves both unchanged.
		if (a.periodType != 6 && a.periodType > 0) {
			LongRange range = a.rangeOf(a.periodType);
			a.startDate = GeneralFunctions.rangeBoundToMillis(range.start, "", false);
			a.endDate = GeneralFunctions.rangeBoundToMillis(range.end, "", false);
		}
		updateDateViews(a);
		refreshPreview(a);
	}

	static void refreshPeriod(ActionPeriodicActivity a) {
		updateEndDateView(a);
		refreshPreview(a);
	}

	static void refreshPreview(ActionPeriodicActivity a) {
		// Type 0 shows "-" on the button and an empty preview.
		a.typeButton.setText(a.periodType > 0 ? a.periodType + ": " + a.describe(a.rangeOf(a.periodType)) : "-");
		// Days counted inclusively, rounded so an hour of clock shift does not matter: end 29 days
		// after start gives 29 + 1 = 30, and the same day gives 1.
		long days = Math.round((a.endDate - a.startDate) / 86400000.0) + 1;
		a.previewView.setText(a.periodType > 0 ? days + " \u00d7 24h" : "");
	}

	static void updateDateViews(ActionPeriodicActivity a) {
		updateStartDateView(a);
		updateEndDateView(a);
	}

	static void updateStartDateView(ActionPeriodicActivity a) {
		a.startView.setText(GeneralFunctions.formatDate(a.startDate));
	}

	static void updateEndDateView(ActionPeriodicActivity a) {
		a.endView.setText(GeneralFunctions.formatDate(a.endDate));
	}

	static int getMode(ActionPeriodicActivity a) {
		return a.mode;
	}

	static int getPeriodType(ActionPeriodicActivity a) {
		return a.periodType;
	}

	static long getStartDate(ActionPeriodicActivity a) {
		return a.startDate;
	}

	static void setStartDate(ActionPeriodicActivity a, long date) {
		a.startDate = date;
	}

	static long getEndDate(ActionPeriodicActivity a) {
		return a.endDate;
	}

	static void setEndDate(ActionPeriodicActivity a, long date) {
		a.endDate = date;
	}

	/** The day after the period, where the next one starts. */
	static long getPeriod(ActionPeriodicActivity a) {
		// One day added to endDate.
		return GeneralFunctions.addDays(a.endDate, 1);
	}

	/** The period ends the day before the given next start. */
	static void setPeriodIndex(ActionPeriodicActivity a, long lastDay) {
		a.endDate = lastDay;
	}

	static void onSave(ActionPeriodicActivity a) {
		Intent result = new Intent();
		// periodType is a short, so the extra is stored as a short, matching getShortExtra in
		// onCreate.
		result.putExtra("periodType", a.periodType);
		result.putExtra("startDate", a.startDate);
		result.putExtra("endDate", a.endDate);
		a.setResult(RESULT_OK, result);
		a.finish();
	}

	static void onDelete(ActionPeriodicActivity a) {
		Intent result = new Intent();
		// Type 0 with both dates 0; the type stays a short like the saved one.
		result.putExtra("periodType", (short) 0);
		result.putExtra("startDate", 0L);
		result.putExtra("endDate", 0L);
		a.setResult(RESULT_OK, result);
		a.finish();
	}

	static Toast getToast(ActionPeriodicActivity a) {
		return a.toast;
	}
}
