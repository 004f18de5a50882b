/*
 * Passes the check box's state to HandWalletActivity so the password field follows it.
 */
package lorsalor.handwallet;

import android.widget.CompoundButton;

class CheckboxChangeListener implements CompoundButton.OnCheckedChangeListener {
    private final HandWalletActivity activity;

    CheckboxChangeListener(HandWalletActivity activity) {
        this.activity = activity;
    }

    /** Shows or masks the password as it is typed. */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The flag is stored first because updateInputType runs next and reads the new value.
        activity.showPasswordFlag = isChecked;
        activity.updateInputType();
    }
}
