package unnamed;

import android.util.Base64;

import lorsalor.handwallet.GeneralFunctions;

/**
 * Bytes read from the Base64 text of the first element of a tag in a flat XML record
 * (GeneralFunctions.toByteArrayXml writes it). value is null when the element is missing or
 * empty.
 */
public class BlobAttribute {
	public byte[] value;
	public boolean present;

	public BlobAttribute(String tag, String xml) {
		String text = GeneralFunctions.readXmlSection(tag, xml);
		if (text != null && text.trim().length() > 0) {
			try {
				value = Base64.decode(text.trim(), Base64.DEFAULT);
				present = true;
			} catch (IllegalArgumentException e) {
				value = null;
			}
		}
	}
}
