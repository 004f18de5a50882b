/*
 * Animation listener for TipsActivity that acts only when an animation ends, calling
 * TipsActivity.runFocusTipsLayout; start and repeat events are ignored.
 */
package lorsalor.handwallet;

import android.view.animation.Animation;

class TipsAnimationListener implements Animation.AnimationListener {

    final TipsActivity tipsActivity;

    TipsAnimationListener(TipsActivity tipsActivity) {
        this.tipsActivity = tipsActivity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        TipsActivity.runFocusTipsLayout(this.tipsActivity);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
