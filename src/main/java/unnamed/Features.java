package unnamed;

import android.os.Build;

/**
 * Optional parts of the app and of the device: which card issuers (types 1203) are switched on by
 * the remote settings, and the system's version shown as the device keyboard row (type 1199).
 */
public class Features {
	/** Whether optional feature i is switched on: its bit in AppGlobals.enabledFeatures. */
	public static boolean isEnabled(int i) {
		return i >= 0 && i < 63 && (AppGlobals.enabledFeatures & (1L << i)) != 0;
	}

	public static VersionInfo getVersionInfo() {
		VersionInfo v = new VersionInfo();
		v.name = "Android " + Build.VERSION.RELEASE;
		return v;
	}
}
