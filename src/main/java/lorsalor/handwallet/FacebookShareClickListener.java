/*
 * When a share button is clicked, shares through an installed Facebook app. The full app is tried
 * first, then the lite app, each counting as installed when its package version is above zero.
 * With neither installed, it falls back to ShareSocial.facebookTarget.
 */
package lorsalor.handwallet;

import android.view.View;

class FacebookShareClickListener implements View.OnClickListener {
    final ShareDialog owner;
    FacebookShareClickListener(ShareDialog owner) {this.owner = owner;}
    public void onClick(View v) {
        if (GeneralFunctions.getPackageVersion(owner.activity, "com.facebook.katana") > 0)
            owner.activity.shareWithApp("com.facebook.katana");
        else if (GeneralFunctions.getPackageVersion(owner.activity, "com.facebook.lite") > 0)
            owner.activity.shareWithApp("com.facebook.lite");
        else
            owner.activity.shareTo(ShareSocial.facebookTarget);
    }
}
