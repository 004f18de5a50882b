package lorsalor.handwallet.info;

import android.view.View;
import android.widget.Button;

/** The title's label button switches to the next view mode of the rows. */
class TitleButtonClickListener implements View.OnClickListener {
	final ActionRowAdapter adapter;
	final Button button;

	TitleButtonClickListener(ActionRowAdapter adapter, Button button) {
		this.adapter = adapter;
		this.button = button;
	}

	@Override
	public void onClick(View view) {
		ActionsActivity.nextViewMode(adapter.activity);
		ActionsActivity.styleTitleButton(adapter.activity, button);
	}
}
