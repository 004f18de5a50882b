/*
 * Builds a dialog with two buttons in a vertical layout. Each button gives its click to its own
 * listener, which is passed this dialog. Cancelling the dialog finishes the owning ShareSocial
 * activity.
 */
package lorsalor.handwallet;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * The share choices: Facebook, or the other apps that share text. Closing it leaves sharing.
 */
class ShareDialog extends Dialog {
    final ShareSocial activity;

    ShareDialog(ShareSocial activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.slogan7_become_part_of_a_large_family);
        LinearLayout choices = new LinearLayout(getContext());
        choices.setOrientation(LinearLayout.VERTICAL);
        Button facebook = new Button(getContext());
        facebook.setId(R.id.share_facebook);
        facebook.setText("Facebook");
        // The listeners get the dialog itself, and the dialog holds the activity in its activity
        // field.
        facebook.setOnClickListener(new FacebookShareClickListener(this));
        choices.addView(facebook);
        Button other = new Button(getContext());
        other.setId(R.id.share_other);
        other.setText("More");
        other.setOnClickListener(new ShareSocialClickListener(this));
        choices.addView(other);
        setContentView(choices);
        // Without this line, cancelling the dialog, for example with the back key, would leave the
        // activity open and showing nothing.
        setOnCancelListener(dialog -> activity.finish());
    }
}
