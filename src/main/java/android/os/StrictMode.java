/*
 * Declares static native calls that allow disk reads and get or set a thread policy; none of them
 * can run, because initializing the class throws.
 */
package android.os;

public final class StrictMode {
    // Placeholder class: loading it always fails
    static {
        if (true) {
            throw new NoClassDefFoundError();
        }
    }

    public static native StrictMode$ThreadPolicy allowThreadDiskReads();

    public static native StrictMode$ThreadPolicy getThreadPolicy();

    public static native void setThreadPolicy(StrictMode$ThreadPolicy policy);
}
