/*
 * Builds a custom button as a FrameLayout whose child content comes from a layout resource that a
 * subclass picks through inflateLayout. initView inflates that layout, or builds an equivalent
 * view tree in code with buildFallbackView when inflation throws. It then finds the icon,
 * container and label by their shared IDs and passes them to a ButtonBackground that becomes this
 * view's background drawable. Later setters change label text, icon, size and highlight through
 * those references. AppGlobals flags stop each kind of initView failure from being logged again
 * once its flag is set.
 */
package lorsalor.handwallet;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import unnamed.AndroidCompat;
import unnamed.AppGlobals;
import unnamed.ButtonBackground;

public class HWButton extends FrameLayout {
	/**
	 * Saved from the constructor; initView passes it to ButtonBackground and setFirstRowWidth
	 * reads dimensions through it.
	 */
	Context context;
	ButtonBackground background;
	ImageView icon;
	LinearLayout container;
	TextView label;
	/**
	 * The root of the inflated or code-built content, added as the only child of this FrameLayout
	 * by initView.
	 */
	View innerView;
	
	
	/**
	 * The four constructors mirror View's, so the button can be inflated from XML; each leaves the
	 * child references null until initView runs.
	 */
	public HWButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		background = null;
		innerView = null;
		label = null;
		icon = null;
		container = null;
		this.context = context;
	}


	public HWButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		background = null;
		innerView = null;
		label = null;
		icon = null;
		container = null;
		this.context = context;
	}


	public HWButton(Context context) {
		super(context);
		background = null;
		innerView = null;
		label = null;
		icon = null;
		container = null;
		this.context = context;
	}


	public HWButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		background = null;
		innerView = null;
		label = null;
		icon = null;
		container = null;
		this.context = context;
	}
	
	
    /**
     * Rounds to the nearest pixel: at density 2.0, 6 dp gives 6 * 2 + 0.5 = 12.5, truncated to 12;
     * with no context or readable metrics the dp value is returned unscaled.
     */
    public static int dpToPx(Context context, float dp) {
        if (context == null) return (int)dp;
        float scale;
        try {
            scale = context.getResources().getDisplayMetrics().density;
        } catch (Exception e) {
            return (int)dp;
        }
        return (int)(dp * scale + 0.5f);
    }

    /**
     * Returns the dimension resource in pixels, truncated, or the fallback number unchanged when
     * the lookup throws.
     */
    private int getDimenOr(int dimRes, int fallbackDp) {

        try {
            return (int) getContext().getResources().getDimension(dimRes);
        } catch (Exception e) {
            return fallbackDp;
        }
    }

    // Builds the button content in code when the layout resource cannot be inflated.
    private View buildFallbackView(int layoutRes) {
        Context c = getContext();
        int size = getDimenOr(R.dimen.hwbutton_layout, 100);
        int minIcon = getDimenOr(R.dimen.hwbutton_in, 70);
        int margin = getDimenOr(R.dimen.innerpad, 0);
        int paddingS = dpToPx(c, 6);
        int paddingM = dpToPx(c, 4);
        int paddingXS = dpToPx(c, 2);
        int dpLarge = dpToPx(c, 40);

        // Menu style: a vertical column with a 32 dp icon above a 12 sp white label.
        if (layoutRes == R.layout.hw_button_menu) {
            container = new LinearLayout(c);
            container.setId(R.id.hwbutton_linearlayout);
            container.setOrientation(LinearLayout.VERTICAL);
            container.setLayoutParams(new LinearLayout.LayoutParams(
				    LinearLayout.LayoutParams.MATCH_PARENT,
				    LinearLayout.LayoutParams.WRAP_CONTENT));
			container.setGravity(Gravity.CENTER);
            container.setPadding(paddingM, paddingM, paddingM, paddingM);

            int iconSize = dpToPx(c, 32);
            icon = new ImageView(c);
            icon.setId(R.id.hwbutton_icon);
            LinearLayout.LayoutParams iconParams =
                new LinearLayout.LayoutParams(iconSize, iconSize);
            icon.setPadding(0, paddingXS, 0, paddingXS);
            icon.setLayoutParams(iconParams);
            container.addView(icon);

            label = new TextView(c);
            label.setId(R.id.hwbutton_text);
            LinearLayout.LayoutParams labelParams =
                new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            label.setTextColor(Color.WHITE);
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
            label.setPadding(paddingXS, 0, paddingXS, 0);
            label.setGravity(Gravity.CENTER);
            label.setLayoutParams(labelParams);
            container.addView(label);

            return container;
        }

        // Fast-help style: a horizontal row with the label before a 40 dp tall icon, or after it
        // in the RTL variant, which also uses the remark text color.
        if (layoutRes == R.layout.hw_button_fasthelp ||
            layoutRes == R.layout.hw_button_fasthelp_rtl) {
            container = new LinearLayout(c);
            container.setId(R.id.hwbutton_linearlayout);
            container.setOrientation(LinearLayout.HORIZONTAL);
            container.setGravity(Gravity.CENTER);
            container.setLayoutParams(new LinearLayout.LayoutParams(
				    LinearLayout.LayoutParams.MATCH_PARENT,
				    LinearLayout.LayoutParams.WRAP_CONTENT));

            if (layoutRes == R.layout.hw_button_fasthelp) {
                addPaddedLabel(c);
                addSizedIcon(c, dpLarge);
            } else {
                addSizedIcon(c, dpLarge);
                addPaddedLabel(c);
                try {
                    label.setTextColor(c.getResources().getColor(R.color.screen_remark_text_color));
                } catch (Exception e) {
                    label.setTextColor(0xFF808080); // fallback gray
                }
            }

            return container;
        }

        // Icon-next-to-text style: a full-size vertical root centres a horizontal row whose height
        // is the hwbutton_layout dimension; the RTL variant reverses the order and moves the 4 dp
        // gap onto the icon.
        if (layoutRes == R.layout.hw_button_icon_near_text_ll ||
            layoutRes == R.layout.hw_button_icon_near_text_ll_rtl) {
            LinearLayout root = new LinearLayout(c);
            root.setId(R.id.button_relativelayout);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setGravity(Gravity.CENTER);
            root.setLayoutParams(new LinearLayout.LayoutParams(
				    LinearLayout.LayoutParams.MATCH_PARENT,
				    LinearLayout.LayoutParams.MATCH_PARENT));

            container = new LinearLayout(c);
            container.setId(R.id.hwbutton_linearlayout);
            container.setOrientation(LinearLayout.HORIZONTAL);
            container.setGravity(Gravity.CENTER);
            container.setPadding(paddingS, 0, paddingS, 0);
            container.setLayoutParams(new LinearLayout.LayoutParams(
				    LinearLayout.LayoutParams.WRAP_CONTENT,
				    size));

            if (layoutRes == R.layout.hw_button_icon_near_text_ll_rtl) {
                addLabel(c, false);
                addIcon(c, minIcon, true);
            } else {
                addIcon(c, minIcon, false);
                addLabel(c, true);
            }

            root.addView(container);
            return root;
        }

        // Every other layout falls through to a RelativeLayout root, which covers the big,
        // left-aligned, right-aligned and default centred buttons.
        RelativeLayout root = new RelativeLayout(c);
        root.setId(R.id.button_relativelayout);
        root.setLayoutParams(new RelativeLayout.LayoutParams(
			    RelativeLayout.LayoutParams.MATCH_PARENT,
			    RelativeLayout.LayoutParams.MATCH_PARENT));

        if (layoutRes == R.layout.hw_button_big) {
            root.setPadding(0, paddingM, 0, paddingM);
        }

        container = new LinearLayout(c);
        container.setId(R.id.hwbutton_linearlayout);
        container.setOrientation(LinearLayout.VERTICAL);

        RelativeLayout.LayoutParams containerParams;
        // The big button's container fills the root, while the others get a square of the
        // hwbutton_layout size.
        if (layoutRes == R.layout.hw_button_big) {
            containerParams = new RelativeLayout.LayoutParams(
				    RelativeLayout.LayoutParams.MATCH_PARENT,
				    RelativeLayout.LayoutParams.MATCH_PARENT);
        } else {
            containerParams = new RelativeLayout.LayoutParams(size, size);
        }

        // Left and right alignment pin the square to that side, vertically centred and inset by
        // the innerpad margin; anything else centres it.
        if (layoutRes == R.layout.hw_button_align_left) {
            containerParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            containerParams.addRule(RelativeLayout.CENTER_VERTICAL);
            containerParams.leftMargin = margin;
            container.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        } else if (layoutRes == R.layout.hw_button_align_right) {
            containerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            containerParams.addRule(RelativeLayout.CENTER_VERTICAL);
            containerParams.rightMargin = margin;
            container.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        } else {
            containerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            container.setGravity(Gravity.CENTER);
        }
        container.setLayoutParams(containerParams);

        // The big button holds only a label and the rest only an icon, so the other of the two
        // references stays as it was for this tree.
        if (layoutRes == R.layout.hw_button_big) {
            label = new TextView(c);
            label.setId(R.id.hwbutton_text);
            label.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams labelParams =
                new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            labelParams.bottomMargin = 4;
            label.setLayoutParams(labelParams);
            container.addView(label);
        } else {
            icon = new ImageView(c);
            icon.setId(R.id.hwbutton_icon);
            LinearLayout.LayoutParams iconParams =
                new LinearLayout.LayoutParams(minIcon, minIcon);
            iconParams.gravity = Gravity.CENTER;
            icon.setLayoutParams(iconParams);
            container.addView(icon);
        }

        root.addView(container);
        return root;
    }
	
	
	@Override
    protected void dispatchDraw(Canvas canvas) {
		try {
            super.dispatchDraw(canvas);
		} catch (Throwable t) {
			GeneralFunctions.logError("HWButton.dispatchDraw-e", t.toString());
		}
    }
	
    /**
     * Has no effect before initView has created the background; errors from the background are
     * ignored.
     */
    public void setHighlight(boolean highlight, boolean invertDrawableColor) {
    	if (background != null) {
    		try {
    			background.setHighlight(highlight, invertDrawableColor);
    		} catch (Exception e) {
    		
    		}
    	}
    }
    

    /**
     * Lets callers measure text with the label's own paint; null when the layout has no label.
     */
    public Paint getLabelPaint() {
    	if (label != null) return label.getPaint();
    	else return null;
    }


	@SuppressLint("NewApi")
	protected void initView(int layoutToUse, int buttonType, int constType) {
		try {
			// Inflated with no parent, so the root's layout params are set when addView attaches
			// it below.
			innerView = View.inflate(getContext(), layoutToUse, null);
		} catch (Throwable t1) {
			if (!AppGlobals.inflateErrorLogged) {
				GeneralFunctions.logError("HWButton.initView-1", "constType=" + constType + ", layoutToUse=" + layoutToUse + ", t=" + t1.toString());
				GeneralFunctions.logException("HWButton.initView-1", t1);
				AppGlobals.inflateErrorLogged = true;
			}

			try {
				innerView = buildFallbackView(layoutToUse);
			} catch (Throwable t15) {
				GeneralFunctions.logError("HWButton.initView-15", "constType=" + constType + ", layoutToUse=" + layoutToUse + ", t1=" + t15.toString());
			}
		}

		try {
			if (innerView != null) {
				// Looked up by ID instead of kept from the fallback builder, so both inflated and
				// code-built trees take the same path; an ID missing from the layout leaves that
				// reference null.
				icon = (ImageView) innerView.findViewById(R.id.hwbutton_icon);
				container = (LinearLayout) innerView.findViewById(R.id.hwbutton_linearlayout);
				label = (TextView) innerView.findViewById(R.id.hwbutton_text);
			}
		} catch (Throwable t2) {
			GeneralFunctions.logError("HWButton.initView-2", "constType=" + constType + ", layoutToUse=" + layoutToUse + ", t=" + t2.toString());
		}

		try {
			// The background gets the same child references so its drawing and highlight can act
			// on the icon, container and label.
			background = new ButtonBackground(context);
			background.buttonType = buttonType;
			background.icon = icon;
			background.container = container;
			background.label = label;
		} catch (Throwable t3) {
			if (!AppGlobals.backgroundErrorLogged) {
				GeneralFunctions.logError("HWButton.initView-3", "constType=" + constType + ", layoutToUse=" + layoutToUse + ", t=" + t3.toString());
				AppGlobals.backgroundErrorLogged = true;
			}
		}

		try {
			// Replaces any background set from XML with the ButtonBackground.
			setBackgroundDrawable(background);
		} catch (Exception t4) {
			if (!AppGlobals.setBackgroundErrorLogged) {
				GeneralFunctions.logError("HWButton.initView-4", "constType=" + constType + ", layoutToUse=" + layoutToUse + ", e=" + t4.toString());
				AppGlobals.setBackgroundErrorLogged = true;
			}
		}
		
		try {
			// Adds the content last, after the background is in place.
			addView(innerView);
		} catch (Exception t5) {
			if (!AppGlobals.addViewErrorLogged) {
				GeneralFunctions.logError("HWButton.initView-5", "constType=" + constType + ", layoutToUse=" + layoutToUse + ", e=" + t5.toString());
				AppGlobals.addViewErrorLogged = true;
			}
		}
		
	}
	

	@SuppressLint("NewApi")
	public void clearContainerBackground() {
		// Only tried on API 16 or higher; on older versions the container keeps its background.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			try {
				AndroidCompat.setLayoutBackground(container, null);
			} catch (Throwable t) {
				
			}
		}
		
	}
	
	
	public void setLabelText(String text) {
		if (label != null) label.setText(text);
	}
	
	public void setLabelTextSize(float size) {
		if (label != null) label.setTextSize(size);
	}
	
	
	/**
	 * Changes the existing params object in place and requests no layout, so it is meant to run
	 * before the button is laid out; it is skipped when the content has no params yet.
	 */
	public void setInnerHeight(int height) {
		try {
			ViewGroup.LayoutParams lp = innerView.getLayoutParams();
			if (lp != null) {
				lp.height = height;
			}
		} catch (Exception e) {
			
		}
	}
	
	
	public void setIcon(int resource) {
		setIconResource(resource);
	}

	/**
	 * The background keeps the resource ID too, next to the image set on the icon view; the
	 * background is written without a null check, so initView must have run.
	 */
	public void setIconResource(int resource) {
		background.iconResource = resource;
		if (icon != null) {
			try {
				icon.setImageResource(resource);
			} catch (Throwable t) {
				
			}
		}
	}
	
	
	public void setBackgroundStyle(int backgroundStyle) {
		if (background != null) background.backgroundStyle = backgroundStyle;
	}


	/**
	 * Used by the icon-next-to-text fallback; marginEnd puts a 4 dp gap on the icon's left, the
	 * side that faces the label in the RTL order.
	 */
	private void addIcon(Context c, int minIcon, boolean marginEnd) {

		icon = new ImageView(c);
		icon.setId(R.id.hwbutton_icon);
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(minIcon, minIcon);
		p.gravity = Gravity.CENTER;
		if (marginEnd) p.leftMargin = dpToPx(c, 4);
		icon.setLayoutParams(p);
		container.addView(icon);
	}

	/**
	 * marginStart puts a 4 dp gap on the label's left, which separates it from an icon placed
	 * before it.
	 */
	private void addLabel(Context c, boolean marginStart) {

		label = new TextView(c);
		label.setId(R.id.hwbutton_text);
		label.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		if (marginStart) p.leftMargin = dpToPx(c, 4);
		label.setLayoutParams(p);
		container.addView(label);
	}

	/**
	 * The icon keeps its image's width, and its height is the given pixel value.
	 */
	private void addSizedIcon(Context c, int dpLarge) {

		icon = new ImageView(c);
		icon.setId(R.id.hwbutton_icon);
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, dpLarge);
		icon.setLayoutParams(p);
		container.addView(icon);
	}

	private void addPaddedLabel(Context c) {

		label = new TextView(c);
		label.setId(R.id.hwbutton_text);
		int px = dpToPx(c, 2);
		label.setPadding(px, px, px, px);
		label.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		label.setGravity(Gravity.CENTER);
		container.addView(label);
	}

    /**
     * Width is the first-row button width plus one innerpad, for example 120 px + 8 px = 128 px;
     * unlike the setters above, a missing dimension here throws.
     */
    public void setFirstRowWidth() {
        int width = (int) context.getResources().getDimension(R.dimen.buttons_row_width_first);
        width += (int) context.getResources().getDimension(R.dimen.innerpad);
        setInnerWidth(width);
    }

	/**
	 * Same in-place change as setInnerHeight, for the width.
	 */
	public void setInnerWidth(int width) {
		try {
			ViewGroup.LayoutParams lp = innerView.getLayoutParams();
			if (lp != null) lp.width = width;
		} catch (Exception e) {

		}
	}

	/** The subclasses' entry: their layout and button type. */
	protected void inflateLayout(int layoutToUse, int buttonType) {
		// The button type doubles as constType, so logged errors show the same number twice.
		initView(layoutToUse, buttonType, buttonType);
	}
}
