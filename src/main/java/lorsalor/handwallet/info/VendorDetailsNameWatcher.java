/*
 * Text watcher that reacts to each change of the name text. It shows the short-code hint and the
 * duplicate hint once the trimmed name has four or more characters, and hides them below that. The
 * other two callbacks do nothing.
 */
package lorsalor.handwallet.info;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class VendorDetailsNameWatcher implements TextWatcher {
    final VendorDetailsActivity activity;

    VendorDetailsNameWatcher(VendorDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
        // A null sequence leaves both hints as they are; each hint is checked for null on its own,
        // so a missing one does not stop the other from updating.
        if (sequence != null) {
            String name = sequence.toString().trim();
            if (VendorDetailsActivity.getShortCodeHint(this.activity) != null) {
                // Trimming means surrounding spaces do not count: "  ab  " has length 2 and hides
                // the hint, while "abcd" shows it.
                if (name.length() < 4) {
                    VendorDetailsActivity.getShortCodeHint(this.activity).setVisibility(View.GONE);
                } else {
                    VendorDetailsActivity.getShortCodeHint(this.activity).setVisibility(View.VISIBLE);
                }
            }
            if (VendorDetailsActivity.getDuplicateHint(this.activity) != null) {
                if (name.length() < 4) {
                    VendorDetailsActivity.getDuplicateHint(this.activity).setVisibility(View.GONE);
                } else {
                    VendorDetailsActivity.getDuplicateHint(this.activity).setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
