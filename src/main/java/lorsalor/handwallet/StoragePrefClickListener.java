/*
 * Starts ComboBox as list type 1149 for a result under the same request code. If the start throws,
 * the screen's toast is shown and the error is logged.
 */
package lorsalor.handwallet;

import android.content.Intent;
import android.preference.Preference;

/** The storage folder row: the folder kinds to choose from (ComboBox 1149, answered under 1149). */
class StoragePrefClickListener implements Preference.OnPreferenceClickListener {
    private final PreferencesFiles files;

    StoragePrefClickListener(PreferencesFiles files) {
        this.files = files;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        try {
            Intent intent = new Intent(files, ComboBox.class);
            intent.putExtra("comboBoxType", 1149);
            // The answer comes back to the screen's onActivityResult under request code 1149.
            files.startActivityForResult(intent, 1149);
        } catch (Throwable t) {
            GeneralFunctions.showToastSafe(PreferencesFiles.getToast(files));
            GeneralFunctions.logError2("PreferencesFiles.storagePref.onClick", t.toString());
        }
        // True is returned even after a failure, so the click never falls through to default
        // handling.
        return true;
    }
}
