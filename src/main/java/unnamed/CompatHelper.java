/*
 * Wraps platform calls whose behavior depends on the API level. createInitialUri builds a starting
 * location for the folder picker on the primary volume from API 29 on, and returns null below
 * that. The lifecycle method attaches a new tracker to the application on each call. setForceDark
 * sets a view's force-dark flag and swallows any error.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.storage.StorageManager;
import android.view.View;

public class CompatHelper {
    public static Uri createInitialUri(Context context, int recommendedFolder) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            StorageManager sdm = (StorageManager)context.getSystemService(Context.STORAGE_SERVICE);
            Intent createOpenDocumentTreeIntent = sdm.getPrimaryStorageVolume().createOpenDocumentTreeIntent();
            // Codes 1 to 5 pick a folder; any other code leaves it empty, so the URI ends in a
            // bare %3A.
            String folder = "";
            if(recommendedFolder == 1) folder = "Android";
            else if(recommendedFolder == 2) folder = "Download";
            else if(recommendedFolder == 3) folder = "DCIM";
            else if(recommendedFolder == 4) folder = "DCIM%2FCamera";
            else if(recommendedFolder == 5) folder = "Documents";
            // Takes the picker's default initial URI, swaps /root/ for /document/ and appends the
            // URL-encoded colon plus the folder; for code 4 the suffix is %3ADCIM%2FCamera.
            String scheme = ((Uri) createOpenDocumentTreeIntent.getParcelableExtra("android.provider.extra.INITIAL_URI")).toString();
            String newuri = scheme.replace("/root/", "/document/");
            String newpath = newuri + "%3A" + folder;
            Uri myUri = Uri.parse(newpath);
            createOpenDocumentTreeIntent.putExtra("android.provider.extra.INITIAL_URI", myUri);
            return myUri;
        } else
            return null;
    }

    public static void registerLifecycleCallbacks(Application application)  {
        application.registerActivityLifecycleCallbacks(new ActivityLifecycleTracker());
    }

    public static void setForceDark(View view, boolean forceDark) {
        try {
            // Any Throwable is swallowed, including a missing method on platforms older than API
            // 29.
            view.setForceDarkAllowed(forceDark);
        }catch (Throwable t) {
        }
    }
}
