/*
 * Forwards each nested-scrolling callback to the matching ViewParentHelper method, passing the
 * same arguments in the same order. It adds no logic of its own, so any change in behaviour
 * belongs in the helper.
 */
package unnamed;

import android.view.View;
import android.view.ViewParent;

class ViewParentImpl extends unnamed.ViewParentBase {

    @Override
    public void onNestedScroll(ViewParent target, View dxU, int target1, int dxUnconsumed,
            int dyConsumed, int dyUnconsumed) {
        ViewParentHelper.onNestedScroll(target, dxU, target1, dxUnconsumed,
                dyConsumed, dyUnconsumed);
    }

    @Override
    public void onNestedScrollAccepted(ViewParent target, View dxU, View target1, int axes) {
        ViewParentHelper.onNestedScrollAccepted(target, dxU, target1, axes);
    }

    @Override
    public void onNestedPreScroll(ViewParent target, View dxU, int target1, int dxUnconsumed,
            int[] consumed) {
        // The helper receives the caller's consumed array itself, so anything it writes there is
        // visible to the caller.
        ViewParentHelper.onNestedPreScroll(target, dxU, target1, dxUnconsumed, consumed);

    }

    @Override
    public boolean onNestedFling(ViewParent target, View velocityX, float dxU, float dxUnconsumed,
            boolean target1) {
        // The helper's boolean is returned unchanged, as it is in onStartNestedScroll and
        // onNestedPreFling.
        return ViewParentHelper.onNestedFling(target, velocityX, dxU, dxUnconsumed,target1);
    }

    @Override
    public boolean onStartNestedScroll(ViewParent target, View dxU, View target1, int axes) {
        return ViewParentHelper.onStartNestedScroll(target, dxU, target1, axes);
    }

    @Override
    public boolean onNestedPreFling(ViewParent target, View velocityX, float dxU, float dxUnconsumed) {
        return ViewParentHelper.onNestedPreFling(target, velocityX, dxU, dxUnconsumed);
    }

    @Override
    public void onStopNestedScroll(ViewParent target, View dxU) {
        ViewParentHelper.onStopNestedScroll(target, dxU);
    }


}
