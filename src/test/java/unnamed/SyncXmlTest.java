/*
 * Builds one sync record with GeneralFunctions' writers: a long past the int range, a short, a
 * double, text with markup characters, bytes above 127 and a nested list of two categories. It
 * then checks that the attribute classes and GeneralFunctions' readers give back each value
 * unchanged, that absent elements read as not present or null, and that addOrReplaceElement edits
 * the record without disturbing its nested list.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import lorsalor.handwallet.GeneralFunctions;
import lorsalor.handwallet.XmlTagList;

/** The sync record format: what the adapters write with GeneralFunctions, the value classes read back. */
@RunWith(RobolectricTestRunner.class)
public class SyncXmlTest {

	@Test
	public void recordRoundTrip() {
		// 4000000000 is past Integer.MAX_VALUE (2147483647), so a reader that went through int
		// would fail here; (byte) 200 is -56, so the blob must keep signed bytes.
		String record = "<xml>" + GeneralFunctions.toXmlElementLong("xid", 4000000000L)
				+ GeneralFunctions.wrapShortInTag("payTypeID", (short) 3)
				+ GeneralFunctions.toDoubleXml("amount", -12.5)
				+ GeneralFunctions.appendEscapedHtml("description", "A<B> & \"C\"")
				+ GeneralFunctions.toByteArrayXml("userIcon", new byte[] {1, 2, (byte) 200})
				+ "<actionCategories>"
				+ GeneralFunctions.wrapInTag("actionCategory", GeneralFunctions.toXmlElementLong("categoryXID", 15) + GeneralFunctions.toDoubleXml("catAmount", 10))
				+ GeneralFunctions.wrapInTag("actionCategory", GeneralFunctions.toXmlElementLong("categoryXID", 16) + GeneralFunctions.toDoubleXml("catAmount", 2.5))
				+ "</actionCategories></xml>";

		assertEquals(4000000000L, new LongAttribute("xid", record).value);
		assertEquals(3, new ShortAttribute("payTypeID", record).value);
		assertEquals(-12.5, new DoubleAttribute("amount", record).value, 0);
		// The description holds <, >, & and quotes, so this passes only if the writer escaped them
		// and readXmlText turns them back.
		assertEquals("A<B> & \"C\"", GeneralFunctions.readXmlText("description", record));
		assertArrayEquals(new byte[] {1, 2, (byte) 200}, new BlobAttribute("userIcon", record).value);

		// a missing element is not present and reads as 0 / null
		assertFalse(new LongAttribute("vendorXID", record).present);
		assertTrue(new LongAttribute("xid", record).present);
		assertNull(GeneralFunctions.readXmlText("invoice", record));

		XmlTagList categories = new XmlTagList(GeneralFunctions.readXmlSection("actionCategories", record), "actionCategory", "", "", "");
		assertEquals(2, categories.items.size());
		// Index 1 is the second actionCategory, so 16 rather than 15 shows the items keep document
		// order.
		assertEquals(16, new LongAttribute("categoryXID", categories.items.get(1)).value);

		// an amount replaced in place, as the sync negates amounts; a missing one is added before </xml>
		String negated = GeneralFunctions.addOrReplaceElement("amount", record, "12.5");
		assertEquals(12.5, new DoubleAttribute("amount", negated).value, 0);
		// Searched in the whole edited record, without first cutting out the actionCategories
		// section, so both nested elements must survive the replacement.
		assertEquals(2, new XmlTagList(negated, "actionCategory", "", "", "").items.size());
		assertEquals(7, new IntAttribute("taxMonth", GeneralFunctions.addOrReplaceElement("taxMonth", record, "7")).value);
	}
}
