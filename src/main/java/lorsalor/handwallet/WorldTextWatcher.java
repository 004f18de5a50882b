package lorsalor.handwallet;

/** The worlds a device uploaded: one is picked (1067) to download from. */
class WorldTextWatcher extends FolderListWatcher {
	WorldTextWatcher(SyncActivity activity) {
		super(activity, 1067, 2034);
	}

	WorldTextWatcher(PreferencesCloudDownload activity) {
		super(activity, 1067, 2034);
	}
}
