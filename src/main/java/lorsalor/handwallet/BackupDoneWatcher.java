/*
 * Watches a hidden text field for the text "DONE" and then starts an upgrade check on the backup
 * screen. Only an exact "DONE" triggers it; the other two TextWatcher callbacks do nothing.
 */
package lorsalor.handwallet;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

class BackupDoneWatcher implements TextWatcher {
    private final PreferencesBackup backup;
    BackupDoneWatcher(final PreferencesBackup backup) {
        this.backup = backup;
    }
    @Override
    public void afterTextChanged(final Editable s) {
        if (s != null) {
            // Only an exact, case-sensitive match counts, so partial text typed along the way
            // never starts the check.
            if (s.toString().equals("DONE")) {
                try {
                    // A fresh, unattached EditText is handed to the upgrade check as its own
                    // channel. Any failure here is swallowed and the backup screen stays as it is.
                    final EditText et = new EditText(backup);
                    GeneralFunctions.startUpgradeCheck(40, backup, et);
                } catch (Throwable ignore) {
                }
            }
        }
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
