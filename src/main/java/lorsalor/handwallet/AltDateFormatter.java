package lorsalor.handwallet;

import android.icu.util.Calendar;

import java.util.Date;

/** The Persian day of month of a date. */
class AltDateFormatter {
	final String day;

	AltDateFormatter(AltDateContext context, Date date) {
		context.calendar.setTime(date);
		day = Integer.toString(context.calendar.get(Calendar.DAY_OF_MONTH));
	}
}
