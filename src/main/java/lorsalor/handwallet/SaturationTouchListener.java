/*
 * Maps touches on the ColorPicker saturation/brightness square to both values: horizontal position
 * sets saturation and vertical position sets brightness. The cursor and the new-color preview are
 * then updated.
 */
package lorsalor.handwallet;

import android.view.MotionEvent;
import android.view.View;

class SaturationTouchListener implements android.view.View.OnTouchListener {
	final ColorPicker host;
	
	SaturationTouchListener(ColorPicker host) {
		this.host = host;
	}
	
	public boolean onTouch(View v, MotionEvent event) {
		if ((event.getAction() != MotionEvent.ACTION_MOVE && event.getAction() != MotionEvent.ACTION_DOWN && event.getAction() != MotionEvent.ACTION_UP)) 
			return false;
		
		float x = event.getX();
		float y = event.getY();
		
		// Clamped to the view bounds, so both values stay between 0 and 1.
		if (x < 0) x = 0;
		if (x > host.satValView.getMeasuredWidth()) x = host.satValView.getMeasuredWidth();
		if (y < 0) y = 0;
		if (y > host.satValView.getMeasuredHeight()) y = host.satValView.getMeasuredHeight();
		
		// For example, width 200 and x=50 give saturation 0.25; height 200 and y=50 give
		// brightness 0.75, so the top is brightest.
		ColorPicker.setSaturation(host, 1 / (float)host.satValView.getMeasuredWidth()*x);
		ColorPicker.setBrightness(host, 1 - 1 / (float)host.satValView.getMeasuredHeight()*y);
		
		host.moveSatValCursor();
		
		host.newColorView.setBackgroundColor(ColorPicker.getColor(host));
		return true;
	}
	
	
}
