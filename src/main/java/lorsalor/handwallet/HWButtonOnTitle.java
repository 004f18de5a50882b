/*
 * A HWButton that uses R.layout.hw_button, as HWButtonCenter does, but passes 21 instead of 15 as
 * inflateLayout's second argument.
 */
package lorsalor.handwallet;

import android.content.Context;
import android.util.AttributeSet;

public class HWButtonOnTitle extends HWButton {

    public HWButtonOnTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    public HWButtonOnTitle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLayout();
    }
    
    private void initLayout() {
        inflateLayout((R.layout.hw_button), 21);
    }
}
