/*
 * Stores a date picked in the DateSlider as a month and a year on the activity, then refreshes the
 * month display.
 */
package lorsalor.handwallet.info;

import com.googlecode.android.widgets.DateSlider.DateSlider;

import java.util.Calendar;

class ActionDetailsDateSetListener implements DateSlider.OnDateSetListener {

    final ActionDetailsActivity activity;

    ActionDetailsDateSetListener(ActionDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(DateSlider view, Calendar selectedDate) {
        // Calendar.MONTH is zero-based, so adding 1 stores the third month as 3 rather than 2.
        ActionDetailsActivity.setMonth(activity, selectedDate.get(Calendar.MONTH) + 1);
        ActionDetailsActivity.setYear(activity, selectedDate.get(Calendar.YEAR));
        ActionDetailsActivity.updateMonthDisplay(activity);
    }
}
