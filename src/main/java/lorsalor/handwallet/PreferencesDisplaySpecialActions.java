/*
 * Shows one colour row, inside a titled category, for the text colour of special actions, which is
 * held in AppGlobals.caFontFlag. A click goes to DisplaySpecialActionsClickListener;
 * handlePreferenceClick opens ColorPicker at the current colour with SpecialActionsListener as its
 * callback. Listeners reach the row through three static accessors that all return the same field.
 */
package lorsalor.handwallet;

import android.os.Bundle;
import android.preference.PreferenceScreen;

import unnamed.AppGlobals;
import unnamed.Strings;

/******************************************************************************
Function - Display of special actions: the colour their texts show in.
******************************************************************************/
public class PreferencesDisplaySpecialActions extends MyOptionsActivity {
    private ColorSwatchPreference fontColorPref;

    static ColorSwatchPreference getAdapter(PreferencesDisplaySpecialActions activity) {
        // Returns the same row as getColorPreference and getColorPreview.
        return activity.fontColorPref;
    }

    /** The screen's colour row, for the other cut of its listeners (SpecialActionsListener2 ...). */
    static ColorSwatchPreference getColorPreference(PreferencesDisplaySpecialActions activity) {
        return activity.fontColorPref;
    }

    static ColorSwatchPreference getColorPreview(PreferencesDisplaySpecialActions activity) {
        // Delegates, so all three accessors give the one colour row; it is null until
        // buildPreferenceScreen has run.
        return getColorPreference(activity);
    }

    /** Picks the text colour of special actions. */
    static void handlePreferenceClick(PreferencesDisplaySpecialActions activity) {
        // The picker opens at the colour stored in caFontFlag.
        new ColorPicker(activity, AppGlobals.caFontFlag, new SpecialActionsListener(activity)).open();
    }

    private PreferenceScreen buildPreferenceScreen() {
        PreferenceScreen screen = getOptionsPreferenceManager().createPreferenceScreen(this);
        MultiLinesPreferenceCategory category = new MultiLinesPreferenceCategory(this);
        category.setTitle(Strings.get(435));
        screen.addPreference(category);
        fontColorPref = new ColorSwatchPreference(this);
        fontColorPref.setTitle(Strings.get(2582));
        fontColorPref.swatchColor = AppGlobals.caFontFlag;
        fontColorPref.setOnPreferenceClickListener(new DisplaySpecialActionsClickListener(this));
        // Added to the category rather than the root, so the row shows under the category heading.
        category.addPreference(fontColorPref);
        return screen;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Globals must be loaded before buildPreferenceScreen reads caFontFlag.
        GeneralFunctions.initGlobalsIfNeeded("PreferencesDisplaySpecialActions.onCreate", this, getBaseContext());
        setOptionsTitle(Strings.get(2582));
        GeneralFunctions.logStatus("PreferencesDisplaySpecialActions");
        setOptionsScreen(buildPreferenceScreen());
        GeneralFunctions.setWindowBackground(this);
    }
}
