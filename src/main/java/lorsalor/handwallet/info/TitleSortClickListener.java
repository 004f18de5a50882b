package lorsalor.handwallet.info;

import android.content.Intent;
import android.view.View;

import lorsalor.handwallet.ComboBox;

/** The title's menu button opens the sort columns of the list (ComboBox 1105). */
class TitleSortClickListener implements View.OnClickListener {
	final ActionRowAdapter adapter;

	TitleSortClickListener(ActionRowAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(adapter.activity, ComboBox.class);
		intent.putExtra("comboBoxType", 1105);
		adapter.activity.startActivityForResult(intent, 1105);
	}
}
