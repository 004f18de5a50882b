/*
 * Links a seek bar to the ColorPicker's alpha. Each progress change stores the progress as the
 * picker's alpha, then repaints the new-color preview with the picker's current color at that
 * alpha. Touch start and stop do nothing.
 */
package lorsalor.handwallet;

import android.widget.SeekBar;

class ColorSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    private final ColorPicker activity;

    ColorSeekBarListener(ColorPicker colorPicker) {
        this.activity = colorPicker;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Stored on the picker before the preview is painted, so the picker keeps the alpha last
        // chosen on the bar.
        this.activity.alpha = progress;
        int progress2 = this.activity.alpha;
        progress2 = GeneralFunctions.withAlpha(ColorPicker.getColor(this.activity), progress2) ;
        this.activity.newColorView.setBackgroundColor(progress2);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
