/*
 * Keeps one moment in an ICU HebrewCalendar, set from another Calendar's time or from a Gregorian
 * date, and reads back its Hebrew day of month or its milliseconds.
 */
package lorsalor.handwallet;

import android.icu.util.HebrewCalendar;

import java.util.Calendar;

/** A day of the Hebrew calendar. */
class DateValueImpl implements DateValue {
	private final HebrewCalendar hebrew = new HebrewCalendar();
	private final Calendar gregorian = Calendar.getInstance();

	public void setCalendar(Calendar calendar) {
		hebrew.setTimeInMillis(calendar.getTimeInMillis());
	}

	public int getDay() {
		return hebrew.get(HebrewCalendar.DAY_OF_MONTH);
	}

	public void set(int year, int month, int day) {
		// Clearing first zeroes the time-of-day fields, so the moment is midnight of that day
		// instead of carrying over the current time from getInstance.
		gregorian.clear();
		gregorian.set(year, month, day);
		hebrew.setTimeInMillis(gregorian.getTimeInMillis());
	}

	public void normalize() {
		// Reading the time computes it from the fields, even ones set out of range, and setting it
		// back recomputes every field into range.
		hebrew.setTimeInMillis(hebrew.getTimeInMillis());
	}

	public long toMillis() {
		return hebrew.getTimeInMillis();
	}
}
