package unnamed;

import android.content.Context;

/**
 * Creates zq instances bound to a Context.
 */
public final class AdapterFactory {

    /**
     * Application Context.
     */
    private final Context context;

    /**
     * Creates an AdapterFactory with the given Context.
     *
     * @param context Application Context.
     */
    AdapterFactory(Context context) {
        this.context = context;
    }

    /**
     * Creates a zq for the stored Context.
     *
     * @return a new instance, or null when no Context was given.
     */
    public zq create() {
        // With a null Context, Preconditions2.a is called, and null is returned if that call does
        // not throw.
        if (context != null) {
            return new cr(context);
        }

        Preconditions2.a("Please provide a valid Context.");
        return null;
    }
}
