package android.os;

public final class StrictMode$ThreadPolicy {
    // Placeholder class: loading it always fails
    static {
        // Any use that initializes this class, not only construction, raises NoClassDefFoundError
        // here.
        if (true) {
            throw new NoClassDefFoundError();
        }
    }
}
