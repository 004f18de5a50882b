/*
 * A Gallery that tilts each child around its vertical axis and shifts it in depth by how far the
 * child's centre lies from centerX. getChildStaticTransformation computes an angle per child, and
 * transformImage turns that angle into the child's matrix through a Camera. centerX is set only in
 * onSizeChanged.
 */
package lorsalor.handwallet;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;
import android.widget.ImageView;

public class CoverFlow extends Gallery {

	private Camera camera = new Camera();
	/**
	 * The largest tilt in degrees. It is also the angle limit below which the extra depth is
	 * applied.
	 */
	private int maxDistance = 60;
	private int baseDepth = -120;
	
	
	private int centerX;

	public CoverFlow(Context context) {
		super(context);

		this.setStaticTransformationsEnabled(true);
	}

	public CoverFlow(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.setStaticTransformationsEnabled(true);
	}

	public CoverFlow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		this.setStaticTransformationsEnabled(true);
	}
	
	private int computeCenterX() {
		return (this.getWidth() - this.getPaddingLeft() - this.getPaddingRight()) / 2
				+ this.getPaddingLeft();
	}

	private static int getViewCenter(View view) {
		return view.getLeft() + view.getWidth() / 2;
	}

	private void transformImage(ImageView child, Transformation t,
			int rotationAngle)  {
		
		Matrix i;
		int height;
		int width;
		
		try {
			camera.save();
			i = t.getMatrix();
			
			height = child.getLayoutParams().height;
			width = child.getLayoutParams().width;
			
			int rotationAngleAbsoluteValue = Math.abs(rotationAngle);
			
			// Translations add up. After the +100, an angle of 30 adds -120 + 45 = -75 for a net
			// +25, and angle 0 nets -20. At 60 only the +100 remains.
			camera.translate(0.0f, 0.0f, 100.0f);

			if (rotationAngleAbsoluteValue < maxDistance) 
				camera.translate(0.0f, 0.0f,  (float)(baseDepth + rotationAngleAbsoluteValue * 1.5));
		}
		catch(Throwable thr) {
			GeneralFunctions.logError("transformImageBitmap",thr.toString());
			return;
		}
		
		try {
			camera.rotateY(rotationAngle);
			
		
		camera.getMatrix(i);

		// The pre- and post-translations by half the layout size make the rotation pivot on the
		// child's centre.
		i.preTranslate(-(width / 2), -(height / 2));
		
		i.postTranslate((width / 2), (height / 2));
		
		
		camera.restore();
		}
		catch(Throwable thr) {
			GeneralFunctions.logError("transformImageBitmap",thr.toString());
			return;
		}
		
	}
	
	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t) {
		final int childCenter = getViewCenter(child);
		final int childWidth = child.getWidth();
		int rotationAngle = 0;
		t.clear();
		t.setTransformationType(Transformation.TYPE_MATRIX);

		if (childCenter == centerX)
			transformImage((ImageView) child, t, 0);
		else {
			// Offset in child widths times maxDistance: a child half a width left of centre gets
			// (w/2)/w*60 = 30, and the result is clamped to ±60. Children must be ImageViews, or
			// the cast fails.
			rotationAngle = (int) (((float) (centerX - childCenter) / childWidth) * maxDistance);
			if (Math.abs(rotationAngle) > maxDistance)
				rotationAngle = (rotationAngle < 0) ? -maxDistance : maxDistance;
			
			transformImage((ImageView) child, t, rotationAngle);
		}
		
		return true;
		
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		centerX = computeCenterX();
		super.onSizeChanged(w, h, oldw, oldh);
	}
	
}
