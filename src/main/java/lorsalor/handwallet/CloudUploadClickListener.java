package lorsalor.handwallet;

import android.preference.Preference;

import unnamed.CloudUploadHandler;
import unnamed.CloudUploadOption;

class CloudUploadClickListener implements Preference.OnPreferenceClickListener {
    private final PreferencesCloudUpload uploader;
    private final CloudUploadOption option;
    CloudUploadClickListener(final PreferencesCloudUpload uploader, final CloudUploadOption option) {
        this.uploader = uploader;
        this.option = option;
    }
    @Override
    public boolean onPreferenceClick(final Preference pref) {
        // Passes the option fixed at construction to CloudUploadHandler; true marks the click as
        // handled.
        CloudUploadHandler.handle(uploader, option);
        return true;
    }
}
