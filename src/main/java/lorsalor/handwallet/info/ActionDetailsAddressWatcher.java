/*
 * Text watcher that asks the activity to look up the address for the selected location after each
 * change to the address field's text, using the fixed key "address"; the other two callbacks do
 * nothing.
 */
package lorsalor.handwallet.info;

import android.text.Editable;
import android.text.TextWatcher;

class ActionDetailsAddressWatcher implements TextWatcher {
    final ActionDetailsActivity activity;

    ActionDetailsAddressWatcher(ActionDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // While isLoading is true, edits start no lookup at all, so each lookup is run only for
        // text changed outside that state.
        if (!ActionDetailsActivity.isLoading(activity)) {
            ActionDetailsActivity.lookupAddress(activity, ActionDetailsActivity.getSelectedLocationId(activity), ActionDetailsActivity.getAddressField(activity).getText().toString(), "address");
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
