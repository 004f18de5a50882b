/*
 * Watches a result field of HandWalletActivity: after each text change, it reads the text as a
 * numeric result code and the field's tag as a description. It then sets the screen mode and
 * redraws, depending on the current screen mode (10 or 11) and the registration type. Codes it
 * does not act on show the description as a toast. Other screen modes are ignored.
 */
package lorsalor.handwallet;

import android.text.Editable;
import android.text.TextWatcher;
import unnamed.Strings;

class HandWalletTextWatcher implements TextWatcher {
    final HandWalletActivity activity;
    HandWalletTextWatcher(HandWalletActivity activity) { this.activity = activity; }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}
    @Override
    public void afterTextChanged(Editable s) {
        // If the result field is missing, message 286 is shown and an error is logged instead.
        if (HandWalletActivity.getResultField(this.activity) != null) {
            String registrationResString = HandWalletActivity.getResultField(activity).getText().toString();
            registrationResString = registrationResString==null ? "" : registrationResString;
            // 0 is passed as the fallback code, and only codes 1 and, in mode 11, 4 lead anywhere
            // other than the description toast.
            int registrationRes = GeneralFunctions.parseIntOr(registrationResString, 0);
            String registrationResDesc;
            // The tag is cast to String; a tag of another type throws, is caught, and leaves the
            // description empty.
            try { Object object = HandWalletActivity.getResultField(this.activity).getTag(); registrationResDesc = object!=null ? (String) object : "";
            } catch (Exception ignored) { registrationResDesc = ""; }
            // In mode 10 with code 1, type 2 goes to mode 4, type 3 stays in mode 10 but switches
            // to type 2 and redraws, and any other type goes to mode 11.
            if (HandWalletActivity.getScreenMode(this.activity) == 10) {
                if (registrationRes == 1) {
                    if (HandWalletActivity.getRegistrationType(activity) == 2) {
                        // While credentials are missing, nothing changes and no message is shown.
                        if (!GeneralFunctions.isCredentialsMissing()) {
                            HandWalletActivity.setScreenMode(this.activity, 4);
                            HandWalletActivity.updateScreen(this.activity, 0);
                        }
                    } else if (HandWalletActivity.getRegistrationType(this.activity) == 3) {
                        HandWalletActivity.setScreenMode(activity, 10);
                        HandWalletActivity.setRegistrationType(this.activity, 2);
                        HandWalletActivity.updateScreen(this.activity, 0);
                    } else {
                        HandWalletActivity.setScreenMode(activity, 11);
                        HandWalletActivity.updateScreen(this.activity, 0);
                    }
                } else { GeneralFunctions.safeToastShowText(registrationResDesc, HandWalletActivity.getToast(activity)); }
            } else if (HandWalletActivity.getScreenMode(this.activity) == 11) {
                // In mode 11, code 4 only shows a non-empty description and leaves the screen as
                // it is.
                if (registrationRes == 4) { if (registrationResDesc.length() > 0) GeneralFunctions.safeToastShowText(registrationResDesc, HandWalletActivity.getToast(this.activity)); }
                else if (registrationRes == 1) {
                    if (!GeneralFunctions.isCredentialsMissing()) {
                        HandWalletActivity.setScreenMode(this.activity, 4);
                        HandWalletActivity.updateScreen(this.activity, 0);
                    }
                } else { GeneralFunctions.safeToastShowText(registrationResDesc, HandWalletActivity.getToast(this.activity)); }
            }
        } else { HandWalletActivity.showMessage(activity, Strings.get(286)); GeneralFunctions.logError2("bpFieldsRes-HA.afterTextChanged", "registrationRes is null"); }
    }
}
