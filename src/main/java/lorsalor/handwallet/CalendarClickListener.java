/*
 * A tap on the calendar control runs the activity's selectCalendar; the listener holds only the
 * activity.
 */
package lorsalor.handwallet;

import android.view.View;

class CalendarClickListener implements View.OnClickListener {
    private final HandWalletActivity activity;

    CalendarClickListener(HandWalletActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.selectCalendar();
    }
}
