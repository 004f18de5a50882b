/*
 * A HWButton whose three constructors each inflate R.layout.hw_button through inflateLayout with
 * 15 as the second argument, once the base constructor has run.
 */
package lorsalor.handwallet;

import android.content.Context;
import android.util.AttributeSet;

public class HWButtonCenter extends HWButton {

    public HWButtonCenter(Context context) {
        super(context);
        initLayout();
    }

    public HWButtonCenter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    public HWButtonCenter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLayout();
    }
    
    private void initLayout() {
        inflateLayout((R.layout.hw_button), 15);
    }
}
