package lorsalor.handwallet;

import android.icu.util.IslamicCalendar;

/** The Islamic (Hijri, arithmetical) date of a moment. */
class IslamicDateCalc {
	/** {year, month (1-12), day} of the moment in the Hijri calendar. */
	static int[] fromMillis(long millis) {
		IslamicCalendar calendar = new IslamicCalendar();
		calendar.setCalculationType(IslamicCalendar.CalculationType.ISLAMIC_CIVIL);
		calendar.setTimeInMillis(millis);
		return new int[] {calendar.get(IslamicCalendar.YEAR), calendar.get(IslamicCalendar.MONTH) + 1,
			calendar.get(IslamicCalendar.DAY_OF_MONTH)};
	}
}
