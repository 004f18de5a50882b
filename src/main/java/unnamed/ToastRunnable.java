package unnamed;

import android.app.Activity;
import android.widget.EditText;

/**
 * After joining a workgroup: checks that its changes folder (path) is there to be read. The
 * result is 1 when it is, -1 when not.
 */
public class ToastRunnable extends CloudRequestTask {
	public ToastRunnable(int cloudType, boolean fromScreen, EditText resultField, String path, Activity activity, boolean unused, int kind, int unused2) {
		super(cloudType, fromScreen, resultField, path, activity);
	}

	@Override
	int request(CloudManager cm) {
		return cm.listChildNames(fromScreen, 1, true, false, activity, path, 0) >= 0 ? 1 : -1;
	}
}
