/*
 * Status callback that, each time it fires, puts the domain string held in AppGlobals into the
 * summary of the multi-line preference it was built with.
 */
package lorsalor.handwallet;

import unnamed.AppGlobals;
import unnamed.StatusCallback;

class CloudUploadSummaryUpdater implements StatusCallback {
    private final MultiLinePreference summaryPreference;
    private final PreferencesCloudUpload prefsCloudUpload;

    CloudUploadSummaryUpdater(PreferencesCloudUpload upload, MultiLinePreference preference) {
        this.prefsCloudUpload = upload;
        this.summaryPreference = preference;
    }

    @Override
    public void onCallback() {
        // The global is read when the callback fires, not at construction, so the summary shows
        // whatever value was set before the callback.
        String localString = AppGlobals.egnyteDomain;
        this.summaryPreference.setSummary(localString);
    }
}
