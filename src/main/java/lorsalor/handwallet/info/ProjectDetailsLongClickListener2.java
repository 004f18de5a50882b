/*
 * On long click, shows the activity's menu anchored at the view with both extra arguments set to
 * -1, and returns true to consume the event.
 */
package lorsalor.handwallet.info;

import android.view.View;

class ProjectDetailsLongClickListener2 implements View.OnLongClickListener {
    final ProjectDetailsActivity activity;

    ProjectDetailsLongClickListener2(ProjectDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View view) {
        ProjectDetailsActivity.showMenu(this.activity, view, -1, -1);
        return true;
    }
}
