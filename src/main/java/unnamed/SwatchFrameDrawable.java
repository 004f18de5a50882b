/*
 * Fills its whole bounds with light grey and reports border as padding on every side, so a view
 * with this as its background lays its content out inside that margin and the grey stays visible
 * only as a frame of that width.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * A light grey frame of the given width around the colour swatch of an option row.
 */
public class SwatchFrameDrawable extends Drawable {
	private final int border;
	private final Paint paint = new Paint();

	public SwatchFrameDrawable(int border) {
		this.border = border;
		paint.setColor(Color.LTGRAY);
	}

	@Override
	public void draw(Canvas canvas) {
		// The fill also covers the area under the content; the swatch drawn on top hides it,
		// leaving just the padded margin grey.
		canvas.drawRect(getBounds(), paint);
	}

	@Override
	public boolean getPadding(Rect padding) {
		padding.set(border, border, border, border);
		return true;
	}

	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		paint.setColorFilter(colorFilter);
	}

	@Override
	public int getOpacity() {
		return PixelFormat.OPAQUE;
	}
}
