package unnamed;

/** The first and last time of a set of rows (an action's payments); both 0 when there are none. */
public class TimeRange {
	public long min;
	public long max;
}
