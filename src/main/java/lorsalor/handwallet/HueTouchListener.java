/*
 * Turns vertical touches on the ColorPicker hue strip into a hue, then updates the saturation
 * view, the hue cursor and the new-color preview.
 */
package lorsalor.handwallet;

import android.view.MotionEvent;
import android.view.View;

class HueTouchListener implements View.OnTouchListener {
	final ColorPicker host;
	
	HueTouchListener(ColorPicker host) {
		this.host = host;
	}
	
	public boolean onTouch(View v, MotionEvent event) {
		// Other actions, such as cancel, are not consumed.
		if ((event.getAction() != MotionEvent.ACTION_MOVE && event.getAction() != MotionEvent.ACTION_DOWN && event.getAction() != MotionEvent.ACTION_UP)) 
			return false;
		float y = event.getY();
		if (y < 0)
			y = 0;
		if (y > host.hueView.getMeasuredHeight()) {
			// Touches below the strip are clamped to just under its height, so the bottom edge
			// gives a hue slightly above 0.
			y = host.hueView.getMeasuredHeight() - 0.001f;
		}
		// The top of the strip maps to 360 and the bottom to near 0; for example, with height 200,
		// y=50 gives 360 - 1.8*50 = 270.
		float hue = 360f - 360f / host.hueView.getMeasuredHeight() * y;
		// 360 wraps to 0, so the top edge yields hue 0.
		if (hue == 360)
			hue = 0;
		ColorPicker.setHue(host, hue);
		host.satValView.setHue(ColorPicker.getHue(host));
		host.moveHueCursor();
		// The preview color carries the host's alpha value.
		int color = GeneralFunctions.withAlpha(ColorPicker.getColor(host), host.alpha);				
		host.newColorView.setBackgroundColor(color);
		return true;
	}
}
