/*
 * Applies the app's option view formatting to a category's row each time the row is bound.
 */
package lorsalor.handwallet;

import android.content.Context;
import android.preference.PreferenceCategory;
import android.view.View;

/** A category title that wraps in full. */
class MultiLinesPreferenceCategory extends PreferenceCategory {
    MultiLinesPreferenceCategory(Context context) {
        super(context);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        // Done after super so it works on views the platform has already filled.
        GeneralFunctions.formatOptionViews(view, getContext());
    }
}
