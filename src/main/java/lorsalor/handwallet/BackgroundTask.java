/*
 * The constructor reads the export choices once, and doInBackground works only from those fields.
 * doInBackground reads the rows, replaces any file of the same name, writes csv or PDF and returns
 * the row count, or -1 on any exception. onPostExecute then closes the dialog, hands the rows to
 * the activity and reports the result unless the task was cancelled.
 */
package lorsalor.handwallet;

import android.app.ProgressDialog;
import android.database.Cursor;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;
import android.os.AsyncTask;

import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;

import unnamed.AccountsDatabaseAdapter;
import unnamed.AppGlobals;
import unnamed.Constants;
import unnamed.DatabaseHelperHolder;
import unnamed.DocumentFile;
import unnamed.Strings;

/**
 * The export (ExportActivity step 5): the chosen actions are read and written to the chosen
 * folder as a csv file (one row each, the separator chosen) or a PDF (PdfDocument, laid out as the
 * PDF settings say: page, orientation, font, margins, title, date and page numbers). Cancelling
 * the progress dialog stops it (ExportCancelListener).
 */
class BackgroundTask extends AsyncTask<Void, Integer, Integer> {
	/**
	 * String ids of the seven column titles, in the same order as the cells readRows puts in each
	 * row; both writers rely on that match.
	 */
	private static final int[] TITLES = {345, 1979, 437, 442, 443, 446, 3547};
	final ExportActivity activity;
	/**
	 * Set from outside the task and may be null, which onPostExecute checks.
	 */
	ProgressDialog dialog;
	private final ArrayList<String[]> rows = new ArrayList<String[]>();
	private final int format;
	private final int mode;
	private final ArrayList<Long> ids;
	private final char separator;
	private final String name;

	BackgroundTask(ExportActivity activity) {
		this.activity = activity;
		format = ExportActivity.getExportFormat(activity);
		mode = ExportActivity.getExportMode(activity);
		ids = ExportActivity.getSelectedIds(activity);
		separator = ExportActivity.getSeparator(activity);
		name = ExportActivity.getFileName(activity) + "." + ExportActivity.getFileExtension(activity);
	}

	@Override
	protected Integer doInBackground(Void... params) {
		try {
			readRows();
			DocumentFile folder = DocumentFile.fromTreeUri(activity, android.net.Uri.parse(AppGlobals.exportTreeUri));
			// A file of the same name is deleted first, so the new file replaces it.
			DocumentFile old = folder.findFile(name);
			if (old != null)
				old.delete();
			DocumentFile file = folder.createFile("", name);
			android.net.Uri uri = file.getUri();
			// a folder given as a plain path is written directly, a granted folder through its provider
			try (OutputStream out = "file".equals(uri.getScheme()) ? new java.io.FileOutputStream(uri.getPath()) : activity.getContentResolver().openOutputStream(uri)) {
				// Format 5 writes a PDF; every other format writes csv.
				if (format == 5)
					writePdf(out);
				else
					writeCsv(out);
			}
			activity.exportedUri = file.getUri();
			// The row count goes to onExportDone; any exception gives -1, which is reported as a
			// failure.
			return rows.size();
		} catch (Throwable e) {
			GeneralFunctions.logError2("ExportActivity.export", e.toString());
			return -1;
		}
	}

	@Override
	protected void onPostExecute(Integer written) {
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
		// The rows are handed back even after a failure or a cancel, holding whatever was read.
		activity.rows = rows;
		// A cancelled export is not reported as done.
		if (!isCancelled())
			ExportActivity.onExportDone(activity, written >= 0, written);
	}

	/** The actions of the mode (all, of the chosen categories, of the chosen account), by date. */
	private void readRows() {
		// The category column takes the first category by sortOrder, so an action in several
		// categories still gives one row.
		StringBuilder sql = new StringBuilder("SELECT a._id, a.actionTime, a.amount, a.currencyID, a.accountID, a.description, v.vendorName, "
				+ "(SELECT ac.categoryID FROM action_categories ac WHERE ac.actionID=a._id ORDER BY ac.sortOrder LIMIT 1) AS categoryID "
				+ "FROM actions a LEFT JOIN vendors v ON v._id=a.vendorID");
		// One placeholder argument per selected id; the ids are bound as arguments, not pasted
		// into the SQL.
		String[] args = new String[ids.size()];
		// Mode 2, or an empty selection, exports all actions; mode 4 filters by account, any other
		// mode by category. Example: mode 4 with ids 3 and 7 gives WHERE a.accountID IN (?,?).
		if (mode != 2 && ids.size() > 0) {
			sql.append(mode == 4 ? " WHERE a.accountID IN (" : " WHERE a._id IN (SELECT actionID FROM action_categories WHERE categoryID IN (");
			for (int i = 0; i < args.length; i++) {
				sql.append(i > 0 ? ",?" : "?");
				args[i] = "" + ids.get(i);
			}
			sql.append(mode == 4 ? ")" : "))");
		}
		// Ordering by _id after the time keeps actions with the same time in a fixed order.
		sql.append(" ORDER BY a.actionTime, a._id");
		AccountsDatabaseAdapter accounts = new AccountsDatabaseAdapter(activity);
		accounts.openReadable();
		// The arguments are passed only when the WHERE clause above added placeholders.
		try (Cursor c = DatabaseHelperHolder.getHelper(activity).getReadableDatabase().rawQuery(sql.toString(), mode != 2 && ids.size() > 0 ? args : null)) {
			// A cancel stops reading between rows; the rows read so far are still written to the
			// file.
			while (c.moveToNext() && !isCancelled()) {
				String vendor = c.getString(6);
				String details = c.getString(5);
				// Locale.US keeps the decimal mark a point whatever the device locale, so 12.5
				// becomes 12.50.
				rows.add(new String[] {GeneralFunctions.formatDate(c.getLong(1)), String.format(java.util.Locale.US, "%.2f", c.getDouble(2)),
						AccountsDatabaseAdapter.getCurrencyShortName(c.getLong(3)), accounts.findAccountName(c.getLong(4)),
						GeneralFunctions.getCategoryName(activity, c.getLong(7)), vendor == null ? "" : vendor, details == null ? "" : details});
			}
		}
	}

