package lorsalor.handwallet;

import java.util.ArrayList;
import java.util.List;

/**
 * A mailbox of a workgroup or channel (a device's folder under its mailboxes/ folder) and when a
 * change was last put in it; a change keeps the list it is delivered to as
 * <mailbox><name>..</name><lastUploadTime>..</lastUploadTime></mailbox>...
 */
public class MailboxInfo {
	public String name;
	public long lastUploadTime;

	public static ArrayList fromNames(List names) {
		ArrayList list = new ArrayList();
		for (int i = 0; names != null && i < names.size(); i++) {
			MailboxInfo m = new MailboxInfo();
			m.name = (String) names.get(i);
			list.add(m);
		}
		return list;
	}

	public static ArrayList fromXml(String xml) {
		ArrayList list = new ArrayList();
		XmlTagList items = new XmlTagList(xml, "mailbox", "", "", "");
		for (int i = 0; i < items.items.size(); i++) {
			MailboxInfo m = new MailboxInfo();
			m.name = GeneralFunctions.buildUnescapedSummary("name", items.items.get(i));
			m.lastUploadTime = GeneralFunctions.getLongSetting("lastUploadTime", items.items.get(i), 0);
			list.add(m);
		}
		return list;
	}

	public static String toXml(List mailboxes) {
		String xml = "";
		for (int i = 0; mailboxes != null && i < mailboxes.size(); i++) {
			MailboxInfo m = (MailboxInfo) mailboxes.get(i);
			xml += GeneralFunctions.wrapInTag("mailbox", GeneralFunctions.appendEscapedHtml("name", m.name)
					+ GeneralFunctions.toXmlElementLong("lastUploadTime", m.lastUploadTime));
		}
		return xml;
	}
}
