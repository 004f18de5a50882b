/*
 * Draws its text rotated a quarter turn counter-clockwise, reading bottom to top, by swapping the
 * width and height that TextView measures and rotating the canvas before drawing. onMeasure stores
 * the unrotated size that onDraw later relies on.
 */
package lorsalor.handwallet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

// This class is used to display vertical text in an Android TextView
public class VerticalTextView extends TextView {
    /**
     * Width and height as TextView measured them, before the swap; they stay 0 until the first
     * measure pass.
     */
    private int measuredHeight;
    private int measuredWidth;
    private final Rect textBounds = new Rect();
    public VerticalTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }
    public VerticalTextView(final Context context, final AttributeSet attrs,
                            final int defStyle) {
        super(context, attrs, defStyle);
    }
    private String getTextString() {
        return super.getText().toString();
    }
    @Override
    protected void onDraw(final Canvas canvas) {
        try {
            canvas.save();
            // Moving the origin and then rotating by -90 degrees makes the text run upward along
            // the view's height.
            canvas.translate(measuredHeight, measuredWidth);
            canvas.rotate(-90);
            final Paint paint = getPaint();
            paint.setColor(getTextColors().getDefaultColor());
            final String text = getTextString();
            // The glyph height from these bounds sets the baseline offset; e.g. bounds 20 high
            // with a measuredHeight of 40 give a y of -10.
            paint.getTextBounds(text, 0, text.length(), textBounds);
            // we need to shift it a bit to correct positioning
            canvas.drawText(text, getCompoundPaddingLeft(),
                    (textBounds.height() - measuredHeight) / 2, paint);
            canvas.restore();
        } catch (Throwable ignored) {

        }
    }
    @Override
    protected void onMeasure(final int widthMeasureSpec,
                             final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuredWidth = getMeasuredWidth();
        measuredHeight = getMeasuredHeight();
        // Reports the size swapped, so a view TextView measured as 200 by 40 takes 40 by 200 on
        // screen.
        setMeasuredDimension(measuredHeight, measuredWidth);
    }
}
