/*
 * Builds the slider row itself (the standard title view above, slider and number side by side
 * below), fills it from the held value on each bind, echoes drags into the number, and only on
 * release offers the new value to the change listener, persisting it when accepted or snapping the
 * slider back when refused.
 */
package lorsalor.handwallet;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/******************************************************************************
Function - An option row with a slider from 0 to maxValue under its title. The
           value is saved as an int under the key; a change is offered to the
           change listener first, as for the other options.
******************************************************************************/
class SeekBarPreference extends android.preference.Preference implements SeekBar.OnSeekBarChangeListener {
    /**
     * Read in onBindView, so a new maximum shows when the row is next bound; the held value itself
     * is not limited to it.
     */
    public int maxValue = 100;
    private int value;
    private TextView valueText;

    SeekBarPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        // A default attribute with no value gives 0.
        return a.getInt(index, 0);
    }

    @Override
    protected void onSetInitialValue(boolean restore, Object defaultValue) {
        // When restoring, the stored int wins, falling back to the current value (0 on a fresh
        // object) if none is stored; otherwise the XML default is taken and written at once so
        // later reads find it.
        value = restore ? getPersistedInt(value) : ((Number) defaultValue).intValue();
        if (!restore)
            persistInt(value);
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(super.onCreateView(parent));
        LinearLayout row = new LinearLayout(getContext());
        SeekBar seekBar = new SeekBar(getContext());
        // The platform ids let onBindView find these views again in the built row.
        seekBar.setId(android.R.id.progress);
        // Zero width with weight 1 gives the slider all the width the number text leaves.
        row.addView(seekBar, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        TextView text = new TextView(getContext());
        text.setId(android.R.id.text1);
        row.addView(text);
        layout.addView(row);
        return layout;
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        GeneralFunctions.formatOptionViews(view, getContext());
        SeekBar seekBar = (SeekBar) view.findViewById(android.R.id.progress);
        valueText = (TextView) view.findViewById(android.R.id.text1);
        // The listener is removed while max and progress are set, so those calls raise no
        // callback; the number is set from the held value instead.
        seekBar.setOnSeekBarChangeListener(null);
        seekBar.setMax(maxValue);
        seekBar.setProgress(value);
        valueText.setText(Integer.toString(value));
        seekBar.setOnSeekBarChangeListener(this);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // valueText stays null until the first bind.
        if (valueText != null)
            valueText.setText(Integer.toString(progress));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    /** The value is taken when the slider is let go. */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int progress = seekBar.getProgress();
        // Letting go on the held value, e.g. a drag from 40 to 55 and back to 40, changes nothing
        // and calls no listener.
        if (progress == value)
            return;
        // A refused value moves the slider back to the held value, and the resulting
        // onProgressChanged puts its number back in the text.
        if (callChangeListener(progress)) {
            value = progress;
            persistInt(value);
        }
        else
            seekBar.setProgress(value);
    }
}
