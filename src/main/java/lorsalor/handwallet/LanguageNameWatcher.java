package lorsalor.handwallet;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;

/**
 * End of the language file download: "DONE" shows the screen again in the new language, "ERR"
 * tells the download failed (its answer retries or goes back to the former language).
 */
class LanguageNameWatcher implements TextWatcher {
    final PreferencesRegionalSettings settings;

    LanguageNameWatcher(PreferencesRegionalSettings settings) {
        this.settings = settings;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s == null)
            return;
        if (s.toString().equals("DONE")) {
            PreferencesRegionalSettings.restart(settings);
        } else if (s.toString().equals("ERR")) {
            Intent intent = new Intent(settings, InfoMessage.class);
            intent.putExtra("messageType", (short) 57);
            settings.startActivityForResult(intent, 3);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
