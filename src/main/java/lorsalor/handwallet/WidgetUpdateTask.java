/*
 * Refreshes home-screen widgets after an optional cloud download, along two paths. Built with a
 * RemoteService, it runs as an AsyncTask: doInBackground downloads, broadcasts to the widgets, for
 * service types 2 and 3 keeps the sync notification current, then marks the service inactive;
 * onPostExecute stops the service unless the type is 4. startThread separately prepares WebViews
 * and starts the sync thread. Built for HandWalletReceiverAPI, it runs as a Runnable that
 * downloads and broadcasts. Both paths need request set first and share AppGlobals and
 * WebViewCache state.
 */
package lorsalor.handwallet;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.webkit.WebView;

import unnamed.AppGlobals;
import unnamed.InstitutionDetails;
import unnamed.WebViewCache;

public class WidgetUpdateTask extends AsyncTask<Context, Void, Void> implements Runnable {
    /**
     * Null on the Runnable path; only the AsyncTask methods use it.
     */
    final RemoteService service;
    public WidgetUpdateTask(RemoteService service) {
        this.service = service;
    }

    /**
     * Must be set, by setRequestFromIntent or the second constructor, before loadData or run,
     * since both read it without a null check.
     */
    WidgetRequest request = null;
    private Thread thread;
    private boolean running;
    /**
     * Stays -99 when no download runs or the download throws; run broadcasts it as it stands.
     */
    int resultCode = -99;

    /**
     * startThread runs one of these two runnables on the sync thread.
     */
    Runnable normalRunnable = new NormalRunnable(this);

    Runnable fastRunnable = new FastRunnable(this);


