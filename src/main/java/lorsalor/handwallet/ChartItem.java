package lorsalor.handwallet;

import android.content.Context;

/** One row of the Analyst's grid: the period's label, its value and the value it is compared with. */
public class ChartItem {
	public String label = "";
	public double value;
	public double compare;

	public ChartItem(Context context) {
	}
}
