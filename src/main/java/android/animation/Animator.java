package android.animation;

public class Animator implements Cloneable {
    // Placeholder class: loading it always fails
    static {
        // Java rejects a static initializer that can never complete normally; the always-true
        // guard keeps this one legal while it still always throws.
        if (true) {
            throw new NoClassDefFoundError();
        }
    }
}
