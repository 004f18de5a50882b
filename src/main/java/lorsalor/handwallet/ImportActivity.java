package lorsalor.handwallet;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import org.xmlpull.v1.XmlPullParser;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import unnamed.AccountsDatabaseAdapter;
import unnamed.AppGlobals;
import unnamed.DatabaseHelperHolder;
import unnamed.DocumentFile;
import unnamed.ImageLoader;
import unnamed.ImportTable;
import unnamed.PalmDatabaseReader;
import unnamed.Strings;

/**
 * The import screen (opened from the tips). The user picks a file (AndroidExplorer);
 * ReadImportedFileTask works out its kind and reads it into tables (a WebImportFormat): text files
 * (csv, txt, tsv), spreadsheets (xlsx, ods), Palm databases and the tables of other apps'
 * databases become tables whose columns the user assigns to fields; a HandWallet database is
 * either restored in place of the data (ImportFileConfirmListener) or its actions are added to the
 * data. Import runs InsertDataTask, which saves the rows through SyncWeb; when it ends
 * (ImportDoneWatcher) the screen closes. Old Excel files (xls) are read only by the companion
 * app's reader, loaded by class name from its package.
 */
public class ImportActivity extends Activity {
	static final int FILE_SELECTED = 1;
	/** The fields a column can fill, in the order of the column menu, and their names. */
	private static final int[] FIELDS = {0, 1, 2, 3, 4, 5, 6};
	private static final int[] FIELD_NAMES = {345, 1979, 446, 443, 3547, 442, 623};
	private static final String[] DATE_FORMATS = {"dd/mm/yyyy", "mm/dd/yyyy", "yyyy-mm-dd"};
	private static final Pattern installmentPattern = Pattern.compile(".*\u05ea\u05e9\u05dc\u05d5\u05dd (\\d+) \u05de\u05ea\u05d5\u05da (\\d+).*", Pattern.DOTALL);

	private Toast toast;
	private ProgressBar progressBar;
	private TextView messageView;
	private TextView titleView;
	private Button importButton;
	private Button formatButton;
	private Button tableButton;
	private LinearLayout entriesLayout;
	/** Gets "DONE" when a restore or an import has ended (ImportDoneWatcher); null before. */
	private EditText statusView;
	private Button selectedButton;
	private final ArrayList<ImportRowHolder> entries = new ArrayList<ImportRowHolder>();
	private int selectedRow = -1;

	// the file being imported
	private String importPath = "";
	private String sourcePath = "";
	private Uri importContentUri;
	private Uri importFileUri;
	private Uri sourceUri;
	private boolean fileImport = true;
	/** 2: a HandWallet database is imported into the data, not restored in its place. */
	private int convertMode;
	private File databaseFile;
	private SQLiteDatabase database;
	private Class<?> excelClass;
	private Object excelInstance;

