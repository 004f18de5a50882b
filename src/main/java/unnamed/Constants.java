/*
 * Holds the app's fixed lookup tables as static arrays: built-in categories, countries, languages,
 * list-picker rows, regional and display settings, PDF export and budget codes. Many tables come
 * in parallel groups, where entry i of an ids array and entry i of a labels, names or values array
 * describe the same row, so they must keep the same length and order. Label and name arrays mostly
 * hold string-table ids rather than texts. The few methods turn those ids into texts through
 * Strings each time they are called, and getDecimalEntries and companionPackage build their values
 * from AppGlobals and the tables. Static fields are set in textual order when the class first
 * loads, so an initializer may only read tables declared above it.
 */
package unnamed;

/**
 * Fixed tables: ids, codes and the string ids of their names.
 */
public class Constants {

	// ---- built-in categories (HandWalletDatabaseHelper seeds them): id, the string id of its
	// name and its chart colour (ARGB), entry i of each array belonging to categoryIds[i]
	public static int[] categoryIds = {
		3, 4, 5, 6, 7, 8, 9, 10, 12, 13, 14, 15, 16, 17, 18, 19,
		20, 21, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38,
		39, 40, 41, 42, 43, 44, 45, 46, 47, 48, 49, 50, 51, 52, 53, 54,
		55, 56, 57, 58, 59, 60, 61, 62, 63, 64, 65, 66, 67, 68, 69, 70,
		71, 72, 73, 74, 75, 76, 77, 78, 79, 80, 81, 82, 83, 84, 85, 86,
		87, 88, 89, 90, 91, 92, 93, 94, 95, 96, 97, 98, 99, 100, 101, 102,
		103, 104, 105, 106, 107, 108, 109, 110, 111, 112, 113, 114, 115, 116, 117, 118,
		119, 120, 121, 122, 123, 124, 125, 126, 127, 128, 129, 130, 131, 132, 133, 134,
		135, 136, 137, 138, 139, 140, 141, 142, 143, 144, 145, 146, 147, 148, 149, 150,
		151, 152, 153, 154, 155, 156, 157, 158, 159, 995, 996, 997, 998, 999,
	};
	/**
	 * Runs in step with categoryIds. Each of the three category arrays holds 158 entries, so
	 * categoryIds[0] = 3 takes name id 147 and colour 0xFFD86161, and the last id, 999, takes name
	 * id 321 and colour 0xFFD87761. Adding or removing a category means editing all three arrays
	 * at the same position.
	 */
	public static int[] categoryNameKeys = {
		147, 148, 149, 150, 151, 152, 153, 154, 155, 156, 157, 158, 159, 160, 161, 162,
		163, 164, 165, 166, 167, 168, 169, 170, 171, 172, 173, 174, 175, 176, 177, 178,
		179, 180, 181, 182, 183, 184, 185, 186, 187, 188, 189, 190, 191, 192, 193, 194,
		195, 196, 197, 198, 199, 200, 201, 202, 203, 204, 205, 206, 207, 208, 209, 210,
		211, 212, 213, 214, 215, 216, 217, 218, 219, 220, 221, 222, 223, 224, 225, 226,
		227, 228, 229, 230, 231, 232, 233, 234, 235, 236, 237, 238, 239, 240, 241, 242,
		243, 244, 245, 246, 247, 248, 249, 250, 251, 252, 253, 254, 255, 256, 257, 258,
		259, 260, 261, 262, 263, 264, 265, 266, 267, 268, 269, 270, 271, 272, 273, 274,
		275, 276, 277, 278, 279, 280, 285, 287, 289, 290, 291, 297, 302, 304, 305, 306,
		307, 308, 309, 310, 311, 312, 313, 314, 315, 316, 317, 318, 319, 321,
	};
	/**
	 * The alpha byte of every entry is FF, so each colour is fully opaque. Position i belongs to
	 * categoryIds[i], not to the category id itself: id 12 sits at index 8 and takes 0xFFD86189.
	 */
	public static int[] categoryColors = {
		0xFFD86161, 0xFF6184D8, 0xFFA7D861, 0xFFD861C9, 0xFF61D8C4, 0xFFD8A261, 0xFF7F61D8, 0xFF66D861,
		0xFFD86189, 0xFF61ACD8, 0xFFCED861, 0xFFBF61D8, 0xFF61D89C, 0xFFD87A61, 0xFF616BD8, 0xFF8ED861,
		0xFFD861B1, 0xFF61D4D8, 0xFFD8BA61, 0xFF9761D8, 0xFF61D875, 0xFFD86170, 0xFF6193D8, 0xFFB6D861,
		0xFFD861D8, 0xFF61D8B5, 0xFFD89261, 0xFF6F61D8, 0xFF75D861, 0xFFD86198, 0xFF61BBD8, 0xFFD8D361,
		0xFFB061D8, 0xFF61D88D, 0xFFD86A61, 0xFF617BD8, 0xFF9DD861, 0xFFD861C0, 0xFF61D8CE, 0xFFD8AB61,
		0xFF8861D8, 0xFF61D865, 0xFFD86180, 0xFF61A2D8, 0xFFC5D861, 0xFFC961D8, 0xFF61D8A6, 0xFFD88361,
		0xFF6162D8, 0xFF85D861, 0xFFD861A7, 0xFF61CAD8, 0xFFD8C361, 0xFFA161D8, 0xFF61D87E, 0xFFD86167,
		0xFF618AD8, 0xFFADD861, 0xFFD861CF, 0xFF61D8BE, 0xFFD89C61, 0xFF7961D8, 0xFF6CD861, 0xFFD8618F,
		0xFF61B2D8, 0xFFD4D861, 0xFFB961D8, 0xFF61D896, 0xFFD87461, 0xFF6171D8, 0xFF94D861, 0xFFD861B7,
		0xFF61D8D7, 0xFFD8B461, 0xFF9161D8, 0xFF61D86F, 0xFFD86176, 0xFF6199D8, 0xFFBCD861, 0xFFD261D8,
		0xFF61D8AF, 0xFFD88C61, 0xFF6961D8, 0xFF7BD861, 0xFFD8619E, 0xFF61C1D8, 0xFFD8CD61, 0xFFAA61D8,
		0xFF61D887, 0xFFD86461, 0xFF6180D8, 0xFFA3D861, 0xFFD861C6, 0xFF61D8C8, 0xFFD8A561, 0xFF8261D8,
		0xFF63D861, 0xFFD86186, 0xFF61A8D8, 0xFFCBD861, 0xFFC361D8, 0xFF61D8A0, 0xFFD87D61, 0xFF6168D8,
		0xFF8BD861, 0xFFD861AD, 0xFF61D0D8, 0xFFD8BD61, 0xFF9B61D8, 0xFF61D878, 0xFFD8616D, 0xFF6190D8,
		0xFFB3D861, 0xFFD861D5, 0xFF61D8B8, 0xFFD89661, 0xFF7361D8, 0xFF72D861, 0xFFD86195, 0xFF61B8D8,
		0xFFD8D661, 0xFFB361D8, 0xFF61D890, 0xFFD86E61, 0xFF6177D8, 0xFF9AD861, 0xFFD861BD, 0xFF61D8D1,
		0xFFD8AE61, 0xFF8B61D8, 0xFF61D869, 0xFFD8617C, 0xFF619FD8, 0xFFC2D861, 0xFFCC61D8, 0xFF61D8A9,
		0xFFD88661, 0xFF6461D8, 0xFF81D861, 0xFFD861A4, 0xFF61C7D8, 0xFFD8C761, 0xFFA461D8, 0xFF61D881,
		0xFFD86164, 0xFF6186D8, 0xFFA9D861, 0xFFD861CC, 0xFF61D8C2, 0xFFD89F61, 0xFF7C61D8, 0xFF69D861,
		0xFFD8618C, 0xFF61AED8, 0xFFD1D861, 0xFFBD61D8, 0xFF61D89A, 0xFFD87761,
	};
	/** The group of each built-in finance group row (AppGlobals.defaultNames, same order). */
	public static int[] categoryFatherIds = {};

