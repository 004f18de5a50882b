/*
 * A click closes the given InfoMessage through InfoMessage.closeMessage.
 */
package lorsalor.handwallet;

import android.view.View;

class InfoMessageClickListener4 implements View.OnClickListener {
    final InfoMessage message;

    InfoMessageClickListener4 (InfoMessage infoMessage) {
        this.message = infoMessage;
    }

    @Override
    public void onClick(View view) {
        InfoMessage.closeMessage(this.message);
    }
}
