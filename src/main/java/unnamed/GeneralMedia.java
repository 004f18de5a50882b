/*
 * Loads, scales and shows pictures and type icons for media entries, writes byte arrays to a
 * temporary file, maps media type codes and file extensions to MIME types and drawables, and
 * stores folder permissions in SharedPreferences. Bitmap loading runs through setBitmapFromFile,
 * which decodes into the static sharedBitmap; getRelevantImage and setImageFromFile read that
 * field right after the call and then set it to null, so the load and the read must come in that
 * order. When a plain file open fails, the temp-file writer and the bitmap loader both fall back
 * to a saved folder permission found by getUriFolderIfHasSavedPermission, then write or read
 * through DocumentFile and the ContentResolver. Most failures are caught and reported as stage
 * codes in the log or as negative result values rather than thrown.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.Map;

import lorsalor.handwallet.GeneralFunctions;
import lorsalor.handwallet.R;

public class GeneralMedia {

    /**
     * Hands a decoded bitmap from the loaders to their callers: setBitmapFromFile,
     * setBitmapFromUri and setDefaultVideoBitmap write it, and getRelevantImage and
     * setImageFromFile take it and reset it to null, so a second load before the read replaces the
     * first image.
     */
    public static Bitmap sharedBitmap;

    public static String getFileExtension(String fileNameWithExt) {
        // Returns the text after the last dot, e.g. "photo.JPG" gives "JPG"; with no dot
        // lastIndexOf gives -1, so the start index is 0 and "README" comes back whole. A null name
        // throws.
        return fileNameWithExt.substring(fileNameWithExt.lastIndexOf(".") + 1, fileNameWithExt.length());
    }

    /**
     * fromWhere only tags the log lines. PNG is lossless, so the quality value of 100 has no
     * effect on it; a null bitmap or a failing compress returns null instead of throwing.
     */
    public static byte[] bitmapToByteArray(int fromWhere, Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        if (bitmap == null)
            return null;

        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        } catch (Throwable t) {
            GeneralFunctions.logError2("GeneralMedia.bitmap2ByteArray-1", "fromWhere=" + fromWhere + ", e=" + t.toString());
            return null;
        }

        try {
            return baos.toByteArray();
        } catch (Throwable t) {
            GeneralFunctions.logError2("GeneralMedia.bitmap2ByteArray-2", "fromWhere=" + fromWhere + ", e=" + t.toString());
            return null;
        }
    }

    public static TmpFileResult createEmptyTmpFile(Context context) {
        // A single zero byte is written because createTmpFileFromByteArray returns an empty result
        // for null or empty arrays; 30 is the caller tag it logs.
        return createTmpFileFromByteArray(30, context, new byte[]{0}, "tmp");
    }

    /**
     * Creates "hwtemp.<ext>" inside the DocumentFile that the permission gives for path, then
     * writes the bytes through the ContentResolver. result is set to 0 and documentFile filled
     * only when every step finished; otherwise the WriteResult keeps its initial values and
     * err_stage in the log shows the step reached: 10 lookup or create, 20 opening the stream, 30
     * writing, 40 closing.
     */
    public static WriteResult writeBytesToUri(Context context, FolderPermission folderPermission, byte[] bytes, String path, String ext) {
        WriteResult writeResult = new WriteResult();
        int err_stage = 10;
        try {
            DocumentFile df = folderPermission.getDocumentFile(context, path);
            df = df.createFile("", "hwtemp." + ext);

            err_stage = 20;
            OutputStream os = context.getContentResolver().openOutputStream(df.getUri());
            try {
                err_stage = 30;
                os.write(bytes);

                err_stage = 40;
            } finally {
                // Closing in finally releases the stream even when write throws; the exception
                // still reaches the outer catch.
                os.close();
            }

            writeResult.result = 0;
            writeResult.documentFile = df;
        } catch (Throwable t) {
            GeneralFunctions.logError2("GeneralMedia.safeSetBitmapFromUri", "err_stage=" + err_stage + ", t=" + t.toString());
        }
        return writeResult;
    }

    /**
     * Null or empty bytes return an empty result at once. Otherwise the bytes go to "hwtemp.<ext>"
     * in a folder chosen from locale, credentials and SDK level. Only IOException is caught here.
     * When the FileOutputStream cannot be opened (stage 60) on API 21 or later, the write is
     * retried through a saved folder permission; on success res.uri holds the document's Uri and
     * res.file the path that could not be opened directly. A "Permission denied" message sets
     * permissionDenied only when that fallback also fails or does not exist.
     */
    public static TmpFileResult createTmpFileFromByteArray(int fromWhere, Context context, byte[] bytes, String ext) {
        String path = "";
        TmpFileResult res = new TmpFileResult();
        if (bytes == null) {
            GeneralFunctions.logError2("GeneralMedia.createTmpFileFromByteArray_f", "soundByteArray is null, calledFrom=" + fromWhere);
            return res;
        }

        if (bytes.length == 0) {
            GeneralFunctions.logError2("GeneralMedia.createTmpFileFromByteArray_f", "soundByteArray is empty");
            return res;
        }
        File tempFile = null;
        FileOutputStream tempOut;
        int err_stage = 10;
        try {
            String storageState = Environment.getExternalStorageState();

            err_stage = 20;
            // "mounted" is the value of Environment.MEDIA_MOUNTED; any other storage state returns
            // the empty result with no log line.
            if (!"mounted".equals(storageState)) return res;

            err_stage = 30;
            // A null taggedFolderPath becomes "" so the branch below yields a string; with "" the
            // file below resolves to "/hwtemp.<ext>".
            if (AppGlobals.taggedFolderPath == null)
                AppGlobals.taggedFolderPath = "";

            // taggedFolderPath is used only when the extended locale, the credentials check and
            // the multiFolderMinSdk level all hold; otherwise Q and later use the directory from
            // GeneralFunctions.getExternalStorageDir and older versions the public external
            // storage root.
            if (GeneralFunctions.isExtendedLocale() && GeneralFunctions.hasCredentials() && Build.VERSION.SDK_INT >= AppGlobals.multiFolderMinSdk)
                path = AppGlobals.taggedFolderPath;
            else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                path = GeneralFunctions.getExternalStorageDir(context).getAbsolutePath();
            } else {
                path = Environment.getExternalStorageDirectory().getAbsolutePath();
            }
            err_stage = 40;
            // E.g. path "/storage/emulated/0" and ext "3gp" give "/storage/emulated/0/hwtemp.3gp";
            // the name is fixed, so each call with the same extension overwrites the previous temp
            // file.
            tempFile = new File(path + File.separator + "hwtemp." + ext);

            err_stage = 50;
            GeneralFunctions.logInfo("GeneralMedia.createTmpFileFromByteArray_f", "temp3gpp=" + tempFile.getAbsolutePath());
            // Marks the file for deletion when the VM exits normally; it stays on disk while the
            // process runs.
            tempFile.deleteOnExit();

            err_stage = 60;
            tempOut = new FileOutputStream(tempFile);
            try {
                err_stage = 70;
                tempOut.write(bytes);

                err_stage = 80;
            } finally {
                tempOut.close();
            }

            res.file = tempFile;
        } catch (IOException ieo) {
            // err_stage 60 means the FileOutputStream constructor failed, i.e. the file could not
            // be opened for writing; failures at any other stage are only logged.
            if (err_stage == 60 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // the file could not be created, try writing through a saved folder permission
                GeneralFunctions.logInfo("GeneralMedia.createTmpFileFromByteArray_f", "err_stage=" + err_stage + ", gotoUri");
                // 110 is the caller tag; the lookup matches path against the saved permission
                // folders.
                FolderPermission folderPermission = getUriFolderIfHasSavedPermission(110, context, path);
                // An empty uriString means no saved folder covers path.
                if (folderPermission.uriString.length() > 0) {
                    WriteResult writeResult = writeBytesToUri(context, folderPermission, bytes, path, ext);
                    if (writeResult.result == 0) {
                        res.uri = writeResult.documentFile.getUri();
                        res.file = tempFile;
                    } else if (ieo.toString().contains("Permission denied")) {
                        res.permissionDenied = true;
                    }
                } else if (ieo.toString().contains("Permission denied")) {
                    res.permissionDenied = true;
                }
            } else
                GeneralFunctions.logError2("GeneralMedia.createTmpFileFromByteArray_f", "err_stage=" + err_stage + ", calledFrom=" + fromWhere + ", e=" + ieo.toString());
        }

        return res;
    }

    /**
     * Maps a media type code to a drawable: 2 sound, 3 video, 4 to 11 document and archive
     * formats, 12 mhtml, 1000 unknown document. Any other value, 0 and 1 included, gives the
     * generic image drawable, which getRelevantImage treats as a request to decode a real picture.
     */
    public static int getIconResForType(short imageType) {
        //1000 = mediaType unknown

        if (imageType == 2)
            return R.drawable.sound;
        else if (imageType == 3)
            return R.drawable.video;
        else if (imageType == 4)
            return R.drawable.pdf;
        else if (imageType == 5)
            return R.drawable.txt;
        else if (imageType == 6)
            return R.drawable.microsoft_word;
        else if (imageType == 7)
            return R.drawable.microsoft_excel;
        else if (imageType == 8)
            return R.drawable.microsoft_powerpoint;
        else if (imageType == 9)
            return R.drawable.html;
        else if (imageType == 10)
            return R.drawable.microsoft_project;
        else if (imageType == 11)
            return R.drawable.zip;
        else if (imageType == 12)
            return R.drawable.mhtml_png;
        else if (imageType == 1000)
            return R.drawable.document_unknown;
        else
            return R.drawable.image;

    }

    /**
     * A fixed table for some extensions is checked first, ignoring case; anything else goes to
     * MimeTypeMap, which returns null when it knows no mapping. A null ext throws inside the try
     * and yields "", so callers can get a type, null or "".
     */
    public static String getFileMimeTypeFromExt(String ext) {
        String mimeType = null;

        try {
            if (ext.equalsIgnoreCase("doc") || ext.equalsIgnoreCase("docx"))
                return "application/msword";

            else if (ext.equalsIgnoreCase("xls") || ext.equalsIgnoreCase("xlsx") || ext.equalsIgnoreCase("csv"))
                return "application/excel";

            else if (ext.equalsIgnoreCase("pps") || ext.equalsIgnoreCase("ppt") || ext.equalsIgnoreCase("pptx"))
                return "application/powerpoint";

            else if (ext.equalsIgnoreCase("jpg"))
                return "image/jpeg";

            else if (ext.equalsIgnoreCase("bmp"))
                return "image/bmp";

            else if (ext.equalsIgnoreCase("mp3"))
                return "audio/mpeg3";

            else if (ext.equalsIgnoreCase("wmv"))
                return "video/x-ms-wmv";

            else if (ext.equalsIgnoreCase("mov"))
                return "video/quicktime";

            else if (ext.equalsIgnoreCase("avi"))
                return "video/avi";

            else if (ext.equalsIgnoreCase("mpp"))
                return "application/vnd.ms-project";

            // MimeTypeMap expects the extension without its dot, which is what getFileExtension
            // returns.
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            mimeType = mime.getMimeTypeFromExtension(ext);

        } catch (Throwable t) {
            GeneralFunctions.logError2("GeneralMedia.getFileMimeTypeFromExt", "ext=" + ext + ",e=" + t.toString());
            mimeType = "";
        }
        return mimeType;
    }

    /**
     * Codes 2 to 11 map to fixed MIME types; every other code, including 12, 1000 and picture
     * codes, is resolved from the filename's extension through getFileMimeTypeFromExt, so a null
     * filename throws there.
     */
    public static String getMimeType(short mediaType, String filename) {

        if (mediaType == 2)
            return "audio/*";
        else if (mediaType == 3)
            return "video/*";
        else if (mediaType == 4)
            return "application/pdf";
        else if (mediaType == 5)
            return "text/plain";
        else if (mediaType == 6)
            return "application/msword";
        else if (mediaType == 7)
            return "application/vnd.ms-excel";
        else if (mediaType == 8)
            return "application/vnd.ms-powerpoint";
        else if (mediaType == 9)
            return "text/html";
        else if (mediaType == 10)
            return "application/vnd.ms-project";
        else if (mediaType == 11)
            return "application/zip";
        else {
            // otherwise decide by the file extension
            String fileExt = getFileExtension(filename);
            return getFileMimeTypeFromExt(fileExt);
        }
    }

    public static String getVideoMimeType(short mediaType, String filename) {

        String fileExt = getFileExtension(filename);
        if (fileExt == null) fileExt = "";
        if (mediaType == 2) return "video/";
        if (mediaType == 3) {
            if (fileExt.equalsIgnoreCase("mp4") || fileExt.equalsIgnoreCase("m4v") || fileExt.equalsIgnoreCase("mpeg4"))
                return "video/mp4";
            if (fileExt.equalsIgnoreCase("mpg") || fileExt.equalsIgnoreCase("mpeg") || fileExt.equalsIgnoreCase("mpe") || fileExt.equalsIgnoreCase("tod"))
                return "video/mpeg";
            if (fileExt.equalsIgnoreCase("avi"))
                return "video/avi";
            if (fileExt.equalsIgnoreCase("3gp") || fileExt.equalsIgnoreCase("3gpp"))
                return "video/3gpp";
            if (fileExt.equalsIgnoreCase("asf"))
                return "video/x-ms-asf";
            if (fileExt.equalsIgnoreCase("flv") || fileExt.equalsIgnoreCase("f4v"))
                return "video/x-flv";
            if (fileExt.equalsIgnoreCase("mov"))
                return "video/quicktime";
            if (fileExt.equalsIgnoreCase("wmv"))
                return "video/x-ms-wmv";
            if (fileExt.equalsIgnoreCase("nsv"))
                return "video/x-nsv";

            return "video/*";
        }
        return "";
    }

    /**
     * Fills an ImageViewHolder with the given view, or a new one when origImageView is null. The
     * source is chosen by getIconResForType: non-picture types get their icon, mediaInfoId 0
     * decodes thumbnailByteArray scaled to fit the maxima, and any other id loads
     * thumbnailRealName through setBitmapFromFile and takes sharedBitmap. With getClicks 1 a check
     * box is drawn over the image. ivh.visible is set to false when a real picture is shown; any
     * error is logged and the holder still returns.
     */
    public static ImageViewHolder getRelevantImage(ImageView origImageView, Context context, short imageType, long mediaInfoId, byte[] thumbnailByteArray, String thumbnailRealName, String desiredLocale, short getClicks, int maxWidth, int maxHeight) {
        ImageViewHolder ivh = new ImageViewHolder();
        ImageView imageView;
        if (origImageView == null)
            imageView = new ImageView(context);
        else
            imageView = origImageView;

        Uri desiredUri = null;
        if (desiredLocale != null) {
            try {
                // desiredLocale is passed to buildSummary with the "toString" tag and parsed as a
                // Uri only when that gives text; any failure leaves it null, which only skips the
                // per-file Uri fallback in setBitmapFromFile.
                String us = GeneralFunctions.buildSummary("toString", desiredLocale);
                if (us.length() > 0)
                    desiredUri = Uri.parse(us);
            } catch (Throwable ignore) {
            }
        }

        Bitmap bitmap = null;
        // With a null context nothing is loaded and the holder keeps its defaults apart from the
        // view.
        if (context != null) {
            int finalWidth = 0, finalHeight = 0;
            boolean useSharedBitmap = false;  // show sharedBitmap as is, without the check box overlay
            int resid = 0;
            try {
                finalWidth = 0;
                finalHeight = 0;

                resid = getIconResForType(imageType);
                // retryCount receives the drawable id chosen above.
                ivh.retryCount = resid;

                if (resid != R.drawable.image) {   // document or video, icon from resources
                    // The decoded resource is copied to a mutable ARGB_8888 bitmap because a
                    // Canvas can only draw into a mutable bitmap, which the check-box overlay
                    // below needs.
                    bitmap = BitmapFactory.decodeResource(context.getResources(), resid).copy(Bitmap.Config.ARGB_8888, true);
                } else if (mediaInfoId == 0) {
                    // A null thumbnailByteArray or undecodable bytes throw here and end in the
                    // catch below, which logs the sizes reached.
                    Bitmap original = BitmapFactory.decodeByteArray(thumbnailByteArray, 0, thumbnailByteArray.length);
                    finalWidth = original.getWidth();
                    finalHeight = original.getHeight();
                    // keep original aspect ratio
                    if (finalWidth > maxWidth && maxWidth > 0) {
                        // Multiplying before dividing keeps the integer ratio. E.g. 400x1200 with
                        // maxima 200x300: width fits; height 1200 > 300 gives width 400*300/1200 =
                        // 100 and height 300. For 1000x500 with 200x300: width gives height
                        // 500*200/1000 = 100, width 200, and 100 fits.
                        finalHeight = finalHeight * maxWidth / finalWidth;
                        finalWidth = maxWidth;
                    }
                    if (finalHeight > maxHeight && maxHeight > 0) {
                        finalWidth = finalWidth * maxHeight / finalHeight;
                        finalHeight = maxHeight;
                    }
                    // createScaledBitmap may hand back the source itself when the size is
                    // unchanged, which can be immutable, hence the copy below when the overlay
                    // will be drawn.
                    bitmap = Bitmap.createScaledBitmap(original, finalWidth, finalHeight, true);
                    if (getClicks == 1 && !bitmap.isMutable())
                        bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                    ivh.visible = false;
                } else {
                    // mediaInfoId != 0
                    ivh.result = setBitmapFromFile(2, context, thumbnailRealName, maxWidth, maxHeight, desiredUri);
                    if (ivh.result < 0) {
                        // manually get default image
                        bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.image).copy(Bitmap.Config.ARGB_8888, true);
                    } else {
                        ivh.visible = false;
                        // With getClicks 0 sharedBitmap is shown as is without copying; otherwise
                        // a mutable copy is taken for the overlay and the shared field is cleared.
                        if (getClicks == 0) {
                            useSharedBitmap = true;
                        } else {
                            bitmap = sharedBitmap.copy(Bitmap.Config.ARGB_8888, true);
                            sharedBitmap = null;
                        }
                    }
                }

                if (!useSharedBitmap && getClicks == 1) {
                    // draw the check box over the bitmap
                    Canvas canvas = new Canvas(bitmap);
                    // The check-box bitmap is decoded once and cached in the static field for
                    // later calls.
                    if (GeneralMedia.checkedBitmap == null)
                        GeneralMedia.checkedBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.check_box_checked).copy(Bitmap.Config.ARGB_8888, true);

                    // An identity Matrix draws the check box at its natural size in the top-left
                    // corner.
                    canvas.drawBitmap(GeneralMedia.checkedBitmap, new Matrix(), null);
                }

                if (useSharedBitmap) {
                    imageView.setImageBitmap(sharedBitmap);
                    // Clearing after handing the bitmap to the view keeps the next caller from
                    // showing this image.
                    sharedBitmap = null;
                } else
                    imageView.setImageBitmap(bitmap);

            } catch (Throwable t) {
                GeneralFunctions.logError2("GeneralMedia.getRelevantImage", "imageType=" + imageType + ",mediaInfo=" + mediaInfoId + ",finalWidth,Height=" + finalWidth + "," + finalHeight + ",Error=" + t.toString());
            }
        }

        // Set on every path, so callers always get a view even when loading failed.
        ivh.imageView = imageView;
        return ivh;
    }

    /**
     * Cached check-box overlay, filled on first use by getRelevantImage.
     */
    public static Bitmap checkedBitmap;

    /**
     * Scans every entry of the "HandWalletPermissions" preferences (keys are folder paths, values
     * uri strings, written by savePermission) and keeps the longest saved folder that contains
     * path on a folder boundary. E.g. with "/a/b" and "/a/b/c" saved, path "/a/b/c/d" picks
     * "/a/b/c"; "/a/b/cx" matches only "/a/b" because 'x' is not a separator. checkedCount counts
     * entries seen and validCount the usable ones; with no match uriString keeps its initial
     * value.
     */
    public static FolderPermission getUriFolderIfHasSavedPermission(int fromWhere, Context context, String path) {
        FolderPermission folderPermission = new FolderPermission();
        if (context != null && path != null) {
            try {
                // find the longest saved folder that contains the path
                int longestFolderLength = 0;
                // Any empty key, a key of "/" and an empty value are skipped below, so the root
                // folder is never matched.
                Map<String, ?> keys = context.getSharedPreferences("HandWalletPermissions", Context.MODE_PRIVATE).getAll();
                boolean warned = false;
                for (Map.Entry<String, ?> entry : keys.entrySet()) {
                    String savedFolder = entry.getKey();
                    String uriString = entry.getValue().toString();
                    folderPermission.checkedCount++;
                    if (savedFolder != null && uriString != null &&
                            savedFolder.length() > 0 && !savedFolder.equals("/") && uriString.length() > 0) {
                        folderPermission.validCount++;
                        // Requires path to start with the folder, the folder to be longer than the
                        // best so far, and the match to end on a boundary: either equal lengths, a
                        // folder ending in the separator, or a separator right after the folder in
                        // path.
                        if (path.startsWith(savedFolder) && longestFolderLength < savedFolder.length()
                                && (path.length() == savedFolder.length() || savedFolder.endsWith(File.separator)
                                || path.charAt(savedFolder.length()) == File.separatorChar)) {
                            longestFolderLength = savedFolder.length();
                            folderPermission.uriString = uriString;
                            folderPermission.folderPath = savedFolder;
                        }
                    }
                    // The warning is logged once, at exactly 10000 entries, and the scan goes on.
                    if (folderPermission.checkedCount == 10000 && !warned) {
                        GeneralFunctions.logError2("GeneralMedia.getUriFolderIfHasSavedPermission", "loop warning fromWhere=" + fromWhere);
                        warned = true;
                    }
                }
            } catch (Throwable t) {
                // An exception ends the scan; whatever best match was found before it is returned.
                GeneralFunctions.logError2("GeneralMedia.getUriFolderIfHasSavedPermission", "fromWhere=" + fromWhere + ", t=" + t.toString());
            }
        }
        return folderPermission;
    }

    /**
     * Reads 4096-byte chunks until read returns -1 and returns all bytes; a read of 0 simply
     * loops. The input stream is closed in every case, so callers must not reuse it. An
     * IOException from reading is rethrown as is.
     */
    public static byte[] readStreamFully(InputStream inputStream) throws IOException {
        final int defaultBufferSize = 4096;

        ByteArrayOutputStream baos = null;
        IOException ret = null;

        try {
            baos = new ByteArrayOutputStream();
            try {
                int read;
                byte[] buffer = new byte[defaultBufferSize];

                do {
                    read = inputStream.read(buffer, 0, buffer.length);
                    if (read != -1) {
                        baos.write(buffer, 0, read);
                    }
                } while (read != -1);

                return baos.toByteArray();
            } finally {
                baos.close();
            }
        } catch (IOException ex) {
            ret = ex;
            throw ex;
        } finally {
            // ret is set only when reading failed; then a close failure is swallowed so it does
            // not replace the original exception, and on KitKat or later, where addSuppressed
            // exists on Android, it is attached to it.
            if (ret == null)
                inputStream.close();
            else
                try {
                    inputStream.close();
                } catch (IOException ex) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                        ret.addSuppressed(ex);
                }
        }
    }

    public static void setDefaultVideoBitmap(Context context) {
        // Puts the video drawable into sharedBitmap for the consumers described at that field; the
        // decoded resource is stored without copying.
        sharedBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.video);
    }

    /**
     * Reads the whole file into one array sized from its length. Lengths outside int range are
     * caught by comparing the cast with the original: 3,000,000,000 casts to -1,294,967,296, which
     * differs, so an IOException is thrown. The file is closed in finally.
     */
    public static byte[] readFileBytes(File file) throws IOException {
        RandomAccessFile f = new RandomAccessFile(file, "r");
        try {
            long size = f.length();
            int sizei = (int) size;
            if (sizei != size) {
                // file is >= 2Gb (2^31 bytes)
                throw new IOException("File size >= 2 GB");
            }

            byte[] data = new byte[sizei];
            f.readFully(data);
            return data;
        } finally {
            f.close();
        }
    }

    // loads the file into sharedBitmap; returns 0 on success, a negative value on error
    public static int setBitmapFromFile(int fromWhere, Context context, String fileRealName, int maxWidth, int maxHeight, Uri desiredLocation) {
        // Result codes: -10 failure before the file was opened, -9 the open or bounds pass failed,
        // -8 no usable dimensions, -7 the full decode failed, -100 permission denied, and Uri
        // fallback results replace these when used.
        String folderNameWithoutFile = "";
        String fileNameWithoutFolder = "";
        int res = -1;
        Throwable th = null;
        try {
            File photoFile = new File(fileRealName);
            folderNameWithoutFile = photoFile.getParent();
            fileNameWithoutFolder = photoFile.getName();

            // -9 is set before opening so the catch knows the failure came from opening or the
            // bounds pass; only this code leads to the Uri fallbacks below.
            res = -9;
            InputStream inputStreamToComputeDimensions = new FileInputStream(photoFile);

            BitmapFactory.Options optionsToComputeDimensions = new BitmapFactory.Options();
            optionsToComputeDimensions.inJustDecodeBounds = true; //this will not load image in memory to computeDimensions, ONLY get its dimensions

            // On a decoding error BitmapFactory sets outWidth and outHeight to -1, which the
            // positive check below turns into -8.
            BitmapFactory.decodeStream(inputStreamToComputeDimensions, null, optionsToComputeDimensions);
            inputStreamToComputeDimensions.close();

            int imageHeight = optionsToComputeDimensions.outHeight;
            int imageWidth = optionsToComputeDimensions.outWidth;

            if (imageWidth > 0 && imageHeight > 0) {
                res = -7;
                //load actual bitmap
                BitmapFactory.Options optionsLoadActualBitmap = new BitmapFactory.Options();

                if (maxWidth > 0 && maxHeight > 0) {
                    // E.g. 1200x900 with maxima 500x500 gives max(2, 1) = 2 and a 600x450 bitmap;
                    // an image smaller than the maxima gives 0, which the decoder treats as 1. The
                    // decoder rounds other values down to a power of two, so the result can be up
                    // to twice the maxima.
                    int inSampleSize = Math.max((imageWidth / maxWidth), (imageHeight / maxHeight));   // each pixel that must be taken (x and y)

                    optionsLoadActualBitmap.inSampleSize = inSampleSize;
                    sharedBitmap = BitmapFactory.decodeFile(fileRealName, optionsLoadActualBitmap);
                } else {
                    sharedBitmap = BitmapFactory.decodeFile(fileRealName);
                }
                res = 0;
            }
            else {
                res = -8;
            }
        } catch (Throwable t) {
            th = t;
            // -1 means the failure came before the stage codes, e.g. a null fileRealName; it is
            // reported as -10.
            if (res == -1)
                res = -10;
        }

        if (th != null) {
            String errorToString = th.toString();
            // Only failures while opening may be fixed by another route; later stage errors are
            // just logged.
            if (res == -9) {
                // file could not be opened - can go to uri
                GeneralFunctions.logInfo("GeneralMedia.setBitmapFromFile", "fromWhere=" + fromWhere + ", fileRealName=" + fileRealName + ",res=" + res + "gotoUri");

                // folderNameWithoutFile is null when the path has no parent folder. The document-tree lookup
                // needs a folder and API 21.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && folderNameWithoutFile != null && context != null) {
                    // maybe its a file on external sdcard, so go to other:
                    FolderPermission folderPermission = getUriFolderIfHasSavedPermission(120, context, folderNameWithoutFile);
                    // A saved permission over the parent folder is tried first; without one, a
                    // "Permission denied" text gives -100, and a desiredLocation Uri, if given, is
                    // tried next.
                    if (folderPermission.uriString.length() > 0) {
                        res = setBitmapFromUriFolderPermission(fromWhere, context, folderPermission, folderNameWithoutFile, fileNameWithoutFolder, maxWidth, maxHeight);
                    } else {
                        if (errorToString.contains("Permission denied")) {
                            res = -100;
                        }

                        if (desiredLocation != null) {
                            // can be important if permission is given only specifically to a file
                            try {
                                // A result from this per-file Uri replaces the -100 set above.
                                res = setBitmapFromUri(10, context, desiredLocation, folderNameWithoutFile, fileNameWithoutFolder, maxWidth, maxHeight);
                            } catch (Throwable ignore) {
                            }
                        }
                    }
                } else {
                    if (errorToString.contains("Permission denied")) {
                        res = -100;
                    }
                }
            } else {
                GeneralFunctions.logError2("GeneralMedia.setBitmapFromFile", "fromWhere=" + fromWhere + ", fileRealName=" + fileRealName + ",res=" + res + ",e=" + errorToString);
            }
        }

        return res;
    }

    // uri must be a file in desired folder
    private static int setBitmapFromUri(int fromWhere, Context context, Uri uri, String folderNameWithoutFile, String fileNameWithoutFolder, int maxWidth, int maxHeight) {
        // Opens the Uri twice: the first stream is consumed by the bounds-only decode and cannot
        // be rewound, so the real decode needs a fresh one. Codes: -10 the first open failed or
        // returned null, -9 the bounds pass, -8 no usable dimensions or the second open, -7 the
        // full decode, 0 success, -100 permission denied.
        int res = -10;
        try {
            InputStream inputStream = context.getContentResolver().openInputStream(uri);
            if (inputStream != null) {
                res = -9;
                {
                    BitmapFactory.Options optionsToComputeDimensions = new BitmapFactory.Options();
                    optionsToComputeDimensions.inJustDecodeBounds = true; //this will not load image in memory to computeDimensions, ONLY get its dimensions

                    BitmapFactory.decodeStream(inputStream, null, optionsToComputeDimensions);
                    inputStream.close();

                    int imageHeight = optionsToComputeDimensions.outHeight;
                    int imageWidth = optionsToComputeDimensions.outWidth;

                    if (imageWidth > 0 && imageHeight > 0) {
                        res = -8;
                        InputStream inputStream2 = context.getContentResolver().openInputStream(uri);
                        try {
                            res = -7;
                            BitmapFactory.Options optionsLoadActualBitmap = new BitmapFactory.Options();
                            if (maxWidth > 0 && maxHeight > 0) {
                                // Same sample-size rule as setBitmapFromFile, e.g. 4000x3000 with
                                // maxima 500x500 gives max(8, 6) = 8 and a 500x375 bitmap.
                                int inSampleSize = Math.max((imageWidth / maxWidth), (imageHeight / maxHeight));
                                optionsLoadActualBitmap.inSampleSize = inSampleSize;
                                sharedBitmap = BitmapFactory.decodeStream(inputStream2, null, optionsLoadActualBitmap);
                            } else {
                                sharedBitmap = BitmapFactory.decodeStream(inputStream2);
                            }
                            res = 0;  // means OK
                        } finally {
                            inputStream2.close();
                        }
                    } else {
                        res = -8;
                    }
                }
            }
        } catch (Throwable t) {
            // Only a failure while res is -9 whose text contains "Permission denied" becomes -100
            // and is logged as info; every other failure is logged as an error with its stage
            // code.
            if (res == -9 && t.toString().contains("Permission denied")) {
                GeneralFunctions.logInfo("GeneralMedia.safeSetBitmapFromPureUri", "fromWhere=" + fromWhere + ", fileNameWithoutFolder=" + fileNameWithoutFolder + ", uriString=" + uri.toString() + ",res=" + res);
                res = -100;
            } else
                GeneralFunctions.logError2("GeneralMedia.safeSetBitmapFromPureUri", "fromWhere=" + fromWhere + ", fileNameWithoutFolder=" + fileNameWithoutFolder + ", uriString=" + uri.toString() + ",res=" + res + ",e=" + t.toString());
        }
        if (res == 0)
            GeneralFunctions.logInfo("GeneralMedia.safeSetBitmapFromPureUri", "fromWhere=" + fromWhere + ", uriString=" + uri.toString());

        return res;
    }

    /**
     * Resolves the folder's DocumentFile through the saved permission, finds the named file in it
     * and decodes it with setBitmapFromUri under tag 20; any exception during the lookup leaves
     * -10.
     */
    private static int setBitmapFromUriFolderPermission(int fromWhere, Context context, FolderPermission folderPermission, String folderNameWithoutFile, String fileNameWithoutFolder, int maxWidth, int maxHeight) {
        int res = -10;
        try {
            DocumentFile df = folderPermission.getDocumentFile(context, folderNameWithoutFile);
            Uri uri = DocumentFile.findFile(50, context, df, fileNameWithoutFolder, false, true, -1L).getUri();     // get specific file

            res = setBitmapFromUri(20, context, uri, folderNameWithoutFile, fileNameWithoutFolder, maxWidth, maxHeight);
        } catch (Throwable t) {
            GeneralFunctions.logError2("GeneralMedia.safeSetBitmapFromUriFolderPermissionResult", "fromWhere=" + fromWhere + ", t=" + t.toString());
        }

        return res;
    }

    public static boolean removePermission(Context context, String dirPath) {
        // A null value passed to SharedPreferences.Editor.putString removes the key, so this
        // deletes the saved folder entry.
        return GeneralMedia.savePermission(context, dirPath, null);
    }

    /**
     * Writes dirPath -> value into the same "HandWalletPermissions" preferences that
     * getUriFolderIfHasSavedPermission scans; commit writes synchronously and its boolean is
     * returned. A null dirPath returns false without touching the preferences.
     */
    public static boolean savePermission(Context context, String dirPath, String value) {
        boolean res = false;
        if (dirPath != null) {
            try {
                SharedPreferences mPrefs = context.getSharedPreferences("HandWalletPermissions", Context.MODE_PRIVATE);
                SharedPreferences.Editor pref = mPrefs.edit();
                pref.putString(dirPath, value);
                res = pref.commit();
            } catch (Throwable t) {
                GeneralFunctions.logError2("PreferencesManagePermissions.savePremission", t.toString());
                res = false;
            }
        }
        return res;
    }

    // builds a tagged dump of the uri's columns and parts
    public static String dumpUriInfo(Context context, Uri uri) {
        // Builds a tagged dump: every column of the first query row whose name and value are both
        // non-null, passed through appendEscapedHtml, then the uri's string, scheme, path and
        // encoded path, each in its own tag, all inside "<v1>" and "</v1>". Each part has its own
        // try, so one failing part does not drop the rest; a failed query leaves only the uri
        // parts.
        String s = "<v1>";   // version 1
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, null, null, null, null);
        } catch (Throwable t0) {
        }

        try {
            if (cursor != null) {
                // On an empty cursor the first getString throws into the ignored catch, so the
                // dump then holds no columns.
                cursor.moveToFirst();
                do {
                    for (int i = 0; i < cursor.getColumnCount(); i++) {
                        String columnName = cursor.getColumnName(i);
                        String columnValue = cursor.getString(i);
                        if (columnName != null && columnValue != null) {
                            // "&" is replaced first so the "&lt;" and "&gt;" added after it are
                            // not escaped a second time.
                            s += GeneralFunctions.appendEscapedHtml(columnName.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"), columnValue);
                        }
                    }
                } while (cursor.moveToNext());
            }
        } catch (Throwable ignore) {
        } finally {
            try {
                if (cursor != null)
                    cursor.close();
            } catch (Throwable ignore2) {
            }
        }
        String res = s;
        res += "<toString>";
        try { res += uri.toString(); } catch (Throwable t1) { }
        res += "</toString>";
        res += "<getScheme>";
        // getScheme and the path getters can return null, which string concatenation writes as
        // "null".
        try { res += uri.getScheme(); } catch (Throwable t1) { }
        res += "</getScheme>";
        res += "<getPath>";
        try { res += uri.getPath(); } catch (Throwable t1) { }
        res += "</getPath>";
        res += "<getEncodedPath>";
        try { res += uri.getEncodedPath(); } catch (Throwable t1) { }
        res += "</getEncodedPath>";
        res += "</v1>";
        return res;
    }

    /**
     * The desired location is parsed the same way as in getRelevantImage, then the file is loaded
     * into sharedBitmap under tag 1 and shown on imageView when the result is not negative; an
     * exception while setting the view gives -6. sharedBitmap is cleared afterwards on every path,
     * so an image left by this load is never shown by a later caller.
     */
    public static int setImageFromFile(int fromWhere, Context context, ImageView imageView, String fileRealName, String desiredLocaleString, int maxWidth, int maxHeight) {
        Uri desiredLocation = null;
        if (desiredLocaleString != null) {
            try {
                String us = GeneralFunctions.buildSummary("toString", desiredLocaleString);
                if (us.length() > 0)
                    desiredLocation = Uri.parse(us);
            } catch (Throwable ignore) {
            }
        }
        int res = setBitmapFromFile(1, context, fileRealName, maxWidth, maxHeight, desiredLocation);
        if (res >= 0) {
            try {
                imageView.setImageBitmap(sharedBitmap);
            } catch (Throwable t) {
                GeneralFunctions.logError2("GeneralMedia.setImageFromFile", "fromWhere=" + fromWhere + ", fileRealName=" + fileRealName + ",res=-6,e=" + t.toString());
                res = -6;
            }
        }
        sharedBitmap = null;
        return res;
    }

}
