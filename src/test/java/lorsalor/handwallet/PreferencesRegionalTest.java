package lorsalor.handwallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AlternateCalendar;
import unnamed.AppGlobals;

@RunWith(RobolectricTestRunner.class)
public class PreferencesRegionalTest {

	// The actions' other dates: ticking a calendar shows it beside the actions' dates, and it is kept.
	@Test
	public void otherDateOfTheActionsIsChosenAndKept() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreferencesOtherDates.class).putExtra("sendingScreen", 1);
		PreferencesOtherDates screen = Robolectric.buildActivity(PreferencesOtherDates.class, intent).setup().get();
		ListView list = screen.getListView();
		int date = AppGlobals.defaultDates[0];
		CheckBoxPreference row = (CheckBoxPreference) list.getAdapter().getItem(0);
		assertEquals(GeneralFunctions.otherDateTitle(date), row.getTitle().toString());

		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);

		assertTrue(AppGlobals.actionsDateOptions[date]);
		AppGlobals.actionsDateOptions[date] = false;
		GeneralFunctions.loadOtherDateSettings(screen, PreferenceManager.getDefaultSharedPreferences(screen));
		assertTrue(AppGlobals.actionsDateOptions[date]);
	}

	// The alternate (Persian) calendar: Nowruz 1403 is 20 March 2024, and month 13 rolls into the next year.
	@Test
	public void alternateCalendarConvertsBothWays() {
		AlternateCalendar date = new AlternateCalendar(2024, 3, 20);
		assertEquals(1403, date.getYear());
		assertEquals(1, date.getMonth());
		assertEquals(1, date.getDay());
		date.setDate(1402, 13, 1);
		assertEquals(1403, date.getYear());
		assertEquals(3, date.getGregorianMonth());
		assertEquals(20, date.getGregorianDay());
		assertEquals(29, GeneralFunctions.getHebrewMonthDays(12, 1402));
	}

	// The currency format chosen on the currency format screen (saved under its keys) shows in the amounts.
	@Test
	public void currencyFormatAppliesToAmounts() {
		android.content.SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		prefs.edit().putString("currencyThousandSeparator", ".").putString("currencyDecimalPointSeparator", ",").commit();
		GeneralFunctions.loadPreferences(prefs);
		assertEquals("1.234.567,89", GeneralFunctions.formatDecimal(2, 1234567.891));

		prefs.edit().putString("currencyThousandSeparator", "").commit();
		GeneralFunctions.loadPreferences(prefs);
		assertEquals("1234567,9", GeneralFunctions.formatDecimal(1, 1234567.891));
		assertEquals("-1234568", GeneralFunctions.formatDecimal(0, -1234567.891));
	}
}
