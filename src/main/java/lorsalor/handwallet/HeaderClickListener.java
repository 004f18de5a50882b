package lorsalor.handwallet;

import android.view.View;

/** The grid's title button: the next grouping (day, week, month, quarter, half year, year, then day again). */
class HeaderClickListener implements View.OnClickListener {
	private final AnalystGridAdapter adapter;

	HeaderClickListener(AnalystGridAdapter adapter) {
		this.adapter = adapter;
	}

	public void onClick(View v) {
		AnalystGridAdapter.nextMode(adapter);
	}
}
