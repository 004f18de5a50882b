package unnamed;

/**
 * A range of days. The analyst uses start and end; FinanceDataAdapter.getStaleRange reports the
 * rates missing from a table: whether there is a gap, whether the table has rows, and the gap's
 * first and last day.
 */
public class DateRange {
	public long start;
	public long end;
	public boolean gapFound;
	public boolean hasRows;
	public long startDate;
	public long endDate;
	public int startDay;
	public int startMonth;
	public int startYear;
	public int endDay;
	public int endMonth;
	public int endYear;

	public DateRange() {
	}

	public DateRange(FinanceDataAdapter owner) {
	}
}
