package lorsalor.handwallet;

import unnamed.AppGlobals;

/**
 * Static notices about the actions a sync added (not the per-action flags, which are
 * unnamed.ActionFlags).
 */
class ActionFlags {

	/** Actions were added in the background: the lists, totals and widgets read them again. */
	static void setFlag(int addedCount) {
		if (addedCount <= 0)
			return;
		AppGlobals.dataChanged = true;
		AppGlobals.refreshBalances = true;
		AppGlobals.refreshWidgets = true;
	}

	static void notifyActionsAdded(int addedCount) {
		setFlag(addedCount);
	}

	/** The Bundle key of the recogniser's preferred language (its language-details answer). */
	static String languagePreferenceKey() {
		return android.speech.RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE;
	}

	/** The Bundle key of the recogniser's supported languages. */
	static String languageListKey() {
		return android.speech.RecognizerIntent.EXTRA_SUPPORTED_LANGUAGES;
	}
}
