package unnamed;

import android.app.Activity;
import android.widget.EditText;

/**
 * Lists the folders in a cloud folder for a pick list: mode 1 the devices that uploaded
 * (AppGlobals.names1066), 2 a device's worlds (names1067), 3 the workgroups or channels
 * (names1192). The result is the number of folders, or -1.
 */
public class FolderBrowseTask extends CloudRequestTask {
	private final int mode;

	public FolderBrowseTask(int cloudType, boolean fromScreen, EditText resultField, String path, int mode, Activity activity) {
		super(cloudType, fromScreen, resultField, path, activity);
		this.mode = mode;
	}

	@Override
	int request(CloudManager cm) {
		int res = cm.listChildNames(fromScreen, 1, false, true, activity, path, 0);
		if (mode == 1 && res > 0) {
			// the workgroups' and channels' folders stand beside the devices' but are no devices
			cm.itemNames.removeAll(java.util.Arrays.asList("workgroups", "channels"));
			res = cm.itemNames.size();
		}
		if (mode == 1) AppGlobals.names1066 = cm.itemNames;
		else if (mode == 2) AppGlobals.names1067 = cm.itemNames;
		else AppGlobals.names1192 = cm.itemNames;
		return res;
	}
}
