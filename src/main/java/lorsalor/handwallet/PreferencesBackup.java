/*
 * Builds three rows: backup, restore and a link to the Android backup settings. The backup row
 * goes through PreferencesBackupClickListener2, which may ask for storage permission under request
 * 103 before startBackup runs. The restore row starts ImportActivityRestore under request 105, and
 * a successful answer writes "DONE" into statusView, an EditText never added to the layout, so
 * that its watcher reacts.
 */
package lorsalor.handwallet;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceScreen;
import android.widget.EditText;
import android.widget.Toast;

import unnamed.AppGlobals;
import unnamed.StorageAccessUtils;
import unnamed.Strings;

/**
 * The backup: a copy of the database into the storage folder the files settings chose
 * (PreferencesFiles), a restore from such a copy (ImportActivityRestore), and the settings of the
 * Android backup (PreferencesBackupGoogleAdvanced).
 */
public class PreferencesBackup extends MyOptionsActivity {
    /**
     * Created in onCreate; startBackup shows its messages through it.
     */
    Toast toast;
    /** Receives "DONE" once a restore replaced the database (BackupDoneWatcher). */
    EditText statusView;

    /** Copies the database under a new name (buildBackupFileName) into the storage folder. */
    static void startBackup(PreferencesBackup backup) {
        // closed first, so all that was written stands in the file
        GeneralFunctions.prepareForDbChange();
        // On API 21 and later, with storage mode 3 and a non-empty storage URI, the copy goes
        // through the storage access tree instead of a file path, and this method ends there.
        if (Build.VERSION.SDK_INT >= 21 && AppGlobals.storageMode == 3 && AppGlobals.storageUri.length() > 0) {
            StorageAccessUtils.backupToTree(backup.toast, backup, 10);
            return;
        }
        String folder = GeneralFunctions.getStoragePath(backup);
        String name = GeneralFunctions.buildBackupFileName();
        // The folder must be non-empty and must exist or be created; only a copy result code of 0
        // counts as success, which shows message 1282 with the file name and updates the
        // last-backup record.
        if (folder.length() > 0 && (new java.io.File(folder).isDirectory() || new java.io.File(folder).mkdirs())
                && GeneralFunctions.copyDatabase(backup, "backup", null, GeneralFunctions.getDbPath(backup), null, folder + "/" + name).resultCode == 0) {
            GeneralFunctions.safeToastShowText(Strings.get(1282) + "\n" + name, backup.toast);
            GeneralFunctions.updateLastBackup(backup);
        } else {
            // An empty folder, a folder that cannot be made, or a failed copy all end in message
            // 1283.
            GeneralFunctions.showSafeToast(1283, backup.toast);
        }
    }

    /** The restore row: the backup file is chosen and put in place on the restore screen. */
    static void handlePreferenceClick(PreferencesBackup backup) {
        backup.startActivityForResult(new Intent(backup, ImportActivityRestore.class), 105);
    }

    private PreferenceScreen buildPreferenceScreen() {
        PreferenceScreen root = getOptionsPreferenceManager().createPreferenceScreen(this);
        MultiLinePreference backupPref = new MultiLinePreference(this);
        backupPref.setTitle(Strings.get(1284));
        backupPref.setSummary(GeneralFunctions.getStoragePath(this));
        backupPref.setOnPreferenceClickListener(new PreferencesBackupClickListener2(this));
        root.addPreference(backupPref);
        MultiLinePreference restorePref = new MultiLinePreference(this);
        restorePref.setTitle(Strings.get(1286));
        restorePref.setOnPreferenceClickListener(new BackupClickListener(this));
        root.addPreference(restorePref);
        MultiLinePreference googlePref = new MultiLinePreference(this);
        googlePref.setTitle(Strings.get(1287));
        googlePref.setIntent(new Intent(this, PreferencesBackupGoogleAdvanced.class));
        root.addPreference(googlePref);
        return root;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        GeneralFunctions.initGlobalsIfNeeded("PreferencesBackup.onCreate", this, getBaseContext());
        toast = GeneralFunctions.createToast(this);
        // Never shown on screen; it only carries the "DONE" signal from onActivityResult to
        // BackupDoneWatcher.
        statusView = new EditText(this);
        statusView.addTextChangedListener(new BackupDoneWatcher(this));
        setOptionsTitle(Strings.get(3099));
        GeneralFunctions.logStatus("PreferencesBackup");
        setOptionsScreen(buildPreferenceScreen());
        GeneralFunctions.setWindowBackground(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed restore (request 105 with RESULT_OK) sends the signal; a cancelled one
        // leaves the screen as it is.
        if (requestCode == 105 && resultCode == RESULT_OK)
            statusView.setText("DONE");
    }

    /** Storage permission (103, PreferencesBackupClickListener2): granted, the backup starts. */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != 103)
            return;
        // An empty result array counts as refused; otherwise every entry must be granted, so one
        // granted and one denied gives false.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults)
            granted &= result == PackageManager.PERMISSION_GRANTED;
        // If granted, the backup starts at once; if refused, a dialog adds hint 1289 to failure
        // text 1283, and its button goes to PreferencesBackupClickListener.
        if (granted)
            startBackup(this);
        else
            new AlertDialog.Builder(this).setMessage(Strings.get(1283) + "\n" + Strings.get(1289))
                    .setPositiveButton(Strings.get(281), new PreferencesBackupClickListener(this)).show();
    }
}