	// what reading found
	private WebImportFormat importResult;
	private String importMessage = "";
	private boolean importFinished;
	private boolean importReady;
	private boolean importStarted;
	private ImportIdMapper settings = new ImportIdMapper();
	private int countOne;
	private int countTwo;
	private int countThree;
	private String resultText = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GeneralFunctions.initGlobalsIfNeeded("ImportActivity.onCreate", this, getBaseContext());
		GeneralFunctions.logScreenView("ImportActivity");
		setContentView(R.layout.import_activity);
		toast = GeneralFunctions.makeToast(this);
		titleView = (TextView) findViewById(R.id.import_title);
		titleView.setText(Strings.get(1289));
		progressBar = (ProgressBar) findViewById(R.id.import_progressbar);
		messageView = (TextView) findViewById(R.id.import_message);
		entriesLayout = (LinearLayout) findViewById(R.id.import_entries);
		importButton = (Button) findViewById(R.id.import_button);
		importButton.setOnClickListener(new ImportClickListener(this));
		formatButton = (Button) findViewById(R.id.import_format_button);
		formatButton.setOnClickListener(new ImportComboClickListener(this));
		tableButton = (Button) findViewById(R.id.import_table_button);
		tableButton.setOnClickListener(new ImportTypeClickListener(this));
		showViews();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK || data == null)
			return;
		if (requestCode == FILE_SELECTED) {
			String path = data.getStringExtra("selectedFile");
			if (path != null && path.length() > 0) {
				importPath = path;
				fileImport = true;
				importFileUri = null;
				importContentUri = null;
				convertMode = 0;
				readFile();
			}
		} else if (requestCode == 1155) {
			// the format of the file (WebImportFormat.formatType)
			if (importResult != null)
				importResult.formatType = (int) data.getLongExtra("selectedID", 0L);
			formatButton.setText(data.getStringExtra("selectedValue"));
		} else if (requestCode >= 1153 && requestCode <= 1161) {
			if (selectedButton != null)
				selectedButton.setText(data.getStringExtra("selectedValue"));
		}
	}

	@Override
	protected void onDestroy() {
		closeDatabase(this);
		super.onDestroy();
	}

	/** After an import, the screen reports what it added: extra "actionsAdded". */
	@Override
	public void finish() {
		if (importStarted) {
			GeneralFunctions.safeToastShowText(Strings.get(2790) + " " + countOne, toast);
			setResult(RESULT_OK, new Intent().putExtra("actionsAdded", countOne).putExtra("vendorsAdded", countTwo));
		}
		super.finish();
	}

	// ---- reading the file

	private void readFile() {
		importReady = false;
		importResult = null;
		entries.clear();
		progressBar.setProgress(0);
		messageView.setText(new File(importPath).getName());
		new ReadImportedFileTask(this).execute();
	}

	/** A SQLite database file: its first bytes are "SQLite format 3". */
	boolean isSqliteFile(String path) {
		return hasFileHeader(path, "SQLite format 3");
	}

	boolean hasFileHeader(String path, String header) {
		byte[] expected = header.getBytes();
		byte[] found = new byte[expected.length];
		try (InputStream in = new FileInputStream(path)) {
			int n = in.read(found);
			return n == expected.length && java.util.Arrays.equals(expected, found);
		} catch (Throwable e) {
			return false;
		}
	}

	static void copyStreamToFile(ImportActivity a, InputStream in, File file) {
		if (in == null)
			return;
		try (OutputStream out = new FileOutputStream(file)) {
			ImageLoader.copyStream(in, out);
		} catch (Throwable e) {
			GeneralFunctions.logError2("ImportActivity.copyStreamToFile", e.toString());
		} finally {
			try {
				in.close();
			} catch (Throwable ignore) {
			}
		}
	}

	static void deleteFolder(ImportActivity a, File folder) {
		File[] files = folder.listFiles();
		if (files != null)
			for (File f : files) {
				if (f.isDirectory())
					deleteFolder(a, f);
				else
					f.delete();
			}
		folder.delete();
	}

	/** A document copied into folder under its own name (progress is not counted: one file). */
	static void copyDocumentToFolder(ImportActivity a, int fromWhere, DocumentFile document, File folder, ProgressBar bar, boolean overwrite) {
		try {
			File target = new File(folder, document.getName());
			if (overwrite || !target.exists())
				copyStreamToFile(a, a.getContentResolver().openInputStream(document.getUri()), target);
		} catch (Throwable e) {
			GeneralFunctions.logError2("ImportActivity.copyDocumentToFolder-" + fromWhere, e.toString());
		}
	}

	/**
	 * An xlsx or ods file is a zip: its parts are unpacked into folder. Returns the number of
	 * parts, -1 when it is not a zip.
	 */
	static int convertSpreadsheet(ImportActivity a, File file, Uri fileUri, Uri contentUri, ContentResolver resolver, File folder) {
		int count = 0;
		try (InputStream in = contentUri != null ? resolver.openInputStream(contentUri) : new FileInputStream(file);
			 ZipInputStream zip = new ZipInputStream(in)) {
			ZipEntry entry;
			while ((entry = zip.getNextEntry()) != null) {
				File target = new File(folder, entry.getName());
				if (!target.getCanonicalPath().startsWith(folder.getCanonicalPath()))
					continue;
				if (entry.isDirectory()) {
					target.mkdirs();
					continue;
				}
				target.getParentFile().mkdirs();
				try (OutputStream out = new FileOutputStream(target)) {
					ImageLoader.copyStream(zip, out);
				}
				count++;
			}
		} catch (Throwable e) {
			GeneralFunctions.logError2("ImportActivity.convertSpreadsheet", e.toString());
			return -1;
		}
		return count > 0 ? count : -1;
	}

	/** Calls method name of the loaded reader; its int result, or 0 when there is no reader. */
	static int invokeMethod(Class<?> cls, Object instance, String name, Object[] args, Class<?>[] types) {
		if (cls == null || instance == null)
			return 0;
		try {
			Method method = cls.getMethod(name, types);
			Object result = method.invoke(instance, args);
			return result instanceof Number ? ((Number) result).intValue() : 0;
		} catch (Throwable e) {
			GeneralFunctions.logError2("ImportActivity.invokeMethod", e.toString());
			return 0;
		}
	}

	/** A Palm database (pdb) with records: the wallet files of Palm apps. */
	static boolean isWalletFile(ImportActivity a, int fromWhere, File file) {
		if (file == null || !file.isFile())
			return false;
		try (PalmDatabaseReader reader = new PalmDatabaseReader(file)) {
			return reader.getRecordCount() > 0 && reader.getRecordOffsets().size() == reader.getRecordCount();
		} catch (Throwable e) {
			return false;
		}
	}

	static boolean isWalletUri(ImportActivity a, int fromWhere, Uri uri) {
		return uri != null && "file".equals(uri.getScheme()) && isWalletFile(a, fromWhere, new File(uri.getPath()));
	}

	static boolean isXlsxFile(ImportActivity a, File file) {
		return file != null && file.getName().toLowerCase().endsWith(".xlsx") && a.hasFileHeader(file.getPath(), "PK");
	}

	static boolean isXlsxUri(ImportActivity a, int fromWhere, Uri uri) {
		return uri != null && "file".equals(uri.getScheme()) && isXlsxFile(a, new File(uri.getPath()));
	}

	/** The records of a Palm database, each a row whose cells are its zero-separated texts. */
	static WebImportFormat readWalletFile(ImportActivity a, int fromWhere, File file) {
		if (file.isDirectory()) {
			File[] files = file.listFiles();
			file = files != null && files.length > 0 ? files[0] : file;
		}
		try (PalmDatabaseReader reader = new PalmDatabaseReader(file)) {
			ImportTable table = newTable(file.getName());
			for (int i = 0; i < reader.getRecordCount(); i++) {
				byte[] record = reader.readRecord2(i);
				if (record != null)
					table.addRow(new String(record, "ISO-8859-1").split("\u0000"));
			}
			return tableResult(table);
		} catch (Throwable e) {
			GeneralFunctions.logError2("ImportActivity.readWalletFile-" + fromWhere, e.toString());
			return null;
		}
	}

	/** The first sheet of an unpacked xlsx: its shared strings and cells. */
	static WebImportFormat readXlsx(ImportActivity a, File folder) {
		try {
			ArrayList<String> shared = new ArrayList<String>();
			File strings = new File(folder, "xl/sharedStrings.xml");
			if (strings.exists())
				readXml(strings, "si", "t", null, shared, null);
			File sheet = new File(folder, "xl/worksheets/sheet1.xml");
			if (!sheet.exists())
				return null;
			ImportTable table = newTable("sheet1");
			readXml(sheet, "row", "v", "c", null, new Object[] {table, shared});
			return table.rows.size() > 0 ? tableResult(table) : null;
		} catch (Throwable e) {
			GeneralFunctions.logError2("ImportActivity.readXlsx", e.toString());
			return null;
		}
	}

	/** The first table of an unpacked ods (content.xml). */
	static WebImportFormat readOds(ImportActivity a, File folder) {
		try {
			File content = new File(folder, "content.xml");
			if (!content.exists())
				return null;
			ImportTable table = newTable("table1");
			readXml(content, "table-row", "p", "table-cell", null, new Object[] {table, null});
			return table.rows.size() > 0 ? tableResult(table) : null;
		} catch (Throwable e) {
			GeneralFunctions.logError2("ImportActivity.readOds", e.toString());
			return null;
		}
	}

	/**
	 * Reads rows of cells from a spreadsheet's xml: each rowTag holds cellTags whose textTag texts
	 * are the cell. xlsx cells of type "s" index the shared strings; ods cells repeat
	 * (number-columns-repeated). Without cellTag, the texts of each rowTag go to list (shared
	 * strings).
	 */
	private static void readXml(File file, String rowTag, String textTag, String cellTag, ArrayList<String> list, Object[] target) throws Exception {
		XmlPullParser parser = android.util.Xml.newPullParser();
		try (InputStream in = new FileInputStream(file)) {
			parser.setInput(in, "UTF-8");
			ArrayList<String> row = new ArrayList<String>();
			StringBuilder text = new StringBuilder();
			boolean inText = false;
			String cellType = "";
			int repeat = 1;
			int column = -1;
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				String name = event == XmlPullParser.START_TAG || event == XmlPullParser.END_TAG ? localName(parser.getName()) : "";
				if (event == XmlPullParser.START_TAG) {
					if (name.equals(rowTag)) {
						row = new ArrayList<String>();
						text.setLength(0);
					} else if (cellTag != null && name.equals(cellTag)) {
						text.setLength(0);
						cellType = attribute(parser, "t");
						repeat = Math.max(1, GeneralFunctions.parseIntOr(attribute(parser, "number-columns-repeated"), 1));
						column = columnOf(attribute(parser, "r"));
					} else if (name.equals(textTag)) {
						inText = true;
						if (text.length() > 0 && cellTag != null && cellType.length() == 0)
							text.append('\n');
					}
				} else if (event == XmlPullParser.TEXT && inText) {
					text.append(parser.getText());
				} else if (event == XmlPullParser.END_TAG) {
					if (name.equals(textTag)) {
						inText = false;
					} else if (cellTag != null && name.equals(cellTag)) {
						String value = text.toString();
						if (cellType.equals("s") && target[1] != null) {
							int index = GeneralFunctions.parseIntOr(value, -1);
							ArrayList shared = (ArrayList) target[1];
							value = index >= 0 && index < shared.size() ? (String) shared.get(index) : "";
						}
						while (column > row.size())
							row.add("");
						for (int i = 0; i < repeat && row.size() < PaymentCellRow.CELLS; i++)
							row.add(value);
						column = -1;
					} else if (name.equals(rowTag)) {
						if (cellTag == null) {
							list.add(text.toString());
						} else {
							while (row.size() > 0 && row.get(row.size() - 1).length() == 0)
								row.remove(row.size() - 1);
							if (row.size() > 0)
								((ImportTable) target[0]).addRow(row.toArray(new String[0]));
						}
					}
				}
			}
		}
	}

	private static String localName(String name) {
		int colon = name.indexOf(':');
		return colon >= 0 ? name.substring(colon + 1) : name;
	}

	private static String attribute(XmlPullParser parser, String name) {
		for (int i = 0; i < parser.getAttributeCount(); i++)
			if (localName(parser.getAttributeName(i)).equals(name))
				return parser.getAttributeValue(i);
		return "";
	}

	/** The column of an xlsx cell reference ("C7" is 2), -1 without one. */
	private static int columnOf(String reference) {
		int column = 0;
		int i = 0;
		for (; i < reference.length() && Character.isLetter(reference.charAt(i)); i++)
			column = column * 26 + (Character.toUpperCase(reference.charAt(i)) - 'A' + 1);
		return i > 0 ? column - 1 : -1;
	}

	/**
	 * Any other file: text files (csv, txt, tsv) are read as rows of cells, split at the separator
	 * the first line uses most (comma, semicolon or tab), quotes kept together. Other kinds are
	 * refused with a message: spreadsheets and Palm files the app could not read, and old Excel
	 * files (xls) without the companion app's reader.
	 */
	static WebImportFormat readOtherFile(int fromWhere, ImportActivity a, String ext, File file, Uri contentUri, ContentResolver resolver, ProgressBar bar, String password) {
		String e = ext == null ? "" : ext.toLowerCase();
		if (!e.equals("csv") && !e.equals("txt") && !e.equals("tsv")) {
			if (e.equals("xls") || e.equals("xlsx") || e.equals("ods") || e.equals("pdb"))
				setImportMessage(a, Strings.get(2787));
			else
				setImportMessage(a, Strings.get(2785) + " (" + ext + ")");
			return null;
		}
		try (InputStream in = contentUri != null ? resolver.openInputStream(contentUri) : new FileInputStream(file);
			 BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"))) {
			ImportTable table = newTable(file != null ? file.getName() : contentUri.getLastPathSegment());
			String line = reader.readLine();
			if (line != null && line.startsWith("\ufeff"))
				line = line.substring(1);
			char separator = e.equals("tsv") ? '\t' : separatorOf(line);
			for (; line != null; line = reader.readLine())
				if (line.trim().length() > 0)
					table.addRow(splitLine(line, separator));
			if (table.rows.size() == 0) {
				setImportMessage(a, Strings.get(2785));
				return null;
			}
			return tableResult(table);
		} catch (Throwable t) {
			GeneralFunctions.logError2("ImportActivity.readOtherFile-" + fromWhere, t.toString());
			setImportMessage(a, Strings.get(2785));
			return null;
		}
	}

	private static char separatorOf(String line) {
		char best = ',';
		int most = 0;
		for (char c : new char[] {',', ';', '\t'}) {
			int n = 0;
			for (int i = 0; line != null && i < line.length(); i++)
				if (line.charAt(i) == c)
					n++;
			if (n > most) {
				most = n;
				best = c;
			}
		}
		return best;
	}

	private static String[] splitLine(String line, char separator) {
		ArrayList<String> cells = new ArrayList<String>();
		StringBuilder cell = new StringBuilder();
		boolean quoted = false;
		for (int i = 0; i < line.length(); i++) {
			char c = line.charAt(i);
			if (c == '"') {
				if (quoted && i + 1 < line.length() && line.charAt(i + 1) == '"') {
					cell.append('"');
					i++;
				} else
					quoted = !quoted;
			} else if (c == separator && !quoted) {
				cells.add(cell.toString().trim());
				cell.setLength(0);
			} else
				cell.append(c);
		}
		cells.add(cell.toString().trim());
		return cells.toArray(new String[0]);
	}

	/** Old Excel files are read only by the companion app's reader; nothing here reads its result. */
	static WebImportFormat readXlsWallet(ImportActivity a, int walletId, ProgressBar bar, String password) {
		GeneralFunctions.logInfo("ImportActivity.readXlsWallet", "walletId=" + walletId);
		return null;
	}

	/**
	 * A HandWallet database (its tables actions, accounts and action_categories): its actions are
	 * added to the data (sourceType 11). Accounts are matched by name; a missing one is made.
	 */
	static WebImportFormat readPocketMoney(ImportActivity a, SQLiteDatabase db, ArrayList tables) {
		WebImportFormat result = new WebImportFormat();
		result.fileType = 4;
		result.sourceType = 11;
		result.formatType = 11;
		ImportTable table = newTable("actions");
		table.rowCount = (int) DatabaseUtils.queryNumEntries(db, "actions");
		result.tables.add(table);
		a.settings = new ImportIdMapper();
		AccountsDatabaseAdapter accounts = new AccountsDatabaseAdapter(a);
		accounts.openWritable();
		SQLiteDatabase local = DatabaseHelperHolder.getHelper(a).getWritableDatabase();
		HashSet<String> localColumns = columnsOf(local, "accounts");
		try (Cursor c = db.rawQuery("SELECT * FROM accounts", null)) {
			while (c.moveToNext()) {
				long id = c.getLong(c.getColumnIndex("_id"));
				String name = c.getString(c.getColumnIndex("accountName"));
				long localId = accounts.findAccountIDByName(name);
				if (localId <= 0) {
					ContentValues values = new ContentValues();
					DatabaseUtils.cursorRowToContentValues(c, values);
					values.remove("_id");
					for (String key : new ArrayList<String>(values.keySet()))
						if (!localColumns.contains(key))
							values.remove(key);
					localId = local.insert("accounts", null, values);
					if (localId > 0)
						GeneralFunctions.createAccountDefaults(localId, a);
				}
				if (localId > 0)
					a.settings.put(1, id, localId);
			}
		}
		return result;
	}

	private static HashSet<String> columnsOf(SQLiteDatabase db, String table) {
		HashSet<String> columns = new HashSet<String>();
		try (Cursor c = db.rawQuery("PRAGMA table_info(" + table + ")", null)) {
			while (c.moveToNext())
				columns.add(c.getString(c.getColumnIndex("name")));
		}
		return columns;
	}

	/**
	 * Any other database: each table is offered as rows of cells, its column names as titles, so
	 * the user assigns the columns (the databases of other apps are read this way).
	 */
	static WebImportFormat readOtherDatabase(ImportActivity a, SQLiteDatabase db, ArrayList tables) {
		WebImportFormat result = null;
		for (Object name : tables) {
			if (((String) name).startsWith("sqlite_") || ((String) name).equals("android_metadata"))
				continue;
			try (Cursor c = db.rawQuery("SELECT * FROM \"" + name + "\"", null)) {
				ImportTable table = newTable((String) name);
				table.titles = c.getColumnNames();
				while (c.moveToNext()) {
					String[] row = new String[c.getColumnCount()];
					for (int i = 0; i < row.length; i++)
						row[i] = c.getType(i) == Cursor.FIELD_TYPE_BLOB ? "" : c.getString(i);
					table.addRow(row);
				}
				table.selected = 0;
				if (result == null)
					result = tableResult(table);
				else
					result.tables.add(table);
			}
		}
		if (result != null)
			result.tables.get(0).selected = 1;
		return result;
	}

	static WebImportFormat readPocketSpent(ImportActivity a, SQLiteDatabase db, ArrayList tables) {
		return readOtherDatabase(a, db, tables);
	}

	static WebImportFormat readXpenses(ImportActivity a, SQLiteDatabase db, ArrayList tables) {
		return readOtherDatabase(a, db, tables);
	}

	static WebImportFormat readExpenseReport(ImportActivity a, SQLiteDatabase db, ArrayList tables) {
		return readOtherDatabase(a, db, tables);
	}

	static WebImportFormat readModerea(ImportActivity a, SQLiteDatabase db, ArrayList tables) {
		return readOtherDatabase(a, db, tables);
	}

	static WebImportFormat readSpendee(ImportActivity a, SQLiteDatabase db, ArrayList tables) {
		return readOtherDatabase(a, db, tables);
	}

	static WebImportFormat readAndroMoney(ImportActivity a, SQLiteDatabase db, ArrayList tables) {
		return readOtherDatabase(a, db, tables);
	}

	static WebImportFormat readFinancial(ImportActivity a, SQLiteDatabase db, ArrayList tables) {
		return readOtherDatabase(a, db, tables);
	}

	static WebImportFormat readExcelTables(ImportActivity a, SQLiteDatabase db, ArrayList tables) {
		return readOtherDatabase(a, db, tables);
	}

	private static ImportTable newTable(String name) {
		ImportTable table = new ImportTable();
		table.name = name;
		return table;
	}

	/**
	 * A file of one table whose columns the user assigns (fileType 3). A first row without a
	 * number in it is the titles; columns are guessed from the titles and the first data row.
	 */
	private static WebImportFormat tableResult(ImportTable table) {
		WebImportFormat result = new WebImportFormat();
		result.fileType = 3;
		result.tables.add(table);
		if (table.titles.length == 0 && table.rows.size() > 1 && !table.rows.get(0).cells[0].matches(".*\\d.*")) {
			String[] titles = new String[table.columnCount];
			for (int i = 0; i < titles.length; i++)
				titles[i] = table.cell(0, i);
			table.titles = titles;
			table.rows.remove(0);
			table.rowCount = table.rows.size();
		}
		for (int c = 0; c < table.columnCount; c++) {
			String title = c < table.titles.length && table.titles[c] != null ? table.titles[c].toLowerCase() : "";
			String sample = table.cell(0, c);
			if (table.dateColumn < 0 && (title.contains("date") || sample.matches("\\d{1,4}[/.-]\\d{1,2}[/.-]\\d{1,4}"))) {
				table.dateColumn = c;
				table.datePatterns[0] = sample.matches("\\d{4}.*") ? 3 : 1;
			} else if (table.actionAmountColumn < 0 && (title.contains("amount") || sample.matches("-?[\\d,]*\\.?\\d+")))
				table.actionAmountColumn = c;
			else if (table.vendorColumn < 0 && (title.contains("payee") || title.contains("vendor") || title.contains("description")))
				table.vendorColumn = c;
		}
		return result;
	}

	static boolean allTablesExist(ImportActivity a, boolean[] exist, int[] indexes) {
		for (int i : indexes)
			if (!exist[i])
				return false;
		return true;
	}

	/** The message for a backup of another app: export it from that app as a file first. */
	static String getOtherAppMessage(ImportActivity a, String appName) {
		return appName + ": " + Strings.get(2788);
	}

	static void closeDatabase(ImportActivity a) {
		if (a.database != null && a.database.isOpen())
			a.database.close();
		a.database = null;
	}

	// ---- what reading found

	/** A table to assign: its tables, columns and options are listed. */
	static void showFileImport(ImportActivity a) {
		a.importReady = true;
	}

	static void showHandWalletImport(ImportActivity a, ProgressBar bar, int from, int to) {
		if (bar != null)
			bar.setProgress(from);
		a.importReady = true;
	}

	static void showPocketMoneyImport(ImportActivity a) {
		showFileImport(a);
	}

	static void showYbImport(ImportActivity a) {
		showFileImport(a);
	}

	static void showExpenseReportImport(ImportActivity a) {
		showFileImport(a);
	}

	static void showSpendeeImport(ImportActivity a, ProgressBar bar, int from, int to) {
		showHandWalletImport(a, bar, from, to);
	}

	static void showAndroMoneyImport(ImportActivity a, ProgressBar bar, int from, int to) {
		showHandWalletImport(a, bar, from, to);
	}

	static void completeImport(ImportActivity a) {
		a.importFinished = true;
	}

	static void updateImportViews(ImportActivity a) {
		a.runOnUiThread(new Runnable() {
			public void run() {
				showViews(a);
			}
		});
	}

	/**
	 * Reading has ended (progress 100): the screen shows what was found, or the reason the file
	 * was refused, or asks whether a HandWallet database restores the data or is added to it.
	 */
	static void setImportProgress(ImportActivity a, int progress) {
		if (a.progressBar != null)
			a.progressBar.setProgress(progress);
		if (progress >= 100)
			a.runOnUiThread(new Runnable() {
				public void run() {
					a.onFileRead();
				}
			});
	}

	private void onFileRead() {
		if (importResult == null && "HW_R_OR_I".equals(importMessage)) {
			new AlertDialog.Builder(this).setMessage(Strings.get(1294))
					.setPositiveButton(Strings.get(1292), new ImportFileConfirmListener(this, databaseFile))
					.setNegativeButton(Strings.get(1293), new ImportAddDataListener(this)).show();
			return;
		}
		if (importResult == null) {
			if (importMessage.length() == 0)
				importMessage = Strings.get(2785);
			GeneralFunctions.safeToastShowText(importMessage, toast);
		}
		showViews();
	}

	/** The user chose to add the HandWallet database's actions to the data: it is read again. */
	static void addDatabaseToData(ImportActivity a) {
		a.convertMode = 2;
		a.readFile();
	}

	private static void showViews(ImportActivity a) {
		a.showViews();
	}

	private void showViews() {
		importButton.setText(Strings.get(importReady ? 2790 : 1289));
		messageView.setText(importMessage.equals("HW_R_OR_I") ? "" : importMessage);
		entries.clear();
		entriesLayout.removeAllViews();
		formatButton.setVisibility(importResult != null ? View.VISIBLE : View.GONE);
		tableButton.setVisibility(importResult != null ? View.VISIBLE : View.GONE);
		if (importResult == null)
			return;
		for (int t = 0; t < importResult.tables.size(); t++)
			addEntry(new ImportRowHolder(this, 4, t, -1, -1));
		ImportTable table = getTableInfo(this);
		tableButton.setText(table.name + " (" + table.rowCount + ")");
		if (importResult.sourceType == 11)
			return;
		int t = importResult.tables.indexOf(table);
		for (int c = 0; c < table.columnCount; c++)
			addEntry(new ImportRowHolder(this, 2, t, c, -1));
		for (int option = 0; option < 4; option++)
			addEntry(new ImportRowHolder(this, 5, t, -1, option));
	}

	private void addEntry(ImportRowHolder holder) {
		View row = LayoutInflater.from(this).inflate(R.layout.import_row, entriesLayout, false);
		row.setTag(Integer.valueOf(entries.size()));
		holder.button = (Button) row.findViewById(R.id.import_row_button);
		holder.button.setOnClickListener(new ImportItemClickListener(holder));
		entries.add(holder);
		showEntry(holder, (TextView) row.findViewById(R.id.import_row_text));
		entriesLayout.addView(row);
	}

	private void showEntry(ImportRowHolder holder, TextView text) {
		ImportTable table = importResult.tables.get(holder.table);
		if (holder.type == 4) {
			text.setText(table.name + " (" + table.rowCount + ")");
			holder.button.setText(Strings.get(table.selected == 1 ? 2790 : 282));
		} else if (holder.type == 2) {
			String title = holder.column < table.titles.length && table.titles[holder.column] != null ? table.titles[holder.column] : "" + (holder.column + 1);
			text.setText(title + ": " + table.cell(0, holder.column));
			int field = fieldOf(table, holder.column);
			holder.button.setText(field >= 0 ? Strings.get(FIELD_NAMES[field]) : "-");
		} else {
			text.setText(optionName(holder.option));
			holder.button.setText(optionValue(table, holder.option));
		}
	}

	private String optionName(int option) {
		return option == 0 ? Strings.get(345) : option == 1 ? Strings.get(1979) + " ." : option == 2 ? Strings.get(1979) + " +/-" : Strings.get(442);
	}

	private String optionValue(ImportTable table, int option) {
		if (option == 0)
			return DATE_FORMATS[Math.max(0, Math.min(2, table.datePatterns[0] - 1))];
		if (option == 1)
			return table.decimalFormats[0] == 2 ? "1.234,56" : "1,234.56";
		if (option == 2)
			return table.reverseDirection == 1 ? "-/+" : "+/-";
		AccountsDatabaseAdapter accounts = new AccountsDatabaseAdapter(this);
		accounts.openReadable();
		return table.accountId > 0 ? accounts.findAccountName(table.accountId) : "-";
	}

	/** The field a column fills: 0 date, 1 amount, 2 vendor, 3 category, 4 remarks, 5 account, 6 details (an instalment text); -1 none. */
	private static int fieldOf(ImportTable table, int column) {
		int[] columns = {table.dateColumn, table.actionAmountColumn, table.vendorColumn, table.categoryColumn, table.remarksColumn, table.accountColumn, table.detailsColumn};
		for (int f = 0; f < columns.length; f++)
			if (columns[f] == column)
				return f;
		return -1;
	}

	private static void setField(ImportTable table, int field, int column) {
		if (field == 0) table.dateColumn = column;
		else if (field == 1) table.actionAmountColumn = column;
		else if (field == 2) table.vendorColumn = column;
		else if (field == 3) table.categoryColumn = column;
		else if (field == 4) table.remarksColumn = column;
		else if (field == 5) table.accountColumn = column;
		else if (field == 6) table.detailsColumn = column;
	}

	/** The menu of a source table: import it or not. */
	static void showSourceMenu(ImportActivity a, View view, boolean show) {
		ImportRowHolder holder = getSelectedEntry(a);
		PopupMenu menu = new PopupMenu(a, view);
		menu.getMenu().add(0, 1, 0, Strings.get(2790));
		menu.getMenu().add(0, 0, 1, Strings.get(282));
		menu.setOnMenuItemClickListener(new ImportMenuListener(a, holder));
		if (show)
			menu.show();
	}

	/** The menu of a column: the field it fills, or none. */
	static void showTargetMenu(ImportActivity a, View view, boolean show) {
		ImportRowHolder holder = getSelectedEntry(a);
		PopupMenu menu = new PopupMenu(a, view);
		for (int f : FIELDS)
			menu.getMenu().add(0, f, f, Strings.get(FIELD_NAMES[f]));
		menu.getMenu().add(0, -1, FIELDS.length, "-");
		menu.setOnMenuItemClickListener(new ImportMenuListener(a, holder));
		if (show)
			menu.show();
	}

	/** The menu of an option: its values (date formats, separators, signs, the accounts). */
	static void showEntryMenu(ImportActivity a, View view, boolean show, int type) {
		ImportRowHolder holder = getSelectedEntry(a);
		PopupMenu menu = new PopupMenu(a, view);
		Menu items = menu.getMenu();
		if (holder.option == 0) {
			for (int i = 0; i < DATE_FORMATS.length; i++)
				items.add(0, i + 1, i, DATE_FORMATS[i]);
		} else if (holder.option == 1) {
			items.add(0, 1, 0, "1,234.56");
			items.add(0, 2, 1, "1.234,56");
		} else if (holder.option == 2) {
			items.add(0, 0, 0, "+/-");
			items.add(0, 1, 1, "-/+");
		} else {
			AccountsDatabaseAdapter accounts = new AccountsDatabaseAdapter(a);
			accounts.openReadable();
			Cursor c = accounts.fetchAllForComboBox();
			if (c != null) {
				for (int i = 0; c.moveToNext(); i++)
					items.add(0, (int) c.getLong(c.getColumnIndex("_id")), i, c.getString(c.getColumnIndex("accountName")));
				c.close();
			}
		}
		menu.setOnMenuItemClickListener(new ImportMenuListener(a, holder));
		if (show)
			menu.show();
	}

	/** A menu item was chosen for a row. */
	static void onMenuItem(ImportActivity a, ImportRowHolder holder, MenuItem item) {
		ImportTable table = a.importResult.tables.get(holder.table);
		int id = item.getItemId();
		if (holder.type == 4) {
			table.selected = id;
		} else if (holder.type == 2) {
			int old = fieldOf(table, holder.column);
			if (old >= 0)
				setField(table, old, -1);
			if (id >= 0)
				setField(table, id, holder.column);
		} else if (holder.option == 0) {
			for (int i = 0; i < table.datePatterns.length; i++)
				table.datePatterns[i] = id;
		} else if (holder.option == 1) {
			for (int i = 0; i < table.decimalFormats.length; i++)
				table.decimalFormats[i] = id;
		} else if (holder.option == 2) {
			table.reverseDirection = id;
		} else {
			table.accountId = id;
		}
		a.showViews();
	}

	// ---- the import

	static boolean isImportReady(ImportActivity a) {
		return a.importReady && a.importResult != null;
	}

	/** Opens the file picker. */
	static void selectImportFile(ImportActivity a) {
		Intent intent = new Intent(a, AndroidExplorer.class);
		intent.putExtra("explorerType", 1);
		a.startActivityForResult(intent, FILE_SELECTED);
	}

	/**
	 * Saves the selected tables' rows (InsertDataTask). A table of a file needs a date and an
	 * amount column and the account its actions go to.
	 */
	static void startImport(ImportActivity a) {
		if (a.importResult.sourceType != 11)
			for (ImportTable table : a.importResult.tables)
				if (table.selected == 1 && (table.dateColumn < 0 || table.actionAmountColumn < 0 || table.accountId <= 0)) {
					GeneralFunctions.showSafeToast(table.accountId <= 0 ? 513 : 2758, a.toast);
					return;
				}
		a.importStarted = true;
		a.importButton.setEnabled(false);
		a.statusView = new EditText(a);
		a.statusView.addTextChangedListener(new ImportDoneWatcher(a));
		a.importResult.sourceName = new File(a.importPath).getName();
		a.progressBar.setProgress(0);
		new InsertDataTask(a).execute();
	}

	/** A HandWallet database was restored in place of the data: settings are read again, the screen closes. */
	static void onImportDone(ImportActivity a) {
		GeneralFunctions.resetSettings(a);
		GeneralFunctions.initGlobalsIfNeeded("ImportActivity.onImportDone", a, a.getBaseContext());
		GeneralFunctions.showSafeToast(1296, a.toast);
		a.statusView = new EditText(a);
		a.statusView.addTextChangedListener(new ImportDoneWatcher(a));
		a.statusView.setText("DONE");
	}

	/** Before a table is saved: its account's currency, and the rows' accounts and currencies per column. */
	static void prepareTable(ImportActivity a, ImportTable table) {
		AccountsDatabaseAdapter accounts = new AccountsDatabaseAdapter(a);
		accounts.openReadable();
		table.accountCurrencyId = accounts.findAccountCurrencyID(table.accountId);
		if (table.currencyId <= 0)
			table.currencyId = table.accountCurrencyId;
		if (table.accountColumn >= 0) {
			table.rowAccounts = new long[table.rows.size()];
			for (int i = 0; i < table.rowAccounts.length; i++) {
				long id = accounts.findAccountIDByName(table.cell(i, table.accountColumn));
				table.rowAccounts[i] = id > 0 ? id : table.accountId;
			}
		}
		if (table.currencyColumn >= 0) {
			table.rowCurrencies = new long[table.rows.size()];
			for (int i = 0; i < table.rowCurrencies.length; i++)
				table.rowCurrencies[i] = table.currencyId;
		}
	}

	/** After the columns are known: a positive amount column sign is turned by the signs option. */
	static void completeTable(ImportActivity a, ImportTable table) {
		if (table.rowTypes == null && table.typeColumn >= 0) {
			table.rowTypes = new int[table.rows.size()];
			for (int i = 0; i < table.rowTypes.length; i++)
				table.rowTypes[i] = GeneralFunctions.parseIntOr(table.cell(i, table.typeColumn), 0);
		}
	}

	/**
	 * The further columns SyncWeb.mapCells reads, as json: none here (the category column goes by
	 * its name, mapCells' categoryName; its json categoryID is a category's number).
	 */
	static String getPaymentVendor(ImportActivity a, ImportTable table) {
		return "";
	}

	/** The column of a field kind (8: the vat type); -1 when the table has none. */
	static int findColumn(ImportActivity a, ImportTable table, int field, boolean required) {
		return field == 8 ? table.vatColumn : -1;
	}

	/** The rows go to the table's account, or to the account of their row. */
	static void resolveLinkedIds(ImportActivity a, SyncWeb worker, ImportTable table, AccountsDatabaseAdapter accounts) {
		for (int i = 0; i < worker.paymentsFromWeb.size(); i++) {
			PaymentRecord row = worker.paymentsFromWeb.get(i);
			row.accountId = table.rowAccounts != null && i < table.rowAccounts.length ? table.rowAccounts[i] : table.accountId;
		}
	}

	static Pattern getInstallmentPattern() {
		return installmentPattern;
	}

	// ---- accessors the tasks and listeners use

	static Toast getToast(ImportActivity a) {
		return a.toast;
	}

	static Toast getAppContext(ImportActivity a) {
		return a.toast;
	}

	static ProgressBar getProgressBar(ImportActivity a) {
		return a.progressBar;
	}

	static EditText getStatusView(ImportActivity a) {
		return a.statusView;
	}

	static WebImportFormat getImportResult(ImportActivity a) {
		return a.importResult;
	}

	static void setImportResult(ImportActivity a, WebImportFormat result) {
		a.importResult = result;
	}

	static WebImportFormat getImportSource(ImportActivity a) {
		return a.importResult;
	}

	static WebImportFormat getFileInfo(ImportActivity a) {
		return a.importResult;
	}

	/** The table shown: the first one chosen for import. */
	static ImportTable getTableInfo(ImportActivity a) {
		for (ImportTable table : a.importResult.tables)
			if (table.selected == 1)
				return table;
		return a.importResult.tables.get(0);
	}

	static void setImportMessage(ImportActivity a, String message) {
		a.importMessage = message == null ? "" : message;
	}

	static void setImportFinished(ImportActivity a, boolean finished) {
		a.importFinished = finished;
	}

	static String getImportPath(ImportActivity a) {
		return a.importPath;
	}

	static String getSourcePath(ImportActivity a) {
		return a.sourcePath;
	}

	static Uri getSourceUri(ImportActivity a) {
		return a.sourceUri;
	}

	static Uri getImportContentUri(ImportActivity a) {
		return a.importContentUri;
	}

	static Uri getImportFileUri(ImportActivity a) {
		return a.importFileUri;
	}

	static boolean isContentUri(ImportActivity a) {
		return a.importContentUri != null;
	}

	static boolean isFileImport(ImportActivity a) {
		return a.fileImport;
	}

	static int getConvertMode(ImportActivity a) {
		return a.convertMode;
	}

	static SQLiteDatabase getDatabase(ImportActivity a) {
		return a.database;
	}

	static void setDatabase(ImportActivity a, SQLiteDatabase db) {
		a.database = db;
	}

	static void setDatabaseFile(ImportActivity a, File file) {
		a.databaseFile = file;
	}

	static Class<?> getExcelClass(ImportActivity a) {
		return a.excelClass;
	}

	static void setExcelClass(ImportActivity a, Class<?> cls) {
		a.excelClass = cls;
	}

	static Object getExcelInstance(ImportActivity a) {
		return a.excelInstance;
	}

	static void setExcelInstance(ImportActivity a, Object instance) {
		a.excelInstance = instance;
	}

	static ImportIdMapper getSettings(ImportActivity a) {
		return a.settings;
	}

	static int getCountOne(ImportActivity a) {
		return a.countOne;
	}

	static void setCountOne(ImportActivity a, int count) {
		a.countOne = count;
	}

	static int getCountTwo(ImportActivity a) {
		return a.countTwo;
	}

	static void setCountTwo(ImportActivity a, int count) {
		a.countTwo = count;
	}

	static int getCountThree(ImportActivity a) {
		return a.countThree;
	}

	static void setCountThree(ImportActivity a, int count) {
		a.countThree = count;
	}

	static void setResultText(ImportActivity a, String text) {
		a.resultText = text;
	}

	static void setSelectedButton(ImportActivity a, Button button) {
		a.selectedButton = button;
	}

	static int getSelectedRow(ImportActivity a) {
		return a.selectedRow;
	}

	static void setSelectedRow(ImportActivity a, Integer row) {
		a.selectedRow = row != null && row < a.entries.size() ? row : -1;
	}

	static ImportRowHolder getSelectedEntry(ImportActivity a) {
		return a.entries.get(a.selectedRow);
	}
}
