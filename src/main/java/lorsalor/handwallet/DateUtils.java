package lorsalor.handwallet;

import android.icu.text.DateFormat;
import android.icu.util.ULocale;

/** Texts of Hebrew calendar dates: the day in Hebrew numerals, the whole date. */
class DateUtils {
	private static final String ONES = "\u05d0\u05d1\u05d2\u05d3\u05d4\u05d5\u05d6\u05d7\u05d8";
	private static final String TENS = "\u05d9\u05db\u05dc";

	/** A day of month (1-30) in Hebrew numerals; marks adds the gershayim or geresh. */
	static String format(int day, boolean marks) {
		String text;
		if (day == 15 || day == 16)
			text = "\u05d8" + ONES.charAt(day - 10);
		else
			text = (day >= 10 ? String.valueOf(TENS.charAt(day / 10 - 1)) : "") + (day % 10 > 0 ? String.valueOf(ONES.charAt(day % 10 - 1)) : "");
		if (!marks)
			return text;
		return text.length() == 1 ? text + "\u05f3" : text.substring(0, text.length() - 1) + "\u05f4" + text.charAt(text.length() - 1);
	}

	/** The Hebrew calendar date of the moment. */
	static String formatDate(long millis) {
		return DateFormat.getDateInstance(DateFormat.MEDIUM, new ULocale("he_IL@calendar=hebrew")).format(new java.util.Date(millis));
	}
}
