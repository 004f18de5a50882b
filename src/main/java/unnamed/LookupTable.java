/*
 * Holds one configuration's settings, its ImportTable list and several id tables, and answers
 * lookups over them. Most lookups scan one array from the start and take the first entry whose id
 * or name matches. On a miss or a null array they fall back to 0, an empty string, or the id as
 * decimal text. Some methods resolve small ids of kinds 9 and 11 by fixed rules before any table
 * is searched. buildSignature, getNthMatch and countMatches walk entries, and the last two filter
 * it by the minLevel to maxLevel range.
 */
package unnamed;

import java.util.ArrayList;

public class LookupTable {
	// Fixed codes for ids 1 to 12, used when kind is 9.
	private static int mapSmallCode(long value) {
		if(value == 1) return 149;
		if(value == 2) return 44;
		if(value == 3) return 62;
		if(value == 4) return 71;
		if(value == 5) return 28;
		if(value == 6) return 8;
		if(value == 7) return 26;
		if(value == 8) return 47;
		if(value == 9) return 127;
		if(value == 10) return 56;
		if(value == 11) return 120;
		if(value == 12) return 66;
		return 0;
	}
	public boolean	loaded			= false;
	public String	title			= "";
	public String	subtitle		= "";
	public int		width			= 0;
	/**
	 * Read by getCodeFromId, lookupRowId and formatCode to choose the fixed rules for 9 and 11,
	 * and written first into buildSignature.
	 */
	public int		kind			= 0;
	public int		height			= 0;
	public int		depth			= 0;
	public String	label			= "";
	public String	tag				= "";
	public boolean	enabled			= true;
	public String	prefix			= "";
	public String	suffix			= "";
	public int		scaleFactor		= 1;
	public boolean	hidden			= false;
	public boolean	locked			= false;
	public boolean	checked			= false;
	public boolean	selected		= false;
	public boolean	expanded		= false;
	public boolean	visible			= false;
	/**
	 * ImportTable objects; buildSignature, getNthMatch and countMatches skip null slots.
	 */
	public ArrayList entries			= new ArrayList();
	/**
	 * Both bounds are passed to ImportTable.matches by getNthMatch and countMatches.
	 */
	public int		minLevel		= 2;
	public int		maxLevel		= 3;
	/**
	 * Id, name and value entries read by getValueById, getValueByName and getNameById.
	 */
	public NamedEntry[] idValues		= null;
	public SyncWebReloadRunnable[] codeEntries		= null;
	public LongEntry[] longEntries		= null;
	public LongRange[] pairEntries		= null;
	public MappingEntry[] namedEntries	= null;
	public StringEntry[] stringEntries	= null;
	public LabelEntry[] labelEntries		= null;
	public TransferStats[] nameEntries		= null;
	public RecordBundle[] mappings			= null;
	public int		pendingCount	= 0;
	public int		lastIndex		= 0;
	public int		cacheSize		= 0;
	public int		errorCode		= 0;
	public int		extraFlags		= 0;

	/**
	 * Mirrors levels 1 to 3 (1 gives 3, 2 gives 2, 3 gives 1); any other level gives -1.
	 */
	public static short reverseLevel(int level) {
		if(level == 1) return 3;
		if(level == 2) return 2;
		if(level == 3) return 1;
		return -1;
	}

	/**
	 * Unlisted codes, including 0 and 1, give an empty string rather than a number.
	 */
	public static String describeStatus(int status) {
		if(status == -1) return Strings.get(1274);
		if(status == -2) return Strings.get(2736);
		if(status == 2) return Strings.get(1275);
		if(status == 3) return Strings.get(1348);
		if(status == 4) return Strings.get(1349);
		if(status == 7) return Strings.get(2737);
		if(status == 13) return Strings.get(1350);
		return "";
	}

	/**
	 * Builds a text key from kind plus, for each non-null table, its column and row counts. For
	 * example, kind 4 with one table of 3 columns and 10 rows gives "S4TC3R10". With withDetails,
	 * each table that has sample rows also appends the first sample row's cells and then the
	 * table's column values, each wrapped in <Cn></Cn> tags.
	 */
	public String buildSignature(boolean withDetails) {
		String signature = "S" + kind;
		for(int i = 0; i < entries.size(); i++) {
			ImportTable table = (ImportTable) entries.get(i);
			if(table == null) continue;
			String partA = signature + "T";
			String partB = partA + "C" + table.columnCount;
			signature = partB + "R" + table.rows.size();
			if(withDetails) {
				ArrayList sampleRows = table.sampleRows;
				if(sampleRows != null && sampleRows.size() > 0) {
					ImportCell cell = (ImportCell) table.sampleRows.get(0);
					// Both loops index up to columnCount, so cell.values and columnValues must
					// hold at least that many items.
					for(int c = 0; c < table.columnCount; c++) signature = signature + "<C" + c + ">" + cell.values[c] + "</C" + c + ">";
					for(int c = 0; c < table.columnCount; c++) signature = signature + "<C" + c + ">" + table.columnValues[c] + "</C" + c + ">";
				}
			}
		}
		return signature;
	}