	/** The built-in categories' ids and name string ids, as Strings.lookupDefaultName takes them. */
	public static long[] defaultCategoryIds = toLongs(categoryIds);
	/**
	 * Assigns the same array object as categoryNameKeys, not a copy, so a write through either
	 * field shows in both.
	 */
	public static int[] defaultCategoryNames = categoryNameKeys;

	/**
	 * Widens each int to long so the ids fit the long[] that Strings.lookupDefaultName takes. It
	 * runs during static initialization for defaultCategoryIds, which works only because
	 * categoryIds is declared and filled above that field; declared below it, categoryIds would
	 * still be null there and the call would throw.
	 */
	private static long[] toLongs(int[] values) {
		// The result has the input's length, so index i still lines up with categoryNameKeys[i].
		// An empty input gives an empty array.
		long[] result = new long[values.length];
		// Widening from int to long is exact, so every id keeps its value, for example 995 stays
		// 995.
		for (int i = 0; i < values.length; i++)
			result[i] = values[i];
		return result;
	}
	// ---- (end of the built-in categories)

	// ---- the string-table ids of the countries' names, in step with CountryIDs: the block 1439..
	// that no code line names, in the order of the countries' English names.
	public static final short[] CountryNameIds = {
		1439, 1440, 1446, 1441, 1442, 1443, 1444, 1447, 1453, 1448, 1451, 1452, 1454, 1455, 1456, 1449, 1457, 1459, 1462, 1463,
		1464, 1465, 1466, 1467, 1468, 1460, 1469, 1633, 1470, 1471, 1472, 1588, 1474, 1458, 1475, 1476, 1477, 1478, 1480, 1481,
		1640, 1482, 1483, 1484, 1655, 1485, 1486, 1487, 1488, 1578, 1489, 1490, 1491, 1492, 1493, 1494, 1496, 1497, 1461, 1499,
		1501, 1502, 1503, 1505, 1506, 1510, 1507, 1508, 1512, 1511, 1636, 1513, 1514, 1687, 1515, 1516, 1517, 1518, 1500, 1519,
		1521, 1520, 1607, 1522, 1523, 1524, 1555, 1525, 1526, 1527, 1528, 1529, 1530, 1532, 1534, 1535, 1536, 1679, 1537, 1538,
		1539, 1540, 1541, 1542, 1543, 1544, 1545, 1547, 1548, 1498, 1549, 1550, 1553, 1552, 1554, 1600, 1637, 1556, 1557, 1558,
		1560, 1561, 1559, 1562, 1563, 1564, 1565, 1566, 1567, 1568, 1569, 1570, 1571, 1572, 1573, 1575, 1576, 1577, 1579, 1582,
		1583, 1581, 1584, 1585, 1586, 1587, 1604, 1589, 1590, 1591, 1592, 1495, 1450, 1630, 1479, 1593, 1678, 1594, 1595, 1596,
		1597, 1598, 1599, 1603, 1602, 1669, 1580, 1574, 1606, 1605, 1608, 1609, 1610, 1611, 1612, 1613, 1614, 1615, 1533, 1659,
		1616, 1617, 1621, 1618, 1619, 1620, 1641, 1642, 1643, 1445, 1644, 1645, 1646, 1647, 1623, 1654, 1624, 1625, 1626, 1627,
		1628, 1629, 1631, 1681, 1632, 1634, 1635, 1686, 1639, 1638, 1648, 1683, 1649, 1650, 1509, 1651, 1652, 1653, 1656, 1658,
		1660, 1661, 1662, 1663, 1673, 1664, 1665, 1666, 1667, 1668, 1671, 1672, 1601, 1504, 1674, 1531, 1551, 1546, 1657, 1675,
		1670, 1473, 1676, 1677, 1680, 1682, 1622, 1684, 1685};

	// ---- the app's languages: the language resource code and the language's own name.

	public static final String[] LangFiles = {
			"af", "sq", "am", "ar", "hy", "az", "be", "bn", "bs", "bg", "zh", "zh-rHK", "zh-rTW", "cs", "da", "nl", "en-rGB", "en", "et", "hr",
			"tl", "fi", "fr", "de", "el", "gu", "mr", "iw", "hi", "hu", "is", "in", "ga", "it", "ja", "ko", "lv", "lt", "ms", "mt",
			"mn", "ne", "nb", "fa", "pa", "pa-rXX", "pl", "pt-rBR", "pt", "ro", "ru", "sk", "sl", "sr", "so", "es", "sv", "ta", "th", "tr",
			"uk", "ur", "vi", "zu" };

	/**
	 * Parallel to LangFiles, 64 entries each. Each language is named in its own script, for
	 * example LangFiles[27] "iw" pairs with LangNames[27] "עברית". The codes with an "-r" part,
	 * such as "zh-rHK", follow the Android resource qualifier form of language and region.
	 */
	public static final String[] LangNames = {
			"Afrikaans", "Shqip", "አማርኛ", "العربية", "Հայերեն", "Azərbaycan", "Беларуская", "বাংলা", "Bosanski", "Български", "中文",
			"中文 (香港)", "中文 (台灣)", "Čeština", "Dansk", "Nederlands", "English (United Kingdom)", "English", "Eesti", "Hrvatski",
			"Tagalog", "Suomi", "Français", "Deutsch", "Ελληνικά", "ગુજરાતી", "मराठी", "עברית", "हिन्दी", "Magyar", "Íslenska",
			"Indonesia", "Gaeilge", "Italiano", "日本語", "한국어", "Latviešu", "Lietuvių", "Melayu", "Malti", "Монгол", "नेपाली",
			"Norsk bokmål", "فارسی", "ਪੰਜਾਬੀ", "پنجابی", "Polski", "Português (Brasil)", "Português", "Română", "Русский",
			"Slovenčina", "Slovenščina", "Српски", "Soomaali", "Español", "Svenska", "தமிழ்", "ไทย", "Türkçe", "Українська", "اردو",
			"Tiếng Việt", "IsiZulu" };
	// ---- regional settings: right to left
	public static final String[] ENCODING_VALUES = {"0", "1", "2"};

	/**
	 * Builds a new array on each call, so the first entry comes from the string table at that
	 * moment rather than being fixed when the class loads. Entry i pairs with ENCODING_VALUES[i]:
	 * value "0" shows Strings.get(424), "1" shows "IW", "2" shows "HE".
	 */
	public static String[] getEncodingEntries() {
		// String id 424 also heads fontNames, fontEntries and ALIGN_ENTRY_IDS, so the first choice
		// in all four lists shows the same text.
		return new String[] {Strings.get(424), "IW", "HE"};
	}

	/**
	 * The string ids are not in ascending order: paired with ALIGN_VALUES, value "3" shows string
	 * 427 and value "4" shows string 426. Reordering either array changes what the stored values
	 * mean on screen.
	 */
	public static final int[] ALIGN_ENTRY_IDS = {424, 425, 427, 426};
	/**
	 * Stored values start at "1", so value n names ALIGN_ENTRY_IDS[n - 1].
	 */
	public static final String[] ALIGN_VALUES = {"1", "2", "3", "4"};

