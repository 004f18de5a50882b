/*
 * Opens the date picker of its DateFromToActivity whenever the view it is attached to is clicked.
 */
package lorsalor.handwallet;

import android.view.View;

class DateRangeClickListener implements android.view.View.OnClickListener {
    final DateFromToActivity activity;

    DateRangeClickListener(DateFromToActivity activity) {
        this.activity = activity ;
    }

    @Override
    public void onClick(View v) {
        DateFromToActivity.showDatePicker(this.activity);
    }
}
