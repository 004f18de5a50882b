package lorsalor.handwallet;

/** The background sync thread when bank pages are parsed the fast way (WidgetUpdateTask.startThread). */
class FastRunnable implements Runnable {
	private final WidgetUpdateTask task;

	FastRunnable(WidgetUpdateTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.loadData();
	}
}
