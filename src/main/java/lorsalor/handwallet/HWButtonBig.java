/*
 * A HWButton that, after the base constructor, inflates R.layout.hw_button_big through the
 * inherited inflateLayout, passing 17 as the second argument.
 */
package lorsalor.handwallet;

import android.content.Context;
import android.util.AttributeSet;

public class HWButtonBig extends HWButton {

    public HWButtonBig(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    public HWButtonBig(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLayout();
    }
    
    private void initLayout() {
        inflateLayout((R.layout.hw_button_big), 17);
    }
}
