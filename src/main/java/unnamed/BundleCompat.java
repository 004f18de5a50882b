/*
 * Reads and writes IBinder values in a Bundle, using the API 18 helper on JELLY_BEAN_MR2 and later
 * and the legacy helper on older releases.
 */
package unnamed;

import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;

/**
 * Static library support version of the framework's {@link android.os.Bundle}.
 */
public final class BundleCompat {

    public static IBinder getBinder(Bundle in, String key) {
        // putBinder makes the same version check, so a binder stored on a device is read back by
        // the matching helper.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return BundleApi18Helper.getBinder(in, key);
        }
        else {
            return BundleLegacyHelper.getBinder(in, key);
        }
    }


    public static void putBinder(Bundle in, String key, IBinder binder) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            BundleApi18Helper.putBinder(in, key, binder);
        }
        else {
            BundleLegacyHelper.putBinder(in, key, binder);
        }
    }
}
