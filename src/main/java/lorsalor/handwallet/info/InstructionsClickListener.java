package lorsalor.handwallet.info;

import android.view.View;

import unnamed.AppGlobals;

/** A page marker row: the one at the top (id 1) shows the previous page of the month, the last one (id 2) the next. */
class InstructionsClickListener implements View.OnClickListener {
	final PaymentsAdapter adapter;

	InstructionsClickListener(PaymentsAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		int position = (Integer) v.getTag();
		if (AppGlobals.records == null || position < 0 || position >= AppGlobals.records.length || AppGlobals.records[position] == null)
			return;
		if (AppGlobals.records[position].id == 1L && AppGlobals.selectedPageOffset > 0)
			AppGlobals.selectedPageOffset--;
		else if (AppGlobals.records[position].id == 2L)
			AppGlobals.selectedPageOffset++;
		else
			return;
		PaymentsActivity.loadPayments(adapter.activity);
	}
}
