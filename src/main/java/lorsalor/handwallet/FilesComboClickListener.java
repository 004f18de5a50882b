/*
 * On click, opens ComboBox with comboBoxType 1236 and waits for a result under request code 9, so
 * the result is matched by 9, not 1236. If starting fails, a toast is shown and the error is
 * logged.
 */
package lorsalor.handwallet;

import android.content.Intent;
import android.preference.Preference;

class FilesComboClickListener implements Preference.OnPreferenceClickListener {
    private final PreferencesFiles files;

    FilesComboClickListener(PreferencesFiles files) {
        this.files = files;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        try {
            Intent intent = new Intent(this.files, ComboBox.class);
            intent.putExtra("comboBoxType", 1236);
            this.files.startActivityForResult(intent, 9);
        } catch (Throwable e) {
            GeneralFunctions.showToastSafe(PreferencesFiles.getToast(this.files));
            GeneralFunctions.logInfo("PreferencesFiles.sharePreferredShareTypePref.onClick", e.toString());
        }
        // Returns false, so the preference framework does not treat the click as handled.
        return false;
    }
}
