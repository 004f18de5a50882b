/*
 * Handles a click on the maintenance preference. When AppGlobals.maintenanceUnlocked is set, it
 * starts maintenance directly. Otherwise it opens InfoMessage with message type 16 and request
 * code 1, so the outcome comes back through the screen's activity result.
 */
package lorsalor.handwallet;

import android.content.Intent;
import android.preference.Preference;
import unnamed.AppGlobals;

class MaintenanceClickListener implements Preference.OnPreferenceClickListener {

    final PreferencesMaintenance preferences;

    MaintenanceClickListener(PreferencesMaintenance preferencesMaintenance) {
        this.preferences = preferencesMaintenance;
    }

    @Override
    public boolean onPreferenceClick(Preference pref) {
        if (AppGlobals.maintenanceUnlocked) {
            PreferencesMaintenance.startMaintenance(this.preferences);
        } else {
            try {
                Intent myIntent = new Intent(PreferencesMaintenance.getActivityContext(this.preferences), InfoMessage.class);
                // The extra is put as a short, so the receiving activity has to read it as a
                // short.
                myIntent.putExtra("messageType", (short) 16);
                this.preferences.startActivityForResult(myIntent, 1);
            } catch (Throwable th) {
                GeneralFunctions.showToastSafe(PreferencesMaintenance.getToastTarget(this.preferences));
                GeneralFunctions.logError2("PreferencesMaintenance.onPreferenceClick", th.toString());
            }
        }
        return true;
    }
}
