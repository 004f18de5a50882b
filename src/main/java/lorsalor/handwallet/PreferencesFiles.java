package lorsalor.handwallet;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.File;

import unnamed.AdUtils;
import unnamed.AppGlobals;
import unnamed.CopyTask;
import unnamed.DocumentFile;
import unnamed.FolderPermission;
import unnamed.GeneralMedia;
import unnamed.Strings;
import unnamed.StorageAccessUtils;
import unnamed.UriPathResolver;
import unnamed.UriPermissionHelper;

public class PreferencesFiles extends MyOptionsActivity {

    private CheckPreference storagePref;
    private CheckPreference logPref;
    private CheckPreference attDelPref;
    private CheckPreference noMediaPref;
    private MultiLinePreference wPref;
    private MultiLinePreference xPref;

    private Toast toast;

    private EditText editText = null;

    private LinearLayout adLayout;

    private boolean online;

    /**
     * Whether CopyTask should remove files from the old location; set by askMoveOld.
     */
    private boolean deleteOld = true;

    private boolean allowDelete = false;

    /**
     * -1 until saveOldPaths records the mode that was active before a change.
     */
    private int oldMode = -1;


    /**
     * Requires an existing directory; any exception counts as false.
     */
    private boolean sdcardHandwalletExists() {
        try {
            File sdcardHandWalletFolder = new File("/sdcard/HandWallet");
            return sdcardHandWalletFolder.exists() && sdcardHandWalletFolder.isDirectory();
        } catch (Throwable t) {
            GeneralFunctions.logError("PreferencesFiles.sdcardHandwalletExistsAndDirectory", t.toString());
            return false;
        }
    }

    /**
     * Returns 1 when the folder exists as a directory, 3 when the name exists but is not a
     * directory, 2 when it could not be created and 0 on an exception.
     */
    private int createSdcardHandwalletIfNeeded() {
        try {
            File sdcardHandwalletFolder = new File("/sdcard/HandWallet");
            if (!sdcardHandwalletFolder.exists())
                 sdcardHandwalletFolder.mkdir();

            // The result of mkdir is not used; existence is checked again instead.
            if (sdcardHandwalletFolder.exists()) {
                if (sdcardHandwalletFolder.isDirectory())
                    return 1;
                return 3;
            }
            return 2;
        } catch (Throwable t) {
            GeneralFunctions.logError("PreferencesFiles.createSdcardHandwalletIfNeeded", t.toString());
            return 0;
        }
    }

    /**
     * Mode 0 shows the app storage dir and keeps the old summary if that dir is null; mode 2 and
     * unknown modes show an empty summary.
     */
    private void updateFolderSummary() {
        if (AppGlobals.storageMode == 0) {
            File f = GeneralFunctions.getAppStorageDir(this);
            if (f != null) {
                storagePref.setSummary(f.getAbsolutePath());
            }
        } else if (AppGlobals.storageMode == 1) {
            storagePref.setSummary("/sdcard/HandWallet/");
        } else if (AppGlobals.storageMode == 3) {
            storagePref.setSummary(AppGlobals.storagePath);
        } else {
            storagePref.setSummary("");
        }
    }

    /**
     * Creating .nomedia needs API 21+ and a saved folder permission; without the permission,
     * folder access is requested with 7, the value onActivityResult handles by rebuilding the
     * screen.
     */
    private void checkCreateNoMedia(String storagePath) {

        if (Build.VERSION.SDK_INT >= 21) {
            try {
                FolderPermission folderPermission = GeneralMedia.getUriFolderIfHasSavedPermission(130, this, storagePath);

                if (folderPermission.folderPath.length() > 0) {

                    DocumentFile dF = folderPermission.getDocument(this, storagePath);
                    DocumentFile dfNoMedia = dF.createFile("", ".nomedia");
                    boolean created = dfNoMedia != null;

                    if (created) {
                        // A .nomedia file now exists, so the checkbox turns off and the gallery is
                        // refreshed for the folder.
                        setNoMediaChecked(false);
                        refreshMedia(storagePath);
                    } else {
                        GeneralFunctions.showSafeToast(3509, toast);
                    }
                } else {
                    GeneralFunctions.showSafeToast(3509, toast);
                    StorageAccessUtils.requestFolderAccess(this, toast, 7, 0, 0, "PreferencesFiles.permissionDeniedCreateFile-" + storagePath);
                }
            } catch (Throwable t) {
                GeneralFunctions.showSafeToast(3509, toast);
                GeneralFunctions.logError("PreferencesFiles.permissionDeniedCreateFile", t.toString());
            }
        } else {
            GeneralFunctions.showSafeToast(3509, toast);
        }
    }

