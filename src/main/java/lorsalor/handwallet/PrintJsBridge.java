package lorsalor.handwallet;

import android.util.Base64;
import android.webkit.JavascriptInterface;

/**
 * The "AndroidPrintDialog" object of the print dialog page: the document to print comes from the
 * launch intent (its data uri, type and title), its content base64-encoded; the page's close
 * message ends the screen.
 */
class PrintJsBridge {
    final PrintDialogActivity activity;

    PrintJsBridge(PrintDialogActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public String getType() {
        return activity.launchIntent.getType();
    }

    @JavascriptInterface
    public String getTitle() {
        return activity.launchIntent.getExtras() != null ? activity.launchIntent.getExtras().getString("title") : "";
    }

    @JavascriptInterface
    public String getContent() {
        try (java.io.InputStream in = activity.getContentResolver().openInputStream(activity.launchIntent.getData());
             java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream()) {
            unnamed.ImageLoader.copyStream(in, out);
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (Throwable e) {
            GeneralFunctions.logError2("PrintDialogActivity.getContent", e.toString());
            return "";
        }
    }

    @JavascriptInterface
    public String getEncoding() {
        return "base64";
    }

    @JavascriptInterface
    public void onPostMessage(String message) {
        if (message != null && message.startsWith("cp-dialog-on-close"))
            activity.finish();
    }
}
