package lorsalor.handwallet;

import android.content.Context;
import android.preference.EditTextPreference;
import android.view.View;

/** A text option row (edited in a dialog) whose title and summary wrap in full. */
class DefaultValuePreference extends EditTextPreference {
    DefaultValuePreference(Context context) {
        super(context);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        GeneralFunctions.formatOptionViews(view, getContext());
    }
}
