package unnamed;

import android.view.View;

/** Scrolls a view to a horizontal offset, keeping its vertical one. */
public class ScrollCompat {
	public static void setScrollX(View view, int x) {
		view.setScrollX(x);
	}
}
