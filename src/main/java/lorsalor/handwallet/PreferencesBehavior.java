/*
 * Builds a settings screen of four rows, each read from a field of AppGlobals, and hands edits to
 * listener classes that get this activity. The month row starts a picker whose answer returns
 * through onActivityResult under request code 1205; that code updates the global, saves it and
 * refreshes the row. The static accessors let listeners reach the toast and the ratio row, so
 * onCreate must make the toast and build the screen before any listener runs.
 */
package lorsalor.handwallet;

import android.content.Intent;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.PreferenceScreen;
import android.widget.Toast;

import unnamed.AppGlobals;
import unnamed.Strings;

/**
 * How the app behaves: the month the year of the graphs and totals begins with (ComboBox 1205),
 * the question before leaving (message 40), the new-action entry of the quick menu and the ratio
 * value.
 */
public class PreferencesBehavior extends MyOptionsActivity {
    /**
     * Made once in onCreate and shared with listeners through getToast; it is null before
     * onCreate.
     */
    private Toast toast;
    /**
     * Kept so listeners can reach the ratio row through getValuePreference; null until
     * buildPreferenceScreen has run.
     */
    private EditTextPreference valuePreference;
    /**
     * Kept so onActivityResult can refresh the summary after a month is picked.
     */
    private MultiLinePreference monthPreference;

    static Toast getToast(PreferencesBehavior behavior) {
        return behavior.toast;
    }

    static EditTextPreference getValuePreference(PreferencesBehavior behavior) {
        return behavior.valuePreference;
    }

    /** Message messageId is shown unless disabled (saved under key as shown or not). */
    static void saveMessagePreference(PreferencesBehavior behavior, String key, boolean disabled, short messageId) {
        // The flag is stored inverted: disabled true writes false, so the key holds whether the
        // message is shown.
        GeneralFunctions.saveBooleanPreference(behavior, key, !disabled);
    }

    /** A switch of the quick menu (entry itemId). */
    static void saveBoolean(PreferencesBehavior behavior, String key, boolean value, short itemId) {
        GeneralFunctions.saveBooleanPreference(behavior, key, value);
    }

    private PreferenceScreen buildPreferenceScreen() {
        PreferenceScreen root = getOptionsPreferenceManager().createPreferenceScreen(this);

        monthPreference = new MultiLinePreference(this);
        monthPreference.setTitle(Strings.get(3491));
        // The summary is the bare month number, e.g. 4 shows as "4".
        monthPreference.setSummary(Integer.toString(AppGlobals.periodStartMonth));
        monthPreference.setOnPreferenceClickListener(new BehaviorComboBoxClickListener(this));
        root.addPreference(monthPreference);

        CheckPreference exitPref = new CheckPreference(this);
        exitPref.setTitle(Strings.get(3492));
        // The box is checked when the exit question is not shown, so it always holds the inverse
        // of exitDialogShown.
        exitPref.setChecked(!AppGlobals.exitDialogShown);
        exitPref.setOnPreferenceChangeListener(new BehaviorPreferenceListener(this));
        root.addPreference(exitPref);

        CheckPreference quickPref = new CheckPreference(this);
        quickPref.setTitle(Strings.get(3495));
        quickPref.setChecked(AppGlobals.quickMenuNew);
        quickPref.setOnPreferenceChangeListener(new BehaviorPrefListener(this));
        root.addPreference(quickPref);

        valuePreference = new EditTextPreference(this);
        valuePreference.setKey("ratioValue");
        valuePreference.setTitle(Strings.get(3503));
        // Double.toString gives the summary, e.g. 1.5 shows as "1.5".
        valuePreference.setSummary(Double.toString(AppGlobals.ratioValue));
        valuePreference.setOnPreferenceChangeListener(new BehaviorChangeListener(this));
        root.addPreference(valuePreference);
        return root;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Globals must be loaded before buildPreferenceScreen reads AppGlobals and Strings.
        GeneralFunctions.initGlobalsIfNeeded("preferencesBehavior.onCreate", this, getBaseContext());
        toast = GeneralFunctions.makeToast(this);
        setOptionsTitle(Strings.get(3504));
        GeneralFunctions.logStatus("preferencesBehavior");
        setOptionsScreen(buildPreferenceScreen());
        GeneralFunctions.setWindowBackground(this);
    }

    /** The month picked (1205) begins the year of the graphs and totals (key periodStartMonth). */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request code or a missing intent leaves the month as it was.
        if (requestCode == 1205 && resultCode == RESULT_OK && data != null) {
            // The long extra is cast to int and falls back to the current month if absent; e.g.
            // selectedID 3 sets month 3, saves it and shows "3".
            AppGlobals.periodStartMonth = (int) data.getLongExtra("selectedID", AppGlobals.periodStartMonth);
            GeneralFunctions.saveIntPreference(this, "periodStartMonth", AppGlobals.periodStartMonth);
            monthPreference.setSummary(Integer.toString(AppGlobals.periodStartMonth));
        }
    }
}
