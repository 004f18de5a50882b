/*
 * Static helpers that each wrap a platform call. The date picker setters ignore a null dialog and
 * swallow any Throwable. The executeOnPool overloads start each task type on
 * AsyncTask.THREAD_POOL_EXECUTOR, so tasks can run in parallel instead of on the serial executor
 * that plain execute uses. The remaining helpers build a notification, report the emulated-storage
 * flag as text and forward web view and layer settings.
 */
package unnamed;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;

import lorsalor.handwallet.GeneralFunctions;
import lorsalor.handwallet.R;
import lorsalor.handwallet.WidgetUpdateTask;
import lorsalor.handwallet.info.PaymentsLoadTask;

public class AndroidCompat2 {

    public static void setCalendarViewShownSafe(DatePickerDialog dialog, boolean shown) {
        if (dialog == null) {
            return;
        }

        // Catching Throwable covers errors as well as exceptions, so any failure inside the picker
        // call leaves the dialog as it was and is not reported.
        try {
            dialog.getDatePicker().setCalendarViewShown(shown);
        } catch (Throwable unused) {
        }
    }

    public static void setSpinnersShownSafe(DatePickerDialog dialog, boolean shown) {
        if (dialog == null) {
            return;
        }

        try {
            dialog.getDatePicker().setSpinnersShown(shown);
        } catch (Throwable unused) {
        }
    }

    /**
     * Returns the fixed constant 1 << 24, a single set bit.
     */
    public static int getHardwareAccelerationFlag() {
        return 16777216;
    }

    /**
     * The context travels as the task's single parameter.
     */
    public static void executeOnPool(Context context, DataSyncTask dataSyncTask) {
        dataSyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Context[]{context});
    }

    public static void executeOnPool(PaymentsLoadTask paymentsLoadTask) {
        paymentsLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    public static void executeOnPool(CalcTotals calcTotals) {
        calcTotals.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    public static void executeOnPool(DatabaseRebuildTask rebuildTask) {
        rebuildTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    /**
     * The strings become the task's parameters unchanged.
     */
    public static void executeOnPool(DownloadTask task, String... strArr) {
         task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, strArr);
    }

    public static void executeOnPool(DownloadUriTask task) {
         task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
    }

    public static void executeOnPool(RecalcSpecificCcPaymentTask recalcTask) {
        recalcTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    public static void executeOnPool(WidgetUpdateTask task) {
        // Runs with an empty parameter array, unlike the DataSyncTask overload, which passes its
        // context.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Context[0]);
    }

    public static void executeOnPool(SpeechRecognitionTask listener) {
        listener.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    /**
     * Uses the app's fixed notification icon; getNotification is the older Builder call that
     * builds and returns the Notification.
     */
    public static Notification buildNotification(Context context, CharSequence title, String message, PendingIntent pendingIntent) {

        android.app.Notification.Builder builder = new Notification.Builder(context)
                        .setContentTitle(title)
                        .setContentText(message)
                        .setSmallIcon(R.drawable.hwnotification)
                        .setContentIntent(pendingIntent);
        return builder.getNotification();
    }

    /**
     * Returns "true" or "false", or "" when the platform call throws.
     */
    public static String getExternalStorageEmulatedState() {
        String string = "";
        try {
            boolean emulated = Environment.isExternalStorageEmulated();
            StringBuilder sb = new StringBuilder();
            sb.append(string);
            sb.append(emulated);
            return sb.toString();
        } catch (Throwable unused) {
            return string;
        }
    }

    /**
     * Skipped below API level 11; failures are logged and not rethrown.
     */
    public static void setFinishOnTouchOutsideSafe(Activity activity, boolean finish) {
        try {
            if (Build.VERSION.SDK_INT >= 11) {
                activity.setFinishOnTouchOutside(finish);
            }
        } catch (Throwable error) {
            GeneralFunctions.logError2("GeneralFunctions11Unsafe.safe_setFinishOnTouchOutside", error.toString());
        }
    }

    /**
     * These web view and layer helpers forward directly, with no null check or error handling.
     */
    public static void saveWebArchive(WebView view, String filePath) {
        view.saveWebArchive(filePath);
    }

    public static void saveWebArchiveWithCallback(WebView view, String filePath, boolean autoname, ValueCallback callback) {
        view.saveWebArchive(filePath, autoname, callback);
    }

    public static void setDisplayZoomControlsSafe(WebSettings settings, boolean enabled) {
        settings.setDisplayZoomControls(enabled);
    }

    public static void setViewLayerType(View view, int layerType, Paint paint) {
        view.setLayerType(layerType, paint);
    }

    public static void setWebViewLayerType(WebView view, int layerType, Paint paint) {
        view.setLayerType(layerType, paint);
    }
}
