package lorsalor.handwallet;

import android.view.animation.Animation;

/**
 * When the list that slides out has gone, focus moves to the tips layout, as after the
 * in-animation.
 */
class TipsOutAnimationListener implements Animation.AnimationListener {
    final TipsActivity activity;

    TipsOutAnimationListener(TipsActivity activity) {
        this.activity = activity;
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        TipsActivity.runFocusTipsLayout(activity);
    }

    public void onAnimationRepeat(Animation animation) {
    }
}
