/*
 * Click handler for custom help menu items. It reads the clicked view's Integer tag, passes it to
 * Help.handleMenuItem, and then closes the menu.
 */
package lorsalor.handwallet;

import android.view.View;

class HelpMenuClickListener implements View.OnClickListener {
  private final Help help;

  HelpMenuClickListener(Help help) {
    this.help = help;
  }

  @Override
  public void onClick(View v) {
    try {
      // A missing or non-Integer tag throws here and is only logged, so the menu stays open.
      int parent = ((Integer) v.getTag()).intValue();
      Help.handleMenuItem(help, parent);
      Help.closeMenu(help);
    } catch (Throwable t) {
      GeneralFunctions.logError2("Help.myCustomMenuHandler.onClick", t.toString());
    }
  }
}
