package lorsalor.handwallet;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

/** The row of one world (data set) on the worlds screen; worldNum says which. */
class WorldPreference extends MultiLinePreference {
    public int worldNum;

    WorldPreference(Context context, Activity worlds, AttributeSet attrs) {
        super(context);
    }
}
