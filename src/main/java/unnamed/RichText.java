package unnamed;

import android.text.Html;

/** A field's value written as HTML markup: valid when it holds markup, shown as its plain text. */
public class RichText {
	public boolean valid;
	private CharSequence text = "";

	public static RichText parse(String value) {
		RichText result = new RichText();
		if (value != null && value.matches("(?s).*<[a-zA-Z/][^>]*>.*")) {
			result.text = Html.fromHtml(value, Html.FROM_HTML_MODE_LEGACY);
			result.valid = true;
		}
		return result;
	}

	public String toDisplayText() {
		return text.toString().trim();
	}
}
