package lorsalor.handwallet.info;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import lorsalor.handwallet.R;

import unnamed.AccountsDatabaseAdapter;

/** Actions recorded on the action screen, for the tests of other packages. */
public class RecordedActions {

	public static long newBank(Context context) {
		return newBank(context, 149L);
	}

	/** A bank account in the currency. */
	public static long newBank(Context context, long currency) {
		AccountsDatabaseAdapter accounts = new AccountsDatabaseAdapter(context);
		accounts.open();
		return accounts.insertAccount((short) 2, currency, (short) 1, "Bank", null, null, null, 0L, "", "", "", 0L, 0L, 0L, "", "", "", "", 0L, "", null);
	}

	/** The account form filled in: name, type steps from bank (2), currency 149. */
	public static AccountDetailsActivity form(Class<? extends AccountDetailsActivity> type, String name, int typeSteps) {
		AccountDetailsActivity screen = Robolectric.buildActivity(type).setup().get();
		((EditText) screen.findViewById(R.id.account_name)).setText(name);
		for (int i = 0; i < typeSteps; i++)
			screen.findViewById(R.id.account_type).performClick();
		screen.findViewById(R.id.account_currency).performClick();
		int[] currencies = screen.getResources().getIntArray(R.array.currenciesIDs);
		int position = 0;
		while (currencies[position] != 149)
			position++;
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(position);
		return screen;
	}

	/** An expense (kind 998) or income (999) of the amount in the category on the day (month 1-12). */
	public static void record(long kind, long account, String amount, long category, int year, int month, int day) {
		ActionDetailsActivityTest.record(ActionDetailsActivityTest.newAction(kind), account, amount, category, year, month, day);
	}

	/** The action opened on the action screen gets the new amount. */
	public static void change(Context context, long id, String amount) {
		ActionDetailsActivity a = Robolectric.buildActivity(ActionDetailsActivity.class, new Intent(context, ActionDetailsActivity.class).putExtra("_id", id)).setup().get();
		((EditText) a.findViewById(R.id.ad_amount)).setText(amount);
		a.findViewById(R.id.details_button_confirm).performClick();
	}

	/** The action deleted from the actions list's row menu. */
	public static void delete(long id) {
		ActionsActivity.deleteAction(Robolectric.buildActivity(ActionsActivity.class).setup().get(), id);
	}

	/** The period-total rows (the header of each month's first row), as the list shows them once computed. */
	public static String periodTotals(ListView list) throws InterruptedException {
		String shown = "\u03a3 ...";
		for (int wait = 0; shown.contains("\u03a3 ...") && wait < 100; wait++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			shadowOf(list).populateItems();
			shown = "";
			for (int i = 0; i < list.getChildCount(); i++) {
				ViewGroup row = list.getChildAt(i).findViewById(R.id.inner_total_linearlayout);
				if (row != null)
					shown += ((TextView) row.getChildAt(0)).getText() + " ";
			}
		}
		return shown.trim();
	}

	/** The amounts the list's rows show, newest first. */
	public static String amounts(ListView rows) {
		shadowOf(rows).populateItems();
		String shown = "";
		for (int i = 0; i < rows.getChildCount(); i++)
			shown += ((TextView) rows.getChildAt(i).findViewById(R.id.action_amount)).getText() + " ";
		return shown.trim();
	}
}
