/*
 * Forwards a home click to HomeActivity.onHomeClicked, but only once the shared scroller layout
 * exists; earlier clicks are ignored.
 */
package lorsalor.handwallet;

import android.view.View;

class HomeActivityClickListener implements View.OnClickListener {
  private final HomeActivity activity;

  HomeActivityClickListener(HomeActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    if (unnamed.AppGlobals.scrollerLayout != null) {
      HomeActivity.onHomeClicked(activity);
    }
  }
}