	// ---- the list picker (lorsalor.handwallet.ComboBox): the rows of each list type, ids and
	// the string-table ids of their names, in the order shown. The ids are the values the callers
	// test in their results (or the codes of the list's icon table). The names are texts that no
	// code line names; each table takes a run of them (a list whose screen shows the picked value
	// in a summary takes that summary's texts). Lists whose rows the code does not record are empty.
	public static final int[] ids1002 = {
			1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13 };
	/**
	 * Thirteen labels for ids 1 to 13. Because the ids run from 1 without gaps, id n takes
	 * labels1002[n - 1], for example id 13 takes 47.
	 */
	public static final short[] labels1002 = {
			35, 36, 37, 38, 39, 40, 41, 42, 43, 44, 45, 46, 47 };
	/**
	 * Fifteen name ids with no ids array beside them, so a row is known only by its position.
	 */
	public static final short[] nameIds1003 = {
			52, 53, 54, 55, 56, 57, 58, 59, 60, 61, 62, 63, 64, 65, 66 };
	/**
	 * Rebuilds the texts from nameIds1003 on each call instead of keeping them in a field, so they
	 * follow whatever the string table gives when the picker is opened.
	 */
	public static String[] names1003() {
		return Strings.getArray(nameIds1003);
	}
	/**
	 * Two rows, ids 1 and 2, shown with labels 7 and 8 respectively.
	 */
	public static final int[] ids1006 = {
			1, 2 };
	/**
	 * Must stay the same length as ids1006, since the picker reads both arrays by the same index.
	 */
	public static final short[] labels1006 = {
			7, 8 };
	/**
	 * Both arrays of this pair are empty, so any index into them throws
	 * ArrayIndexOutOfBoundsException. A caller must check the length before reading row i here,
	 * and the same holds for each empty pair below.
	 */
	public static final int[] ids1007 = {};
	public static final short[] labels1007 = {};
	public static final int[] ids1008 = {};
	public static final short[] labels1008 = {};
	/**
	 * Three rows with ids 1 to 3 and labels 9 to 11, so id n takes labels1010[n - 1].
	 */
	public static final int[] ids1010 = {
			1, 2, 3 };
	public static final short[] labels1010 = {
			9, 10, 11 };
	public static final int[] ids1011 = {};
	public static final short[] labels1011 = {};
	public static final int[] ids1012 = {};
	public static final short[] labels1012 = {};
	public static final int[] ids1013 = {};
	public static final short[] labels1013 = {};
	public static final int[] ids1016 = {};
	public static final short[] labels1016 = {};
	public static final int[] ids1017 = {};
	public static final short[] labels1017 = {};
	public static final int[] ids1018 = {};
	public static final short[] labels1018 = {};
	public static final int[] ids1019 = {};
	public static final short[] labels1019 = {};
	public static final int[] ids1020 = {};
	public static final short[] nameIds1020 = {};
	/**
	 * Has the same shape as names1003. Here the id table is empty, so there are no texts to build.
	 */
	public static String[] names1020() {
		return Strings.getArray(nameIds1020);
	}
	public static final int[] ids1021 = {};
	public static final short[] labels1021 = {};
	public static final int[] ids1022 = {};
	public static final short[] labels1022 = {};
	public static final int[] ids1023 = {};
	public static final short[] labels1023 = {};
	public static final int[] ids1025 = {};
	public static final short[] labels1025 = {};
	public static final int[] ids1026 = {};
	public static final short[] labels1026 = {};
	public static final int[] ids1027 = {};
	public static final short[] labels1027 = {};
	public static final int[] ids1028 = {};
	public static final short[] labels1028 = {};
	/**
	 * The ids skip 14, so an id cannot be used as an index. Id 15 sits at index 13 and takes label
	 * 80, and the last id, 23, takes 88. Lookups must go by position; 22 ids pair with 22 labels.
	 */
	public static final int[] ids1029 = {
			1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 15, 16, 17,
			18, 19, 20, 21, 22, 23 };
	public static final short[] labels1029 = {
			67, 68, 69, 70, 71, 72, 73, 74, 75, 76, 77, 78, 79, 80, 81, 82,
			83, 84, 85, 86, 87, 88 };
	public static final int[] ids1030 = {};
	public static final short[] labels1030 = {};
	public static final int[] ids1031 = {};
	public static final short[] labels1031 = {};
	public static final int[] ids1032 = {};
	public static final short[] labels1032 = {};
	public static final int[] ids1033 = {};
	public static final short[] labels1033 = {};
	public static final int[] ids1034 = {};
	public static final short[] nameIds1034 = {};
	public static String[] names1034() {
		return Strings.getArray(nameIds1034);
	}
	public static final int[] ids1035 = {};
	public static final short[] labels1035 = {};
	public static final int[] ids1036 = {
			1, 2, 3, 4, 5 };
	/**
	 * The five labels1036Kind arrays give five sets of names for the same five ids in ids1036.
	 * Entry i of whichever set is chosen names ids1036[i]; for example id 3 reads 14 in kind 1 and
	 * 91 in kind 3.
	 */
	public static final short[] labels1036Kind1 = {
			12, 13, 14, 15, 16 };
	public static final short[] labels1036Kind2 = {
			25, 26, 27, 28, 29 };
	public static final short[] labels1036Kind3 = {
			89, 90, 91, 92, 93 };
	public static final short[] labels1036Kind4 = {
			94, 95, 96, 97, 98 };
	public static final short[] labels1036Kind5 = {
			99, 100, 101, 102, 103 };
	/**
	 * Three rows, ids 1 to 3, with labels 30 to 32.
	 */
	public static final int[] ids1037 = {
			1, 2, 3 };
	public static final short[] labels1037 = {
			30, 31, 32 };
	/**
	 * Three labels with no ids array of their own, so a row is known only by its position.
	 */
	public static final short[] labels1038 = {
			48, 49, 50 };
	public static final int[] ids1039 = {};
	public static final short[] labels1039 = {};
	/**
	 * The ids run 1 to 16 and then jump to 18 and 23, 18 entries in all. Id 18 takes label 134 and
	 * id 23 takes 135, so id 23 is not at index 22.
	 */
	public static final int[] ids1040 = {
			1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16,
			18, 23 };
	public static final short[] labels1040 = {
			118, 119, 120, 121, 122, 123, 124, 125, 126, 127, 128, 129, 130, 131, 132, 133,
			134, 135 };
	/**
	 * Two rows: id 1 takes label 22 and id 2 takes 23.
	 */
	public static final int[] ids1041 = {
			1, 2 };
	public static final short[] labels1041 = {
			22, 23 };
	public static final int[] ids1042 = {};
	public static final short[] labels1042 = {};
	public static final int[] ids1043 = {};
	public static final short[] labels1043 = {};
	public static final int[] ids1044 = {};
	public static final short[] labels1044 = {};
	public static final int[] ids1045 = {};
	public static final short[] labels1045 = {};
	public static final int[] ids1046 = {};
	public static final short[] labels1046 = {};
	public static final int[] ids1047 = {};
	public static final short[] labels1047 = {};
	public static final int[] ids1048 = {};
	public static final short[] labels1048 = {};
	public static final int[] ids1049 = {};
	public static final short[] labels1049 = {};
	public static final int[] ids1050 = {};
	public static final short[] labels1050 = {};
	public static final int[] ids1051 = {};
	public static final short[] nameIds1051 = {};
	public static String[] names1051() {
		return Strings.getArray(nameIds1051);
	}
	public static final int[] ids1054 = {};
	public static final short[] labels1054 = {};
	public static final int[] ids1055 = {};
	public static final short[] labels1055 = {};
	public static final int[] ids1059 = {};
	public static final short[] labels1059 = {};
	public static final int[] ids1061 = {};
	public static final short[] labels1061 = {};
	public static final int[] ids1062 = {};
	public static final short[] nameIds1062 = {};
	public static String[] names1062() {
		return Strings.getArray(nameIds1062);
	}
	public static final int[] ids1063 = {};
	public static final short[] labels1063 = {};
	public static final int[] ids1064 = {};
	public static final short[] labels1064 = {};
	public static final int[] ids1065 = {};
	public static final short[] labels1065 = {};
	/** ComboBox 1068: the automatic upload of a cloud (PreferencesCloudUpload.autoSyncText): off, on. */
	public static final int[] ids1068 = {0, 1};
	/**
	 * Because these ids start at 0, each id equals its index: id 0 takes 3365 and id 1 takes 2018.
	 */
	public static final short[] labels1068 = {3365, 2018};
	/** ComboBox 1069: the automatic download of a cloud (PreferencesCloudDownload.autoSyncText): off, and the two ways on. */
	public static final int[] ids1069 = {0, 1, 2};
	/**
	 * Id 0 takes 3366 and ids 1 and 2 take 2019 and 2020. The "off" text id differs from the one
	 * in labels1068.
	 */
	public static final short[] labels1069 = {3366, 2019, 2020};
	public static final int[] ids1070 = {};
	public static final short[] nameIds1070 = {};
	public static String[] names1070() {
		return Strings.getArray(nameIds1070);
	}
	public static final int[] ids1071 = {};
	public static final short[] labels1071 = {};
	public static final int[] ids1073 = {};
	public static final short[] labels1073 = {};
	public static final int[] ids1075 = {};
	public static final short[] labels1075 = {};
	public static final int[] ids1076 = {};
	public static final short[] labels1076 = {};
	/**
	 * Three rows, ids 1 to 3.
	 */
	public static final int[] ids1078 = {
			1, 2, 3 };
	/**
	 * The label ids are not in ascending order: id 2 takes 2158, while ids 1 and 3 take 1314 and
	 * 1315.
	 */
	public static final short[] labels1078 = {
			1314, 2158, 1315 };
	/** ComboBox 1079: the accounts' sync mechanism (PreferencesSyncAccounts.getSyncMechanismSummary). */
	public static final int[] ids1079 = {0, 1, 2};
	/**
	 * Id 0 shows string 2434, which also heads labels1139 for id 1, so the first row of both lists
	 * shows the same text.
	 */
	public static final short[] labels1079 = {2434, 2160, 2161};
	public static final int[] ids1081 = {};
	public static final short[] nameIds1081 = {};
	public static String[] names1081() {
		return Strings.getArray(nameIds1081);
	}
	public static final int[] ids1082 = {};
	public static final short[] labels1082 = {};
	public static final int[] ids1083 = {};
	public static final short[] labels1083 = {};
	public static final int[] ids1084 = {};
	public static final short[] labels1084 = {};
	public static final int[] ids1085 = {};
	public static final short[] labels1085 = {};
	/** ComboBox 1088: since when an account syncs (PreferencesSyncAccountParams.updateSyncModeSummary; 2287 any other value). */
	public static final int[] ids1088 = {1, 2, 3};
	/**
	 * Id 1 takes 2287, id 2 takes 2288 and id 3 takes 2289.
	 */
	public static final short[] labels1088 = {2287, 2288, 2289};
	public static final int[] ids1090 = {};
	public static final short[] labels1090 = {};
	public static final int[] ids1091 = {};
	public static final short[] labels1091 = {};
	public static final int[] ids1092 = {};
	public static final short[] labels1092 = {};
	public static final int[] ids1094 = {};
	public static final short[] labels1094 = {};
	public static final int[] ids1097 = {};
	public static final short[] labels1097 = {};
	public static final int[] ids1098 = {};
	public static final short[] labels1098 = {};
	public static final int[] ids1099 = {};
	public static final short[] labels1099 = {};
	public static final int[] ids1100 = {};
	public static final short[] labels1100 = {};
	public static final int[] ids1102 = {};
	public static final short[] labels1102 = {};
	public static final int[] ids1103 = {};
	public static final short[] labels1103 = {};
	public static final int[] ids1104 = {};
	public static final short[] labels1104 = {};
	/**
	 * Eighteen rows with ids 1 to 18 and no gaps.
	 */
	public static final int[] ids1105 = {
			1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16,
			17, 18 };
	/**
	 * Label id 348 + (id - 1) for each row, for example id 18 takes 365.
	 */
	public static final short[] labels1105 = {
			348, 349, 350, 351, 352, 353, 354, 355, 356, 357, 358, 359, 360, 361, 362, 363,
			364, 365 };
	/** ComboBox 1106: the kind of account synced (PreferencesSyncAccountParams.updateAccountSummary). */
	public static final int[] ids1106 = {0, 1, 2};
	/**
	 * Id 0 takes 2363, id 1 takes 2364 and id 2 takes 2638.
	 */
	public static final short[] labels1106 = {2363, 2364, 2638};
	public static final int[] ids1107 = {
			0, 1, 2 };
	/**
	 * Holds the same three rows as ids1106 and labels1106, but in separate array objects, so a
	 * change to one pair does not reach the other.
	 */
	public static final short[] labels1107 = {
			2363, 2364, 2638 };
	public static final int[] ids1108 = {};
	public static final short[] labels1108 = {};
	public static final int[] ids1121 = {};
	public static final short[] nameIds1121 = {};
	public static String[] names1121() {
		return Strings.getArray(nameIds1121);
	}
	/**
	 * Sparse ids: the five rows 22, 23, 24, 25 and 38 take name ids 104 to 108 by position, so id
	 * 38 takes 108.
	 */
	public static final int[] ids1124 = {
			22, 23, 24, 25, 38 };
	public static final short[] nameIds1124 = {
			104, 105, 106, 107, 108 };
	/**
	 * Resolves nameIds1124 on each call, so the texts follow the current string table.
	 */
	public static String[] names1124() {
		return Strings.getArray(nameIds1124);
	}
	public static final int[] ids1125 = {};
	public static final short[] labels1125 = {};
	public static final int[] ids1127 = {};
	public static final short[] labels1127 = {};
	public static final int[] ids1128 = {};
	public static final short[] labels1128 = {};
	public static final int[] ids1131 = {};
	public static final short[] labels1131 = {};
	public static final int[] ids1132 = {};
	public static final short[] labels1132 = {};
	public static final int[] ids1133 = {};
	public static final short[] labels1133 = {};
	public static final int[] ids1134 = {};
	public static final short[] labels1134 = {};
	public static final int[] ids1135 = {};
	public static final short[] labels1135 = {};
	public static final int[] ids1136 = {};
	public static final short[] labels1136 = {};
	public static final int[] ids1137 = {};
	public static final short[] labels1137 = {};
	/** ComboBox 1139: how the web sync works (PreferencesSyncAccounts.getWayOfOperationSummary). */
	public static final int[] ids1139 = {1, 2, 3, 4};
	/**
	 * Position i names ids1139[i]: id 1 takes 2434, id 2 takes 2773, id 3 takes 2433 and id 4
	 * takes 2772.
	 */
	public static final short[] labels1139 = {2434, 2773, 2433, 2772};
	public static final int[] ids1140 = {};
	public static final short[] labels1140 = {};
	public static final int[] ids1141 = {};
	public static final short[] labels1141 = {};
	public static final int[] ids1142 = {};
	public static final short[] nameIds1142 = {};
	public static String[] names1142() {
		return Strings.getArray(nameIds1142);
	}
	public static final int[] ids1143 = {};
	public static final short[] labels1143 = {};
	public static final int[] ids1153 = {};
	public static final short[] labels1153 = {};
	public static final int[] ids1154 = {};
	public static final short[] nameIds1154 = {};
	public static String[] names1154() {
		return Strings.getArray(nameIds1154);
	}
	/** ComboBox 1155: the format of an imported file, as InsertDataTask (1, 7) and SyncWeb (11) test it. */
	public static final int[] ids1155 = {1, 7, 11};
	/**
	 * Matched by position, not by id: id 1 takes 3079, id 7 takes 3080 and id 11 takes 3081.
	 */
	public static final short[] labels1155 = {3079, 3080, 3081};
	public static final int[] ids1156 = {};
	public static final short[] labels1156 = {};
	public static final int[] ids1157 = {};
	public static final short[] labels1157 = {};
	public static final int[] ids1158 = {};
	public static final short[] labels1158 = {};
	public static final int[] ids1159 = {};
	public static final short[] labels1159 = {};
	public static final int[] ids1160 = {};
	public static final short[] labels1160 = {};
	public static final int[] ids1161 = {};
	public static final short[] labels1161 = {};
	public static final int[] ids1162 = {};
	public static final short[] labels1162 = {};
	public static final int[] ids1163 = {};
	public static final short[] labels1163 = {};
	public static final int[] ids1165 = {};
	public static final short[] labels1165 = {};
	/** How the file lists sort (ComboBox 1166, GeneralFunctions.sortFiles): name A-Z, name Z-A, newest, oldest first. */
	public static final int[] ids1166 = {0, 1, 2, 3};
	/**
	 * The ids run 0 to 3, so id n takes labels1166[n]; for example id 2 takes 502.
	 */
	public static final short[] labels1166 = {497, 501, 502, 503};
	public static final int[] ids1167 = {};
	public static final short[] labels1167 = {};
	/** ComboBox 1171: the user's status (tips; IconResolver.getCompanyStatusIcon): 99 is in the user's own words (FamilyStatus). */
	public static final int[] ids1171 = {111, 112, 100, 99};
	/**
	 * Four rows matched by position: 111 takes 3068, 112 takes 3069, 100 takes 3070 and 99 takes
	 * 3071.
	 */
	public static final short[] labels1171 = {3068, 3069, 3070, 3071};
	public static final int[] ids1172 = {};
	public static final short[] labels1172 = {};
	public static final int[] ids1174 = {};
	public static final short[] nameIds1174 = {};
	public static String[] names1174() {
		return Strings.getArray(nameIds1174);
	}
	public static final int[] ids1175 = {};
	public static final short[] labels1175 = {};
	public static final int[] ids1176 = {
			1, 2, 3, 4 };
	/**
	 * Four rows, ids 1 to 4, with labels 109 to 112.
	 */
	public static final short[] labels1176 = {
			109, 110, 111, 112 };
	public static final int[] ids1178 = {};
	public static final short[] labels1178 = {};
	public static final int[] ids1181 = {};
	public static final short[] labels1181 = {};
	public static final int[] ids1182 = {};
	public static final short[] labels1182 = {};
	public static final int[] ids1185 = {};
	public static final short[] labels1185 = {};
	public static final int[] ids1189 = {};
	public static final short[] labels1189 = {};
	/**
	 * Six ids with no labels array; their names come from names1190 by position, so id 3 is at
	 * index 2 and reads "OneDrive". With the ids running from 1, id n sits at index n - 1.
	 */
	public static final int[] ids1190 = {
			1, 2, 3, 4, 5, 6 };
	public static final int[] ids1191 = {
			1, 2, 3, 4, 5 };
	/**
	 * Five labels for ids 1 to 5.
	 */
	public static final short[] labels1191 = {
			136, 137, 138, 139, 140 };
	/**
	 * These ids are short rather than int, so a caller comparing them with int ids relies on
	 * widening; 1193 has five rows ending at 99.
	 */
	public static final short[] ids1193 = {
			1, 2, 20, 21, 99 };
	public static final short[] labels1193 = {
			304, 305, 306, 307, 308 };
	/**
	 * Seven rows. Ids 1, 2, 20, 21 and 99 also appear in ids1193, but here they take other labels,
	 * for example 99 takes 315 rather than 308.
	 */
	public static final short[] ids1194 = {
			1, 2, 4, 7, 20, 21, 99 };
	public static final short[] labels1194 = {
			309, 310, 311, 312, 313, 314, 315 };
	public static final short[] ids1195 = {
			1, 2, 5, 6, 20, 21, 99 };
	/**
	 * Seven name ids for ids1195 by position, so id 99 takes 327.
	 */
	public static final short[] nameIds1195 = {
			321, 322, 323, 324, 325, 326, 327 };
	public static String[] names1195() {
		return Strings.getArray(nameIds1195);
	}
	/** ComboBox 1196: a button added to a details screen's top panel, as its click listener tests it: rates (10, 151), language (41). */
	public static final int[] ids1196 = {10, 151, 41};
	/**
	 * Three labels for the rows 10, 151 and 41, in that order.
	 */
	public static final short[] labels1196 = {3085, 3086, 3087};
	/**
	 * Nineteen labels with no ids array of their own, so a row is known only by its position.
	 */
	public static final short[] labels1203 = {
			576, 577, 578, 579, 580, 581, 582, 583, 584, 585, 586, 587, 588, 589, 590, 591,
			592, 593, 594 };
	public static final int[] ids1215 = {};
	public static final short[] labels1215 = {};
	public static final int[] ids1216 = {};
	public static final short[] labels1216 = {};
	/** ComboBox 1217: a button of the updates page's panel, as UpdatesDownClickListener tests it: info, update, more, language. */
	public static final int[] ids1217 = {1, 8, 3, 41};
	/**
	 * Labels by position: id 1 takes 3108, id 8 takes 3109, id 3 takes 3110 and id 41 takes 3111.
	 */
	public static final short[] labels1217 = {3108, 3109, 3110, 3111};
	/** ComboBox 1218: the button that takes the pressed one's place on the updates page's panel (the rows of 1217). */
	public static final int[] ids1218 = ids1217;
	public static final short[] labels1218 = labels1217;
	public static final int[] ids1219 = {};
	public static final short[] labels1219 = {};
	public static final int[] ids1220 = {};
	public static final short[] labels1220 = {};
	public static final int[] ids1221 = {};
	public static final short[] labels1221 = {};
	public static final int[] ids1225 = {};
	public static final short[] labels1225 = {};
	public static final int[] ids1226 = {};
	public static final short[] labels1226 = {};
	public static final int[] ids1227 = {};
	public static final short[] labels1227 = {};
	public static final int[] ids1228 = {};
	public static final short[] labels1228 = {};
	public static final int[] ids1234 = {};
	public static final short[] nameIds1234 = {};
	public static String[] names1234() {
		return Strings.getArray(nameIds1234);
	}
	/**
	 * Two labels with no ids array of their own.
	 */
	public static final short[] labels1237 = {
			115, 116 };
	public static final int[] ids1239 = {};
	/**
	 * Eighteen ids that skip 14, 16, 20 and 21. Id 17 is at index 14 and takes label 717.
	 */
	public static final int[] ids1401 = {
			1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 15, 17, 18,
			19, 22 };
	public static final short[] labels1401 = {
			703, 704, 705, 706, 707, 708, 709, 710, 711, 712, 713, 714, 715, 716, 717, 718,
			719, 720 };
	/**
	 * A second set for the same kind of list: it lacks ids 15 and 22 and has its own labels, so id
	 * 17 is at index 13 here and takes 851, not 717. The two pairs must not be mixed.
	 */
	public static final int[] ids1401Alt = {
			1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 17, 18, 19 };
	public static final short[] labels1401Alt = {
			838, 839, 840, 841, 842, 843, 844, 845, 846, 847, 848, 849, 850, 851, 852, 853 };
	public static final int[] ids1500 = {};
	public static final short[] nameIds1500 = {};
	/**
	 * The name ids are empty, so this returns texts for no rows.
	 */
	public static String[] names1500() {
		return Strings.getArray(nameIds1500);
	}
	public static final int[] ids1600 = {};
	public static final short[] labels1600 = {};
	public static final int[] ids1700 = {};
	public static final short[] labels1700 = {};
	public static final int[] ids1800 = {};
	public static final short[] labels1800 = {};

