package lorsalor.handwallet.info;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import java.util.ArrayList;

import lorsalor.handwallet.GeneralFunctions;
import lorsalor.handwallet.HWButton;
import lorsalor.handwallet.R;

import unnamed.AccountsDatabaseAdapter;
import unnamed.AppGlobals;
import unnamed.CreditCardPolicyAdapter;
import unnamed.PaymentsAdapter;

/**
 * A card's billing policy (accounts_ccrules): the account its charges go to, the policy type (1
 * none, 2 monthly, 3 odd months, 4 even months, 5 each purchase's own day), the billing day and
 * the months of credit after it. Saving charges the card's payments again under the new policy
 * (PaymentRecorder): on the billing day a row in the card and one in the paying account hold the
 * period's total. Extra "_id" names the card.
 */
public class AccountDetailsCreditCardPolicyActivity extends Activity {
	static final int ACCOUNT_DIALOG = 1;

	private long cardId;
	private long bankId;
	private short policyType = 2;
	private AccountsDatabaseAdapter accountsDb;
	private CreditCardPolicyAdapter policies;
	private final ArrayList<Long> bankIds = new ArrayList<Long>();
	private final ArrayList<String> bankNames = new ArrayList<String>();

	private Button bankButton;
	private Button typeButton;
	private EditText dayEdit;
	private EditText monthsEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GeneralFunctions.initGlobalsIfNeeded("AccountDetailsCreditCardPolicyActivity.onCreate", this, getBaseContext());
		setContentView(R.layout.account_cc_policy);
		cardId = getIntent().getLongExtra("_id", 0);
		accountsDb = new AccountsDatabaseAdapter(this).openWritable();
		policies = new CreditCardPolicyAdapter(this).open(false);

		bankButton = (Button) findViewById(R.id.cc_account);
		bankButton.setOnClickListener(new CreditCardPolicyDialogListener(this));
		typeButton = (Button) findViewById(R.id.cc_policy_type);
		typeButton.setOnClickListener(new CreditCardPolicyClickListener(this));
		dayEdit = (EditText) findViewById(R.id.cc_balance_day);
		monthsEdit = (EditText) findViewById(R.id.cc_extra_months);
		HWButton confirm = (HWButton) findViewById(R.id.details_button_confirm);
		HWButton cancel = (HWButton) findViewById(R.id.details_button_cancel);
		confirm.setOnClickListener(new AccountCreditCardPolicyClickListener(this));
		cancel.setOnClickListener(new AccountDetailsCreditCardPolicyClickListener(this));
		GeneralFunctions.setButtonLabels(confirm, cancel, null);
		findViewById(R.id.cc_gaps).setOnClickListener(new CreditCardGapsClickListener(this));

