/*
 * Thin static wrappers over Android APIs for storage names, speech-recognizer language constants,
 * backup and restore, and WebView settings, so other code reaches them through one class. The
 * backup and restore calls catch their own errors: exceptions are logged and other Throwables are
 * dropped, so callers never see a failure thrown. requestRestore stores the restore choice in
 * AppGlobals first, then hands a RestoreObserver built on the given EditText to the BackupManager
 * request.
 */
package unnamed;

import android.app.backup.BackupManager;
import android.content.Context;
import android.os.Environment;
import android.speech.RecognizerIntent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;

import java.io.File;
import java.util.Map;

import lorsalor.handwallet.GeneralFunctions;

public class AndroidUtils
{
    public static String downloadsDirectory()
    {
        // Returns a directory type name for use with getExternalFilesDir, such as through
        // externalFilesDir below, and not a full path.
        return Environment.DIRECTORY_DOWNLOADS;
    }

    public static String languageDetailsAction()
    {
        return RecognizerIntent.ACTION_GET_LANGUAGE_DETAILS;
    }

    public static String languagePreferenceExtra()
    {
        return RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE;
    }

    public static String supportedLanguagesExtra()
    {
        return RecognizerIntent.EXTRA_SUPPORTED_LANGUAGES;
    }

    public static void notifyBackupChanged(int from)
    {
        try
        {
            // The static form takes a package name and marks that app's backup data as changed.
            BackupManager.dataChanged("lorsalor.handwallet");
        }
        catch (Exception e)
        {
            GeneralFunctions.logError2("GeneralFunctions08Unsafe.dataChanged", e.toString());
        }
        catch (Throwable e)
        {
        }
    }

    public static File externalFilesDir(Context context, String filesRoot)
    {
        // Android returns null here when shared storage is not available, so callers must check
        // the result.
        return context.getExternalFilesDir(filesRoot);
    }

    /**
     * Returns -100 when the request could not be made, otherwise the value from
     * BackupManager.requestRestore. restoreMode and restoreKey are stored before the request
     * starts, so anything reading them during the restore sees the new values.
     */
    public static int requestRestore(Context context, EditText output, int index, String param)
    {
        int res = -100;
        try
        {
            BackupManager bm = new BackupManager(context);
            AppGlobals.restoreMode = index;
            AppGlobals.restoreKey = param;
            RestoreObserver co = new RestoreObserver(output);
            res = bm.requestRestore(co);
            GeneralFunctions.logInfo("GeneralFunctions08Unsafe.requestRestore", "called. res=" + res);
        }
        catch (Exception e)
        {
            GeneralFunctions.logError2("GeneralFunctions08Unsafe.requestRestore", e.toString());
        }
        catch (Throwable ignore)
        {
        }
        return res;
    }

    public static void setBlockNetworkLoads2(WebView view, boolean flag)
    {
        WebSettings settings = view.getSettings();
        // Passing true stops the WebView from fetching resources over the network.
        settings.setBlockNetworkLoads(flag);
    }

    public static void loadUrl(WebView view, String data, Map extraHeaders)
    {
        view.loadUrl(data, extraHeaders);

    }
}
