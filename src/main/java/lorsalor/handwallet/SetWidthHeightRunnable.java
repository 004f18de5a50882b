/*
 * Runnable that resizes the sync screen's WebView to the width and height given at construction.
 * It reads the view's current layout params, writes both sizes, and sets them back so the layout
 * is redone. Missing params and any exception are logged instead.
 */
package lorsalor.handwallet;

import android.view.ViewGroup;

class SetWidthHeightRunnable implements Runnable {
  private final SyncWeb$ProgramJavaScriptInterface self;
  private final int width;
  private final int height;

  SetWidthHeightRunnable(SyncWeb$ProgramJavaScriptInterface self, int width, int height) {
    this.self = self;
    this.width = width;
    this.height = height;
  }

  /**
   * It changes view layout, so it has to run on the UI thread.
   */
  @Override
  public void run() {
    try {
      // The SyncWeb instance is reached through the interface's outer reference this$0.
      ViewGroup.LayoutParams lp = SyncWeb.webViewOf(self.this$0).getLayoutParams();
      if (lp == null) {
        self.this$0.logError("SyncWeb.setWidthHeight.runOnUiThread", "lp is null");
      } else {
        lp.width = width;
        lp.height = height;
        SyncWeb.webViewOf(self.this$0).setLayoutParams(lp);
        self.this$0.logInfo("SyncWeb.setWidthHeight.runOnUiThread",
            "change fiSyncWebView width height");
      }
    } catch (Throwable t) {
      self.this$0.logError("SyncWeb.setWidthHeight.runOnUiThread",
          "width=1024, height=768, e=" + t.toString());
    }
  }
}
