package lorsalor.handwallet;

import java.util.List;

import unnamed.DailyAmount;

/**
 * Fills the bar heights of the Analyst's bar chart from a series of daily amounts (DailyAmount,
 * date yyyyMMdd), each added to the bar of its day for the grouping: type 1 days, 2 weeks, 4
 * quarters, 5 half years, 6 years, the default months. Days outside the range are left out; an
 * inverted series is drawn with the signs turned (expenses, kept negative, as positive bars).
 */
public class SeriesFiller {

	public static void fillType1(List values, double[] heights, boolean inverted, ChartLayoutSettings settings) {
		fill(1, values, heights, inverted, settings);
	}

	public static void fillType2(List values, double[] heights, boolean inverted, ChartLayoutSettings settings) {
		fill(2, values, heights, inverted, settings);
	}

	public static void fillType4(List values, double[] heights, boolean inverted, ChartLayoutSettings settings) {
		fill(4, values, heights, inverted, settings);
	}

	public static void fillType5(List values, double[] heights, boolean inverted, ChartLayoutSettings settings) {
		fill(5, values, heights, inverted, settings);
	}

	public static void fillType6(List values, double[] heights, boolean inverted, ChartLayoutSettings settings) {
		fill(6, values, heights, inverted, settings);
	}

	public static void fillDefault(List values, double[] heights, boolean inverted, ChartLayoutSettings settings) {
		fill(3, values, heights, inverted, settings);
	}

	private static void fill(int type, List values, double[] heights, boolean inverted, ChartLayoutSettings settings) {
		if (values == null || heights == null)
			return;
		int first = settings.settingC * 10000 + settings.settingB * 100 + settings.settingA;
		int last = settings.settingF * 10000 + settings.settingE * 100 + settings.settingD;
		for (int i = 0; i < values.size(); i++) {
			DailyAmount day = (DailyAmount) values.get(i);
			if (day.date < first || day.date > last)
				continue;
			int bar = settings.index(type, day.date / 10000, day.date / 100 % 100, day.date % 100);
			if (bar >= 0 && bar < heights.length)
				heights[bar] += inverted ? -day.amount : day.amount;
		}
	}
}
