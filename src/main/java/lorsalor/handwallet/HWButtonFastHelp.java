/*
 * A HWButton that, after the base constructor, inflates a fast-help layout through inflateLayout
 * with 20 as the second argument.
 */
package lorsalor.handwallet;

import android.content.Context;
import android.util.AttributeSet;

public class HWButtonFastHelp extends HWButton{

	public HWButtonFastHelp(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    public HWButtonFastHelp(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLayout(context);
    }       
    
    /**
     * The _rtl layout variant is used when GeneralFunctions.isRtl reports right-to-left for this
     * context, otherwise the plain one.
     */
    private void initLayout(Context context) {
        int resId=R.layout.hw_button_fasthelp;
        
        if(GeneralFunctions.isRtl(context))
            resId=R.layout.hw_button_fasthelp_rtl;
        
        inflateLayout((resId), 20);
    }
}
