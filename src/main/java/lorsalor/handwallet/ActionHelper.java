package lorsalor.handwallet;

import unnamed.AppGlobals;

/** Keeps the screens' cached action data in step with actions written elsewhere. */
class ActionHelper {

	/** An action was written: the cached position in the action list is dropped. */
	static void refresh(long actionId) {
		AppGlobals.cachedIndex = -1;
		AppGlobals.refreshActions = true;
	}
}
