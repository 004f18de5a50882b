/*
 * Binds one granted folder to its row, so a tap on the row gives that folder's permission back
 * through the permissions screen.
 */
package lorsalor.handwallet;

import android.preference.Preference;

/** A granted folder's row: the permission is given back. */
class ManagePermissionsClickListener implements Preference.OnPreferenceClickListener {
    private final PreferencesManagePermissions screen;
    private final String folder;

    ManagePermissionsClickListener(PreferencesManagePermissions screen, String folder) {
        this.screen = screen;
        this.folder = folder;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        PreferencesManagePermissions.removePermission(screen, folder);
        // Returning true marks the click as handled.
        return true;
    }
}
