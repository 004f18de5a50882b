/*
 * A Preference whose text views wrap over many lines instead of being cut to one line. On each
 * bind it applies the app font, turns off single-line mode and ellipsizing, aligns text for
 * right-to-left languages, and sets an optional view tag.
 */
package lorsalor.handwallet;

import android.content.Context;
import android.preference.Preference;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

// A multi line preference, the text may include newlines
class MultiLinePreference extends Preference {
    /**
     * Kept so onBindView can check whether the current language is right-to-left.
     */
    private Context context;
    public String summary = "";
    /**
     * When not null, this is set as the bound view's tag on every bind.
     */
    public String tag = null;
    public MultiLinePreference(Context context) {
        super(context);
        this.context = context;
    }
    /**
     * Walks the view tree depth-first: groups are searched into, and each TextView found is
     * changed. Other views are left alone.
     */
    protected void formatViews(View view) {
        if (view instanceof ViewGroup) {
            ViewGroup groupView = (ViewGroup)view;
            for (int i=0; i<groupView.getChildCount(); i++) {
                formatViews(groupView.getChildAt(i));
            }
        }
        else if (view instanceof TextView) {
            TextView textView = (TextView)view;
            GeneralFunctions.applyFontToTextView(textView);
            textView.setSingleLine(false);
            textView.setEllipsize(null);
        }
    }
    @Override
    protected void onBindView(View view) {
        try {
            super.onBindView(view);
            formatViews(view);
        }
        catch (Throwable t) {
            GeneralFunctions.logError2("MultiLinesPreference.onBindView", t.toString());
        }
        // Alignment runs in its own try block, so it still runs if formatting failed, and its own
        // failure is ignored.
        try {
            GeneralFunctions.applyTextAlignment(view, GeneralFunctions.isRtlLanguage(context));
        }
        catch (Throwable t) {}
        // The tag is set last and outside the try blocks, so it is applied even if the steps above
        // fail.
        if (this.tag != null) {
            view.setTag(this.tag);
        }
    }
}
