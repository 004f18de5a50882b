package lorsalor.handwallet;

import android.preference.Preference;

import unnamed.LoginLauncher;
import unnamed.StatusCallback;

class CloudUploadClickListener implements Preference.OnPreferenceClickListener {
    private final PreferencesCloudUpload uploader;
    private final StatusCallback option;
    CloudUploadClickListener(final PreferencesCloudUpload uploader, final StatusCallback option) {
        this.uploader = uploader;
        this.option = option;
    }
    @Override
    public boolean onPreferenceClick(final Preference pref) {
        // Passes the option fixed at construction to CloudUploadHandler; true marks the click as
        // handled.
        LoginLauncher.launch(uploader, option);
        return true;
    }
}
