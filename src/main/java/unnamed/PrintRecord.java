package unnamed;

/**
 * One entry of the print history (type 1229): what was printed (kind 1 with totals, 2 with the
 * categories and totals, 3 a chart), to which target, and the period printed.
 */
public class PrintRecord {
	public int kind;
	public int target;
	public long targetId;
	public long startTime;
	public long endTime;
}
