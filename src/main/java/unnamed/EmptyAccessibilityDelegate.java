/*
 * Implements AccessibilityBridge with no behaviour at all. The void callbacks do nothing, and both
 * factory methods and the provider getter return null. Every boolean method returns false except
 * onRequestSendAccessibilityEvent.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

/**
 * No-op implementation of {@link AccessibilityBridge}.
 */
class EmptyAccessibilityDelegate implements AccessibilityBridge {
    @Override public void onInitializeAccessibilityNodeInfo(Object host, View view, AccessibilityNodeInfoWrapper info) {}
    @Override public void onInitializeAccessibilityEvent(Object host, View view, AccessibilityEvent event) {}
    /**
     * False reports that the event was not populated by this delegate.
     */
    @Override public boolean dispatchPopulateAccessibilityEvent(Object host, View view, AccessibilityEvent event) { return false; }
    @Override public void onPopulateAccessibilityEvent(Object host, View view, AccessibilityEvent event) {}
    @Override public boolean performAccessibilityAction(Object host, View view, int action, Bundle args) { return false; }
    /**
     * Null means no node provider is offered for the view.
     */
    @Override public AccessibilityNodeProviderWrapper getAccessibilityNodeProvider(Object host, View view) { return null; }
    @Override public void sendAccessibilityEventUnchecked(Object host, View view, AccessibilityEvent event) {}
    @Override public void sendAccessibilityEvent(Object host, View view, int eventType) {}
    /**
     * True lets the child's event request continue upward, as the Android ViewGroup contract
     * expects for a send.
     */
    @Override public boolean onRequestSendAccessibilityEvent(Object host, ViewGroup group, View view, AccessibilityEvent event) {
        return true;
    }
    /**
     * No bridge object is created, so callers must handle null here and from the default-impl
     * factory below.
     */
    @Override public Object newAccessibilityDelegateBridge(AccessibilityDelegateWrapper bridge) { return null; }
    @Override public Object newAccessibilityDelegateDefaultImpl() { return null; }
}
