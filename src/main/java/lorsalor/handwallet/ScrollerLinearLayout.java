package lorsalor.handwallet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The home screen's frame: its first child is the side menu, its second the page. The menu is
 * hidden (state 0) until opened (state 1); Back on a page closes an open menu first.
 */
public class ScrollerLinearLayout extends LinearLayout {
    private int menuState = 0;

    public ScrollerLinearLayout(Context context) {
        super(context);
    }

    public ScrollerLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getMenuState() {
        return menuState;
    }

    public void openMenu() {
        setMenuVisible(true);
    }

    public void closeMenu() {
        setMenuVisible(false);
    }

    public void toggleMenu() {
        setMenuVisible(menuState == 0);
    }

    private void setMenuVisible(boolean visible) {
        if (getChildCount() > 0)
            getChildAt(0).setVisibility(visible ? View.VISIBLE : View.GONE);
        menuState = visible ? 1 : 0;
    }
}
