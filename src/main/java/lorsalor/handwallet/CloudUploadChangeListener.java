/*
 * Stores a toggled checkbox value as the attachment-upload flag of the currently selected cloud
 * service, in a shared globals array.
 */
package lorsalor.handwallet;

import android.preference.Preference;

class CloudUploadChangeListener implements Preference.OnPreferenceChangeListener {
  private final PreferencesCloudUpload prefs;

  CloudUploadChangeListener(PreferencesCloudUpload listener) {
    this.prefs = listener;
  }

  @Override
  public boolean onPreferenceChange(Preference preference, Object newValue) {
    Boolean value = (Boolean) newValue;
    if (value != null) {
      // cloudService is used as a 1-based index, so service 1 writes slot 0. This relies on
      // cloudService being at least 1.
      unnamed.AppGlobals.uploadAttachments[unnamed.AppGlobals.cloudService - 1] = value.booleanValue();
    }
    return true;
  }
}
