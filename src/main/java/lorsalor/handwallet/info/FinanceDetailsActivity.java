/*
 * Edits one finance row and its dated values. onCreate opens both databases, wires the buttons to
 * separate listener classes and loads the row named by "_id". It also sets the shown day to today
 * and the range to the 30 days ending today. valueOn reads the latest entry on or before a day
 * from the row's own table; refresh shows the shown day's value and refreshTotals the range's
 * change. setValue saves a new row first, then replaces that day's entry, and close saves the row
 * on confirm and returns its id and name.
 */
package lorsalor.handwallet.info;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import lorsalor.handwallet.GeneralFunctions;
import lorsalor.handwallet.HWButton;
import lorsalor.handwallet.R;

import unnamed.AppGlobals;
import unnamed.ExistenceResult;
import unnamed.FinanceDataAdapter;
import unnamed.FinanceDatabaseAdapter;

/**
 * A finance row (finances: a currency, index, rate or security of the user's) with its entries by
 * date (GeneralFunctions.getFinanceDataFileName): the value on the shown day, which the user can
 * set, and the change between the start and the end of a range. Extra "_id" names the row to
 * edit, else "financeType" and "financeGroup" make a new one, handed back as "mRowId".
 */
public class FinanceDetailsActivity extends Activity {
	private FinanceDatabaseAdapter finances;
	private FinanceDataAdapter values;
	/**
	 * A value of 0 or less means the row is not stored yet; saveRow sets it on insert.
	 */
	private long financeId;
	private short financeType;
	private long financeGroup;
	/**
	 * Both currency ids are only carried from the loaded row into updateFinance and insertFinance.
	 */
	private long currencyId1;
	private long currencyId2;
	/**
	 * All three days are start-of-day times; endDate and startDate bound the range shown by
	 * refreshTotals.
	 */
	private long date;
	private long startDate;
	private long endDate;

	private EditText nameEdit;
	private EditText symbolEdit;
	private EditText valueEdit;
	private TextView dateView;
	private TextView rangeView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GeneralFunctions.initGlobalsIfNeeded("FinanceDetailsActivity.onCreate", this, getBaseContext());
		setContentView(R.layout.finance_details);
		finances = new FinanceDatabaseAdapter(this).open(false, 70);
		values = new FinanceDataAdapter(this).openDatabase(false, 70);

		nameEdit = (EditText) findViewById(R.id.finance_name);
		symbolEdit = (EditText) findViewById(R.id.finance_symbol);
		valueEdit = (EditText) findViewById(R.id.finance_value);
		GeneralFunctions.setCurrencyKeyboard(valueEdit);
		dateView = (TextView) findViewById(R.id.finance_date);
		rangeView = (TextView) findViewById(R.id.finance_range);
		stepButton(R.id.finance_date_minus, R.drawable.swipe_left).setOnClickListener(new FinanceDetailsNavClickListener(this));
		stepButton(R.id.finance_date_plus, R.drawable.swipe_right).setOnClickListener(new FinanceDetailsClickListener(this));
		stepButton(R.id.finance_start_minus, R.drawable.swipe_left).setOnClickListener(new FinanceDetailsPlusClickListener(this));
		stepButton(R.id.finance_end_plus, R.drawable.swipe_right).setOnClickListener(new FinanceDetailsMinusClickListener(this));
		((Button) findViewById(R.id.finance_value_set)).setOnClickListener(new FinanceDetailsValueListener(this));
		HWButton confirm = (HWButton) findViewById(R.id.details_button_confirm);
		HWButton cancel = (HWButton) findViewById(R.id.details_button_cancel);
		confirm.setOnClickListener(new FinanceDetailsConfirmListener(this, true));
		cancel.setOnClickListener(new FinanceDetailsConfirmListener(this, false));
		GeneralFunctions.setButtonLabels(confirm, cancel, null);

