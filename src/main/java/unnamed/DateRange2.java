package unnamed;

/** The first and last millisecond of a time policy's period (AccountHelper.calcStartEndTime). */
public class DateRange2 {
	public long start;
	public long end;
}
