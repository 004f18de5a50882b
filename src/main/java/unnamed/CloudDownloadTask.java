/*
 * Runs in the background to download a database file from a cloud service, check it with
 * checkDatabaseOK and copy it to the location getDbPath gives. When the downloadAttachments flag
 * for that cloud type is set, it then copies the remote attachments/ tree of year folders into
 * local storage. doTheJob picks a storage root from AppGlobals.storageMode, downloads the database
 * into an internal sync folder, then builds the data folder, Attachments and year folders and
 * downloads each year's files into them. After a failed download it can run once more against
 * internal storage. Progress goes to an optional dialog and a throttled widget broadcast, and the
 * result code is shown in an EditText at the end.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.widget.EditText;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import lorsalor.handwallet.GeneralFunctions;

public class CloudDownloadTask extends AsyncTask<Void,Void,Void> {
    private int fromWhere;
    private Context context;
    private Activity activity;
    /**
     * Gets the final result code as text when the task finishes; if it is null, nothing is shown.
     */
    private EditText resultView;
    private String sourceId;
    /**
     * Code appends attachments/ straight onto this prefix, so it needs its own trailing separator:
     * folder/ gives folder/attachments/.
     */
    private String remotePath;
    private String targetName;
    /**
     * Final outcome: 0 success, -2 connection failed, -10 local target could not be opened, -4 any
     * other error, -21 or -22 database rejected by checkDatabaseOK, -20 copy failed.
     */
    private int result = -1;
    /**
     * Counted from 1, because doTheJob reads AppGlobals.downloadAttachments[cloudType - 1].
     */
    private int cloudType;
    private ProgressDialog progressDialog;
    private boolean showProgress;
    private boolean broadcastProgress;
    private int widgetId;
    /**
     * The broadcast action is actionPrefix followed by this number, so prefix A with suffix 7
     * gives A7.
     */
    private int actionSuffix;
    private String actionPrefix = "";
    private String syncPath = "";
    private String rootPath = "";
    /**
     * onDownloadProgress sends a broadcast only when at least this many milliseconds have passed
     * since lastBroadcastTime.
     */
    private final long broadcastIntervalMs = 1000;
    private long lastBroadcastTime = 0;
    /**
     * Stays true in this class and goes to the attachment listing and downloads; the database
     * download passes false instead.
     */
    private boolean useUserFolder = true;
    /**
     * Set to 1 while the database file downloads and 2 from the start of the attachment phase;
     * onDownloadProgress picks its formula by it.
     */
    private int stage = 1;
    /**
     * fileCount is the number of attachments counted before any download; downloadedCount rises by
     * one for each attachment handled, skipped names included.
     */
    private int fileCount = 0;
    private int downloadedCount = 0;

    public CloudDownloadTask(int _fromWhere, int _cloudType, EditText _resultTv,
                             String _id, String remoteFileSubPath, String _targetFilename,
                             Context _context, Activity _activity, boolean _showProgress,
                             boolean _broadcastProgress, int _widgetId, int _actionSuffix, String _actionPrefix) {
        fromWhere = _fromWhere;
        context = _context;
        activity = _activity;
        resultView = _resultTv;
        sourceId = _id;
        remotePath = remoteFileSubPath;
        targetName = _targetFilename;
        showProgress = _showProgress;
        cloudType = _cloudType;
        // The dialog exists only when showProgress is set, so every later use checks
        // progressDialog for null; setCancelable(false) stops the back key from dismissing it.
        if(showProgress) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setCancelable(false);
        }
        broadcastProgress = _broadcastProgress;
        widgetId = _widgetId;
        actionSuffix = _actionSuffix;
        actionPrefix = _actionPrefix;
    }

    /**
     * Sends the bar position to the widget given by widgetId, with stage always 1 and progress as
     * a float, so 55 becomes 55.0. Errors are logged and dropped, and lastBroadcastTime moves only
     * after a send succeeds.
     */
    private void broadcastFileStatus(int pos) {
        try {
            Intent intent = new Intent();
            intent.setAction(actionPrefix + actionSuffix);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
            intent.putExtra("stage", 1);
            intent.putExtra("progress", (float) pos);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1)
                intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            context.sendBroadcast(intent);
            lastBroadcastTime = GeneralFunctions.getCurrentTimeMillis();
        } catch(Exception e) {
            GeneralFunctions.logInfo("CloudDownloadFile.broadcastFileStatus", "categories exception=" + e.toString());
        }
    }

    /**
     * A download's progress (DownloadHandler): the database file takes the bar from 10 to 90, the
     * attachments from 10 to 100 by their count; the widget hears of it at most once a second.
     */
    void onDownloadProgress(long done, long total) {
        int pos;
        // Example: in stage 2 with fileCount 20 and downloadedCount 5, pos is 10 + 450 / 20 = 32.
        // In stage 1 with 500 of 1000 done, pos is 10 + 40000 / 1000 = 50. Multiplying before
        // dividing keeps the integer division from dropping to 0, and a total of 0 or less holds
        // the bar at 10.
        if(stage == 2)
            pos = fileCount > 0 ? 10 + (int) (90L * downloadedCount / fileCount) : 100;
        else
            pos = total > 0 ? 10 + (int) (80L * done / total) : 10;
        if(progressDialog != null)
            progressDialog.setProgress(pos);
        if(broadcastProgress && GeneralFunctions.getCurrentTimeMillis() - lastBroadcastTime >= broadcastIntervalMs)
            broadcastFileStatus(pos);
    }

    /**
     * Runs on the worker thread; the outcome is kept in the result field, not returned.
     */
    @Override
    protected Void doInBackground(Void... params) {
        doTheJob(1);
        return null;
    }

    /**
     * Does the whole job synchronously and returns the code it also stores in result. When the
     * download part, before the database check, ends with a nonzero result and the storage mode
     * set retry, a first run calls itself with tryNum 2, which uses the internal files folder and
     * does not retry again.
     */
    public int doTheJob(int tryNum) {
        // sets rootPath, boolean useV5UserFolder or rootDocument

        DocumentFile rootDocument = null;
        boolean retry = false;
        boolean useV5UserFolder = false;
        boolean useTreeDocument = false;
        // The database file always goes to this internal folder, whatever the storage mode; only
        // the attachments follow rootPath.
        syncPath = context.getFilesDir().getPath() + "/HandWalletSync";
        if(tryNum == 1) {
            // Mode 0 uses the app storage folder, mode 1 a fixed external path plus an extra
            // subfolder check, and mode 3 a chosen tree URI or folder path; all of these allow a
            // retry. Mode 3 with neither set, and any other mode, use the internal files folder
            // and do not retry.
            if(AppGlobals.storageMode == 0) {
                retry = true;
                rootPath = GeneralFunctions.getAppStorageDir(context).getPath();
            } else if(AppGlobals.storageMode == 1) {
                retry = true;
                useV5UserFolder = true;
                rootPath = "/sdcard/HandWallet";
            } else if(AppGlobals.storageMode == 3) {
                if(AppGlobals.storageUri.length() > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { // using tree uri
                    retry = true;
                    useTreeDocument = true;
                    rootPath = AppGlobals.storageUri;
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        try {
                            Uri tree = Uri.parse(rootPath);
                            // If the tree cannot be opened, rootDocument stays null. With
                            // attachments enabled, the findFile call below then throws, which ends
                            // as -4 and leads to the retry.
                            rootDocument = DocumentFile.fromTreeUri(context, tree);
                        } catch(Throwable eFile) {
                        }
                    }
                } else if(AppGlobals.storagePath.length() > 0) {
                    retry = true;
                    rootPath = AppGlobals.storagePath;
                } else {
                    try {
                        rootPath = context.getFilesDir().getPath();
                    } catch(Throwable e) {
                    }
                }
            } else { // internal
                try {
                    rootPath = context.getFilesDir().getPath();
                } catch(Throwable e) {
                }
            }
        } else {
            // The second run uses the internal files folder and logs its settings; retry is set,
            // but the tryNum < 2 check at the end prevents a third run. A tryNum above 2 keeps
            // rootPath from the previous call.
            if(tryNum == 2) {// max 2 runs
                try {
                    rootPath = context.getFilesDir().getPath();
                } catch(Throwable e) {
                }
                GeneralFunctions.logError2("CloudDownloadFile.doTheJob", "fromWhere=" + fromWhere + ", cloudType=" + cloudType + ", tryNum" + tryNum + ", os=" + Build.VERSION.SDK_INT + ", att=" + syncPath);
            }
            retry = true;
        }

        int errStage = 10;
        File targetFile = null;
        FileOutputStream os = null;
        try {
            errStage = 11;
            File syncFolder = new File(syncPath);
            if(!syncFolder.exists()) {
                errStage = 12;
                syncFolder.mkdirs();
            }
            errStage = 14;
            targetFile = new File(syncPath + "/" + targetName);
            errStage = 15;
            // Opening the stream creates or empties the target file before the download; if that
            // fails, FileNotFoundException gives -10.
            os = new FileOutputStream(targetFile);
            errStage = 20;
            if(progressDialog != null)
                progressDialog.setProgress(10);
            errStage = 30;
            DownloadHandler requestListener = new DownloadHandler(this);
            CloudManager cm = new CloudManager();
            // A negative connectService result gives -2 and skips every download; being nonzero,
            // it also makes a first run retry.
            int res = cm.connectService(cloudType, context, useUserFolder, true);
            if(res < 0) {
                result = -2;
            } else {
                // result becomes 0 as soon as downloadFile returns, and the broadcast of 100 below
                // skips the one-second throttle.
                cm.downloadFile(false, context, requestListener, sourceId, syncPath + "/" + targetName);
                result = 0;
                if(broadcastProgress)
                    broadcastFileStatus(100);

                if(AppGlobals.downloadAttachments[cloudType - 1]) {
                    boolean handWalletFolderOK = false;
                    // In mode 1 a subfolder of syncPath must exist or be created first; the
                    // condition below lets the other modes go on without it.
                    if(useV5UserFolder) {
                        File handWalletFolder = new File(syncPath + "/HandWallet");
                        handWalletFolderOK = handWalletFolder.exists();
                        if(!handWalletFolderOK)
                            handWalletFolderOK = handWalletFolder.mkdir();
                    }
                    if(useTreeDocument || !useV5UserFolder || handWalletFolderOK) {
                        // create world folder if it doesn't exist
                        boolean worldFolderOK = false;

                        // In tree mode rootDocument is walked downward as each folder is found or
                        // created: from the root to the data folder, then to Attachments, and the
                        // year folders are made under that.
                        if(useTreeDocument) {
                            DocumentFile worldFolder = rootDocument.findFile("" + AppGlobals.dataFolderName);
                            if(worldFolder == null) { // doesn't exists
                                worldFolder = rootDocument.createDirectory("" + AppGlobals.dataFolderName);
                                if(worldFolder != null) {
                                    worldFolderOK = true;
                                    rootDocument = worldFolder;
                                }
                            } else {
                                worldFolderOK = true;
                                rootDocument = worldFolder;
                            }
                        } else {
                            File worldFolder = new File(rootPath + "/" + AppGlobals.dataFolderName);

                            worldFolderOK = worldFolder.exists();
                            if(!worldFolderOK)
                                worldFolderOK = worldFolder.mkdir();
                        }

                        if(worldFolderOK) {
                            // In tree mode the downloads write through DocumentFile, so this local
                            // path only matters for the other modes.
                            String attachmentsSdcard = rootPath + "/" + AppGlobals.dataFolderName + "/Attachments";
                            // create attachments folder if it doesn't exist
                            boolean attachmentsFolderOK = false;

                            if(useTreeDocument) {
                                DocumentFile attachmentsDocument = rootDocument.findFile("Attachments");
                                if(attachmentsDocument == null) { // doesn't exists
                                    attachmentsDocument = rootDocument.createDirectory("Attachments");
                                    if(attachmentsDocument != null) {
                                        attachmentsFolderOK = true;
                                        rootDocument = attachmentsDocument;
                                    }
                                } else {
                                        attachmentsFolderOK = true;
                                        rootDocument = attachmentsDocument;
                                }
                            } else {
                                File attachmentsFolder = new File(attachmentsSdcard);

                                attachmentsFolderOK = attachmentsFolder.exists();
                                if(!attachmentsFolderOK)
                                    attachmentsFolderOK = attachmentsFolder.mkdir();
                            }

                            if(attachmentsFolderOK) {
                                stage = 2;
                                // Lists the year folders under remote attachments/ into
                                // cm.itemNames; a negative result or a null list is logged and the
                                // attachments are skipped, with result left at 0.
                                int getDirectory1Res = cm.listChildNames(useUserFolder, 1,
                                        false, true, context, remotePath + "attachments/", 0);
                                if(getDirectory1Res < 0) {
                                    GeneralFunctions.logError2("CloudDownloadFile.doTheJob", "fromWhere=" + fromWhere + ", cloudType=" + cloudType + ", getDirectory1Res=" + getDirectory1Res);
                                } else if(cm.itemNames == null) {
                                    GeneralFunctions.logError2("CloudDownloadFile.doTheJob", "fromWhere=" + fromWhere + ", cloudType=" + cloudType + ", cr.dirList1 is null");
                                } else {
                                    int i = 0;
                                    String arRemoteYear = "";
                                    // The first pass only counts: it adds each year's file names
                                    // to fileCount, so the bar has a total before any attachment
                                    // downloads.
                                    for(i = 0; i < cm.itemNames.size();i++) {
                                        arRemoteYear = cm.itemNames.get(i);
                                        getDirectory1Res = cm.listChildNames(useUserFolder, 2,
                                                true, false, context, remotePath + "attachments/" + arRemoteYear, 0);
                                        if(getDirectory1Res >= 0 && cm.folderNames != null) {
                                            fileCount += cm.folderNames.size();
                                        }
                                    }
                                    // The second pass lists each year again and reads
                                    // cm.folderNames straight after that call, so the names belong
                                    // to that year.
                                    for(i = 0; i < cm.itemNames.size();i++) {
                                        arRemoteYear = cm.itemNames.get(i);
                                        getDirectory1Res = cm.listChildNames(useUserFolder, 2,
                                                true, false, context, remotePath + "attachments/" + arRemoteYear, 0);
                                        if(getDirectory1Res >= 0 && cm.folderNames != null && isPlainName(arRemoteYear)) {
                                            String attachmentsYear = attachmentsSdcard + "/" + arRemoteYear;
                                            boolean yearFolderOK = false;
                                            DocumentFile yearDocument = null;
                                            if(useTreeDocument) {
                                                yearDocument = rootDocument.findFile(arRemoteYear);
                                                if(yearDocument == null) { // doesn't exists
                                                    yearDocument = rootDocument.createDirectory(arRemoteYear);
                                                    if(yearDocument != null) {
                                                        yearFolderOK = true;
                                                    }
                                                } else {
                                                    yearFolderOK = true;
                                                }
                                            } else {
                                                File yearFolder = new File(attachmentsYear);

                                                yearFolderOK = yearFolder.exists();
                                                if(!yearFolderOK)
                                                    yearFolderOK = yearFolder.mkdir();
                                            }

                                            if(yearFolderOK) {
                                                for(int j = 0; j < cm.folderNames.size();j++) {
                                                    // downloadedCount advances before the name check, so
                                                    // skipped files still move the bar toward 100.
                                                    downloadedCount++;
                                                    String arRemoteFilename = cm.folderNames.get(j);
                                                    if(!isPlainName(arRemoteFilename))
                                                        continue;
                                                    String remoteFilePath = remotePath + "attachments/"
                                                            + arRemoteYear + "/" + arRemoteFilename;
                                                    String targetPath = attachmentsYear + "/" + arRemoteFilename;
                                                    errStage = 40;
                                                    if(useTreeDocument) {
                                                        errStage = 20;
                                                        cm.downloadToDocumentFile(useUserFolder, context, requestListener, remoteFilePath, yearDocument, arRemoteFilename);
                                                    } else {
                                                        cm.downloadFile(useUserFolder, context, requestListener, remoteFilePath, targetPath);
                                                    }
                                                }
                                            } else {
                                                GeneralFunctions.logError2("CloudDownloadFile.doTheJob", "fromWhere=" + fromWhere + ", yearFolderOK=flase");
                                            }
                                        }
                                    }
                                }
                            } else {
                                GeneralFunctions.logError2("CloudDownloadFile.doTheJob", "fromWhere=" + fromWhere + ", attachmentsFolderOK false");
                            }
                        } else {
                            GeneralFunctions.logError2("CloudDownloadFile.doTheJob", "fromWhere=" + fromWhere + ", worldFolderOK false, tryNum=" + tryNum);
                        }
                    } else {
                        GeneralFunctions.logError2("CloudDownloadFile.doTheJob", "fromWhere=" + fromWhere + ", handWalletFolderOK false");
                    }
                }
            }
        } catch(FileNotFoundException e) {
            // Both catch blocks log errStage and tryNum so the failing step can be found, and the
            // finally block closes the stream whatever happened.
            result = -10;
            GeneralFunctions.logError2("CloudDownloadFile.doTheJob", "fromWhere=" + fromWhere + ", cloudType=" + cloudType + ", File not found. errStage=" + errStage + ", tryNum=" + tryNum + ", att_sdcard=" + syncPath + ", targetPath=" + targetName);
        } catch(Throwable e) {
            result = -4;
            GeneralFunctions.logError2("CloudDownloadFile.doTheJob", "fromWhere=" + fromWhere + ", cloudType=" + cloudType + ", errStage=" + errStage + ", e=" + e.toString() + ", tryNum=" + tryNum + ", useV5UserFolder=" + useTreeDocument);
        } finally {
            if(os != null) {
                try {
                    os.close();
                } catch(IOException e) {
                }
            }
        }
        // The database check and copy run only when the download part reached 0; their failures,
        // -21, -22 or -20, never trigger the retry.
        if(targetFile != null && result == 0) {
            int fileOK = GeneralFunctions.checkDatabaseOK("20", targetFile);
            if(fileOK < 0) {
                if(fileOK == -2)
                    result = -22;
                else
                    result = -21;
            } else {
                int res = -2;
                String destFilename = GeneralFunctions.getDbPath(context);
                // prepareForDbChange runs before the copy and resetSettings after it, whether or
                // not the copy succeeded.
                GeneralFunctions.prepareForDbChange();
                try {
                    // res starts at -2, so a copy that throws counts as failed and gives -20, the
                    // same as a negative resultCode.
                    res = GeneralFunctions.copyDatabase(context, "2", null, targetFile.getPath(), null, destFilename).resultCode;
                } catch(Throwable eCopy) {
                    GeneralFunctions.logError2("CloudDownloadFile.doTheJob", "" + eCopy.toString());
                }
                if(res < 0) {
                    result = -20;
                }
                GeneralFunctions.resetSettings(context);
            }
        } else {
            // The second run's result replaces this run's result, both in the field and as the
            // return value.
            if(retry && tryNum < 2) {// max 2 runs
                GeneralFunctions.logError2("CloudDownloadFile.doTheJob", "calling again, res=" + result);
                result = doTheJob(2);
                return result;
            }

        }
        return result;
    }

    /**
     * Accepts a remote name only if it adds exactly one entry when joined into a path: it must be
     * non-empty, not . or .., and free of slash, backslash and NUL. photo.jpg passes; ../x and a/b
     * do not.
     */
    private static boolean isPlainName(String name) {
        return name != null && name.length() > 0 && !name.equals(".") && !name.equals("..")
                && name.indexOf('/') < 0 && name.indexOf('\\') < 0 && name.indexOf('\0') < 0;
    }

    /**
     * Sets the bar to 100 and dismisses the dialog, ignoring any error there, then writes the
     * result code as text, for example -20.
     */
    protected void showResult(Void result2) {
        if(progressDialog != null) {
            try {
                progressDialog.setProgress(100);
                progressDialog.dismiss();
            } catch(Throwable eProgress) {

            }
        }
        if(resultView != null) {
            resultView.setText(Integer.toString(result));
        }
    }

    @Override
    protected void onPostExecute(Void result2) {
        showResult(result2);
    }

    /**
     * Runs on the UI thread before doInBackground; the dialog shows a 0 to 100 bar under a title
     * taken from Strings.
     */
    @Override
    protected void onPreExecute() {
        if(progressDialog != null) {
            progressDialog.setTitle(Strings.get(292));
            progressDialog.setMax(100);
            progressDialog.show();
        }
    }

}
