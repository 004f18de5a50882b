package unnamed;

import android.view.View;

/**
 * Click listener that does nothing on click.
 *
 */
class ClickForwarder implements View.OnClickListener {
	final BudgetManager owner;

	ClickForwarder(BudgetManager owner) {
		this.owner = owner;
	}

	/**
	 * Clicks have no effect; the owner reference is only held.
	 */
	@Override
	public void onClick(View view) {
	}
}
