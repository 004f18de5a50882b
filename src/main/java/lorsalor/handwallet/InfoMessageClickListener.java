package lorsalor.handwallet;

import android.view.View;

class InfoMessageClickListener implements View.OnClickListener {
    private final InfoMessage message;
    InfoMessageClickListener(final InfoMessage message) {
        this.message = message;
    }
    @Override
    public void onClick(View v) {
        // Forwards the click to InfoMessage.onMessageClicked and ignores the view.
        InfoMessage.onMessageClicked(message);
    }
}
