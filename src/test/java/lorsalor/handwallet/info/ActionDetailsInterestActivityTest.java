/*
 * Checks that the interest editor opened from an action's screen starts its period on the action's
 * date, and that the rate and period it answers are saved with the action. The test builds both
 * screens itself: it opens the editor from the intent the action screen started, feeds the
 * editor's result back, and then records the action with ActionDetailsActivityTest.record.
 */
package lorsalor.handwallet.info;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.widget.Button;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import lorsalor.handwallet.R;
import unnamed.AccountsDatabaseAdapter;
import unnamed.DatabaseHelperHolder;

/** The interest of an action: its editor opens on the action's period and the action keeps what it answers. */
@RunWith(RobolectricTestRunner.class)
public class ActionDetailsInterestActivityTest {
	private final Application context = RuntimeEnvironment.getApplication();

	@Test
	public void interestPeriodStartsAtTheActionAndIsSavedWithIt() {
		// Starts from a reset database with a single bank account.
		unnamed.DataReset.reset();
		AccountsDatabaseAdapter accounts = new AccountsDatabaseAdapter(context);
		accounts.open();
		long bank = accounts.insertAccount((short) 2, 149L, (short) 1, "Bank", null, null, null, 0L, "", "12-345", "", 0L, 0L, 0L, "", "", "", "", 0L, "", null);

		ActionDetailsActivity a = ActionDetailsActivityTest.newAction(998);
		// setDate takes its month from 0, so this is 15 March 2024.
		a.setDate(2024, 2, 15);
		a.findViewById(R.id.ad_interest).performClick();
		ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
		// The editor is started for a result with request code 32.
		assertEquals(32, started.requestCode);
		ActionDetailsInterestActivity editor = Robolectric.buildActivity(ActionDetailsInterestActivity.class, started.intent).setup().get();
		((EditText) editor.findViewById(R.id.interest_percentage_edittext)).setText("3.5");
		// One press of the end-date plus button puts the end one day after the start.
		editor.findViewById(R.id.button_interest_enddate_plus).performClick();
		editor.findViewById(R.id.details_button_confirm).performClick();
		Intent answer = shadowOf(editor).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
		// Dividing by 10000 leaves the date as yyyymmdd, so the period runs from 20240315 to
		// 20240316.
		assertEquals(20240315L, answer.getLongExtra("l_interestStartDate", 0) / 10000);
		assertEquals(20240316L, answer.getLongExtra("l_interestEndDate", 0) / 10000);

		shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, answer);
		// Once the answer is back, the interest button shows the rate after a percent sign.
		assertEquals("% 3.5", ((Button) a.findViewById(R.id.ad_interest)).getText().toString());
		// Recording on the same date then stores one action_interests row with that rate and
		// period.
		ActionDetailsActivityTest.record(a, bank, "100", 6, 2024, 3, 15);
		assertEquals(1, DatabaseUtils.queryNumEntries(DatabaseHelperHolder.getHelper(context).getWritableDatabase(), "action_interests",
				"interestPercentage=3.5 and l_interestStartDate/10000=20240315 and l_interestEndDate/10000=20240316"));
	}
}
