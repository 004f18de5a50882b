/*
 * Runs the export wizard end to end on a database holding one account, Bank, and three actions,
 * then reads the written file. Each test goes through exportAs, which opens the wizard from the
 * categories page's panel, picks the format, steps on with next, optionally changes the PDF
 * settings, and answers the folder picker with a local exports directory. next clicks the wizard's
 * button and then runs the main looper. AsyncTasks run on the calling thread, so each step's work
 * is done before the following assertion reads the step or the file.
 */
package lorsalor.handwallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioButton;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import lorsalor.handwallet.info.AccountDetailsActivity;
import unnamed.Strings;

/** The export wizard as DataActivity's down panel opens it: the actions go to a csv or pdf file. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PdfDocumentShadow.class)
public class ExportActivityTest {
	/**
	 * The directory handed back as the picked folder; every test reads its output from here.
	 */
	private final File folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "exports");

	@Before
	public void threeActions() {
		unnamed.DataReset.reset();
		// Running AsyncTasks through Runnable::run makes export work finish inside the click that
		// starts it; the @After method restores the default executor for other tests.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		AccountDetailsActivity screen = Robolectric.buildActivity(AccountDetailsActivity.class).setup().get();
		((EditText) screen.findViewById(R.id.account_name)).setText("Bank");
		screen.findViewById(R.id.details_button_confirm).performClick();
		// The saved account's row id comes back as mRowId in the screen's result, and the three
		// actions are booked to it.
		long account = shadowOf(screen).getResultIntent().getLongExtra("mRowId", 0);
		action(account, 1, -12.5);
		action(account, 2, -40);
		action(account, 3, 1000);
		folder.mkdirs();
	}

	@After
	public void plainExecutor() {
		ShadowPausedAsyncTask.reset();
	}

	/** An action recorded as another app records it (the broadcast API). */
	private static void action(long account, int day, double amount) {
		Intent intent = new Intent("lorsalor.handwallet.intent.API_NEW_ACTION").putExtra("day", day).putExtra("month", 3)
				.putExtra("year", 2024).putExtra("amount", amount).putExtra("currency", 149L).putExtra("account", account).putExtra("category", 6L);
		// Setting the package makes queryBroadcastReceivers return only this app's receivers for
		// the action.
		intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<ResolveInfo> receivers = RuntimeEnvironment.getApplication().getPackageManager().queryBroadcastReceivers(intent, 0);
		// Each matching receiver is created by class name and called directly, so the action is
		// stored at once rather than through a queued broadcast.
		for (ResolveInfo receiver : receivers)
			try {
				((BroadcastReceiver) Class.forName(receiver.activityInfo.name).newInstance()).onReceive(RuntimeEnvironment.getApplication(), intent);
			} catch (ReflectiveOperationException e) {
				throw new AssertionError(e);
			}
	}

	private static void next(ExportActivity screen) {
		screen.findViewById(R.id.export_next).performClick();
		// Idling runs what the click posted, such as the step change or a dialog, before the test
		// reads the screen.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Format, all actions, its options (settings, when given, runs on step 4), then the folder and the file name. */
	private ExportActivity exportAs(int format, String name, Runnable settings) {
		// the categories list's down panel opens the export
		DataActivity list = DataActivityTest.page(7);
		// Panel type 20 starts the wizard for a result with request code 18, and the started
		// intent is used to build the wizard.
		DataActivityTest.panelButton(list, 20).performClick();
		org.robolectric.shadows.ShadowActivity.IntentForResult open = shadowOf(list).getNextStartedActivityForResult();
		assertEquals(18, open.requestCode);
		ExportActivity screen = Robolectric.buildActivity(ExportActivity.class, open.intent).setup().get();
		((RadioButton) screen.findViewById(format)).setChecked(true);
		// Two steps pass the format and the choice of all actions, reaching the options step where
		// the PDF settings button lives.
		next(screen);
		next(screen);
		if (settings != null) {
			// Only the started activity's class is checked; the Runnable builds the preferences
			// screen itself.
			screen.findViewById(R.id.export_pdf_settings).performClick();
			assertEquals(PreferencesExportPDF.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
			settings.run();
		}
		next(screen);
		// After the options the wizard reports step 100, where the folder and the file name are
		// chosen.
		assertEquals(100, ExportActivity.getStep(screen));
		screen.findViewById(R.id.export_folder).performClick();
		Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.getAction());
		// The picker's answer carries a file Uri of the local folder as its data.
		shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(folder)));
		((EditText) screen.findViewById(R.id.export_file_name)).setText(name);
		next(screen);
		next(screen);
		return screen;
	}

	@Test
	public void threeActionsExportedToCsv() throws Exception {
		ExportActivity screen = exportAs(R.id.export_format_csv, "actions", null);
		assertEquals(6, ExportActivity.getStep(screen));
		List<String> lines = Files.readAllLines(new File(folder, "actions.csv").toPath(), StandardCharsets.UTF_8);
		// The file has one line more than the three actions, and amounts carry two decimals, so
		// -12.5 is written as -12.50.
		assertEquals(4, lines.size());
		assertTrue(lines.get(1), lines.get(1).contains("-12.50"));
		assertTrue(lines.get(3), lines.get(3).contains("1000.00") && lines.get(3).contains("Bank"));
		// saving the choices ends the wizard
		next(screen);
		next(screen);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void thePdfIsLaidOutAsItsSettingsSay() throws Exception {
		ExportActivity screen = exportAs(R.id.export_format_pdf, "actions", () -> {
			PreferencesExportPDF settings = Robolectric.buildActivity(PreferencesExportPDF.class).setup().get();
			change(settings.findPreference("pdfShowTitle"), true);
			// The title preference is found by its shown title and clicked; its dialog text "March
			// <2024>" must reach the pdf as the line "March 2024", without the angle brackets.
			android.preference.Preference title = findByTitle(settings, Strings.get(2502));
			title.getOnPreferenceClickListener().onPreferenceClick(title);
			android.app.AlertDialog dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
			((EditText) shadowOf(dialog).getView()).setText("March <2024>");
			dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
			// With the date hidden, the pdf must not contain today's date as formatDate writes it.
			change(settings.findPreference("pdfShowDate"), false);
		});
		// With PdfDocumentShadow configured, the file is read as UTF-8 text, and the checks below
		// look for its lines as plain text.
		String pdf = new String(Files.readAllBytes(new File(folder, "actions.pdf").toPath()), StandardCharsets.UTF_8);
		assertTrue(pdf.startsWith("%PDF"));
		assertTrue(pdf, pdf.contains("\nMarch 2024\n") && pdf.contains("-40.00") && pdf.contains("1000.00"));
		assertTrue(pdf, !pdf.contains(GeneralFunctions.formatDate(GeneralFunctions.getCurrentTimeMillis())));
		// printing hands the written file to the print dialog page
		screen.findViewById(R.id.export_print).performClick();
		Intent print = shadowOf(screen).getNextStartedActivity();
		PrintDialogActivity dialog = Robolectric.buildActivity(PrintDialogActivity.class, print).setup().get();
		// The print dialog exposes a JavaScript interface named AndroidPrintDialog whose content
		// is the pdf in Base64, decoded and compared whole with the file.
		PrintJsBridge bridge = (PrintJsBridge) shadowOf((android.webkit.WebView) dialog.findViewById(R.id.webview)).getJavascriptInterface("AndroidPrintDialog");
		assertEquals("application/pdf", bridge.getType());
		assertEquals(pdf, new String(android.util.Base64.decode(bridge.getContent(), 0), StandardCharsets.UTF_8));
	}

	/** A checkbox row ticked as the framework does it: its listener first, then the stored value. */
	private static void change(android.preference.Preference pref, boolean value) {
		// When the listener returns false the checkbox stays as it was, as with a refused change
		// in the framework.
		if (pref.getOnPreferenceChangeListener().onPreferenceChange(pref, value))
			((android.preference.CheckBoxPreference) pref).setChecked(value);
	}

	private static android.preference.Preference findByTitle(PreferencesExportPDF settings, String title) {
		android.preference.PreferenceScreen root = settings.getPreferenceScreen();
		// Titles are compared as strings, so a preference with a null title turns into "null" and
		// is skipped.
		for (int i = 0; i < root.getPreferenceCount(); i++)
			if (title.equals("" + root.getPreference(i).getTitle()))
				return root.getPreference(i);
		throw new AssertionError(title);
	}

	@Test
	public void namesTheFolderCannotTakeAreRefusedWithTheirMessages() throws Exception {
		// An empty actions.csv is made first, so the name typed later collides with an existing
		// file.
		new File(folder, "actions.csv").createNewFile();
		ExportActivity screen = exportAs(R.id.export_format_csv, "", null);
		// An empty file name is refused at the name step with a toast, before anything is written.
		assertEquals(Strings.get(3672), ShadowToast.getTextOfLatestToast());
		((EditText) screen.findViewById(R.id.export_file_name)).setText("a/b");
		next(screen);
		// "a/b" holds a path separator and is refused with its own toast, and the wizard stays at
		// step 100.
		assertEquals(Strings.get(3674), ShadowToast.getTextOfLatestToast());
		assertEquals(100, ExportActivity.getStep(screen));
		// a name already in the folder is written over only when confirmed
		((EditText) screen.findViewById(R.id.export_file_name)).setText("actions");
		next(screen);
		// The clash keeps the wizard at step 100 until the dialog's positive button is pressed;
		// the next step then writes all four lines over the empty file.
		assertEquals(100, ExportActivity.getStep(screen));
		org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		next(screen);
		assertEquals(4, Files.readAllLines(new File(folder, "actions.csv").toPath()).size());
	}
}
