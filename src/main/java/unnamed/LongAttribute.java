package unnamed;

import lorsalor.handwallet.GeneralFunctions;

/**
 * A whole number read from the first element of a tag in a flat XML record
 * (GeneralFunctions.toXmlElementLong writes it). present is false when the element is missing or
 * not a number; value is then 0.
 */
public class LongAttribute {
	public long value;
	public boolean present;

	public LongAttribute(String tag, String xml) {
		String text = GeneralFunctions.readXmlText(tag, xml);
		if (text != null) {
			try {
				value = Long.parseLong(text.trim());
				present = true;
			} catch (NumberFormatException e) {
				value = 0;
			}
		}
	}
}
