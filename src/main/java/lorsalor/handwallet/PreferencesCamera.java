/*
 * Shows one check box that follows whether the CAMERA runtime permission is granted, read live
 * through PermissionCompat. Changes go to CameraPermissionListener, which gets this activity and
 * can call askCamera. The system's answer comes back in onRequestPermissionsResult, which reads
 * the grant again so the box follows the real state rather than the click.
 */
package lorsalor.handwallet;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceScreen;

import unnamed.PermissionCompat;
import unnamed.Strings;

/**
 * The camera (pictures of receipts): whether the app may use it; the row asks for the permission
 * while it is not granted.
 */
public class PreferencesCamera extends MyOptionsActivity {
    private CheckPreference cameraPref;

    static boolean isCameraAllowed(PreferencesCamera camera) {
        // Asks the system each time instead of keeping a flag, so a grant revoked in the system
        // settings shows on the next read.
        return PermissionCompat.checkPermission(camera, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    static void askCamera(PreferencesCamera camera) {
        // onRequestPermissionsResult does not test this request code 1; any result makes the box
        // read the grant again.
        PermissionCompat.requestPermissions(camera, new String[]{Manifest.permission.CAMERA}, 1);
    }

    private PreferenceScreen buildPreferenceScreen() {
        PreferenceScreen root = getOptionsPreferenceManager().createPreferenceScreen(this);
        cameraPref = new CheckPreference(this);
        cameraPref.setTitle(Strings.get(320));
        cameraPref.setChecked(isCameraAllowed(this));
        cameraPref.setOnPreferenceChangeListener(new CameraPermissionListener(this));
        root.addPreference(cameraPref);
        return root;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GeneralFunctions.initGlobalsIfNeeded("preferencesCamera.onCreate", this, getBaseContext());
        setOptionsTitle(Strings.get(320));
        GeneralFunctions.logStatus("preferencesCamera");
        setOptionsScreen(buildPreferenceScreen());
        GeneralFunctions.setWindowBackground(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults is not read; the grant is checked again, so a denied or dismissed request
        // leaves the box unchecked.
        cameraPref.setChecked(isCameraAllowed(this));
    }
}
