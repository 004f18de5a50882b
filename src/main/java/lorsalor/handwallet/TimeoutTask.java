package lorsalor.handwallet;

import java.util.TimerTask;

/** The time loadUrlAndWaitTimer gave the page ran out: the program's timer function is called. */
class TimeoutTask extends TimerTask {
	final SyncWeb$ProgramJavaScriptInterface owner;

	TimeoutTask(SyncWeb$ProgramJavaScriptInterface owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		String function = owner.syncWeb.timer_callback_fun_timerAndWait;
		owner.syncWeb.logInfo("SyncWeb.timerAndWait", "function=" + function);
		if (function != null && function.length() > 0)
			owner.syncWeb.runJavascript("javascript:" + function + "()");
	}
}
