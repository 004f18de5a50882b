/*
 * Shows a form for entering or editing one balance entry of the current account: a date, an amount
 * and a remark, and, when the caller passes one, a calculated balance for reference. onCreate
 * reads the Intent extras, fills the views and wires listener classes that reach this activity's
 * date state through the static accessors. The day is kept twice: once as epoch milliseconds in
 * date and once as a YYYYMMDDhhmm number in dateTime, and each change updates both. Confirm runs
 * saveState, which updates an existing row or creates one, and then returns RESULT_OK with the
 * date so the caller can drop cached data from that day on.
 */
package lorsalor.handwallet.info;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import lorsalor.handwallet.CloudSync;
import lorsalor.handwallet.GeneralFunctions;
import lorsalor.handwallet.HWButton;
import lorsalor.handwallet.R;

import unnamed.AppGlobals;
import unnamed.BalanceStore;
import unnamed.DevicesAdapter;
import unnamed.FilterDecimal;
import unnamed.ImageSizer;
import unnamed.Strings;

public class PaymentsBalanceDetailsActivity extends Activity {
	private TextView dateView;
	private LinearLayout calculatedBalanceLayout;
	private TextView calculatedBalanceView;
	private EditText balanceEdit;
	private EditText remarkEdit;

	/**
	 * Null means no row is known yet; saveState may still find one for the same day and switch to
	 * updating it.
	 */
	private Long rowId;

	private Long date;
	/**
	 * Twelve-digit YYYYMMDDhhmm form of date; saveState, splitDate and updateDateText read this
	 * rather than date.
	 */
	private long dateTime;
	private short status;
	private Long initialDate = null;
	private Double initialBalance = null;
	private Double calculatedBalance = null;
	private String balanceRemark = "";
	/**
	 * Set on the first confirm and never cleared, so a repeated tap before finish() cannot save
	 * twice.
	 */
	private boolean saving = false;
	private int decimalPlaces = 2;

	static final int DATE_DIALOG_ID = 0;
	private int year;
	private int month;
	private int day;

	private TextView dateTitleView;
	private TextView calculatedBalanceTitleView;
	private TextView remarkTitleView;
	private TextView balanceTitleView;

	// Accessors used by the date listeners.
	static long getDateTime(PaymentsBalanceDetailsActivity activity) {
		return activity.dateTime;
	}

	static int getDay(PaymentsBalanceDetailsActivity activity) {
		return activity.day;
	}

	static int getMonth(PaymentsBalanceDetailsActivity activity) {
		return activity.month;
	}

	static int getYear(PaymentsBalanceDetailsActivity activity) {
		return activity.year;
	}

	static void setDate(PaymentsBalanceDetailsActivity activity, Long date) {
		activity.date = date;
	}

	static void setDateTime(PaymentsBalanceDetailsActivity activity, long dateTime) {
		activity.dateTime = dateTime;
	}

	static void setDay(PaymentsBalanceDetailsActivity activity, int day) {
		activity.day = day;
	}

	static void setMonth(PaymentsBalanceDetailsActivity activity, int month) {
		activity.month = month;
	}

	static void setYear(PaymentsBalanceDetailsActivity activity, int year) {
		activity.year = year;
	}

	static void refreshDateText(PaymentsBalanceDetailsActivity activity) {
		activity.updateDateText();
	}

	/** Moves the balance's day by days (the date buttons). */
	static void stepDay(PaymentsBalanceDetailsActivity activity, int days) {
		// Calendar.add carries the change across month and year ends. dateTime is then recomputed
		// so the saved value and the label follow the new day.
		java.util.Calendar c = java.util.Calendar.getInstance();
		c.setTimeInMillis(activity.date);
		c.add(java.util.Calendar.DAY_OF_MONTH, days);
		activity.date = c.getTimeInMillis();
		activity.dateTime = GeneralFunctions.toDateTimeNumber(activity.date);
		activity.updateDateText();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		} catch (Throwable tt) {
		}

		GeneralFunctions.initGlobalsIfNeeded("PaymentsBalamceDetailsActivity.onCreate",
				this, getBaseContext());

		if (GeneralFunctions.isRtlLanguage(this)) {
			setContentView(R.layout.payments_balance_details_rtl);
		} else {
			setContentView(R.layout.payments_balance_details);
		}

