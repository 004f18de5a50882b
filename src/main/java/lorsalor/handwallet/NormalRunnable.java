package lorsalor.handwallet;

/** The background sync thread when bank pages are parsed the normal way (WidgetUpdateTask.startThread). */
class NormalRunnable implements Runnable {
	private final WidgetUpdateTask task;

	NormalRunnable(WidgetUpdateTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.loadData();
	}
}
