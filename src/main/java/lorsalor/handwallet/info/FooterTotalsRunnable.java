package lorsalor.handwallet.info;

/** After a row's footer got its period totals, the list measures its rows again. */
class FooterTotalsRunnable implements Runnable {
	final ActionRowAdapter adapter;

	FooterTotalsRunnable(ActionRowAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void run() {
		if (!adapter.activity.isFinishing())
			adapter.activity.getListView().requestLayout();
	}
}
