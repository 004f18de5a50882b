/*
 * Every query goes through one static strategy, chosen once at class load from the SDK level. Each
 * getter hands the raw insets object to that strategy, and the wrapper keeps only that reference.
 * wrap and unwrap map null to null in both directions. Equality and hash code follow the wrapped
 * object.
 */
package unnamed;

import android.os.Build;

/**
 * Wraps a platform window insets object and delegates to an implementation
 * chosen by the SDK level.
 */
public class WindowInsetsWrapper {

    /**
     * Shared by all instances and assigned only in the static block.
     */
    private static TotalsSource impl;

    private final Object insets;

    static {
        int i = Build.VERSION.SDK_INT;
        // Checks run from the highest level down. SDK 21 and above gets ObjectFilter, 20 gets
        // InsetsImplApi20, and lower levels get InsetsImplBase.
        if (i >= 21) {
            impl = new ObjectFilter();
        } else if (i >= 20) {
            impl = new InsetsImplApi20();
        } else {
            impl = new InsetsImplBase();
        }
    }

    WindowInsetsWrapper(Object insets) {
        this.insets = insets;
    }

    static Object unwrap(WindowInsetsWrapper insets) {
        return insets == null?null:insets.insets;
    }

    static WindowInsetsWrapper wrap(Object insets) {
        return insets == null?null:new WindowInsetsWrapper(insets);
    }

    public int getSystemWindowInsetLeft() {
        // Each side maps to a fixed strategy method: left to getStatus, top to getIndex, right to
        // getCount, bottom to getTypeCount.
        return impl.getStatus(insets);
    }

    public int getSystemWindowInsetTop() {
        return impl.getIndex(insets);
    }

    public int getSystemWindowInsetRight() {
        return impl.getCount(insets);
    }

    public int getSystemWindowInsetBottom() {
        return impl.getTypeCount(insets);
    }

    public boolean isConsumed() {
        return impl.isEnabled(insets);
    }

    /**
     * Returns a copy of these insets with the four given values replaced.
     */
    public WindowInsetsWrapper replaceSystemWindowInsets(int l, int t, int r, int b) {
        return impl.getTotalsRow(insets, l, t, r, b);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final WindowInsetsWrapper that = (WindowInsetsWrapper) o;
        // Two wrappers around null count as equal. A null object is compared by reference, the
        // rest by the wrapped object's equals.
        return this.insets == null ? that.insets == null : this.insets.equals(that.insets);
    }

    @Override
    public int hashCode() {
        // Returns 0 for null, so it matches equals treating two null-holding wrappers as equal.
        return this.insets == null ? 0 : this.insets.hashCode();
    }

}
