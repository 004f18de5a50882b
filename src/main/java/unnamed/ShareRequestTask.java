package unnamed;

import android.app.Activity;
import android.widget.EditText;

import java.io.File;

import lorsalor.handwallet.GeneralFunctions;

/**
 * Makes a workgroup's or channel's folder in the cloud (path: /workgroups/<name>/... or
 * /channels/<name>/..., with this device's mailbox when the path names one), with the share's
 * changes folder. A workgroup that has no database yet gets this world's, the one those who join
 * it start from. The result is 1 when done, -1 when not.
 */
public class ShareRequestTask extends CloudRequestTask {
	public ShareRequestTask(int cloudType, boolean fromScreen, EditText resultField, String path, Activity activity) {
		super(cloudType, fromScreen, resultField, path, activity);
	}

	@Override
	int request(CloudManager cm) {
		String[] parts = path.split("/");
		if (parts.length < 3 || parts[2].length() == 0) return -1;
		String share = "/" + parts[1] + "/" + parts[2] + "/";
		if (cm.createFolder(fromScreen, activity, path) < 0 || cm.createFolder(fromScreen, activity, share + "changes") < 0)
			return -1;
		if (parts[1].equals("workgroups") && !cm.exists(fromScreen, share + "handwallet.db")) {
			String dbPath = GeneralFunctions.getDbPath(activity);
			if (dbPath.length() == 0 || !new File(dbPath).isFile()) return -1;
			GeneralFunctions.prepareForDbChange();
			if (cm.uploadFile(40, fromScreen, activity, null, dbPath, "", share, "handwallet.db") < 0) return -1;
		}
		return 1;
	}
}
