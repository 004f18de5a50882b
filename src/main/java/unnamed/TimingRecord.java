package unnamed;

/**
 * Plain holder; ratio starts at -1 while all other fields start at zero.
 */
public class TimingRecord {
	public double ratio		= -1;
	public long startMillis	= 0;
	public long endMillis	= 0;
	public int attempts		= 0;
	public long elapsedMs	= 0;
}