	// Texts of a screen offered first on the translation page (type 1210, extra translatePage),
	// by group. Which texts each screen shows is not recorded in the code, so the groups are empty.
	public static final int[] mode1 = {};
	public static final int[] mode2 = {};
	public static final int[] mode3 = {};
	public static final int[] mode4 = {};
	public static final int[] mode5 = {};
	public static final int[] mode6 = {};
	public static final int[] mode7 = {};
	/**
	 * Modes 7, 10, 11, 12, 16 and 19 each have numbered group tables next to their base table.
	 * Mode 11 runs to Group15, mode 12 to Group10 and mode 19 to Group14; a new group needs its
	 * own field here.
	 */
	public static final int[] mode7Group1 = {};
	public static final int[] mode7Group2 = {};
	public static final int[] mode10 = {};
	public static final int[] mode10Group1 = {};
	public static final int[] mode11 = {};
	public static final int[] mode11Group1 = {};
	public static final int[] mode11Group2 = {};
	public static final int[] mode11Group3 = {};
	public static final int[] mode11Group4 = {};
	public static final int[] mode11Group5 = {};
	public static final int[] mode11Group6 = {};
	public static final int[] mode11Group7 = {};
	public static final int[] mode11Group8 = {};
	public static final int[] mode11Group9 = {};
	public static final int[] mode11Group10 = {};
	public static final int[] mode11Group11 = {};
	public static final int[] mode11Group12 = {};
	public static final int[] mode11Group13 = {};
	public static final int[] mode11Group14 = {};
	public static final int[] mode11Group15 = {};
	public static final int[] mode12 = {};
	public static final int[] mode12Group1 = {};
	public static final int[] mode12Group2 = {};
	public static final int[] mode12Group3 = {};
	public static final int[] mode12Group4 = {};
	public static final int[] mode12Group5 = {};
	public static final int[] mode12Group6 = {};
	public static final int[] mode12Group7 = {};
	public static final int[] mode12Group8 = {};
	public static final int[] mode12Group9 = {};
	public static final int[] mode12Group10 = {};
	public static final int[] mode13 = {};
	public static final int[] mode14 = {};
	public static final int[] mode15 = {};
	public static final int[] mode16 = {};
	public static final int[] mode16Group1 = {};
	public static final int[] mode16Group2 = {};
	public static final int[] mode16Group3 = {};
	public static final int[] mode17 = {};
	public static final int[] mode18 = {};
	public static final int[] mode19 = {};
	public static final int[] mode19Group1 = {};
	public static final int[] mode19Group2 = {};
	public static final int[] mode19Group3 = {};
	public static final int[] mode19Group4 = {};
	public static final int[] mode19Group5 = {};
	public static final int[] mode19Group6 = {};
	public static final int[] mode19Group7 = {};
	public static final int[] mode19Group8 = {};
	public static final int[] mode19Group9 = {};
	public static final int[] mode19Group10 = {};
	public static final int[] mode19Group11 = {};
	public static final int[] mode19Group12 = {};
	public static final int[] mode19Group13 = {};
	public static final int[] mode19Group14 = {};
	public static final int[] mode20 = {};
	public static final int[] mode61 = {};
	public static final int[] mode62 = {};
	public static final int[] mode63 = {};
	public static final int[] mode64 = {};
	public static final int[] mode65 = {};
	public static final int[] mode66 = {};
	public static final int[] mode67 = {};
	public static final int[] mode68 = {};
	public static final int[] mode69 = {};
	/**
	 * This table and mode16ExtraCodes are short arrays, unlike the int mode tables around them.
	 */
	public static final short[] mode2ExtraCodes = {};
	public static final short[] mode16ExtraCodes = {};
	public static final int[] sharedGroup = {};

