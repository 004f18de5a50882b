package unnamed;

import android.widget.EditText;

/**
 * Follows a restore of the app's backup data that BackupManager.requestRestore started, writing
 * its progress and result into the given text field (AppGlobals.restoreIndex names the restore).
 */
public class RestoreObserver extends android.app.backup.RestoreObserver {
	private final EditText output;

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
		show("restore " + AppGlobals.restoreIndex + ": 0/" + numPackages);
	}

	@Override
	public void onUpdate(int nowBeingRestored, String currentPackage) {
		show("restore " + AppGlobals.restoreIndex + ": " + nowBeingRestored);
	}

	@Override
	public void restoreFinished(int error) {
		show("restore " + AppGlobals.restoreIndex + ": " + (error == 0 ? "ok" : "error " + error));
	}
}
