package lorsalor.handwallet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;

import unnamed.AppGlobals;

/**
 * The row of one world (data set) on the worlds screen; worldNum says which. Its radio button
 * shows the world open now; tapping it opens this world.
 */
class WorldPreference extends MultiLinePreference {
    public int worldNum;
    private final Worlds worlds;

    WorldPreference(Context context, Worlds worlds, AttributeSet attrs) {
        super(context);
        this.worlds = worlds;
        setWidgetLayoutResource(R.layout.world_radio);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        RadioButton radio = (RadioButton) view.findViewById(R.id.world_radio);
        if (radio == null)
            return;
        radio.setChecked(worldNum == AppGlobals.databaseNumber);
        radio.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                WorldClickListener.openWorld(worlds, worldNum);
                WorldClickListener.restartHome(worlds);
                worlds.setPreferenceScreen(worlds.buildPreferenceScreen());
            }
        });
    }
}
