package lorsalor.handwallet;

import android.content.Context;

import unnamed.CloudManager;

/** Signs in to the cloud of the type in the background (CloudSync.loginOnly); its state is saved. */
class CloudLoginThread extends Thread {
	private final int accountType;
	private final Context context;

	CloudLoginThread(int accountType, Context context) {
		this.accountType = accountType;
		this.context = context;
	}

	@Override
	public void run() {
		if (new CloudManager().connectService(accountType, context, false, true) < 0)
			GeneralFunctions.logError2("CloudLoginThread.run", "login failed, type=" + accountType);
	}
}
