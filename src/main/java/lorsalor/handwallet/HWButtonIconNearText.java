/*
 * A HWButton that, after the base constructor, inflates an icon-near-text layout through
 * inflateLayout, passing 18 as the second argument.
 */
package lorsalor.handwallet;

import android.content.Context;
import android.util.AttributeSet;

public class HWButtonIconNearText extends HWButton {

    public HWButtonIconNearText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    public HWButtonIconNearText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLayout(context);
    }       
    
    /**
     * The layout follows the context's direction: the _rtl variant when GeneralFunctions.isRtl is
     * true, otherwise the plain left-to-right one.
     */
    private void initLayout(Context context) {
        int resId=R.layout.hw_button_icon_near_text_ll;
        
        if(GeneralFunctions.isRtl(context))
            resId=R.layout.hw_button_icon_near_text_ll_rtl;
        
        inflateLayout((resId), 18);
    }
}
