/*
 * A HWButton whose three constructors each inflate R.layout.hw_button_menu through inflateLayout,
 * passing 19 as the second argument, once the base constructor has finished.
 */
package lorsalor.handwallet;

import android.content.Context;
import android.util.AttributeSet;

public class HWButtonMenu extends HWButton {

    public HWButtonMenu(Context context) {
        super(context);
        initLayout();
    }

    public HWButtonMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    public HWButtonMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLayout();
    }
    
    private void initLayout() {
        inflateLayout((R.layout.hw_button_menu), 19); 
    }
}
