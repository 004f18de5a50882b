package lorsalor.handwallet;

import java.util.Calendar;

import unnamed.AppGlobals;

/**
 * Working days of the banks: in Israel (country 376) Friday and Saturday are days off, elsewhere
 * Saturday and Sunday. No holiday calendar is kept, so checkHolidays adds no days.
 */
class BusinessDays {

	static boolean isDayOff(DayInfo day) {
		if (day == null || day.date == null)
			return false;
		int weekDay = day.date.get(Calendar.DAY_OF_WEEK);
		if (weekDay == Calendar.SATURDAY)
			return true;
		if (AppGlobals.countryId == 376L)
			return weekDay == Calendar.FRIDAY;
		return weekDay == Calendar.SUNDAY;
	}
}
