/*
 * Long-press listener that opens the UpdatesActivity item menu for the pressed view, passing -1
 * for both numeric arguments, and consumes the event.
 */
package lorsalor.handwallet;

import android.view.View;

class UpdatesLongClickListener implements View.OnLongClickListener {
  private final UpdatesActivity activity;

  UpdatesLongClickListener(UpdatesActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onLongClick(View view) {
    UpdatesActivity.showItemMenu(activity, view, -1, -1);
    return true;
  }
}
