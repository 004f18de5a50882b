package unnamed;

import lorsalor.handwallet.GeneralFunctions;

/**
 * A double read from the first element of a tag in a flat XML record
 * (GeneralFunctions.toDoubleXml writes it). present is false when the element is missing or not
 * a number; value is then 0. Callers may change value (CloudSync negates amounts).
 */
public class DoubleAttribute {
	public double value;
	public boolean present;

	public DoubleAttribute(String tag, String xml) {
		String text = GeneralFunctions.readXmlText(tag, xml);
		if (text != null) {
			try {
				value = Double.parseDouble(text.trim());
				present = true;
			} catch (NumberFormatException e) {
				value = 0.0;
			}
		}
	}
}
