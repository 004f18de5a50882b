package lorsalor.handwallet;

import android.content.Context;
import android.os.AsyncTask;

import java.util.Currency;
import java.util.Locale;

/**
 * Loads the locale and currency data the first-run wizard reads, in the background, so the
 * wizard's first lookups do not wait for it.
 */
class PrefetchTask extends AsyncTask<Context, Void, Void> {
	@Override
	protected Void doInBackground(Context... contexts) {
		try {
			Locale.getAvailableLocales();
			Currency.getAvailableCurrencies();
		} catch (Throwable t) {
			GeneralFunctions.logError2("PrefetchTask", t.toString());
		}
		return null;
	}
}
