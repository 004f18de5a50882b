package unnamed;

import java.util.ArrayList;

/**
 * A total to compute (CalcTotals): timestamp and elapsed are the range, count the filter type,
 * enabled true until computed, paused the computed total, items its rows.
 */
public class SyncStats {

	public long timestamp = 0;
    public long elapsed = 0;
    public long count = 0;
    public ArrayList items = null;
    public boolean enabled = true;
    public double paused = 0;
}
