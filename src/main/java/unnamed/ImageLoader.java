/*
 * Shows remote images in ImageViews. A hit in the shared AppGlobals.imageCache map is applied at
 * once. A miss pushes an ImageTask onto the queue, starts the single loader thread if needed and
 * shows the placeholder meanwhile. Downloads land in a disk cache file named after the URL's hash
 * code and are decoded with power-of-two downsampling.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

import lorsalor.handwallet.R;

public class ImageLoader {
    public int placeholderResId = R.drawable.icon;
 ImageQueue requestQueue = new ImageQueue(this);
 ImageLoaderThread loaderThread;
   private File cacheDir;
    private Context context;

    /**
     * Static entry point that reaches the private downloadBitmap from outside the instance.
     */
    static Bitmap fetchBitmap(ImageLoader loader, String str) {
        return loader.downloadBitmap(str);
    }

    /**
     * Copies in 1024-byte chunks until read returns -1; any exception ends the copy silently, and
     * neither stream is closed here.
     */
    public static void copyStream(InputStream inputStream, OutputStream outputStream) {
        try {
            byte[] buffer = new byte[1024];
            while (true) {
                int read = inputStream.read(buffer, 0, 1024);
                if (read != -1) {
                    outputStream.write(buffer, 0, read);
                } else {
                    return;
                }
            }
        } catch (Exception unused) {
        }
    }

    public ImageLoader(Context context) {

        loaderThread = new ImageLoaderThread(this);

        this.context = context;
        // Priority 4 is one step below Thread.NORM_PRIORITY.
        this.loaderThread.setPriority(4);
        // API 28 and above uses the app cache. Below 23 uses HW_Cache on external storage. From 23
        // to 27 it uses HW_Cache only when the read permission check returns 0, meaning granted.
        // Unmounted storage always gets the app cache.
        if (Environment.getExternalStorageState().equals("mounted")) {
            if (Build.VERSION.SDK_INT >= 28) {
                this.cacheDir = context.getCacheDir();
            } else if (Build.VERSION.SDK_INT < 23) {
                this.cacheDir = new File(Environment.getExternalStorageDirectory(), "HW_Cache");
            } else if (PermissionCompat.checkSelfPermission(context, AndroidCompat.readExternalStoragePermission()) == 0) {
                this.cacheDir = new File(Environment.getExternalStorageDirectory(), "HW_Cache");
            } else {
                this.cacheDir = context.getCacheDir();
            }
        } else {
            this.cacheDir = context.getCacheDir();
        }
        if (!this.cacheDir.exists()) {
            this.cacheDir.mkdirs();
        }
    }

    /**
     * A first pass reads only the bounds, then the sample size doubles while both halved sides
     * stay at least 70. For 600x400 the sides go to 300x200 and then 150x100, and the loop stops
     * before 75x50, giving inSampleSize 4. A missing file gives null.
     */
    private Bitmap decodeSampledBitmap(File file) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(new FileInputStream(file), null, options);
            int width = options.outWidth;
            int scale = 1;
            for (int height = options.outHeight; width / 2 >= 70 && height / 2 >= 70; height /= 2) {
                width /= 2;
                scale *= 2;
            }
            BitmapFactory.Options options2 = new BitmapFactory.Options();
            options2.inSampleSize = scale;
            return BitmapFactory.decodeStream(new FileInputStream(file), null, options2);
        } catch (FileNotFoundException unused) {
            return null;
        }
    }

    private Bitmap downloadBitmap(String bitmap) {
        File file = new File(this.cacheDir, String.valueOf(bitmap.hashCode()));
        // Files under 10 bytes count as absent, and a cached file that fails to decode is
        // downloaded again.
        if (file.length() >= 10) {
            Bitmap decodeSampledBitmap = decodeSampledBitmap(file);
            if (decodeSampledBitmap != null) {
                return decodeSampledBitmap;
            }
        }
        try {
            InputStream openStream = new URL(bitmap).openStream();
            OutputStream fileOutputStream = new FileOutputStream(file);
            copyStream(openStream, fileOutputStream);
            fileOutputStream.close();
            return decodeSampledBitmap(file);
        } catch (MalformedURLException unused) {
            return BitmapFactory.decodeResource(this.context.getResources(), R.drawable.icon);
        } catch (Throwable unused2) {
            return null;
        }
    }

    private void enqueueRequest(String url, Activity activity, ImageView img) {
        // Drops any earlier pending request for this view, so only the latest URL fills it.
        requestQueue.cancelPending(img);

        ImageTask task = new ImageTask(this, url, img);
        // The push and notifyAll share the lock on the task collection, so a thread waiting on
        // that monitor wakes for the new task.
        synchronized (ImageQueue.tasksOf(requestQueue)) {
            ImageQueue.tasksOf(requestQueue).push(task);
            ImageQueue.tasksOf(requestQueue).notifyAll();
        }

        // Starts the thread on first use only, since a Thread can be started once.
        if (loaderThread.getState() == Thread.State.NEW) {
            loaderThread.start();
        }
    }

    public void displayImage(String url, Activity activity, ImageView img) {
        if (AppGlobals.imageCache == null) {
            AppGlobals.imageCache = new HashMap<>();
        }

        // containsKey also matches a stored null, which is then set on the view.
        if (AppGlobals.imageCache.containsKey(url)) {
            img.setImageBitmap((Bitmap) AppGlobals.imageCache.get(url));
            return;
        }

        enqueueRequest(url, activity, img);
        img.setImageResource(placeholderResId);
    }

    public void displayImageIfCached(String url, Activity activity, ImageView img) {
        if (AppGlobals.imageCache == null) {
            AppGlobals.imageCache = new HashMap<>();
        }

        if (AppGlobals.imageCache.containsKey(url)) {
            Bitmap bitmap = (Bitmap) AppGlobals.imageCache.get(url);
            // Unlike displayImage, a null cached entry falls through and is loaded again.
            if (bitmap != null) {
                img.setImageBitmap(bitmap);
                return;
            }
        }

        enqueueRequest(url, activity, img);
        img.setImageResource(placeholderResId);
    }
}
