/*
 * Empties the ComboBox search field on each click.
 */
package lorsalor.handwallet;

import android.view.View;

class ComboBoxClearListener implements android.view.View.OnClickListener {
	final ComboBox host;
	
	ComboBoxClearListener(ComboBox host) {
		this.host = host;
	}
	
	public void onClick(View v) {
		// The field may be absent, so the clear is guarded, and nothing happens then.
		if (ComboBox.searchEditOf(host) != null) {
			ComboBox.searchEditOf(host).setText("");
		}
	}
	
}
