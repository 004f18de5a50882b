package lorsalor.handwallet;

import android.view.View;

class ComboBoxVoiceListener implements View.OnClickListener {
	final ComboBox host;
	
	ComboBoxVoiceListener(ComboBox host) {
		this.host = host;
	}
	
	/**
	 * The microphone button searches the list by voice.
	 */
	public void onClick(View v) {
		ComboBox.callSearchFromGoogleVoice(host);
	}
	
}
