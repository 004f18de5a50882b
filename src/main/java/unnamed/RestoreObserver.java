package unnamed;

import android.widget.EditText;

/**
 * Follows a restore of the app's backup data that BackupManager.requestRestore started, writing
 * its progress and result into the given text field (the restore mode it was asked
 * for names it).
 */
public class RestoreObserver extends android.app.backup.RestoreObserver {
	private final EditText output;
	/** The agent sets AppGlobals.restoreMode back to -1 once it read it: the mode asked for is kept here. */
	private final int mode = AppGlobals.restoreMode;

	public RestoreObserver(EditText output) {
		this.output = output;
	}

	private void show(final String text) {
		if (output != null)
			output.post(new Runnable() {
				public void run() {
					output.setText(text);
				}
			});
	}

	@Override
	public void restoreStarting(int numPackages) {
		show("restore " + mode + ": 0/" + numPackages);
	}

	@Override
	public void onUpdate(int nowBeingRestored, String currentPackage) {
		show("restore " + mode + ": " + nowBeingRestored);
	}

	@Override
	public void restoreFinished(int error) {
		show("restore " + mode + ": " + (error == 0 ? "ok" : "error " + error));
	}
}
