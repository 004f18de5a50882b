package lorsalor.handwallet;

import android.app.Activity;

import unnamed.AppGlobals;
import unnamed.CloudManager;

/** Signs out of the chosen cloud and in again (another user), then shows the user on the screen. */
abstract class ChangeUserRunnable implements Runnable {
	private final Activity activity;

	ChangeUserRunnable(Activity activity) {
		this.activity = activity;
	}

	abstract void showUser();

	@Override
	public void run() {
		CloudManager.changeUser(AppGlobals.cloudService, activity);
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showUser();
			}
		});
	}
}
