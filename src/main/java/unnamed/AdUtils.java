/*
 * Decides whether an ad goes into a given LinearLayout and hands the ad work to ConnectionProbe,
 * always gated by AdManager.isAdsEnabled. addAdIfNeeded keeps a string of letters in the layout's
 * tag to record what it has already added, so repeated calls on the same layout show the ad only
 * once. addAd shows an ad only on large screens and otherwise hides the layout. destroyAds
 * releases ad resources for an activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.Display;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import lorsalor.handwallet.GeneralFunctions;

public class AdUtils {

    public static int STATE_ONE = 1;
    public static int STATE_TWO = 2;
    public static int STATE_THREE = 3;
    public static int STATE_FOUR = 4;
    public static int STATE_FIVE = 5;
    public static int STATE_SIX = 6;
    public static int STATE_SEVEN = 7;

    public static void addAdIfNeeded(Display display, Context ctx, Activity activity, LinearLayout adLayout,
                               int appState, boolean isVideoPlayer, Toast toast) {

        if (adLayout != null) {
            // Below API level 14 no ad is loaded; the layout is hidden instead, and any error from
            // hiding it is ignored.
            if (Build.VERSION.SDK_INT < 14) {
                try {
                    adLayout.setVisibility(View.GONE);
                } catch (Throwable th) {
                }
                return;
            }
            String postfix = "";
            try {
                // The tag is read as a String of marker letters; a non-String tag throws
                // ClassCastException, which is caught and leaves the marker string empty.
                Object tag = adLayout.getTag();
                if (tag != null) {
                    postfix = (String)tag;
                }
            } catch (Throwable th) {
                postfix = "";
            }
            String allPostfixes = "fs";
            boolean searching = true;
            // Walks the letters "f" then "s", but only "f" does any work. Example: with tag "" and
            // ads enabled the tag becomes "f" and the ad is shown; a later call sees "f" in the
            // tag and adds nothing.
            for (int k = 0; searching && k < 2; k++) {
                String p = allPostfixes.substring(k, k + 1);
                if (p.equals("f")) {
                    if (AdManager.isAdsEnabled() && postfix.indexOf(p) < 0) {
                        postfix = postfix + p;
                        adLayout.setTag(postfix);
                        ConnectionProbe.showAd(display, ctx, activity, adLayout, appState, isVideoPlayer, toast);
                        searching = false;
                    }
                }
            }

        } else {
            GeneralFunctions.logError2("GeneralFunctions.addAdIfNeeded", "adLayout is null");
        }
    }

    public static int addAd(Display display, Context context, Activity activity, LinearLayout linearLayout, int state) {
        return addAdOrHide(display, context, activity, linearLayout, state);
    }

    /**
     * Returns -1 for a null layout, 1 when an ad was shown and 2 when the layout was hidden,
     * either because ads are off or because the screen is not large.
     */
    private static int addAdOrHide(Display display, Context context, Activity activity, LinearLayout linearLayout,
                              int state) {
        int rc = -1;
        if (linearLayout != null) {
            rc = 2;
            if (AdManager.isAdsEnabled() && GeneralFunctions.isLargeScreen(display, context)) {
                ConnectionProbe.showAdWithoutCheck(display, context, activity, linearLayout, state);
                rc = 1;
            } else {
                linearLayout.setVisibility(View.GONE);
            }
        }
        return rc;
    }

    public static void destroyAds(Activity activity) {
        if (AdManager.isAdsEnabled()) {
            // Errors while destroying ads are swallowed so that teardown of the activity
            // continues.
            try {
                ConnectionProbe.destroy(activity);
            } catch (Throwable th) {
            }
        }
    }
}
