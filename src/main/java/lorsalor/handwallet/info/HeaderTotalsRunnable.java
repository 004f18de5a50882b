package lorsalor.handwallet.info;

/** After a row's header got its period totals, the list measures its rows again. */
class HeaderTotalsRunnable implements Runnable {
	final ActionRowAdapter adapter;

	HeaderTotalsRunnable(ActionRowAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void run() {
		if (!adapter.activity.isFinishing())
			adapter.activity.getListView().requestLayout();
	}
}
