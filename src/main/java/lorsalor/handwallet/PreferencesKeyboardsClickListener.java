/*
 * A click opens the ComboBox activity with comboBoxType 1202, using 1202 as the request code too
 * so the result can be matched, and returns true as handled.
 */
package lorsalor.handwallet;

import android.content.Intent;
import android.preference.Preference;

class PreferencesKeyboardsClickListener implements Preference.OnPreferenceClickListener {
    final PreferencesKeyboards activity;

    PreferencesKeyboardsClickListener (PreferencesKeyboards preferencesKeyboards) {
        this.activity = preferencesKeyboards;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        Intent intent = new Intent(this.activity, ComboBox.class);
        intent.putExtra("comboBoxType", 1202);
        this.activity.startActivityForResult(intent, 1202);
        return true;
    }
}