		GeneralFunctions.logStatus("paymentBalanceDeiails");

		try {
			GeneralFunctions.applyFontRecursive(this.getWindow().getDecorView());
		} catch (Throwable tt) {
		}

		// The currency's decimal count is clamped to 2..3: a value of 0 becomes 2 and 4 becomes 3.
		// The result drives both the input filter and the formatting.
		decimalPlaces = GeneralFunctions.getCurrencyDecimals(this, AppGlobals.secondaryAccountId);
		if (decimalPlaces < 2) {
			decimalPlaces = 2;
		} else if (decimalPlaces > 3) {
			decimalPlaces = 3;
		}

		rowId = null;
		Bundle extras = getIntent().getExtras();
		// A saved "_id" is used only when there are no extras; otherwise the extras value replaces
		// it.
		rowId = savedInstanceState == null ? null
				: (Long) savedInstanceState
						.getSerializable("_id");
		if (extras != null) {
			rowId = extras
					.getLong("_id");
			// getLong returns 0 when "_id" is absent, so 0 is treated as a new entry.
			if (rowId == 0) {
				rowId = null;
			}
			// getLong and getDouble return 0 for absent keys, so initialDate, initialBalance and
			// calculatedBalance are non-null whenever any extras exist.
			initialDate = extras
					.getLong("date");
			initialBalance = extras
					.getDouble("balance");
			calculatedBalance = extras.getDouble("calculatedBalance");
			balanceRemark = extras
					.getString("balanceremark");
		}

		if (balanceRemark == null) {
			balanceRemark = "";
		}

		dateView = (TextView) findViewById(R.id.balance_date_textview);
		
		// The listeners hold this activity and change its date through the static setters and
		// stepDay.
		dateView.setOnClickListener(new PaymentsBalanceDetailsDateClickListener(this));
		HWButton datePlusButton = (HWButton) findViewById(R.id.button_date_plus);
		HWButton dateMinusButton = (HWButton) findViewById(R.id.button_date_minus);
		datePlusButton.setIconResource(R.drawable.swipe_right);
		dateMinusButton.setIconResource(R.drawable.swipe_left);
		
		datePlusButton.setOnClickListener(new PaymentsBalanceDetailsDatePlusListener(this));
		dateMinusButton.setOnClickListener(new PaymentsBalanceDetailsDateMinusListener(this));

		calculatedBalanceLayout = (LinearLayout) findViewById(R.id.LinearLayoutCalculatedBalance);
		calculatedBalanceView = (TextView) findViewById(R.id.balance_calculated_balance_label_textview);

		balanceEdit = (EditText) findViewById(R.id.balance_balance_edittext);
		balanceEdit.setFilters(new InputFilter[] { new FilterDecimal(12,
				decimalPlaces) });
		GeneralFunctions.setCurrencyKeyboard(balanceEdit);

		remarkEdit = (EditText) findViewById(R.id.balance_remark_edittext);
		remarkEdit.setText(balanceRemark);

		if (calculatedBalance != null) {
			calculatedBalanceView.setText(GeneralFunctions.formatDecimal(
					decimalPlaces, calculatedBalance.doubleValue()));
		} else {
			calculatedBalanceLayout.setVisibility(View.GONE);
		}

		if (initialBalance != null) {
			balanceEdit.setText(GeneralFunctions.formatDecimal(decimalPlaces,
					initialBalance.doubleValue()));
		}

		// A date supplied by the caller fixes the day, so the step buttons are hidden. A new entry
		// starts at the current time.
		if (initialDate != null) {
			date = initialDate;
			datePlusButton.setVisibility(View.GONE);
			dateMinusButton.setVisibility(View.GONE);
		} else {
			date = GeneralFunctions.getCurrentTimeMillis();
		}
		// dateTime must be set before updateDateText below, which formats from it.
		dateTime = GeneralFunctions.toDateTimeNumber(date);
		HWButton buttonConfirm = (HWButton) findViewById(R.id.details_button_confirm);
		HWButton buttonCancel = (HWButton) findViewById(R.id.details_button_cancel);

