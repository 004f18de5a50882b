/*
 * Copies the content behind a Uri into a new local file on a background thread and reports the
 * outcome in an EditText. Only when showProgress is set, onPreExecute resolves the source name and
 * shows a spinner with a cancel button. doInBackground opens the Uri, picks an output location and
 * copies the bytes, storing the final path in resultPath rather than returning it. onPostExecute
 * then writes "DONE:" plus that path, or "ERR" when the path is empty. The cancelled flag, set
 * through setCancelled, stops the copy loop and makes onPostExecute leave the view untouched.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.widget.EditText;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import lorsalor.handwallet.GeneralFunctions;

public class DownloadUriTask extends AsyncTask<String, Integer, String> {

    private Context context = null;
    private EditText targetView = null;
    private ProgressDialog progressDialog = null;
    private Uri uri = null;
    private boolean showProgress = true;
    private String resultPath = "";
    private NameHolder nameHelper = new NameHolder();
    private String extension = null;
    private int source = 0;
    /**
     * Volatile so that a value set on another thread is seen by the copy loop on the worker
     * thread.
     */
    private volatile boolean cancelled = false;
    private boolean useInternal  = false;


    public DownloadUriTask(int fromWhere, Context c, EditText editText, Uri fileUri, boolean showProgressDialog, String extension, boolean useInternal) {
        source = fromWhere;
        context = c;
        targetView = editText;
        uri = fileUri;
        showProgress = showProgressDialog;
        this.extension = extension;
        this.useInternal = useInternal;
    }

    static int getSource(DownloadUriTask task) {
        return task.source;
    }

    static void setCancelled(DownloadUriTask task, boolean cancelled) {
        task.cancelled = cancelled;
    }

    @Override
    protected String doInBackground(String... params) {

        ParcelFileDescriptor parcelFileDescriptor = null;
        AssetFileDescriptor assetFileDescriptor = null;
        FileDescriptor fileDescriptor = null;
        InputStream is = null;
        OutputStream os = null;
        // Updated before each risky step, so the single catch below can log how far the copy got.
        int errStage = 0;
        try {

            errStage = 10;
            // If a plain file descriptor cannot be opened, the code falls back to an asset file
            // descriptor. If that also fails, the outer catch logs stage 15.
            try {
                parcelFileDescriptor = context.getContentResolver().openFileDescriptor(uri, "r");
            } catch (Throwable t) {
                GeneralFunctions.logError2("DownloadUri.doInBackground", "cont after " + t.toString());
                errStage = 15;
                assetFileDescriptor = context.getContentResolver().openAssetFileDescriptor(uri, "r");
            }
            errStage = 20;
            // A cancel that arrives before this point skips the copy entirely and leaves
            // resultPath empty.
            if (!cancelled) {
                if (parcelFileDescriptor != null) {
                    errStage = 22;
                    fileDescriptor = parcelFileDescriptor.getFileDescriptor();
                } else {
                    errStage = 25;
                    fileDescriptor = assetFileDescriptor.getFileDescriptor();
                }

                errStage = 30;
                // The output name is built from the current time in milliseconds, followed by
                // either an underscore and the last path part of the resolved source name, or a
                // dot and the extension. For example, at 12345 with source name dir/photo.jpg the
                // name is hwFromUri_12345_photo.jpg; with no name and extension pdf it is
                // hwFromUri_12345.pdf.
                String rawFileName = "hwFromUri_" + GeneralFunctions.getCurrentTimeMillis();
                if (nameHelper.fileName.length() > 0) {
                    rawFileName = rawFileName + "_" + new File(nameHelper.fileName).getName();
                } else {
                    rawFileName = rawFileName + "." + extension;
                }
                File outputFile = null;
                if (useInternal) {
                    errStage = 35;
                    outputFile = new File(context.getFilesDir(), rawFileName);
                    errStage = 36;
                    os = new FileOutputStream(outputFile);
                } else {
                    // Storage access framework branch, used only on API 21 and up with storageMode
                    // 3 and a storage uri set. The bytes go through a content resolver stream into
                    // a new document. outputFile is built from storagePath only to report a path.
                    if ((AppGlobals.storageMode == 3) && (Build.VERSION.SDK_INT >= 21) && (AppGlobals.storageUri.length() > 0)) {
                        errStage = 40;
                        DocumentFile topDF = StorageAccessUtils.getOrCreateDirectory(context, AppGlobals.storageUri, "");
                        DocumentFile storageUri;
                        try {
                            storageUri = topDF.createFile("", rawFileName);
                        } catch (Throwable t) {
                            errStage = 42;
                            throw t;
                        }
                        errStage = 44;
                        os = context.getContentResolver().openOutputStream(storageUri.getUri());
                        errStage = 46;
                        outputFile = new File(AppGlobals.storagePath + "/" + rawFileName);
                    } else {
                        errStage = 50;
                        outputFile = new File(GeneralFunctions.getStoragePath(context), rawFileName);
                        errStage = 52;
                        os = new FileOutputStream(outputFile);
                    }
                }
                errStage = 54;
                is = (parcelFileDescriptor != null) ? new FileInputStream(fileDescriptor) : assetFileDescriptor.createInputStream();
                errStage = 55;
                // Copies in 1 KB chunks until read returns no more bytes or cancelled is set. A
                // cancel during the copy still closes the file and stores its path, which
                // onPostExecute then ignores.
                byte[] buffer = new byte[1024];
                long startTime = GeneralFunctions.getCurrentTimeMillis();
                long totalLength = 0;
                int len;
                while (((len = is.read(buffer)) > 0) && (!cancelled)) {
                    errStage = 56;
                    os.write(buffer, 0, len);
                    totalLength += len;
                    errStage = 57;
                }
                long timeGap = GeneralFunctions.getCurrentTimeMillis() - startTime;
                GeneralFunctions.logInfo("DownloadUri.doInBackground", "isCancelled=" + cancelled + ", finish reading " + (totalLength / 1024) + "k, timeGap=" + timeGap + "ms");
                errStage = 60;
                os.flush();
                errStage = 70;
                is.close();
                errStage = 80;
                os.close();

                errStage = 90;
                resultPath = outputFile.getAbsolutePath();
            }
        } catch (Throwable t) {
            // Any failure is logged with its stage and the uri. It leaves resultPath empty, which
            // onPostExecute shows as ERR.
            GeneralFunctions.logError2("DownloadUri.doInBackground", "fromWhere=" + source + ", errStage=" + errStage + ", fileUri=" + uri + ", t=" + t.toString());
        } finally {
            // All four handles reach closeQuietly on every path, including ones never opened or
            // already closed above.
            StorageAccessUtils.closeQuietly(is);
            StorageAccessUtils.closeQuietly(os);
            StorageAccessUtils.closeQuietly(parcelFileDescriptor);
            StorageAccessUtils.closeQuietly(assetFileDescriptor);
        }

        // The result travels through resultPath, so the returned value is always null.
        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);
    }

    @Override
    protected void onPostExecute(String result) {
        if (cancelled) {
            return;
        }

        // Errors from the dialog are ignored so that the result still reaches the view.
        if (showProgress && (progressDialog != null)) {
            try {
                progressDialog.hide();
                progressDialog.dismiss();
            } catch (Throwable t) {
            }
        }

        if (targetView != null) {
            if (resultPath == null) {
                resultPath = "";
            }
            if (resultPath.length() > 0) {
                try {
                    // The view's tag gets a description of the source uri from dumpUriInfo; if
                    // that fails, the text is still set.
                    String orgInfo = GeneralMedia.dumpUriInfo(context, uri);
                    targetView.setTag(orgInfo);
                } catch (Throwable t) {
                }
                targetView.setText("DONE:" + resultPath);
            } else {
                targetView.setText("ERR");
            }
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        if (showProgress) {
            nameHelper.resolve(context, uri);
            progressDialog = new ProgressDialog(context);
            String phaseStr;
            // The resolved name is used as the dialog message when it is non-empty; otherwise
            // English string 3291 is used.
            if (nameHelper.fileName == null) {
                phaseStr = Strings.getEnglishStr(3291);
            } else if (nameHelper.fileName.length() > 0) {
                phaseStr = nameHelper.fileName;
            } else {
                phaseStr = Strings.getEnglishStr(3291);
            }
            progressDialog.setMessage(phaseStr);
            progressDialog.setIndeterminate(true);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, Strings.getEnglishStr(1220), new CancelListener(this));
            progressDialog.show();
        }
    }
}
