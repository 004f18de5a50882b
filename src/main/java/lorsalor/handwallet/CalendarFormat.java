package lorsalor.handwallet;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Short display names of calendar fields (day and month names), cached per locale.
 */
public class CalendarFormat {
	private static final Map<String, String> names = new HashMap<>();

	/** Fills the cache with the day and month names of the device locale. */
	public static void init() {
		Calendar c = Calendar.getInstance();
		for (int day = Calendar.SUNDAY; day <= Calendar.SATURDAY; day++) {
			c.set(Calendar.DAY_OF_WEEK, day);
			displayName(c, Calendar.DAY_OF_WEEK, Locale.getDefault());
		}
		for (int month = Calendar.JANUARY; month <= Calendar.DECEMBER; month++) {
			c.set(Calendar.DAY_OF_MONTH, 1);
			c.set(Calendar.MONTH, month);
			displayName(c, Calendar.MONTH, Locale.getDefault());
		}
	}

	public static synchronized String displayName(Calendar calendar, int field, Locale locale) {
		String key = locale + "/" + field + "/" + calendar.get(field);
		String name = names.get(key);
		if (name == null) {
			name = calendar.getDisplayName(field, Calendar.SHORT, locale);
			if (name == null)
				name = Integer.toString(calendar.get(field));
			names.put(key, name);
		}
		return name;
	}
}
