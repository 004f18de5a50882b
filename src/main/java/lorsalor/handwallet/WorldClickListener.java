package lorsalor.handwallet;

import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceManager;

import unnamed.AppGlobals;
import unnamed.DatabaseHelperHolder;

/**
 * A tap on a world's row opens its details (name, description, delete).
 */
class WorldClickListener implements Preference.OnPreferenceClickListener {
    final Worlds owner;
    /** On the cloud download settings the row picks the world to download from. */
    final PreferencesCloudDownload cloudDownload;

    WorldClickListener(Worlds owner) {
        this.owner = owner;
        this.cloudDownload = null;
    }

    WorldClickListener(PreferencesCloudDownload cloudDownload) {
        this.owner = null;
        this.cloudDownload = cloudDownload;
    }

    public boolean onPreferenceClick(Preference preference) {
        if (cloudDownload != null) {
            PreferencesCloudDownload.startSelectWorld(cloudDownload);
            return true;
        }
        owner.openWorldDetails(((WorldPreference) preference).worldNum);
        return true;
    }

    /**
     * Makes world worldNum the one the app works in: its number is saved (DATABASE_NUM, which the
     * database helper reads), the open database is closed and the world's own file opened (made,
     * with the starting data, for a new world). The home screen then starts over on it.
     */
    static void openWorld(Worlds worlds, int worldNum) {
        GeneralFunctions.logInfo("Worlds.openWorld", "worldNum=" + worldNum);
        PreferenceManager.getDefaultSharedPreferences(worlds).edit().putInt("DATABASE_NUM", worldNum).commit();
        AppGlobals.databaseName = "";
        DatabaseHelperHolder.closeWorld();
        worlds.openDatabase();
        AppGlobals.restartToHome = true;
    }

    /** Opening a world from the home screen starts the home screen over on it. */
    static void restartHome(Worlds worlds) {
        if (worlds.getParent() instanceof HomeActivity) {
            AppGlobals.restartToHome = false;
            Intent home = new Intent(worlds, HomeActivity.class);
            home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            worlds.startActivity(home);
            worlds.getParent().finish();
        }
    }
}