    private void checkDeleteNoMedia(String storagePath) {

        if (Build.VERSION.SDK_INT >= 21) {
            try {
                FolderPermission folderPermission = GeneralMedia.getUriFolderIfHasSavedPermission(140, this, storagePath);

                if (folderPermission.folderPath.length() > 0) {

                    DocumentFile dF = folderPermission.getDocument(this, storagePath);
                    DocumentFile documentFile = dF.findFile(".nomedia");
                    documentFile.delete();

                    // The second lookup confirms the removal; the checkbox is only changed when it
                    // finds nothing.
                    DocumentFile docNoMedia = dF.findFile(".nomedia");
                    if (docNoMedia == null)
                        setNoMediaChecked(true);

                } else {
                    GeneralFunctions.showSafeToast(3509, toast);
                    StorageAccessUtils.requestFolderAccess(this, toast, 7, 0, 0, "PreferencesFiles.permissionDeniedDeleteFile-" + storagePath);
                }
            } catch (Throwable t) {
                GeneralFunctions.showSafeToast(3509, toast);
                GeneralFunctions.logError("PreferencesFiles.permissionDeniedDeleteFile", t.toString());
            }
        } else {
            GeneralFunctions.showSafeToast(3509, toast);
        }
    }

    /**
     * The checkbox is checked when no .nomedia file exists in the storage folder; it is also
     * checked when the File could not be built.
     */
    private void updateNoMediaState() {
        if (noMediaPref != null) {
            String storagePath = GeneralFunctions.getStoragePath(this);
            String path = storagePath + "/.nomedia";
            File f = null;
            try {
                f = new File(path);
            } catch (Throwable ff) {
            }

            setNoMediaChecked(f == null || !f.exists());
        }
    }

    /**
     * Also sets the default value so a rebuilt screen starts in the same state.
     */
    private void setNoMediaChecked(boolean checked) {
        if (noMediaPref != null) {
            noMediaPref.setDefaultValue(checked);
            noMediaPref.setChecked(checked);
            if (checked)
                noMediaPref.setSummary(Strings.getString(3295));
            else
                noMediaPref.setSummary(Strings.getString(3296));
        }
    }

