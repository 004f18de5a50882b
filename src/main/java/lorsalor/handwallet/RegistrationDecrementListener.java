package lorsalor.handwallet;

import android.view.View;

import unnamed.Strings;

class RegistrationDecrementListener implements View.OnClickListener {
    private final ForumRegistration registration;
    RegistrationDecrementListener(final ForumRegistration registration) {
        this.registration = registration;
    }
    @Override
    public void onClick(View v) {
        GeneralFunctions.setKeyboardAlwaysHidden(registration.getWindow());
        // Stage 10 is the lowest stage. For example, stage 12 becomes 11, the page is rebuilt, and
        // the next button gets its label from string 1222; at stage 10 only the keyboard is
        // hidden.
        if (ForumRegistration.getStage(registration) > 10) {
            ForumRegistration.setStage(registration, ForumRegistration.getStage(registration) - 1);
            ForumRegistration.invokeRebuildPage(registration);
            ForumRegistration.getNextButton(registration).setLabelText(Strings.get(1222));
        }

    }
}
