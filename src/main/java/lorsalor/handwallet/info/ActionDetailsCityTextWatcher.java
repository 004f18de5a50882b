/*
 * Passes each finished edit of the city field to the activity's shared onFieldTextChanged handler,
 * tagged "city", along with the city field object and the text read back from the city EditText.
 */
package lorsalor.handwallet.info;

import android.text.Editable;
import android.text.TextWatcher;

class ActionDetailsCityTextWatcher implements TextWatcher {

    final ActionDetailsActivity activity;

    ActionDetailsCityTextWatcher(ActionDetailsActivity activity) {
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
        // While the activity's city suppression flag is set, the change is dropped entirely and
        // the handler is not called.
        if (!ActionDetailsActivity.isCityUpdateSuppressed(activity))
            ActionDetailsActivity.onFieldTextChanged(activity,
                    ActionDetailsActivity.getCityField(activity),
                    ActionDetailsActivity.getCityEditText(activity).getText().toString(),
                    "city");
    }
}
