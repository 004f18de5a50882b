package lorsalor.handwallet;

import android.os.Build;

/** Devices known to need the workarounds of PreferencesSumsungBug. */
class DeviceCompat {

    static boolean isKnownBugDevice() {
        return "samsung".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
