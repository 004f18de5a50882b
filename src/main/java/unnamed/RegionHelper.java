package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.speech.RecognizerIntent;

import java.util.Locale;

/**
 * Voice input settings (PreferencesVoiceRecognition): which recogniser, which service first, and
 * in which language.
 */
public class RegionHelper {

	/** The voice method: 2 records and sends the recording to a recognition service, others use the device's recogniser first. */
	public static int getVoiceSupport() {
		return AppGlobals.voiceRecognitionMethodValue;
	}

	/** Recognition state 2 asks the app's own speech service before Google's. */
	public static boolean useOwnServerFirst() {
		return AppGlobals.voiceRecognitionState == 2;
	}

	/**
	 * The language to recognise: the one chosen in the voice settings, else the app's (or the
	 * device's) language with its country, joined by '-' when separator is 2 and by '_' otherwise.
	 */
	public static String getLanguageCode(Context context, int separator) {
		if (AppGlobals.voiceLanguage != null && AppGlobals.voiceLanguage.length() > 0)
			return AppGlobals.voiceLanguage;
		Locale locale = context.getResources().getConfiguration().locale;
		String language = locale.getLanguage().equals("iw") ? "he" : locale.getLanguage();
		return locale.getCountry().length() > 0 ? language + (separator == 2 ? "-" : "_") + locale.getCountry() : language;
	}

	/** The device recogniser's intent, up to 10 free-form results in the voice language. */
	public static Intent createVoiceIntent(Activity activity) {
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, getLanguageCode(activity, 2));
		intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 10);
		return intent;
	}
}
