package unnamed;

import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * Robolectric's SystemClock.sleep only moves its clock on; on a phone it waits. The app's
 * background loops (DataSyncTask) sleep between rounds, so off the main thread this waits as the
 * phone does, instead of spinning and running the test clock ahead.
 */
@Implements(value = SystemClock.class, isInAndroidSdk = false)
public class BackgroundSleepShadow extends ShadowPausedSystemClock {
	private static volatile int test;

	/**
	 * A new test starts (TestApplication). On a phone the background sync (DataSyncTask, a loop
	 * for the process's life) ends with its process; here its sleep begun in an earlier test never
	 * ends, so it touches no later test.
	 */
	public static void nextTest() {
		test++;
	}

	/** Whether the sync's loop itself sleeps (holding no lock), not code it calls. */
	private static boolean calledBySync() {
		for (StackTraceElement e : Thread.currentThread().getStackTrace()) {
			String c = e.getClassName();
			if (!c.startsWith("java.") && !c.startsWith("jdk.") && !c.startsWith("org.robolectric.")
					&& !c.equals(SystemClock.class.getName()) && !c.equals(BackgroundSleepShadow.class.getName()))
				return c.equals(DataSyncTask.class.getName());
		}
		return false;
	}

	@Implementation
	protected static void sleep(long millis) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			ShadowPausedSystemClock.sleep(millis);
			return;
		}
		int started = test;
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		while (started != test && calledBySync()) {
			try {
				Thread.sleep(60000);
			} catch (InterruptedException e) {
				// the process is gone
			}
		}
	}
}
