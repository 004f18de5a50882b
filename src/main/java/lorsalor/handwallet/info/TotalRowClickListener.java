package lorsalor.handwallet.info;

import android.view.View;

import lorsalor.handwallet.R;
import unnamed.LongRange;

/** A tap on a month's totals row lists only the actions of that period. */
class TotalRowClickListener implements View.OnClickListener {
	final ActionRowAdapter adapter;

	TotalRowClickListener(ActionRowAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
		View row = view.findViewById(R.id.inner_total_linearlayout);
		Object tag = row == null ? null : row.getTag();
		if (tag instanceof LongRange)
			ActionsActivity.showPeriod(adapter.activity, ((LongRange) tag).start, ((LongRange) tag).end);
	}
}
