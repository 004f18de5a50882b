/*
 * When its preference is clicked, opens the ComboBox activity with comboBoxType 1146 and waits for
 * a result under request code 1146, so onActivityResult can match the reply by that code. If
 * starting the activity throws, a toast is shown instead. Returning true marks the click as
 * handled.
 */
package lorsalor.handwallet;

import android.content.Intent;
import android.preference.Preference;

class CustomizedComboBoxClickListener implements Preference.OnPreferenceClickListener {
    private final PreferencesDisplayCustomized customized;

    CustomizedComboBoxClickListener(PreferencesDisplayCustomized customized) {
        this.customized = customized;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        try {
            Intent intent = new Intent(this.customized, ComboBox.class);
            intent.putExtra("comboBoxType", 1146);
            this.customized.startActivityForResult(intent, 1146);
        } catch (Throwable e) {
            GeneralFunctions.showToastSafe(PreferencesDisplayCustomized.getToast(this.customized));
        }
        return true;
    }
}
