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
}