	/**
	 * Returns 0 both on a miss and for a stored value of 0, so callers can't tell the two apart.
	 */
	public long getValueById(long id) {
		if(idValues != null) {
			int found = 0;
			long value = 0;
			int j = 0;
			while(found == 0) {
				NamedEntry[] items = idValues;
				if(j >= items.length) break;
				NamedEntry item = items[j];
				if(item != null && item.id == id) {
					value = item.value;
					found = 1;
					// continue re-tests the loop condition, which now stops the loop without
					// advancing j.
					continue;
				}
				j++;
			}
			return value;
		}
		return 0;
	}

	/**
	 * Null or empty names return 0 without a scan; each non-null entry reached must have a
	 * non-null name, since equals is called on it.
	 */
	public long getValueByName(String name) {
		if(idValues != null && name != null && name.length() > 0) {
			int found = 0;
			long value = 0;
			int j = 0;
			while(found == 0) {
				NamedEntry[] items = idValues;
				if(j >= items.length) break;
				NamedEntry item = items[j];
				if(item != null && item.name.equals(name)) {
					value = item.value;
					found = 1;
					continue;
				}
				j++;
			}
			return value;
		}
		return 0;
	}

	public String describeLevel(int level) {
		if(level == 3) return Strings.get(1318);
		if(level == 2) return Strings.get(1317);
		if(level == 1) return Strings.get(1316);
		// Levels outside 1 to 3 come back as their number, e.g. 5 gives "5".
		return "" + level;
	}

	/**
	 * The kind parameter, not the field, decides the shortcut: for kinds 9 and 11, ids below 1000
	 * are returned as they are, e.g. 42 gives 42.
	 */
	public long mapIdToCode(long id, int kind) {
		if(id < 1000 && (kind == 9 || kind == 11)) return id;
		if(namedEntries != null) {
			int found = 0;
			long value = 0;
			int j = 0;
			while(found == 0) {
				MappingEntry[] items = namedEntries;
				if(j >= items.length) break;
				MappingEntry item = items[j];
				if(item != null && item.id == id) {
					value = item.value;
					found = 1;
					continue;
				}
				j++;
			}
			return value;
		}
		return 0;
	}

	/**
	 * Never reads kind, so no small-id shortcut applies here; a null name or table gives 0.
	 */
	public long mapNameToCode(String name, int kind) {
		if(namedEntries != null && name != null) {
			int found = 0;
			long value = 0;
			int j = 0;
			while(found == 0) {
				MappingEntry[] items = namedEntries;
				if(j >= items.length) break;
				MappingEntry item = items[j];
				if(item != null && item.name.equals(name)) {
					value = item.value;
					found = 1;
					continue;
				}
				j++;
			}
			return value;
		}
		return 0;
	}

	/**
	 * Resolves in two steps. First comes a fixed rule: kind 9 with ids 1 to 12 goes through
	 * mapSmallCode (e.g. id 3 gives 62), and kind 11 with ids below 1000 gives the id itself.
	 * codeEntries is searched only when no rule applied, so kind 9 with id 13 falls through to the
	 * table.
	 */
	public long getCodeFromId(long id) {
		int kind = this.kind;
		int j = 0;
		long value;
		int found;
		if(kind == 9) {
			if(id < 1 || id > 12) {
				value = 0;
				found = 0;
			} else {
				value = mapSmallCode(id);
				found = 1;
			}
		} else if(kind == 11 && id < 1000) {
			value = id;
			found = 1;
		} else {
			value = 0;
			found = 0;
		}
		if(found == 0 && codeEntries != null) {
			while(found == 0) {
				SyncWebReloadRunnable[] items = codeEntries;
				if(j >= items.length) break;
				SyncWebReloadRunnable item = items[j];
				if(item != null && item.id == id) {
					value = item.value;
					found = 1;
					continue;
				}
				j++;
			}
		}
		return value;
	}

