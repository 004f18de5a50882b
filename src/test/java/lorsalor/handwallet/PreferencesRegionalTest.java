/*
 * Tests the regional settings: date format, currency separators, alternate dates, the Persian
 * calendar and a language change. The helpers click a row, idle the main looper so dialogs appear,
 * then answer the list or text dialog. The effect is checked through GeneralFunctions formatting
 * calls or the globals, usually again after reloading the preferences.
 */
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

	/**
	 * Clicks a row, idles the main looper, and returns the next started activity. For rows that
	 * only open a dialog this is null.
	 */
	private static Intent clickRow(android.app.Activity activity, int position) {
		ListView list = ((android.preference.PreferenceActivity) activity).getListView();
		list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(activity).getNextStartedActivity();
	}

	/**
	 * Opens the row's DialogPreference, then clicks item number choice in its list, passing choice
	 * as both position and id.
	 */
	private static void choose(android.preference.PreferenceActivity activity, int row, int choice) {
		clickRow(activity, row);
		ListView choices = ((AlertDialog) ((DialogPreference) activity.getListView().getAdapter().getItem(row)).getDialog()).getListView();
		choices.performItemClick(choices.getAdapter().getView(choice, null, choices), choice, choice);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Opens the row's EditTextPreference, sets the text and presses the positive button, which
	 * saves the value. An empty string is passed through as typed.
	 */
	private static void type(android.preference.PreferenceActivity activity, int row, String text) {
		clickRow(activity, row);
		android.preference.EditTextPreference pref = (android.preference.EditTextPreference) activity.getListView().getAdapter().getItem(row);
		pref.getEditText().setText(text);
		((AlertDialog) pref.getDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	// Options -> regional settings -> date format: the format and separator chosen show in the actions' dates.
	@Test
	public void dateFormatChosenShowsInTheDates() {
		OptionsActivity options = Robolectric.buildActivity(OptionsActivity.class).setup().get();
		// Row 0 of the options list opens the regional settings, and row 4 of that screen opens
		// the date format screen.
		Intent regional = clickRow(options, 0);
		PreferencesRegionalSettings settings = Robolectric.buildActivity(PreferencesRegionalSettings.class, regional).setup().get();
		Intent dateFormat = clickRow(settings, 4);
		assertEquals(PreferencesDateFormat.class.getName(), dateFormat.getComponent().getClassName());

		PreferencesDateFormat screen = Robolectric.buildActivity(PreferencesDateFormat.class, dateFormat).setup().get();
		// Choice 2 in row 3 and choice 1 in row 7 together make the year-month-day format with a
		// dash, as the row 3 summary confirms.
		choose(screen, 3, 2);
		choose(screen, 7, 1);
		// The month is counted from zero here, so (20, 2, 2024) is 20 March and formats as
		// 2024-03-20.
		long date = GeneralFunctions.dateToMillis(20, 2, 2024);
		assertEquals("2024-03-20", GeneralFunctions.dateLong2String(date));
		assertEquals("yyyy-mm-dd", ((DialogPreference) screen.getListView().getAdapter().getItem(3)).getSummary().toString());

		// kept: read again at the next start
		GeneralFunctions.loadPreferences(PreferenceManager.getDefaultSharedPreferences(screen));
		assertEquals("2024-03-20", GeneralFunctions.dateLong2String(date));
	}

	// The currency format screen: the thousands and decimal separators typed show in the amounts.
	@Test
	public void currencyFormatShowsInTheAmounts() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreferencesCurrencyFormat.class).putExtra("sendingScreen", 0);
		PreferencesCurrencyFormat screen = Robolectric.buildActivity(PreferencesCurrencyFormat.class, intent).setup().get();
		// Row 1 takes the thousands separator and row 2 the decimal separator.
		type(screen, 1, ".");
		type(screen, 2, ",");
		// 1234567.891 with two decimals rounds to .89 and is grouped as 1.234.567,89. The
		// abbreviated form of 1234.50 drops the trailing zero and gives 1.234,5.
		assertEquals("1.234.567,89", GeneralFunctions.formatDecimal(2, 1234567.891));
		assertEquals("1.234,5", GeneralFunctions.formatAbbreviated(1234.50, 2, true));

		// An empty thousands separator removes grouping. With one decimal, .891 rounds to ,9. With
		// no decimals, -1234567.891 rounds to -1234568 and keeps its sign.
		type(screen, 1, "");
		assertEquals("1234567,9", GeneralFunctions.formatDecimal(1, 1234567.891));
		assertEquals("-1234568", GeneralFunctions.formatDecimal(0, -1234567.891));
	}

	// The actions' other dates: ticking a calendar shows it beside the actions' dates, and it is kept.
	@Test
	public void otherDateOfTheActionsIsChosenAndKept() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreferencesOtherDates.class).putExtra("sendingScreen", 1);
		PreferencesOtherDates screen = Robolectric.buildActivity(PreferencesOtherDates.class, intent).setup().get();
		ListView list = screen.getListView();
		// The first row belongs to the first calendar in defaultDates, and its title comes from
		// otherDateTitle for that calendar.
		int date = AppGlobals.defaultDates[0];
		CheckBoxPreference row = (CheckBoxPreference) list.getAdapter().getItem(0);
		assertEquals(GeneralFunctions.otherDateTitle(date), row.getTitle().toString());

		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);

		// The click sets the flag. Clearing it and running loadOtherDateSettings restores it from
		// the stored preferences.
		assertTrue(AppGlobals.actionsDateOptions[date]);
		AppGlobals.actionsDateOptions[date] = false;
		GeneralFunctions.loadOtherDateSettings(screen, PreferenceManager.getDefaultSharedPreferences(screen));
		assertTrue(AppGlobals.actionsDateOptions[date]);
	}

	// The alternate (Persian) calendar: Nowruz 1403 is 20 March 2024, and month 13 rolls into the next year.
	@Test
	public void alternateCalendarConvertsBothWays() {
		// This constructor counts months from 1, so (2024, 3, 20) is 20 March and converts to
		// 1403/1/1.
		AlternateCalendar date = new AlternateCalendar(2024, 3, 20);
		assertEquals(1403, date.getYear());
		assertEquals(1, date.getMonth());
		assertEquals(1, date.getDay());
		// Month 13 of 1402 is normalised to month 1 of 1403, which maps back to 20 March.
		date.setDate(1402, 13, 1);
		assertEquals(1403, date.getYear());
		assertEquals(3, date.getGregorianMonth());
		assertEquals(20, date.getGregorianDay());
		assertEquals(29, GeneralFunctions.getHebrewMonthDays(12, 1402));
	}

	// A language change (here Hebrew's locale code, on the right-to-left options) reloads the string table.
	@Test
	public void languageChangeReloadsTheStrings() {
		// iw is stored both in the preferences and in the global before the load. After this load
		// the table holds English text.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("language", "iw").commit();
		AppGlobals.language = "iw";
		Strings.load(true, RuntimeEnvironment.getApplication());
		assertTrue(Strings.isLoaded("en"));
		PreferencesRTL screen = Robolectric.buildActivity(PreferencesRTL.class).setup().get();
		ListView list = screen.getListView();
		// Row 0 opens a list dialog, and choice 1 sets hebrewEncoding to 1 and makes he the
		// default locale language.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		ListView choices = ((AlertDialog) ((DialogPreference) list.getAdapter().getItem(0)).getDialog()).getListView();
		choices.performItemClick(choices.getAdapter().getView(1, null, choices), 1, 1);
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(1, AppGlobals.hebrewEncoding);
		assertEquals("he", Locale.getDefault().getLanguage());
		// The change only marks the table for reload. The next Strings.get call does the reload
		// and clears the flag.
		assertTrue(AppGlobals.reloadStrings);
		Strings.get(415);
		assertEquals(false, AppGlobals.reloadStrings);
		// The table now follows the Hebrew resources, whose texts come from the Hebrew language file.
		assertFalse(Strings.isLoaded("en"));
		assertTrue(Strings.isDbNeeded(RuntimeEnvironment.getApplication()));
	}
}
