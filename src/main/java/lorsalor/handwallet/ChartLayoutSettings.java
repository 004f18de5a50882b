package lorsalor.handwallet;

/**
 * The layout of the Analyst's bar chart (BarChartView): the shown range, first day in settingA
 * (day), settingB (month 1-12), settingC (year) and last day in settingD, settingE, settingF, and
 * from it the number of bars of each grouping (1 day, 2 week, the default 3 month, 4 quarter, 5
 * half year, 6 year). settingG to settingL are taken as the view passes them and not used here.
 */
public class ChartLayoutSettings {
	public int settingA, settingB, settingC, settingD;
	public int settingE, settingF, settingG, settingH;
	public int settingI, settingJ, settingK, settingL;

	public int barCountDefault;
	public int barCountType1;
	public int barCountType2;
	public int barCountType4;
	public int barCountType5;
	public int barCountType6;

	/** The bar counts of the range; a range that ends before it starts has none. */
	public void compute() {
		barCountType1 = Math.max(0, GeneralFunctions.daysBetween(settingC, settingB, settingA, settingF, settingE, settingD));
		barCountType2 = (barCountType1 + 6) / 7;
		barCountDefault = Math.max(0, index(3, settingF, settingE, settingD) + 1);
		barCountType4 = Math.max(0, index(4, settingF, settingE, settingD) + 1);
		barCountType5 = Math.max(0, index(5, settingF, settingE, settingD) + 1);
		barCountType6 = Math.max(0, index(6, settingF, settingE, settingD) + 1);
	}

	/** The bar of grouping type that holds the day (month 1-12): 0 for the range's first, negative before it. */
	public int index(int type, int year, int month, int day) {
		switch (type) {
			case 1:
				return GeneralFunctions.daysBetween(settingC, settingB, settingA, year, month, day) - 1;
			case 2:
				return Math.floorDiv(GeneralFunctions.daysBetween(settingC, settingB, settingA, year, month, day) - 1, 7);
			case 4:
				return year * 4 + (month - 1) / 3 - (settingC * 4 + (settingB - 1) / 3);
			case 5:
				return year * 2 + (month - 1) / 6 - (settingC * 2 + (settingB - 1) / 6);
			case 6:
				return year - settingC;
			default:
				return year * 12 + month - (settingC * 12 + settingB);
		}
	}
}