	/**
	 * Same two steps as getCodeFromId, but the only fixed rule is the kind 11 one, and the
	 * fallback table is longEntries.
	 */
	public long lookupRowId(long id) {
		int kind = this.kind;
		int j = 0;
		long value;
		int found;
		if(kind == 11 && id < 1000) {
			value = id;
			found = 1;
		} else {
			value = 0;
			found = 0;
		}
		if(found == 0 && longEntries != null) {
			while(found == 0) {
				LongEntry[] items = longEntries;
				if(j >= items.length) break;
				LongEntry item = items[j];
				if(item != null && item.id == id) {
					value = item.value;
					found = 1;
					continue;
				}
				j++;
			}
		}
		return value;
	}

	/**
	 * Keeps 1 to 6, moves 7 to 8 and 8 to 10, and sends everything else, including 0, 9 and
	 * negatives, to 0.
	 */
	public int mapLevel(int level) {
		if(level == 7) return 8;
		if(level == 8) return 10;
		if(level > 0 && level < 7) return level;
		return 0;
	}

	/**
	 * Returns the first labelEntries value with this id, or 0 when there is none.
	 */
	public long lookupSwitchValue(long id) {
		if(labelEntries != null) {
			int found = 0;
			long value = 0;
			int j = 0;
			while(found == 0) {
				LabelEntry[] items = labelEntries;
				if(j >= items.length) break;
				LabelEntry item = items[j];
				if(item != null && item.id == id) {
					value = item.value;
					found = 1;
					continue;
				}
				j++;
			}
			return value;
		}
		return 0;
	}

	/**
	 * Returns the first nameEntries value with this id, or 0 when there is none.
	 */
	public long lookupNameValue(long id) {
		if(nameEntries != null) {
			int found = 0;
			long value = 0;
			int j = 0;
			while(found == 0) {
				TransferStats[] items = nameEntries;
				if(j >= items.length) break;
				TransferStats item = items[j];
				if(item != null && item.id == id) {
					value = item.value;
					found = 1;
					continue;
				}
				j++;
			}
			return value;
		}
		return 0;
	}

	/**
	 * This scan doesn't check items for null, so idValues must hold no null slots before the
	 * match.
	 */
	public String getNameById(long id) {
		if(idValues != null) {
			int found = 0;
			String value = "";
			int j = 0;
			while(found == 0) {
				NamedEntry[] items = idValues;
				if(j >= items.length) break;
				NamedEntry item = items[j];
				if(item.id == id) {
					value = item.name;
					found = 1;
					continue;
				}
				j++;
			}
			return value;
		}
		return "";
	}

	/**
	 * Uses the reverse of describeLevel's numbering, as reverseLevel does: byte 1 gets the text
	 * describeLevel gives for level 3.
	 */
	public String describeByte(byte value) {
		if(value == 1) return Strings.get(1318);
		if(value == 2) return Strings.get(1317);
		if(value == 3) return Strings.get(1316);
		return "" + value;
	}

	/**
	 * Returns the end of the first range whose start equals key; negative keys and a null array
	 * give 0, and items must be non-null.
	 */
	public long getPairValue(long key) {
		long value = 0;
		if(key >= 0 && pairEntries != null) {
			int found = 0;
			int j = 0;
			while(found == 0) {
				LongRange[] items = pairEntries;
				if(j >= items.length) break;
				LongRange item = items[j];
				if(item.start == key) {
					value = item.end;
					found = 1;
					continue;
				}
				j++;
			}
		}
		return value;
	}

	/**
	 * Small ids of kinds 9 and 11 go through GeneralFunctions.formatId. Other ids use the name of
	 * the matching namedEntries item. Otherwise the result is the id as text, e.g. 2500 gives
	 * "2500".
	 */
	public String formatAltId(long id, int kind) {
		if(id < 1000 && (kind == 9 || kind == 11)) return lorsalor.handwallet.GeneralFunctions.formatId(id, null);
		if(namedEntries != null) {
			int found = 0;
			String value = "";
			int j = 0;
			while(found == 0) {
				MappingEntry[] items = namedEntries;
				if(j >= items.length) break;
				MappingEntry item = items[j];
				if(item.id == id) {
					value = item.name;
					found = 1;
					continue;
				}
				j++;
			}
			if(found == 0) return "" + id;
			return value;
		}
		return "" + id;
	}

