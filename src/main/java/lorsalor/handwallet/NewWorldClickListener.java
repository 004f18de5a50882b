package lorsalor.handwallet;

import android.preference.Preference;

/**
 * "New world": the first free number (1 to 9) gets its own database and opens, and its details
 * open so it can be named. With all nine in use, a message says so.
 */
class NewWorldClickListener implements Preference.OnPreferenceClickListener {
    final Worlds owner;

    NewWorldClickListener(Worlds owner) {
        this.owner = owner;
    }

    public boolean onPreferenceClick(Preference preference) {
        owner.checkLicense();
        int worldNum = owner.findFreeWorldNumber();
        if (worldNum < 0) {
            GeneralFunctions.showSafeToast(408, GeneralFunctions.makeToast(owner));
            return true;
        }
        WorldClickListener.openWorld(owner, worldNum);
        owner.openWorldDetails(worldNum);
        return true;
    }
}
