package lorsalor.handwallet.info;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import lorsalor.handwallet.CloudSync;
import lorsalor.handwallet.GeneralFunctions;
import lorsalor.handwallet.HWButton;
import lorsalor.handwallet.R;

import unnamed.AccountsDatabaseAdapter;
import unnamed.AppGlobals;
import unnamed.BalanceStore;
import unnamed.EntityRef;
import unnamed.Strings;

/**
 * An account: its name, type (1 cash, 2 bank, 3 credit card, 4 prepaid, 5 gift card, 6 e-wallet),
 * currency and number; a new one also its opening balance, stated at the end of the day before
 * it opens. A card's billing policy has its own screen. Extra "_id" names the account to edit
 * (shown read-only until mode 9); a new account is handed back as "mRowId".
 */
public class AccountDetailsActivity extends Activity {
	static final int POLICY_REQUEST = 1311;

	private AccountsDatabaseAdapter accountsDb;
	private long accountId;
	private short accountType = 2;
	private long currencyId;
	private long financeInstitution;
	private int mode;
	private Toast toast;

	private EditText nameEdit;
	private EditText numberEdit;
	private EditText openingBalanceEdit;
	private HWButton typeButton;
	private Button currencyButton;
	private Button policyButton;
	private Button editButton;
	private Button deleteButton;
	private Button entryButton;

	/** The short form a new user gets: name, type, currency and opening balance (and a card's billing policy). */
	boolean isShortForm() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GeneralFunctions.initGlobalsIfNeeded("AccountDetailsActivity.onCreate", this, getBaseContext());
		setContentView(R.layout.account_details);
		toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
		accountsDb = new AccountsDatabaseAdapter(this).openWritable();

		nameEdit = (EditText) findViewById(R.id.account_name);
		numberEdit = (EditText) findViewById(R.id.account_number);
		openingBalanceEdit = (EditText) findViewById(R.id.account_opening_balance);
		GeneralFunctions.setCurrencyKeyboard(openingBalanceEdit);
		typeButton = (HWButton) findViewById(R.id.account_type);
		typeButton.setOnClickListener(new AccountDetailsSecondClickListener(this));
		currencyButton = (Button) findViewById(R.id.account_currency);
		currencyButton.setOnClickListener(new AccountDetailsClickListener2(this));
		policyButton = (Button) findViewById(R.id.account_policy);
		policyButton.setOnClickListener(new AccountDetailsActionClickListener(this));
		entryButton = (Button) findViewById(R.id.account_entry);
		entryButton.setOnClickListener(new AccountDetailsEntryClickListener(this));
		editButton = (Button) findViewById(R.id.account_edit);
		editButton.setOnClickListener(new AccountDetailsModeClickListener(this));
		deleteButton = (Button) findViewById(R.id.account_delete);
		deleteButton.setText(Strings.get(508));
		deleteButton.setOnClickListener(new AccountDetailsClickListener3(this));
		HWButton confirm = (HWButton) findViewById(R.id.details_button_confirm);
		HWButton cancel = (HWButton) findViewById(R.id.details_button_cancel);
		confirm.setOnClickListener(new AccountDetailsClickListener(this));
		cancel.setOnClickListener(new AccountDetailsSecondaryClickListener(this));
		GeneralFunctions.setButtonLabels(confirm, cancel, null);
		openingBalanceEdit.setHint(Strings.get(883));

