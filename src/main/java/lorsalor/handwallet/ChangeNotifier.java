package lorsalor.handwallet;

import unnamed.AppGlobals;

/** An account's payments were recalculated: the screens showing accounts and balances reload. */
public class ChangeNotifier {

	public static void notifyAccountChanged(long accountId) {
		AppGlobals.accountsChanged = true;
		if (AppGlobals.accountCache != null)
			AppGlobals.accountCache.remove(accountId);
	}
}