	/**
	 * Text counterpart of getCodeFromId. Under the fixed rules the code is passed to formatValue,
	 * and for kind 9 that is the mapped code, so id 1 formats 149. Otherwise the result is the
	 * codeEntries name, and failing that the id as text.
	 */
	public String formatCode(long id) {
		int kind = this.kind;
		int j = 0;
		String value;
		int found;
		if(kind == 9) {
			if(id < 1 || id > 12) {
				value = "";
				found = 0;
			} else {
				value = lorsalor.handwallet.GeneralFunctions.formatValue(mapSmallCode(id), null, (short) 74);
				found = 1;
			}
		} else if(kind == 11 && id < 1000) {
			value = lorsalor.handwallet.GeneralFunctions.formatValue(id, null, (short) 74);
			found = 1;
		} else {
			value = "";
			found = 0;
		}
		if(found == 0 && codeEntries != null) {
			while(found == 0) {
				SyncWebReloadRunnable[] items = codeEntries;
				if(j >= items.length) break;
				SyncWebReloadRunnable item = items[j];
				if(item.id == id) {
					value = item.name;
					found = 1;
					continue;
				}
				j++;
			}
		}
		if(found == 0) return "" + id;
		return value;
	}

	/**
	 * Types 1 to 6, 8 and 9 have text; 7 and any other value come back as the number.
	 */
	public String describeType(byte type) {
		if(type == 1) return Strings.get(750);
		if(type == 2) return Strings.get(1410);
		if(type == 3) return Strings.get(829);
		if(type == 4) return Strings.get(1398);
		if(type == 5) return Strings.get(1396);
		if(type == 6) return Strings.get(1400);
		if(type == 8) return Strings.get(1399);
		if(type == 9) return Strings.get(1094);
		return "" + type;
	}

	/**
	 * Returns the name of the first labelEntries item with this id; a miss or a null table gives
	 * the id as text.
	 */
	public String formatLabel(long id) {
		if(labelEntries != null) {
			int found = 0;
			String value = "";
			int j = 0;
			while(found == 0) {
				LabelEntry[] items = labelEntries;
				if(j >= items.length) break;
				LabelEntry item = items[j];
				if(item.id == id) {
					value = item.name;
					found = 1;
					continue;
				}
				j++;
			}
			if(found == 0) return "" + id;
			return value;
		}
		return "" + id;
	}

	/**
	 * Same pattern as formatLabel, over nameEntries.
	 */
	public String formatName(long id) {
		if(nameEntries != null) {
			int found = 0;
			String value = "";
			int j = 0;
			while(found == 0) {
				TransferStats[] items = nameEntries;
				if(j >= items.length) break;
				TransferStats item = items[j];
				if(item.id == id) {
					value = item.name;
					found = 1;
					continue;
				}
				j++;
			}
			if(found == 0) return "" + id;
			return value;
		}
		return "" + id;
	}

	/**
	 * Same pattern as formatLabel, over stringEntries.
	 */
	public String formatTag(long id) {
		if(stringEntries != null) {
			int found = 0;
			String value = "";
			int j = 0;
			while(found == 0) {
				StringEntry[] items = stringEntries;
				if(j >= items.length) break;
				StringEntry item = items[j];
				if(item.id == id) {
					value = item.name;
					found = 1;
					continue;
				}
				j++;
			}
			if(found == 0) return "" + id;
			return value;
		}
		return "" + id;
	}

	/**
	 * Returns the table at the given 1-based position among the qualifying ones: non-null, with
	 * sample rows, and passing matches. For example, if only tables 0 and 2 qualify, ordinal 2
	 * returns table 2. Ordinal 0, or any ordinal past the last qualifying table, gives null.
	 */
	public ImportTable getNthMatch(int ordinal) {
		ArrayList list = entries;
		ImportTable result = null;
		if(list != null) {
			int searching = 1;
			int matched = 0;
			for(int k = 0; k < entries.size() && searching != 0; k++) {
				ImportTable table = (ImportTable) entries.get(k);
				if(table == null || table.sampleRows == null || !table.matches(minLevel, maxLevel)) continue;
				matched++;
				if(matched == ordinal) {
					result = table;
					searching = 0;
				}
			}
		}
		return result;
	}

	/**
	 * Doesn't require sample rows, so getNthMatch(countMatches()) can be null when a counted table
	 * has none.
	 */
	public int countMatches() {
		ArrayList list = entries;
		int k = 0;
		if(list != null) {
			int count = 0;
			for(; k < entries.size(); k++) {
				ImportTable table = (ImportTable) entries.get(k);
				if(table == null || !table.matches(minLevel, maxLevel)) continue;
				count++;
			}
			return count;
		}
		return 0;
	}
}
