/*
 * Runs the export wizard on one screen. showStep makes visible only the part whose step number
 * matches the step field, and the static helpers, which take the activity as argument, read the
 * current radio buttons and checkboxes instead of cached copies. onStep2Next builds the categories
 * or accounts to choose from into choices, and getSelectedIds and getSelectedId read them back by
 * tag. startExport runs BackgroundTask. onExportDone writes the outcome into modeEdit and
 * resultEdit, which ExportTextWatcher watches. Once filled, rows feed loadGroups and
 * buildChildItems for the step 6 list.
 */
package lorsalor.handwallet;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import unnamed.AccountsDatabaseAdapter;
import unnamed.AppGlobals;
import unnamed.HWParamsAdapter;
import unnamed.Strings;

/**
 * The export wizard (DataActivity's down panel). Steps: 1 the format (1 csv, 5 pdf), 2 what to
 * export (2 all actions, 1 those of chosen categories, 4 those of one account), 3 the choice, 99
 * how many of the chosen categories, 4 the format's options, 100 the file's name and folder, 5 the
 * export (BackgroundTask), 6 what was exported, 7 saving the choices, optionally as a named preset
 * (hwparams 100..199). The Next button moves on (ExportActivityClickListener).
 */
public class ExportActivity extends Activity {
	/**
	 * Request code of the folder picker; onActivityResult acts only on this code.
	 */
	static final int FOLDER_SELECTED = 2;
	/**
	 * Returned by getMaxSelectedCount as the upper bound on chosen categories.
	 */
	private static final int MAX_SELECTED = 20;
	/**
	 * STEPS and STEP_VIEWS are parallel arrays: view i belongs to step STEPS[i]. They must keep
	 * the same length and order. The numbers are not consecutive, so a step cannot be used as an
	 * index.
	 */
	private static final int[] STEPS = {1, 2, 3, 99, 4, 100, 5, 6, 7};
	private static final int[] STEP_VIEWS = {R.id.export_step1, R.id.export_step2, R.id.export_step3, R.id.export_step99, R.id.export_step4,
			R.id.export_step100, R.id.export_step5, R.id.export_step6, R.id.export_step7};

