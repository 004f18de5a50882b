/*
 * Holds one saved report's settings in public fields; set fills all fourteen at once and returns
 * the same object, so an instance can be created and filled in one expression.
 */
package unnamed;

/** A saved report's settings as one value (type 1072's rows). */
public class ReportDefinition {
	public int reportType;
	public int periodType;
	public int periodCount;
	public long periodStart;
	public long periodEnd;
	public long accountId;
	public int groupBy;
	public long categoryId;
	public long vendorId;
	public int chartType;
	public int sortOrder;
	public long filterId;
	public String title;
	public String filter;

	/**
	 * Parameters are copied without checks, and a null title or filter stays null; each call
	 * overwrites every earlier value.
	 */
	public ReportDefinition set(int reportType, int periodType, int periodCount, long periodStart, long periodEnd, long accountId,
			int groupBy, long categoryId, long vendorId, int chartType, int sortOrder, long filterId, String title, String filter) {
		this.reportType = reportType;
		this.periodType = periodType;
		this.periodCount = periodCount;
		this.periodStart = periodStart;
		this.periodEnd = periodEnd;
		this.accountId = accountId;
		this.groupBy = groupBy;
		this.categoryId = categoryId;
		this.vendorId = vendorId;
		this.chartType = chartType;
		this.sortOrder = sortOrder;
		this.filterId = filterId;
		this.title = title;
		this.filter = filter;
		return this;
	}
}
