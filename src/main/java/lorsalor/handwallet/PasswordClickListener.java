package lorsalor.handwallet;

import android.view.View;

/** The password screen's buttons: confirm checks the typed password, cancel gives up. */
class PasswordClickListener implements View.OnClickListener {
    private final Password password;
    private final boolean confirm;

    PasswordClickListener(Password password, boolean confirm) {
        this.password = password;
        this.confirm = confirm;
    }

    @Override
    public void onClick(View view) {
        if (confirm) {
            Password.checkPassword(password);
        } else {
            Password.cancel(password);
        }
    }
}
