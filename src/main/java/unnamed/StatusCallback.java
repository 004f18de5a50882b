package unnamed;

/** Told when a setting asked for in a dialog was stored (the screen then shows it). */
public interface StatusCallback {
	void onCallback();
}
