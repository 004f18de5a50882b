/*
 * Copies a date chosen in a DatePickerDialog into the activity as a year, a zero-based month and a
 * day. From these it derives a numeric date key and a millisecond date, then refreshes the date
 * text.
 */
package lorsalor.handwallet.info;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import lorsalor.handwallet.GeneralFunctions;

class PaymentsBalanceDetailsDateSetListener implements DatePickerDialog.OnDateSetListener {

    final PaymentsBalanceDetailsActivity activity;

    PaymentsBalanceDetailsDateSetListener(PaymentsBalanceDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        PaymentsBalanceDetailsActivity.setYear(activity, year);
        // monthOfYear is stored zero-based, exactly as DatePicker supplies it; only the key below
        // adds 1.
        PaymentsBalanceDetailsActivity.setMonth(activity, monthOfYear);
        PaymentsBalanceDetailsActivity.setDay(activity, dayOfMonth);
        // date key in the form yyyyMMdd0000
        PaymentsBalanceDetailsActivity.setDateTime(activity, PaymentsBalanceDetailsActivity.getYear(activity) * 100000000L
                + (PaymentsBalanceDetailsActivity.getMonth(activity) + 1) * 1000000
                + PaymentsBalanceDetailsActivity.getDay(activity) * 10000);
        // dateToMillis is called with day, month and year in that order, and receives the
        // zero-based month unchanged.
        PaymentsBalanceDetailsActivity.setDate(activity, GeneralFunctions.dateToMillis(PaymentsBalanceDetailsActivity.getDay(activity),
                PaymentsBalanceDetailsActivity.getMonth(activity),
                PaymentsBalanceDetailsActivity.getYear(activity)));
        PaymentsBalanceDetailsActivity.refreshDateText(activity);
    }
}
