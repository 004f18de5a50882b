/*
 * Custom view that sizes itself from dotCount and draws that many equal cells, each with a centred
 * circle, using one of two paints.
 */
package lorsalor.handwallet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The splash pages' indicator: dotCount dots in a row, the one at activeDotIndex filled.
 */
public class DottedProgressBar extends View {
	public int dotCount;
	public int activeDotIndex;
	private final Paint active = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint inactive = new Paint(Paint.ANTI_ALIAS_FLAG);

	public DottedProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		active.setColor(0xFF3A6EA5);
		inactive.setColor(0xFFB0B0B0);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Each dot takes a cell 2 × 8dp wide and 16dp high. For example, 4 dots ask for 64dp by
		// 16dp, and the spec may override both. Math.max keeps the width above zero when there are
		// no dots.
		int size = HWButton.dpToPx(getContext(), 8);
		setMeasuredDimension(resolveSize(Math.max(dotCount, 1) * size * 2, widthMeasureSpec), resolveSize(size * 2, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (dotCount <= 0)
			return;
		// The radius is a quarter of the smaller of the cell width and the height. For example,
		// width 64px, 4 dots and height 16px give step 16 and r 4. An activeDotIndex out of range
		// leaves every dot inactive.
		float step = getWidth() / (float) dotCount;
		float r = Math.min(step, getHeight()) / 4f;
		for (int i = 0; i < dotCount; i++)
			canvas.drawCircle(step * i + step / 2f, getHeight() / 2f, r, i == activeDotIndex ? active : inactive);
	}
}
