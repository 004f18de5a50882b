package lorsalor.handwallet;

import android.content.Context;
import android.preference.ListPreference;
import android.view.View;

/** A list option row (pick one of the entries) whose title and summary wrap in full. */
class DropdownPreference extends ListPreference {
    DropdownPreference(Context context) {
        super(context);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        GeneralFunctions.formatOptionViews(view, getContext());
    }
}
