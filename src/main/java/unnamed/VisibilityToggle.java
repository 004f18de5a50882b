package unnamed;

import android.view.ViewGroup;

/**
 * Shows or hides the given action bar area.
 *
 */
interface VisibilityToggle {
	/**
	 * Pass true to show the area and false to hide it.
	 */
	void applyVisibility(final ViewGroup actionBar, final boolean show); 
}
