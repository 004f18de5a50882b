/*
 * Builds and runs a colour picker dialog. The colour is held as HSV in hsv plus a separate alpha;
 * the constructor splits the starting colour into both. The touch and seek bar listeners made in
 * buildView change them through the static setters. open builds the views, shows the AlertDialog,
 * then places the cursors. OK goes to DialogConfirmListener; the Cancel button and cancelling the
 * dialog both end in onCancel, which tells the listener.
 */
package lorsalor.handwallet;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import unnamed.ListSelectionListener;

/******************************************************************************
Function - Colour picker dialog: a saturation/brightness square, a hue bar and
           an alpha slider. The confirmed colour goes to the listener.
******************************************************************************/
public class ColorPicker implements DialogInterface.OnCancelListener, DialogInterface.OnClickListener {
    final Activity activity;
    final ListSelectionListener listener;
    /**
     * Hue 0-360, saturation 0-1, brightness 0-1, as Color.colorToHSV fills them.
     */
    final float[] hsv = new float[3];
    /**
     * Kept apart from hsv because HSVToColor always yields an opaque colour; getSelectedValue
     * joins the two again.
     */
    int alpha;
    View hueView;
    SaturationValueView satValView;
    View hueCursor;
    View satValCursor;
    /**
     * Both swatches start as the opening colour; this view is not changed again here.
     */
    View oldColorView;
    View newColorView;
    SeekBar alphaBar;
    /**
     * Screen density, used by dp to turn dp sizes into pixels.
     */
    private final float density;

    /** The square whose x is the saturation and y the brightness of the current hue. */
    static class SaturationValueView extends View {
        private final Paint paint = new Paint();
        /**
         * Saturation and brightness stay at 1, so the base fill is the pure hue; only index 0 is
         * ever set.
         */
        private final float[] color = {1f, 1f, 1f};

        SaturationValueView(Context context) {
            super(context);
        }

        void setHue(float hue) {
            color[0] = hue;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            int w = getMeasuredWidth(), h = getMeasuredHeight();
            // Drops the previous gradient so the base rectangle is filled with the plain hue.
            paint.setShader(null);
            paint.setColor(Color.HSVToColor(color));
            canvas.drawRect(0, 0, w, h, paint);
            // White fading to transparent from left to right: the left edge is unsaturated, the
            // right edge the full hue.
            paint.setShader(new LinearGradient(0, 0, w, 0, Color.WHITE, Color.TRANSPARENT, Shader.TileMode.CLAMP));
            canvas.drawRect(0, 0, w, h, paint);
            // Transparent down to black: brightness runs from 1 at the top to 0 at the bottom, the
            // same mapping moveSatValCursor uses.
            paint.setShader(new LinearGradient(0, 0, 0, h, Color.TRANSPARENT, Color.BLACK, Shader.TileMode.CLAMP));
            canvas.drawRect(0, 0, w, h, paint);
        }
    }

    public ColorPicker(Activity activity, int color, ListSelectionListener listener) {
        this.activity = activity;
        this.listener = listener;
        this.density = activity.getResources().getDisplayMetrics().density;
        Color.colorToHSV(color, hsv);
        alpha = Color.alpha(color);
    }

    /**
     * Opaque colour of hsv only; the alpha is not part of it.
     */
    static int getColor(ColorPicker picker) {
        return Color.HSVToColor(picker.hsv);
    }

    static float getHue(ColorPicker picker) {
        return picker.hsv[0];
    }

    static void setHue(ColorPicker picker, float hue) {
        picker.hsv[0] = hue;
    }

    static void setSaturation(ColorPicker picker, float saturation) {
        picker.hsv[1] = saturation;
    }

    static void setBrightness(ColorPicker picker, float brightness) {
        picker.hsv[2] = brightness;
    }

    /** The chosen colour with the chosen alpha. */
    static int getSelectedValue(ColorPicker picker) {
        return GeneralFunctions.withAlpha(getColor(picker), picker.alpha);
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: 10 dp at density 2.75 is 27.5, plus 0.5 gives 28.
        return (int) (value * density + 0.5f);
    }