	/** Category list mode set by the finance group list (type 1009, finance type 9). */
	public static final int GROUP_SELECTION_MODE = 1;

	/** English names of the app's languages, parallel to LangFiles. */
	public static final String[] languageNames = {
			"Afrikaans", "Albanian", "Amharic", "Arabic", "Armenian", "Azerbaijani", "Belarusian", "Bengali", "Bosnian",
			"Bulgarian", "Chinese", "Chinese (Hong Kong)", "Chinese (Taiwan)", "Czech", "Danish", "Dutch",
			"English (United Kingdom)", "English", "Estonian", "Croatian", "Tagalog", "Finnish", "French", "German", "Greek",
			"Gujarati", "Marathi", "Hebrew", "Hindi", "Hungarian", "Icelandic", "Indonesian", "Irish", "Italian", "Japanese",
			"Korean", "Latvian", "Lithuanian", "Malay", "Maltese", "Mongolian", "Nepali", "Norwegian Bokmal", "Persian",
			"Punjabi", "Punjabi (Shahmukhi)", "Polish", "Portuguese (Brazil)", "Portuguese", "Romanian", "Russian", "Slovak",
			"Slovenian", "Serbian", "Somali", "Spanish", "Swedish", "Tamil", "Thai", "Turkish", "Ukrainian", "Urdu",
			"Vietnamese", "Zulu" };

