package lorsalor.handwallet;

import android.content.Intent;
import android.preference.Preference;

class FilesShareTypeClickListener implements Preference.OnPreferenceClickListener {
    private final PreferencesFiles files;
    FilesShareTypeClickListener(final PreferencesFiles files) {
        this.files = files;
    }
    @Override
    public boolean onPreferenceClick(final Preference pref) {
        try {
            Intent intent = new Intent(files, ComboBox.class);
            intent.putExtra("comboBoxType", 1236);
            // The request code is 10 while the extra is 1236, so a result handler must match on
            // 10.
            files.startActivityForResult(intent, 10);
        }
        catch (Throwable preferredaccerr) {
            GeneralFunctions.showToastSafe(PreferencesFiles.getToast(files));
            GeneralFunctions.logInfo("PreferencesFiles.emailPreferredShareTypePref.onClick", preferredaccerr.toString());
        }
        // Returning false means the click is not reported as consumed.
        return false;
    }
}