		// When the stored row is found, the type and group from the intent are replaced by the
		// row's own.
		financeId = getIntent().getLongExtra("_id", 0);
		financeType = getIntent().getShortExtra("financeType", (short) 0);
		financeGroup = getIntent().getLongExtra("financeGroup", 0);
		if (financeId > 0) {
			Cursor c = finances.fetchById(financeId);
			if (c != null) {
				if (!c.isAfterLast()) {
					financeType = c.getShort(2);
					financeGroup = c.getLong(3);
					currencyId1 = c.getLong(4);
					currencyId2 = c.getLong(5);
					symbolEdit.setText(c.getString(8));
					nameEdit.setText(c.getString(9));
				}
				c.close();
			}
		}
		date = GeneralFunctions.startOfDay(GeneralFunctions.getCurrentTimeMillis());
		endDate = date;
		// The range starts 30 days before today, so a new screen compares today's value with the
		// one in force a month earlier.
		startDate = GeneralFunctions.addDays(date, -30);
		refresh(this);
		refreshTitles(this);
	}

	private HWButton stepButton(int id, int icon) {
		HWButton button = (HWButton) findViewById(id);
		button.setIconResource(icon);
		return button;
	}

	private String table() {
		return GeneralFunctions.getFinanceDataFileName(financeId);
	}

	/** The value in force on a day: the last entry on or before it (NaN when there is none). */
	private double valueOn(long day) {
		// An unsaved row has no values table, so every day reads as NaN, which format shows as an
		// empty field.
		if (financeId <= 0)
			return Double.NaN;
		// createTable is called before every read, just as setValue does before writing.
		values.createTable((short) 2, table());
		Cursor c = values.queryLatestOnOrBefore(table(), day);
		double value = Double.NaN;
		if (c != null) {
			if (!c.isAfterLast())
				value = c.getDouble(0);
			c.close();
		}
		return value;
	}

	private String format(double value) {
		// NaN becomes an empty string, so a day with no entry leaves the field blank.
		return Double.isNaN(value) ? "" : GeneralFunctions.formatDecimal(AppGlobals.rateDecimals, value);
	}

	/** Sets (or replaces) the entry of the shown day; a new row is saved first to have its table. */
	void setValue() {
		// A new row with an empty name stops here without storing a value.
		if (financeId <= 0 && !saveRow())
			return;
		values.createTable((short) 2, table());
		ExistenceResult existing = new ExistenceResult();
		values.findExistingInDate(table(), date, existing);
		// A non-negative id means the shown day already has an entry. It is removed first, so the
		// day keeps exactly one value.
		if (existing.id >= 0)
			values.deleteRow(table(), existing.id);
		// The comma is turned into a dot, so "1,25" is stored as 1.25, and 0 is the fallback for
		// unreadable text.
		values.insertValue((short) 2, table(), date, GeneralFunctions.parseDoubleOrDefault(valueEdit.getText().toString().replace(',', '.'), 0), (short) 3);
		// Both views are read back from storage, so the field shows the value as stored.
		refresh(this);
		refreshTotals(this);
	}

	/**
	 * Updates the row when financeId is set, otherwise inserts it. It returns false for an empty
	 * name or when the insert gives no positive id.
	 */
	private boolean saveRow() {
		String name = nameEdit.getText().toString().trim();
		if (name.length() == 0) {
			nameEdit.requestFocus();
			return false;
		}
		String symbol = symbolEdit.getText().toString().trim();
		if (financeId > 0)
			finances.updateFinance(financeId, 0L, financeType, financeGroup, currencyId1, currencyId2, 0L, 0L, symbol, name, "");
		else
			financeId = finances.insertFinance((short) 1, 0L, financeType, financeGroup, currencyId1, currencyId2, 0L, 0L, symbol, name, "");
		return financeId > 0;
	}

	/**
	 * Cancel stores nothing. On confirm, an empty name keeps the screen open with focus on the
	 * name.
	 */
	void close(boolean confirmed) {
		if (!confirmed) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		if (!saveRow())
			return;
		Intent result = new Intent();
		result.putExtra("mRowId", financeId);
		result.putExtra("selectedValue", nameEdit.getText().toString().trim());
		setResult(RESULT_OK, result);
		finish();
	}

	// ---- the date buttons' entry points

	static long getDate(FinanceDetailsActivity a) {
		return a.date;
	}

	/**
	 * The setters only store the day; nothing is redrawn until refresh or refreshTotals is called.
	 */
	static void setDate(FinanceDetailsActivity a, long date) {
		a.date = date;
	}

	static long getStartDate(FinanceDetailsActivity a) {
		return a.startDate;
	}

	static void setStartDate(FinanceDetailsActivity a, long date) {
		a.startDate = date;
	}

	static long getEndDate(FinanceDetailsActivity a) {
		return a.endDate;
	}

	static void setEndDate(FinanceDetailsActivity a, long date) {
		a.endDate = date;
	}

	/** The shown day and its value. */
	static void refresh(FinanceDetailsActivity a) {
		a.dateView.setText(GeneralFunctions.dateLong2StringDetails(a.date));
		a.valueEdit.setText(a.format(a.valueOn(a.date)));
	}

	/** The range's days, and its change. */
	static void refreshTitles(FinanceDetailsActivity a) {
		// Only delegates to refreshTotals.
		refreshTotals(a);
	}

	/** "start - end: first -> last (change)". */
	static void refreshTotals(FinanceDetailsActivity a) {
		// Each end uses the last entry on or before it. With 100 on day 1 and 110 on day 20, a
		// range of day 5 to day 25 shows "100 -> 110 (10)". If either end has no entry, only the
		// dates are shown.
		double first = a.valueOn(a.startDate);
		double last = a.valueOn(a.endDate);
		String text = GeneralFunctions.dateLong2StringDetails(a.startDate) + " - " + GeneralFunctions.dateLong2StringDetails(a.endDate);
		if (!Double.isNaN(first) && !Double.isNaN(last))
			text += ": " + a.format(first) + " -> " + a.format(last) + " (" + a.format(last - first) + ")";
		a.rangeView.setText(text);
	}
}