		accountId = getIntent().getLongExtra("_id", 0);
		currencyId = AppGlobals.currencyId;
		if (accountId > 0) {
			Cursor c = accountsDb.fetchElement(accountId);
			if (c != null) {
				if (!c.isAfterLast()) {
					accountType = c.getShort(c.getColumnIndexOrThrow("accountTypeID"));
					currencyId = c.getLong(c.getColumnIndexOrThrow("currencyID"));
					nameEdit.setText(c.getString(c.getColumnIndexOrThrow("accountName")));
					numberEdit.setText(GeneralFunctions.decryptOrFallback(530, c.getString(c.getColumnIndexOrThrow("accountNumber")), this));
					financeInstitution = c.getLong(c.getColumnIndexOrThrow("financeInstitute"));
				}
				c.close();
			}
			openingBalanceEdit.setVisibility(View.GONE);
			setMode(this, 0);
		} else {
			setMode(this, 9);
		}
		// An account that actions use stays.
		if (accountId <= 0 || new unnamed.ActionDatabaseAdapter(this).openReadable().existsWithAccountID(accountId))
			deleteButton.setVisibility(View.GONE);
		if (isShortForm()) {
			numberEdit.setVisibility(View.GONE);
			entryButton.setVisibility(View.GONE);
		}
		refresh();
	}

	private void refresh() {
		typeButton.setIconResource(AccountsDatabaseAdapter.getAccountIcon(accountType, (short) 0, financeInstitution));
		currencyButton.setText(AccountsDatabaseAdapter.getCurrencyShortName(currencyId));
		boolean card = accountType == 3 || accountType == 4 || accountType == 5;
		policyButton.setVisibility(card ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == POLICY_REQUEST && resultCode == RESULT_OK)
			AppGlobals.paymentsChanged = true;
	}

	// ---- the helpers' entry points

	/** 9 opens the fields for editing; 0 shows them read-only. */
	static void setMode(AccountDetailsActivity a, int mode) {
		a.mode = mode;
		boolean editing = mode == 9;
		a.nameEdit.setEnabled(editing);
		a.numberEdit.setEnabled(editing);
		a.typeButton.setEnabled(editing);
		a.currencyButton.setEnabled(editing);
		a.editButton.setVisibility(editing ? View.GONE : View.VISIBLE);
	}

	static long getAccountId(AccountDetailsActivity a) {
		return a.accountId;
	}

	static short getAccountType(AccountDetailsActivity a) {
		return a.accountType;
	}

	static long getCurrencyCode(AccountDetailsActivity a) {
		return a.currencyId;
	}

	static Toast getToastContext(AccountDetailsActivity a) {
		return a.toast;
	}

	/** Confirm: the account is saved. */
	static void onPrimaryButtonClick(AccountDetailsActivity a) {
		a.save();
	}

	/** Cancel: nothing is saved. */
	static void onSecondaryButtonClick(AccountDetailsActivity a) {
		a.setResult(RESULT_CANCELED);
		a.finish();
	}

	/** A card's billing policy; a new card is saved first and its screen stays open. */
	static void onActionButtonClick(AccountDetailsActivity a) {
		if (a.accountId <= 0 && !a.store())
			return;
		Intent intent = new Intent(a, AccountDetailsCreditCardPolicyActivity.class);
		intent.putExtra("_id", a.accountId);
		a.startActivityForResult(intent, POLICY_REQUEST);
	}

	/** The currency, picked from the currency table. */
	static void onPrimaryAction(final AccountDetailsActivity a) {
		final int[] ids = a.getResources().getIntArray(R.array.currenciesIDs);
		String[] codes = a.getResources().getStringArray(R.array.currenciesCodes);
		new AlertDialog.Builder(a).setItems(codes, new AccountCurrencyPickListener(a, ids)).show();
	}

	void setCurrency(long currencyId) {
		this.currencyId = currencyId;
		refresh();
	}

	/** The next account type (after 6 comes 1). */
	static void onSecondaryAction(AccountDetailsActivity a) {
		a.accountType = (short) (a.accountType % 6 + 1);
		a.refresh();
	}

	/** Delete: the account is removed with its statement's tables, and the workgroup is told (the button shows only for an account no action uses). */
	static void onButtonClicked(AccountDetailsActivity a) {
		if (a.accountId <= 0)
			return;
		String deleteXml = CloudSync.generateDeleteXml(a, 2, a.accountId, "");
		a.accountsDb.deleteById(a.accountId);
		CloudSync.uploadRecord(a, deleteXml);
		GeneralFunctions.safeExecSQL(a.accountsDb.database, "drop table if exists " + GeneralFunctions.paymentsTableName(a.accountId));
		GeneralFunctions.safeExecSQL(a.accountsDb.database, "drop table if exists " + GeneralFunctions.balancesKey(a.accountId));
		AppGlobals.accountsChanged = true;
		a.setResult(RESULT_OK);
		a.finish();
	}

	/** The account's online sync settings (its institution's). */
	static void openDetails(AccountDetailsActivity a) {
		Intent intent = new Intent().setClassName(a, "lorsalor.handwallet.PreferencesSyncAccountParams");
		intent.putExtra("fi", a.financeInstitution);
		intent.putExtra("syncAccountType", (int) a.accountType);
		a.startActivity(intent);
	}

	/** A bank account kept apart from the synced ones shows its statement. */
	static void openCashDetails(AccountDetailsActivity a) {
		Intent intent = new Intent(a, PaymentsActivity.class);
		intent.putExtra("accountID", a.accountId);
		a.startActivity(intent);
	}

	private void save() {
		if (store())
			finish();
	}

	/** The account as it is stored goes to the workgroup under the identity it has there (fetchElement's columns); extraXml carries a card's policies. */
	public static void uploadStored(android.content.Context context, AccountsDatabaseAdapter accountsDb, int changeType, long id, String extraXml) {
		Cursor c = accountsDb.fetchElement(id);
		if (c == null)
			return;
		EntityRef ref = CloudSync.lookupRecordInfo(context, id, "accounts");
		if (!c.isAfterLast())
			CloudSync.uploadIfTriggered(context, AccountsDatabaseAdapter.buildSyncXml(context, changeType, id, c.getShort(1), c.getLong(2), c.getShort(3), c.getString(4),
					c.getShort(5), c.getShort(6), c.getShort(7), c.getLong(18), c.getString(8), c.getString(9), c.getString(10), c.getLong(11), c.getLong(12),
					c.getLong(13), c.getString(14), c.getString(15), c.getString(16), c.getString(21), c.getLong(17), c.getString(19), c.getBlob(20), extraXml,
					ref.usrtc, ref.xid, AppGlobals.pid));
		c.close();
	}

	/** Saves the account and hands it back as the screen's result; false while the name is empty or taken. */
	private boolean store() {
		String name = nameEdit.getText().toString().trim();
		if (name.length() == 0 || accountsDb.nameExistsForOtherAccount(name, accountId)) {
			nameEdit.requestFocus();
			return false;
		}
		String number = GeneralFunctions.encryptAccount(numberEdit.getText().toString(), this);
		long id;
		if (accountId > 0) {
			// the fields this screen doesn't show (bank, description, colour, sync login ...) keep what the account holds
			Cursor c = accountsDb.fetchElement(accountId);
			if (c == null)
				return false;
			if (c.isAfterLast()) {
				c.close();
				return false;
			}
			accountsDb.updateAccount(accountId, accountType, currencyId, c.getShort(3), name, c.getShort(5), c.getShort(6), c.getShort(7), financeInstitution,
					c.getString(8), number, c.getString(10), c.getLong(11), c.getLong(12), c.getLong(13), c.getString(14), c.getString(15), c.getString(16),
					c.getString(21), c.getLong(17), false, c.getString(19), c.getBlob(20));
			c.close();
			id = accountId;
			GeneralFunctions.onAccountUpdated(id);
		} else {
			id = accountsDb.insertAccount(accountType, currencyId, (short) 1, name, null, null, null, 0L, "", number, "", 0L, 0L, 0L, "", "", "", "", 0L, "",
					null);
			if (id <= 0)
				return false;
			GeneralFunctions.onAccountInserted(this, id, accountType);
			saveOpeningBalance(id);
		}
		uploadStored(this, accountsDb, accountId > 0 ? 2 : 1, id, "");
		AppGlobals.accountsChanged = true;
		AppGlobals.accountListChanged = true;
		Intent result = new Intent();
		result.putExtra("mRowId", id);
		result.putExtra("selectedValue", name);
		result.putExtra("imgResorceID", AccountsDatabaseAdapter.getAccountIcon(accountType, (short) 0, financeInstitution));
		setResult(RESULT_OK, result);
		accountId = id;
		openingBalanceEdit.setVisibility(View.GONE);
		return true;
	}

	/** The opening balance is the statement's balance at the end of the day before the account opens. */
	private void saveOpeningBalance(long id) {
		String text = openingBalanceEdit.getText().toString();
		if (text.trim().length() == 0)
			return;
		double balance = GeneralFunctions.parseDoubleOrDefault(text.replace(',', '.'), 0);
		long day = GeneralFunctions.addDays(GeneralFunctions.startOfDay(GeneralFunctions.getCurrentTimeMillis()), -1);
		new BalanceStore(this).open(false).createBalance(true, id, GeneralFunctions.balancesKey(id), day, GeneralFunctions.toDateTimeNumber(day),
				balance, (short) 0, "");
		AppGlobals.balancesChanged = true;
	}
}
