package lorsalor.handwallet;

import android.content.Intent;
import android.preference.Preference;

class BehaviorComboBoxClickListener implements Preference.OnPreferenceClickListener {
    private final PreferencesBehavior behavior;
    BehaviorComboBoxClickListener(final PreferencesBehavior behavior) {
        this.behavior = behavior;
    }
    @Override
    public boolean onPreferenceClick(final Preference pref) {
        try {
            Intent intent = new Intent(behavior, ComboBox.class);
            // The extra and the request code use the same value, so the activity's result handler
            // can match the returned choice to this picker.
            intent.putExtra("comboBoxType", 1205);
            behavior.startActivityForResult(intent, 1205);
        }
        catch (Throwable t) {
            GeneralFunctions.showToastSafe(PreferencesBehavior.getToast(behavior));
            GeneralFunctions.logError2("PreferencesBehavior.onPreferenceClick-begin_of_year_month_for_graphs_and_totals", t.toString());
        }
        // Returning true marks the click as consumed, including after a failed launch.
        return true;
    }
}
