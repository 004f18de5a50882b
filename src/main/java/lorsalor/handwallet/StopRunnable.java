package lorsalor.handwallet;

import android.webkit.WebView;

/** Stops both web views of a sync that ended (UI thread). */
class StopRunnable implements Runnable {
	final SyncWeb syncWeb;

	StopRunnable(SyncWeb syncWeb) {
		this.syncWeb = syncWeb;
	}

	@Override
	public void run() {
		stop(SyncWeb.getSyncWebView(syncWeb));
		stop(SyncWeb.getMainWebView(syncWeb));
	}

	private void stop(WebView view) {
		try {
			if (view != null)
				view.stopLoading();
		} catch (Throwable t) {
			syncWeb.logError("SyncWeb.stopAndFreeMem.runOnUiThread", t.toString());
		}
	}
}
