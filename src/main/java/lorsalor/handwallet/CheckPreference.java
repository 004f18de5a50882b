package lorsalor.handwallet;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.view.View;

/** A check box option row whose title and summary wrap in full. */
class CheckPreference extends CheckBoxPreference {
    CheckPreference(Context context) {
        super(context);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        GeneralFunctions.formatOptionViews(view, getContext());
    }
}
