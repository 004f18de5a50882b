package unnamed;

import java.util.ArrayList;

/**
 * Defaults: counters zero, items null until set, enabled true, paused false.
 */
public class SyncStats {

	public long timestamp = 0;
    public long elapsed = 0;
    public long count = 0;
    public ArrayList items = null;
    public boolean enabled = true;
    public boolean paused = false;
}
