package unnamed;

import android.icu.util.Calendar;
import android.icu.util.ULocale;

/**
 * A date in the app's alternate (Persian, solar) calendar, used when calendarType is 1. Months
 * are 1-based; a date set out of range rolls over (month 13 is month 1 of the next year).
 */
public class AlternateCalendar {
	private final Calendar calendar = Calendar.getInstance(new ULocale("fa_IR@calendar=persian"));
	private final java.util.Calendar gregorian = java.util.Calendar.getInstance();

	/** Today. */
	public AlternateCalendar() {
	}

	/** The Gregorian date year, month (1-12), day. */
	public AlternateCalendar(int year, int month, int day) {
		setGregorianDate(year, month, day);
	}

	public void setDate(int year, int month, int day) {
		calendar.clear();
		calendar.set(year, month - 1, day);
	}

	public void setDateRaw(int year, int month, int day) {
		setDate(year, month, day);
	}

	public void set(int year, int month, int day) {
		setDate(year, month, day);
	}

	public void setGregorianDate(int year, int month, int day) {
		gregorian.clear();
		gregorian.set(year, month - 1, day);
		calendar.setTimeInMillis(gregorian.getTimeInMillis());
	}

	public void setTimeInMillis(long millis) {
		calendar.setTimeInMillis(millis);
	}

	public void setMillis(long millis) {
		setTimeInMillis(millis);
	}

	public long getTimeInMillis() {
		return calendar.getTimeInMillis();
	}

	public long getMillis() {
		return getTimeInMillis();
	}

	public long toMillis() {
		return getTimeInMillis();
	}

	public void previousDay() {
		calendar.add(Calendar.DAY_OF_MONTH, -1);
	}

	/** The last millisecond of the day. */
	public void toEndOfDay() {
		calendar.set(Calendar.HOUR_OF_DAY, 23);
		calendar.set(Calendar.MINUTE, 59);
		calendar.set(Calendar.SECOND, 59);
		calendar.set(Calendar.MILLISECOND, 999);
	}

	/** The last day of the month. */
	public void adjustToLastDay() {
		calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
	}

	public int getYear() {
		return calendar.get(Calendar.YEAR);
	}

	public int getMonth() {
		return calendar.get(Calendar.MONTH) + 1;
	}

	public int getDay() {
		return calendar.get(Calendar.DAY_OF_MONTH);
	}

	public int getGregorianYear() {
		gregorian.setTimeInMillis(calendar.getTimeInMillis());
		return gregorian.get(java.util.Calendar.YEAR);
	}

	public int getGregorianMonth() {
		gregorian.setTimeInMillis(calendar.getTimeInMillis());
		return gregorian.get(java.util.Calendar.MONTH) + 1;
	}

	public int getGregorianDay() {
		gregorian.setTimeInMillis(calendar.getTimeInMillis());
		return gregorian.get(java.util.Calendar.DAY_OF_MONTH);
	}

	/** Days in month (1-12) of year. */
	public static int daysInMonth(int month, int year) {
		AlternateCalendar date = new AlternateCalendar();
		date.setDate(year, month, 1);
		return date.calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
	}
}
