/*
 * Click handler that ignores the clicked view and forwards each click to
 * ProjectDetailsActivity.onDetailsClick for the held activity.
 */
package lorsalor.handwallet.info;

import android.view.View;

class ProjectDetailsClickListener implements View.OnClickListener {
    final ProjectDetailsActivity activity;

    ProjectDetailsClickListener(ProjectDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ProjectDetailsActivity.onDetailsClick(this.activity);
    }
}
