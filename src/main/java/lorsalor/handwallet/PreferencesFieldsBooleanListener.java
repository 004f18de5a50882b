package lorsalor.handwallet;

import android.preference.Preference;

import unnamed.AppGlobals;

class PreferencesFieldsBooleanListener implements Preference.OnPreferenceChangeListener {
    final boolean[] flags;
    final int index;
    final PreferencesFields activity;

    PreferencesFieldsBooleanListener(PreferencesFields preferencesFields, boolean[] zArr, int i) {
        this.activity = preferencesFields;
        this.flags = zArr;
        this.index = i;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object obj) {
        Boolean bool;
        if (obj != null && (bool = (Boolean) obj) != null) {
            boolean[] zArr = this.flags;
            if (zArr != null) {
                int i = this.index;
                // Index 203 writes flags[2]. The last two digits must be at least 01 and within
                // the array length.
                if (i >= 0) {
                    // the last two digits of the index are a 1-based position in the array
                    zArr[(i % 100) - 1] = bool;
                    AppGlobals.reloadFields = true;
                }
            }
        }
        return true;
    }
}
