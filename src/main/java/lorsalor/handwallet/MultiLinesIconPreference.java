package lorsalor.handwallet;

import android.content.Context;
import android.view.View;

/** A multi-line option row with the icon iconResource before its title. */
class MultiLinesIconPreference extends MultiLinePreference {
    public int iconResource;

    MultiLinesIconPreference(Context context) {
        super(context);
    }

    @Override
    protected void onBindView(View view) {
        if (iconResource != 0 && getIcon() == null)
            setIcon(iconResource);
        super.onBindView(view);
    }
}
