/*
 * Implements inflate by handing the listener to InflaterHelper.setListener for the given
 * LayoutInflater.
 */
package unnamed;

import android.view.LayoutInflater;

class InflaterCallbackImpl extends BaseInflater {
    @Override
    public void inflate(LayoutInflater inflater, InflateListener listener) {
        InflaterHelper.setListener(inflater, listener);
    }
}
