package unnamed;

import lorsalor.handwallet.GeneralFunctions;

/**
 * The stored value of a date personal field (type 3): a day as yyyyMMdd. parse recognises it;
 * toText gives it in the app's date format.
 */
public class FormatSpec {
	public boolean hasFormat;
	private long millis;

	public static FormatSpec parse(String value) {
		FormatSpec spec = new FormatSpec();
		if (value != null && value.length() == 8) {
			long key = GeneralFunctions.parseLongOr(value, -1);
			int year = (int) (key / 10000), month = (int) (key / 100 % 100), day = (int) (key % 100);
			if (key > 0 && month >= 1 && month <= 12 && day >= 1 && day <= 31) {
				spec.millis = GeneralFunctions.dateToMillis(day, month - 1, year);
				spec.hasFormat = true;
			}
		}
		return spec;
	}

	public String toText() {
		return GeneralFunctions.formatDate(millis);
	}
}