    private View buildView() {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(dp(16), dp(16), dp(16), dp(8));

        LinearLayout pickers = new LinearLayout(activity);
        FrameLayout squareFrame = new FrameLayout(activity);
        satValView = new SaturationValueView(activity);
        satValView.setHue(hsv[0]);
        squareFrame.addView(satValView, new FrameLayout.LayoutParams(dp(220), dp(220)));
        satValCursor = new View(activity);
        satValCursor.setBackgroundColor(Color.GRAY);
        // The cursor shares the frame with the square, so its margins place it over the square.
        squareFrame.addView(satValCursor, new FrameLayout.LayoutParams(dp(10), dp(10)));
        satValView.setOnTouchListener(new SaturationTouchListener(this));
        pickers.addView(squareFrame);

        FrameLayout hueFrame = new FrameLayout(activity);
        hueView = new View(activity);
        int[] hues = new int[7];
        // Seven stops from 360 down to 0 in 60-degree steps: i=0 gives 360 at the top, i=6 gives 0
        // at the bottom, both red.
        for (int i = 0; i < hues.length; i++)
            hues[i] = Color.HSVToColor(new float[] {360f - 60f * i, 1f, 1f});
        hueView.setBackground(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, hues));
        hueFrame.addView(hueView, new FrameLayout.LayoutParams(dp(30), dp(220)));
        hueCursor = new View(activity);
        hueCursor.setBackgroundColor(Color.BLACK);
        hueFrame.addView(hueCursor, new FrameLayout.LayoutParams(dp(30), dp(3)));
        hueView.setOnTouchListener(new HueTouchListener(this));
        LinearLayout.LayoutParams hueParams = new LinearLayout.LayoutParams(dp(30), dp(220));
        hueParams.leftMargin = dp(12);
        pickers.addView(hueFrame, hueParams);
        root.addView(pickers);

        LinearLayout colors = new LinearLayout(activity);
        oldColorView = new View(activity);
        oldColorView.setBackgroundColor(getSelectedValue(this));
        colors.addView(oldColorView, new LinearLayout.LayoutParams(0, dp(30), 1f));
        newColorView = new View(activity);
        newColorView.setBackgroundColor(getSelectedValue(this));
        colors.addView(newColorView, new LinearLayout.LayoutParams(0, dp(30), 1f));
        LinearLayout.LayoutParams colorParams = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        colorParams.topMargin = dp(8);
        root.addView(colors, colorParams);

        alphaBar = new SeekBar(activity);
        // The range 0-255 matches the alpha channel, so the progress is the alpha itself.
        alphaBar.setMax(255);
        alphaBar.setProgress(alpha);
        alphaBar.setOnSeekBarChangeListener(new ColorSeekBarListener(this));
        root.addView(alphaBar);
        return root;
    }

    /** Puts the hue cursor at the height of the current hue (360 at the top, 0 at the bottom). */
    void moveHueCursor() {
        // Hue 90 on a 220-pixel bar gives 220 - 55 = 165. Hue 0 gives the full height, which is
        // moved to the top instead, because hue 0 and 360 are the same red.
        float y = hueView.getMeasuredHeight() - (hsv[0] * hueView.getMeasuredHeight() / 360f);
        if (y >= hueView.getMeasuredHeight())
            y = 0;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) hueCursor.getLayoutParams();
        // Centres the cursor on y; the margin is clamped at 0 so it never goes negative.
        params.topMargin = (int) Math.max(0, y - hueCursor.getMeasuredHeight() / 2f);
        hueCursor.setLayoutParams(params);
    }

    /** Puts the square's cursor at the current saturation (x) and brightness (y). */
    void moveSatValCursor() {
        // Saturation 0.5 and brightness 0.25 on a 220-pixel square give x 110 and y 165.
        float x = hsv[1] * satValView.getMeasuredWidth();
        float y = (1f - hsv[2]) * satValView.getMeasuredHeight();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) satValCursor.getLayoutParams();
        params.leftMargin = (int) Math.max(0, x - satValCursor.getMeasuredWidth() / 2f);
        params.topMargin = (int) Math.max(0, y - satValCursor.getMeasuredHeight() / 2f);
        satValCursor.setLayoutParams(params);
    }

    /** Shows the dialog. */
    public void open() {
        View view = buildView();
        AlertDialog dialog = new AlertDialog.Builder(activity)
            .setView(view)
            .setPositiveButton(android.R.string.ok, new DialogConfirmListener(this))
            .setNegativeButton(android.R.string.cancel, this)
            .setOnCancelListener(this)
            .create();
        dialog.show();
        // Posted so the cursors are placed after layout, once the views have measured sizes;
        // before that, the sizes read as 0.
        view.post(new Runnable() {
            public void run() {
                moveHueCursor();
                moveSatValCursor();
            }
        });
    }

    /** Cancel button. */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The Cancel button is handled the same way as cancelling the dialog.
        onCancel(dialog);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The listener may be null, in which case a cancel is simply dropped.
        if (listener != null)
            listener.onCancel(this);
    }
}
