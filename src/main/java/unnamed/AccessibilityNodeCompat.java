/*
 * Exposes AccessibilityNodeInfo getters and setters as static methods that take the node as a
 * plain Object and cast it on each call, so callers can hold nodes without naming the platform
 * type. Each method does one cast and one delegation, with no state, checks or conversion of its
 * own. A non-node argument therefore throws ClassCastException, and a null one throws
 * NullPointerException. A copy from obtainNode belongs with recycleNode: recycle it once, and use
 * neither node after its recycle.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

/**
 * Holds no fields and every member is static, so no instance is ever needed.
 */
class AccessibilityNodeCompat {
    public static void setNodeEnabled(Object info, boolean value) {
        ((AccessibilityNodeInfo)info).setEnabled(value);
    }

    public static void setNodeFocusable(Object info, boolean value) {
        ((AccessibilityNodeInfo)info).setFocusable(value);
    }

    public static void setNodeFocused(Object info, boolean value) {
        ((AccessibilityNodeInfo)info).setFocused(value);
    }

    public static void setNodeLongClickable(Object info, boolean value) {
        ((AccessibilityNodeInfo)info).setLongClickable(value);
    }

    public static void setNodePackageName(Object info, CharSequence packageName) {
        ((AccessibilityNodeInfo)info).setPackageName(packageName);
    }

    /**
     * Links the node to the View given as its parent in the accessibility tree; setNodeSource and
     * addNodeChild below take Views the same way.
     */
    public static void setNodeParent(Object info, View parent) {
        ((AccessibilityNodeInfo)info).setParent(parent);
    }

    public static void setNodeScrollable(Object info, boolean value) {
        ((AccessibilityNodeInfo)info).setScrollable(value);
    }

    public static void setNodeSelected(Object info, boolean value) {
        ((AccessibilityNodeInfo)info).setSelected(value);
    }

    public static void setNodeSource(Object info, View source) {
        ((AccessibilityNodeInfo)info).setSource(source);
    }

    /**
     * Actions are platform bit flags, so repeated calls OR more actions into the node's set rather
     * than replacing it.
     */
    public static void addNodeAction(Object info, int action) {
        ((AccessibilityNodeInfo)info).addAction(action);
    }

    public static void addNodeChild(Object info, View child) {
        ((AccessibilityNodeInfo)info).addChild(child);
    }

    /**
     * Returns the combined action bit mask; test for one action with a bitwise AND against its
     * flag.
     */
    public static int getNodeActions(Object info) {
        return ((AccessibilityNodeInfo)info).getActions();
    }

    /**
     * Writes the bounds into the caller's Rect instead of returning one, so the caller owns that
     * Rect and may reuse it; getNodeBoundsInScreen below works the same way.
     */
    public static void getNodeBoundsInParent(Object info, Rect outBounds) {
        ((AccessibilityNodeInfo)info).getBoundsInParent(outBounds);
    }

    public static void getNodeBoundsInScreen(Object info, Rect outBounds) {
        ((AccessibilityNodeInfo)info).getBoundsInScreen(outBounds);
    }

    public static CharSequence getNodeClassName(Object info) {
        return ((AccessibilityNodeInfo)info).getClassName();
    }

    public static CharSequence getNodeContentDescription(Object info) {
        return ((AccessibilityNodeInfo)info).getContentDescription();
    }

    public static CharSequence getNodePackageName(Object info) {
        return ((AccessibilityNodeInfo)info).getPackageName();
    }

    public static CharSequence getNodeText(Object info) {
        return ((AccessibilityNodeInfo)info).getText();
    }

    public static boolean isNodeCheckable(Object info) {
        return ((AccessibilityNodeInfo)info).isCheckable();
    }

    public static boolean isNodeChecked(Object info) {
        return ((AccessibilityNodeInfo)info).isChecked();
    }

    public static boolean isNodeClickable(Object info) {
        return ((AccessibilityNodeInfo)info).isClickable();
    }

    public static boolean isNodeEnabled(Object info) {
        return ((AccessibilityNodeInfo)info).isEnabled();
    }

    public static boolean isNodeFocusable(Object info) {
        return ((AccessibilityNodeInfo)info).isFocusable();
    }

    public static boolean isNodeFocused(Object info) {
        return ((AccessibilityNodeInfo)info).isFocused();
    }

    public static boolean isNodeLongClickable(Object info) {
        return ((AccessibilityNodeInfo)info).isLongClickable();
    }

    public static boolean isNodePassword(Object info) {
        return ((AccessibilityNodeInfo)info).isPassword();
    }

    public static boolean isNodeScrollable(Object info) {
        return ((AccessibilityNodeInfo)info).isScrollable();
    }

    public static boolean isNodeSelected(Object info) {
        return ((AccessibilityNodeInfo)info).isSelected();
    }

    /**
     * Returns a new node from the platform pool holding a copy of the given node's properties, and
     * leaves the argument as it was.
     */
    public static Object obtainNode(Object info) {
        return AccessibilityNodeInfo.obtain((AccessibilityNodeInfo)info);
    }

    /**
     * Hands the node back to the platform pool; it must not be used through this class afterwards,
     * since the pool may give it out again.
     */
    public static void recycleNode(Object info) {
        ((AccessibilityNodeInfo)info).recycle();
    }

    public static void setNodeBoundsInParent(Object info, Rect bounds) {
        ((AccessibilityNodeInfo)info).setBoundsInParent(bounds);
    }

    public static void setNodeBoundsInScreen(Object info, Rect bounds) {
        ((AccessibilityNodeInfo)info).setBoundsInScreen(bounds);
    }

    public static void setNodeClassName(Object info, CharSequence className) {
        ((AccessibilityNodeInfo)info).setClassName(className);
    }

    public static void setNodeClickable(Object info, boolean value) {
        ((AccessibilityNodeInfo)info).setClickable(value);
    }

    public static void setNodeContentDescription(Object info, CharSequence description) {
        ((AccessibilityNodeInfo)info).setContentDescription(description);
    }
}