	/** The cloud services of type 1190, by ids1190. */
	public static final String[] names1190 = { "Dropbox", "Google Drive", "OneDrive", "OneDrive for Business", "Box", "Egnyte" };
	/**
	 * Parallel with descriptions1144 by position; both are empty.
	 */
	public static final String[] names1144 = {};
	public static final String[] descriptions1144 = {};
	/**
	 * Goes with ids1239; both are empty.
	 */
	public static final String[] names1239 = {};
	// ---- regional settings: date formats; value n is entry n-1 (GeneralFunctions.datePattern)
	public static final String[] DATE_PATTERNS = {"dd/MM/yyyy", "MM/dd/yyyy", "yyyy/MM/dd", "dd/MM/yy", "MM/dd/yy", "yy/MM/dd"};
	/**
	 * The display texts for DATE_PATTERNS, in the same order: value "4" is index 3, shown as
	 * "dd/mm/yy" and formatted with "dd/MM/yy". In SimpleDateFormat patterns "mm" means minutes,
	 * so these display strings must not be used as patterns.
	 */
	public static final String[] dateFormatEntries = {"dd/mm/yyyy", "mm/dd/yyyy", "yyyy/mm/dd", "dd/mm/yy", "mm/dd/yy", "yy/mm/dd"};
	/**
	 * The same six formats and order as dateFormatEntries, with a dash as the separator.
	 */
	public static final String[] dashDateFormatEntries = {"dd-mm-yyyy", "mm-dd-yyyy", "yyyy-mm-dd", "dd-mm-yy", "mm-dd-yy", "yy-mm-dd"};
	/**
	 * The same six formats and order again, with a dot as the separator.
	 */
	public static final String[] dotDateFormatEntries = {"dd.mm.yyyy", "mm.dd.yyyy", "yyyy.mm.dd", "dd.mm.yy", "mm.dd.yy", "yy.mm.dd"};
	/**
	 * Value n names entry n - 1 of each of the three display arrays and of DATE_PATTERNS.
	 */
	public static final String[] dateFormatValues = {"1", "2", "3", "4", "5", "6"};
	/**
	 * The separators in the same order as the three display arrays: slash, then dash, then dot.
	 */
	public static final String[] dateSeparators = {"/", "-", "."};

