package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import lorsalor.handwallet.GeneralFunctions;

/**
 * Follows the app's screens: each screen that comes to the front is logged.
 */
public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
	@Override
	public void onActivityResumed(Activity activity) {
		GeneralFunctions.logStatus(activity.getClass().getSimpleName());
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
	}

	@Override
	public void onActivityStarted(Activity activity) {
	}

	@Override
	public void onActivityPaused(Activity activity) {
	}

	@Override
	public void onActivityStopped(Activity activity) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
	}
}
