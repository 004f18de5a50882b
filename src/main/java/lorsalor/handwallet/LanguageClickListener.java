package lorsalor.handwallet;

import android.content.Intent;
import android.preference.Preference;
import android.view.View;

/**
 * The language button of the wizard, and the language setting: both open the language picker.
 */
class LanguageClickListener implements View.OnClickListener, Preference.OnPreferenceClickListener {
    private HandWalletActivity activity;
    private PreferencesRegionalSettings settings;

    LanguageClickListener(HandWalletActivity activity) {
        this.activity = activity;
    }

    LanguageClickListener(PreferencesRegionalSettings settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(View v) {
        activity.selectLanguage();
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        try {
            Intent intent = new Intent(settings, ComboBox.class);
            intent.putExtra("comboBoxType", 1151);
            settings.startActivityForResult(intent, 1151);
        } catch (Throwable t) {
            GeneralFunctions.logError2("LanguageClickListener.onPreferenceClick", t.toString());
        }
        return true;
    }
}
