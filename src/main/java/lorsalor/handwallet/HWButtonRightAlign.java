/*
 * A HWButton that inflates R.layout.hw_button_align_right through inflateLayout with 15, matching
 * HWButtonLeftAlign apart from the layout. Each of its three constructors does this after super.
 */
package lorsalor.handwallet;

import android.content.Context;
import android.util.AttributeSet;

public class HWButtonRightAlign extends HWButton {

    public HWButtonRightAlign(Context context) {
        super(context);
        initLayout();
    }

    public HWButtonRightAlign(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    public HWButtonRightAlign(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLayout();
    }
    
    private void initLayout() {
        inflateLayout((R.layout.hw_button_align_right), 15);
    }
}
