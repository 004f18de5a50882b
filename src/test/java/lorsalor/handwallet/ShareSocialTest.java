/*
 * Checks the Facebook choice of the share dialog. Each share builds a fresh ShareSocial activity,
 * clicks the Facebook button in the dialog that its setup shows, and reads the intent the activity
 * started before finishing. With no Facebook Lite package installed, the share goes to the web
 * sharer link. After that package is installed in the shadow package manager, the next share is a
 * send intent aimed at it.
 */
package lorsalor.handwallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ShareSocialTest {

    private static Intent shareOnFacebook() {
        ShareSocial share = Robolectric.buildActivity(ShareSocial.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.share_facebook).performClick();
        assertTrue(share.isFinishing());
        return shadowOf(share).getNextStartedActivity();
    }

    @Test
    public void facebookSharesThroughItsAppWhenInstalledElseItsWebPage() {
        Intent web = shareOnFacebook();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertTrue(web.getDataString(), web.getDataString().startsWith("https://www.facebook.com/sharer/sharer.php?u="));

        PackageInfo lite = new PackageInfo();
        lite.packageName = "com.facebook.lite";
        lite.versionCode = 3;
        // Installed before the second share, which builds a new activity and so sees the package.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(lite);
        Intent app = shareOnFacebook();
        assertEquals(Intent.ACTION_SEND, app.getAction());
        assertEquals("com.facebook.lite", app.getPackage());
        assertTrue(app.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=lorsalor.handwallet"));
    }
}
