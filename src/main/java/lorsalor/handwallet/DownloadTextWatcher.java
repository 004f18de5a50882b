package lorsalor.handwallet;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;

import unnamed.Strings;

/**
 * The language-file download writes DONE or ERR. DONE reloads the string table and the start
 * goes on; ERR asks, as offline, whether to try again or go on in English.
 */
class DownloadTextWatcher implements TextWatcher {
    private final HandWalletActivity activity;
    private final int callFrom;

    DownloadTextWatcher(HandWalletActivity activity, int callFrom) {
        this.activity = activity;
        this.callFrom = callFrom;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s == null) {
            return;
        }
        if (s.toString().equals("DONE")) {
            Strings.load(true, activity);
            activity.continueStartup();
        } else if (s.toString().equals("ERR")) {
            Intent infoMessageIntent = new Intent(activity, InfoMessage.class);
            infoMessageIntent.putExtra("messageType", callFrom == 1 ? (short) 53 : (short) 57);
            activity.startActivityForResult(infoMessageIntent, callFrom == 1 ? 18 : 20);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
