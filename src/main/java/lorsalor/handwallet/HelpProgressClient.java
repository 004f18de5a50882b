package lorsalor.handwallet;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import unnamed.Strings;

class HelpProgressClient extends WebChromeClient {
    private final Help help;
    HelpProgressClient(final Help help) {
        this.help = help;
    }
    @Override
    public void onProgressChanged(WebView view, int progress) {
        // For example, progress 42 shows the label from string 387, a space, the digits passed
        // through reverseForHebrew, and "%". Any value of 100 or more shows "".
        String info = progress >= 100 ? "" : Strings.get(387) + " " + GeneralFunctions.reverseForHebrew(Integer.toString(progress)) + "%";
        GeneralFunctions.applyFontToTextView(Help.getProgressView(help));
        Help.getProgressView(help).setText(info);
    }
}
