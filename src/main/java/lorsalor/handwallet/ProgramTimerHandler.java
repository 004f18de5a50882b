package lorsalor.handwallet;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Runs the next line of the program's line-by-line script when its delay is over. */
class ProgramTimerHandler extends Handler {
	final SyncWeb$ProgramJavaScriptInterface owner;

	ProgramTimerHandler(SyncWeb$ProgramJavaScriptInterface owner) {
		super(Looper.getMainLooper());
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		owner.paymentsFromWebCellsRunJavaScriptMain();
	}
}
