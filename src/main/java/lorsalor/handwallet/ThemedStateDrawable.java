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
    private int variant;
    ImageView imageView = null;
    TextView textView = null;
    int iconSize = 0;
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
        if (null != states) {
            boolean selected = false;
            boolean pressed = false;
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

            if (unnamed.Globals.styleMode == 13 || unnamed.Globals.styleMode == 14) {
                if (selected) {
                    if (null != bottomLayout) {
                        bottomLayout.setBackgroundColor(unnamed.Globals.selectedColor);
                        bottomLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (null != bottomLayout) {
                        bottomLayout.setVisibility(View.GONE);
                    }
                }
            } else {
                if (null != circleLayout) {
                    if (unnamed.Globals.styleMode == 10 || unnamed.Globals.styleMode == 11 || unnamed.Globals.styleMode == 12) {
                        color = unnamed.Globals.specialColor;
                    } else if (pressed) {
                        color = unnamed.Globals.pressedColor;
                    } else if (selected) {
                        color = unnamed.Globals.selectedColor;
                    } else {
                        color = unnamed.Globals.normalColor;
                    }
                    if (unnamed.Globals.styleMode == 16) {
                        // solid circle
                        ShapeDrawable mShapeDrawable = new ShapeDrawable(new OvalShape());
                        mShapeDrawable.getPaint().setColor(color);
                        circleLayout.setBackgroundDrawable(mShapeDrawable);
                    } else if (unnamed.Globals.styleMode == 15) {
                        circleLayout.setBackgroundColor(color);
                    }
                }
                if (null != textView) {
                    try {
                        if (pressed) {
                            textView.setTextColor(unnamed.Globals.pressedTextColor);
                        } else {
                            if (selected) {
                                textView.setTextColor(unnamed.Globals.selectedTextColor);
                            } else {
                                if (unnamed.Globals.themeKind == 4 || unnamed.Globals.themeKind == 5) {
                                    if (variant == 1) {
                                        textView.setTextColor(unnamed.Globals.normalTextColor);
                                    } else {
                                        textView.setTextColor(unnamed.Globals.selectedTextColor);
                                    }
                                } else {
                                    textView.setTextColor(unnamed.Globals.normalTextColor);
                                }

                            }
                        }
                    } catch (Exception e) {
                        // ignore
                    }
                }
                if (null != imageView) {
                    if (pressed) {
                        color = unnamed.Globals.pressedTextColor;
                    } else {
                        if (selected) {
                            color = unnamed.Globals.selectedTextColor;
                        } else {
                            if (unnamed.Globals.themeKind == 4 || unnamed.Globals.themeKind == 5) {
                                if (variant == 1) {
                                    color = unnamed.Globals.normalTextColor;
                                } else {
                                    color = unnamed.Globals.selectedTextColor;
                                }
                            } else {
                                color = unnamed.Globals.normalTextColor;
                            }
                        }
                    }
                    if (null != bitmap) {
                        try {
                            imageView.setImageBitmap(bitmap);
                        } catch (Exception e) {
                            Utils.setColoredIcon(context, imageView, iconSize, color, 0);
                        }
                    } else {
                        Utils.setColoredIcon(context, imageView, iconSize, color, 0);
                    }
                }
            }
        }
        return super.onStateChange(states);
    }
}
