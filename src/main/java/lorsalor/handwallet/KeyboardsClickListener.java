/*
 * Opens the ComboBox activity from the keyboards preferences, using 1199 both as the comboBoxType
 * extra and as the request code, so the result reaches PreferencesKeyboards under that code.
 */
package lorsalor.handwallet;

import android.content.Intent;
import android.preference.Preference;

class KeyboardsClickListener implements Preference.OnPreferenceClickListener {
    final PreferencesKeyboards preferences;
    KeyboardsClickListener(PreferencesKeyboards preferences) {this.preferences = preferences;}
    public boolean onPreferenceClick(Preference preference) {
        Intent i = new Intent(preferences, ComboBox.class);
        i.putExtra("comboBoxType", 1199);
        preferences.startActivityForResult(i, 1199);
        return true;
    }
}
