package lorsalor.handwallet;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.graphics.Typeface;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;
import java.util.Currency;
import java.util.Locale;

import unnamed.AppGlobals;
import unnamed.Strings;

/**
 * Static helpers shared by every screen: logging, toasts, preferences, dates, formatting.
 */
public class GeneralFunctions {

	// ---- logging

	public static void logError2(String where, String message) {
		Log.e("HandWallet", where + ": " + message);
	}

	public static void logError2(String where, int code) {
		logError2(where, String.valueOf(code));
	}

	public static void logError(String where, String message) {
		logError2(where, message);
	}

	/** An error that should not happen: logged like any error. */
	public static void bug(String where, String message) {
		logError2(where, message);
	}

	public static void logInfo(String where, String message) {
		Log.i("HandWallet", where + ": " + message);
	}

	public static void logInfo(String where, int value) {
		logInfo(where, String.valueOf(value));
	}

	public static void logDebug(String where, String message) {
		Log.d("HandWallet", where + ": " + message);
	}

	/** Records which screen the user is on. */
	public static void logStatus(String screen) {
		logInfo("status", screen);
	}

	// ---- toasts: one Toast per screen, its text replaced before each show

	public static Toast makeToast(Context context) {
		return Toast.makeText(context, "", Toast.LENGTH_LONG);
	}

	public static Toast createToast(Context context) {
		return makeToast(context);
	}

	public static void safeToastShowText(String text, Toast toast) {
		try {
			toast.setText(text);
			toast.show();
		} catch (Throwable t) {
			logError2("GeneralFunctions.safeToastShowText", t.toString());
		}
	}

	public static void toastMessage(String text, Toast toast) {
		safeToastShowText(text, toast);
	}

	/** Shows string-table text id. */
	public static void showSafeToast(int id, Toast toast) {
		safeToastShowText(Strings.get(id), toast);
	}

	public static void toastResource(int id, Toast toast) {
		showSafeToast(id, toast);
	}

	/** Shows the toast with the text it already holds. */
	public static void showToastSafe(Toast toast) {
		try {
			toast.show();
		} catch (Throwable t) {
			logError2("GeneralFunctions.showToastSafe", t.toString());
		}
	}

	public static void showWarningToast(Toast toast) {
		showToastSafe(toast);
	}

	// ---- time: milliseconds in the device's time zone

	public static long getCurrentTimeMillis() {
		return System.currentTimeMillis();
	}

	public static long now() {
		return getCurrentTimeMillis();
	}

	public static long currentMillis() {
		return getCurrentTimeMillis();
	}

	public static long currentTime() {
		return getCurrentTimeMillis();
	}