	// ---- regional settings: the calendars of the other dates, by id (ICU calendar types; 18 Julian)
	public static final String[] OTHER_DATE_CALENDARS = {"hebrew", "persian", "islamic", "islamic-civil",
		"islamic-umalqura", "islamic-tbla", "islamic-rgsa", "chinese", "dangi", "coptic", "ethiopic",
		"ethiopic-amete-alem", "indian", "buddhist", "japanese", "roc", "gregorian", "iso8601", "julian"};
	// ---- countries: ISO 3166 two-letter codes and their numeric codes (the app's country ids), in step
	public static final String[] CountryCodesLetters = {
		"AF", "AL", "AQ", "DZ", "AS", "AD", "AO", "AG", "AZ", "AR", "AU", "AT", "BS", "BH", "BD", "AM", "BB", "BE", "BM", "BT",
		"BO", "BA", "BW", "BV", "BR", "BZ", "IO", "SB", "VG", "BN", "BG", "MM", "BI", "BY", "KH", "CM", "CA", "CV", "KY", "CF",
		"LK", "TD", "CL", "CN", "TW", "CX", "CC", "CO", "KM", "YT", "CG", "CD", "CK", "CR", "HR", "CU", "CY", "CZ", "BJ", "DK",
		"DM", "DO", "EC", "SV", "GQ", "ET", "ER", "EE", "FO", "FK", "GS", "FJ", "FI", "AX", "FR", "GF", "PF", "TF", "DJ", "GA",
		"GE", "GM", "PS", "DE", "GH", "GI", "KI", "GR", "GL", "GD", "GP", "GU", "GT", "GN", "GY", "HT", "HM", "VA", "HN", "HK",
		"HU", "IS", "IN", "ID", "IR", "IQ", "IE", "IL", "IT", "CI", "JM", "JP", "KZ", "JO", "KE", "KP", "KR", "KW", "KG", "LA",
		"LB", "LS", "LV", "LR", "LY", "LI", "LT", "LU", "MO", "MG", "MW", "MY", "MV", "ML", "MT", "MQ", "MR", "MU", "MX", "MC",
		"MN", "MD", "ME", "MS", "MA", "MZ", "OM", "NA", "NR", "NP", "NL", "CW", "AW", "SX", "BQ", "NC", "VU", "NZ", "NI", "NE",
		"NG", "NU", "NF", "NO", "MP", "UM", "FM", "MH", "PW", "PK", "PA", "PG", "PY", "PE", "PH", "PN", "PL", "PT", "GW", "TL",
		"PR", "QA", "RE", "RO", "RU", "RW", "BL", "SH", "KN", "AI", "LC", "MF", "PM", "VC", "SM", "ST", "SA", "SN", "RS", "SC",
		"SL", "SG", "SK", "VN", "SI", "SO", "ZA", "ZW", "ES", "SS", "SD", "EH", "SR", "SJ", "SZ", "SE", "CH", "SY", "TJ", "TH",
		"TG", "TK", "TO", "TT", "AE", "TN", "TR", "TM", "TC", "TV", "UG", "UA", "MK", "EG", "GB", "GG", "JE", "IM", "TZ", "US",
		"VI", "BF", "UY", "UZ", "VE", "WF", "WS", "YE", "ZM"};
	/**
	 * In step with CountryCodesLetters and CountryNameIds, 249 entries each. Index 0 ties "AF" to
	 * id 4 and name id 1439, so a country added or removed must change all three arrays at the
	 * same position.
	 */
	public static final int[] CountryIDs = {
		4, 8, 10, 12, 16, 20, 24, 28, 31, 32, 36, 40, 44, 48, 50, 51, 52, 56, 60, 64,
		68, 70, 72, 74, 76, 84, 86, 90, 92, 96, 100, 104, 108, 112, 116, 120, 124, 132, 136, 140,
		144, 148, 152, 156, 158, 162, 166, 170, 174, 175, 178, 180, 184, 188, 191, 192, 196, 203, 204, 208,
		212, 214, 218, 222, 226, 231, 232, 233, 234, 238, 239, 242, 246, 248, 250, 254, 258, 260, 262, 266,
		268, 270, 275, 276, 288, 292, 296, 300, 304, 308, 312, 316, 320, 324, 328, 332, 334, 336, 340, 344,
		348, 352, 356, 360, 364, 368, 372, 376, 380, 384, 388, 392, 398, 400, 404, 408, 410, 414, 417, 418,
		422, 426, 428, 430, 434, 438, 440, 442, 446, 450, 454, 458, 462, 466, 470, 474, 478, 480, 484, 492,
		496, 498, 499, 500, 504, 508, 512, 516, 520, 524, 528, 531, 533, 534, 535, 540, 548, 554, 558, 562,
		566, 570, 574, 578, 580, 581, 583, 584, 585, 586, 591, 598, 600, 604, 608, 612, 616, 620, 624, 626,
		630, 634, 638, 642, 643, 646, 652, 654, 659, 660, 662, 663, 666, 670, 674, 678, 682, 686, 688, 690,
		694, 702, 703, 704, 705, 706, 710, 716, 724, 728, 729, 732, 740, 744, 748, 752, 756, 760, 762, 764,
		768, 772, 776, 780, 784, 788, 792, 795, 796, 798, 800, 804, 807, 818, 826, 831, 832, 833, 834, 840,
		850, 854, 858, 860, 862, 876, 882, 887, 894};

	/** The states of the United States (and its capital's district), by state id - 1 (GeneralFunctions.getCurrencyInfo). */
	public static final String[] US_STATES = { "Alabama", "Alaska", "Arizona", "Arkansas", "California", "Colorado",
			"Connecticut", "Delaware", "District of Columbia", "Florida", "Georgia", "Hawaii", "Idaho", "Illinois", "Indiana",
			"Iowa", "Kansas", "Kentucky", "Louisiana", "Maine", "Maryland", "Massachusetts", "Michigan", "Minnesota",
			"Mississippi", "Missouri", "Montana", "Nebraska", "Nevada", "New Hampshire", "New Jersey", "New Mexico", "New York",
			"North Carolina", "North Dakota", "Ohio", "Oklahoma", "Oregon", "Pennsylvania", "Rhode Island", "South Carolina",
			"South Dakota", "Tennessee", "Texas", "Utah", "Vermont", "Virginia", "Washington", "West Virginia", "Wisconsin",
			"Wyoming" };
	// ---- display settings
	public static final String[] fontValues = {"0", "1", "2", "3", "4"};

	/**
	 * Builds a new array on each call so the first entry follows the current string table. Entry i
	 * pairs with fontValues[i]: value "0" shows Strings.get(424) and value "4" shows
	 * "Gurmukhi-Gurmukhi".
	 */
	public static String[] fontNames() {
		return new String[] {Strings.get(424), "Droid Sans", "Droid Serif", "Droid Sans Mono", "Gurmukhi-Gurmukhi"};
	}

	/**
	 * Three string ids paired by position with subShowValues "0" to "2".
	 */
	public static final int[] subShowEntryIds = {552, 553, 554};
	public static final String[] subShowValues = {"0", "1", "2"};
	/** ComboBox 1145: the display styles (PreferencesDisplay.styleSummary); 1146: a style to copy the custom colours from. */
	public static final int[] ids1145 = {1, 2, 3, 4, 5, 99};
	/**
	 * The same ids as ids1145 without 99, so the style picked to copy from is one of the first
	 * five.
	 */
	public static final int[] ids1146 = {1, 2, 3, 4, 5};

