/*
 * Animation that moves a ProgressBar linearly from one value to another as it runs, instead of
 * transforming the view.
 */
package unnamed;

import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ProgressBar;

public class ProgressAnimation extends Animation {
    private ProgressBar progressBar;
    private float from;
    private float  to;

    public ProgressAnimation(ProgressBar progressBar, float from, float to) {
        super();
        this.progressBar = progressBar;
        this.from = from;
        this.to = to;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        float value = from + (to - from) * interpolatedTime;
        // Example: from 20 to 80 at interpolatedTime 0.5 gives 50; the int cast truncates, so 49.9
        // shows as 49.
        progressBar.setProgress((int) value);
    }
}
