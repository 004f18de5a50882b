package lorsalor.handwallet;

/** The devices that uploaded to the cloud: one is picked (1066), after it a world. */
class DeviceTextWatcher extends FolderListWatcher {
	DeviceTextWatcher(SyncActivity activity) {
		super(activity, 1066, 2033);
	}

	DeviceTextWatcher(PreferencesCloudDownload activity) {
		super(activity, 1066, 2033);
	}
}
