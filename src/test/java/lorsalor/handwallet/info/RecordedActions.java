package lorsalor.handwallet.info;

import android.content.Context;

import unnamed.AccountsDatabaseAdapter;

/** Actions recorded on the action screen, for the tests of other packages. */
public class RecordedActions {

	public static long newBank(Context context) {
		AccountsDatabaseAdapter accounts = new AccountsDatabaseAdapter(context);
		accounts.open();
		return accounts.insertAccount((short) 2, 149L, (short) 1, "Bank", null, null, null, 0L, "", "", "", 0L, 0L, 0L, "", "", "", "", 0L, "", null);
	}

	/** An expense (kind 998) or income (999) of the amount in the category on the day (month 1-12). */
	public static void record(long kind, long account, String amount, long category, int year, int month, int day) {
		ActionDetailsActivityTest.record(ActionDetailsActivityTest.newAction(kind), account, amount, category, year, month, day);
	}
}
