package lorsalor.handwallet;

import android.icu.util.Calendar;
import android.icu.util.ULocale;

/** The Persian calendar the day numbers of the month view are worked out in (AltDateFormatter). */
class AltDateContext {
	final Calendar calendar = Calendar.getInstance(new ULocale("fa_IR@calendar=persian"));
}