	private Toast toast;
	private int step = 1;
	private TextView titleView;
	private LinearLayout choiceLayout;
	private TextView countView;
	private EditText separatorEdit;
	private EditText fileNameEdit;
	private EditText tagNameEdit;
	private CheckBox tagModeBox;
	private EditText resultEdit;
	private EditText modeEdit;
	private Button folderButton;
	private final ArrayList<CompoundButton> choices = new ArrayList<CompoundButton>();
	/**
	 * Set at step 99 to the number of checked boxes. In category mode getSelectedIds keeps only
	 * this many ids.
	 */
	private short count;
	/**
	 * Kept trimmed and never null when set through setFileName.
	 */
	private String fileName = "";
	private String tagName = "";
	/**
	 * Slot of the named preset, found by findFreeTagId.
	 */
	private long tagId;
	/**
	 * Opened writable in onCreate; findFreeTagId searches it.
	 */
	private HWParamsAdapter database;
	/** The exported rows (date, amount, currency, account, category, vendor, details) and what shows them. */
	ArrayList<String[]> rows = new ArrayList<String[]>();
	private ArrayList<String> groups = new ArrayList<String>();
	private ArrayList<String> childItems = new ArrayList<String>();
	/** The file written (its uri), for printing. */
	Uri exportedUri;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Globals must be ready before the fields below are filled from AppGlobals.
		GeneralFunctions.initGlobalsIfNeeded("ExportActivity.onCreate", this, getBaseContext());
		GeneralFunctions.logScreenView("ExportActivity");
		setContentView(R.layout.export_activity);
		toast = GeneralFunctions.makeToast(this);
		database = new HWParamsAdapter(this);
		database.useWritableDatabase();
		titleView = (TextView) findViewById(R.id.export_title);
		choiceLayout = (LinearLayout) findViewById(R.id.export_step3);
		countView = (TextView) findViewById(R.id.export_count);
		separatorEdit = (EditText) findViewById(R.id.export_separator);
		// The separator field starts from the last saved separator.
		separatorEdit.setText(AppGlobals.exportSeparator);
		fileNameEdit = (EditText) findViewById(R.id.export_file_name);
		fileNameEdit.setText("handwallet");
		tagNameEdit = (EditText) findViewById(R.id.export_tag_name);
		tagModeBox = (CheckBox) findViewById(R.id.export_tag_mode);
		tagModeBox.setText(Strings.get(2220));
		resultEdit = (EditText) findViewById(R.id.export_result);
		modeEdit = (EditText) findViewById(R.id.export_mode_edit);
		// Writes to resultEdit, made by onExportDone, reach the watcher.
		resultEdit.addTextChangedListener(new ExportTextWatcher(this));
		((RadioButton) findViewById(AppGlobals.exportFormat == 5 ? R.id.export_format_pdf : R.id.export_format_csv)).setChecked(true);
		((RadioButton) findViewById(R.id.export_mode_all)).setText(Strings.get(1941));
		((RadioButton) findViewById(R.id.export_mode_categories)).setText(Strings.get(443));
		((RadioButton) findViewById(R.id.export_mode_account)).setText(Strings.get(442));
		((RadioButton) findViewById(AppGlobals.exportMode == 1 ? R.id.export_mode_categories : AppGlobals.exportMode == 4 ? R.id.export_mode_account : R.id.export_mode_all)).setChecked(true);
		// The same options listener instance serves the pdf settings, folder and print buttons.
		findViewById(R.id.export_decrement).setOnClickListener(new ExportDecrementClickListener(this));
		ExportOptionClickListener options = new ExportOptionClickListener(this);
		findViewById(R.id.export_pdf_settings).setOnClickListener(options);
		folderButton = (Button) findViewById(R.id.export_folder);
		folderButton.setOnClickListener(options);
		Button print = (Button) findViewById(R.id.export_print);
		print.setText(Strings.get(2503));
		print.setOnClickListener(options);
		Button next = (Button) findViewById(R.id.export_next);
		next.setText(android.R.string.ok);
		next.setOnClickListener(new ExportActivityClickListener(this));
		// The wizard opens on step 1.
		showStep(this, step);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a folder-picker result that is OK and carries a uri is handled.
		if (requestCode == FOLDER_SELECTED && resultCode == RESULT_OK && data != null && data.getData() != null) {
			try {
				// A persisted grant keeps the folder writable after a restart. A failure is only
				// logged, and the uri is saved anyway.
				getContentResolver().takePersistableUriPermission(data.getData(), Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			} catch (Throwable e) {
				GeneralFunctions.logError2("ExportActivity.onActivityResult", e.toString());
			}
			AppGlobals.exportTreeUri = data.getData().toString();
			GeneralFunctions.savePreference(this, "exportTreeUri", AppGlobals.exportTreeUri);
			// Redrawing the step makes step 100 show the new folder's name.
			showStep(this, step);
		}
	}

	// ---- the steps

	static int getStep(ExportActivity a) {
		return a.step;
	}

	static void setStep(ExportActivity a, int step) {
		a.step = step;
	}

	/** Shows the step's part of the screen. */
	static void showStep(ExportActivity a, int step) {
		// Hides every part but the current step's. A step not in STEPS hides them all.
		for (int i = 0; i < STEPS.length; i++)
			a.findViewById(STEP_VIEWS[i]).setVisibility(STEPS[i] == step ? View.VISIBLE : View.GONE);
		a.titleView.setText(Strings.get(451) + " (" + step + ")");
		if (step == 4) {
			// The separator is offered only for csv, and the pdf settings only for pdf.
			a.separatorEdit.setVisibility(getExportFormat(a) == 1 ? View.VISIBLE : View.GONE);
			a.findViewById(R.id.export_pdf_settings).setVisibility(getExportFormat(a) == 5 ? View.VISIBLE : View.GONE);
		} else if (step == 99) {
			// Recomputed from the checked boxes every time step 99 is shown.
			a.count = (short) getSelectedCount(a);
			a.countView.setText("" + a.count);
			((TextView) a.findViewById(R.id.export_selected)).setText(selectedNames(a));
		} else if (step == 100) {
			// Shows the last path segment of the saved folder uri, or a default text when none is
			// saved.
			a.folderButton.setText(AppGlobals.exportTreeUri.length() > 0 ? Uri.parse(AppGlobals.exportTreeUri).getLastPathSegment() : Strings.get(2685));
		} else if (step == 5) {
			((TextView) a.findViewById(R.id.export_step5)).setText(a.fileName + "." + getFileExtension(a));
		} else if (step == 6) {
			// Printing is offered only for a pdf that was actually written.
			a.findViewById(R.id.export_print).setVisibility(getExportFormat(a) == 5 && a.exportedUri != null ? View.VISIBLE : View.GONE);
		}
	}

