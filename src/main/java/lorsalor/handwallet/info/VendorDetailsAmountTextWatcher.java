/*
 * On every text change, shows the vendor's website link view while the edited text is a valid URL
 * and hides it otherwise.
 */
package lorsalor.handwallet.info;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import lorsalor.handwallet.GeneralFunctions;

class VendorDetailsAmountTextWatcher implements TextWatcher
{
    final VendorDetailsActivity activity;

    VendorDetailsAmountTextWatcher(VendorDetailsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        if(s==null)
            return;
        // Without a link view there is nothing to show or hide, so the check is skipped.
        if(VendorDetailsActivity.getWebsiteLinkView(activity)== null)
            return;
        // Surrounding spaces are trimmed first, so the URL check sees only the inner text.
        String url = s.toString().trim();
        try {
            boolean validUrl = GeneralFunctions.isValidUrl(url);
            // If the check throws, the exception is swallowed and the link view keeps its current
            // visibility.
            if (validUrl)
                VendorDetailsActivity.getWebsiteLinkView(activity).setVisibility(View.VISIBLE);
            else
                VendorDetailsActivity.getWebsiteLinkView(activity).setVisibility(View.GONE);
        }catch (Throwable e) {
            // visibility stays unchanged
        }
    }
}
