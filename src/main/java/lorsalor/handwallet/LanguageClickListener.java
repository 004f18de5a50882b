package lorsalor.handwallet;

import android.content.Intent;
import android.preference.Preference;
import android.view.View;

/**
 * The language button of the wizard, the language setting and the voice language: each opens its
 * language picker.
 */
class LanguageClickListener implements View.OnClickListener, Preference.OnPreferenceClickListener {
    private HandWalletActivity activity;
    private PreferencesRegionalSettings settings;
    private PreferencesVoiceRecognition voice;

    LanguageClickListener(HandWalletActivity activity) {
        this.activity = activity;
    }

    LanguageClickListener(PreferencesRegionalSettings settings) {
        this.settings = settings;
    }

    LanguageClickListener(PreferencesVoiceRecognition voice) {
        this.voice = voice;
    }

    @Override
    public void onClick(View v) {
        activity.selectLanguage();
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        if (voice != null) {
            askVoiceLanguages();
            return true;
        }
        try {
            Intent intent = new Intent(settings, ComboBox.class);
            intent.putExtra("comboBoxType", 1151);
            settings.startActivityForResult(intent, 1151);
        } catch (Throwable t) {
            GeneralFunctions.logError2("LanguageClickListener.onPreferenceClick", t.toString());
        }
        return true;
    }

    /**
     * The voice language: the device's recogniser is asked for its languages (LanguageDetailsChecker
     * then opens the pick list); without a recogniser the built-in list is offered at once.
     */
    private void askVoiceLanguages() {
        Intent details = android.speech.RecognizerIntent.getVoiceDetailsIntent(voice);
        if (details == null) {
            voice.loadSupportedLanguages();
            voice.startComboBox();
            return;
        }
        voice.sendOrderedBroadcast(details, null, voice.new LanguageDetailsChecker(), null, android.app.Activity.RESULT_OK, null, null);
    }
}
