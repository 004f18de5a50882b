package lorsalor.handwallet;

import android.os.AsyncTask;
import android.preference.Preference;
import android.widget.EditText;

import unnamed.AppGlobals;
import unnamed.DownloadTask;
import unnamed.Strings;

class MaintenanceDownloadClickListener implements Preference.OnPreferenceClickListener {
    /**
     * Package-visible, so code holding this listener can reach the maintenance activity.
     */
    final PreferencesMaintenance maintenance;
    MaintenanceDownloadClickListener(final PreferencesMaintenance maintenance) {
        this.maintenance = maintenance;
    }
    @Override
    public boolean onPreferenceClick(final Preference pref) {
        try {
            // The hidden EditText is the completion channel; MaintenanceTextWatcher receives
            // this listener, not the activity.
            final EditText et = new EditText(maintenance);
            et.addTextChangedListener(new MaintenanceTextWatcher(this));
            final String info = Strings.get(2654);
            // The language file name is built from the rsc_name resource string.
            final String f = GeneralFunctions.getLangDbFileName((String)maintenance.getText(R.string.rsc_name));
            // The path is the main database's path with every occurrence of the database name
            // replaced by the language file name. For example, ".../databases/main.db" becomes
            // ".../databases/" followed by f, when the database name is "main.db".
            final String path = maintenance.getDatabasePath(AppGlobals.databaseName).getAbsolutePath().replace(AppGlobals.databaseName, f);
            GeneralFunctions.logInfo("PreferencesMaintenance.onPreferenceClick", "f=" + f);
            GeneralFunctions.logInfo("PreferencesMaintenance.onPreferenceClick", "path=" + path);
            // The info text from string 2654 goes to the task along with the target path and the
            // numeric settings it takes.
            final AsyncTask aTask = new DownloadTask(40, maintenance, et, info, path, null, 100000, 100, true);
            // All API levels use https. Arguments are passed in this order:
            // first base address, file name, then two more base addresses.
            final String urlPrefix = "https://";
            aTask.execute(new String[]{urlPrefix + "www.app-mirror.example/download/languages/", f, urlPrefix + "raw.githubusercontent.com/example-org/example-repo/main/", urlPrefix + "www.app-main.example/download/languages/"});
        } catch (Exception ignore) {
            GeneralFunctions.logError2("PreferencesMaintenance.onPreferenceClick", ignore.toString());
        }
        // true is returned even when setup fails, so the click is always consumed.
        return true;
    }
}
