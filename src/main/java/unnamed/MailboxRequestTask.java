package unnamed;

import android.app.Activity;
import android.widget.EditText;

/**
 * Leaves a workgroup or channel: removes this device's mailbox (path) from it, so no more
 * changes are put there for it. The result is 1 when done (also when it was gone), -1 when not.
 */
public class MailboxRequestTask extends CloudRequestTask {
	public MailboxRequestTask(int cloudType, boolean fromScreen, EditText resultField, String path, Activity activity) {
		super(cloudType, fromScreen, resultField, path, activity);
	}

	@Override
	int request(CloudManager cm) {
		if (!cm.exists(fromScreen, path)) return 1;
		return cm.deleteFile(fromScreen, activity, path) == 0 ? 1 : -1;
	}
}
