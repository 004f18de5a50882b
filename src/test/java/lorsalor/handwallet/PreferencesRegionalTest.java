package lorsalor.handwallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.DialogPreference;
import android.preference.PreferenceManager;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AlternateCalendar;
import unnamed.AppGlobals;
import unnamed.Strings;

import java.util.Locale;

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

	// A language change (here Hebrew's locale code, on the right-to-left options) reloads the string table.
	@Test
	public void languageChangeReloadsTheStrings() {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("language", "iw").commit();
		AppGlobals.language = "iw";
		Strings.load(true, RuntimeEnvironment.getApplication());
		assertTrue(Strings.isLoaded("en"));
		PreferencesRTL screen = Robolectric.buildActivity(PreferencesRTL.class).setup().get();
		ListView list = screen.getListView();
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		ListView choices = ((AlertDialog) ((DialogPreference) list.getAdapter().getItem(0)).getDialog()).getListView();
		choices.performItemClick(choices.getAdapter().getView(1, null, choices), 1, 1);
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(1, AppGlobals.hebrewEncoding);
		assertEquals("he", Locale.getDefault().getLanguage());
		assertTrue(AppGlobals.reloadStrings);
		Strings.get(415);
		assertEquals(false, AppGlobals.reloadStrings);
		// The table now follows the Hebrew resources, whose texts come from the Hebrew language file.
		assertFalse(Strings.isLoaded("en"));
		assertTrue(Strings.isDbNeeded(RuntimeEnvironment.getApplication()));
	}

	// The date formats chosen on the date format screen (saved under their keys) show in the dates of each list.
	@Test
	public void dateFormatAppliesToShownDates() {
		long date = GeneralFunctions.dateToMillis(20, 2, 2024);
		android.content.SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		prefs.edit().putString("dateFormatActions", "3").putString("dateFormatPayments", "2").putString("dateSeparator", "-").commit();
		GeneralFunctions.loadPreferences(prefs);
		assertEquals("2024-03-20", GeneralFunctions.dateLong2String(date));
		assertEquals("03-20-2024", GeneralFunctions.formatDateWithPattern(date));
		assertEquals("20-03-2024", GeneralFunctions.dateLong2StringDetails(date));
	}
}
