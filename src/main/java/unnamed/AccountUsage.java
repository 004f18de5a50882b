package unnamed;

import android.content.Context;

/** Whether an account may be deleted: no action is recorded on it and no card is charged to it. */
public class AccountUsage {

	public static boolean isUsedInTransactions(Context context, long accountId) {
		ActionDatabaseAdapter actions = new ActionDatabaseAdapter(context);
		actions.openReadable();
		return actions.existsWithAccountID(accountId);
	}

	/** A credit card's policies charge it to this account. */
	public static boolean isUsedInOtherRecords(Context context, long accountId) {
		CreditCardPolicyAdapter policies = new CreditCardPolicyAdapter(context);
		policies.open(true);
		return policies.existsForCreditCardAccount(accountId);
	}
}