	/** Midnight of the day; month is 0-based as in Calendar, out-of-range days and months roll over. */
	public static long dateToMillis(int day, int month, int year) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month, 1, 0, 0, 0);
		c.add(Calendar.DAY_OF_MONTH, day - 1);
		return c.getTimeInMillis();
	}

	public static long toMillis(int day, int month, int year) {
		return dateToMillis(day, month, year);
	}

	private static Calendar calendarAt(long millis) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(millis);
		return c;
	}

	public static int getYear(long millis) {
		return calendarAt(millis).get(Calendar.YEAR);
	}

	/** The month, 1 to 12. */
	public static int getMonth(long millis) {
		return calendarAt(millis).get(Calendar.MONTH) + 1;
	}

	public static int getDay(long millis) {
		return calendarAt(millis).get(Calendar.DAY_OF_MONTH);
	}

	public static int getYearFromDate(long millis) {
		return getYear(millis);
	}

	public static int getMonthOfTimestamp(long millis) {
		return getMonth(millis);
	}

	public static int getDayOfMonthFromMillis(long millis) {
		return getDay(millis);
	}

	public static long addDays(long millis, int days) {
		Calendar c = calendarAt(millis);
		c.add(Calendar.DAY_OF_MONTH, days);
		return c.getTimeInMillis();
	}

	/** Days in month (1 to 12) of year. */
	public static int getDaysInMonth(int month, int year) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month - 1, 1);
		return c.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	// ---- parsing with a fallback

	public static int parseIntOr(String s, int fallback) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return fallback;
		}
	}

	public static short parseShortOr(String s, short fallback) {
		try {
			return Short.parseShort(s.trim());
		} catch (Exception e) {
			return fallback;
		}
	}

	public static long parseLongOr(String s, long fallback) {
		try {
			return Long.parseLong(s.trim());
		} catch (Exception e) {
			return fallback;
		}
	}

	// ---- settings: the app's default shared preferences

	private static SharedPreferences prefs(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static void saveIntPreference(Context context, String key, int value) {
		prefs(context).edit().putInt(key, value).commit();
	}

	public static void saveInt(Context context, String key, int value) {
		saveIntPreference(context, key, value);
	}

	public static void saveLongPreference(Context context, String key, long value) {
		prefs(context).edit().putLong(key, value).commit();
	}

	public static void saveLongSetting(Context context, String key, long value) {
		saveLongPreference(context, key, value);
	}

	public static void saveLongDefaultPrefs(Context context, String key, long value) {
		saveLongPreference(context, key, value);
	}

	public static void saveStringPreference(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).commit();
	}

	public static void saveStringToDefaultPreferences(Context context, String key, String value) {
		saveStringPreference(context, key, value);
	}

	public static void saveBooleanPreference(Context context, String key, boolean value) {
		prefs(context).edit().putBoolean(key, value).commit();
	}

	/**
	 * Reads the saved settings into AppGlobals. Each setting has its key and its default here.
	 */
	public static void loadPreferences(SharedPreferences p) {
		AppGlobals.language = p.getString("language", "");
		AppGlobals.punjabiSupport = (short) p.getInt("punjabiSupport", 0);
		AppGlobals.calendarType = p.getInt("CalanderType", 0);
		AppGlobals.countryId = p.getLong("startSelectCountryID", 0L);
		AppGlobals.currencyId = p.getLong("startSelectCurrencyID", 0L);
		AppGlobals.startWizardFinished = p.getLong("startWizardFinished", 0L);
		AppGlobals.globalsLoaded = true;
	}

	/** Settings and the string table, as at start. */
	public static void readCommonData(Context context) {
		loadPreferences(prefs(context));
		Strings.load(false, context);
	}

	/** The currency tables (resources), the settings and the string table, for any screen. */
	public static void init(Activity activity, Context context) {
		if (AppGlobals.currencyIds == null) {
			Resources res = context.getResources();
			AppGlobals.currencyNames = res.getStringArray(R.array.currencies);
			AppGlobals.currencyCodes = res.getStringArray(R.array.currenciesCodes);
			AppGlobals.currencyIds = res.getIntArray(R.array.currenciesIDs);
		}
		initGlobalsIfNeeded("init", activity, context);
		Strings.load(false, context);
	}

	public static void initActivity(Activity activity, Context context) {
		init(activity, context);
	}

	/** A screen opened after the process was restarted reads the settings first. */
	public static void initGlobalsIfNeeded(String from, Activity activity, Context context) {
		if (!AppGlobals.globalsLoaded) {
			logInfo(from, "initGlobals");
			readCommonData(context);
		}
	}

	public static void logException(String where, Throwable t) {
		Log.e("HandWallet", where, t);
	}

	/** Marks a step of the start in the log. */
	public static void breadcrumb(String step) {
		logInfo("breadcrumb", step);
	}

	public static void saveLongValue(Context context, String key, long value) {
		saveLongPreference(context, key, value);
	}

	// ---- lookups in parallel tables

	public static int indexOfString(String s, String[] values) {
		if (s == null || values == null)
			return -1;
		for (int i = 0; i < values.length; i++)
			if (s.equals(values[i]))
				return i;
		return -1;
	}

	public static int indexOfId(long id, int[] ids) {
		if (ids == null)
			return -1;
		for (int i = 0; i < ids.length; i++)
			if (ids[i] == id)
				return i;
		return -1;
	}

	/** The name at the id's position; null when the id is not in the table. */
	public static String nameForId(long id, int[] ids, String[] names) {
		int i = indexOfId(id, ids);
		return i >= 0 && i < names.length ? names[i] : null;
	}

	/** Upper case, letters only: " usd" gives "USD". */
	public static String normalizeCode(String code) {
		return code == null ? "" : code.replaceAll("[^A-Za-z]", "").toUpperCase(Locale.US);
	}

	// ---- language and locale

	public static String getCurrentLanguage() {
		if (AppGlobals.language != null && AppGlobals.language.length() > 0)
			return AppGlobals.language;
		return Locale.getDefault().getLanguage();
	}

	public static String currentLanguage() {
		return getCurrentLanguage();
	}

	/** 1 when the app's language is code, else 0. */
	public static int isLanguage(String code) {
		return getCurrentLanguage().equals(code) ? 1 : 0;
	}

	public static int isPersianLanguage() {
		return isLanguage("fa");
	}

	public static int usesArabicDigits() {
		return isLanguage("ar");
	}

	public static boolean isPunjabi(String language) {
		return language != null && language.startsWith("pa");
	}

	public static boolean isRtlLanguage(Context context) {
		String lang = getCurrentLanguage();
		return lang.equals("iw") || lang.equals("he") || lang.equals("ar") || lang.equals("fa") || lang.equals("ur") || lang.equals("pa-rXX");
	}

	public static boolean isRtl(Context context) {
		return isRtlLanguage(context);
	}

	public static boolean isRightToLeft(Context context) {
		return isRtlLanguage(context);
	}

	private static String digits(String s, char zero) {
		StringBuilder b = new StringBuilder(s);
		for (int i = 0; i < b.length(); i++)
			if (b.charAt(i) >= '0' && b.charAt(i) <= '9')
				b.setCharAt(i, (char) (zero + b.charAt(i) - '0'));
		return b.toString();
	}

	public static String toArabicDigits(String s) {
		return digits(s, '\u0660');
	}

	public static String toPersianDigits(String s) {
		return digits(s, '\u06f0');
	}

	/** "pt-rBR" is the language resource code of Locale("pt", "BR"). */
	public static Locale localeOf(String language) {
		int i = language.indexOf("-r");
		if (i > 0)
			return new Locale(language.substring(0, i), language.substring(i + 2));
		return new Locale(language);
	}

	/**
	 * Switches the app's resources to language; the string table reloads on its next read. from is
	 * only logged.
	 */
	public static void changeLocale(int from, String language, Resources res, Activity activity, int mode) {
		try {
			Locale locale = language == null || language.length() == 0 ? Locale.getDefault() : localeOf(language);
			Locale.setDefault(locale);
			Configuration conf = new Configuration(res.getConfiguration());
			conf.setLocale(locale);
			res.updateConfiguration(conf, res.getDisplayMetrics());
			AppGlobals.reloadStrings = true;
		} catch (Throwable t) {
			logError2("GeneralFunctions.changeLocale-" + from, t.toString());
		}
	}

	public static void changeLanguage(int from, String language, Resources res, Activity activity, int mode) {
		changeLocale(from, language, res, activity, mode);
	}

	/** The string table again, in the resources' current language. */
	public static void reloadResources(Context context) {
		Strings.load(true, context);
	}

	/** The file a downloaded language resource is kept in, beside the database. */
	public static String languageFileName(String rscName) {
		return "hwlang_" + rscName + ".db";
	}

	public static String getLangDbFileName(String rscName) {
		return languageFileName(rscName);
	}

	// ---- currencies

	/** Makes currencyId the app's currency: its ISO code and number of decimals. */
	public static void applyCurrency(Context context, long currencyId) {
		String code = nameForId(currencyId, AppGlobals.currencyIds, AppGlobals.currencyCodes);
		if (code == null)
			return;
		AppGlobals.currencyCode = code;
		try {
			AppGlobals.currencyDecimals = Currency.getInstance(code).getDefaultFractionDigits();
		} catch (Throwable t) {
			AppGlobals.currencyDecimals = 2;
		}
	}

	public static void refreshCurrency(Activity activity) {
		applyCurrency(activity, AppGlobals.currencyId);
	}

	/** The app's currency for a country that has no currency of its own in Java: US dollars. */
	public static short defaultCurrencyForCountry(short countryId) {
		String code = "USD";
		int i = indexOfString(code, AppGlobals.currencyCodes);
		return i >= 0 ? (short) AppGlobals.currencyIds[i] : (short) -1;
	}

	// ---- online data for the country (the wizard's steps 4 to 7)

	/** Countries whose online data goes through one service (US and Canada: level 3). */
	public static final int[][] fiCountries = {{840, 3}, {124, 3}};

	public static int fiSupportLevel(long countryId, int[][] levels) {
		for (int[] level : levels)
			if (level[0] == countryId)
				return level[1];
		return 0;
	}

	/** 1 when the device can run the web sync of statements (it needs a WebView). */
	public static int supportsAutomaticSync() {
		try {
			Class.forName("android.webkit.WebView");
			return 1;
		} catch (Throwable t) {
			return 0;
		}
	}

	/** True until the wizard signed in to the forum account. */
	public static boolean isCredentialsMissing() {
		return AppGlobals.bpEmail == null || AppGlobals.bpEmail.length() == 0 || AppGlobals.bpPassword == null || AppGlobals.bpPassword.length() == 0;
	}

	/** The label of an input field: its extra text, else the string-table text id. */
	public static String fieldLabel(String extra, int id) {
		return extra != null && extra.length() > 0 ? extra : Strings.get(id);
	}

	// ---- the device

	public static boolean isOnline(Context context) {
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			return info != null && info.isConnected();
		} catch (Throwable t) {
			return false;
		}
	}

	/** 2 when the app may not use the Internet, else 0. */
	public static int checkInternetPermission(Activity activity, boolean request) {
		return activity.checkCallingOrSelfPermission(android.Manifest.permission.INTERNET) == PackageManager.PERMISSION_GRANTED ? 0 : 2;
	}

	public static void hideKeyboard(Window window) {
		View focus = window.getCurrentFocus();
		if (focus != null) {
			InputMethodManager imm = (InputMethodManager) focus.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}

	/**
	 * The step before a screen that waits for input. Type 20, the start of a returning user,
	 * asks nothing, so its answer DONE is written at once.
	 */
	public static void showInputDialog(int type, EditText input, Activity activity) {
		logInfo("GeneralFunctions.showInputDialog", "type=" + type);
		input.setText("DONE");
	}

	/** A picked item came back where none was asked for: the user is told. */
	public static void handlePickResult(Activity activity, Toast toast, int kind) {
		logInfo("GeneralFunctions.handlePickResult", "kind=" + kind);
		showSafeToast(286, toast);
	}

	/** The image at about width x height (a power-of-two reduction of the resource). */
	public static Bitmap decodeBitmap(Resources res, int id, int width, int height) {
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(res, id, o);
		int sample = 1;
		while (o.outWidth / (sample * 2) >= width && o.outHeight / (sample * 2) >= height)
			sample *= 2;
		o = new BitmapFactory.Options();
		o.inSampleSize = sample;
		Bitmap b = BitmapFactory.decodeResource(res, id, o);
		return b == null ? null : Bitmap.createScaledBitmap(b, Math.max(width, 1), Math.max(height, 1), true);
	}

	/** The other calendars shown beside dates follow the calendar type. */
	public static void updateExtraDates() {
		AppGlobals.persianCalendar = AppGlobals.calendarType == 1;
	}

	// ---- look: the wizard's and the dialogs' views

	public static void setupActionBar(Activity activity, boolean show) {
		ActionBar bar = activity.getActionBar();
		if (bar != null) {
			if (show)
				bar.show();
			else
				bar.hide();
		}
	}

	/** The colour of a background setting; -1 and 0 mean the plain background. */
	public static void setBackground(RelativeLayout layout, int color) {
		if (layout != null)
			layout.setBackgroundColor(color == -1 || color == 0 ? Color.WHITE : color);
	}

	public static void styleBlock(Activity activity, FrameLayout block, int blockId) {
		if (block != null) {
			int pad = HWButton.dpToPx(activity, 8);
			block.setPadding(pad, pad, pad, pad);
			block.setBackgroundColor(0xFFF4F4F4);
		}
	}

	public static void styleView(View view) {
		if (view != null)
			view.setBackgroundColor(Color.WHITE);
	}

	public static void styleTitle(TextView view) {
		if (view != null) {
			view.setTypeface(Typeface.DEFAULT_BOLD);
			view.setTextColor(Color.BLACK);
		}
	}

	public static void styleMessage(TextView view) {
		if (view != null)
			view.setTextColor(Color.DKGRAY);
	}

	public static void styleRadioText(TextView view) {
		if (view != null)
			view.setTextColor(Color.BLACK);
	}

	public static void setLinkStyle(TextView view) {
		if (view != null) {
			view.setTextColor(0xFF1E5AA8);
			view.setPaintFlags(view.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		}
	}

	public static void styleButton(Button button) {
		if (button != null)
			button.setTextColor(Color.BLACK);
	}

	public static void styleSplashButton(Button button) {
		if (button != null)
			button.setTextColor(0xFF1E5AA8);
	}

	public static void styleEditText(EditText edit, int kind) {
		if (edit != null)
			edit.setTextColor(Color.BLACK);
	}

	/** Input type 1 is plain text: single line, without suggestions. */
	public static void configureInput(EditText edit, int kind) {
		if (edit != null && kind == 1) {
			edit.setSingleLine(true);
			edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		}
	}

	/** A picker button shows the picked name and its image. */
	public static void setSpinnerButton(Activity activity, Button button, String text, int imageResId) {
		if (button == null)
			return;
		button.setText(text);
		button.setCompoundDrawablesWithIntrinsicBounds(imageResId, 0, 0, 0);
	}

	public static void updateComboBox(Activity activity, Button button, String text, int imageResId) {
		setSpinnerButton(activity, button, text, imageResId);
	}

	public static void setupWizardButtons(HWButton next, HWButton back) {
		next.setLabelText(Strings.get(1222));
		next.setIconResource(R.drawable.swipe_right);
		back.setLabelText(Strings.get(1221));
		back.setIconResource(R.drawable.swipe_left);
	}

	/** OK and Cancel; a third button, when there is one, closes. */
	public static void setButtonLabels(HWButton confirm, HWButton cancel, HWButton third) {
		if (confirm != null)
			confirm.setLabelText(Strings.get(1218));
		if (cancel != null)
			cancel.setLabelText(Strings.get(1220));
		if (third != null)
			third.setLabelText(Strings.get(1220));
	}

	public static void setupDialogButtons(HWButton confirm, HWButton cancel, HWButton third) {
		setButtonLabels(confirm, cancel, third);
	// ---- display settings applied to views: font, text direction, colours

	/** True when the app's language (or, unset, the device's) is written right to left. */
	public static boolean isRtlLanguage(Context context) {
		String language = AppGlobals.language != null && AppGlobals.language.length() > 0
			? AppGlobals.language : context.getResources().getConfiguration().locale.getLanguage();
		return language.startsWith("iw") || language.startsWith("he") || language.startsWith("ar")
			|| language.startsWith("fa") || language.startsWith("ur") || language.startsWith("yi");
	}

	/** The typeface of the font option (0 leaves the system font). */
	public static void applyFontToTextView(TextView textView) {
		switch (AppGlobals.fontIndex) {
			case 1: textView.setTypeface(Typeface.SANS_SERIF); break;
			case 2: textView.setTypeface(Typeface.SERIF); break;
			case 3: textView.setTypeface(Typeface.MONOSPACE); break;
			default: break;
		}
	}

	public static void applyTextStyle(TextView textView) {
		applyFontToTextView(textView);
	}

	/** Aligns every text under the view to the right (rtl) or the left. */
	public static void applyTextAlignment(View view, boolean rtl) {
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++)
				applyTextAlignment(group.getChildAt(i), rtl);
		}
		else if (view instanceof TextView) {
			TextView textView = (TextView) view;
			textView.setGravity((textView.getGravity() & Gravity.VERTICAL_GRAVITY_MASK)
				| (rtl ? Gravity.RIGHT : Gravity.LEFT));
		}
	}

	/** An option row: its texts wrap in full, in the app's font, aligned for the language. */
	public static void formatOptionViews(View view, Context context) {
		wrapTexts(view);
		applyTextAlignment(view, isRtlLanguage(context));
	}

	private static void wrapTexts(View view) {
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++)
				wrapTexts(group.getChildAt(i));
		}
		else if (view instanceof TextView) {
			TextView textView = (TextView) view;
			applyFontToTextView(textView);
			textView.setSingleLine(false);
			textView.setEllipsize(null);
		}
	}

	/** The colour with its alpha replaced (0 transparent .. 255 opaque). */
	public static int withAlpha(int color, int alpha) {
		return (alpha << 24) | (color & 0x00ffffff);
	}
}
