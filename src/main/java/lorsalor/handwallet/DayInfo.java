package lorsalor.handwallet;

import java.util.Calendar;

/** A day asked about by BusinessDays.isDayOff. */
class DayInfo {
	Calendar date;
	boolean checkHolidays;

	void setDate(Calendar date) {
		this.date = date;
	}

	void setCheckHolidays(boolean checkHolidays) {
		this.checkHolidays = checkHolidays;
	}
}