	/** After the mode: the categories or accounts to choose from, or (all actions) the format's options. */
	static void onStep2Next(ExportActivity a) {
		int mode = getExportMode(a);
		// "All actions" has nothing to choose, so the wizard jumps to the format options.
		if (mode == 2) {
			setStep(a, 4);
		} else {
			// Clearing both lists keeps a repeated visit from adding the choices twice.
			a.choices.clear();
			a.choiceLayout.removeAllViews();
			// Accounts go in a RadioGroup so only one can be checked. Categories are independent
			// checkboxes.
			RadioGroup single = mode == 4 ? new RadioGroup(a) : null;
			// Accounts come from the accounts adapter. Categories are read directly, excluding
			// status 2 and ordered by sortOrder.
			Cursor c = mode == 4 ? accounts(a).fetchAllForComboBox()
					: unnamed.DatabaseHelperHolder.getHelper(a).getReadableDatabase().rawQuery("SELECT _id FROM categories WHERE status<>2 ORDER BY sortOrder", null);
			if (c != null) {
				while (c.moveToNext()) {
					long id = c.getLong(c.getColumnIndex("_id"));
					CompoundButton choice = mode == 4 ? new RadioButton(a) : new CheckBox(a);
					choice.setText(mode == 4 ? c.getString(c.getColumnIndex("accountName")) : GeneralFunctions.getCategoryName(a, id));
					// The row id is kept on the view as a Long and read back by getSelectedId and
					// getSelectedIds.
					choice.setTag(Long.valueOf(id));
					a.choices.add(choice);
					if (single != null)
						single.addView(choice);
					else
						a.choiceLayout.addView(choice);
				}
				// A null cursor skips the loop and leaves step 3 with no choices.
				c.close();
			}
			if (single != null)
				a.choiceLayout.addView(single);
			setStep(a, 3);
		}
		showStep(a, getStep(a));
	}

	private static AccountsDatabaseAdapter accounts(ExportActivity a) {
		AccountsDatabaseAdapter accounts = new AccountsDatabaseAdapter(a);
		accounts.openReadable();
		return accounts;
	}

	static int getExportFormat(ExportActivity a) {
		// PDF is 5; anything else counts as csv, 1.
		return ((RadioButton) a.findViewById(R.id.export_format_pdf)).isChecked() ? 5 : 1;
	}

	static short getFileType(ExportActivity a) {
		return (short) getExportFormat(a);
	}

	static String getFileExtension(ExportActivity a) {
		return getExportFormat(a) == 5 ? "pdf" : "csv";
	}

	static int getExportMode(ExportActivity a) {
		if (((RadioButton) a.findViewById(R.id.export_mode_categories)).isChecked())
			return 1;
		// Categories give 1 and an account gives 4; with neither checked the mode is 2, all
		// actions.
		return ((RadioButton) a.findViewById(R.id.export_mode_account)).isChecked() ? 4 : 2;
	}

	static int getSelectedCount(ExportActivity a) {
		int n = 0;
		for (CompoundButton choice : a.choices)
			if (choice.isChecked())
				n++;
		return n;
	}

	static int getMaxSelectedCount(ExportActivity a) {
		return MAX_SELECTED;
	}

	/** The account chosen (mode 4), 0 when none. */
	static long getSelectedId(ExportActivity a) {
		// Returns the first checked tag; in account mode the radio group allows only one.
		for (CompoundButton choice : a.choices)
			if (choice.isChecked())
				return (Long) choice.getTag();
		return 0L;
	}

	/** The ids chosen, the first count of them for categories (the count step can leave out the last ones). */
	static ArrayList<Long> getSelectedIds(ExportActivity a) {
		// In category mode adding stops once count is reached. For example, with 5 checked and
		// count 3, only the first 3 in list order are kept. Other modes keep every checked id.
		ArrayList<Long> ids = new ArrayList<Long>();
		for (CompoundButton choice : a.choices)
			if (choice.isChecked() && (getExportMode(a) != 1 || ids.size() < a.count))
				ids.add((Long) choice.getTag());
		return ids;
	}

