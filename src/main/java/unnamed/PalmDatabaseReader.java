/*
 * Opens a Palm database file read-only and parses its header in the constructor, so the record
 * tables are ready once construction returns. The header is a 32-byte name, fixed big-endian
 * fields and a record count, followed by one eight-byte entry per record: offset, attribute byte
 * and three-byte unique ID. readRecord2 then uses the stored offsets to seek to one record and
 * read its bytes.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Vector;

public class PalmDatabaseReader extends RandomAccessFile {
	private String dbName; // database name
	private int attributes;
	private int version;
	private long creationDate;
	private long modificationDate;
	private long lastBackupDate;
	private long modificationNumber;
	private long appInfoOffset;
	private long sortInfoOffset;
	private long databaseType;
	private long databaseCreator;
	private long uniqueIdSeed;
	private long nextListOffset;
	private int recordCount; // the number of records in this list

	private Vector recordOffsets; // the vector to hold the offset of each record
	private Vector recordAttributes; // the attributes of the records
	private Vector recordUniqueIds; // the unique IDs of the records

	public PalmDatabaseReader(File databaseFile) throws IOException {
		super(databaseFile, "r");
		readHeader();
	}

	/**
	 * Reads strictly in file order, since each call advances the file pointer: 32 name bytes, two
	 * shorts, ten 32-bit fields and the count make 78 bytes, after which the record entries begin.
	 */
	private void readHeader() throws IOException {
		byte[] titleBytes = new byte[32];
		if (read(titleBytes) == 32) {
			dbName = new String(titleBytes);
			attributes = readUnsignedShort();
			version = readUnsignedShort();
			creationDate = readUInt32();
			modificationDate = readUInt32();
			lastBackupDate = readUInt32();
			modificationNumber = readUInt32();
			appInfoOffset = readUInt32();
			sortInfoOffset = readUInt32();
			databaseType = readUInt32();
			databaseCreator = readUInt32();
			uniqueIdSeed = readUInt32();
			nextListOffset = readUInt32();
			recordCount = readUnsignedShort();

			recordOffsets = new Vector(recordCount);
			recordAttributes = new Vector(recordCount);
			recordUniqueIds = new Vector(recordCount);

			// Each entry consumes 4 + 1 + 3 = 8 bytes, and the three vectors stay index-aligned
			// with record numbers.
			for (int i = 0; i < recordCount; i++) {
				recordOffsets.add(Long.valueOf(readUInt32()));
				recordAttributes.add(Integer.valueOf(readUnsignedByte()));
				recordUniqueIds.add(Integer.valueOf(readUniqueId()));
			}
		} else {
			Exceptions.throwAsIOException("readHeader: failed to read all bytes in DB title");
		}
	}

	public int getRecordCount() {
		return recordCount;
	}

	public Vector getRecordAttributes() {
		return recordAttributes;
	}

	@Override
	public String toString() {
		return "Palm database \"" + this.dbName + "\"";
	}

	public Vector getRecordOffsets() {
		return recordOffsets;
	}

	/**
	 * Record sizes are not stored: a record runs from its own offset to the next record's offset,
	 * and the last one runs to the end of the file. With offsets 100 and 250 in a 400-byte file,
	 * records 0 and 1 are each 150 bytes. Checked failures leave through rethrowUnchecked.
	 */
	public byte[] readRecord2(int recordNumber) {
		try {
			if (recordNumber < 0 || recordNumber >= this.recordCount) {
				throw new ArrayIndexOutOfBoundsException("readRecord(" + recordNumber + "): record index is out of bounds.");
			}
			this.seek((Long)this.recordOffsets.get(recordNumber));
			long nextOffset;
			long startOffset;
			if (recordNumber < this.recordCount - 1) {
				nextOffset = (Long)this.recordOffsets.get(recordNumber + 1);
				startOffset = (Long)this.recordOffsets.get(recordNumber);
			} else {
				nextOffset = this.length();
				startOffset = (Long)this.recordOffsets.get(recordNumber);
			}
			// Rejects offsets that would give a negative size, reach past the file, or not fit in
			// an int array length.
			if (startOffset < 0 || nextOffset < startOffset || nextOffset > this.length()
					|| nextOffset - startOffset > Integer.MAX_VALUE) {
				throw new IOException("readRecord(" + recordNumber + "): record offsets are out of bounds.");
			}
			int recordSize = (int)(nextOffset - startOffset);
			byte[] record = new byte[recordSize];
			if (this.read(record) != recordSize) {
				throw new IOException("readRecord(" + recordNumber + "): failed to read all bytes in record.");
			}
			return record;
		} catch (Throwable t) {
			throw rethrowUnchecked(t);
		}
	}

	/**
	 * Returns a long so the full unsigned range up to 4294967295 fits without going negative.
	 */
	public long readUInt32() throws IOException {
		byte[] bArray = new byte[4];
		int bytesRead = this.read(bArray);
		if(bytesRead == 4) {
			return BigEndianBytes.readUnsignedInt(bArray, 0);
		} else {
			Exceptions.throwAsIOException("readUInt32: failed to read four input bytes.");
			return 0;
		}
	}

	public int readUniqueId() throws IOException {
		byte[] bArray = new byte[3];
		int bytesRead = this.read(bArray);
		// Prefixing a zero byte turns the three bytes into a four-byte big-endian value, so bytes
		// 01 02 03 give 0x010203 = 66051, and the result is at most 16777215.
		if (bytesRead == 3) {
			return (int)BigEndianBytes.readUnsignedInt(new byte[]{0,  // always 0
					bArray[0],
					bArray[1],
					bArray[2]}, 0);
		} else {
			Exceptions.throwAsIOException("readUniqueID: failed to read three input bytes.");
		}
		return 0;
	}

	// Rethrows any throwable, checked or not, without declaring it.
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
