/*
 * Watches a text field that the maintenance download uses to signal its status. When the text
 * becomes exactly "DONE", the strings are reloaded and the maintenance screen restarts itself with
 * its own intent. Any other text, including "ERR", causes nothing. Of the three callbacks, only
 * afterTextChanged acts.
 */
package lorsalor.handwallet;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;

import unnamed.Strings;

class MaintenanceTextWatcher implements TextWatcher {
    private final MaintenanceDownloadClickListener holder;

    MaintenanceTextWatcher(MaintenanceDownloadClickListener holder) {
        this.holder = holder;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s != null) {
            // The comparison is exact and case-sensitive, so "done" or "DONE " does not trigger a
            // reload.
            if (s.toString().equals("DONE"))  {
                Strings.reload(true, this.holder.maintenance);
                try {
                    // The intent is read before finish, so the restarted screen gets the same
                    // extras. If the restart fails, the error is only logged.
                    Intent intent = this.holder.maintenance.getIntent();
                    this.holder.maintenance.finish();
                    this.holder.maintenance.startActivity(intent);
                } catch (Throwable e) {
                    GeneralFunctions.logError2("PreferencesMaintenance", e.toString());
                }
            } else if (s.toString().equals("ERR")) {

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
