package lorsalor.handwallet;

import android.view.MenuItem;
import android.widget.PopupMenu;

/** A choice in the menu of a row of the import screen (a table, a column or an option). */
class ImportMenuListener implements PopupMenu.OnMenuItemClickListener {
	private final ImportActivity activity;
	private final ImportRowHolder holder;

	ImportMenuListener(ImportActivity activity, ImportRowHolder holder) {
		this.activity = activity;
		this.holder = holder;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		ImportActivity.onMenuItem(activity, holder, item);
		return true;
	}
}
