package unnamed;

import lorsalor.handwallet.GeneralFunctions;

/**
 * An int read from the first element of a tag in a flat XML record
 * (GeneralFunctions.toXmlElement writes it). present is false when the element is missing or not
 * a number; value is then 0.
 */
public class IntAttribute {
	public int value;
	public boolean present;

	public IntAttribute(String tag, String xml) {
		String text = GeneralFunctions.readXmlText(tag, xml);
		if (text != null) {
			try {
				value = Integer.parseInt(text.trim());
				present = true;
			} catch (NumberFormatException e) {
				value = 0;
			}
		}
	}
}