		buttonConfirm.setOnClickListener(new PaymentsBalanceDetailsConfirmListener(this));
		buttonCancel.setOnClickListener(new PaymentsBalanceDetailsCancelListener(this));
		GeneralFunctions.setButtonLabels(buttonConfirm, buttonCancel, null);
		
		updateDateText();

		dateTitleView = (TextView) findViewById(R.id.balance_date_title);
		calculatedBalanceTitleView = (TextView) findViewById(R.id.balance_calculated_balance_title);
		remarkTitleView = (TextView) findViewById(R.id.balance_remark_title);
		balanceTitleView = (TextView) findViewById(R.id.balance_balance_title);
		// Runs last because it needs the title views found just above. Any failure is logged and
		// the screen keeps its default look.
		applyStyle();
	}

	private void clearState() {
	}

	private void applyStyle() {
		try {
			dateTitleView.setText(Strings.g(882));
			calculatedBalanceTitleView.setText(Strings.g(884));
			balanceTitleView.setText(Strings.g(883));
			remarkTitleView.setText(Strings.g(885));
			((TextView) findViewById(R.id.block_balance_t)).setText(Strings.g(883));

			ImageSizer.styleRoot((LinearLayout) findViewById(R.id.details_root_linearlayout), "pb1");
			ImageSizer.styleRoot((LinearLayout) findViewById(R.id.details_root_inner_linearlayout), "pb2");
			ImageSizer.applyBlockStyle(this, (FrameLayout) findViewById(R.id.block_balance), 461);

			ImageSizer.styleLabelText(dateView);
			ImageSizer.styleLabelText(calculatedBalanceView);

			ImageSizer.styleEditText(balanceEdit, 2);
			ImageSizer.styleEditText(remarkEdit, 1);

			ImageSizer.styleTitleText(dateTitleView);
			ImageSizer.styleTitleText(calculatedBalanceTitleView);
			ImageSizer.styleTitleText(remarkTitleView);
			ImageSizer.styleTitleText(balanceTitleView);
		} catch (Throwable tt) {
			GeneralFunctions.logError2("PaymentsBalanceDetailsActivity.setStyle",
					tt.toString());
		}

	}

	private void updateDateText() {
		dateView.setText(GeneralFunctions.formatDateLocalized(dateTime,
				AppGlobals.detailsDatePattern));
	}

	private void saveState() {
		// Text that cannot be parsed is saved as a balance of 0.
		double balance = GeneralFunctions.parseDoubleOrDefault(balanceEdit
				.getText().toString(), 0);
		String remark = remarkEdit.getText().toString();
		long category = 0;
		long code = 0;
		long mtext = 0;

		String TABLE_NAME = GeneralFunctions
				.balancesKey(AppGlobals.currentAccountId);

		BalanceStore mDbHelper = new BalanceStore(this);
		mDbHelper.openWritable();

		// With no row id, the day's first existing balance is looked up so that saving updates it
		// instead of adding a second entry for that day. The range runs from the day's 0000 to its
		// 2359: a dateTime ending in 1430 gives bounds ending in 0000 and 2359 with the same date
		// digits.
		if (rowId == null) {
			// look up an existing balance for this day
			long dateUntil = dateTime - dateTime % 10000L;
			dateUntil = dateUntil + 2359L;
			Cursor cBalance = null;
			try {
				cBalance = mDbHelper.fetchForDateRange(TABLE_NAME, dateTime
						- dateTime % 10000L, dateUntil);
			} catch (Exception ex) {
				GeneralFunctions.logError2( "PaymentsBalanceDetailsActivity.saveState", ex.toString() );
			}
			if (cBalance != null) {
				cBalance.moveToFirst();
				if (cBalance.isAfterLast() == false) {
					// Cursor columns 0, 5, 6 and 7 hold the row id, the category, mtext and code;
					// category, mtext and code are needed only for the sync record.
					rowId = cBalance
							.getLong(0);
					category = cBalance
							.getLong(5);
					mtext = cBalance
							.getLong(6);
					// An mtext of 0 falls back to the row's own id.
					if (mtext == 0) {
						mtext = rowId;
					}
					code = cBalance
							.getLong(7);
				}
				cBalance.close();
			}
		} else {
			Cursor cBalance = mDbHelper.fetchBalance(TABLE_NAME,
					rowId);
			if (cBalance != null) {
				category = cBalance
						.getLong(5);
				mtext = cBalance
						.getLong(6);
				if (mtext == 0) {
					mtext = rowId;
				}
				code = cBalance
						.getLong(7);
				cBalance.close();
			}
		}

		// Reached only when neither the caller nor the same-day lookup supplied a row. A
		// non-positive id from the insert is logged and not retried.
		if (rowId == null) {
			try {
				long retId = mDbHelper
						.createBalance(
								true,
								AppGlobals.currentAccountId,
								TABLE_NAME, 
								date, 
								dateTime, 
								balance, 
								(short) 0, 
								remark);
				if (retId <= 0) {
					GeneralFunctions.logError2(
							"PaymentsBalanceDetailsActivity.saveState-1A",
							"createResult=" + retId );
				}
			} catch (Exception ex) {
				GeneralFunctions.logError2( "PaymentsBalanceDetailsActivity.saveState-1", ex.toString() );
			}
		} else {
			try {
				// status is passed unchanged from the field, while the sync record below always
				// sends 0.
				boolean edRet = mDbHelper.updateBalance(TABLE_NAME, rowId, date, dateTime, balance, status, remark);
				if (edRet == false) {
					GeneralFunctions
							.logError2( "PaymentsBalanceDetailsActivity.saveState-2A",
									"mRowId=" + rowId );
				}
				else
				{
					// resolve the category code and send the change for syncing
					GeneralFunctions.openCategoryDatabase(this);
					// If the users database is unavailable after opening, the update stays local
					// and nothing is uploaded.
					DevicesAdapter catdb = AppGlobals.usersDb;
					if (catdb != null) {
						String sCode = catdb.getUsrtc(category);
						// Type 2 identifies an update record. The category is sent as the code
						// string looked up from the users database.
						String data = BalanceStore.buildSyncRecords(this, 2, rowId, AppGlobals.currentAccountId, date, dateTime, balance, (short) 0, remark, "", sCode, mtext, code);
						CloudSync.uploadIfTriggered(this, data);
					}
				}
			} catch (Exception ex) {
				GeneralFunctions.logError2( "PaymentsBalanceDetailsActivity.saveState-2", ex.toString());
			}
		}
	}

	public void cancel() {
		setResult(RESULT_CANCELED);
		clearState();
		finish();
	}

	public void confirm() {
		if (saving == false) {
			saving = true;
			saveState();

			// Stores the save time under the balances-changed key and broadcasts an update, so
			// that other screens can refresh.
			GeneralFunctions.saveLongDefaultPrefs(this, AppGlobals.balancesChangedKey,
					GeneralFunctions.getCurrentTimeMillis());
			GeneralFunctions.sendUpdateBroadcast("130", this,
					20, -1);
			Intent retIntent = new Intent();
			// The caller receives the entry's date in milliseconds so it can clear cached data
			// from that day on.
			retIntent.putExtra("removeCacheFrom", date);
			setResult(RESULT_OK, retIntent );

			clearState();
			finish();
		}
	}

	private DatePickerDialog.OnDateSetListener dateSetListener = new PaymentsBalanceDetailsDateSetListener(this);

	private void splitDate() {
		// Splits the YYYYMMDDhhmm number: dividing by 10^8 gives the year, the next two digits
		// give the month and the two after them give the day. One is subtracted from the month
		// because DatePickerDialog counts months from 0.
		year = (int) (dateTime / 100000000);
		month = (int) (dateTime % 100000000) / 1000000 - 1;
		day = (int) (dateTime % 1000000) / 10000;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DATE_DIALOG_ID:
			splitDate();

			// Created only once per id, so onPrepareDialog has to reset the date each time the
			// dialog is shown.
			return GeneralFunctions.createDatePickerDialog(this, dateSetListener, year, month, day);
		}
		return null;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case DATE_DIALOG_ID:
			// Re-splits dateTime so that the picker shows any day set by the step buttons since
			// the dialog was built.
			splitDate();
			((DatePickerDialog) dialog).updateDate(year, month, day);
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			GeneralFunctions.setKeyboardAlwaysHidden(this.getWindow());
		} catch (Throwable tt) {
		}
		// An app-wide exit request also closes this screen when it comes back to the front.
		if (AppGlobals.exitRequested) {
			finish();
		}
	}
}
