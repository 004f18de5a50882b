/*
 * Reports the end of the rebuild to the maintenance screen when its status field gets text; only
 * an exact DONE counts as success.
 */
package lorsalor.handwallet;

import android.text.Editable;
import android.text.TextWatcher;

/** The rebuild writes DONE (or X) when it ends; the screen tells the user. */
class MaintenanceDoneWatcher implements TextWatcher {
    private final PreferencesMaintenance maintenance;

    MaintenanceDoneWatcher(PreferencesMaintenance maintenance) {
        this.maintenance = maintenance;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Null or empty text is skipped, so clearing the field is not taken as an end; any other
        // text passes false.
        if (s != null && s.length() > 0)
            PreferencesMaintenance.onMaintenanceEnded(maintenance, s.toString().equals("DONE"));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
