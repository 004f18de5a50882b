/*
 * Moves the picker's calendar view to the month the slider selects and refreshes its caption,
 * unless the picker has switched the listener off.
 */
package lorsalor.handwallet;

import android.widget.SeekBar;

import java.util.Calendar;

import unnamed.AppGlobals;

/** The slider picks the month shown: one step a month, 120 steps before the base month. */
class CalendarSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final CalendarPickerView picker;

	CalendarSeekBarListener(CalendarPickerView picker) {
		this.picker = picker;
	}

	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (!picker.seekListenerEnabled)
			return;
		// Months are counted from year zero: base year 2024, month 5 and progress 118 give 24291,
		// which is year 2024, month 3.
		int months = AppGlobals.baseYear * 12 + AppGlobals.baseMonth + progress - 120;
		Calendar date = picker.getCalendarView().getDisplayDate();
		// The day is set to 1 first, so switching to a shorter month cannot roll the date over
		// into the next month.
		date.set(Calendar.DAY_OF_MONTH, 1);
		date.set(Calendar.YEAR, months / 12);
		date.set(Calendar.MONTH, months % 12);
		picker.getCalendarView().setDisplayDate(date);
		picker.updateCaption();
	}

	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
