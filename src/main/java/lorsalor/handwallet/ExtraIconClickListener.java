package lorsalor.handwallet;

import android.view.View;
import android.widget.ListView;

/**
 * The location button of a tagged location row picks that row, as a click on the row does.
 */
class ExtraIconClickListener implements View.OnClickListener {
	final ItemAdapter adapter;

	ExtraIconClickListener(ItemAdapter adapter) {
		this.adapter = adapter;
	}

	public void onClick(View v) {
		try {
			ListView list = adapter.comboBox.getListView();
			int position = list.getPositionForView(v);
			if (position != ListView.INVALID_POSITION)
				list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, list.getItemIdAtPosition(position));
		} catch (Throwable t) {
			GeneralFunctions.logError2("ComboBox.extraIconClick", t.toString());
		}
	}
}
