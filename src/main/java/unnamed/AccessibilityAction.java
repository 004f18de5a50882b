/*
 * Wraps accessibility action objects produced by AccessibilityNodeInfoWrapper.IMPL. It offers a
 * fixed set of shared constants and two constructors. Callers either build a new action from an
 * integer id and a label, or wrap an object IMPL already supplies. The wrapped object is kept in a
 * package-visible field, so other classes in the package can pass it back to IMPL.
 */
package unnamed;

public class AccessibilityAction {
    /**
     * Opaque object from IMPL. It is set once in the constructor and never replaced, so every
     * instance keeps the object it was built with.
     */
    final Object platformAction;

    /**
     * Each of the 22 ACTION_BIT constants has a single-bit id, doubling from 0x1 up to 0x200000,
     * and a null label. Any combination of them can therefore be OR-ed into one int without
     * ambiguity.
     */
    public static final AccessibilityAction ACTION_BIT_0 = new AccessibilityAction(0x1, null);
    public static final AccessibilityAction ACTION_BIT_1 = new AccessibilityAction(0x2, null);
    public static final AccessibilityAction ACTION_BIT_2 = new AccessibilityAction(0x4, null);
    public static final AccessibilityAction ACTION_BIT_3 = new AccessibilityAction(0x8, null);
    public static final AccessibilityAction ACTION_BIT_4 = new AccessibilityAction(0x10, null);
    public static final AccessibilityAction ACTION_BIT_5 = new AccessibilityAction(0x20, null);
    public static final AccessibilityAction ACTION_BIT_6 = new AccessibilityAction(0x40, null);
    public static final AccessibilityAction ACTION_BIT_7 = new AccessibilityAction(0x80, null);
    public static final AccessibilityAction ACTION_BIT_8 = new AccessibilityAction(0x100, null);
    public static final AccessibilityAction ACTION_BIT_9 = new AccessibilityAction(0x200, null);
    public static final AccessibilityAction ACTION_BIT_10 = new AccessibilityAction(0x400, null);
    public static final AccessibilityAction ACTION_BIT_11 = new AccessibilityAction(0x800, null);
    public static final AccessibilityAction ACTION_BIT_12 = new AccessibilityAction(0x1000, null);
    public static final AccessibilityAction ACTION_BIT_13 = new AccessibilityAction(0x2000, null);
    public static final AccessibilityAction ACTION_BIT_14 = new AccessibilityAction(0x4000, null);
    public static final AccessibilityAction ACTION_BIT_15 = new AccessibilityAction(0x8000, null);
    public static final AccessibilityAction ACTION_BIT_16 = new AccessibilityAction(0x10000, null);
    public static final AccessibilityAction ACTION_BIT_17 = new AccessibilityAction(0x20000, null);
    public static final AccessibilityAction ACTION_BIT_18 = new AccessibilityAction(0x40000, null);
    public static final AccessibilityAction ACTION_BIT_19 = new AccessibilityAction(0x80000, null);
    public static final AccessibilityAction ACTION_BIT_20 = new AccessibilityAction(0x100000, null);
    public static final AccessibilityAction ACTION_BIT_21 = new AccessibilityAction(0x200000, null);

    /**
     * The alias constants take objects returned by IMPL getters instead of building them from an
     * id. Their value is whatever IMPL returns when this class is initialized.
     */
    public static final AccessibilityAction ACTION_ALIAS_1 = new AccessibilityAction(AccessibilityNodeInfoWrapper.IMPL.getActionShowOnScreen());
    public static final AccessibilityAction ACTION_ALIAS_2 = new AccessibilityAction(AccessibilityNodeInfoWrapper.IMPL.getActionScrollToPosition());
    public static final AccessibilityAction ACTION_ALIAS_3 = new AccessibilityAction(AccessibilityNodeInfoWrapper.IMPL.getActionScrollUp());
    public static final AccessibilityAction ACTION_ALIAS_4 = new AccessibilityAction(AccessibilityNodeInfoWrapper.IMPL.getActionScrollLeft());
    public static final AccessibilityAction ACTION_ALIAS_5 = new AccessibilityAction(AccessibilityNodeInfoWrapper.IMPL.getActionScrollDown());
    public static final AccessibilityAction ACTION_ALIAS_6 = new AccessibilityAction(AccessibilityNodeInfoWrapper.IMPL.getActionScrollRight());
    public static final AccessibilityAction ACTION_ALIAS_7 = new AccessibilityAction(AccessibilityNodeInfoWrapper.IMPL.getActionContextClick());
    public static final AccessibilityAction ACTION_ALIAS_8 = new AccessibilityAction(AccessibilityNodeInfoWrapper.IMPL.getActionSetProgress());

    /**
     * Public path: IMPL builds the underlying action from the id and label, and the result goes
     * through the package-private constructor below.
     */
    public AccessibilityAction(int actionId, CharSequence label) {
        this(AccessibilityNodeInfoWrapper.IMPL.newAccessibilityAction(actionId, label));
    }

    /**
     * Stores the given object unchanged. The alias constants use this path to wrap IMPL-supplied
     * objects directly.
     */
    AccessibilityAction(Object platformAction) {
        this.platformAction = platformAction;
    }
}
