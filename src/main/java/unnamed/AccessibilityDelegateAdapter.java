/*
 * Forwards each accessibility callback of the bridge interface to the held impl delegate, passing
 * host views and events through unchanged. Two calls also convert types. Node info arrives as a
 * raw Object and is wrapped before it reaches the delegate. The node provider the delegate returns
 * is unwrapped to its underlying object, or null when the delegate has none.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

class AccessibilityDelegateAdapter implements AccessibilityDelegateBridge {


    final AccessibilityDelegateHelper compat;
    final AccessibilityDelegateImpl impl;

    AccessibilityDelegateAdapter(AccessibilityDelegateHelper helper, AccessibilityDelegateImpl delegate) {
        this.compat = helper;
        this.impl = delegate;
    }

    @Override
    public void onInitializeNodeInfo(View host, Object info) {
        // A new wrapper is made on every call, so the delegate always works on a typed node info
        // rather than the Object the bridge receives.
        this.impl.onInitializeAccessibilityNodeInfo(host, new AccessibilityNodeInfoWrapper(info));
    }

    @Override
    public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
        this.impl.onInitializeAccessibilityEvent(host, event);
    }

    @Override
    public boolean onRequestSendAccessibilityEvent(ViewGroup host, View child, AccessibilityEvent event) {
        return this.impl.onRequestSendAccessibilityEvent(host, child, event);
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
        return this.impl.dispatchPopulateAccessibilityEvent(host, event);
    }

    @Override
    public void onPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
        this.impl.onPopulateAccessibilityEvent(host, event);
    }

    @Override
    public void sendAccessibilityEventUnchecked(View host, AccessibilityEvent event) {
        this.impl.sendAccessibilityEventUnchecked(host, event);
    }

    @Override
    public void sendAccessibilityEventType(View host, int eventType) {
        // The bridge's sendAccessibilityEventType maps to the delegate's sendAccessibilityEvent.
        this.impl.sendAccessibilityEvent(host, eventType);
    }

    @Override
    public boolean performAccessibilityAction(View host, int action, Bundle args) {
        return this.impl.performAccessibilityAction(host, action, args);
    }

    @Override
    public Object getAccessibilityNodeProvider(View host) {
        AccessibilityNodeProviderCompat provider = this.impl.getAccessibilityNodeProvider(host);
        // Null from the delegate stays null; otherwise the object inside the compat provider is
        // returned, because the bridge interface deals in plain Object.
        return provider != null ? provider.getProvider() : null;
    }
}
