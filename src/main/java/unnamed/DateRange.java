package unnamed;

/**
 * A date range in milliseconds. The analyst's columns use start and end; FinanceDataAdapter's
 * exchange-rate gap search (ctor with the adapter) fills gapFound, hasRows, startDate, endDate and
 * their day, month (1-12) and year.
 */
public class DateRange {
	public long start;
	public long end;

	public boolean gapFound;
	public boolean hasRows;
	public long startDate;
	public long endDate;
	public int startDay, startMonth, startYear;
	public int endDay, endMonth, endYear;

	public DateRange() {
	}

	public DateRange(FinanceDataAdapter adapter) {
	}
}
