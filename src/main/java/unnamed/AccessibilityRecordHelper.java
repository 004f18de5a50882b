/*
 * Static wrappers that cast an untyped object to an AccessibilityRecord and forward one setter
 * call each, so callers that hold the record only as Object can set its scroll offsets, item
 * range, item count and scrollability. An argument of any other type fails at the cast with
 * ClassCastException.
 */
package unnamed;

import android.view.accessibility.AccessibilityRecord;

class AccessibilityRecordHelper {
    public static void setFromIndex2(Object nativeInstance, int fromIndex) {
        ((AccessibilityRecord) nativeInstance).setFromIndex(fromIndex);
    }

    public static void setItemCount2(Object nativeInstance, int itemCount) {
        ((AccessibilityRecord) nativeInstance).setItemCount(itemCount);
    }

    public static void setScrollX2(Object nativeInstance, int scrollX) {
        ((AccessibilityRecord) nativeInstance).setScrollX(scrollX);
    }

    public static void setScrollY2(Object nativeInstance, int scrollY) {
        ((AccessibilityRecord) nativeInstance).setScrollY(scrollY);
    }

    public static void setScrollable2(Object nativeInstance, boolean scrollable) {
        ((AccessibilityRecord) nativeInstance).setScrollable(scrollable);
    }

    public static void setToIndex2(Object nativeInstance, int toIndex) {
        ((AccessibilityRecord) nativeInstance).setToIndex(toIndex);
    }
}
