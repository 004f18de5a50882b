package lorsalor.handwallet;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import unnamed.AppGlobals;

/**
 * Downloads and applies the changes waiting in this device's mailboxes: the workgroup's while it
 * runs, and each running receiving channel's (filed to the channel's account and category).
 */
public class DownloadChangesThread extends Thread {
	private final Context context;

	public DownloadChangesThread(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		// the adapters the changes are applied through, and the devices table their senders are in
		GeneralFunctions.openDatabases(context);
		GeneralFunctions.openCategoryDatabase(context);
		String mailbox = "/mailboxes/" + GeneralFunctions.getStoragePrefix();
		if (AppGlobals.workgroupStatus == 1 && AppGlobals.workgroupCloud > 0 && AppGlobals.workgroupName.length() > 0)
			CloudSync.downloadAndApplyChanges(context, AppGlobals.workgroupCloud, "/workgroups/" + AppGlobals.workgroupName + mailbox, true, 1, 0, null);
		if (AppGlobals.itemRecords != null) {
			for (int i = 0; i < AppGlobals.itemRecords.size(); i++) {
				ItemRecord ch = (ItemRecord) AppGlobals.itemRecords.get(i);
				if (ch != null && ch.type == 2 && ch.status == 1 && ch.cloudType > 0)
					CloudSync.downloadAndApplyChanges(context, ch.cloudType, "/channels/" + ch.name + mailbox, true, 4, ch.channelId, null);
			}
		}
		if (AppGlobals.changesDownloaded)
			new Handler(Looper.getMainLooper()).post(new IndicatorRefreshRunnable());
	}
}
