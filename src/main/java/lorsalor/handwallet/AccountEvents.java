package lorsalor.handwallet;

import unnamed.AppGlobals;

/** After an account row is added: a list entry cached for its id before (empty) is dropped. */
public class AccountEvents {

	public static void onAccountCreated(long accountId) {
		if (AppGlobals.accountCache != null)
			AppGlobals.accountCache.remove(accountId);
	}
}