		Cursor c = accountsDb.fetchAllSorted();
		if (c != null) {
			for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
				long id = c.getLong(c.getColumnIndexOrThrow("_id"));
				if (id != cardId) {
					bankIds.add(id);
					bankNames.add(c.getString(c.getColumnIndexOrThrow("accountName")));
				}
			}
			c.close();
		}
		short day = 1;
		short months = 0;
		c = policies.getByAccountId(cardId);
		if (c != null) {
			if (!c.isAfterLast()) {
				bankId = c.getLong(c.getColumnIndexOrThrow("creditCardBalanceAccountID"));
				policyType = c.getShort(c.getColumnIndexOrThrow("creditCardPolicyTypeID"));
				day = c.getShort(c.getColumnIndexOrThrow("balanceDay"));
				months = c.getShort(c.getColumnIndexOrThrow("ccExtraCreditMonths"));
			}
			c.close();
		}
		if (bankId <= 0 && !bankIds.isEmpty())
			bankId = bankIds.get(0);
		dayEdit.setText(Short.toString(day));
		monthsEdit.setText(Short.toString(months));
		refresh();
	}

	private void refresh() {
		bankButton.setText(bankId > 0 ? accountsDb.findAccountName(bankId) : "");
		typeButton.setText(Short.toString(policyType));
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		if (id == ACCOUNT_DIALOG)
			return new AlertDialog.Builder(this).setItems(bankNames.toArray(new String[0]), new CreditCardAccountPickListener(this)).create();
		return null;
	}

	void pickAccount(int which) {
		if (which >= 0 && which < bankIds.size()) {
			bankId = bankIds.get(which);
			refresh();
		}
	}

	// ---- the helpers' entry points

	/** The paying account can be changed while there is a card and another account. */
	static boolean isEditable(AccountDetailsCreditCardPolicyActivity a) {
		return a.cardId > 0 && !a.bankIds.isEmpty();
	}

	/** The next policy type (after 5 comes 1). */
	static void onPolicyButtonClick(AccountDetailsCreditCardPolicyActivity a) {
		a.policyType = (short) (a.policyType % 5 + 1);
		a.refresh();
	}

	static void onSaveClick(AccountDetailsCreditCardPolicyActivity a) {
		a.save();
		a.setResult(RESULT_OK);
		a.finish();
	}

	/** Cancel: the policy stays as it was. */
	static void onButtonClicked(AccountDetailsCreditCardPolicyActivity a) {
		a.setResult(RESULT_CANCELED);
		a.finish();
	}

	private void save() {
		if (cardId <= 0 || bankId <= 0)
			return;
		short day = (short) Math.max(1, Math.min(31, GeneralFunctions.parseIntOr(dayEdit.getText().toString(), 1)));
		short months = (short) Math.max(0, GeneralFunctions.parseIntOr(monthsEdit.getText().toString(), 0));
		policies.deleteByAccountId(cardId);
		policies.insert(cardId, 0L, bankId, policyType, day, (short) 1, months, (short) 0, day, (short) 0, (short) 0, 0.0, (short) 0, (short) 0,
				(short) 0, 0.0, 0L, 0.0, (short) 0, 0.0, 0.0, "", (short) 0, (short) 0, 0L, "", 0L);
		// the card's record takes its policy to the workgroup
		AccountDetailsActivity.uploadStored(this, accountsDb, 2, cardId, "<policiesChange>1</policiesChange><ccPolicies>" + CreditCardPolicyAdapter.buildPolicyXml(this,
				0L, bankId, policyType, day, (short) 1, months, (short) 0, day, (short) 0, (short) 0, 0.0, (short) 0, (short) 0, (short) 0, 0.0, 0L, 0.0,
				(short) 0, 0.0, 0.0, "", (short) 0, (short) 0, 0L, "", 0L) + "</ccPolicies>");
		chargeAgain(this, cardId);
		AppGlobals.paymentsChanged = true;
	}

	/**
	 * The card's charges are made again under its policy: the old ones (its sourceID 4 rows and
	 * their twins in the paying accounts) go, then every payment of the card is charged anew.
	 */
	static void chargeAgain(android.content.Context context, long cardId) {
		AccountsDatabaseAdapter accountsDb = new AccountsDatabaseAdapter(context).openWritable();
		PaymentsAdapter paymentsDb = new PaymentsAdapter(context).open(false);
		String cardTable = GeneralFunctions.paymentsTableName(cardId);
		paymentsDb.createPaymentTable(cardTable);
		Cursor c = paymentsDb.db.query(cardTable, new String[] { "linkedAccount", "linkedPayment" }, "sourceID=4", null, null, null, null);
		for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
			String bankTable = GeneralFunctions.paymentsTableName(c.getLong(0));
			paymentsDb.createPaymentTable(bankTable);
			GeneralFunctions.safeDelete(paymentsDb.db, bankTable, "_id=? and sourceID=4", new String[] { Long.toString(c.getLong(1)) });
		}
		c.close();
		GeneralFunctions.safeDelete(paymentsDb.db, cardTable, "sourceID=4", null);
		new PaymentRecorder().recalculateAllPayments(Boolean.FALSE, cardId, 0L, accountsDb, paymentsDb, context, null, 0, 100, -1, -1, false);
		GeneralFunctions.clearPeriodBalances();
	}

	/** The days the card's charges are not made (PaymentGapActivity). */
	void openGaps() {
		android.content.Intent intent = new android.content.Intent(this, PaymentGapActivity.class);
		intent.putExtra("_id", cardId);
		startActivity(intent);
	}
}
