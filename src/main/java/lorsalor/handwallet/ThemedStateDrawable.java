/*
 * State-list drawable for home tabs that also restyles the tab's own views whenever its drawable
 * state changes. Other code fills in the package-visible view and bitmap fields. onStateChange
 * reads the selected and pressed flags and, depending on the shared homeTabStyle and styleId
 * globals, shows an underline bar, colors a circle behind the icon, and recolors the label and
 * icon. At the end the base class still picks its own child drawable for the state.
 */
package lorsalor.handwallet;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ThemedStateDrawable extends StateListDrawable {
    private Context context;
    /**
     * Set at construction. With styleId 4 or 5, variant 1 keeps unselected text and icon in the
     * normal color, and any other variant uses the selected color.
     */
    private int variant;
    ImageView imageView = null;
    TextView textView = null;
    int iconSize = 0;
    /**
     * When set, this bitmap is shown as the icon unchanged, so the computed tint is not applied to
     * it.
     */
    Bitmap bitmap = null;
    LinearLayout circleLayout = null;
    LinearLayout bottomLayout = null;
    int flag = 0;
    long timestamp = 0;

    public ThemedStateDrawable(Context context, int variant) {
        super();
        this.context = context;
        this.variant = variant;
    }

    @Override
    protected boolean onStateChange(final int[] states) {
        int i = 0;
        // A null state array skips all restyling and goes straight to the base class.
        if (null != states) {
            boolean selected = false;
            boolean pressed = false;
            // Each entry is a single attribute, so the loop only records whether selected and
            // pressed appear anywhere in the array.
            for (i = 0; i < states.length; ++i) {
                if (states[i] == android.R.attr.state_selected) {
                    selected = true;
                } else {
                    if (states[i] == android.R.attr.state_pressed) {
                        pressed = true;
                    }
                }
            }
            int color;

            // Styles 13 and 14 only toggle the bottom bar: it takes the selected color and shows
            // when selected, and is hidden otherwise. Label and icon colors are left unchanged.
            if (unnamed.AppGlobals.homeTabStyle == 13 || unnamed.AppGlobals.homeTabStyle == 14) {
                if (selected) {
                    if (null != bottomLayout) {
                        bottomLayout.setBackgroundColor(unnamed.AppGlobals.selectedColor);
                        bottomLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (null != bottomLayout) {
                        bottomLayout.setVisibility(View.GONE);
                    }
                }
            } else {
                if (null != circleLayout) {
                    // Circle color priority: styles 10 to 12 always use the special color, and
                    // otherwise pressed beats selected, which beats normal. For example, style 16
                    // with both flags set gives pressedColor.
                    if (unnamed.AppGlobals.homeTabStyle == 10 || unnamed.AppGlobals.homeTabStyle == 11 || unnamed.AppGlobals.homeTabStyle == 12) {
                        color = unnamed.AppGlobals.specialColor;
                    } else if (pressed) {
                        color = unnamed.AppGlobals.pressedColor;
                    } else if (selected) {
                        color = unnamed.AppGlobals.selectedColor;
                    } else {
                        color = unnamed.AppGlobals.normalColor;
                    }
                    // Only styles 16 and 15 paint the circle, as an oval shape or a plain fill.
                    // For any other style the computed color is not used here.
                    if (unnamed.AppGlobals.homeTabStyle == 16) {
                        // solid circle
                        ShapeDrawable mShapeDrawable = new ShapeDrawable(new OvalShape());
                        mShapeDrawable.getPaint().setColor(color);
                        circleLayout.setBackgroundDrawable(mShapeDrawable);
                    } else if (unnamed.AppGlobals.homeTabStyle == 15) {
                        circleLayout.setBackgroundColor(color);
                    }
                }
                if (null != textView) {
                    try {
                        // Label color follows the same pressed, selected, then unselected order as
                        // the icon below, so the two stay in step.
                        if (pressed) {
                            textView.setTextColor(unnamed.AppGlobals.pressedTextColor);
                        } else {
                            if (selected) {
                                textView.setTextColor(unnamed.AppGlobals.selectedTextColor);
                            } else {
                                // Example: styleId 4 with variant 2, neither pressed nor selected,
                                // gives selectedTextColor.
                                if (unnamed.AppGlobals.styleId == 4 || unnamed.AppGlobals.styleId == 5) {
                                    if (variant == 1) {
                                        textView.setTextColor(unnamed.AppGlobals.normalTextColor);
                                    } else {
                                        textView.setTextColor(unnamed.AppGlobals.selectedTextColor);
                                    }
                                } else {
                                    textView.setTextColor(unnamed.AppGlobals.normalTextColor);
                                }

                            }
                        }
                    } catch (Exception e) {
                        // ignore
                    }
                }
                if (null != imageView) {
                    if (pressed) {
                        color = unnamed.AppGlobals.pressedTextColor;
                    } else {
                        if (selected) {
                            color = unnamed.AppGlobals.selectedTextColor;
                        } else {
                            if (unnamed.AppGlobals.styleId == 4 || unnamed.AppGlobals.styleId == 5) {
                                if (variant == 1) {
                                    color = unnamed.AppGlobals.normalTextColor;
                                } else {
                                    color = unnamed.AppGlobals.selectedTextColor;
                                }
                            } else {
                                color = unnamed.AppGlobals.normalTextColor;
                            }
                        }
                    }
                    // If setting the bitmap throws, the tinted icon is drawn instead.
                    if (null != bitmap) {
                        try {
                            imageView.setImageBitmap(bitmap);
                        } catch (Exception e) {
                            GeneralFunctions.setColoredIcon(context, imageView, iconSize, color, 0);
                        }
                    } else {
                        // Without a bitmap, the icon is redrawn at iconSize in the chosen color.
                        GeneralFunctions.setColoredIcon(context, imageView, iconSize, color, 0);
                    }
                }
            }
        }
        // Calling the base last lets StateListDrawable pick its child for the state and report
        // whether anything changed.
        return super.onStateChange(states);
    }
}
