package unnamed;

/**
 * Stand-in for the ad service: no ad network can be had here, so ads are off everywhere.
 */
public class AdManager {
	public static boolean isAdsEnabled() {
		return false;
	}
}
