package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;

import lorsalor.handwallet.BActivity;
import lorsalor.handwallet.GeneralFunctions;
import lorsalor.handwallet.Password;

/**
 * Auto-lock (setting "al"): with a password in use, coming back to the app after the chosen time
 * away asks for the password again (Password, whose cancel closes the app). Registered through
 * CompatHelper.registerLifecycleCallbacks once a password screen has been shown or a password set.
 */
public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    /** The application the tracker watches (one tracker per application). */
    private static Application watched;
    private static long pausedAt;

    public static void watch(Activity activity) {
        Application application = activity.getApplication();
        if (watched != application) {
            watched = application;
            pausedAt = 0;
            CompatHelper.registerLifecycleCallbacks(application);
        }
    }

    /** The minutes away after which the app locks; 0 never. */
    public static int lockMinutes() {
        int option = AppGlobals.autoLock - 1;
        return option >= 0 && option < Constants.autoLockMinutes.length ? Constants.autoLockMinutes[option] : 0;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        pausedAt = SystemClock.elapsedRealtime();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        int minutes = lockMinutes();
        if (pausedAt > 0 && AppGlobals.usePassword && minutes > 0
                && SystemClock.elapsedRealtime() - pausedAt >= minutes * 60000L
                && !(activity instanceof Password) && !(activity instanceof BActivity)) {
            pausedAt = 0;
            GeneralFunctions.logInfo("AutoLock", "locked after " + minutes + " min");
            activity.startActivity(new Intent(activity, Password.class));
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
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