	/**
	 * Six names for ids1145 by position. The fifth, for id 5, is the literal "Stas" rather than a
	 * string-table text, and id 99 takes Strings.get(2572).
	 */
	public static String[] names1145() {
		return new String[] {Strings.get(2644), Strings.get(2645), Strings.get(2646), Strings.get(2647), "Stas", Strings.get(2572)};
	}

	/**
	 * The first five names of names1145, matching the five ids of ids1146.
	 */
	public static String[] names1146() {
		return new String[] {Strings.get(2644), Strings.get(2645), Strings.get(2646), Strings.get(2647), "Stas"};
	}

	/** ComboBox 1212: the main calendar (Gregorian, Persian); 1213: the digits. */
	public static final short[] ids1212 = {0, 1};
	/**
	 * Id 0 takes 3558 and id 1 takes 3559; ids equal indices here.
	 */
	public static final short[] labels1212 = {3558, 3559};
	/**
	 * These ids start at 1, unlike ids1212, so id n takes labels1213[n - 1]: id 2 takes 416.
	 */
	public static final short[] ids1213 = {1, 2, 3};
	public static final short[] labels1213 = {3561, 416, 417};
	// ---- Home tabs: the ids are IconResolver.getToolbarIcon's codes; the tab picker (ComboBox
	// 1122) lists them, and the home screen names its tabs from the same table.
	public static final int[] ids1122 = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 22, 26 };
	/**
	 * Twenty-one labels by position. Ids 1, 14, 15, 16, 17 and 18 all take 435, so those tabs show
	 * the same name; id 19 takes 2843, id 22 takes 3336 and id 26 takes 3338.
	 */
	public static final short[] labels1122 = { 435, 437, 436, 439, 440, 749, 1024, 1025, 1026, 1438, 883, 450, 451, 435, 435, 435, 435, 435, 2843, 3336, 3338 };

	/**
	 * Turns labels1122 into texts on each call, so the tab names follow the current string table.
	 */
	public static String[] names1122() {
		return Strings.getArray(labels1122);
	}

	// ---- fields of the screens: account, category, payee, person, project (PreferencesFields)
	public static final int[] FIELD_NAME_IDS = {442, 443, 446, 444, 445};
	/** The advanced subjects of the action screen (PreferencesAdvancedSubjects). */
	public static final int[] ADVANCED_SUBJECT_IDS = {2577, 2578, 2579, 2580, 2581};

	// ---- auto-lock (PreferencesSecurity, key "al"): option n (1-based) names autoLockNameIds[n-1] and locks
	// after autoLockMinutes[n-1] minutes away from the app (0: never)
	public static final short[] autoLockNameIds = {659, 660, 661};
	/**
	 * Value n takes autoLockNameIds[n - 1] and autoLockMinutes[n - 1].
	 */
	public static final String[] autoLockValues = {"1", "2", "3"};
	/**
	 * Worked through: value "1" gives 0 (never locks), "2" gives 1 minute and "3" gives 5 minutes.
	 */
	public static final int[] autoLockMinutes = {0, 1, 5};
	// ---- regional settings: currency format
	/** Rounding of amounts in the actions list: 5 three decimals, 1 two, 2 one, 3 none, 4 thousands. */
	public static final String[] ACCURACY_ACTION_ENTRIES = {"3", "2", "1", "0", "-3 0,XXX"};
	/**
	 * Pairs with ACCURACY_ACTION_ENTRIES by position, so the values are not in the entries' order:
	 * value "5" shows "3", value "1" shows "2", and value "4" shows "-3 0,XXX".
	 */
	public static final String[] ACCURACY_ACTION_VALUES = {"5", "1", "2", "3", "4"};
	/**
	 * Five choices, "0" to "4", which getDecimalEntries pairs with texts of the same length.
	 */
	public static final String[] DECIMAL_VALUES = {"0", "1", "2", "3", "4"};

	/** The numbers of decimals as the amounts show them: 0, 0.0, 0.00 ... */
	public static String[] getDecimalEntries() {
		// Sized from DECIMAL_VALUES so the texts stay in step with the values.
		String[] entries = new String[DECIMAL_VALUES.length];
		// No decimals shows just "0", with no separator.
		entries[0] = "0";
		// Each entry after the first extends the one before it by one zero, and index 1 adds the
		// separator. With "." as AppGlobals.decimalSeparator this gives "0", "0.0", "0.00",
		// "0.000", "0.0000"; with "," it gives "0,0" and so on. The separator is read on every
		// call.
		for (int i = 1; i < entries.length; i++)
			entries[i] = (i == 1 ? "0" + AppGlobals.decimalSeparator : entries[i - 1]) + "0";
		// The result has one text per value in DECIMAL_VALUES.
		return entries;
	}

	// ---- companion apps of features 900-905 (PreferencesExtras): package com.expensemanager.<name in lower case>
	public static final String[] companionApps = {"accounting", "budgetControl", "budget", "bankSms", "personalFinance", "ie"};

	/**
	 * The feature id must lie between 900 and 905; any other value indexes outside companionApps
	 * and throws ArrayIndexOutOfBoundsException. For example, 901 takes "budgetControl" and gives
	 * "com.expensemanager.budgetcontrol".
	 */
	public static String companionPackage(int fid) {
		// Lower-casing turns the mixed-case names into package segments, so "personalFinance"
		// becomes "personalfinance".
		return "com.expensemanager." + companionApps[fid - 900].toLowerCase();
	}
	// ---- PDF export (PreferencesExportPDF): page types, orientations, fonts
	public static final String[] pageTypeEntries = {"A3", "A4", "A5", "B5", "Executive", "Letter", "Legal", "Tabloid"};
	/**
	 * Value n names pageTypeEntries[n - 1] and pageTypeSizes[n - 1]. For example, "2" is A4 at 595
	 * x 842 points, about 8.26 x 11.69 inches at 72 points per inch.
	 */
	public static final String[] pageTypeValues = {"1", "2", "3", "4", "5", "6", "7", "8"};
	/** Page sizes in points (1/72 inch), portrait, by page type 1..8. */
	public static final int[][] pageTypeSizes = {{842, 1191}, {595, 842}, {420, 595}, {499, 709}, {522, 756}, {612, 792}, {612, 1008}, {792, 1224}};
	/**
	 * String ids for the two orientations, paired with orientationValues: value "1" shows 2517 and
	 * value "2" shows 2516.
	 */
	public static final short[] orientationEntries = {2517, 2516};
	public static final String[] orientationValues = {"1", "2"};
	/**
	 * Entry i pairs with fontEntries()[i], so the last value, "1000", shows Strings.get(2509)
	 * rather than following on from 4.
	 */
	public static final String[] pdfFontValues = {"0", "1", "2", "3", "1000"};

	/**
	 * Builds a new array on each call so the first and last texts follow the current string table.
	 * The middle three are fixed literals.
	 */
	public static String[] fontEntries() {
		return new String[] {Strings.get(424), "Sans Serif", "Serif", "Monospace", Strings.get(2509)};
	}

	// Budget types (Budget.budgetType): 1 fixed amount, 2 sum of the sub-elements, 3 the parent's,
	// 4 own amounts, 5 another element's amounts, 6 another element's budget. Their names are not
	// recorded in the code: the rows show each type's description (BudgetManager.describeBudget).
	public static final int[] budgetTypeCodes = { 1, 2, 3, 4, 5, 6 };
	public static final short[] budgetTypeNames = {};
}