	private void writeCsv(OutputStream out) throws Exception {
		// The writer is flushed at the end; the stream itself is closed by doInBackground.
		Writer writer = new OutputStreamWriter(out, "UTF-8");
		String[] titles = new String[TITLES.length];
		for (int i = 0; i < titles.length; i++)
			titles[i] = Strings.get(TITLES[i]);
		writeCsvLine(writer, titles);
		for (String[] row : rows)
			writeCsvLine(writer, row);
		writer.flush();
	}

	private void writeCsvLine(Writer writer, String[] cells) throws Exception {
		for (int i = 0; i < cells.length; i++) {
			String cell = cells[i] == null ? "" : cells[i];
			// A cell holding the separator, a quote or a newline is quoted with its quotes
			// doubled: with separator ';' the cell a;b"c becomes "a;b""c".
			if (cell.indexOf(separator) >= 0 || cell.indexOf('"') >= 0 || cell.indexOf('\n') >= 0)
				cell = "\"" + cell.replace("\"", "\"\"") + "\"";
			writer.write(i > 0 ? separator + cell : cell);
		}
		// Each line ends with CR LF.
		writer.write("\r\n");
	}

	/** The page's width and height in points, as the PDF settings choose. */
	static int[] pageSize() {
		// Types are 1-based indexes into pageTypeSizes; a type outside that range falls back to
		// type 2.
		int type = AppGlobals.pdfPageType >= 1 && AppGlobals.pdfPageType <= Constants.pageTypeSizes.length ? AppGlobals.pdfPageType : 2;
		int[] size = Constants.pageTypeSizes[type - 1];
		// Orientation 2 swaps width and height.
		return AppGlobals.pdfOrientation == 2 ? new int[] {size[1], size[0]} : new int[] {size[0], size[1]};
	}

	private void writePdf(OutputStream out) throws Exception {
		int[] size = pageSize();
		// A margin that cannot be parsed falls back to 20 points; the right edge is the page width
		// minus the right margin.
		float left = GeneralFunctions.parseIntOr(AppGlobals.pdfLeftMargin, 20);
		float right = size[0] - GeneralFunctions.parseIntOr(AppGlobals.pdfRightMargin, 20);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTypeface(GeneralFunctions.pdfTypeface());
		// The font size is at least 4, and the line height is 1.5 times it, so size 10 gives 15
		// points.
		paint.setTextSize(Math.max(4, AppGlobals.pdfFontSize));
		float line = paint.getTextSize() * 1.5f;
		// The usable width is split evenly over the seven columns.
		float column = (right - left) / TITLES.length;
		String[] titles = new String[TITLES.length];
		for (int i = 0; i < titles.length; i++)
			titles[i] = Strings.get(TITLES[i]);
		PdfDocument document = new PdfDocument();
		try {
			int row = 0;
			// The first page is always made, so an export with no rows still gives a PDF with the
			// titles; more pages follow while rows remain.
			for (int number = 1; number == 1 || row < rows.size(); number++) {
				PdfDocument.Page page = document.startPage(new PdfDocument.PageInfo.Builder(size[0], size[1], number).create());
				// Text starts one line below a 36-point top band; the title and date appear on the
				// first page only.
				float y = 36 + line;
				if (number == 1 && AppGlobals.pdfShowTitle && AppGlobals.pdfTitle.length() > 0) {
					page.getCanvas().drawText(AppGlobals.pdfTitle, left, y, paint);
					y += line;
				}
				if (number == 1 && AppGlobals.pdfShowDate) {
					page.getCanvas().drawText(GeneralFunctions.formatDate(GeneralFunctions.getCurrentTimeMillis()), left, y, paint);
					y += line;
				}
				drawRow(page, titles, left, column, y, paint);
				y += line;
				// Rows fill the page until the next line would reach 36 points plus one line from
				// the bottom, leaving room for the page number.
				for (; row < rows.size() && y < size[1] - 36 - line; row++, y += line)
					drawRow(page, rows.get(row), left, column, y, paint);
				if (AppGlobals.pdfShowPageNumber)
					page.getCanvas().drawText("" + number, size[0] / 2f, size[1] - 36, paint);
				document.finishPage(page);
			}
			document.writeTo(out);
		} finally {
			document.close();
		}
	}

	/** A row's cells in their columns, each cut to its column's width. */
	private static void drawRow(PdfDocument.Page page, String[] cells, float left, float column, float y, Paint paint) {
		for (int i = 0; i < cells.length; i++) {
			String cell = cells[i] == null ? "" : cells[i];
			// breakText counts the characters that fit in the column less 4 points of gap; the
			// cell is cut there rather than wrapped.
			int fits = paint.breakText(cell, true, column - 4, null);
			page.getCanvas().drawText(cell.substring(0, Math.max(0, Math.min(fits, cell.length()))), left + i * column, y, paint);
		}
	}
}
