/*
 * Routes each combine call to one IntOperation chosen once at class load: DelegatingIntCombiner
 * from API 17 on, else FallbackIntCombiner.
 */
package unnamed;

import android.os.Build;

public final class PlatformBridge {

	static IntOperation impl;
	// Picks the implementation by API level.
	static {
		if(Build.VERSION.SDK_INT >= 17) {
			impl = new DelegatingIntCombiner();
		} else {
			impl = new FallbackIntCombiner();
		}
	}
	public static int combine(int first, int second) {
		return impl.apply(first, second);
	}
}
