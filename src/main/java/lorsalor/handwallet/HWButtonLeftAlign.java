/*
 * A HWButton that inflates R.layout.hw_button_align_left through inflateLayout with 15, the same
 * second argument HWButtonCenter and HWButtonRightAlign pass. Each of its three constructors does
 * this after super.
 */
package lorsalor.handwallet;

import android.content.Context;
import android.util.AttributeSet;

public class HWButtonLeftAlign extends HWButton {

    public HWButtonLeftAlign(Context context) {
        super(context);
        initLayout();
    }

    public HWButtonLeftAlign(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    public HWButtonLeftAlign(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLayout();
    }
    
    private void initLayout() {
        inflateLayout((R.layout.hw_button_align_left), 15);
    }
}
