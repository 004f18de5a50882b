package lorsalor.handwallet;

import android.os.Build;
import android.icu.text.LocaleDisplayNames;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.preference.PreferenceManager;
import android.graphics.Typeface;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import unnamed.AppGlobals;
import unnamed.Constants;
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
		loadRegionalSettings(p);
		loadDateSettings(p);
		loadOtherDateSettings(null, p);
		AppGlobals.globalsLoaded = true;
	}

	/** Settings and the string table, as at start. */
	public static void readCommonData(Context context) {
		loadPreferences(prefs(context));
		Strings.load(false, context);
	}

	/** A screen opened after the process was restarted reads the settings first. */
	public static void initGlobalsIfNeeded(String from, Activity activity, Context context) {
		AppGlobals.appContext = context.getApplicationContext();
		if (!AppGlobals.globalsLoaded) {
			logInfo(from, "initGlobals");
			readCommonData(context);
		}
	}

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

	// ---- screens: window, keyboard, network, ads

	/** The window's background in the display style's background colour. */
	public static void setWindowBackground(Activity activity) {
		activity.getWindow().setBackgroundDrawable(new ColorDrawable(AppGlobals.backgroundColor));
	}

	public static void stylePreferenceList(Activity activity) {
		setWindowBackground(activity);
	}

	public static void setKeyboardAlwaysHidden(Window window) {
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	public static boolean isOnline(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean shouldShowAds(Context context) {
		return isOnline(context);
	}

	/** A large or extra large screen (room for a banner beside the content). */
	public static boolean isLargeScreen(Display display, Context context) {
		int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	public static void prepareActivity(Activity activity, Context context) {
		initGlobalsIfNeeded(activity.getClass().getSimpleName(), activity, context);
	}

	public static void registerScreen(String screen) {
		logStatus(screen);
	}

	/** The app's language code, or the device's when none is chosen. */
	public static String getLanguageCode() {
		return AppGlobals.language != null && AppGlobals.language.length() > 0
			? AppGlobals.language : Locale.getDefault().getLanguage();
	}

	// ---- regional settings: language, right to left

	/**
	 * Switches the app's locale to the language code ("pa-rIN" style codes give language and
	 * region). The Hebrew code follows the encoding option: "iw" or "he". where tags the log.
	 */
	public static void changeLocale(int where, String language, Resources resources, Activity activity, int mode) {
		if (language == null || language.length() == 0)
			language = Locale.getDefault().getLanguage();
		if (language.equals("iw") || language.equals("he"))
			language = AppGlobals.hebrewEncoding == 2 ? "he" : "iw";
		String[] parts = language.split("-r");
		Locale locale = parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
		logInfo("GeneralFunctions.changeLocale-" + where, language);
		Locale.setDefault(locale);
		Configuration configuration = resources.getConfiguration();
		configuration.setLocale(locale);
		resources.updateConfiguration(configuration, resources.getDisplayMetrics());
		Resources appResources = activity.getApplicationContext().getResources();
		if (appResources != resources)
			appResources.updateConfiguration(configuration, appResources.getDisplayMetrics());
	}

	public static void changeLanguage(int where, String language, Resources resources, Activity activity, int mode) {
		changeLocale(where, language, resources, activity, mode);
	}

	/** Regional settings saved by the regional options screens. */
	static void loadRegionalSettings(SharedPreferences p) {
		AppGlobals.hebrewEncoding = parseShortOr(p.getString("HEncoding", ""), AppGlobals.defaultHebrewEncoding);
		AppGlobals.rtlOpNumbers = p.getBoolean("RTLOpNumbers", AppGlobals.rtlOpNumbers);
		AppGlobals.rtlOpTextInGraph = p.getBoolean("RTLOpTextInGraph", AppGlobals.rtlOpTextInGraph);
		AppGlobals.rtlPunctuationMarks = p.getBoolean("RTLPunctuationMarks", AppGlobals.rtlPunctuationMarks);
		AppGlobals.rtlAlign = parseShortOr(p.getString("RTLAlign", ""), AppGlobals.defaultRtlAlign);
	}

	// ---- the list picker (ComboBox): texts, dates, lookups and views of its rows

	public static String getCurrentLanguage() {
		return getLanguageCode();
	}

	public static String getLanguage() {
		return getLanguageCode();
	}

	/** Edited texts of the translation list are kept per language: "<language>_<text id>". */
	public static String getTranslationKeyPrefix() {
		return getLanguageCode();
	}

	public static boolean isHebrew(String language) {
		return language.startsWith("iw") || language.startsWith("he");
	}

	public static boolean isPortuguese(String language) {
		return language.startsWith("pt");
	}

	public static boolean isGermanLanguage(String language) {
		return language.startsWith("de");
	}

	public static boolean isCzechLang(String language) {
		return language.startsWith("cs");
	}

	public static boolean isChineseLang(String language) {
		return language.startsWith("zh");
	}

	public static int currentYear() {
		return getYear(getCurrentTimeMillis());
	}

	/** The current month, 1 to 12. */
	public static int currentMonth() {
		return getMonth(getCurrentTimeMillis());
	}

	public static int daysInMonth(int month, int year) {
		return getDaysInMonth(month, year);
	}

	public static int dayOf(long millis) {
		return getDay(millis);
	}

	public static int monthOf(long millis) {
		return getMonth(millis);
	}

	public static int yearOf(long millis) {
		return getYear(millis);
	}




	/** The date and the time of day with seconds. */
	public static String formatDateTimeSeconds(long millis) {
		return dateLong2String(millis) + " " + new java.text.SimpleDateFormat("HH:mm:ss", Locale.US).format(new java.util.Date(millis));
	}

	/** The text paired with key in two parallel arrays, or "" when the key is not there. */
	public static String findStringForShortKey(short key, int[] keys, String[] texts) {
		return findStringForLongKey(key, keys, texts);
	}

	public static String findStringForLongKey(long key, int[] keys, String[] texts) {
		if (keys != null && texts != null)
			for (int i = 0; i < keys.length && i < texts.length; i++)
				if (keys[i] == key)
					return texts[i];
		return "";
	}

	public static String getLabelForCode(short code, int[] codes, String[] labels) {
		return findStringForLongKey(code, codes, labels);
	}

	/** Position of s in a, or -1. */
	public static int indexOf2(String s, String[] a) {
		if (s != null && a != null)
			for (int i = 0; i < a.length; i++)
				if (s.equals(a[i]))
					return i;
		return -1;
	}

	/** The label of a record status: 1 active, 2 closed. */
	public static String statusName(int status) {
		return status == 2 ? Strings.get(704) : Strings.get(703);
	}

	/**
	 * The time of a list click, for the click handlers that measure the time since the last
	 * search.
	 */
	public static void storeCurrentTime() {
		AppGlobals.lastClickTime = getCurrentTimeMillis();
	}

	/** The installed version code of a package, or -1 when it is not installed. */
	public static int getPackageVersion(Context context, String packageName) {
		try {
			return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
		} catch (Throwable t) {
			return -1;
		}
	}

	/** Pixels for a size in density-independent pixels. */
	public static float dpToPx(Context context, float dp) {
		return android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
	}

	/** Icon size in pixels for a row of the given height: the user's text scale applied. */
	public static int computeTextSize(float height) {
		return Math.round(height * AppGlobals.textSizePercent / 100.0f);
	}

	/** Icon size for a row: the smaller of the two sizes, scaled by the user's text size. */
	public static int clampFontSize(float height, float width) {
		return computeTextSize(Math.min(height, width));
	}

	/** Shows an icon tinted in a colour (mode 1 multiplies the colour into the icon). */
	public static void setColoredIcon(Context context, android.widget.ImageView imageView, int resId, int color, int mode) {
		imageView.setImageResource(resId);
		if (mode == 1)
			imageView.setColorFilter(color, android.graphics.PorterDuff.Mode.MULTIPLY);
	}

	/** Gives the footer's confirm and cancel buttons their texts. */
	public static void styleFooterButtons(HWButton confirm, HWButton cancel, HWButton third) {
		if (confirm != null)
			confirm.setText(Strings.get(434));
		if (cancel != null)
			cancel.setText(Strings.get(485));
		if (third != null)
			third.setVisibility(View.GONE);
	}

	/** A list screen closes with the slide-out animation. */
	public static void showDialog(Activity activity) {
		activity.overridePendingTransition(R.anim.left_in, R.anim.right_out);
	}

	public static void applyCloseAnimation(Activity activity) {
		showDialog(activity);
	}

	/** Logs a throwable and each of its causes. */
	public static void logExceptionChain(String where, Throwable t) {
		for (int i = 0; t != null && i < 10; i++, t = t.getCause())
			logError2(where, "cause" + i + "=" + t.toString());
	}

	/** 1 while the period that started at start is shorter than days, else 2. */
	public static int classifyPeriod(long start, int days) {
		if (start <= 0 || getCurrentTimeMillis() - start < days * 86400000L)
			return 1;
		return 2;
	}

	/** The folder of the app's files on external storage, or null when there is none. */
	public static java.io.File getAppFolder(Context context) {
		return context.getExternalFilesDir(null);
	}

	// ---- regional settings: date format, applied to the dates the screens show

	/** The SimpleDateFormat pattern of date format "1".."6" with the separator; others give format 1. */
	public static String datePattern(String format, String separator) {
		int index = parseIntOr(format, 1);
		if (index < 1 || index > Constants.DATE_PATTERNS.length)
			index = 1;
		return Constants.DATE_PATTERNS[index - 1].replace("/", separator);
	}

	/** Recomputes the four date patterns from the chosen formats and separator. */
	public static void applyDateFormats() {
		AppGlobals.actionsDatePattern = datePattern(AppGlobals.dateFormatActions, AppGlobals.dateSeparator);
		AppGlobals.paymentsDatePattern = datePattern(AppGlobals.dateFormatPayments, AppGlobals.dateSeparator);
		AppGlobals.detailsDatePattern = datePattern(AppGlobals.dateFormatDetails, AppGlobals.dateSeparator);
		AppGlobals.dataTreeDatePattern = datePattern(AppGlobals.dateFormatDataTree, AppGlobals.dateSeparator);
	}

	private static String formatWithPattern(long millis, String pattern) {
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
	}

	/** After a change of the main calendar: the shown dates are worked out again. */
	public static void initDisplayMetrics() {
		applyDateFormats();
	}

	/** A date as the actions list shows it. */
	public static String dateLong2String(long millis) {
		return formatWithPattern(millis, AppGlobals.actionsDatePattern);
	}

	/** A date as the statement (payments) list shows it. */
	public static String formatDateWithPattern(long millis) {
		return formatWithPattern(millis, AppGlobals.paymentsDatePattern);
	}

	/** A date as the details screens show it. */
	public static String dateLong2StringDetails(long millis) {
		return formatWithPattern(millis, AppGlobals.detailsDatePattern);
	}

	/** A date as the data lists (trees) show it. */
	public static String formatDate(long millis) {
		return formatWithPattern(millis, AppGlobals.dataTreeDatePattern);
	}

	static void loadDateSettings(SharedPreferences p) {
		AppGlobals.dateSeparator = p.getString("dateSeparator", AppGlobals.defaultDateSeparator);
		AppGlobals.dateFormatActions = p.getString("dateFormatActions", AppGlobals.defaultDateFormatActions);
		AppGlobals.dateFormatPayments = p.getString("dateFormatPayments", AppGlobals.defaultDateFormatPayments);
		AppGlobals.dateFormatDetails = p.getString("dateFormatDetails", AppGlobals.defaultDateFormatDetails);
		AppGlobals.dateFormatDataTree = p.getString("dateFormatDataTree", AppGlobals.defaultDateFormatDataTree);
		AppGlobals.calendarType = p.getInt("CalanderType", AppGlobals.calendarType);
		AppGlobals.digitsType = p.getInt("DigitsType", AppGlobals.digitsType);
		applyDateFormats();
	}

	/** Shows the general error message. */
	public static void showError(Context context) {
		Toast.makeText(context, Strings.get(1016), Toast.LENGTH_SHORT).show();
	}

	// ---- regional settings: other dates

	/** The name of other date id (its calendar) in the current language. */
	public static String otherDateTitle(int id) {
		String type = Constants.OTHER_DATE_CALENDARS[id];
		if (type.equals("julian"))
			return "Julian";
		return LocaleDisplayNames.getInstance(Locale.getDefault()).keyValueDisplayName("calendar", type);
	}

	/** Calendars the device can show (the ICU ones from API 24); the main calendar is never another date. */
	public static boolean isDateAvailable(int id) {
		String type = Constants.OTHER_DATE_CALENDARS[id];
		if (type.equals("gregorian") || type.equals("iso8601"))
			return AppGlobals.calendarType != 0;
		return type.equals("julian") || Build.VERSION.SDK_INT >= 24;
	}

	/** Other dates free of licence: the calendars of Israel and Iran and the Islamic one. */
	public static boolean isFreeOtherDate(int id) {
		return id <= 2;
	}

	public static int getIranSetting() {
		return AppGlobals.calendarType == 1 ? 1 : 0;
	}

	public static int getIsraelSetting() {
		return AppGlobals.language.equals("iw") || AppGlobals.language.equals("he") ? 1 : 0;
	}

	/** Reads the other dates chosen on PreferencesOtherDates into AppGlobals. */
	public static void loadOtherDateSettings(Context context, SharedPreferences p) {
		for (int id = 0; id < Constants.OTHER_DATE_CALENDARS.length; id++) {
			AppGlobals.ratioDateOptions[id] = p.getBoolean("otherDate" + id, false);
			AppGlobals.actionsDateOptions[id] = p.getBoolean("otherDateActions" + id, false);
			AppGlobals.actionsAltDateOptions[id] = p.getBoolean("otherDateActionsDailyTitle" + id, false);
			AppGlobals.paymentsDateOptions[id] = p.getBoolean("otherDateStatements" + id, false);
			AppGlobals.paymentsAltDateOptions[id] = p.getBoolean("otherDateStatementsDailyTitle" + id, false);
		}
	}

	// ---- online: lookups of server answers

	/** The value in step with key in keys (e.g. a country's numeric code for its letters), -1 when key is not there. */
	public static int lookupIndexedValue(String key, String[] keys, int[] values) {
		for (int i = 0; i < keys.length && i < values.length; i++)
			if (keys[i].equalsIgnoreCase(key))
				return values[i];
		return -1;
	}

	/** The file name of a language's texts (rsc_name, e.g. "fr"), downloaded beside the database. */
	public static String getLangDbFileName(String rscName) {
		return "lang_" + rscName + ".txt";
	}

	/** The name part of a file name a server sends, so it lands in the folder the caller picks. */
	public static String toLocalFileName(String name) {
		return name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
	}

	/** A dialog with a title, a text and an OK button. */
	public static void showInfoDialog(Context context, String title, String text) {
		new android.app.AlertDialog.Builder(context).setTitle(title).setMessage(text).setPositiveButton(android.R.string.ok, null).show();
	}

	/**
	 * The table of a finance data series: kind (e.g. 999, downloaded exchange rates) from currency
	 * id1 to id2. tag only tells the call sites apart in logs; every tag names the same table.
	 */
	public static String financeDataName(String tag, long kind, long id1, long id2) {
		return "finance_" + kind + "_" + id1 + "_" + id2;
	}

	/** The table of the downloaded statements of finance data row id. */
	public static String getFinanceDataFileName(long id) {
		return "financedata_" + id;
	}

	/** The user's country id: the chosen one, else the one the app's server detected, else the device's. */
	public static long getCountryCodeWithFallback(Context context) {
		if (AppGlobals.countryId > 0)
			return AppGlobals.countryId;
		if (AppGlobals.countryCode > 0)
			return AppGlobals.countryCode;
		return lookupIndexedValue(context.getResources().getConfiguration().locale.getCountry(), Constants.CountryCodesLetters, Constants.CountryIDs);
	}

	// ---- the list picker (ComboBox): names of records and the other lookups of its lists

	/**
	 * The currency's short name: a currency of the app's table (ids up to 1000) by its ISO code,
	 * one of the user's own currencies (the finances table) by its symbol or name. where tags the
	 * log.
	 */
	public static String findCurrencyName(long currencyId, unnamed.FinanceDatabaseAdapter finances, short where) {
		if (currencyId <= 0)
			return "";
		try {
			if (currencyId < 1000 && AppGlobals.appContext != null) {
				Resources r = AppGlobals.appContext.getResources();
				int[] ids = r.getIntArray(R.array.currenciesIDs);
				String[] codes = r.getStringArray(R.array.currenciesCodes);
				String s = findStringForLongKey(currencyId, ids, codes);
				if (s.length() > 0)
					return s;
			}
			if (finances != null)
				return finances.findSymbolOrName(currencyId);
		} catch (Throwable t) {
			logError2("GeneralFunctions.findCurrencyName-" + where, t.toString());
		}
		return "";
	}

	/** The app's currency, or the one of the user's country when none was chosen. */
	public static long getDefaultCurrencyId(Context context, Resources resources) {
		if (AppGlobals.currencyId > 0)
			return AppGlobals.currencyId;
		return defaultCurrencyForCountry((short) getCountryCodeWithFallback(context));
	}

	/** The country's name (country id as in Constants.CountryIDs), or "". */
	public static String getCategoryName(long countryId) {
		return findStringForLongKey(countryId, Constants.CountryIDs, Strings.getArray(Constants.CountryNameIds));
	}

	/**
	 * The states of a country, for the location lists: enabled with the state ids (indexes) and
	 * names when the country has states (the United States, 840), else disabled.
	 */
	public static unnamed.FieldSpec getCurrencyInfo(long countryId) {
		unnamed.FieldSpec spec = new unnamed.FieldSpec();
		if (countryId == 840) {
			spec.enabled = true;
			spec.names = Constants.US_STATES;
			spec.indexes = new int[spec.names.length];
			for (int i = 0; i < spec.indexes.length; i++)
				spec.indexes[i] = i + 1;
		}
		return spec;
	}

	/** The name of a built-in category (ids below 1000), or "". */
	public static String getBuiltInCategoryName(short categoryId) {
		int stringId = unnamed.CategoryDatabaseAdapter.getCategoryStringId(categoryId);
		return stringId > 0 ? Strings.get(stringId) : "";
	}

	/** A built-in row of the finance lists (ids below 1000) shown under its category's name, or "". */
	public static String getCategoryDisplayName(Context context, long id, short mode) {
		return getBuiltInCategoryName((short) id);
	}

	/** Built-in finance groups have no name of their own: "" keeps the stored name. */
	public static String getGroupDisplayName(long id, short mode) {
		return "";
	}

	/** The account's name, or "". */
	public static String getAccountName(Context context, long accountId) {
		android.database.Cursor c = null;
		try {
			unnamed.AccountsDatabaseAdapter accounts = new unnamed.AccountsDatabaseAdapter(context);
			accounts.openReadable();
			c = accounts.fetchElementName(accountId);
			if (c != null && c.moveToFirst())
				return c.getString(c.getColumnCount() - 1);
		} catch (Throwable t) {
			logError2("GeneralFunctions.getAccountName", t.toString());
		} finally {
			if (c != null)
				c.close();
		}
		return "";
	}

	/** A group's name from the names kept in memory, or "". */
	public static String groupName(long id, unnamed.NameCache groups) {
		return groups == null ? "" : groups.getName(id);
	}

	/** The name of a print target: the device's printer for target 0, else the target's id. */
	public static String printTargetName(unnamed.Printers printers, int target, long targetId) {
		if (target == 0)
			return printers.name;
		return Long.toString(targetId);
	}

	/** The payments table of the account with that key. */
	public static String pathFor(String key) {
		return paymentsTableName(parseLongOr(key, 0L));
	}

	/** All texts of the string table in the language of locale, into texts (index = text id). */
	public static void loadTexts(Locale locale, String[] texts, Context context) {
		Configuration conf = new Configuration(context.getResources().getConfiguration());
		conf.setLocale(locale);
		unnamed.TextResourceLoader.loadStrings(context.createConfigurationContext(conf), texts);
	}

	/** Paid-version features (the full version, in force only with a paid licence). */
	public static boolean isExtended() {
		return AppGlobals.licenseType > 0;
	}

	public static boolean isSupported(int feature) {
		return AppGlobals.licenseType > 0;
	}

	/** Optional features the remote settings switch on (Features keeps them). */
	public static boolean isEnabled(int feature) {
		return unnamed.Features.isEnabled(feature % 64);
	}

	/** A log comment that names categories by id ("12,34"): the ids replaced by the categories' names. */
	public static String formatWithCalendar(String text, unnamed.CategoryDatabaseAdapter categories) {
		if (text == null || text.length() == 0 || categories == null)
			return text == null ? "" : text;
		String[] parts = text.split(",");
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < parts.length; i++) {
			long id = parseLongOr(parts[i], -1L);
			String name = id > 0 ? categories.findCategoryName(id) : null;
			if (i > 0)
				out.append(",");
			out.append(name != null && name.length() > 0 ? name : parts[i]);
		}
		return out.toString();
	}

	/** A saved report's period: its first day, and for periods of months or years (types 2, 3) that month or year. */
	public static String formatReportPeriod(android.database.sqlite.SQLiteDatabase database, int periodType, long periodStart) {
		if (periodType == 2)
			return getMonth(periodStart) + "/" + getYear(periodStart);
		if (periodType == 3)
			return Integer.toString(getYear(periodStart));
		return dateLong2String(periodStart);
	}

	/** The icon and name of a label row (types 1127, 1128, 1135 to 1137); those lists have no icons of their own. */
	public static unnamed.NameCache.Entry buildLabelProfile(int id, long accountId, boolean withSubs, long since, int mode, int size) {
		return new unnamed.NameCache().get(id);
	}

	/** Opens the user's mail app with a message to address (cc and files optional). */
	public static void sendEmail(Activity activity, String address, String cc, String subject, String body,
			java.util.ArrayList<String> files, String type, boolean chooser) {
		try {
			android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_SEND);
			intent.setType(type == null ? "message/rfc822" : type);
			intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { address });
			if (cc != null && cc.length() > 0)
				intent.putExtra(android.content.Intent.EXTRA_CC, new String[] { cc });
			intent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
			intent.putExtra(android.content.Intent.EXTRA_TEXT, body);
			if (files != null && files.size() > 0) {
				java.util.ArrayList<android.net.Uri> uris = new java.util.ArrayList<android.net.Uri>();
				for (String f : files)
					uris.add(android.net.Uri.fromFile(new java.io.File(f)));
				intent.setAction(android.content.Intent.ACTION_SEND_MULTIPLE);
				intent.putParcelableArrayListExtra(android.content.Intent.EXTRA_STREAM, uris);
			}
			activity.startActivity(chooser ? android.content.Intent.createChooser(intent, subject) : intent);
		} catch (Throwable t) {
			logError2("GeneralFunctions.sendEmail", t.toString());
		}
	}
}
