package lorsalor.handwallet;

/** The day of a moment in the calendar of an ICU locale ("en@calendar=islamic"): unnamed.DateFormatter's. */
class LocaleDateFormatter {
	static String format(String locale, long millis) {
		return unnamed.DateFormatter.formatDayOfMonth(locale, millis);
	}
}
