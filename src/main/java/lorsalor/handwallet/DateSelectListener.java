package lorsalor.handwallet;

import java.util.Calendar;

/** Told the day tapped in a CalendarNumbersView. */
interface DateSelectListener {
	void onDateSelected(Calendar date);
}
