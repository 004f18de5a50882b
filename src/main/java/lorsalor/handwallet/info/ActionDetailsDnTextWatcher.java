/*
 * Gates edits of the dn field by license type while dn updates are not suppressed. With a cached
 * license type of 2, the edit goes to the shared field-change handler tagged "dn", together with
 * the dn field and its current text.
 */
package lorsalor.handwallet.info;

import android.text.Editable;
import android.text.TextWatcher;

import lorsalor.handwallet.GeneralFunctions;

import unnamed.AppGlobals;

class ActionDetailsDnTextWatcher implements TextWatcher {

    final ActionDetailsActivity activity;

    ActionDetailsDnTextWatcher(ActionDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (!ActionDetailsActivity.isDnUpdateSuppressed(activity)) {
            // With any other license type, the typed text is wiped from the Editable and message
            // 1943 is shown as a toast, so the field cannot keep input.
            if (AppGlobals.getCachedLicenseType(activity) != 2) {
                s.clear();
                GeneralFunctions.showSafeToast(1943, ActionDetailsActivity.getToastContext(activity));
            } else {
                ActionDetailsActivity.onFieldTextChanged(activity,
                        ActionDetailsActivity.getDnField(activity),
                        ActionDetailsActivity.getDnEditText(activity).getText().toString(),
                        "dn");
            }
        }
    }
}
