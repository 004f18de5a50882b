package unnamed;

import android.text.InputFilter;
import android.text.Spanned;

/** An amount field's filter: at most digits digits before the separator and decimals after it, an optional leading minus. */
public class FilterDecimal implements InputFilter {
	private final int digits;
	private final int decimals;

	public FilterDecimal(int digits, int decimals) {
		this.digits = digits;
		this.decimals = decimals;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
		String pattern = "-?\\d{0," + digits + "}" + (decimals > 0 ? "([.,]\\d{0," + decimals + "})?" : "");
		return result.matches(pattern) ? null : "";
	}
}
