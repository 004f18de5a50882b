package lorsalor.handwallet;

import android.icu.text.DateFormat;
import android.icu.util.ULocale;

/** The day and month of a moment in the calendar of an ICU locale ("en@calendar=islamic"). */
class LocaleDateFormatter {
	static String format(String locale, long millis) {
		return DateFormat.getInstanceForSkeleton("dMMM", new ULocale(locale)).format(new java.util.Date(millis));
	}
}
