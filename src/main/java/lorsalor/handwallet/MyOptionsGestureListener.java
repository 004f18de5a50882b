/*
 * Opens the MyOptionsActivity context menu for the touched view at the long-press position,
 * truncating the float coordinates to whole pixels.
 */
package lorsalor.handwallet;

import android.view.GestureDetector;
import android.view.MotionEvent;

class MyOptionsGestureListener extends GestureDetector.SimpleOnGestureListener {
	final MyOptionsActivity host;
	
	MyOptionsGestureListener(MyOptionsActivity host) {
		this.host = host;
	}
	
	public void onLongPress(MotionEvent me) {
		MyOptionsActivity.showContextMenuAt(host, MyOptionsActivity.getTouchedView(host), (int) me.getX(), (int) me.getY());
	}
	
}
