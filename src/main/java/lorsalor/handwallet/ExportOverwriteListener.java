package lorsalor.handwallet;

import android.content.DialogInterface;

/** The file may be written over: the wizard goes on to the export step. */
class ExportOverwriteListener implements DialogInterface.OnClickListener {
	private final ExportActivity activity;

	ExportOverwriteListener(ExportActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		ExportActivity.setStep(activity, 5);
		ExportActivity.showStep(activity, 5);
	}
}
