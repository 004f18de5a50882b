package lorsalor.handwallet.info;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/** The month picked in the statement's date dialog is shown. */
class PaymentsMonthSetListener implements DatePickerDialog.OnDateSetListener {
	final PaymentsActivity activity;

	PaymentsMonthSetListener(PaymentsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		activity.setMonth(year, monthOfYear + 1);
	}
}
