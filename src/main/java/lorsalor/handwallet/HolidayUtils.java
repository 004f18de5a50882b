package lorsalor.handwallet;

import android.icu.util.HebrewCalendar;

/**
 * The holidays a card's payment date is moved past (holiday system 376, Israel): the festival
 * days of the Hebrew calendar, Independence Day, and the Jewish New Year, Atonement, Tabernacles,
 * Passover and Pentecost days on which banks are closed.
 */
public class HolidayUtils {

	public static boolean isHoliday(long millis) {
		HebrewCalendar hebrew = new HebrewCalendar();
		hebrew.setTimeInMillis(millis);
		int month = hebrew.get(HebrewCalendar.MONTH);
		int day = hebrew.get(HebrewCalendar.DAY_OF_MONTH);
		switch (month) {
		case HebrewCalendar.TISHRI:
			return day == 1 || day == 2 || day == 10 || day == 15 || day == 22;
		case HebrewCalendar.NISAN:
			return day == 15 || day == 21;
		case HebrewCalendar.IYAR:
			int dow = hebrew.get(HebrewCalendar.DAY_OF_WEEK);
			if (day == 5)
				return dow != HebrewCalendar.FRIDAY && dow != HebrewCalendar.SATURDAY && dow != HebrewCalendar.MONDAY;
			return (dow == HebrewCalendar.THURSDAY && (day == 3 || day == 4)) || (dow == HebrewCalendar.TUESDAY && day == 6);
		case HebrewCalendar.SIVAN:
			return day == 6;
		default:
			return false;
		}
	}
	/** The holiday of that day for the country (376 the only one kept), as its Hebrew calendar date; "" on other days. */
	public static String getHolidayText(long millis, int country, String separator) {
		if (country != 376 || !isHoliday(millis))
			return "";
		android.icu.text.DateFormat format = android.icu.text.DateFormat.getPatternInstance(new HebrewCalendar(), "d MMMM", java.util.Locale.getDefault());
		return format.format(new java.util.Date(millis));
	}

	/** The holidays of a day row in the app's holiday country (AppGlobals.holidayCountry). */
	public static String formatHolidayNames(long millis, String datePattern, String separator) {
		return getHolidayText(millis, unnamed.AppGlobals.holidayCountry, separator);
	}
}
