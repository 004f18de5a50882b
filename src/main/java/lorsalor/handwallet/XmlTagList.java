package lorsalor.handwallet;

import java.util.ArrayList;

/**
 * The elements of one tag inside an XML section, in order: items holds the raw inner content of
 * each "<tag>...</tag>" (a caller wraps an item in its tag again with GeneralFunctions.wrapInTag).
 * The three trailing constructor strings are always passed empty by the callers.
 */
public class XmlTagList {
	public ArrayList<String> items = new ArrayList<String>();

	public XmlTagList(String xml, String tag, String unused1, String unused2, String unused3) {
		if (xml == null || tag == null) return;
		String open = "<" + tag + ">";
		String close = "</" + tag + ">";
		int from = 0;
		while (true) {
			int start = xml.indexOf(open, from);
			if (start < 0) break;
			start += open.length();
			int end = xml.indexOf(close, start);
			if (end < 0) break;
			items.add(xml.substring(start, end));
			from = end + close.length();
		}
	}
}
