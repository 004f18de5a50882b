package lorsalor.handwallet;

import android.preference.Preference;

/** The camera row: asks for the permission; the row shows what the system then allows. */
class CameraPermissionListener implements Preference.OnPreferenceChangeListener {
    private final PreferencesCamera camera;

    CameraPermissionListener(PreferencesCamera camera) {
        this.camera = camera;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        if (Boolean.TRUE.equals(newValue) && !PreferencesCamera.isCameraAllowed(camera))
            PreferencesCamera.askCamera(camera);
        return false;
    }
}
