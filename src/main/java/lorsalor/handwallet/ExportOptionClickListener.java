/*
 * Sends clicks on the export screen's PDF settings, folder and print views to the matching screen.
 * The folder picker answers through the activity's onActivityResult under
 * ExportActivity.FOLDER_SELECTED. Any failure while starting a screen is logged and shown as a
 * toast instead of reaching the view.
 */
package lorsalor.handwallet;

import android.content.Intent;
import android.view.View;

import unnamed.Strings;

/**
 * The export wizard's other buttons: the PDF settings (PreferencesExportPDF), the folder to write
 * to (the system's folder picker) and printing the PDF written (PrintDialogActivity).
 */
class ExportOptionClickListener implements View.OnClickListener {
	private final ExportActivity activity;

	ExportOptionClickListener(ExportActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		try {
			if (view.getId() == R.id.export_pdf_settings) {
				activity.startActivity(new Intent(activity, PreferencesExportPDF.class));
			} else if (view.getId() == R.id.export_folder) {
				// The system picker lets the user choose a folder, and its result returns to
				// ExportActivity with request code FOLDER_SELECTED.
				activity.startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), ExportActivity.FOLDER_SELECTED);
			} else if (view.getId() == R.id.export_print) {
				Intent intent = new Intent(activity, PrintDialogActivity.class);
				// Printing hands over the URI of the exported file, typed as PDF, so the print
				// screen can open it.
				intent.setDataAndType(activity.exportedUri, "application/pdf");
				intent.putExtra("title", ExportActivity.getFileName(activity));
				activity.startActivity(intent);
			}
		} catch (Throwable e) {
			// Catching Throwable also covers startActivity failing when no activity can handle the
			// intent.
			GeneralFunctions.logError2("ExportActivity.onClick", e.toString());
			GeneralFunctions.safeToastShowText(Strings.get(286), ExportActivity.getToast(activity));
		}
	}
}
