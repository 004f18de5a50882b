package lorsalor.handwallet;

import android.text.Editable;
import android.text.TextWatcher;

class PasswordTextWatcher implements TextWatcher {
    private final HandWalletActivity activity;

    PasswordTextWatcher(HandWalletActivity activity) {
        this.activity = activity;
    }

    /** The start check writes DONE when it is over; the start then goes on. */
    @Override
    public void afterTextChanged(Editable s) {
        if (s != null && s.toString().equals("DONE")) {
            activity.startSplash();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
