package lorsalor.handwallet;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Recommending the app to friends: the share dialog offers Facebook (its app when installed,
 * else its web page) and any other app that shares text. The text is the app's slogan with the
 * link to its store page.
 */
public class ShareSocial extends Activity {
    /** Targets: the sharing apps' chooser, and Facebook's web share page. */
    static int selectedTarget = 0;
    static final int facebookTarget = 1;

    private ShareDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GeneralFunctions.initGlobalsIfNeeded("ShareSocial.onCreate", this, getBaseContext());
        dialog = new ShareDialog(this);
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
        super.onDestroy();
    }

    private String link() {
        return "https://play.google.com/store/apps/details?id=" + getPackageName();
    }

    private Intent textIntent() {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, getString(R.string.slogan7a_join_xxx_users_and_fulfil_your_financial_potential) + " " + link());
        return send;
    }

    /** Shares through the app of package packageName. */
    void shareWithApp(String packageName) {
        startActivity(textIntent().setPackage(packageName));
        finish();
    }

    void shareTo(int target) {
        if (target == facebookTarget)
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/sharer/sharer.php?u=" + Uri.encode(link()))));
        else
            startActivity(Intent.createChooser(textIntent(), getString(R.string.slogan7_become_part_of_a_large_family)));
        finish();
    }
}
