/*
 * Formats a millisecond timestamp as text in the calendar and language given by a locale ID, using
 * the ICU classes. Both methods return an empty string on any failure; only formatFullDate also
 * logs the error.
 */
package unnamed;

import android.icu.text.SimpleDateFormat;
import android.icu.util.Calendar;
import android.icu.util.ULocale;
import lorsalor.handwallet.GeneralFunctions;

public class DateFormatter {

    public static String formatFullDate(String loc, long timeInMillis) {
        try {
            ULocale loc2 = new ULocale(loc);
            // The calendar comes from the ULocale, so a calendar keyword in the locale ID decides
            // the year and month fields.
            Calendar calendar = Calendar.getInstance(loc2);
            calendar.setTimeInMillis(timeInMillis);
            // Gives the year, the abbreviated month name in the locale's language, and a
            // zero-padded day.
            return new SimpleDateFormat("yyyy MMM dd", loc2).format(calendar.getTime());
        } catch (Throwable e) {
            GeneralFunctions.logError2("OtherDatesApi24.convert", e.toString());
        }
        return "";
    }

    public static String formatDayOfMonth(String loc, long timeInMillis) {
        try {
            ULocale loc2 = new ULocale(loc);
            Calendar calendar = Calendar.getInstance(loc2);
            calendar.setTimeInMillis(timeInMillis);
            // The day is padded to two digits, so the fifth of a month prints as 05.
            return new SimpleDateFormat("dd", loc2).format(calendar.getTime());
        } catch (Throwable e) {
            return "";
        }
    }

}