	private static String selectedNames(ExportActivity a) {
		StringBuilder names = new StringBuilder();
		for (CompoundButton choice : a.choices)
			if (choice.isChecked())
				names.append(names.length() > 0 ? ", " : "").append(choice.getText());
		return names.toString();
	}

	static short getCount(ExportActivity a) {
		return a.count;
	}

	static void setCount(ExportActivity a, short count) {
		a.count = count;
	}

	static TextView getCountView(ExportActivity a) {
		return a.countView;
	}

	/** A csv needs a one-character separator; a pdf's margins must leave room on the page. */
	static boolean validateFormatOptions(ExportActivity a) {
		if (getExportFormat(a) == 1) {
			String separator = a.separatorEdit.getText().toString();
			// Exactly one character is required, so an empty field or "; " is refused.
			if (separator.length() != 1) {
				GeneralFunctions.showSafeToast(3674, a.toast);
				return false;
			}
			return true;
		}
		int[] size = BackgroundTask.pageSize();
		// Unparsable margins count as 0, and their sum must stay under half the page width. If
		// size[0] were 600, margins of 150 and 150 (sum 300) would be refused, while 140 and 150
		// would pass.
		if (GeneralFunctions.parseIntOr(AppGlobals.pdfLeftMargin, 0) + GeneralFunctions.parseIntOr(AppGlobals.pdfRightMargin, 0) >= size[0] / 2) {
			GeneralFunctions.showSafeToast(3677, a.toast);
			return false;
		}
		return true;
	}

	static char getSeparator(ExportActivity a) {
		String separator = a.separatorEdit.getText().toString();
		// Falls back to a comma when the field is empty.
		return separator.length() > 0 ? separator.charAt(0) : ',';
	}

	static EditText getInputField(ExportActivity a) {
		// Step 7 edits the preset name; every other step edits the file name.
		return a.step == 7 ? a.tagNameEdit : a.fileNameEdit;
	}

	static String getFileName(ExportActivity a) {
		return a.fileName;
	}

	static void setFileName(ExportActivity a, String name) {
		a.fileName = name == null ? "" : name.trim();
	}

	static boolean isInvalidFileName(ExportActivity a, String name) {
		// Rejects any of \ / : * ? " < > | anywhere, and a leading dot. For example, "a/b" and
		// ".x" are invalid, while "june" is valid.
		return name.matches(".*[\\\\/:*?\"<>|].*") || name.startsWith(".");
	}

	/** The file exists in the folder: write over it? Yes goes on to the export. */
	static void confirmOverwrite(ExportActivity a) {
		// OK hands over to ExportOverwriteListener; cancel only closes the dialog.
		new AlertDialog.Builder(a).setMessage(a.fileName + "." + getFileExtension(a) + "\n" + Strings.get(3663))
				.setPositiveButton(android.R.string.ok, new ExportOverwriteListener(a)).setNegativeButton(android.R.string.cancel, null).show();
	}

	/** Writes the file (BackgroundTask) while a progress dialog shows; cancelling it stops the task. */
	static void startExport(ExportActivity a, int fromWhere) {
		GeneralFunctions.logInfo("ExportActivity.startExport", "from=" + fromWhere);
		BackgroundTask task = new BackgroundTask(a);
		ProgressDialog dialog = new ProgressDialog(a);
		dialog.setMessage(a.fileName + "." + getFileExtension(a));
		// The cancel listener holds the task, so cancelling the dialog can stop it.
		dialog.setOnCancelListener(new ExportCancelListener(task));
		dialog.show();
		// The task gets the dialog before it starts.
		task.dialog = dialog;
		task.execute();
	}

	static int getExportItemCount(ExportActivity a) {
		int mode = getExportMode(a);
		// Only account mode filters by account. The other modes count every row in actions.
		String where = mode == 4 ? "accountID=" + getSelectedId(a) : null;
		return (int) android.database.DatabaseUtils.queryNumEntries(unnamed.DatabaseHelperHolder.getHelper(a).getReadableDatabase(), "actions", where);
	}

	/** The end of the export: "1" or "2" (failed) in the mode field, the rows written in the result field. */
	static void onExportDone(ExportActivity a, boolean ok, int written) {
		a.modeEdit.setText(ok ? "1" : "2");
		// A failure writes -1 instead of a row count.
		a.resultEdit.setText("" + (ok ? written : -1));
		if (!ok)
			GeneralFunctions.showSafeToast(3663, a.toast);
	}

