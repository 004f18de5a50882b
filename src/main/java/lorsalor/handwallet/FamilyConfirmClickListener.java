package lorsalor.handwallet;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class FamilyConfirmClickListener implements View.OnClickListener {
    private final FamilyStatus familyStatus;
    FamilyConfirmClickListener(final FamilyStatus familyStatus) {
        this.familyStatus = familyStatus;
    }
    @Override
    public void onClick(View v) {
        // A null string is normalized to "" first, so the length check below cannot fail on null.
        if (FamilyStatus.getFamilyString(familyStatus) == null) {
            FamilyStatus.setFamilyString(familyStatus, "");
        }
        if (FamilyStatus.getFamilyString(familyStatus).length() < 1) {
            GeneralFunctions.showSafeToast(3046, FamilyStatus.getToast(familyStatus));
        } else {
            // The second setResult call replaces this one; it is the call that carries the
            // "familyString" extra back to the caller.
            familyStatus.setResult(Activity.RESULT_OK);
            final Intent intent = new Intent();
            intent.putExtra("familyString", FamilyStatus.getFamilyString(familyStatus));
            familyStatus.setResult(Activity.RESULT_OK, intent);
            familyStatus.finish();
        }
    }
}
