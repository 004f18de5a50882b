/*
 * Moves the calendar picker forward one month and redraws it.
 */
package lorsalor.handwallet;

import android.view.View;

import java.util.Calendar;

/** Shows the next month. */
class NextMonthClickListener implements View.OnClickListener {
	final CalendarPickerView picker;

	NextMonthClickListener(CalendarPickerView picker) {
		this.picker = picker;
	}

	public void onClick(View view) {
		Calendar date = picker.getCalendarView().getDisplayDate();
		// Calendar.add carries into the year, so a December display date moves to January of the
		// next year.
		date.add(Calendar.MONTH, 1);
		picker.getCalendarView().setDisplayDate(date);
		picker.refresh();
	}
}
