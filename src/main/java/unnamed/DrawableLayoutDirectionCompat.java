/*
 * Sets a drawable's layout direction by reflection and reports success by the return value; the
 * looked-up method is cached in static fields, so the lookup runs at most once per process.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.util.Log;

import java.lang.reflect.Method;

/**
 * Calls Drawable.setLayoutDirection(int) through reflection; the method is looked up once.
 */
class DrawableLayoutDirectionCompat {
    private static Method layoutDirectionMethod;
    private static boolean layoutDirectionMethodFetched;

    public static boolean setLayoutDirection2(Drawable drawable, int layoutDirection) {
        // The flag is set even when the lookup fails, so a missing method is never searched for
        // again and every later call returns false.
        if (!layoutDirectionMethodFetched) {
            try {
                layoutDirectionMethod = Drawable.class.getDeclaredMethod("setLayoutDirection", int.class);
                layoutDirectionMethod.setAccessible(true);
            } catch (NoSuchMethodException e) {
                Log.i("DrawableCompatJellybeanMr1", "Failed to retrieve setLayoutDirection(int) method", e);
            }
            layoutDirectionMethodFetched = true;
        }
        if (layoutDirectionMethod != null) {
            try {
                layoutDirectionMethod.invoke(drawable, layoutDirection);
                return true;
            } catch (Exception e2) {
                Log.i("DrawableCompatJellybeanMr1", "Failed to invoke setLayoutDirection(int) via reflection", e2);
                // Clearing the cached method after a failed invoke makes every later call skip
                // reflection and return false.
                layoutDirectionMethod = null;
            }
        }
        return false;
    }
}