    @TargetApi(19)
    private void refreshMedia(String storagePath) {
        try {
            // From API 19 apps may no longer send ACTION_MEDIA_MOUNTED, so the gallery is
            // refreshed another way there.
            if (Build.VERSION.SDK_INT >= 19) {
                StorageAccessUtils.refreshGallery(this, storagePath);
            } else {
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse(storagePath)));
            }
        } catch (Throwable t) {
            GeneralFunctions.logError("PreferencesFiles.refreshGallery", t.toString());
        }
    }

    // Accessors for the preference listeners
    static CheckPreference getStoragePref(PreferencesFiles files) {
        return files.storagePref;
    }

    static CheckPreference getLogPref(PreferencesFiles files) {
        return files.logPref;
    }

    static Toast getToast(PreferencesFiles files) {
        return files.toast;
    }

    static void callAskVerifyOld(PreferencesFiles files) {
        files.askVerifyOld();
    }

    static PreferenceScreen callBuildScreen(PreferencesFiles files) {
        return files.buildScreen();
    }

    static void callCheckCreateNoMedia(PreferencesFiles files, String storagePath) {
        files.checkCreateNoMedia(storagePath);
    }

    static void callCheckDeleteNoMedia(PreferencesFiles files, String storagePath) {
        files.checkDeleteNoMedia(storagePath);
    }

    static void callRefreshMedia(PreferencesFiles files, String storagePath) {
        files.refreshMedia(storagePath);
    }

    static void callSetNoMediaChecked(PreferencesFiles files, boolean checked) {
        files.setNoMediaChecked(checked);
    }

    static void callUpdateAttachDeleteCheck(PreferencesFiles files) {
        files.updateAttachDeleteCheck();
    }

    // Returns 1 if both paths point to the same folder, 2 if they differ, 0 on error
    private int checkFolderMove(int fromWhere, String oldPath, String newPath, boolean uriOldPath, boolean calcAllowDelete) {
        if (oldPath.equalsIgnoreCase(newPath)) {
            GeneralFunctions.logDebug("PreferencesFiles.areFoldersIdentical", "equal");
            return 1;
        }

        int errStage = 10;
        int returnValue = 1;
        boolean useDocument = false;
        File fileOld = null;
        DocumentFile dFileOld = null;
        try {
            // The marker name is ".HW" plus the current milliseconds, e.g. ".HW123456", so it is
            // unlikely to clash with an existing file in either folder.
            String fileName = ".HW" + GeneralFunctions.getCurrentTimeMillis();
            // On API 21+ a tree URI has to be written through DocumentFile, but the other side is
            // always checked as a plain File path.
            if (Build.VERSION.SDK_INT >= 21 && uriOldPath) {
                useDocument = true;
                errStage = 20;
                Uri uriOldPath2 = Uri.parse(oldPath);
                errStage = 25;
                dFileOld = DocumentFile.fromTreeUri(this, uriOldPath2);
                errStage = 30;
                dFileOld = dFileOld.createFile("", fileName);
                if (dFileOld == null) {
                    return 0;
                }
                errStage = 40;
                File fileNew = new File(newPath, fileName);
                errStage = 50;

                if (!fileNew.exists()) {
                    // Side effect: when asked, allowDelete becomes true only if the marker is not
                    // visible under /sdcard/HandWallet, meaning the folder at oldPath is not that
                    // folder.
                    if (calcAllowDelete) {
                        errStage = 70;
                        File fileNewSd = new File("/sdcard/HandWallet/", fileName);
                        errStage = 80;
                        if (fileNewSd.exists()) {
                            allowDelete = false;
                        } else {
                            allowDelete = true;
                        }
                    }
                    returnValue = 2;
                }
                errStage = 90;
            } else {
                errStage = 100;
                fileOld = new File(oldPath, fileName);
                File fileNew = new File(newPath, fileName);
                errStage = 110;
                fileOld.createNewFile();
                errStage = 120;

                if (!fileNew.exists()) {
                    if (calcAllowDelete) {
                        errStage = 140;
                        File fileNewSd = new File("/sdcard/HandWallet/", fileName);
                        errStage = 150;
                        if (fileNewSd.exists()) {
                            allowDelete = false;
                        } else {
                            allowDelete = true;
                        }
                    }
                    returnValue = 2;
                }
                errStage = 190;
            }
        } catch (Throwable t) {
            // errStage only records how far the probe got, for this log line.
            GeneralFunctions.logError("PreferencesFiles.areFoldersIdentical", "fromWhere=" + fromWhere + ", errStage=" + errStage + ", t=" + t.toString());
            return 0;
        }

        // The marker is removed even when the folders differ; a failed delete is only logged and
        // does not change the result.
        try {
            if (useDocument) {
                dFileOld.delete();
            } else {
                fileOld.delete();
            }
        } catch (Throwable t) {
            GeneralFunctions.logError("PreferencesFiles.areFoldersIdentical", "fromWhere=" + fromWhere + ", errStage=" + errStage + ", t=" + t.toString());
        }
        return returnValue;
    }

    private void updateAttachDeleteCheck() {
        GeneralFunctions.broadcastAttachmentDelete(this);
        if (AppGlobals.attDelete) {
            attDelPref.setChecked(true);
        } else {
            attDelPref.setChecked(false);
        }
    }

    /**
     * Must run before AppGlobals.storageMode is overwritten, because askMoveOld compares oldMode
     * with the new mode. Only mode 3 has its own path and URI; other modes clear them.
     */
    private void saveOldPaths() {
        oldMode = AppGlobals.storageMode;

        if (oldMode == 3) {
            AppGlobals.oldStoragePath = AppGlobals.storagePath;
            AppGlobals.oldStorageUri = AppGlobals.storageUri;
        } else {
            AppGlobals.oldStoragePath = "";
            AppGlobals.oldStorageUri = "";
        }
    }

    /**
     * Sets allowDelete for the verify flow: always true outside mode 3, false when the custom path
     * is /sdcard/HandWallet, either by name or by a marker file created there showing up under
     * storagePath.
     */
    private void calcAllowDeleteSDFolder() {
        if (AppGlobals.storageMode != 3) {
            allowDelete = true;
            return;
        }
        // Only the spelling without a trailing slash matches here; other spellings fall through to
        // the marker probe.
        if (AppGlobals.storagePath.equalsIgnoreCase("/sdcard/HandWallet")) {
            GeneralFunctions.logDebug("PreferencesFiles.calcAllowDeleteSDFolder", "equal");
            allowDelete = false;
            return;
        }
        // Starts false so that any exception in the probe leaves deletion disabled.
        allowDelete = false;
        int errStage = 10;
        try {
            String fileName = ".HW" + GeneralFunctions.getCurrentTimeMillis();
            if (AppGlobals.storageUri == null) AppGlobals.storageUri = "";
            File fileNewSd = new File("/sdcard/HandWallet/", fileName);
            errStage = 20;
            File fileNew = new File(AppGlobals.storagePath, fileName);
            errStage = 30;
            fileNewSd.createNewFile();
            errStage = 40;
            if (fileNew.exists()) {
                allowDelete = false;
            } else {
                allowDelete = true;
            }
            errStage = 50;
            fileNewSd.delete();
        } catch (Throwable t) {
            GeneralFunctions.logError("PreferencesFiles.calcAllowDeleteSDFolder", "errStage=" + errStage + ", t=" + t.toString());
        }
    }

    private void askVerifyOld() {
        try {
            ensureStoragePaths();
            Intent intent = new Intent(this, InfoMessage.class);
            intent.putExtra("messageType", (short) 65);
            startActivityForResult(intent, 5);
        } catch (Throwable t) {
            GeneralFunctions.logError("PreferencesFiles.askVerifyOld", t.toString());
        }
    }

    /**
     * Replaces null paths and URIs with "" before the dialogs and CopyTask read them.
     */
    private void ensureStoragePaths() {
        if (AppGlobals.oldStoragePath == null) AppGlobals.oldStoragePath = "";
        if (AppGlobals.oldStorageUri == null) AppGlobals.oldStorageUri = "";
        if (AppGlobals.storagePath == null) AppGlobals.storagePath = "";
        if (AppGlobals.storageUri == null) AppGlobals.storageUri = "";
    }

    /**
     * Decides whether to offer moving existing files after a storage mode change and sets
     * deleteOld and allowDelete for the CopyTask started on request 4. oldMode must already hold
     * the previous mode from saveOldPaths.
     */
    private void askMoveOld(boolean uriPath) {
        try {
            boolean ask = false;
            ensureStoragePaths();
            // Reset before the branches; branches that set it false re-enable it only after
            // proving that /sdcard/HandWallet exists and is a different folder from the custom
            // path.
            allowDelete = true;
            if (oldMode == 3) {
                // Old files are only offered for deletion when they lived in a custom folder (mode
                // 3).
                deleteOld = true;
            } else {
                deleteOld = false;
            }

            // Mode 2 has no folder to move into, so no dialog.
            if (AppGlobals.storageMode == 2)
                return;

            // oldMode is -1 until saveOldPaths has run, so this also skips the dialog when no
            // previous mode was recorded.
            if (AppGlobals.storageMode < 0 || AppGlobals.storageMode > 3 || oldMode < 0 || oldMode > 3) {
                return;
            }

            if (oldMode == 0 && AppGlobals.storageMode == 0)
                return;

            if (oldMode == 1 && AppGlobals.storageMode == 1)
                return;

            int check = 0;

            if (oldMode == 0) {
                if (AppGlobals.storageMode == 3) {
                    allowDelete = false;
                    if (sdcardHandwalletExists() && checkFolderMove(10, "/sdcard/HandWallet", AppGlobals.storagePath, false, false) == 2) {
                        allowDelete = true;
                    }
                    ask = true;

                } else if (AppGlobals.storageMode == 1) {
                    allowDelete = false;
                    ask = true;
                }
            } else if (AppGlobals.storageMode == 0) {
                if (oldMode == 3) {
                    allowDelete = false;
                    if (sdcardHandwalletExists() && checkFolderMove(20, "/sdcard/HandWallet", AppGlobals.oldStoragePath, false, false) == 2) {
                        allowDelete = true;
                    }
                }
                ask = true;
            } else if (oldMode == 2) {
                if (AppGlobals.storageMode == 3) {
                    allowDelete = false;
                    if (sdcardHandwalletExists() && checkFolderMove(30, "/sdcard/HandWallet", AppGlobals.storagePath, false, false) == 2) {
                        allowDelete = true;
                    }
                } else if (AppGlobals.storageMode == 1) {
                    allowDelete = false;
                }
                ask = true;
            } else if (oldMode == 3 && AppGlobals.storageMode == 3) {
                allowDelete = false;
                boolean newUri = false;
                String newPath = AppGlobals.storagePath;
                if (uriPath) {
                    newUri = true;
                    newPath = AppGlobals.storageUri;
                }

                // Here the marker is created in the new location (a tree URI when uriPath is true)
                // and looked for in the old one; calcAllowDelete lets this call set allowDelete.
                check = checkFolderMove(40, newPath, AppGlobals.oldStoragePath, newUri, true);
                if (check == 2) {
                    // allowDelete is true only if the new folder is not /sdcard/HandWallet; the
                    // old folder is then checked the same way.
                    if (allowDelete) {
                        allowDelete = false;
                        if (sdcardHandwalletExists() && checkFolderMove(50, "/sdcard/HandWallet", AppGlobals.oldStoragePath, false, false) == 2) {
                            allowDelete = true;
                        }
                    }
                    ask = true;
                }

            } else if (oldMode == 1 && AppGlobals.storageMode == 3) {

                // Only asks when the chosen custom folder is not /sdcard/HandWallet itself;
                // allowDelete stays true from the reset above.
                check = checkFolderMove(60, "/sdcard/HandWallet", AppGlobals.storagePath, false, false);
                if (check == 2)
                    ask = true;

            } else if (oldMode == 3 && AppGlobals.storageMode == 1) {
                allowDelete = false;
                check = checkFolderMove(70, "/sdcard/HandWallet", AppGlobals.oldStoragePath, false, false);
                if (check == 2)
                    ask = true;
            } else {
                GeneralFunctions.logError("PreferencesFiles.askMoveOld", "unknow combination " + oldMode + "-" + AppGlobals.storageMode);
                return;
            }

            if (ask) {
                Intent intent = new Intent(this, InfoMessage.class);
                intent.putExtra("messageType", (short) 63);
                startActivityForResult(intent, 4);
            }

        } catch (Throwable t) {
            GeneralFunctions.logError("PreferencesFiles.askMoveOld", t.toString());
        }
    }


    private void initOptions() {

        applyPreferenceScreen(buildScreen());

        GeneralFunctions.setWindowBackground(this);

        adLayout = null;
        // The ad container may be missing from the layout; the lookup failure is ignored and
        // adLayout stays null.
        try {
            adLayout = (LinearLayout) findViewById(R.id.ad_layout_options);
        } catch (Throwable t) {
        }
        online = GeneralFunctions.isOnline(this);
        loadAds();
    }

    /**
     * Builds the preference tree from the current globals; called again whenever the available
     * entries change.
     */
    private PreferenceScreen buildScreen() {
        PreferenceScreen root = this.getPreferenceManager().createPreferenceScreen(this);

        PreferenceCategory category = new PreferenceCategory(this);
        category.setTitle(Strings.getString(2476));
        root.addPreference(category);


        if (Build.VERSION.SDK_INT >= 21) {
            Preference checkPermissions = new MultiLinePreference(this);
            checkPermissions.setTitle(Strings.getString(3316));
            checkPermissions.setSummary(Strings.getString(3315));
            checkPermissions.setIntent(new Intent(this, PreferencesManagePermissions.class));
            category.addPreference(checkPermissions);
        }

        //Speicherort
        storagePref = new CheckPreference(this);
        storagePref.setTitle(Strings.getString(2591));
        // Needs storagePref to exist, so it must stay after the constructor call.
        updateFolderSummary();
        if (AppGlobals.storageMode == 0 || AppGlobals.storageMode == 1
                || AppGlobals.storageMode == 3)
            storagePref.setChecked(true);

        storagePref.setOnPreferenceClickListener(new StoragePrefClickListener(this));
        category.addPreference(storagePref);


        // These two entries exist only for modes 0, 1 and 3; in other modes the fields keep
        // whatever the last build left, possibly null.
        if (AppGlobals.storageMode == 0 || AppGlobals.storageMode == 1 || AppGlobals.storageMode == 3) {
            attDelPref = new CheckPreference(this);
            attDelPref.setTitle(Strings.getString(2594));
            attDelPref.setKey("attDel");
            attDelPref.setOnPreferenceChangeListener(new FilesPrefListener(this));
            category.addPreference(attDelPref);

            noMediaPref = new CheckPreference(this);
            noMediaPref.setTitle(Strings.getString(3294));
            // Must follow the assignment of noMediaPref, since it does nothing while the field is
            // null.
            updateNoMediaState();
            noMediaPref.setOnPreferenceChangeListener(new FilesChangeListener(this));
            category.addPreference(noMediaPref);

        }

        logPref = new CheckPreference(this);
        logPref.setTitle(Strings.getString(2808));
        logPref.setSummary("");
        if (AppGlobals.secureMode == 1)
            logPref.setChecked(true);
        logPref.setOnPreferenceChangeListener(new LogPrefChangeListener(this));
        category.addPreference(logPref);

        Preference preference = new MultiLinePreference(this);
        preference.setIntent(new Intent(this, PreferencesCamera.class));
        preference.setTitle(Strings.getString(320));
        preference.setSummary("");
        category.addPreference(preference);


        // The share and open folder settings are only offered from AppGlobals.multiFolderMinSdk
        // on.
        if (Build.VERSION.SDK_INT >= AppGlobals.multiFolderMinSdk) {
            PreferenceCategory categoryW = new PreferenceCategory(this);
            String title = Strings.getString(458) + " + " + Strings.getString(2227);
            categoryW.setTitle(title);
            root.addPreference(categoryW);

            xPref = new MultiLinePreference(this);
            xPref.setTitle(Strings.getString(458) + "+" + Strings.getString(491) + " - " + Strings.getString(702));
            xPref.setSummary(GeneralFunctions.getStorageModeName(AppGlobals.xgMode));

            xPref.setOnPreferenceClickListener(new FilesComboClickListener(this));
            categoryW.addPreference(xPref);

            wPref = new MultiLinePreference(this);
            wPref.setTitle(Strings.getString(1767) + " - " + Strings.getString(702));
            wPref.setSummary(GeneralFunctions.getStorageModeName(AppGlobals.wgMode));

            wPref.setOnPreferenceClickListener(new FilesShareTypeClickListener(this));
            categoryW.addPreference(wPref);

            if (hasCustomFolders()) {
                MultiLinePreference extraPref = new MultiLinePreference(this);
                extraPref.setTitle(Strings.getString(3683));
                setSummaryFor(extraPref);

                extraPref.setOnPreferenceClickListener(new FilesPreferenceClickListener(this));
                categoryW.addPreference(extraPref);
            }
        }
        return root;
    }

    /**
     * True unless both wgMode and xgMode are 1.
     */
    private boolean hasCustomFolders() {
        int wgMode = GeneralFunctions.getWgOrDefault();
        int xgMode = GeneralFunctions.getXgOrDefault();
        return (wgMode != 1 || xgMode != 1);
    }

    private void setSummaryFor(MultiLinePreference extraPref) {
        String path = AppGlobals.attachmentFolderPath;
        extraPref.setSummary(path);
    }

    /**
     * Rebuilds the whole screen only when the storage checkbox flips, because the
     * attachment-delete and .nomedia entries exist only for modes 0, 1 and 3.
     */
    private void refreshStorageState() {
        GeneralFunctions.broadcastAttachmentCopy(this);
        updateFolderSummary();
        boolean hasDelete = storagePref.isChecked();
        boolean needDelete = AppGlobals.storageMode == 0 || AppGlobals.storageMode == 1
                    || AppGlobals.storageMode == 3;
        if (needDelete)
            storagePref.setChecked(true);
        else
            storagePref.setChecked(false);
        if (hasDelete != storagePref.isChecked()) {
            applyPreferenceScreen(buildScreen());
        }
    }

    @TargetApi(19)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1149) {

            if (resultCode == RESULT_OK) {

                int selectedID = (int) data.getLongExtra("selectedID", 0);

                // Mode 3 needs a folder choice first: a tree-access request on API 21+, otherwise
                // the folder explorer whose result arrives as request code 2. The mode is not
                // changed here.
                if (selectedID == 3) {
                    if (Build.VERSION.SDK_INT >= 21) {
                        try {
                            StorageAccessUtils.requestFolderAccess(this, toast, 3, 0, 0, "PreferencesFiles-copyAtt");
                            return;
                        } catch (Throwable x) {
                            GeneralFunctions.logError("PreferencesFiles.onActivityResult", x.toString());
                        }
                    }

                    //Alt
                    try {
                        startActivityForResult(new Intent(this, AndroidExplorerFolder.class), 2);
                    } catch (Throwable tt) {
                        GeneralFunctions.logError("PreferencesFiles.onActivityResult-old", tt.toString());
                    }

                } else {
                    if (selectedID == 1) {
                        // Mode 1 needs /sdcard/HandWallet to exist as a directory; any other
                        // outcome (0, 2 or 3) aborts the change with a toast.
                        int sdCreated = createSdcardHandwalletIfNeeded();
                        if (sdCreated != 1) {
                            GeneralFunctions.showSafeToast(3268, toast);
                            return;
                        }
                    }
                    // Order matters: the previous mode and paths are saved, then the new mode is
                    // set, then the screen is refreshed before askMoveOld compares old and new.
                    saveOldPaths();
                    AppGlobals.storageMode = selectedID;
                    refreshStorageState();
                    updateNoMediaState();
                    if (AppGlobals.autoSaveEnabled) {
                        AppGlobals.settingsChanged = true;
                    }

                    //Dialog erscheint, ob bereits vorhandene Dateien verschoben werden sollen
                    askMoveOld(false);
                }
            }
        } else if (requestCode == 2) {

            //Ein Verzeichnis wurde im Explorer gewählt
            if (resultCode == RESULT_OK) {
                try {
                    String path = data.getStringExtra("selectedFolder");
                    if (path == null) {
                        GeneralFunctions.showSafeToast(286, toast);
                        return;
                    }
                    saveOldPaths();
                    AppGlobals.storageMode = 3;
                    AppGlobals.storagePath = path;
                    // A folder picked in the explorer is a plain path, so any earlier tree URI is
                    // cleared.
                    AppGlobals.storageUri = "";

                    GeneralFunctions.notifyAttachmentFolder(this);
                    GeneralFunctions.notifyAttachmentFolderV5(this);

                    refreshStorageState();
                    updateNoMediaState();

                    if (AppGlobals.autoSaveEnabled) {
                        AppGlobals.settingsChanged = true;
                    }

                    //Dialog erscheint, ob bereits vorhandene Dateien verschoben werden sollen
                    askMoveOld(false);

                } catch (Exception ex) {
                    GeneralFunctions.showSafeToast(286, toast);
                }
            }

        } else if (requestCode == 3) {

            if (resultCode == RESULT_OK) {
                try {

                    Uri uri = data.getData();
                    if ((uri != null)  && (Build.VERSION.SDK_INT >= 21)) {
                        String path = UriPathResolver.resolvePath(uri, this);

                        if (UriPermissionHelper.isUriRestricted(path, "PreferencesFiles.onActivityResult", uri)) {
                            GeneralFunctions.showSafeToast(3689, toast);
                            return;
                        }

                        // The new mode and paths are stored only if the permission could be
                        // persisted; a negative flag leaves the settings unchanged.
                        int flag = UriPermissionHelper.persistPermission(uri, this, data);
                        if (flag >= 0) {
                            saveOldPaths();
                            AppGlobals.storageUri = uri.toString();
                            AppGlobals.storageMode = 3;
                            AppGlobals.storagePath = path;
                        } else {
                            GeneralFunctions.showSafeToast(286, toast);
                            return;
                        }
                    } else {
                        GeneralFunctions.showSafeToast(286, toast);
                        return;
                    }

                    GeneralFunctions.notifyAttachmentFolder(this);
                    GeneralFunctions.notifyAttachmentFolderV5(this);

                    refreshStorageState();
                    updateNoMediaState();
                    if (AppGlobals.autoSaveEnabled) {
                        AppGlobals.settingsChanged = true;
                    }

                    // true tells askMoveOld that the new location is the tree URI in storageUri
                    // rather than a plain path.
                    askMoveOld(true);

                } catch (Throwable t) {
                    GeneralFunctions.logError("PreferencesFiles.onActivityResult", t.toString());
                }
            }
        } else if (requestCode == 4) {
            if (resultCode == RESULT_OK) {
                //Dateien verschieben
                ensureStoragePaths();
                // deleteOld and allowDelete are the values askMoveOld computed before showing the
                // dialog.
                new CopyTask(10, editText, this, toast, deleteOld, allowDelete).execute();
            }
        } else if (requestCode == 5) {
            if (resultCode == RESULT_OK) {
                ensureStoragePaths();
                // allowDelete is recomputed here because the verify flow does not go through
                // askMoveOld; old files are never deleted in this flow.
                calcAllowDeleteSDFolder();
                new CopyTask(20, editText, this, toast, false, allowDelete).execute();
            }
        } else if (requestCode == 7
                || requestCode == 8) {
            //Ein Verzeichnis wurde im Explorer gewählt
            if (resultCode == RESULT_OK && data != null) {
                Uri documentUri = data.getData();
                if ((documentUri != null) && (Build.VERSION.SDK_INT >= 21)) {
                    String path = UriPathResolver.resolvePath(documentUri, this);

                    if (UriPermissionHelper.isUriRestricted(path, "PreferencesFiles.onActivityResult", documentUri)) {
                        GeneralFunctions.showSafeToast(3689, toast);
                    } else {
                        int flag = UriPermissionHelper.persistPermission(documentUri, this, data);
                        if (flag >= 0) {
                            // Only request 8 stores the granted folder as the attachment folder;
                            // request 7 just persists the permission.
                            if (requestCode == 8) {
                                AppGlobals.attachmentFolderPath = path;
                                AppGlobals.attachmentFolderUri = documentUri.toString();
                                GeneralFunctions.shareOpenTmpFolder(this);
                            }
                        } else {
                            GeneralFunctions.showSafeToast(286, toast);
                        }
                    }

                } else {
                    GeneralFunctions.showSafeToast(286, toast);
                }
            }
            // The screen is rebuilt for both request codes, whatever the result.
            initOptions();
        } else if (requestCode == 9) {
            if (resultCode == RESULT_OK) {
                boolean hadCustom = hasCustomFolders();
                int selectedID = (int) data.getLongExtra("selectedID", 0);
                AppGlobals.xgMode = selectedID;
                GeneralFunctions.saveShareAndOpenMethod(this);
                if (xPref != null) {
                    xPref.setSummary(GeneralFunctions.getStorageModeName(AppGlobals.xgMode));
                }
                // The extra folder entry is only created in buildScreen, so when hasCustomFolders
                // flips the activity restarts itself to add or drop it.
                if (hadCustom != hasCustomFolders()) {
                    try {
                        Intent intent = getIntent();
                        finish();
                        startActivity(intent);
                    } catch (Throwable tt) {
                        GeneralFunctions.logError("PreferencesFiles.onActivityResult", tt.toString());
                    }
                }
            }
        } else if (requestCode == 10) {
            if (resultCode == RESULT_OK) {
                boolean hadCustom = hasCustomFolders();
                int selectedID = (int) data.getLongExtra("selectedID", 0);
                AppGlobals.wgMode = selectedID;
                GeneralFunctions.sendEmailMethod(this);
                if (wPref != null) {
                    wPref.setSummary(GeneralFunctions.getStorageModeName(AppGlobals.wgMode));
                }
                if (hadCustom != hasCustomFolders()) {
                    try {
                        Intent intent = getIntent();
                        finish();
                        startActivity(intent);
                    } catch (Throwable tt) {
                        GeneralFunctions.logError("PreferencesFiles.onActivityResult", tt.toString());
                    }
                }
            }
        }
    }

    private void loadAds() {
        try {
            AdUtils.addAdIfNeeded(getWindowManager().getDefaultDisplay(), getBaseContext(), this, adLayout, AdUtils.STATE_SEVEN, online, toast);
        } catch (Throwable t) {
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        loadAds();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        GeneralFunctions.initGlobalsIfNeeded("PreferencesFiles.onCreate", this, getBaseContext());

        toast = GeneralFunctions.makeToast(this);
        // This EditText is not attached to any layout in this class; it is handed to each
        // CopyTask.
        editText = new EditText(this);
        editText.addTextChangedListener(new EditTextWatcher(this));

        setTitle(Strings.getString(2476));

        GeneralFunctions.addStatus("preferencesFiles");

        initOptions();
    }


    @Override
    public void onResume() {
        super.onResume();

        GeneralFunctions.initGlobalsIfNeeded("PreferencesFiles.onResume", this, getBaseContext());

        try {
            GeneralFunctions.setKeyboardAlwaysHidden(getWindow());
        } catch (Throwable t) {
        }

        // Closes this screen when the app has asked all screens to finish.
        if (AppGlobals.finishRequested) {
            finish();
        }
    }
}
