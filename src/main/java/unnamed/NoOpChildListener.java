/*
 * VisibilityToggle whose applyVisibility ignores both the root and the flag.
 */
package unnamed;

import android.view.ViewGroup;

class NoOpChildListener implements VisibilityToggle {

    @Override
    public void applyVisibility(ViewGroup root, boolean visible) {}

}
