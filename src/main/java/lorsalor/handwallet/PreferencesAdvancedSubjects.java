/*
 * Builds a settings screen with two rows: a dropdown choosing one advanced subject by index, and a
 * check box for that subject. The dropdown stores the index under advancedSubjectsOption; the
 * activity listens to the shared preferences and, when that key changes, moves the check box to
 * the chosen subject's key and flag. The listener is registered in onCreate and removed in
 * onDestroy.
 */
package lorsalor.handwallet;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import unnamed.AppGlobals;
import unnamed.Constants;
import unnamed.Strings;

/******************************************************************************
Function - The advanced subjects of the action screen: pick a subject in the
           list, then show or hide it with the check box below (saved under
           key "advancedSubject<i>").
******************************************************************************/
public class PreferencesAdvancedSubjects extends MyOptionsActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
    private String[] optionTitles;
    private CheckPreference subjectPref;

    /**
     * Returns the index held in AppGlobals, not a value kept by the activity.
     */
    static int getSubjectIndex(PreferencesAdvancedSubjects activity) {
        return AppGlobals.advancedSubjectsOption;
    }

    static String[] getOptionTitles(PreferencesAdvancedSubjects activity) {
        return activity.optionTitles;
    }

    static Context getContext(PreferencesAdvancedSubjects activity) {
        return activity;
    }

    private PreferenceScreen buildPreferenceScreen() {
        PreferenceScreen screen = getOptionsPreferenceManager().createPreferenceScreen(this);
        optionTitles = Strings.getArray(Constants.ADVANCED_SUBJECT_IDS);
        String[] values = new String[optionTitles.length];
        // Entry values are the indexes as text, "0", "1" and so on, so the stored option maps back
        // to optionTitles and advancedSubjectFlags by position.
        for (int i = 0; i < values.length; i++)
            values[i] = Integer.toString(i);
        DropdownPreference subjectList = new DropdownPreference(this);
        subjectList.setKey("advancedSubjectsOption");
        subjectList.setEntries(optionTitles);
        subjectList.setEntryValues(values);
        subjectList.setTitle(Strings.get(699) + "/" + Strings.get(700));
        subjectList.setDialogTitle(Strings.get(699) + "/" + Strings.get(700));
        subjectList.setDefaultValue(Integer.toString(AppGlobals.advancedSubjectsOption));
        // The summary and default come from the global index, which must lie within the titles
        // array.
        subjectList.setSummary(optionTitles[AppGlobals.advancedSubjectsOption]);
        subjectList.setOnPreferenceChangeListener(new PreferencesAdvancedSubjectsChangeListener2(this));
        screen.addPreference(subjectList);

        subjectPref = new CheckPreference(this);
        subjectPref.setTitle(Strings.get(2576));
        subjectPref.setOnPreferenceChangeListener(new AdvancedSubjectsChangeListener(this));
        screen.addPreference(subjectPref);
        // Called only after the check box exists, since showSubject sets its key and state.
        showSubject();
        return screen;
    }

    /** The check box shows and saves the chosen subject. */
    private void showSubject() {
        // The key follows the subject, e.g. option 2 gives advancedSubject2, so checking the box
        // writes that subject's flag.
        subjectPref.setKey("advancedSubject" + AppGlobals.advancedSubjectsOption);
        subjectPref.setChecked(AppGlobals.advancedSubjectFlags[AppGlobals.advancedSubjectsOption]);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        // Other keys, the check box's own included, are ignored here.
        if ("advancedSubjectsOption".equals(key))
            showSubject();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        GeneralFunctions.initGlobalsIfNeeded("PreferencesAdvancedSubjects.onCreate", this, getBaseContext());
        setScreenTitle(Strings.get(2576) + "-" + Strings.get(699) + "/" + Strings.get(700));
        GeneralFunctions.logStatus("PreferencesAdvancedSubjects");
        setOptionsScreen(buildPreferenceScreen());
        GeneralFunctions.setWindowBackground(this);
        // Registered after the screen is built, because the change handler calls showSubject,
        // which needs subjectPref.
        PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void onDestroy() {
        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }
}
