package lorsalor.handwallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceScreen;
import android.widget.EditText;
import android.widget.Toast;

import unnamed.AppGlobals;
import unnamed.DbUpgradeTask;
import unnamed.Strings;

/**
 * Maintenance: the log of changes (ComboBox 1089) and its filter, the rebuild of the data (after
 * the warning, message 16: DbUpgradeTask) and the language file downloaded again.
 */
public class PreferencesMaintenance extends MyOptionsActivity {
    private Toast toast;
    /** Receives "DONE" (or "X") when the rebuild ends. */
    private EditText statusView;

    static Context getActivity(PreferencesMaintenance maintenance) {
        return maintenance;
    }

    static Context getActivityContext(PreferencesMaintenance maintenance) {
        return maintenance;
    }

    static Context getAppContext(PreferencesMaintenance maintenance) {
        return maintenance;
    }

    static Toast getToast(PreferencesMaintenance maintenance) {
        return maintenance.toast;
    }

    static Toast getToastTarget(PreferencesMaintenance maintenance) {
        return maintenance.toast;
    }

    /**
     * The rebuild: actions stored in an older form (version 325 and before) are brought to the
     * current one, then the accounts, budgets and record ids are computed again; the data stays.
     */
    static void startMaintenance(PreferencesMaintenance maintenance) {
        new DbUpgradeTask(maintenance.statusView, maintenance, true, "", 325).execute();
    }

    private PreferenceScreen buildPreferenceScreen() {
        PreferenceScreen root = getOptionsPreferenceManager().createPreferenceScreen(this);

        MultiLinePreference logsPref = new MultiLinePreference(this);
        logsPref.setTitle(Strings.get(2299));
        logsPref.setOnPreferenceClickListener(new MaintenancePreferenceClickListener(this));
        root.addPreference(logsPref);

        MultiLinePreference filterPref = new MultiLinePreference(this);
        filterPref.setTitle(Strings.get(2300));
        filterPref.setOnPreferenceClickListener(new MaintenanceFilterClickListener(this));
        root.addPreference(filterPref);

        MultiLinePreference rebuildPref = new MultiLinePreference(this);
        rebuildPref.setTitle(Strings.get(2301));
        rebuildPref.setOnPreferenceClickListener(new MaintenanceClickListener(this));
        root.addPreference(rebuildPref);

        MultiLinePreference languagePref = new MultiLinePreference(this);
        languagePref.setTitle(Strings.get(2303));
        languagePref.setOnPreferenceClickListener(new MaintenanceDownloadClickListener(this));
        root.addPreference(languagePref);
        return root;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GeneralFunctions.initGlobalsIfNeeded("preferencesMaintenance.onCreate", this, getBaseContext());
        toast = GeneralFunctions.makeToast(this);
        statusView = new EditText(this);
        statusView.addTextChangedListener(new MaintenanceDoneWatcher(this));
        setOptionsTitle(Strings.get(2305));
        GeneralFunctions.logStatus("preferencesMaintenance");
        setOptionsScreen(buildPreferenceScreen());
        GeneralFunctions.setWindowBackground(this);
    }

    /** The end of the rebuild: done, or the general error. */
    static void onMaintenanceEnded(PreferencesMaintenance maintenance, boolean done) {
        GeneralFunctions.showSafeToast(done ? 2306 : 1016, maintenance.toast);
    }

    /**
     * 1: the warning was confirmed, maintenance stays open for this run of the app and starts.
     * 4: the log filter was set (the log list reads it). 1089: a log row was picked.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            AppGlobals.maintenanceUnlocked = true;
            startMaintenance(this);
        }
    }
}
