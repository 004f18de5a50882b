/*
 * A preference row that shows a square color swatch in its widget frame and lets its text wrap
 * across lines. onBindView records the screen density and the bound view, restyles every TextView,
 * and then calls updatePreview. updatePreview rebuilds the widget frame with one ImageView that
 * carries the bitmap from createSwatchBitmap. Callers set swatchColor and call updatePreview or
 * refresh to repaint it, and nothing is drawn until the row has been bound.
 */
package lorsalor.handwallet;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.preference.Preference;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ColorSwatchPreference extends Preference {

  private View mPreviewView;
  /**
   * Screen density scale, 0 until onBindView runs. Every pixel size in this class is a multiple of
   * it.
   */
  private float mDensity = 0;
  /**
   * ARGB color painted inside the gray border. It is read each time the swatch bitmap is built.
   */
  public int swatchColor = 0;
  private Context context;

  public ColorSwatchPreference(Context context) {
    super(context);
    this.context = context;
  }

  /**
   * Returns a square swatch bitmap of the current color with a gray border.
   */
  private Bitmap createSwatchBitmap() {
    // Create a bitmap for the preference.
    final int size = (int) (31 * mDensity); // this is a square
    // At density 2.0 the side is 62 px. A density of 0 gives size 0, which Bitmap.createBitmap
    // rejects with an exception; updatePreview catches it.
    Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
    int width = bitmap.getWidth();
    int height = bitmap.getHeight();

    // Draw it.
    final int outerColor = Color.GRAY;
    for (int x = 0; x < width; x++) {
      // Only the triangle where y >= x is walked, and each pixel is copied to its transpose. This
      // works because the bitmap is square and the border test treats x and y the same way.
      for (int y = x; y < height; y++) {
        // Outer rectangle is in a gray color
        final int color = (x <= 1 || y <= 1 || x >= (width - 2) || y >= (height - 2)) ? outerColor
            : swatchColor;

        // For a 62 px side, rows and columns 0, 1, 60 and 61 are gray, so the border is two pixels
        // wide.
        bitmap.setPixel(x, y, color);
        if (x != y) {
          bitmap.setPixel(y, x, color); // Mirror
        }
      }
    }

    return bitmap;
  }


  /**
   * Walks the view tree depth first and applies the app text style to every TextView leaf. It also
   * turns off single-line mode and ellipsizing, so long titles and summaries wrap instead of being
   * cut.
   */
  protected void styleViews(View view) {
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      int count = group.getChildCount();

      for (int i = 0; i < count; ++i) {
        View child = group.getChildAt(i);
        styleViews(child);
      }
    } else if (view instanceof TextView) {
      TextView textView = (TextView) view;
      GeneralFunctions.applyTextStyle(textView);
      textView.setSingleLine(false);
      textView.setEllipsize(null);
    }
  }


  /**
   * Repaints the swatch by delegating to updatePreview.
   */
  public void refresh() {
    updatePreview();
  }

  public void updatePreview() {
    // mPreviewView is set only in onBindView, so calls made before the row is bound are ignored.
    if (mPreviewView != null) {
      ImageView image = new ImageView(getContext());
      LinearLayout widgetFrame = null;
      try {
        // If the widget frame is missing or is not a LinearLayout, the update ends without
        // drawing.
        widgetFrame = (LinearLayout) mPreviewView.findViewById(android.R.id.widget_frame);
      } catch (Throwable t) {
        GeneralFunctions.logError2("MultiLinesColorPreference.setPreviewColor", t.toString());
      }

      if (widgetFrame == null) {
        return;
      }
      widgetFrame.setVisibility(View.VISIBLE);
      int padding = (int) (8 * mDensity);
      widgetFrame.setPadding(widgetFrame.getPaddingLeft(), widgetFrame.getPaddingTop(), padding,
          widgetFrame.getPaddingBottom());

      // Remove already existing views.
      int childCount = widgetFrame.getChildCount();
      // Clearing the frame first keeps repeated updates from stacking several swatches side by
      // side.
      if (childCount > 0) {
        widgetFrame.removeViews(0, childCount);
      }
      widgetFrame.addView(image);

      widgetFrame.setMinimumWidth(0);

      // Bind the new bitmap.
      try {
        // The frame drawable is scaled by density like the bitmap, for example 5 becomes 10 px at
        // density 2.
        Drawable d = new unnamed.SwatchFrameDrawable(
            (int) (5 * mDensity));

        image.setBackgroundDrawable(d);
        image.setImageBitmap(createSwatchBitmap());
      } catch (Throwable t) {
        GeneralFunctions.logError2("MultiLinesColorPreference.setPreviewColor", "mDensity=" + mDensity + ", e=" + t.toString());
      }
    }
  }

  @Override
  protected void onBindView(View view) {
    try {
      super.onBindView(view);

      styleViews(view);

      // We need the view and density to create preview swatches.
      mDensity = getContext().getResources().getDisplayMetrics().density;
      // Density is stored before the view. That way updatePreview, which checks only the view,
      // never builds a bitmap with density 0 on this path.
      mPreviewView = view;

      updatePreview();
    } catch (Throwable t) {
      GeneralFunctions.logError2("MultiLinesColorPreference.onBindView", t.toString());
    }
    try {
      // Runs in its own try block, so right-to-left alignment is still attempted if binding above
      // failed. Its own failures are ignored.
      GeneralFunctions.applyTextAlignment(view, GeneralFunctions.isRtlLanguage(context));
    } catch (Throwable ignore) {
    }
  }
}
