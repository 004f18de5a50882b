package unnamed;

import android.content.SharedPreferences;

/**
 * The display style: the colours of the screens for the chosen style, and the customised colours
 * of style 99 (PreferencesDisplayCustomized).
 */
public class ImageSizer {
	/** Background, text and top panel colours of the built-in styles 1..5. */
	private static final int[][] STYLES = {
		{0xFFFFFFFF, 0xFF000000, 0xFFDDDDDD},
		{0xFF000000, 0xFFFFFFFF, 0xFF333333},
		{0xFFE3F2FD, 0xFF0D2B4E, 0xFF1565C0},
		{0xFFE8F5E9, 0xFF1B3D1F, 0xFF2E7D32},
		{0xFFF5F5F5, 0xFF212121, 0xFF9E9E9E}};
	/** Takes the colours of built-in style 1..5 (others give style 1). */
	public static void applyStyle(int styleId) {
		int[] style = STYLES[styleId >= 1 && styleId <= STYLES.length ? styleId - 1 : 0];
		AppGlobals.backgroundColor = style[0];
		AppGlobals.textColor = style[1];
		AppGlobals.topPanelBackgroundColor = style[2];
	}

	/** Takes the customised colours saved on the customised display screen. */
	public static void loadCustomStyle(SharedPreferences p) {
		AppGlobals.backgroundColor = p.getInt("backgroundColor", AppGlobals.backgroundColor);
		AppGlobals.textColor = p.getInt("textColor", AppGlobals.textColor);
		AppGlobals.topPanelBackgroundColor = p.getInt("topPanelBackgroundColor", AppGlobals.topPanelBackgroundColor);
		AppGlobals.topPanelColorForAll = p.getBoolean(AppGlobals.topPanelColorForAllKey, AppGlobals.topPanelColorForAll);
	}

	/** Marks the styled images and views to be made again on their next use. */
	public static void setNeedsReload(boolean reload) {
		AppGlobals.styleReloadNeeded = reload;
	}

	// ---- the tips, help and forum screens: title bar, buttons, form blocks and labels

	/** A screen's title bar takes the style's top panel colour. */
	public static void applyTitleStyle(android.view.View title) {
		if (title != null)
			title.setBackgroundColor(AppGlobals.topPanelBackgroundColor);
	}

	public static void applyButtonStyle(android.widget.TextView button) {
		if (button != null)
			button.setTextColor(AppGlobals.textColor);
	}

	public static void applyLayoutStyle(android.view.View layout, String name) {
		styleRoot(layout, name);
	}

	/** A block of a form (blockId names it) takes the style's background. */
	public static void applyBlockStyle(android.app.Activity activity, android.view.View block, int blockId) {
		styleLayout(block);
	}

	public static void styleTitleText(android.widget.TextView text) {
		if (text != null) {
			text.setTextColor(AppGlobals.textColor);
			text.setTypeface(null, android.graphics.Typeface.BOLD);
		}
	}

	/** A label takes the style's text colour and the font of the display settings. */
	public static void styleLabelText(android.widget.TextView text) {
		if (text != null) {
			text.setTextColor(AppGlobals.textColor);
			lorsalor.handwallet.GeneralFunctions.applyFontToTextView(text);
		}
	}

	/** A cell or label of the Analyst's grid, in the font size of the display settings (50 keeps the base size). */
	public static void scaleView(android.widget.TextView text) {
		styleLabelText(text);
		text.setTextSize(AppGlobals.baseTextSize * (AppGlobals.fontSize + 50) / 100);
	}

	/** An edit field of a form; kind names the field (3 a password). */
	public static void styleEditText(android.widget.EditText edit, int kind) {
		styleEditText(edit);
	}

	// ---- the sizes and colours of the list picker's views (ComboBox, its rows)

	/** Gives a view a fixed size in pixels. */
	public static void setSize(android.view.View view, int width, int height) {
		if (view == null)
			return;
		android.view.ViewGroup.LayoutParams lp = view.getLayoutParams();
		if (lp == null)
			lp = new android.view.ViewGroup.LayoutParams(width, height);
		lp.width = width;
		lp.height = height;
		view.setLayoutParams(lp);
	}

	/** A screen's root takes the style's background. name tags the screen in the log. */
	public static void styleRoot(android.view.View root, String name) {
		if (root != null)
			root.setBackgroundColor(AppGlobals.backgroundColor);
	}

	/** A list takes the style's background, also behind its rows while scrolling. */
	public static void styleList(android.widget.ListView list) {
		if (list == null)
			return;
		list.setBackgroundColor(AppGlobals.backgroundColor);
		list.setCacheColorHint(AppGlobals.backgroundColor);
	}

	public static void styleLayout(android.view.View layout) {
		if (layout != null)
			layout.setBackgroundColor(AppGlobals.backgroundColor);
	}

	/** An edit field takes the style's text colour. */
	public static void styleEditText(android.widget.EditText edit) {
		if (edit != null)
			edit.setTextColor(AppGlobals.textColor);
	}

	/** A budget row's text takes the style's text colour. */
	public static void applySize(android.widget.TextView text) {
		styleLabelText(text);
	}

	// ---- the interest editor (ActionDetailsInterestActivity): its blocks, labels, buttons and fields

	public static void sizeLinearLayout(android.widget.LinearLayout layout, String name) {
		styleRoot(layout, name);
	}

	public static void sizeFrameLayout(android.app.Activity activity, android.widget.FrameLayout block, int blockId) {
		applyBlockStyle(activity, block, blockId);
	}

	public static void sizeLabel(android.widget.TextView label) {
		styleLabelText(label);
	}

	public static void sizeTextView(android.widget.TextView text) {
		styleLabelText(text);
	}

	public static void sizeButton(android.widget.Button button) {
		applyButtonStyle(button);
	}

	public static void sizeDateView(android.widget.TextView date) {
		applyButtonStyle(date);
	}

	public static void sizeEditText(android.widget.EditText edit, int kind) {
		styleEditText(edit, kind);
	}
}
