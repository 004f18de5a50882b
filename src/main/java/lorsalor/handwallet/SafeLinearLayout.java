package lorsalor.handwallet;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.LinearLayout;

/**
 * A row of cells in the Analyst's grid (rowType 3 the titles, 4 a period). A failure while drawing
 * its cells is logged and leaves the row blank rather than stopping the list.
 */
public class SafeLinearLayout extends LinearLayout {
	public int rowType;

	public SafeLinearLayout(Context context) {
		super(context);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		try {
			super.dispatchDraw(canvas);
		} catch (Throwable t) {
			GeneralFunctions.logError2("SafeLinearLayout.dispatchDraw", t.toString());
		}
	}
}
