/*
 * Drives the finance details screen through Robolectric: it opens with a type and group extra,
 * stores a value on a day forty date steps back and another on today, then checks that the day
 * before today still shows the older value, that the range label reports the change between them
 * and that confirming returns the saved row's id.
 */
package lorsalor.handwallet.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import lorsalor.handwallet.R;

/** A finance row with its entries by date, as the list picker's "new" row opens it. */
@RunWith(RobolectricTestRunner.class)
public class FinanceDetailsActivityTest {

	@Test
	public void entriesByDateGiveTheValueOfADayAndTheRangesChange() {
		unnamed.DataReset.reset();
		// Both extras are on the intent before setup runs, so the screen's creation already sees
		// the type, passed as a short, and the group.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FinanceDetailsActivity.class).putExtra("financeType", (short) 3)
				.putExtra("financeGroup", 376L);
		FinanceDetailsActivity screen = Robolectric.buildActivity(FinanceDetailsActivity.class, intent).setup().get();
		((EditText) screen.findViewById(R.id.finance_name)).setText("Index");
		EditText value = (EditText) screen.findViewById(R.id.finance_value);

		// 2 forty days ago (before the range), 2.5 today.
		for (int i = 0; i < 40; i++)
			screen.findViewById(R.id.finance_date_minus).performClick();
		value.setText("2");
		screen.findViewById(R.id.finance_value_set).performClick();
		for (int i = 0; i < 40; i++)
			screen.findViewById(R.id.finance_date_plus).performClick();
		value.setText("2.5");
		screen.findViewById(R.id.finance_value_set).performClick();

		// The day before today still has the earlier entry's value.
		screen.findViewById(R.id.finance_date_minus).performClick();
		// Commas become points before parsing, so the shown value reads the same under either
		// decimal separator.
		assertEquals(2, Double.parseDouble(value.getText().toString().replace(',', '.')), 0.0001);
		String range = ((TextView) screen.findViewById(R.id.finance_range)).getText().toString();
		// The range label ends with the change 2.5 - 2 = 0.5, printed to four decimals with either
		// separator.
		assertTrue(range, range.endsWith("(0.5000)") || range.endsWith("(0,5000)"));

		screen.findViewById(R.id.details_button_confirm).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertTrue(shadowOf(screen).getResultIntent().getLongExtra("mRowId", 0) > 0);
	}
}
