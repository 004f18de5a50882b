package lorsalor.handwallet;

import java.util.Calendar;

/** A day of the secondary (Hebrew) calendar of the month view. */
interface DateValue {
	/** The day of the Gregorian date of the calendar. */
	void setCalendar(Calendar calendar);

	/** Its day of month in the secondary calendar. */
	int getDay();

	/** The Gregorian date year, month (0-11), day. */
	void set(int year, int month, int day);

	/** A date set out of range is brought in range. */
	void normalize();

	long toMillis();
}
