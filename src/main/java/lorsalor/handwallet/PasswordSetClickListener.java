/*
 * Button listener that forwards every click to PasswordSet.onSetClicked for the activity it was
 * created with.
 */
package lorsalor.handwallet;

import android.view.View;

class PasswordSetClickListener implements View.OnClickListener {
  private final PasswordSet activity;

  PasswordSetClickListener(PasswordSet activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    PasswordSet.onSetClicked(activity);
  }
}
