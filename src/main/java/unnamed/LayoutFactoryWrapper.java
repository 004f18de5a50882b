/*
 * Adapts an InflateListener to LayoutInflater.Factory by forwarding each onCreateView call to it,
 * with null as the first argument.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Wraps a {@link InflateListener} as a {@link LayoutInflater.Factory}
 */
class LayoutFactoryWrapper implements LayoutInflater.Factory {
    final InflateListener delegate;

    LayoutFactoryWrapper(InflateListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        // The factory interface has no parent view to pass, hence the null first argument.
        return delegate.onCreateView(null, name, context, attrs);
    }

    @Override
    public String toString() {
        return getClass().getName() + "{" + delegate + "}";
    }
}
