package unnamed;

/**
 * Whether this copy shows ads: an unpaid copy does, a licensed one (AppGlobals.isPro) does not.
 * The banner itself is ConnectionProbe's.
 */
public class AdManager {
	public static boolean isAdsEnabled() {
		return !AppGlobals.isPro;
	}
}
