package lorsalor.handwallet;

import unnamed.OnRectChanged;

/** A row of the Analyst's grid was scrolled sideways: every row takes the same offset. */
class GridCellListener implements OnRectChanged {
	private final AnalystGridAdapter adapter;

	GridCellListener(AnalystGridAdapter adapter, Analyst analyst) {
		this.adapter = adapter;
	}

	public void onChanged(int left, int top, int right, int bottom) {
		AnalystGridAdapter.setScrollX(adapter, left);
		adapter.refreshScroll();
	}
}
