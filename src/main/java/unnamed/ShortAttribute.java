package unnamed;

import lorsalor.handwallet.GeneralFunctions;

/**
 * A short read from the first element of a tag in a flat XML record
 * (GeneralFunctions.wrapShortInTag writes it). present is false when the element is missing or
 * not a number; value is then 0.
 */
public class ShortAttribute {
	public short value;
	public boolean present;

	public ShortAttribute(String tag, String xml) {
		String text = GeneralFunctions.readXmlText(tag, xml);
		if (text != null) {
			try {
				value = Short.parseShort(text.trim());
				present = true;
			} catch (NumberFormatException e) {
				value = 0;
			}
		}
	}
}