    // Keeps the sync notification up to date while syncs are active, up to a time limit
    private void keepRunningIfNeeded(boolean finalRunningValue)
    {
        // 60 minutes for service type 2, 5 otherwise; since this runs only for types 2 and 3, type
        // 3 gets 5.
        int requiredMinutes = AppGlobals.serviceType == 2 ? 60 : 5;
        SystemClock.sleep(10000);
        // This caps maxWebSync at 5 for this loop and for every later reader of the setting.
        if (AppGlobals.maxWebSync > 5)
            AppGlobals.maxWebSync = 5;
        long startTime = GeneralFunctions.getCurrentTimeMillis();
        boolean changeOccurred = true;
        String oldStatus = "";
        // At least one pass runs because changeOccurred starts true. The loop ends when a pass
        // finds no SyncWeb or when the limit passes, for example 5 × 60 × 1000 = 300000 ms after
        // startTime.
        while (changeOccurred && (startTime + requiredMinutes * 60 * 1000 > GeneralFunctions.getCurrentTimeMillis())) {
            SystemClock.sleep(2000);
            changeOccurred = false;
            try {
                // delete sync objects
                GeneralFunctions.destroyOldSyncs(0);

                String newStatus = "";
                // Slot 0 is skipped; with maxWebSync capped at 5, only slots 1 to 4 are read.
                for (int index = 1; index < AppGlobals.maxWebSync; index++) {
                    SyncWeb syncWeb = WebViewCache.syncWebs[index];
                    if (syncWeb != null) {
                        int institution = (int) syncWeb.financeInstitute;
                        if (newStatus.length() > 0)
                            newStatus += ",";
                        newStatus += InstitutionDetails.getInstitutionName(institution);
                        changeOccurred = true;
                    }
                }
                // The notification is rebuilt only when the list of names changes. A first pass
                // with no syncs compares "" with "", posts nothing, and the loop ends.
                if (!oldStatus.equals(newStatus)) {
                    try {
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                            NotificationBuilderO.createChannel(service);
                        }
                    } catch (Throwable e) {
                    }
                    try {
                        Notification notification = RemoteService.buildNotification(service, finalRunningValue, newStatus);
                        NotificationManager mNM = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
                        // The fixed id 42 makes each notify replace the previous sync
                        // notification.
                        if (mNM != null)
                            mNM.notify(42, notification);
                    }
                    catch (Throwable e) {  }


                    oldStatus = newStatus;
                }
            } catch (Throwable e) {
                GeneralFunctions.logError2("RemoteService.keepRunningIfneeded", e.toString());
            }
        }
    }

    public void setRequestFromIntent(Intent intent) {
        request = IntentParser.parse(intent);
    }

    protected Void loadData(Context... contexts) {
        try {
            String lastRunningService;
            // Widget type 2 selects the balances progress action, 3 the category-tree one, and any
            // other type the statistics one.
            if (request.widgetType == 2)
                lastRunningService =  "lorsalor.handwallet.action.APPWIDGET_BALANCESS_PROGRESS_ST";
            else if (request.widgetType == 3)
                lastRunningService =  "lorsalor.handwallet.action.APPWIDGET_CATTREE_PROGRESS_ST";
            else
                lastRunningService =  "lorsalor.handwallet.action.APPWIDGET_STATISTICS_PROGRESS_ST";
            resultCode = CloudSync.autoDownloadIfNeeded(service.getApplicationContext(),
                    true, request.downloadStart, request.downloadEnd, lastRunningService);
        } catch (Exception e) {
            GeneralFunctions.logError2("RemoteService.doInBackground-downloading", e.toString());
        }
        // Runs even if the download threw, and passes the service's widget state rather than
        // resultCode.
        GeneralFunctions.broadcastToAppWidgets(service.getApplicationContext(), request.widgetType, request.widgetIds, request.widgetOptions,
                RemoteService.getWidgetState(service), false, true);

        if ((AppGlobals.serviceType == 2) || (AppGlobals.serviceType == 3))
            keepRunningIfNeeded(running);
        // Comes after the notification loop, so the service stays marked active while syncs are
        // watched.
        RemoteService.setActive(service, false);
        return null;
    }

    @Override
    protected Void doInBackground(Context... contexts) {
        return this.loadData(contexts);
    }

    protected void finishService(Void result){
        try {
            if (AppGlobals.serviceType != 4)
                service.stopSelf();
        }
        catch (Exception e) {}
    }

    public void startThread() {
        // prepare WebViews before starting the sync thread
        GeneralFunctions.destroyOldSyncs(0);
        // Creates both WebViews for each slot from 1 to maxWebSync − 1 only where one is missing;
        // slot 0 is untouched.
        for (int i = 1; i < AppGlobals.maxWebSync; i++) {
            if (WebViewCache.viewsA[i] == null) {
                WebViewCache.viewsA[i] = new WebView(service.getApplicationContext());
            }
            if (WebViewCache.viewsB[i] == null) {
                WebViewCache.viewsB[i] = new WebView(service.getApplicationContext());
            }
        }

        int serviceParsing = AppGlobals.serviceParsing;
        // A setting of 0 becomes 2 on API 19 and above; for example, 0 on API 21 picks the fast
        // runnable, while 0 on API 18 or a setting of 1 picks the normal one.
        if ((serviceParsing == 0) && (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT))
            serviceParsing = 2;

        if (serviceParsing == 2)
            thread = new Thread(fastRunnable);
        else
            thread = new Thread(normalRunnable);
        thread.setPriority(Thread.MAX_PRIORITY);
        thread.start();
        // Published in AppGlobals.syncThread so code outside this task can reach the running sync
        // thread.
        AppGlobals.syncThread = thread;
    }

    @Override
    protected void onPostExecute(Void result) {
        finishService(result);
    }

    static void setRunning(WidgetUpdateTask updateTask, boolean bRunning) { updateTask.running = bRunning; }

    private Context context;
    private android.os.Handler handler;

    /** The broadcast API's widget update (HandWalletReceiverAPI), run on a thread of its own. */
    public WidgetUpdateTask(HandWalletReceiverAPI receiver, android.os.Handler handler, Context context, WidgetRequest request) {
        this.service = null;
        this.handler = handler;
        // The application context is preferred, with the given context used when it is null.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.request = request;
    }

    /** The cloud download the request names (if any), then the widgets are told their data is current. */
    @Override
    public void run() {
        // Downloads only when downloadEnd is above 0; otherwise resultCode stays -99 for the
        // broadcast.
        if (request.downloadEnd > 0) {
            try {
                resultCode = CloudSync.autoDownloadIfNeeded(context, false, request.downloadStart, request.downloadEnd, "");
            } catch (Throwable e) {
                GeneralFunctions.logError2("WidgetUpdateTask.run", e.toString());
            }
        }
        GeneralFunctions.broadcastToAppWidgets(context, request.widgetType, request.widgetIds, request.widgetOptions, resultCode, false, true);
    }
}
