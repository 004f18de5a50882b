package lorsalor.handwallet;

import android.webkit.WebView;

import unnamed.AppGlobals;
import unnamed.WebViewCache;

/** Posted to the main thread by BackgroundCheckThread when accounts are due: syncs them without a screen. */
class PollResultTask implements Runnable {
    final BackgroundCheckThread thread;

    PollResultTask(BackgroundCheckThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        // Ended syncs free their slots; slots 1 and up get their web views once, as WidgetUpdateTask.startThread does.
        GeneralFunctions.destroyOldSyncs(1);
        for (int i = 1; i < AppGlobals.maxWebSync; i++) {
            if (WebViewCache.viewsA[i] == null)
                WebViewCache.viewsA[i] = new WebView(thread.context);
            if (WebViewCache.viewsB[i] == null)
                WebViewCache.viewsB[i] = new WebView(thread.context);
        }
        // fromWhere 10 and up: no screen
        AppGlobals.syncTask.syncAllAccountsInBackground(thread.context, 0, 0, 10);
    }
}
