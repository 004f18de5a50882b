/*
 * Edits the customised style's background and top panel colours, or copies a built-in style's
 * colours over them. Each swatch row opens ColorPicker through a listener class that gets this
 * activity. The style row leads to a ComboBox whose pick returns through onActivityResult with
 * request code 1146. The colours live both in AppGlobals and in the default shared preferences,
 * and applyColors sets styleChanged and repaints the window. onResume closes the screen once an
 * exit has been asked for.
 */
package lorsalor.handwallet;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.widget.Toast;

import unnamed.AppGlobals;
import unnamed.Constants;
import unnamed.ImageSizer;
import unnamed.Strings;

/******************************************************************************
Function - The customised display style (style 99): the background and top
           panel colours, or the colours of a built-in style to start from.
******************************************************************************/
public class PreferencesDisplayCustomized extends MyOptionsActivity {
    private Toast toast;
    private ColorSwatchPreference backgroundPref;
    private ColorSwatchPreference topPanelPref;

    static ColorSwatchPreference getColorPreference(PreferencesDisplayCustomized activity) {
        // Returns the background swatch row.
        return activity.backgroundPref;
    }

    static ColorSwatchPreference getColorPreview(PreferencesDisplayCustomized activity) {
        // Returns the top panel swatch row.
        return activity.topPanelPref;
    }

    static Toast getToast(PreferencesDisplayCustomized activity) {
        return activity.toast;
    }

    /** Picks the background colour. */
    static void handlePreferenceClick(PreferencesDisplayCustomized activity) {
        // The picker opens at the current background colour and reports the choice to
        // DisplayCustomizedColorListener.
        new ColorPicker(activity, AppGlobals.backgroundColor, new DisplayCustomizedColorListener(activity)).open();
    }

    static void openCustomDisplay(PreferencesDisplayCustomized activity) {
        // Only delegates, so both names open the same background picker.
        handlePreferenceClick(activity);
    }

    /** Picks the top panel colour. */
    static void openCustomization(PreferencesDisplayCustomized activity) {
        // Opens at the current top panel colour; the choice goes to CustomizedColorPickerListener.
        new ColorPicker(activity, AppGlobals.topPanelBackgroundColor, new CustomizedColorPickerListener(activity)).open();
    }

    /** The screen shows the new background at once. */
    static void applyColors(PreferencesDisplayCustomized activity) {
        // Sets the shared styleChanged flag, then sets this window's background from the current
        // globals.
        AppGlobals.styleChanged = true;
        GeneralFunctions.setWindowBackground(activity);
    }

    /** The customised colours are read again from the saved ones. */
    static void reloadSettings(PreferencesDisplayCustomized activity) {
        // Reads the default shared preferences, the same file onActivityResult writes the colours
        // to.
        ImageSizer.loadCustomStyle(PreferenceManager.getDefaultSharedPreferences(activity));
        applyColors(activity);
    }

    private PreferenceScreen buildPreferenceScreen() {
        PreferenceScreen screen = getOptionsPreferenceManager().createPreferenceScreen(this);

        backgroundPref = new ColorSwatchPreference(this);
        backgroundPref.setTitle(Strings.get(2573));
        backgroundPref.swatchColor = AppGlobals.backgroundColor;
        backgroundPref.setOnPreferenceClickListener(new DisplayCustomizedClickListener(this));
        screen.addPreference(backgroundPref);

        topPanelPref = new ColorSwatchPreference(this);
        topPanelPref.setTitle(Strings.get(2574));
        topPanelPref.swatchColor = AppGlobals.topPanelBackgroundColor;
        topPanelPref.setOnPreferenceClickListener(new CustomizedDisplayClickListener(this));
        screen.addPreference(topPanelPref);

        MultiLinePreference stylePref = new MultiLinePreference(this);
        stylePref.setTitle(Strings.get(2571));
        stylePref.setSummary(Strings.get(2575));
        stylePref.setOnPreferenceClickListener(new CustomizedComboBoxClickListener(this));
        screen.addPreference(stylePref);
        return screen;
    }

    /** ComboBox 1146: the colours of the chosen built-in style become the customised colours. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != 1146 || resultCode != RESULT_OK || data == null)
            return;
        // A missing extra gives 0.
        int style = (int) data.getLongExtra("selectedID", 0);
        // Only the bounds of ids1146 are checked, its first and last entries; a value outside them
        // returns with nothing changed.
        if (style < Constants.ids1146[0] || style > Constants.ids1146[Constants.ids1146.length - 1])
            return;
        // The three values saved next are read from AppGlobals after this call, so they hold
        // whatever applyStyle set.
        ImageSizer.applyStyle(style);
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        editor.putInt("backgroundColor", AppGlobals.backgroundColor);
        editor.putInt("textColor", AppGlobals.textColor);
        editor.putInt("topPanelBackgroundColor", AppGlobals.topPanelBackgroundColor);
        // commit writes at once; its result is not checked, so a failed write still updates the
        // rows and globals.
        editor.commit();
        // Each swatch gets its new colour and redraws, so the rows match without rebuilding the
        // screen.
        backgroundPref.swatchColor = AppGlobals.backgroundColor;
        backgroundPref.updatePreview();
        topPanelPref.swatchColor = AppGlobals.topPanelBackgroundColor;
        topPanelPref.updatePreview();
        // Records when the settings last changed, after the colours are saved.
        AppGlobals.settingsChangedTime = GeneralFunctions.getCurrentTimeMillis();
        applyColors(this);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        GeneralFunctions.initGlobalsIfNeeded("PreferencesDisplayCustomized.onCreate", this, getBaseContext());
        toast = GeneralFunctions.makeToast(this);
        setOptionsTitle(Strings.get(2572));
        GeneralFunctions.logStatus("PreferencesDisplayCustomized");
        setOptionsScreen(buildPreferenceScreen());
        GeneralFunctions.setWindowBackground(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Globals are loaded again before exitRequested is read, since they may be gone when the
        // activity resumes.
        GeneralFunctions.initGlobalsIfNeeded("PreferencesDisplayCustomized.onResume", this, getBaseContext());
        if (AppGlobals.exitRequested)
            finish();
    }
}
