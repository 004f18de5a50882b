/*
 * Empty preference screen that takes all of its behaviour from the Android PreferenceActivity.
 */
package lorsalor.handwallet;

import android.preference.PreferenceActivity;

public class PreferencesLocalSettings extends PreferenceActivity {
}
