/*
 * A click shares to the target currently held in the static ShareSocial.selectedTarget, through
 * the activity that owns the dialog.
 */
package lorsalor.handwallet;

import android.view.View;

class ShareSocialClickListener implements View.OnClickListener {
    final ShareDialog dialog;

    ShareSocialClickListener (ShareDialog shareDialog) {
        this.dialog = shareDialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.activity.shareTo(ShareSocial.selectedTarget);
    }
}
