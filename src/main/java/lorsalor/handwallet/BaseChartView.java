/*
 * Abstract View that holds the size, margins, mode and a data-changed flag, which chart subclasses
 * set through configure, setMode and setData and read when computing and drawing.
 */
package lorsalor.handwallet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Base chart
 * 
 * 
 */
public abstract class BaseChartView extends View {
	
	
	/**
     * view parameters
     */
	int width;
	int height;
	/**
     * view margins
     */
	int marginTop;
	int marginRight;
	int marginBottom;
	int marginLeft;
	int mode;
	
	int dataChanged=0;
	
    public BaseChartView(Context context) 
    {
        super(context);
    }

    public BaseChartView(Context context, AttributeSet attrs) 
    {
        super(context, attrs);
    }
}
