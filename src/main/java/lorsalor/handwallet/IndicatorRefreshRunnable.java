package lorsalor.handwallet;

/** Shows the changes indicators on the main thread (posted by the sync threads). */
class IndicatorRefreshRunnable implements Runnable {
	@Override
	public void run() {
		CloudSync.refreshIndicators();
		if (unnamed.AppGlobals.tempEditText != null)
			unnamed.AppGlobals.tempEditText.setText("1");
	}
}
