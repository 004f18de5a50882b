/*
 * Moves files between app paths and user-granted Storage Access Framework document trees.
 * backupToTree and the copy methods open a source stream, resolve or create the destination folder
 * under a tree URI, and pump 4096-byte chunks into a newly created file. copyFileToFolder falls
 * back to copyFileViaParent when the direct open fails. Delete methods work by path, by saved tree
 * permissions, or by tree URI plus folder path, and helpers walk slash-separated subfolders with
 * or without creating them. Most methods return 0 or -1 and log the step number they reached, so a
 * failure can be placed.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import lorsalor.handwallet.GeneralFunctions;

public class StorageAccessUtils {
    /**
     * requestFolderAccess builds its picker intent from this action.
     */
    public static String getOpenDocumentTreeAction() {
        return Intent.ACTION_OPEN_DOCUMENT_TREE;
    }

    /**
     * Both theme getters return platform style resource ids for the caller to apply.
     */
    public static int getDialogTheme() {
        return android.R.style.Theme_Material_Dialog;
    }

    public static int getLightDialogTheme() {
        return android.R.style.Theme_Material_Light_Dialog;
    }

    /**
     * Null is ignored and close errors are swallowed, so finally blocks can pass streams that were
     * never opened.
     */
    public static void closeQuietly(Closeable c) {
        if (c == null) return;
        try {
            c.close();
        } catch (Throwable t) {
        }
    }

    /**
     * Copies the database file into the tree stored in AppGlobals.storageUri under a freshly
     * built backup name. Returns 0 once the output is closed, or -1 on an empty database path, a
     * failed folder check or any exception. A toast reports either outcome, and invokedBy is only
     * logged.
     */
    public static short backupToTree(Toast toast, Activity activity, int invokedBy) {
        String extraDebugInfo = "";
        String dbPath = GeneralFunctions.getDbPath(activity.getBaseContext());
        // An empty path fails before any stream is opened, so nothing needs closing.
        if(dbPath.length() == 0) {
            GeneralFunctions.showSafeToast(1283, toast);
            return -1;

        }
        // step records how far the backup got and is reported on failure
        int step = 10;
        short result = -1;
        String defaultTreeUri = "";
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            // Read inside the try so that a null or unparsable value ends in the catch with step
            // 10 rather than escaping.
            defaultTreeUri = AppGlobals.storageUri;
            Uri treeUri = Uri.parse(defaultTreeUri);
            step = 20;
            String backupFileName = GeneralFunctions.buildBackupFileName();
            File file = new File(dbPath);
            step = 30;
            // The database is wrapped as a DocumentFile only to get a URI that the content
            // resolver can open.
            DocumentFile documentFile = DocumentFile.fromFile(file);
            step = 35;
            Uri uri = documentFile.getUri();
            step = 40;
            inputStream = activity.getContentResolver().openInputStream(uri);
            step = 50;
            DocumentFile newFileFolder = DocumentFile.fromTreeUri(activity, treeUri);
            // Set before the probe so that, if isDirectory throws, the log still shows that the
            // probe failed.
            extraDebugInfo = "newFileFolderIsDirectory=exception";
            try {
                extraDebugInfo = "newFileFolderIsDirectory=" + newFileFolder.isDirectory();
            }catch (Throwable t){}

            step = 60;
            // Returning here still runs the finally block, which closes the input stream that is
            // already open.
            if (!newFileFolder.exists()) {
                GeneralFunctions.safeToastShowText(Strings.getString(1283) + "\n" + Strings.getString(1289), toast);
                GeneralFunctions.logError2("GeneralFunctions21Unsafe.backupHWV5", "folder not exists fromWhere=" + invokedBy + ", extraDebugInfo=" + extraDebugInfo + ", v5=" + AppGlobals.storageUri + ", treeUri=" + treeUri);
                return -1;
            }
            try {
                extraDebugInfo += (",newFileFolderCanWrite=" + newFileFolder.canWrite());
            }catch (Throwable t){
                extraDebugInfo += (",newFileFolderCanWrite=exception");
            }
            step = 61;
            DocumentFile newFile = newFileFolder.createFile("", backupFileName);
            step = 70;
            // A null from the first attempt is retried through DocumentFile.findFile. If that also gives null, the
            // getUri() call below throws and the catch reports step 72.
            if(newFile == null) {
                step = 71;
                GeneralFunctions.logInfo("GeneralFunctions21Unsafe.backupHWV5", "calling findFile extraDebugInfo=" + extraDebugInfo + ", newFileFolder=" + newFileFolder);
                newFile = DocumentFile.findFile(25, activity, newFileFolder, backupFileName, false, true, 10000L);
                GeneralFunctions.logInfo("GeneralFunctions21Unsafe.backupHWV5", "newFile2=" + newFile);
                step = 72;
            }
            Uri newUri = newFile.getUri();
            step = 73;
            // A failure report of 73 rather than 74 means newUri was null when openOutputStream
            // was reached.
            if(newUri != null) {
                step = 74;
            }
            outputStream = activity.getContentResolver().openOutputStream(newUri);
            step = 80;
            byte[] buffer = new byte[4096];
            int loop = 0;
            boolean reportNEq0Once = false;
            boolean reportLoopOnce = false;
            int n;
            long totalBytes = 0;
            GeneralFunctions.logInfo("GeneralFunctions21Unsafe.backupHWV5", "start reading newUri=" + newUri);
            long start = GeneralFunctions.getCurrentTimeMillis();
            while (true) {
                // read returning -1 is the only exit from the loop; every other count, even zero,
                // is written and counted.
                n = inputStream.read(buffer);
                step = 81;
                if (-1 == n) {
                    break;
                }
                outputStream.write(buffer, 0, n);
                loop++;
                totalBytes += n;

                step = 82;
                // Logged at most once per backup, however many such reads follow.
                if(n <= 0 && !reportNEq0Once) {
                    GeneralFunctions.logError2("GeneralFunctions21Unsafe.backupHWV5", "wrong n=" + n + ", loopCount=" + loop + ", timeGap=" + (GeneralFunctions.getCurrentTimeMillis() - start) + "ms");
                    reportNEq0Once = true;
                }

                // Warns once when the loop reaches 100000 reads; with full 4096-byte reads that is
                // 409,600,000 bytes. The message carries n, the size of the last read.
                if(!reportLoopOnce && loop == 100000) {
                    GeneralFunctions.logError2("GeneralFunctions21Unsafe.backupHWV5", "warning loop=" + n + ", timeGap=" + (GeneralFunctions.getCurrentTimeMillis() - start) + "ms");
                    reportLoopOnce = true;
                }
            }
            step = 90;
            long timeGap = GeneralFunctions.getCurrentTimeMillis() - start;
            // Integer division truncates, so 5000 bytes are logged as 4k.
            GeneralFunctions.logInfo("GeneralFunctions21Unsafe.backupHWV5", "finish reading " + (totalBytes/1024) + "k, timeGap=" + timeGap + "ms");
            // Closing here, and not only in finally, makes a failed flush land in the catch before
            // success is reported; any error from the second close in finally is swallowed.
            outputStream.close();
            // the backup file is written; later failures still count as success
            result = 0;
            GeneralFunctions.safeToastShowText(Strings.getString(1282) + "\n" + backupFileName, toast);
            GeneralFunctions.updateLastBackup(activity);
            return 0;
        } catch (Throwable t) {
            // The toast shows the step reached, for example code:61 when createFile threw.
            GeneralFunctions.safeToastShowText(Strings.getString(1283) + " code:" + step, toast);
            GeneralFunctions.logError2("GeneralFunctions21Unsafe.backupHWV5", "fromWhere=" + invokedBy + ", err=" + step + ", i=" + extraDebugInfo + ", t=" + t.toString());
        } finally {
            // Both streams are closed on every exit, including the early return at the folder
            // check.
            closeQuietly(outputStream);
            closeQuietly(inputStream);
        }

        return result;
    }

    /**
     * Copies inputStream into a new file named fileName. The target is folder plus subfolder when
     * folder is given, or else defaultTreeUri plus subfolder, and missing subfolders are created
     * either way. Returns 0 after the output is closed, and -1 for a null stream, a missing folder
     * or any exception. The input stream is not closed here, so the caller owns it.
     */
    public static int copyStreamToFolder(int invokedBy, Context context, InputStream inputStream, DocumentFile folder, String defaultTreeUri, String subfolder, String fileName) {
        if (inputStream != null) {
            int step = 50;
            OutputStream outputStream = null;
            try {
                // Both helpers can return a parent folder when the walk fails partway, so the file
                // may land higher than requested.
                DocumentFile targetFolder = folder != null ? createSubdirectories(context, folder, subfolder) : getOrCreateDirectory(context, defaultTreeUri, subfolder);
                step = 60;
                // Null comes from an unresolvable tree or from a createDirectory call that
                // returned null.
                if (targetFolder == null) {
                    GeneralFunctions.logError2("GeneralFunctions21Unsafe.copyInputstreamToV5", "folder if null");
                    return -1;
                }

                if (!targetFolder.exists()) {
                    GeneralFunctions.logError2("GeneralFunctions21Unsafe.copyInputstreamToV5", "folder not exists");
                    return -1;
                }

                step = 61;
                // Step 61 in the log means createFile itself threw.
                DocumentFile newFile = targetFolder.createFile("", fileName);
                step = 70;

                // A null from createFile makes the getUri() call throw, which the catch reports as step 70.
                outputStream = context.getContentResolver().openOutputStream(newFile.getUri());
                step = 80;
                byte[] buffer = new byte[4096];
                int loop = 0;
                boolean reportNEq0Once = false;
                boolean reportLoopOnce = false;
                int n;
                while (true) {
                    // Same copy loop as backupToTree, without the byte and time totals.
                    n = inputStream.read(buffer);
                    step = 81;
                    if (-1 == n) {
                        break;
                    }
                    outputStream.write(buffer, 0, n);
                    loop ++;

                    step = 82;
                    if(n <= 0 && !reportNEq0Once) {
                        GeneralFunctions.logError2("GeneralFunctions21Unsafe.copyInputstreamToV5", "wrong n=" + n + ", loopCount=" + loop);
                        reportNEq0Once = true;
                    }

                    if(!reportLoopOnce && loop == 100000) {
                        GeneralFunctions.logError2("GeneralFunctions21Unsafe.copyInputstreamToV5", "warning loop=" + n);
                        reportLoopOnce = true;
                    }
                }

                step = 90;
                // Closed explicitly so that a flush failure is caught and logged as step 90
                // instead of returning 0.
                outputStream.close();
                return 0;
            } catch (Throwable t) {
                GeneralFunctions.logError2("GeneralFunctions21Unsafe.copyInputstreamToV5", "err=" + step + ", fromWhere=" + invokedBy + ", t=" + t.toString());
            } finally {
                closeQuietly(outputStream);
            }
        }
        return -1;
    }

    /**
     * Opens the file at fullFileName through DocumentFile.fromFile and copies it with copyStreamToFolder. Returns
     * -1 for an empty path or a failure.
     */
    public static int copyFileToFolder (int invokedBy, Context context, String fullFileName, DocumentFile targetFolder, String defaultTreeUri, String subFolder, String fileName) {
        if(fullFileName == null || fullFileName.length() == 0 ) {
            return -1;
        }
        int step = 20;
        InputStream inputStream = null;
        try {
            File file = new File(fullFileName);
            step = 30;
            DocumentFile documentFile = DocumentFile.fromFile(file);
            step = 40;

            // Any throw from getUri or openInputStream leaves step at 40, which selects the
            // fallback below.
            inputStream = context.getContentResolver().openInputStream(documentFile.getUri());
            step = 50;
            // The callee logs 10 as its origin rather than invokedBy; invokedBy reaches only the
            // fallback.
            return copyStreamToFolder(10, context, inputStream, targetFolder, defaultTreeUri, subFolder, fileName);
        }catch (Throwable t) {
            // Only a failure at step 40 retries through copyFileViaParent; errors at earlier steps
            // are logged and give -1.
            if(step == 40) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    GeneralFunctions.logInfo("GeneralFunctions21Unsafe.copyToV5", "err=" + step + ", gotoUri");
                    return copyFileViaParent(invokedBy, context, fullFileName, targetFolder, defaultTreeUri, subFolder, fileName);
                }
            }
            GeneralFunctions.logError2("GeneralFunctions21Unsafe.copyToV5", "err=" + step + ", t=" + t.toString());

        } finally {
            // Closed here after the copy returns, since copyStreamToFolder leaves its input open.
            closeQuietly(inputStream);
        }

        return -1;
    }


    /**
     * Opens the file through a tree permission saved for its parent folder and copies it with
     * copyStreamToFolder, which logs 20 as its origin. With an empty uriString nothing is read and
     * -1 is returned.
     */
    private static int copyFileViaParent (int invokedBy, Context context, String fullFileName, DocumentFile targetFolder, String defaultTreeUri, String subFolder, String fileName) {
        int step = 10;
        InputStream inputStream = null;
        try {

            File file = new File(fullFileName);
            // For /data/x/a.txt the folder is /data/x and the name is a.txt.
            String folder = file.getParent();
            String justFileName = file.getName();
            FolderPermission folderPermission = GeneralMedia.getUriFolderIfHasSavedPermission(80, context, folder);
            step = 20;
            if(folderPermission.uriString.length() > 0) {

                DocumentFile parentFolder = folderPermission.getDocumentFile(context, folder);
                step = 30;
                // A null from findFile makes getUri throw, which is logged as step 40.
                DocumentFile newFile = parentFolder.findFile(justFileName);
                step = 40;
                Uri newUri = newFile.getUri();
                inputStream = context.getContentResolver().openInputStream(newUri);
                step = 50;
                return copyStreamToFolder(20, context, inputStream, targetFolder, defaultTreeUri, subFolder, fileName);
            }

        }catch (Throwable t) {
            GeneralFunctions.logError2("GeneralFunctions21Unsafe.copyToV5PermissionDenied", "err=" + step + ", t=" + t.toString());

        } finally {
            closeQuietly(inputStream);
        }

        return -1;
    }

    /**
     * Reads the path directly with FileInputStream. The DocumentFile argument is passed on to
     * copyStreamToFolder as the destination folder. Returns -1 on failure; the log records the
     * failure for a retry by other means.
     */
    public static int copyFileFallback(Context context, String fullFileName,  DocumentFile sourceFolder, String defaultTreeUri,String subFolder, String fileName) {
        if(fullFileName == null || fullFileName.length() == 0 ) {
            return -1;
        }

        InputStream inputStream;
        int result = -1;
        int step = 10;
        try{
            // FileInputStream reads the path directly, without any content URI.
            inputStream = new FileInputStream(fullFileName);
            step = 50;
            // copyStreamToFolder catches its own errors, so its -1 comes back here as a normal
            // return.
            result = copyStreamToFolder(30, context, inputStream, sourceFolder, defaultTreeUri, subFolder, fileName);
            inputStream.close();
            return result;
        }catch (Throwable t) {
            GeneralFunctions.logInfo("GeneralFunctions21Unsafe.copyToV5_2", "err=" + step + "will try with copyToV5, t=" + t.toString());
        }

        return result;
    }

    /**
     * Resolves defaultTreeUri, then walks subdirectory one segment at a time, calling createDirectory for any
     * segment that findFile does not return. Returns null when the tree cannot be resolved. An exception
     * mid-walk returns the last folder reached, which may be a parent of the requested one.
     */
    public static DocumentFile getOrCreateDirectory(Context context, String defaultTreeUri, String subdirectory){
        DocumentFile targetDir = null;
        int step = 10;
        try{
            // A parse or resolve failure is swallowed and leaves targetDir null; the walk below
            // then returns null.
            Uri treeUri = Uri.parse(defaultTreeUri);
            step = 20;
            targetDir = DocumentFile.fromTreeUri(context, treeUri);
        }catch (Throwable t){

        }

        if (subdirectory == null || subdirectory.length() == 0) {
            return targetDir;
        }

        try {
            // For "Photos/Trips" the loop looks up Photos under the tree, then Trips under Photos,
            // and creates each one that is missing.
            String[] subdirArr = subdirectory.split("/");
            int partCount = subdirArr.length;
            for (int index = 0; index < partCount; ++index) {
                // A null from createDirectory stops the walk, and the method returns null.
                if(targetDir == null) break;
                step = 60;
                DocumentFile docFile = targetDir.findFile(subdirArr[index]);
                if (docFile == null){
                    docFile = targetDir.createDirectory(subdirArr[index]);
                }

                targetDir = docFile;
            }

            return targetDir;
        }catch (Throwable t) {
            GeneralFunctions.logError2("GeneralFunctions21Unsafe.createSubdiectoryIfNeeded", "err=" + step + ", t=" + t.toString());
        }

        return targetDir;
    }

    /**
     * Same walk as getOrCreateDirectory, but starting at baseDir and looking each segment up with
     * DocumentFile.findFile first. An empty subdirectory or a null baseDir returns baseDir unchanged.
     */
    private static DocumentFile createSubdirectories(Context context, DocumentFile baseDir, String subdirectory) {
        if (subdirectory != null && subdirectory.length() != 0) {
            if (baseDir != null) {
                int step = 10;
                int n;
                DocumentFile docFile = baseDir;
                try {
                    String[] subDirArr = subdirectory.split("/");
                    n = subDirArr.length;

                    // The loop stops once createDirectory returns null, and that null is returned.
                    for(int i = 0; docFile != null && i < n; ++i) {
                        step = 60;
                        // A null result leads to createDirectory for this segment.
                        DocumentFile writableSubdirectory = DocumentFile.findFile(40, context, docFile, subDirArr[i], true, false, -1L);
                        if (writableSubdirectory == null) {
                            writableSubdirectory = docFile.createDirectory(subDirArr[i]);
                        }

                        docFile = writableSubdirectory;
                    }

                    return docFile;
                } catch (Throwable t) {
                    GeneralFunctions.logError2("GeneralFunctions21Unsafe.createSubdiectoryIfNeeded2", "err=" + step + ", t=" + t.toString());
                }
                return docFile;
            }
        }

        return baseDir;
    }

    /**
     * Returns 0 only when delete() returns true. An empty path, a null wrapper, a false result or an
     * exception all give -1.
     */
    public static short deleteFile(String fullFileName) {
        if(fullFileName == null || fullFileName.length() == 0 ) {
            return -1;
        }
        int step = 20;
        try {
            File file = new File(fullFileName);
            step = 30;
            DocumentFile documentFile = DocumentFile.fromFile(file);

            step = 40;
            if(documentFile == null) {
                GeneralFunctions.logError2("GeneralFunctions21Unsafe.deleteV5", "source is null");
                return -1;
            }

            if(documentFile.delete()) {
                return 0;
            }
        }catch (Throwable t) {
            GeneralFunctions.logError2("GeneralFunctions21Unsafe.deleteV5", "err=" + step + ", t=" + t.toString());
        }

        return -1;
    }

    /**
     * Looks for a saved permission whose key is a prefix of the file's folder. It then follows the
     * rest of the folder path inside that tree and calls delete() on the file there. Returns 0 on the
     * first success, otherwise -1.
     */
    public static short deleteFileSmart(Context context, String fullFileName) {
        if(fullFileName != null && context != null && fullFileName.length() > 0 ) {
            int step = 10;
            try {
                // For "/a/b/c.txt" the folder is "/a/b" and the name is "c.txt"; a path without a
                // slash skips the search and returns -1.
                int slashIdx = fullFileName.lastIndexOf("/");
                if(slashIdx > -1) {
                    step = 20;

                    String folderName = fullFileName.substring(0, slashIdx);
                    String fileName = fullFileName.substring(slashIdx + 1);

                    // Mode 0 is MODE_PRIVATE. Each entry is read as a folder path key mapped to a
                    // tree URI string.
                    SharedPreferences prefs = context.getSharedPreferences("HandWalletPermissions", 0);
                    step = 30;
                    Map<String, ?> map = prefs.getAll();
                    step = 40;
                    // A failed delete moves on to the next entry, but an exception ends the whole
                    // search because the catch is outside the loop.
                    for (Map.Entry<String, ?> entry : map.entrySet()) {
                        step = 50;
                        String key = entry.getKey();
                        String defaultTreeUri = entry.getValue().toString();
                        if(key == null || defaultTreeUri == null)
                            continue;

                        // Matches the key itself or a deeper folder: key /a matches /a and /a/b
                        // but not /ab, because a slash is appended before the prefix test.
                        if (folderName.equals(key) || folderName.startsWith(key.endsWith("/") ? key : key + "/")) {
                            // With key /a and folder /a/b/c this gives b/c once the leading slash
                            // is removed; with key /a/ it gives b/c directly.
                            String subFolder = folderName.substring(key.length());
                            if (subFolder.startsWith("/"))
                                subFolder = subFolder.substring(1);
                            step = 60;
                            Uri treeUri = Uri.parse(defaultTreeUri);
                            DocumentFile targetDir = DocumentFile.fromTreeUri(context, treeUri);
                            step = 70;
                            // Lookup only, so a missing segment yields null and the next entry is
                            // tried.
                            targetDir = navigateSubdirectories(context, targetDir, subFolder);
                            if(targetDir != null) {
                                step = 80;
                                DocumentFile docFile = targetDir.findFile(fileName);
                                if(docFile != null) {
                                    step = 90;
                                    if (docFile.delete()) {
                                        return 0;
                                    }
                                }
                            }
                        }
                        step = 150;
                    }
                }

            }catch (Throwable t) {
                GeneralFunctions.logError2("GeneralFunctions21Unsafe.deleteV5Smart", "err=" + step + ", t=" + t.toString());
            }
        }

        return -1;
    }

    /**
     * Goes to directoryPath under rootUri and calls delete() on fileName when both exists() and isFile() are
     * true. Returns 0 only when delete() returns true, and -1 otherwise, including on any exception.
     */
    public static short deleteFileInDirectory(Context context, String rootUri, String directoryPath, String fileName) {
        DocumentFile targetDir;
        try {
            // Exceptions are swallowed here without a log entry; navigateToDirectory logs its own
            // walk errors.
            targetDir = navigateToDirectory(30, context, rootUri, directoryPath);
            if(targetDir != null) {
                DocumentFile docFile = targetDir.findFile(fileName);
                if(docFile != null && docFile.exists() && docFile.isFile()) {
                    if(docFile.delete()) {
                        return 0;
                    }
                }
            }

        } catch (Throwable t) {

        }

        return -1;
    }

    /**
     * These return theme attribute ids, which must be resolved against a theme to get a color.
     */
    public static int getColorAccent() {
        return android.R.attr.colorAccent;
    }

    public static int getColorControlNormal() {
        return android.R.attr.colorControlNormal;
    }

    /**
     * Opens the system folder picker, with the result returned under requestCode. From API 29 a
     * starting-folder code is turned into INITIAL_URI, chosen by exact API level, and a negative
     * code skips it. Below API 21 nothing happens. A failure to start shows the given toast, when
     * there is one, and is logged.
     */
    public static void requestFolderAccess(Activity activity, Toast toast, int requestCode,  int recommendedFolderIfSdkGte29, int recommendedFolderIfSdkGt29, String debugInfo) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try{
                Intent intent = new Intent(getOpenDocumentTreeAction());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // On API 29 recommendedFolderIfSdkGte29 is used; on API 30 and above,
                    // recommendedFolderIfSdkGt29.
                    int recommendedFolder = Build.VERSION.SDK_INT > Build.VERSION_CODES.Q ? recommendedFolderIfSdkGt29 : recommendedFolderIfSdkGte29;
                    if(recommendedFolder >= 0) {
                        // Errors while building the hint are dropped, so the picker still opens
                        // without a starting folder.
                        try {
                            Uri myUri = CompatHelper.createInitialUri(activity, recommendedFolder);
                            if (null != myUri) {
                                intent.putExtra("android.provider.extra.INITIAL_URI", myUri);
                            }
                        } catch (Throwable t) {
                        }
                    }
                }

                activity.startActivityForResult(intent, requestCode);
            }catch (Throwable t) {
                if(toast != null)
                    GeneralFunctions.showToastSafe(toast);
                GeneralFunctions.logError2("GeneralFunctions21Unsafe.grantPermissionToFolder", t.toString());
                return;
            }

            // Reached only after startActivityForResult returned without throwing.
            GeneralFunctions.logInfo("GeneralFunctions21Unsafe.grantPermissionToFolder", "sdkint=" + Build.VERSION.SDK_INT + ", debugInfo=" + debugInfo);
        }
    }

    /**
     * Walks the segments with DocumentFile.findFile only, with no createDirectory call, and stops as soon as a step yields null.
     * Returns null when the tree cannot be resolved.
     */
    public static DocumentFile navigateToDirectory(int invokedBy, Context context, String treeUri, String subdirectory) {
        DocumentFile targetDir = null;
        int step = 10;
        try {
            Uri uri = Uri.parse(treeUri);
            step = 20;
            targetDir = DocumentFile.fromTreeUri(context, uri);
        } catch (Throwable t) {

        }

        if (subdirectory != null && subdirectory.length() != 0) {
            try {
                String[] subdirArr = subdirectory.split("/");
                int sz = subdirArr.length;
                // An exception mid-walk leaves the last folder found and returns it.
                for(int i = 0; i < sz && targetDir != null; ++i) {
                    step = 60;
                    targetDir = DocumentFile.findFile(30, context, targetDir, subdirArr[i], true, false, -1L);
                }
            } catch (Throwable t) {
                GeneralFunctions.logError2("GeneralFunctions21Unsafe.navSubdiectoryIfNeeded", "err=" + step + ", t=" + t.toString());
            }
        }

        return targetDir;
    }

    /**
     * A lookup-only walk with findFile. It returns null as soon as a segment is not found, and baseDir
     * unchanged for an empty path.
     */
    private static DocumentFile navigateSubdirectories(Context context, DocumentFile baseDir, String subdirectory) {
        if (subdirectory == null || subdirectory.length() == 0) {
            return baseDir;
        }

        if(baseDir != null) {
            DocumentFile targetDir = baseDir;
            int step = 10;
            try {
                String[] subdirArr = subdirectory.split("/");
                int sz = subdirArr.length;
                for(int i = 0; targetDir != null && i < sz; ++i) {
                    step = 60;
                    // Uses the instance findFile, where navigateToDirectory calls the static
                    // overload.
                    targetDir = targetDir.findFile(subdirArr[i]);
                }
                return targetDir;
            } catch (Throwable t) {
                GeneralFunctions.logError2("GeneralFunctions21Unsafe.navSubdiectoryIfNeeded2", "err=" + step + ", t=" +
                        t.toString());
            }
            return targetDir;
        }

        return baseDir;
    }

    /**
     * Broadcasts a media-scanner request with a file URI for filePath. Failures, including a null
     * path, are only logged.
     */
    public static void refreshGallery(Context context, String filePath) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri contentUri = Uri.fromFile(new File(filePath));
                mediaScanIntent.setData(contentUri);
                context.sendBroadcast(mediaScanIntent);

            }
        } catch (Throwable t) {
            GeneralFunctions.logError2("GeneralFunctions21Unsafe.refreshGalleryV5", t.toString());
        }
    }

    /**
     * Both WebView wrappers pass their values straight to the platform calls, with no API-level
     * check.
     */
    public static void setThirdPartyCookies(WebView webView, CookieManager cookieManager, boolean accept) {
        cookieManager.setAcceptThirdPartyCookies(webView, accept);
    }

    public static void setMixedContentMode(WebSettings webSettings, int mode) {
        webSettings.setMixedContentMode(mode);
    }

    /**
     * Checks write access by calling createFile with ".HW" plus the current millis, for example
     * ".HW123456", so each probe gets a new name. Returns 0 only when the result passes exists() and
     * delete() returns true.
     */
    public static short testWritePermission(Context context, String defaultTreeUri) {
        try {
            Uri treeUri = Uri.parse(defaultTreeUri);
            DocumentFile newFileFolder = DocumentFile.fromTreeUri(context, treeUri);
            if(newFileFolder != null) {
                DocumentFile probe = newFileFolder.createFile("", ".HW" + GeneralFunctions.getCurrentTimeMillis());
                // A probe that exists but fails to delete still gives -1 and stays in the folder.
                if(probe != null && probe.exists()) {
                    if(probe.delete())
                        return 0;
                }
            }
        } catch (Throwable t) {
            GeneralFunctions.logError2("GeneralFunctions21Unsafe.testPermission", "t=" + t.toString());
        }
        return -1;

    }

    // ---- the spellings CopyTask uses

    public static short deleteByPath(String fullFileName) {
        return deleteFile(fullFileName);
    }

    public static short deleteViaDocument(Context context, String fullFileName) {
        return deleteFileSmart(context, fullFileName);
    }

    public static short deleteFromDocumentTree(Context context, String rootUri, String directoryPath, String fileName) {
        return deleteFileInDirectory(context, rootUri, directoryPath, fileName);
    }

    /**
     * Passes 40 as invokedBy, which copyFileToFolder forwards only when it falls back to
     * copyFileViaParent.
     */
    public static int copyToDocumentTree(Context context, String fullFileName, DocumentFile targetFolder, String defaultTreeUri, String subFolder, String fileName) {
        return copyFileToFolder(40, context, fullFileName, targetFolder, defaultTreeUri, subFolder, fileName);
    }

    /**
     * Makes the private parent-permission copy path callable directly.
     */
    public static int copyToDocumentTreeAlt(int invokedBy, Context context, String fullFileName, DocumentFile targetFolder, String defaultTreeUri, String subFolder, String fileName) {
        return copyFileViaParent(invokedBy, context, fullFileName, targetFolder, defaultTreeUri, subFolder, fileName);
    }

    /**
     * Creates missing subfolders, unlike navigateToDirectory.
     */
    public static DocumentFile getSubDirectoryDocument(Context context, String defaultTreeUri, String subdirectory) {
        return getOrCreateDirectory(context, defaultTreeUri, subdirectory);
    }
}
