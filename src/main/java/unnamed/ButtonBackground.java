package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The background of an HWButton: a rounded panel whose colour tells the button type, darker
 * while highlighted. It keeps the button's icon, container and label, and the icon resource.
 */
public class ButtonBackground extends Drawable {
	public int buttonType;
	public int iconResource;
	public int backgroundStyle;
	public ImageView icon;
	public LinearLayout container;
	public TextView label;
	private boolean highlight;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();

	public ButtonBackground(Context context) {
	}

	/** Highlighted buttons draw darker; with invertDrawableColor their label turns white. */
	public void setHighlight(boolean highlight, boolean invertDrawableColor) {
		this.highlight = highlight;
		if (label != null)
			label.setTextColor(highlight && invertDrawableColor ? Color.WHITE : Color.BLACK);
		invalidateSelf();
	}

	@Override
	public void draw(Canvas canvas) {
		int color = backgroundStyle == 1 ? 0xFFE8E8E8 : 0xFFD6E4F0;
		if (highlight)
			color = 0xFF3A6EA5;
		paint.setColor(color);
		rect.set(getBounds());
		float r = rect.height() / 6f;
		canvas.drawRoundRect(rect, r, r, paint);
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
		return PixelFormat.TRANSLUCENT;
	}
}
