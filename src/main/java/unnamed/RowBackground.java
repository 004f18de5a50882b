package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * The background of a list row: plain rows take the style's background colour (or the colour given),
 * tinted rows the colour given; every row ends in a divider line.
 */
public class RowBackground extends Drawable {
	public static final int STYLE_PLAIN = 0;
	public static final int STYLE_TINTED = 1;
	public static int defaultStyle = STYLE_PLAIN;

	private final Paint fill = new Paint();
	private final Paint divider = new Paint();
	private final float dividerHeight;

	public RowBackground(Context context, int style, int color) {
		fill.setColor(style == STYLE_TINTED || color != 0 ? color : AppGlobals.backgroundColor);
		divider.setColor(AppGlobals.listDividerColor);
		dividerHeight = Math.max(1f, context.getResources().getDisplayMetrics().density);
	}

	@Override
	public void draw(Canvas canvas) {
		Rect r = getBounds();
		canvas.drawRect(r, fill);
		canvas.drawRect(r.left, r.bottom - dividerHeight, r.right, r.bottom, divider);
	}

	@Override
	public void setAlpha(int alpha) {
		fill.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		fill.setColorFilter(colorFilter);
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
}
