package lorsalor.handwallet;

/** Adds a line (a fee text) to the sync screen's status (UI thread); nothing when not enabled. */
class LogRunnable implements Runnable {
	final SyncWeb syncWeb;
	final int line;
	final String text;
	final boolean enabled;

	LogRunnable(SyncWeb syncWeb, int line, String text, boolean enabled) {
		this.syncWeb = syncWeb;
		this.line = line;
		this.text = text;
		this.enabled = enabled;
	}

	@Override
	public void run() {
		if (enabled && text != null && SyncWeb.getStatusView(syncWeb) != null)
			SyncWeb.getStatusView(syncWeb).append("\n" + text);
	}
}