	static EditText getModeEdit(ExportActivity a) {
		return a.modeEdit;
	}

	/** A single account's export refreshes its rows in place (ExportTextWatcher). */
	static long getRecordId(ExportActivity a) {
		// 0 means the export was not of a single account.
		return getExportMode(a) == 4 ? getSelectedId(a) : 0L;
	}

	/** The categories of the exported rows, in their order. */
	static ArrayList<String> loadGroups(ExportActivity a) {
		ArrayList<String> groups = new ArrayList<String>();
		// Column 4 is the category; each name appears once, in first-seen order.
		for (String[] row : a.rows)
			if (!groups.contains(row[4]))
				groups.add(row[4]);
		return groups;
	}

	static ArrayList<String> getGroups(ExportActivity a) {
		return a.groups;
	}

	static void setGroups(ExportActivity a, ArrayList<String> groups) {
		a.groups = groups;
	}

	/** Each category with its count, then its rows: date, amount and vendor. */
	static ArrayList<String> buildChildItems(ExportActivity a, ArrayList<String> groups) {
		ArrayList<String> items = new ArrayList<String>();
		for (String group : groups) {
			ArrayList<String> children = new ArrayList<String>();
			for (String[] row : a.rows)
				if (row[4].equals(group))
					children.add(row[0] + "  " + row[1] + " " + row[2] + "  " + row[5]);
			// The header comes before its rows. For example, a category Food with two rows gives
			// "Food (2)" followed by two lines.
			items.add(group + " (" + children.size() + ")");
			items.addAll(children);
		}
		return items;
	}

	static void setChildItems(ExportActivity a, ArrayList<String> items) {
		a.childItems = items;
	}

	static ArrayList<String> getItems(ExportActivity a) {
		return a.childItems;
	}

	static void showItems(ExportActivity a, ArrayList<String> items) {
		LinearLayout layout = (LinearLayout) a.findViewById(R.id.export_result_items);
		// The list is rebuilt from scratch, then showStep refreshes which part is visible.
		layout.removeAllViews();
		for (String item : items) {
			TextView text = new TextView(a);
			text.setText(item);
			layout.addView(text);
		}
		showStep(a, getStep(a));
	}

	static void refreshItems(ExportActivity a) {
		// The step is set before showItems, so its showStep call reveals step 6.
		setStep(a, 6);
		showItems(a, a.childItems);
	}

	// ---- saving the choices (step 7)

	static String getTagName(ExportActivity a) {
		return a.tagName;
	}

	static void setTagName(ExportActivity a, String name) {
		a.tagName = name;
	}

	/** 1: the choices are kept as a named preset. */
	static int getTagMode(ExportActivity a) {
		return a.tagModeBox.isChecked() ? 1 : 0;
	}

	static long getTagId(ExportActivity a) {
		return a.tagId;
	}

	static long findFreeTagId(ExportActivity a) {
		// Asks the params database for a free id between 100 and 199 and keeps it for getTagId.
		a.tagId = a.database.findEmptyPlace(100L, 199L);
		return a.tagId;
	}

	static String getExportCategoryName(ExportActivity a) {
		// Returns the same name as getTagName.
		return a.tagName;
	}

	static HWParamsAdapter getDatabase(ExportActivity a) {
		return a.database;
	}

	/** The wizard's choices become the next export's defaults; the wizard ends. */
	static boolean applySettings(ExportActivity a) {
		AppGlobals.exportFormat = getExportFormat(a);
		AppGlobals.exportMode = getExportMode(a);
		// Stored as a one-character string; an empty field becomes ",".
		AppGlobals.exportSeparator = "" + getSeparator(a);
		// Globals are set first so the running app uses the choices, then they are saved as
		// preferences for later runs.
		GeneralFunctions.savePreference(a, "exportFormat", AppGlobals.exportFormat);
		GeneralFunctions.savePreference(a, "exportMode", AppGlobals.exportMode);
		GeneralFunctions.savePreference(a, "exportSeparator", AppGlobals.exportSeparator);
		a.setResult(RESULT_OK);
		// Always reports success.
		return true;
	}

	static Toast getToast(ExportActivity a) {
		return a.toast;
	}
}
