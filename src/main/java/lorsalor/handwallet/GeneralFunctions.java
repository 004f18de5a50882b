package lorsalor.handwallet;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import unnamed.ImageSizer;
import android.os.Build;
import android.icu.text.LocaleDisplayNames;
import android.app.Activity;
import android.content.Context;
import android.util.Base64;
import android.database.sqlite.SQLiteDatabase;
import android.content.ContentValues;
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

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Currency;
import java.util.Date;
import java.util.Locale;

import unnamed.AlternateCalendar;
import unnamed.AppGlobals;
import unnamed.LongRange;
import unnamed.Constants;
import unnamed.Strings;

/**
 * Static helpers shared by every screen: logging, toasts, preferences, dates, formatting.
 */
public class GeneralFunctions {

	// ---- logging: written only while the log is on (files settings, secureMode 1)

	public static void logError2(String where, String message) {
		if (AppGlobals.secureMode == 1)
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
		if (AppGlobals.secureMode == 1)
			Log.i("HandWallet", where + ": " + message);
	}

	public static void logInfo(String where, int value) {
		logInfo(where, String.valueOf(value));
	}

	public static void logDebug(String where, String message) {
		if (AppGlobals.secureMode == 1)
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

	/** The same day and time the months later (earlier for negative); a day past the month's end stops at its last day. */
	public static long addMonths(long millis, int months) {
		Calendar c = calendarAt(millis);
		c.add(Calendar.MONTH, months);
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
		loadRegionalSettings(p);
		loadDateSettings(p);
		loadOtherDateSettings(null, p);
		loadDisplaySettings(p);
		loadSpecialPaymentSettings(p);
		loadFieldSettings(p);
		loadSecuritySettings(p);
		loadOptionSettings(p);
		loadStorageSettings(p);
		loadCurrencySettings(p);
		loadCloudSettings(p);
		loadExportSettings(p);
		// the automatic sync of the accounts, as PreferencesSyncAccounts saves it
		AppGlobals.syncStatus = p.getInt("autoAccountsSyncStatus", AppGlobals.syncStatus);
		AppGlobals.syncMechanism = p.getInt("autoAccountsSyncMechanism", AppGlobals.syncMechanism);
		AppGlobals.wayOfOperation = p.getInt("autoAccountsWayOfOperation", AppGlobals.wayOfOperation);
		AppGlobals.maxWebSync = p.getInt("user_max_websync", AppGlobals.maxWebSync);
		AppGlobals.closeSyncOption = p.getInt("closeSync", AppGlobals.closeSyncOption);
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
		if (AppGlobals.appContext == null && context != null)
			AppGlobals.appContext = context.getApplicationContext();
		if (!AppGlobals.globalsLoaded) {
			logInfo(from, "initGlobals");
			readCommonData(context);
		}
	}

	// ---- XML: the sync, backup and settings records are flat "<tag>value</tag>" runs, sections
	// nest further elements. Text is escaped (&amp; &lt; &gt;), numbers are Java's decimal
	// text, byte arrays Base64 without line breaks. A reader takes the first element of the tag.

	public static String wrapInTag(String tag, String content) {
		return "<" + tag + ">" + (content == null ? "" : content) + "</" + tag + ">";
	}

	public static String wrapXmlTag(String tag, String content) {
		return wrapInTag(tag, content);
	}

	public static String toXmlElementLong(String tag, long value) {
		return wrapInTag(tag, Long.toString(value));
	}

	public static String toXmlElement(String tag, int value) {
		return wrapInTag(tag, Integer.toString(value));
	}

	public static String wrapShortInTag(String tag, short value) {
		return wrapInTag(tag, Short.toString(value));
	}

	public static String wrapShortInTag(String tag, Short value) {
		return wrapShortInTag(tag, value == null ? 0 : value.shortValue());
	}

	public static String toDoubleXml(String tag, double value) {
		return wrapInTag(tag, Double.toString(value));
	}

	public static String toDoubleXml(String tag, Double value) {
		return toDoubleXml(tag, value == null ? 0.0 : value.doubleValue());
	}

	public static String toByteArrayXml(String tag, byte[] value) {
		return wrapInTag(tag, value == null ? "" : Base64.encodeToString(value, Base64.NO_WRAP));
	}

	public static String escapeXmlText(String text) {
		if (text == null) return "";
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	public static String unescapeXmlText(String text) {
		if (text == null) return null;
		return text.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'").replace("&amp;", "&");
	}

	/** A text element, escaped. */
	public static String appendEscapedHtml(String tag, String text) {
		return wrapInTag(tag, escapeXmlText(text));
	}

	public static String escapeXml(String tag, String text) {
		return appendEscapedHtml(tag, text);
	}

	/** Raw content of the first element of the tag, or null when there is none. */
	public static String readXmlSection(String tag, String xml) {
		if (xml == null || tag == null) return null;
		String open = "<" + tag + ">";
		int start = xml.indexOf(open);
		if (start < 0) {
			// an empty element written as <tag/>
			return xml.indexOf("<" + tag + "/>") >= 0 ? "" : null;
		}
		start += open.length();
		int end = xml.indexOf("</" + tag + ">", start);
		return end < 0 ? null : xml.substring(start, end);
	}

	public static String getElementString(String tag, String xml) {
		return readXmlSection(tag, xml);
	}

	/** Text content of the first element of the tag, unescaped, or null when there is none. */
	public static String readXmlText(String tag, String xml) {
		return unescapeXmlText(readXmlSection(tag, xml));
	}

	/** Text content, unescaped; "" when the element is missing (the writers leave empty texts out). */
	public static String readXmlString(String tag, String xml) {
		return buildUnescapedSummary(tag, xml);
	}

	/** Text content, unescaped; "" when the element is missing. */
	public static String buildUnescapedSummary(String tag, String xml) {
		String s = readXmlText(tag, xml);
		return s == null ? "" : s;
	}

	/** Raw content, as written (the caller unescapes its own way); "" when the element is missing. */
	public static String buildSummary(String tag, String xml) {
		String s = readXmlSection(tag, xml);
		return s == null ? "" : s;
	}

	public static long getLongSetting(String tag, String xml, long fallback) {
		String s = readXmlSection(tag, xml);
		return s == null ? fallback : parseLongOr(s, fallback);
	}

	public static short getShortSetting(String tag, String xml, short fallback) {
		return (short) getLongSetting(tag, xml, fallback);
	}

	public static int getIntSettingValue(String tag, String xml, int fallback) {
		return (int) getLongSetting(tag, xml, fallback);
	}

	/** "true" or "1" is true, "false" or "0" false; a missing or other value gives the fallback. */
	public static boolean parseElementBoolean(String tag, String xml, boolean fallback) {
		String s = readXmlSection(tag, xml);
		if (s == null) return fallback;
		s = s.trim();
		if (s.equalsIgnoreCase("true") || s.equals("1")) return true;
		if (s.equalsIgnoreCase("false") || s.equals("0")) return false;
		return fallback;
	}

	/**
	 * Sets the content of the first element of the tag to the given raw content; when the tag is
	 * missing, the element is added at the end of the record (before a closing </xml>).
	 */
	public static String addOrReplaceElement(String tag, String xml, String content) {
		if (xml == null) xml = "";
		String open = "<" + tag + ">";
		String close = "</" + tag + ">";
		int start = xml.indexOf(open);
		int end = start < 0 ? -1 : xml.indexOf(close, start + open.length());
		if (end >= 0)
			return xml.substring(0, start + open.length()) + content + xml.substring(end);
		String element = wrapInTag(tag, content);
		int rootEnd = xml.lastIndexOf("</xml>");
		if (rootEnd >= 0)
			return xml.substring(0, rootEnd) + element + xml.substring(rootEnd);
		return xml + element;
	}

	// ---- SQLite: every write goes through one of these, so a failing statement is logged and
	// reported by the result instead of thrown.

	/** The new row id, or -1 on failure. */
	public static long safeInsert(SQLiteDatabase db, String table, String nullColumnHack, ContentValues values) {
		try {
			return db.insertOrThrow(table, nullColumnHack, values);
		} catch (Exception e) {
			logError2("GeneralFunctions.safeInsert", table + ": " + e.toString());
			return -1;
		}
	}

	/** The number of rows changed, or -1 on failure. */
	public static int safeUpdate(SQLiteDatabase db, String table, ContentValues values, String where, String[] whereArgs) {
		try {
			return db.update(table, values, where, whereArgs);
		} catch (Exception e) {
			logError2("GeneralFunctions.safeUpdate", table + ": " + e.toString());
			return -1;
		}
	}

	/** The number of rows deleted, or -1 on failure. */
	public static int safeDelete(SQLiteDatabase db, String table, String where, String[] whereArgs) {
		try {
			return db.delete(table, where, whereArgs);
		} catch (Exception e) {
			logError2("GeneralFunctions.safeDelete", table + ": " + e.toString());
			return -1;
		}
	}

	/** 0 when the statement ran, -1 on failure. */
	public static long safeExecSQL(SQLiteDatabase db, String sql) {
		try {
			db.execSQL(sql);
			return 0;
		} catch (Exception e) {
			logError2("GeneralFunctions.safeExecSQL", sql + ": " + e.toString());
			return -1;
		}
	}

	/** Each account keeps its payments, balances and payoff delays in tables of its own. */
	public static String paymentsTableName(long accountId) {
		return "payments_" + accountId;
	}

	public static String balancesKey(long accountId) {
		return "balances_" + accountId;
	}

	public static String accountDelaysKey(long accountId) {
		return "payoff_delays_" + accountId;
	}
	// ---- (end of the data layer's SQLite helpers)

	public static void logException(String where, Throwable t) {
		if (AppGlobals.secureMode == 1)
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

	/** The string table again, in the resources' current language. */
	public static void reloadResources(Context context) {
		Strings.load(true, context);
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
		AppGlobals.currencyDecimals = getCurrencyDecimals(context, currencyId);
	}

	public static void refreshCurrency(Activity activity) {
		applyCurrency(activity, AppGlobals.currencyId);
	}

	/** The currency Java gives the country (by its id in Constants.CountryIDs), or US dollars when it gives none the app lists. */
	public static short defaultCurrencyForCountry(short countryId) {
		String code = "USD";
		int c = indexOfId(countryId, Constants.CountryIDs);
		if (c >= 0 && c < Constants.CountryCodesLetters.length) {
			try {
				Currency own = Currency.getInstance(new Locale("", Constants.CountryCodesLetters[c]));
				if (own != null)
					code = own.getCurrencyCode();
			} catch (Exception e) {
				code = "USD";
			}
		}
		int i = indexOfString(code, AppGlobals.currencyCodes);
		if (i < 0)
			i = indexOfString("USD", AppGlobals.currencyCodes);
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

	/** 2 when the app may not use the Internet (the permission, a normal one, is not in its manifest), else 0. */
	public static int checkInternetPermission(Activity activity, boolean request) {
		try {
			String[] requested = activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
			if (requested != null)
				for (String permission : requested)
					if (android.Manifest.permission.INTERNET.equals(permission))
						return 0;
		} catch (PackageManager.NameNotFoundException e) {
			logError2("GeneralFunctions.checkInternetPermission", e.toString());
		}
		return 2;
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
	}

	// ---- display settings applied to views: font, text direction, colours

	/** True when the app's language (or, unset, the device's) is written right to left. */
	public static boolean isRtlLanguage(Context context) {
		String language = AppGlobals.language != null && AppGlobals.language.length() > 0
			? AppGlobals.language : context.getResources().getConfiguration().locale.getLanguage();
		return language.startsWith("iw") || language.startsWith("he") || language.startsWith("ar")
			|| language.startsWith("fa") || language.startsWith("ur") || language.startsWith("yi");
	}

	/** The typeface of the font option (0 the system font). */
	public static void applyFontToTextView(TextView textView) {
		// The text keeps its style (bold); 0 sets the default face again on a reused row.
		int style = textView.getTypeface() == null ? Typeface.NORMAL : textView.getTypeface().getStyle();
		switch (AppGlobals.fontIndex) {
			case 1: textView.setTypeface(Typeface.SANS_SERIF, style); break;
			case 2: textView.setTypeface(Typeface.SERIF, style); break;
			case 3: textView.setTypeface(Typeface.MONOSPACE, style); break;
			default: textView.setTypeface(Typeface.DEFAULT, style); break;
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
	// ---- the sync accounts settings

	public static void applyStyle(Activity activity) {
		stylePreferenceList(activity);
	}

	public static void showToast(String text, Toast toast) {
		safeToastShowText(text, toast);
	}

	public static void cancelToast(Toast toast) {
		hideToast(toast);
	}

	public static void recordEvent(Context context, long eventId, int value, long time, String text) {
		logEvent(context, eventId, value, time, text);
	}

	/** A window title of any view type: text views get the title style. */
	public static void styleTitleView(View view) {
		styleTitle(view);
	}

	public static void styleTitle(View view) {
		if (view instanceof TextView)
			styleTitle((TextView) view);
	}

	/** How the web sync can run on this device: 2 in a browser web view (3 would be by http requests only). */
	public static int getWebSyncStatus() {
		return 2;
	}

	/** Accounts that sync with their bank or card site. */
	public static int getSyncAccountCount(Context context) {
		try {
			return (int) android.database.DatabaseUtils.queryNumEntries(unnamed.DatabaseHelperHolder.getHelper(context).getWritableDatabase(),
					"accounts", "syncFI > 0");
		} catch (Throwable t) {
			logError2("GeneralFunctions.getSyncAccountCount", t.toString());
			return 0;
		}
	}

	// ---- the background sync (RemoteService)

	/** A service's resources in the app's language. */
	public static void applyLocale(Context context, Context baseContext) {
		if (AppGlobals.language == null || AppGlobals.language.length() == 0)
			return;
		android.content.res.Configuration config = new android.content.res.Configuration(context.getResources().getConfiguration());
		config.setLocale(localeOf(AppGlobals.language));
		context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
	}

	/** The connection in use: 1 wifi (or ethernet), 0 mobile data, -1 none. */
	public static int getNetworkType(Context context) {
		android.net.ConnectivityManager manager = (android.net.ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		android.net.NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
		if (info == null || !info.isConnected())
			return -1;
		int type = info.getType();
		return type == android.net.ConnectivityManager.TYPE_WIFI || type == android.net.ConnectivityManager.TYPE_ETHERNET ? 1 : 0;
	}

	/** The background sync's run mode on wifi and on mobile data (see AppGlobals.syncRunMode). */
	public static int getWifiSyncMode() {
		return AppGlobals.wifiSyncMode;
	}

	public static int getMobileSyncMode() {
		return AppGlobals.mobileSyncMode;
	}

	/** Frees the web sync slots (from slot first on) whose sync has ended. */
	public static void destroyOldSyncs(int first) {
		if (unnamed.WebViewCache.syncWebs == null)
			return;
		for (int i = Math.max(first, 0); i < unnamed.WebViewCache.syncWebs.length; i++) {
			SyncWeb w = unnamed.WebViewCache.syncWebs[i];
			if (w != null && w.state == 3)
				unnamed.WebViewCache.syncWebs[i] = null;
		}
	}

	// ---- the web sync (SyncWeb and its JavaScript interface)

	public static void logWarning(String where, String message) {
		if (AppGlobals.secureMode == 1)
			Log.w("HandWallet", where + ": " + message);
	}

	public static void logEvent(String where, String message) {
		logInfo(where, message);
	}

	/** A usage event with its numbers (event id, value, time, text), kept in the log. */
	public static void logEvent(Context context, long eventId, int value, long time, String text) {
		logInfo("event", eventId + "," + value + "," + time + "," + text);
	}

	public static void writeLog(String where, String message) {
		logInfo(where, message);
	}

	public static void reportError(String where, String message) {
		logError2(where, message);
	}

	public static void reportWarning(String where, String message) {
		logWarning(where, message);
	}

	/** A usage event of the sync (the event id and two numbers), kept in the log. */
	public static void trackEvent(String eventId, Context context, int value1, int value2) {
		logInfo("event", eventId + "," + value1 + "," + value2);
	}

	public static void reportEvent(String eventId, Context context, int value1, int value2) {
		trackEvent(eventId, context, value1, value2);
	}

	public static long nowMillis() {
		return getCurrentTimeMillis();
	}

	public static long currentTimeMillis() {
		return getCurrentTimeMillis();
	}

	/** The current year: the year a date without one falls in. */
	public static int getCurrentCalendarCode() {
		return getYear(getCurrentTimeMillis());
	}

	public static String getCurrentLanguage() {
		return AppGlobals.language != null && AppGlobals.language.length() > 0 ? AppGlobals.language : Locale.getDefault().getLanguage();
	}

	/** This device's id: the one the app was given, else the system's. */
	public static String getDeviceId(Context context) {
		if (AppGlobals.deviceId != null && AppGlobals.deviceId.length() > 0)
			return AppGlobals.deviceId;
		String id = android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
		return id != null ? id : "";
	}

	/** The table code this device's records are synced under. */
	public static String getDeviceId() {
		return AppGlobals.deviceCode;
	}

	public static String deviceTag() {
		return getDeviceId();
	}

	public static String currentProfile() {
		return getDeviceId();
	}

	/** The currency id (index + 1 in the app's currency list) whose name or code the text holds, -1 when none. */
	public static long findCurrencyId(String text, String[] names, String[] codes) {
		if (text == null)
			return -1L;
		String t = text.trim();
		if (t.length() == 0)
			return -1L;
		for (int i = 0; codes != null && i < codes.length; i++)
			if (t.equalsIgnoreCase(codes[i]))
				return i + 1;
		for (int i = 0; names != null && i < names.length; i++)
			if (names[i] != null && (t.equalsIgnoreCase(names[i]) || names[i].toLowerCase(Locale.US).contains(t.toLowerCase(Locale.US))))
				return i + 1;
		return -1L;
	}

	public static String getUserTag() {
		return getDeviceId();
	}

	/** The sync user's name, as saved in the settings. */
	public static String getUser(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString("syncUser", "");
	}

	/** A template value: "@@@name" is read from the settings, any other text is itself. */
	public static String resolveValue(String value, Context context) {
		if (value != null && value.startsWith("@@@"))
			return PreferenceManager.getDefaultSharedPreferences(context).getString(value.substring(3), "");
		return value == null ? "" : value;
	}

	/** Midnight starting the day of millis. */
	public static long startOfDay(long millis) {
		Calendar c = calendarAt(millis);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}

	public static long normalizeTime(long millis) {
		return startOfDay(millis);
	}

	/** Midnight of a day; month is 0-based and rolls over. */
	public static long makeDate(int day, int month, int year) {
		return dateToMillis(day, month, year);
	}

	public static long toDateId(int year, int month, int day) {
		return dateToMillis(day, month, year);
	}

	public static int dayOf(long millis) {
		return getDay(millis);
	}

	public static int dayOfMonth(long millis) {
		return getDay(millis);
	}

	public static int getDayOfMonth(long millis) {
		return getDay(millis);
	}

	public static int monthOf(long millis) {
		return getMonth(millis);
	}

	public static int yearOf(long millis) {
		return getYear(millis);
	}

	/** The wall-clock time of millis in the device's time zone, counted as if it were UTC. */
	public static long toLocalTime(long millis) {
		return millis + java.util.TimeZone.getDefault().getOffset(millis);
	}

	public static long convertTime(long millis) {
		return toLocalTime(millis);
	}

	public static long toLocalDate(long millis) {
		return toLocalTime(startOfDay(millis));
	}

	public static String formatDateTime(long millis) {
		return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new java.util.Date(millis));
	}

	public static String formatTimestamp(long millis) {
		return new java.text.SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(new java.util.Date(millis));
	}

	public static String formatDateTimeFromMillis(long millis) {
		return formatDateTime(millis);
	}

	public static double parseDoubleOr(String s, double fallback) {
		try {
			return Double.parseDouble(s.trim());
		} catch (Exception e) {
			return fallback;
		}
	}

	public static long parseLong(String s, long fallback) {
		return parseLongOr(s, fallback);
	}

	public static short parseShort(String s, short fallback) {
		return parseShortOr(s, fallback);
	}

	public static long toLong(String s, long fallback) {
		return parseLongOr(s, fallback);
	}

	public static short toShort(String s, short fallback) {
		return parseShortOr(s, fallback);
	}

	public static double toDouble(String s, double fallback) {
		return parseDoubleOr(s, fallback);
	}

	/** "1" or "true" (any case) is true, "0" or "false" false, anything else the fallback. */
	public static boolean toBoolean(String s, boolean fallback) {
		if (s == null)
			return fallback;
		String t = s.trim();
		if (t.equals("1") || t.equalsIgnoreCase("true"))
			return true;
		if (t.equals("0") || t.equalsIgnoreCase("false"))
			return false;
		return fallback;
	}

	/** The number with thousands separators, or the text itself when it is not a number. */
	public static String formatNumber(String number) {
		try {
			return java.text.NumberFormat.getInstance().format(Double.parseDouble(number.trim()));
		} catch (Exception e) {
			return number;
		}
	}

	/** The text on one log line: line breaks become %0A. */
	public static String escapeForLog(String text) {
		return text == null ? "null" : text.replace("\r", "").replace("\n", "%0A");
	}

	public static String urlEncode(String text) {
		try {
			return java.net.URLEncoder.encode(text == null ? "" : text, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	/** The cell index a statement's JSON map gives field name, -1 when it gives none. */
	public static int getJsonFieldLocation(String name, String json) {
		try {
			org.json.JSONObject o = new org.json.JSONObject(json);
			return o.has(name) ? o.getInt(name) : -1;
		} catch (Exception e) {
			return -1;
		}
	}

	/** A value of an account's extra sync parameters, held as "<name>value</name>" runs. */
	public static String getExtraValue(String name, String extras) {
		if (name == null || extras == null)
			return "";
		String open = "<" + name + ">";
		int a = extras.indexOf(open);
		int b = a >= 0 ? extras.indexOf("</" + name + ">", a) : -1;
		return b > a ? extras.substring(a + open.length(), b) : "";
	}

	/** The extra sync parameters with name set to value. */
	public static String setExtraParameter(String name, String extras, String value) {
		String all = extras == null ? "" : extras;
		String element = "<" + name + ">" + (value == null ? "" : value) + "</" + name + ">";
		String open = "<" + name + ">";
		String close = "</" + name + ">";
		int a = all.indexOf(open);
		int b = a >= 0 ? all.indexOf(close, a) : -1;
		if (b > a)
			return all.substring(0, a) + element + all.substring(b + close.length());
		return all + element;
	}

	public static String namedArray(String name, String content) {
		return "<" + name + ">" + (content == null ? "" : content) + "</" + name + ">";
	}

	public static String wrapElement(String name, String content) {
		return namedArray(name, content);
	}

	public static String toJsonArray(String name, String content) {
		return namedArray(name, content);
	}

	/** The text of column name, "" when the cursor lacks it or it is null. */
	public static String getCursorString(android.database.Cursor c, String name) {
		int i = c.getColumnIndex(name);
		return readString(c, i);
	}

	public static String getStringColumn(android.database.Cursor c, String name) {
		return getCursorString(c, name);
	}

	public static String readString(android.database.Cursor c, int index) {
		if (index < 0 || c.isNull(index))
			return "";
		String s = c.getString(index);
		return s != null ? s : "";
	}

	public static long readLong(android.database.Cursor c, int index, long fallback) {
		return index < 0 || c.isNull(index) ? fallback : c.getLong(index);
	}

	public static int readInt(android.database.Cursor c, int index, int fallback) {
		return index < 0 || c.isNull(index) ? fallback : c.getInt(index);
	}

	public static short readShort(android.database.Cursor c, int index, short fallback) {
		return index < 0 || c.isNull(index) ? fallback : c.getShort(index);
	}

	public static double readDouble(android.database.Cursor c, int index, double fallback) {
		return index < 0 || c.isNull(index) ? fallback : c.getDouble(index);
	}

	public static String readStream(java.io.InputStream in) {
		try {
			java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0)
				out.write(buffer, 0, n);
			return out.toString("UTF-8");
		} catch (Exception e) {
			logError2("GeneralFunctions.readStream", e.toString());
			return "";
		}
	}

	public static int countRows(Context context, long currencyId) {
		return getCurrencyDecimals(context, currencyId);
	}

	public static int currencyDecimals(Context context, long currencyId) {
		return getCurrencyDecimals(context, currencyId);
	}

	public static String accountKey(long accountId) {
		return paymentsTableName(accountId);
	}

	public static String tableNameFor(long accountId) {
		return paymentsTableName(accountId);
	}

	public static String getActionsTableName(long accountId) {
		return paymentsTableName(accountId);
	}

	public static String getBalancesTableName(long accountId) {
		return balancesKey(accountId);
	}

	public static void loadPersons(Context context) {
		openPersonsDatabase(context);
	}

	public static void loadProjects(Context context) {
		openProjectsDatabase(context);
	}

	public static void loadCategories(Context context) {
		openSecondaryDatabase(context);
	}

	/** Midnight of a day; month is 0-based and rolls over. */
	public static long buildTime(int year, int month, int day) {
		return dateToMillis(day, month, year);
	}

	/**
	 * The tables of a new account: its payments, its balances and its payoff delays. Returns 1, or
	 * -1 when a table could not be made.
	 */
	public static long createAccountDefaults(long accountId, Context context) {
		SQLiteDatabase db = unnamed.DatabaseHelperHolder.getHelper(context).getWritableDatabase();
		String payments = paymentsTableName(accountId);
		long result = safeExecSQL(db, "create table if not exists " + payments + " (_id integer primary key autoincrement, "
				+ "paymentTime DATETIME, paymentPlannedTime DATETIME, l_paymentTime INTEGER, l_paymentPlannedTime INTEGER, actionID INTEGER, "
				+ "sourceID SMALLINT, bankVerificationStatus SMALLINT, linkedAccount INTEGER, linkedPayment INTEGER, realAmount REAL, amount REAL, "
				+ "gapReason SMALLINT, paymentTracing SMALLINT, currency INTEGER, childIndication INTEGER, amountFunction text not null DEFAULT '', "
				+ "checkNum text not null DEFAULT '', remarks text not null DEFAULT '', externalReference text not null DEFAULT '', hw_v INTEGER DEFAULT 0)");
		safeExecSQL(db, "create index if not exists " + payments + "_actionID on " + payments + " (actionID)");
		safeExecSQL(db, "create index if not exists " + payments + "_paymentTime on " + payments + " (paymentTime)");
		unnamed.BalanceStore balances = new unnamed.BalanceStore(context);
		balances.openWritable();
		balances.createTable(balancesKey(accountId));
		String delays = accountDelaysKey(accountId);
		result += safeExecSQL(db, "create table if not exists " + delays + " (_id integer primary key autoincrement, payoffDelayTime DATETIME, "
				+ "payoffDelayReason SMALLINT, payoffDelaySource SMALLINT, payoffDelayRemark text not null DEFAULT '', draftCode SMALLINT)");
		return result < 0 ? -1 : 1;
	}

	/** A sync made an account: its tables are made, the workgroup gets it, and the lists and totals that show accounts read them again. */
	public static void onAccountCreated(Context context, long accountId, short accountType) {
		createAccountDefaults(accountId, context);
		lorsalor.handwallet.info.AccountDetailsActivity.uploadStored(context, new unnamed.AccountsDatabaseAdapter(context).openWritable(), 1, accountId, "");
		AppGlobals.dataChanged = true;
		AppGlobals.refreshBalances = true;
		AppGlobals.refreshOverview = true;
		logInfo("GeneralFunctions.onAccountCreated", "account=" + accountId + ", type=" + accountType);
	}

	/** Reports sync progress to the screen that started a background sync. */
	public static void broadcastSyncProgress(Context context, String text, int messageTo, int flagB, int flagA, short serviceType,
			long accountId, short subType, long financeInstitute) {
		android.content.Intent intent = new android.content.Intent("lorsalor.handwallet.SYNC_PROGRESS");
		intent.setPackage(context.getPackageName());
		intent.putExtra("text", text);
		intent.putExtra("messageTo", messageTo);
		intent.putExtra("flagA", flagA);
		intent.putExtra("flagB", flagB);
		intent.putExtra("serviceType", serviceType);
		intent.putExtra("accountID", accountId);
		intent.putExtra("subType", subType);
		intent.putExtra("financeInstitute", financeInstitute);
		context.sendBroadcast(intent);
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
		AppGlobals.reloadStrings = true;
	}

	public static void changeLanguage(int where, String language, Resources resources, Activity activity, int mode) {
		changeLocale(where, language, resources, activity, mode);
	}

	/**
	 * The device's own language chosen: the saved language is cleared, so the app follows the
	 * device's language from now on.
	 */
	public static void clearLanguageAndReturnToDefaultIfNeeded(String language, Activity activity) {
		String device = Resources.getSystem().getConfiguration().getLocales().get(0).getLanguage();
		if (language == null || language.length() == 0 || localeOf(language).getLanguage().equals(device))
			saveStringPreference(activity, "language", "");
	}

	/** The home tab list, read again after a language change names its tabs anew. */
	public static void readDownPanesAndTopPanels(SharedPreferences p) {
		AppGlobals.tabList = p.getString("tabList", AppGlobals.tabList);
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







	/** The date and the time of day with seconds. */
	public static String formatDateTimeSeconds(long millis) {
		return dateLong2String(millis) + " " + new java.text.SimpleDateFormat("HH:mm:ss", Locale.US).format(new java.util.Date(millis));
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

	public static void styleFooterButtons(HWButton confirm, HWButton cancel, HWButton third) {
		setButtonLabels(confirm, cancel, third);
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
		AppGlobals.dateFormatPattern = datePattern(AppGlobals.dateFormatActions, AppGlobals.dateSeparator);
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
		return formatWithPattern(millis, AppGlobals.dateFormatPattern);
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

	// ---- regional settings: currency format, applied to the amounts the screens show

	/** The decimals a currency has (ISO 4217; 8 for crypto currencies, 2 when unknown). */
	public static int currencyFractionDigits(long currencyId) {
		String code = nameForId(currencyId, AppGlobals.currencyIds, AppGlobals.currencyCodes);
		if (code == null)
			return 2;
		if (code.equals("BTC") || code.equals("ETH") || code.equals("BCH") || code.equals("SOL") || code.equals("BNB"))
			return 8;
		try {
			int digits = Currency.getInstance(code).getDefaultFractionDigits();
			return digits < 0 ? 2 : digits;
		} catch (Throwable t) {
			return 2;
		}
	}

	/** The currency's own decimals less 2 (0 for most currencies). */
	public static int getCodeCategory(long currencyId) {
		return currencyFractionDigits(currencyId) - 2;
	}

	/** The decimals the statement shows for the currency (key currencyNumberOfDecimals_<id>). */
	public static int getCurrencyDecimals(Context context, long currencyId) {
		return parseIntOr(prefs(context).getString("currencyNumberOfDecimals_" + currencyId, ""), currencyFractionDigits(currencyId));
	}

	/** The digits the currency keeps (key currencyDigits_<id>). */
	public static int getCurrencyDigits(Context context, long currencyId) {
		return prefs(context).getInt("currencyDigits_" + currencyId, currencyFractionDigits(currencyId));
	}

	/** The rounding of the currency in the actions list (key currencyAccuracyActions_<id>; 1 two decimals). */
	public static int getCurrencyAccuracyAction(int where, Context context, long currencyId) {
		return parseIntOr(prefs(context).getString("currencyAccuracyActions_" + currencyId, ""), 1);
	}

	/** An amount with the given decimals, in the chosen thousands and decimal separators. */
	public static String formatDecimal(int decimals, double value) {
		DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
		if (AppGlobals.decimalSeparator.length() > 0)
			symbols.setDecimalSeparator(AppGlobals.decimalSeparator.charAt(0));
		boolean grouping = AppGlobals.thousandSeparator.length() > 0;
		if (grouping)
			symbols.setGroupingSeparator(AppGlobals.thousandSeparator.charAt(0));
		StringBuilder pattern = new StringBuilder("#,##0");
		for (int i = 0; i < decimals; i++)
			pattern.append(i == 0 ? ".0" : "0");
		DecimalFormat format = new DecimalFormat(pattern.toString(), symbols);
		format.setGroupingUsed(grouping);
		return format.format(value);
	}

	static void loadCurrencySettings(SharedPreferences p) {
		AppGlobals.thousandSeparator = p.getString("currencyThousandSeparator", ",");
		AppGlobals.decimalSeparator = p.getString("currencyDecimalPointSeparator", ".");
	}

	// ---- regional settings: the alternate calendar

	/** Days in month (1-12) of year of the alternate calendar (unnamed.AlternateCalendar). */
	public static int getHebrewMonthDays(int month, int year) {
		return AlternateCalendar.daysInMonth(month, year);
	}

	/** 1 when the app's language is Hebrew (the month view then names months and days in it). */
	public static int languageMode() {
		String language = getLanguageCode();
		return language.equals("iw") || language.equals("he") ? 1 : 0;
	}

	public static int getLocaleMode() {
		return languageMode();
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

	/** The dates of the other calendars chosen in options (by Constants.OTHER_DATE_CALENDARS id), each after a space. */
	public static String formatOtherDates(boolean[] options, long millis) {
		String text = "";
		for (int id = 0; id < options.length; id++)
			if (options[id])
				text = text + " " + unnamed.DateFormatter.formatFullDate("en@calendar=" + Constants.OTHER_DATE_CALENDARS[id], millis);
		return text;
	}

	// ---- online: lookups of server answers

	/** The value in step with key in keys (e.g. a country's numeric code for its letters), -1 when key is not there. */
	public static int lookupIndexedValue(String key, String[] keys, int[] values) {
		for (int i = 0; i < keys.length && i < values.length; i++)
			if (keys[i].equalsIgnoreCase(key))
				return values[i];
		return -1;
	}

	/** The file a downloaded language resource is kept in, beside the database. */
	public static String languageFileName(String rscName) {
		return "hwlang_" + rscName + ".db";
	}

	public static String getLangDbFileName(String rscName) {
		return languageFileName(rscName);
	}

	/** The name part of a file name a server sends, so it lands in the folder the caller picks. */
	public static String toLocalFileName(String name) {
		return name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
	}

	/** A dialog with a title, a text and an OK button. */
	public static void showInfoDialog(Context context, String title, String text) {
		new android.app.AlertDialog.Builder(context).setTitle(title).setMessage(text).setPositiveButton(android.R.string.ok, null).show();
	}

	// ---- display settings

	/** Title rows are at least as high as the chosen font size, so titles fit. */
	public static void calculateTitleHeight(Context context) {
		AppGlobals.titleHeight = Math.max(AppGlobals.titleHeight, AppGlobals.fontSize);
		AppGlobals.titleHeightAC = Math.max(AppGlobals.titleHeightAC, AppGlobals.fontSize);
		AppGlobals.titleHeightPA = Math.max(AppGlobals.titleHeightPA, AppGlobals.fontSize);
		AppGlobals.titleHeightDA = Math.max(AppGlobals.titleHeightDA, AppGlobals.fontSize);
		AppGlobals.titleHeightAN = Math.max(AppGlobals.titleHeightAN, AppGlobals.fontSize);
	}

	public static void showFailure(Toast toast) {
		showToastSafe(toast);
	}

	/** The keys of the display options (PreferencesDisplay); without them the defaults show. */
	static final String[] DISPLAY_KEYS = {"hwstyle", "font", "fontSize", "linesSameH", "displayLH", "displayLHAC",
		"displayLHPA", "displayLHDA", "titlesSameH", "displayTH", "displayTHAC", "displayTHPA", "displayTHDA",
		"displayTHAN", "aColumns", "pColumns", "actionsShowTotals", "actionsAdvSubShow"};

	static void loadDisplaySettings(SharedPreferences p) {
		AppGlobals.styleId = p.getInt("hwstyle", 1);
		ImageSizer.applyStyle(AppGlobals.styleId == 99 ? 5 : AppGlobals.styleId);
		if (AppGlobals.styleId == 99)
			ImageSizer.loadCustomStyle(p);
		AppGlobals.fontIndex = parseIntOr(p.getString("font", ""), 0);
		AppGlobals.fontSize = p.getInt("fontSize", 50);
		AppGlobals.linesSameHeight = p.getBoolean("linesSameH", true);
		AppGlobals.lineHeight = p.getInt("displayLH", 50);
		AppGlobals.lineHeightAC = p.getInt("displayLHAC", 50);
		AppGlobals.lineHeightPA = p.getInt("displayLHPA", 50);
		AppGlobals.lineHeightDA = p.getInt("displayLHDA", 50);
		AppGlobals.titlesSameHeight = p.getBoolean("titlesSameH", true);
		AppGlobals.titleHeight = p.getInt("displayTH", 30);
		AppGlobals.titleHeightAC = p.getInt("displayTHAC", 30);
		AppGlobals.titleHeightPA = p.getInt("displayTHPA", 30);
		AppGlobals.titleHeightDA = p.getInt("displayTHDA", 30);
		AppGlobals.titleHeightAN = p.getInt("displayTHAN", 30);
		AppGlobals.aColumns = p.getInt("aColumns", 0);
		AppGlobals.pColumns = p.getInt("pColumns", 0);
		AppGlobals.actionsShowTotals = p.getInt("actionsShowTotals", 1);
		AppGlobals.actionsAdvSubShow = parseIntOr(p.getString("actionsAdvSubShow", ""), 0);
		AppGlobals.fontGraphsOption = p.getBoolean("fontGraphs", false);
		AppGlobals.caFontFlag = p.getInt("CA_FF", AppGlobals.caFontFlag);
	}

	// ---- display of special payments

	/** The colour back ros type rows show in: the default one in mode 1, else the picked one. */
	public static int computeSpecialPaymentsState() {
		return AppGlobals.backRosTypeMode == 1 ? AppGlobals.defaultBackRosTypeValue : AppGlobals.backRosTypeValue;
	}

	private static final String[] SPECIAL_PAYMENT_KEYS = {"CPNER_BACK", "CPNER_CASH", "CPNER_NT_BACK", "CPNER_NT_CASH", "CPNER_SP1", "CPNER_SP2"};

	static void loadSpecialPaymentSettings(SharedPreferences p) {
		int[] colors = AppGlobals.SPECIAL_PAYMENT_COLORS;
		AppGlobals.backRosValue = p.getInt(SPECIAL_PAYMENT_KEYS[0], colors[0]);
		AppGlobals.cashValue = p.getInt(SPECIAL_PAYMENT_KEYS[1], colors[1]);
		AppGlobals.backRosTypeValue = p.getInt(SPECIAL_PAYMENT_KEYS[2], colors[2]);
		AppGlobals.cashTypeValue = p.getInt(SPECIAL_PAYMENT_KEYS[3], colors[3]);
		AppGlobals.specialOneValue = p.getInt(SPECIAL_PAYMENT_KEYS[4], colors[4]);
		AppGlobals.specialTwoValue = p.getInt(SPECIAL_PAYMENT_KEYS[5], colors[5]);
		AppGlobals.backRosTypeMode = p.getInt("CPNER_NT_BACK_ROS", 1);
		AppGlobals.specialPaymentsState = computeSpecialPaymentsState();
	}

	/** Back to the default colours: of the two special rows, or of the back ros and cash rows. */
	static void resetSpecialPaymentColors(Context context, boolean special) {
		SharedPreferences p = prefs(context);
		SharedPreferences.Editor editor = p.edit();
		for (int i = special ? 4 : 0; i < (special ? 6 : 4); i++)
			editor.remove(SPECIAL_PAYMENT_KEYS[i]);
		if (!special)
			editor.remove("CPNER_NT_BACK_ROS");
		editor.commit();
		loadSpecialPaymentSettings(p);
		AppGlobals.settingsChangedTime = getCurrentTimeMillis();
	}

	// ---- Panels and tab bars: the stored list is the item ids joined by commas ("1,2,7"); parsed,
	// each item is an ActionRowTag with its id in type and its place in position.

	public static java.util.ArrayList parseItemList(String list) {
		java.util.ArrayList<unnamed.ActionRowTag> items = new java.util.ArrayList<unnamed.ActionRowTag>();
		if (list == null)
			return items;
		for (String part : list.split(",")) {
			part = part.trim();
			if (part.length() == 0)
				continue;
			try {
				items.add(new unnamed.ActionRowTag(Integer.parseInt(part), items.size()));
			} catch (NumberFormatException e) {
				logError2("GeneralFunctions.parseItemList", "item=" + part);
			}
		}
		return items;
	}

	public static String joinEntries(java.util.ArrayList items) {
		StringBuilder list = new StringBuilder();
		for (Object item : items) {
			if (list.length() > 0)
				list.append(',');
			list.append(((unnamed.ActionRowTag) item).type);
		}
		return list.toString();
	}

	/**
	 * The long-press menu of a home tab: 1 add a tab, 2 move it left, 3 move it right, 4 delete
	 * it, 5 more options (ComboBox 1130, whose items carry the same labels and ids). Moves that would leave the bar and deleting the last tab are not
	 * offered. panelData is the parsed tab list.
	 */
	public static void addDetailMenuItems(android.app.Activity activity, unnamed.ActionMenu menu, unnamed.ActionRowTag tag, Object panelData) {
		int count = panelData instanceof java.util.ArrayList ? ((java.util.ArrayList) panelData).size() : 0;
		menu.setHeaderTitle(pageName(tag.type));
		menu.addItem(1, Strings.get(606), R.drawable.menu_add_line);
		if (tag.position > 0)
			menu.addItem(2, Strings.get(2414), 0);
		if (tag.position < count - 1)
			menu.addItem(3, Strings.get(622), 0);
		if (count > 1)
			menu.addItem(4, Strings.get(2827), 0);
		menu.addItem(5, Strings.get(508), 0);
	}

	/** The name of a home page id (the tab picker's table), "" for an unknown id. */
	public static String pageName(int pageId) {
		String[] names = unnamed.Constants.names1122();
		for (int i = 0; i < unnamed.Constants.ids1122.length && i < names.length; i++) {
			if (unnamed.Constants.ids1122[i] == pageId)
				return names[i];
		}
		return "";
	}

	/** A trial that has run out says so on the next tap; nothing else happens. */
	public static void showTrialNotice(android.content.Context context) {
		if (AppGlobals.isExpired && !AppGlobals.isPro)
			android.widget.Toast.makeText(context, Strings.get(1941), android.widget.Toast.LENGTH_SHORT).show();
	}

	// ---- Tips, help and the companion apps

	/** Version code of an installed package, -1 when it is not installed. */
	public static int getPackageVersion(Context context, String packageName) {
		try {
			return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
		} catch (Throwable t) {
			return -1;
		}
	}

	public static String getYoutubeWatchUrl(String videoId) {
		return "https://www.youtube.com/watch?v=" + videoId;
	}

	public static String buildVimeoUrl(String videoId) {
		return "https://vimeo.com/" + videoId;
	}

	public static String buildYoukuVideoUrl(String videoId) {
		return "https://v.youku.com/v_show/id_" + videoId + ".html";
	}

	/** Where YouTube cannot be reached (China, or Chinese texts) the user picks the video service. */
	public static boolean isEitherFlagSet() {
		return AppGlobals.countryId == 156 || "zh".equals(AppGlobals.language);
	}

	/** A store link that fails offers the app's own download when the caller allows it (flag > 0). */
	public static boolean isEnabled(int flag) {
		return flag > 0;
	}

	/** The question asked before the app is left (InfoMessage type 40). */
	public static short getSyncLevel() {
		return (short) 40;
	}

	/** Records which screen the app was left from. */
	public static void computeHash(String from) {
		logStatus("exit/" + from);
	}

	/** The app is left: every open screen closes on its next resume. */
	public static void doThingsBeforeExit(Toast toast, Activity activity) {
		AppGlobals.exitRequested = true;
		AppGlobals.restartToHome = false;
	}

	public static void applyButtonFont(TextView button) {
		applyFontToTextView(button);
	}

	public static void setListDivider(android.widget.ListView list, int color) {
		list.setDivider(new ColorDrawable(color));
		list.setDividerHeight(1);
	}

	/** Digits read in a right-to-left Hebrew line come out in reverse; they are turned back. */
	public static String reverseForHebrew(String text) {
		if ("iw".equals(AppGlobals.language) || "he".equals(AppGlobals.language))
			return new StringBuilder(text).reverse().toString();
		return text;
	}

	public static void hideToast(Toast toast) {
		if (toast != null)
			toast.cancel();
	}

	// ---- Forum: the forum has an English, a Hebrew and a Russian part (locale codes 1, 2, 3); the
	// login of each is kept in the preferences "forumName<code>", "forumEmail<code>",
	// "forumPassword<code>" and "forumStatus<code>".

	private static final String[] FORUM_FOLDERS = { "english", "hebrew", "russian" };
	private static final String[] FORUM_LANGUAGES = { "en", "he", "ru" };

	/** The forum part of the app's language: 2 Hebrew, 3 Russian, else 1 English. */
	public static int getLocaleCode() {
		String language = getCurrentLanguage();
		if ("iw".equals(language) || "he".equals(language))
			return 2;
		if ("ru".equals(language))
			return 3;
		return 1;
	}

	/** Host and folder of the forum part of the app's language. */
	public static String getForumHost() {
		return "www.forum.example/" + FORUM_FOLDERS[getLocaleCode() - 1];
	}

	/** The saved login of forum part locale, with the texts its forms expect. */
	public static unnamed.SavedAccount getAccount(int locale) {
		unnamed.SavedAccount saved = getLoginStringsForLocale(locale);
		saved.language = FORUM_LANGUAGES[Math.max(1, Math.min(locale, 3)) - 1];
		saved.agreedText = "I agree to these terms";
		saved.submitText = "Submit";
		return saved;
	}

	public static unnamed.SavedAccount getLoginStringsForLocale(int locale) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppGlobals.appContext);
		unnamed.SavedAccount saved = new unnamed.SavedAccount();
		saved.name = prefs.getString("forumName" + locale, "");
		saved.account = prefs.getString("forumEmail" + locale, "");
		saved.password = prefs.getString("forumPassword" + locale, "");
		return saved;
	}

	/** Keeps a forum login; the flags say which of name, e-mail and password to keep. */
	public static void saveAccount(Context context, int locale, String name, String password, String email, boolean keepName, boolean keepPassword, boolean keepEmail) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		if (keepName)
			editor.putString("forumName" + locale, name);
		if (keepPassword)
			editor.putString("forumPassword" + locale, password);
		if (keepEmail)
			editor.putString("forumEmail" + locale, email);
		editor.apply();
	}

	public static void setAccountStatus(Context context, int locale, int status) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("forumStatus" + locale, status).apply();
	}

	/** The id the forum keeps with the user's forum account: this device's. */
	public static String getUserId(Context context) {
		return getDeviceId(context);
	}

	/** The text inside the first <startTag ...>...</endTag> at or after from, "" if there is none. */
	public static String extractTagContent(String startTag, String endTag, String html, int from) {
		int start = html.indexOf("<" + startTag, from);
		if (start < 0)
			return "";
		start = html.indexOf('>', start);
		int end = start < 0 ? -1 : html.indexOf("</" + endTag + ">", start);
		return end < 0 ? "" : html.substring(start + 1, end).trim();
	}

	/** The text of the first <tag> element at or after from. */
	public static String extractTagAt(String tag, String html, int from) {
		return extractTagContent(tag, tag, html, from);
	}

	/** The value of the input named name in a page, "" if it has none. */
	public static String extractInputValue(String name, String html) {
		int at = html.indexOf("name=\"" + name + "\"");
		if (at < 0)
			return "";
		int tagStart = html.lastIndexOf('<', at);
		int tagEnd = html.indexOf('>', at);
		String tag = html.substring(tagStart, tagEnd < 0 ? html.length() : tagEnd);
		int value = tag.indexOf("value=\"");
		if (value < 0)
			return "";
		value += 7;
		int close = tag.indexOf('"', value);
		return close < 0 ? "" : tag.substring(value, close);
	}

	/** A password kept in the settings, encrypted as the accounts' are. */
	public static String encodeValue(String value, Context context) {
		return encryptAccount(value, context);
	}

	/** The user's status (setting row 21), with the user's own words. */
	public static void queryDailyValue(Context context, long id, int group, long value, String text) {
		saveSetting(context, id, group, value, text);
	}

	public static void styleAsLink(TextView view) {
		view.setPaintFlags(view.getPaintFlags() | android.graphics.Paint.UNDERLINE_TEXT_FLAG);
		view.setTextColor(0xFF1A5FB4);
	}

	/** A form being left takes its keyboard with it. */
	public static void beforeFinish(Activity activity) {
		setKeyboardAlwaysHidden(activity.getWindow());
	}

	public static void applyFontRecursive(View view) {
		if (view instanceof TextView)
			applyFontToTextView((TextView) view);
		else if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				applyFontRecursive(((ViewGroup) view).getChildAt(i));
	}

	public static void trackScreen(String screen) {
		logStatus(screen);
	}

	/** A panel button the user removed is remembered (preference "<panel>Removed"), not offered back unasked. */
	public static void onButtonRemovedFromPanel(Context context, int buttonId, String panel) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		String removed = prefs.getString(panel + "Removed", "");
		if (!("," + removed + ",").contains("," + buttonId + ","))
			prefs.edit().putString(panel + "Removed", removed.length() == 0 ? Integer.toString(buttonId) : removed + "," + buttonId).apply();
	}

	// ---- Worlds: each world is a database of its own, handwallet.db or handwallet<n>.db

	/** The folder of the worlds' database files. */
	public static String getDbDirectory(Context context) {
		return context.getDatabasePath("handwallet.db").getParent();
	}

	public static String getDatabaseFolder(Context context) {
		return getDbDirectory(context);
	}

	/** A screen's title; while a named world other than the first is open, with that world's name. */
	public static String formatTitle(String title) {
		if (AppGlobals.databaseNumber > 0 && AppGlobals.databaseWorldName != null && AppGlobals.databaseWorldName.length() > 0)
			return title + " - " + AppGlobals.databaseWorldName;
		return title;
	}

	public static String localize(String title) {
		return formatTitle(title);
	}

	/** A screen comes up: the settings are read if they are not yet, in the app's language. */
	public static void applyLocale(Activity activity, Context context) {
		prepareActivity(activity, context);
	}

	public static void initContext(Activity activity, Context context) {
		applyLocale(activity, context);
	}

	/** An options screen in the display style's colours. */
	public static void setupLayout(Activity activity) {
		setWindowBackground(activity);
	}

	public static void initTheme(Activity activity) {
		setupLayout(activity);
	}

	/** The screen stays on while the behaviour setting asks for it. */
	public static void keepScreenOn(Window window) {
		if (AppGlobals.keepScreenOn)
			window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		else
			window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	public static void applyWindowFlags(Window window) {
		keepScreenOn(window);
	}

	public static void logEvent(String event) {
		logStatus(event);
	}

	/** Ads are asked for only while the device is online. */
	public static boolean isAdEnabled(Context context) {
		return shouldShowAds(context);
	}

	public static boolean checkAdsEnabled(Context context) {
		return shouldShowAds(context);
	}

	/** The licence as last checked: nothing here grants one, so an unlicensed copy stays unpaid. */
	public static void checkLicense(Activity activity) {
		AppGlobals.isPro = AppGlobals.getCachedLicenseType(activity) > 0;
	}

	/** The last moment the user touched the app (scrolling counts). */
	public static void storeCurrentTime() {
		AppGlobals.lastUserActionTime = getCurrentTimeMillis();
	}

	/** The name of category id from the cached list (id, name pairs), "" when it is not there. */
	public static String findCategoryName(long categoryId, java.util.ArrayList categories) {
		if (categories != null) {
			for (Object o : categories) {
				unnamed.TextRecord category = (unnamed.TextRecord) o;
				if (category.timestamp == categoryId)
					return category.title;
			}
		}
		return "";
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

	/** Built-in finance groups have no name of their own: "" keeps the stored name. */
	public static String getGroupDisplayName(long id, short mode) {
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

	/**
	 * What a report (a saved graph, the Analyst's period) is about: the name of element elementId of
	 * its subject's tree (1 categories, the built-in ones by their text, 2 persons, 3 projects); "" for none.
	 */
	public static String formatReportPeriod(android.database.sqlite.SQLiteDatabase database, int subjectId, long elementId) {
		if (subjectId == 1 && elementId > 0 && elementId < 1000)
			return getBuiltInCategoryName((short) elementId);
		String table = subjectId == 1 ? "categories" : subjectId == 2 ? "persons" : subjectId == 3 ? "projects" : null;
		String name = "";
		if (table == null || database == null)
			return name;
		try {
			android.database.Cursor cursor = database.query(table, new String[] { subjectId == 1 ? "categoryName" : table.substring(0, table.length() - 1) + "Name" },
					"_id=?", new String[] { Long.toString(elementId) }, null, null, null);
			if (cursor.moveToFirst())
				name = cursor.getString(0);
			cursor.close();
		} catch (Throwable t) {
			logError2("GeneralFunctions.formatReportPeriod", t.toString());
		}
		return name;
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
	// ---- tables of built-in rows: key i of keys belongs to entry i of values

	public static String findStringForShortKey(short key, int[] keys, String[] values) {
		for (int i = 0; keys != null && values != null && i < keys.length && i < values.length; i++)
			if (keys[i] == key) return values[i];
		return "";
	}

	public static int lookupMappedValue(short key, int[] keys, int[] values) {
		for (int i = 0; keys != null && values != null && i < keys.length && i < values.length; i++)
			if (keys[i] == key) return values[i];
		return 0;
	}

	public static String formatYearTitle(int year) {
		return Integer.toString(year);
	}

	/** "07", "2011" gives "07/2011". */
	public static String formatMonthYear(String month, String year) {
		return month + "/" + year;
	}

	/**
	 * This device's code among the devices that share data (the devices table's usrtc): made once,
	 * kept in the database and in AppGlobals.deviceCode.
	 */
	public static String getStoragePrefix() {
		if (AppGlobals.deviceCode == null || AppGlobals.deviceCode.length() == 0)
			AppGlobals.deviceCode = java.util.UUID.randomUUID().toString().replace("-", "");
		return AppGlobals.deviceCode;
	}

	// ---- the accounts' login fields and numbers are kept AES-encrypted (Base64 text) under a key
	// made from the hwparams row 1 value; equal texts give equal ciphertexts, so stored values can
	// be compared in their encrypted form

	public static String buildLongToken(long value) {
		return "hw" + Long.toString(value) + "token";
	}

	public static byte[] generateAesKey(byte[] seed) throws Exception {
		byte[] digest = java.security.MessageDigest.getInstance("SHA-256").digest(seed);
		return java.util.Arrays.copyOf(digest, 16);
	}

	public static String aesEncryptString(byte[] key, String text) throws Exception {
		javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, new javax.crypto.spec.SecretKeySpec(key, "AES"));
		return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
	}

	public static String aesDecryptString(byte[] key, String text) throws Exception {
		javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(javax.crypto.Cipher.DECRYPT_MODE, new javax.crypto.spec.SecretKeySpec(key, "AES"));
		return new String(cipher.doFinal(Base64.decode(text, Base64.NO_WRAP)), "UTF-8");
	}

	private static byte[] accountsKey(Context context) throws Exception {
		unnamed.HWParamsAdapter params = new unnamed.HWParamsAdapter(context);
		params.useWritableDatabase();
		return generateAesKey(buildLongToken(params.findValueID(1, 0)).getBytes());
	}

	/** Stores setting id (the hwparams table): its group, time and text value. */
	public static void saveSetting(Context context, long id, int group, long time, String value) {
		unnamed.HWParamsAdapter params = new unnamed.HWParamsAdapter(context);
		params.useWritableDatabase();
		params.insertOrUpdateValue(id, group, time, value);
	}

	/** The text encrypted for the accounts table; "" stays "". */
	public static String encryptAccount(String text, Context context) {
		if (text == null || text.length() == 0) return "";
		try {
			return aesEncryptString(accountsKey(context), text);
		} catch (Exception e) {
			logError2("GeneralFunctions.encryptAccount", e.toString());
			return text;
		}
	}

	/** The text decrypted; a text that does not decrypt (stored before encryption) is returned as it is. */
	public static String decryptOrFallback(int where, String text, Context context) {
		if (text == null || text.length() == 0) return text;
		try {
			return aesDecryptString(accountsKey(context), text);
		} catch (Exception e) {
			logInfo("GeneralFunctions.decryptOrFallback", where);
			return text;
		}
	}

	// ---- the shared data adapters (AppGlobals): each helper makes its adapter once and opens it

	private static Context appContext(Context context) {
		Context app = context.getApplicationContext();
		return app != null ? app : context;
	}

	/** The main adapters: actions, accounts, categories, persons, projects, payees and finances. */
	public static void openDatabases(Context context) {
		openPrimaryDatabase(context);
		if (AppGlobals.dataStore == null) AppGlobals.dataStore = new unnamed.AccountsDatabaseAdapter(appContext(context));
		AppGlobals.dataStore.openWritable();
		if (AppGlobals.categoriesAdapter == null) AppGlobals.categoriesAdapter = new unnamed.CategoryDatabaseAdapter(appContext(context));
		AppGlobals.categoriesAdapter.openWritable();
		if (AppGlobals.personsAdapter == null) AppGlobals.personsAdapter = new unnamed.PersonsAdapter(appContext(context));
		AppGlobals.personsAdapter.openWritable();
		if (AppGlobals.projectsAdapter == null) AppGlobals.projectsAdapter = new unnamed.ProjectsDatabaseAdapter(appContext(context));
		AppGlobals.projectsAdapter.openWritable();
		if (AppGlobals.vendorsAdapter == null) AppGlobals.vendorsAdapter = new unnamed.VendorsAdapter(appContext(context));
		AppGlobals.vendorsAdapter.open();
		if (AppGlobals.pendingStore == null) AppGlobals.pendingStore = new unnamed.FinanceDatabaseAdapter(appContext(context));
		AppGlobals.pendingStore.open(false, 1);
		if (AppGlobals.vendorBudgets == null) AppGlobals.vendorBudgets = new unnamed.BudgetStore(appContext(context));
		AppGlobals.vendorBudgets.open(false);
		openImportsHistory(context);
	}

	/** The tree adapters that the filters expand (FilterHW): all opened by openDatabases. */
	public static void openMainDatabase(Context context) {
		openDatabases(context);
	}

	public static void openPartnersDb(Context context) {
		openDatabases(context);
	}

	public static void openProjectsDb(Context context) {
		openDatabases(context);
	}

	public static void openVendorsDb(Context context) {
		openDatabases(context);
	}

	/**
	 * The id and the ids of all its descendants in the tree of the adapter (categories, persons,
	 * projects or payees), as a comma list such as "5,12,30"; treeType only names the tree.
	 */
	public static String buildCategoryListFromCursor(unnamed.AbstractDatabaseAdapter adapter, int treeType, long id) {
		StringBuilder list = new StringBuilder(Long.toString(id));
		java.util.ArrayList<Long> open = new java.util.ArrayList<Long>();
		java.util.HashSet<Long> seen = new java.util.HashSet<Long>();
		open.add(id);
		seen.add(id);
		while (!open.isEmpty()) {
			android.database.Cursor c = null;
			try {
				c = adapter.fetchAllElementsForActionsFilterWithFatherID(open.remove(0));
				if (c != null && c.moveToFirst()) {
					do {
						long child = c.getLong(0);
						if (seen.add(child)) {
							open.add(child);
							list.append(',').append(child);
						}
					} while (c.moveToNext());
				}
			} catch (Exception e) {
				logError2("GeneralFunctions.buildCategoryListFromCursor", treeType + " " + e.toString());
			} finally {
				if (c != null) c.close();
			}
		}
		return list.toString();
	}

	/** The name of a personal field (table personal_fields), "" when there is none. */
	public static String getProfileName(Context context, long fieldId) {
		android.database.Cursor c = null;
		try {
			c = unnamed.DatabaseHelperHolder.getHelper(context).getReadableDatabase().query("personal_fields",
					new String[] {"name"}, "_id=?", new String[] {Long.toString(fieldId)}, null, null, null);
			return c.moveToFirst() ? c.getString(0) : "";
		} catch (Exception e) {
			logError2("GeneralFunctions.getProfileName", e.toString());
			return "";
		} finally {
			if (c != null) c.close();
		}
	}

	public static void openPrimaryDatabase(Context context) {
		if (AppGlobals.actionsDb == null) AppGlobals.actionsDb = new unnamed.ActionDatabaseAdapter(appContext(context));
		AppGlobals.actionsDb.openWritable();
	}

	/** Accounts and payments, for recalculating balances. */
	public static void prepareBalanceRecalculation(Context context) {
		if (AppGlobals.dataStore == null) AppGlobals.dataStore = new unnamed.AccountsDatabaseAdapter(appContext(context));
		AppGlobals.dataStore.openWritable();
		openRecordsDatabase(context);
	}

	/** The action-categories adapter. */
	public static void openSecondaryDatabase(Context context) {
		if (AppGlobals.actionCategoriesAdapter == null) AppGlobals.actionCategoriesAdapter = new unnamed.ActionCategoriesAdapter(appContext(context));
		AppGlobals.actionCategoriesAdapter.useWritableDatabase();
	}

	public static void openPersonsDatabase(Context context) {
		if (AppGlobals.actionPersonsAdapter == null) AppGlobals.actionPersonsAdapter = new unnamed.ActionPersonsAdapter(appContext(context));
		AppGlobals.actionPersonsAdapter.open();
	}

	public static void openProjectsDatabase(Context context) {
		if (AppGlobals.actionProjectsStore == null) AppGlobals.actionProjectsStore = new unnamed.ExpenseStore(appContext(context));
		AppGlobals.actionProjectsStore.open();
	}

	/** The action-interests adapter. */
	public static void openSecondaryDb(Context context) {
		if (AppGlobals.interestsStore == null) AppGlobals.interestsStore = new unnamed.ActionInterestsAdapter(appContext(context));
		AppGlobals.interestsStore.openWritable();
	}

	/** The action-linkages adapter. */
	public static void openPrimaryDb(Context context) {
		if (AppGlobals.linkagesStore == null) AppGlobals.linkagesStore = new unnamed.LinkageDb(appContext(context));
		AppGlobals.linkagesStore.openWritable();
	}

	public static void openAttachmentsDatabase(Context context) {
		if (AppGlobals.attachmentsStore == null) AppGlobals.attachmentsStore = new unnamed.ActionPictureAdapter(appContext(context));
		AppGlobals.attachmentsStore.open();
	}

	/** The payments adapter (each account's payments table). */
	public static void openRecordsDatabase(Context context) {
		if (AppGlobals.recordStore == null) AppGlobals.recordStore = new unnamed.PaymentsAdapter(appContext(context));
		AppGlobals.recordStore.open(false);
	}

	/** The devices adapter. */
	public static void openCategoryDatabase(Context context) {
		if (AppGlobals.usersDb == null) AppGlobals.usersDb = new unnamed.DevicesAdapter(appContext(context));
		AppGlobals.usersDb.open();
	}

	public static String getDeviceId(long accountId) {
		return paymentsTableName(accountId);
	}

	public static void openDatabase(Context context) {
		openPrimaryDatabase(context);
	}

	/** The id last used for the key (saved with saveLongPreference), 0 if none. */
	public static long readLastUsedElement(Context context, String key) {
		return prefs(context).getLong(key, 0);
	}

	/** A new account gets its payments table at once; a list entry cached for its id is dropped. */
	public static void onAccountInserted(Context context, long accountId, short accountTypeId) {
		openRecordsDatabase(context);
		AppGlobals.recordStore.createPaymentTable(paymentsTableName(accountId));
		AccountEvents.onAccountCreated(accountId);
	}

	/** A changed account's cached list entry (name, icon) is dropped. */
	public static void onAccountUpdated(long accountId) {
		if (AppGlobals.accountCache != null)
			AppGlobals.accountCache.remove(accountId);
	}

	/** Adds one to the row's use count and stamps its last use; the rows changed, or -1. */
	public static long updateUseCount(SQLiteDatabase db, String table, String idColumn, String countColumn, String lastUseColumn, long rowId) {
		try {
			db.execSQL("update " + table + " set " + countColumn + "=ifnull(" + countColumn + ",0)+1, " + lastUseColumn + "=? where " + idColumn + "=?",
					new Object[] {getCurrentTimeMillis(), rowId});
			return 1;
		} catch (Exception e) {
			logError2("GeneralFunctions.updateUseCount", table + ": " + e.toString());
			return -1;
		}
	}

	// ---- categories, persons, projects and payees

	/** 1 when the app's language is Hebrew (its own religion icon), else 0. */
	public static int getLanguageDirection() {
		String language = AppGlobals.language == null ? "" : AppGlobals.language;
		return language.startsWith("iw") || language.startsWith("he") ? 1 : 0;
	}

	/** 1 when the app's language is Arabic, else 0. */
	public static int getArabicIndex() {
		String language = AppGlobals.language == null ? "" : AppGlobals.language;
		return language.startsWith("ar") ? 1 : 0;
	}

	/** A category changed by the sync: the lists showing categories reload. */
	public static void removeFromHistory(long categoryId) {
		AppGlobals.categoriesChanged = true;
		AppGlobals.categoriesReloadNeeded = true;
	}

	/** A person changed by the sync: the lists showing persons reload. */
	public static void removeFromCache(long personId) {
		AppGlobals.reloadLists = true;
		AppGlobals.reloadData = true;
	}

	/** A project changed by the sync: the lists showing projects reload. */
	public static void removeFromLhCache(long projectId) {
		AppGlobals.refreshNeeded = true;
		AppGlobals.reloadNeeded = true;
	}

	/** A payee changed by the sync: its cached name is dropped. */
	public static void forgetRecord(long vendorId) {
		if (AppGlobals.vendorNameCache != null)
			AppGlobals.vendorNameCache.remove(vendorId);
	}

	/**
	 * The ids (comma separated) of the table's rows where any of the columns contains the text;
	 * "" when none. kind names the caller in the log.
	 */
	public static String searchIds(int kind, Object adapter, SQLiteDatabase db, String table, String idColumn, String[] columns, String text) {
		if (text == null || text.length() == 0 || columns == null || columns.length == 0) return "";
		StringBuilder where = new StringBuilder();
		String[] args = new String[columns.length];
		for (int i = 0; i < columns.length; i++) {
			if (i > 0) where.append(" OR ");
			where.append("(").append(columns[i]).append(" like ?)");
			args[i] = "%" + text + "%";
		}
		StringBuilder ids = new StringBuilder();
		android.database.Cursor cursor = null;
		try {
			cursor = db.query(table, new String[] {idColumn}, where.toString(), args, null, null, null);
			while (cursor.moveToNext()) {
				if (ids.length() > 0) ids.append(",");
				ids.append(cursor.getLong(0));
			}
		} catch (Exception e) {
			logError2("GeneralFunctions.searchIds", kind + ": " + e.toString());
		}
		if (cursor != null) cursor.close();
		return ids.toString();
	}

	/**
	 * 1 when the row is the given parent or lies under it in the tree the parent column makes,
	 * else 0 (a filter "with sub-items" takes such rows).
	 */
	public static short checkRowOrder(SQLiteDatabase db, String table, String parentColumn, long parentId, long rowId) {
		long id = rowId;
		for (int depth = 0; id > 0 && depth < 100; depth++) {
			if (id == parentId) return 1;
			android.database.Cursor cursor = db.query(table, new String[] {parentColumn}, "_id=?", new String[] {Long.toString(id)}, null, null, null);
			id = cursor.moveToFirst() ? cursor.getLong(0) : 0;
			cursor.close();
		}
		return 0;
	}

	public static String getBudgetTableName(int elementType) {
		switch (elementType) {
		case 1: return "categories_budget";
		case 2: return "persons_budget";
		case 3: return "projects_budget";
		default: return "vendors_budget";
		}
	}

	// ---- the local-time numbers kept beside stored times (the l_ columns): 202403151230 for
	// 15 March 2024 12:30 and 20240315 for the day

	private static long formatAsNumber(long millis, String pattern) {
		return Long.parseLong(new java.text.SimpleDateFormat(pattern, java.util.Locale.ENGLISH).format(new java.util.Date(millis)));
	}

	public static long toDateTimeNumber(long millis) {
		return formatAsNumber(millis, "yyyyMMddHHmm");
	}

	public static long toDateNumber(long millis) {
		return formatAsNumber(millis, "yyyyMMdd");
	}

	/** The time as English text for the logs. */
	public static String formatDateEnglish(long millis) {
		return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.ENGLISH).format(new java.util.Date(millis));
	}

	/** "(3,44)": the currencies (AppGlobals.currencyNames, id = position + 1) whose name contains the text. */
	public static String findCurrencyIdsMatching(String text) {
		StringBuilder ids = new StringBuilder();
		String[] names = AppGlobals.currencyNames;
		String lower = text == null ? "" : text.toLowerCase(java.util.Locale.ENGLISH);
		for (int i = 0; names != null && lower.length() > 0 && i < names.length; i++) {
			if (names[i] != null && names[i].toLowerCase(java.util.Locale.ENGLISH).contains(lower)) {
				if (ids.length() > 0) ids.append(",");
				ids.append(i + 1);
			}
		}
		return "(" + (ids.length() > 0 ? ids.toString() : "-1") + ")";
	}

	/** The amount with the decimals in the chosen currency format; trimmed drops zero decimals (100.50 -> 100.5, 100.00 -> 100). */
	public static String formatAbbreviated(double amount, int decimals, boolean trimmed) {
		String text = formatDecimal(decimals, amount);
		String point = AppGlobals.decimalSeparator.length() > 0 ? AppGlobals.decimalSeparator.substring(0, 1) : ".";
		if (trimmed && decimals > 0) {
			text = text.replaceAll("0+$", "");
			if (text.endsWith(point))
				text = text.substring(0, text.length() - 1);
		}
		return text;
	}

	/** The number rounded to the decimals, without grouping. */
	public static String formatRounded(double value, int decimals) {
		java.text.DecimalFormat format = new java.text.DecimalFormat();
		format.setGroupingUsed(false);
		format.setMaximumFractionDigits(decimals);
		return format.format(value);
	}

	// ---- actions

	/** "(3,8)": the ids in AppGlobals.selectedIdList (kind 1, actions); "(-1)" when none. */
	public static String buildItemList(int kind) {
		StringBuilder ids = new StringBuilder();
		String list = AppGlobals.selectedIdList == null ? "" : AppGlobals.selectedIdList;
		for (String id : list.split(",")) {
			if (id.trim().length() == 0) continue;
			if (ids.length() > 0) ids.append(",");
			ids.append(parseLongOr(id, -1));
		}
		return "(" + (ids.length() > 0 ? ids.toString() : "-1") + ")";
	}

	/** Where the id stands in AppGlobals.pendingRemovals, -1 if not there. */
	public static int findIndexById(long id) {
		return AppGlobals.pendingRemovals == null ? -1 : AppGlobals.pendingRemovals.indexOf(id);
	}

	/** Actions changed (tag names the caller; kind 1 added, 2 changed, 3 categorized): the screens showing them reload. */
	public static void notifyDataChanged(String tag, Context context, int kind, int id) {
		AppGlobals.actionsChanged = true;
		AppGlobals.reportsChanged = true;
		AppGlobals.dataChanged = true;
	}

	public static void markActionUpdated(long actionId) {
		notifyDataChanged("applyChange", null, 2, (int) actionId);
	}

	// ---- conditions on an action's personal fields, kept as "<f7>value</f7>" in a text column

	private static String sqlText(String text) {
		return "'" + (text == null ? "" : text).replace("'", "''") + "'";
	}

	private static String personalFieldValue(String column, String tag) {
		String open = "<" + tag + ">";
		return "substr(" + column + ", instr(" + column + ", " + sqlText(open) + ")+" + open.length() + ", instr(" + column + ", "
				+ sqlText("</" + tag + ">") + ")-instr(" + column + ", " + sqlText(open) + ")-" + open.length() + ")";
	}

	/** The field holds exactly the value. */
	public static String personalFieldMatch(String column, String tag, String value) {
		return "(" + column + " like " + sqlText("%" + wrapInTag(tag, escapeXmlText(value)) + "%") + ")";
	}

	/** The field is there. */
	public static String personalFieldExists(String column, String tag) {
		return "(" + column + " like " + sqlText("%<" + tag + ">%") + ")";
	}

	/** The field holds the text. */
	public static String personalFieldCondition(String column, String tag, String value) {
		return "(" + personalFieldValue(column, tag) + " like " + sqlText("%" + escapeXmlText(value) + "%") + ")";
	}

	/** The field's number is at least the value. */
	public static String personalFieldFrom(String column, String tag, String value) {
		return "(cast(" + personalFieldValue(column, tag) + " as real)>=" + parseDoubleOrDefault(value, 0) + ")";
	}

	/** The field's number is at most the value. */
	public static String personalFieldTo(String column, String tag, String value) {
		return "(cast(" + personalFieldValue(column, tag) + " as real)<=" + parseDoubleOrDefault(value, 0) + ")";
	}

	public static double parseDoubleOrDefault(String s, double fallback) {
		try {
			return Double.parseDouble(s.trim());
		} catch (Exception e) {
			return fallback;
		}
	}

	public static void removeFromIndex(long id) {
		if (AppGlobals.pendingRemovals != null)
			AppGlobals.pendingRemovals.remove(Long.valueOf(id));
	}

	/**
	 * Deletes an action with everything recorded for it: its payments (the account's balances
	 * recalculated), its category, person and project lines, interests, linkages and attachments,
	 * then the action row. A local delete (fromSync false) is passed on to the other devices.
	 * Returns the action rows deleted (1, or 0 when there was no such action).
	 */
	public static int deleteAction(int from, boolean fromSync, Context context, unnamed.ActionDatabaseAdapter actions,
			unnamed.AccountsDatabaseAdapter accounts, unnamed.ActionCategoriesAdapter categories, unnamed.ActionPersonsAdapter persons,
			unnamed.ExpenseStore projects, unnamed.ActionInterestsAdapter interests, unnamed.LinkageDb linkages,
			unnamed.ActionPictureAdapter pictures, long actionId) {
		android.database.Cursor cursor = actions.fetchById(actionId);
		if (cursor == null) return 0;
		if (cursor.isAfterLast()) {
			cursor.close();
			return 0;
		}
		long accountId = cursor.getLong(cursor.getColumnIndexOrThrow("accountID"));
		long currencyId = cursor.getLong(cursor.getColumnIndexOrThrow("currencyID"));
		long childIndication = cursor.getLong(cursor.getColumnIndexOrThrow("childIndication"));
		cursor.close();
		openRecordsDatabase(context);
		new lorsalor.handwallet.info.PaymentRecorder().deleteAndRecalculate(actionId, accountId, currencyId,
				new unnamed.ActionFlags(childIndication), accounts, AppGlobals.recordStore, context);
		categories.deleteByActionID(actionId);
		persons.deleteByActionId(actionId);
		projects.deleteByActionId(actionId);
		interests.deleteByActionId(actionId);
		linkages.deleteByActionId(actionId);
		pictures.deleteByActionId(actionId);
		int deleted = actions.deleteAction1(actionId);
		if (deleted > 0) {
			notifyDataChanged("deleteAction" + from, context, 2, (int) actionId);
			if (!fromSync)
				CloudSync.uploadRecord(context, CloudSync.generateDeleteXml(context, 1, actionId, ""));
		}
		return deleted;
	}

	/** The time moved by amount months (mode 0) or days (other modes). */
	public static long computeByMode(int mode, long millis, int amount) {
		Calendar c = calendarAt(millis);
		c.add(mode == 0 ? Calendar.MONTH : Calendar.DAY_OF_MONTH, amount);
		return c.getTimeInMillis();
	}

	/** 1 Sunday to 7 Saturday. */
	public static int getDayOfWeek(long millis) {
		return calendarAt(millis).get(Calendar.DAY_OF_WEEK);
	}
	// ---- (end of the data layer's date helpers)

	// ---- fields shown by the screens

	static String fieldKey(int screen, int subScreen, int field) {
		return "field_" + screen + "_" + subScreen + "_" + field;
	}

	/** The shown flags of the fields of a screen (all shown until one is hidden). */
	static boolean[] getFieldFlags(int screen, int subScreen) {
		String key = screen + "_" + subScreen;
		boolean[] flags = AppGlobals.fieldFlags.get(key);
		if (flags == null) {
			flags = new boolean[Constants.FIELD_NAME_IDS.length];
			java.util.Arrays.fill(flags, true);
			AppGlobals.fieldFlags.put(key, flags);
		}
		return flags;
	}

	/**
	 * Whether a screen shows field n (1 account, 2 category, 3 payee, 4 person, 5 project) - screens:
	 * 1 actions, 2 statement, 4 analyst (sub 1..4), 6 data lists (sub 1..5).
	 */
	public static boolean isFieldShown(int screen, int subScreen, int field) {
		return getFieldFlags(screen, subScreen)[field - 1];
	}

	static void loadFieldSettings(SharedPreferences p) {
		int[][] screens = {{1, 0}, {2, 0}, {4, 1}, {4, 2}, {4, 3}, {4, 4}, {6, 1}, {6, 2}, {6, 3}, {6, 4}, {6, 5}};
		for (int[] screen : screens) {
			boolean[] flags = getFieldFlags(screen[0], screen[1]);
			for (int n = 1; n <= flags.length; n++)
				flags[n - 1] = p.getBoolean(fieldKey(screen[0], screen[1], n), true);
		}
		AppGlobals.advancedSubjectsOption = parseIntOr(p.getString("advancedSubjectsOption", ""), 0);
		for (int i = 0; i < AppGlobals.advancedSubjectFlags.length; i++)
			AppGlobals.advancedSubjectFlags[i] = p.getBoolean("advancedSubject" + i, true);
	}

	/**
	 * The first data after the start wizard, when there is no account yet: a cash account in the
	 * currency the wizard chose, which new actions then take (the built-in categories come with
	 * the database).
	 */
	public static void createDefaultData(Context context, unnamed.AccountsDatabaseAdapter accounts) {
		long accountId = accounts.insertAccount((short) 1, AppGlobals.currencyId, (short) 1, Strings.get(2556), null, null, null, 0L,
				"", "", "", 0xFF4CAF50, 0L, 0L, "", "", "", "", 0L, "", null);
		if (accountId > 0) {
			onAccountInserted(context, accountId, (short) 1);
			AppGlobals.defaultAccountId = accountId;
		} else {
			logError2("GeneralFunctions.createDefaultData", "insert=" + accountId);
		}
	}
	// ---- (end of the data layer's first data)

	/** Powers of ten by number of decimals, for rounding amounts (formatWithScale). */
	public static final double[] decimalScalesB = { 1, 10, 100, 1000, 10000, 100000, 1000000, 10000000 };
	public static final double[] decimalScalesC = decimalScalesB;

	/**
	 * An amount rounded to decimals places (at most the scales given), with "." as the separator;
	 * trimZeros drops the zeros after the point and a point left alone: 12.50 gives "12.5", 0.001
	 * at 2 places gives "0".
	 */
	public static String formatWithScale(double value, int decimals, boolean trimZeros, double[] scales) {
		int places = Math.max(0, Math.min(decimals, scales.length - 1));
		double rounded = Math.round(value * scales[places]) / scales[places];
		String s = String.format(Locale.US, "%." + places + "f", rounded);
		if (trimZeros && s.indexOf('.') >= 0) {
			s = s.replaceAll("0+$", "");
			if (s.endsWith("."))
				s = s.substring(0, s.length() - 1);
		}
		if (s.equals("-0"))
			s = "0";
		return s;
	}

	/** The name of a folder choice of the files settings (list 1236): 2 a folder the user chose, others the app's folder. */
	public static String getStorageModeName(int mode) {
		return mode == 2 ? Strings.get(2592) : Strings.get(2593);
	}
	// ---- the password lock (keys of PreferencesSecurity and PasswordSet)

	static void loadSecuritySettings(SharedPreferences p) {
		AppGlobals.usePassword = p.getBoolean("pp2", false);
		AppGlobals.password = p.getString("pp1", "");
		AppGlobals.unlockByFingerprint = p.getBoolean("ufb", false);
		AppGlobals.autoLock = parseShortOr(p.getString("al", ""), AppGlobals.autoLock);
	}

	/** A fingerprint reader with at least one finger enrolled. */
	public static boolean isFingerprintAvailable(Context context) {
		try {
			android.hardware.fingerprint.FingerprintManager fm = context.getSystemService(android.hardware.fingerprint.FingerprintManager.class);
			return fm != null && fm.isHardwareDetected() && fm.hasEnrolledFingerprints();
		} catch (Throwable t) {
			logError2("GeneralFunctions.isFingerprintAvailable", t.toString());
			return false;
		}
	}

	// ---- look of the message dialogs (BActivity)

	public static void styleLayout(android.widget.LinearLayout layout, String name) {
		styleView(layout);
	}

	public static void styleButtonBlock(Activity activity, FrameLayout block, int style, int color, int blockId) {
		styleBlock(activity, block, blockId);
	}

	public static void styleTextView(TextView view) {
		styleRadioText(view);
	}

	public static void styleMessageText(TextView view) {
		styleMessage(view);
	}

	public static void styleExplanationText(TextView view) {
		styleMessage(view);
	}

	public static void logTrace(String where) {
		logDebug(where, "trace");
	}

	/** The settings of the option screens of part 2 (workarounds, privacy, voice, behaviour, keyboards) under the keys they save. */
	static void loadOptionSettings(SharedPreferences p) {
		AppGlobals.firstWorkaroundMode = p.getInt(AppGlobals.samsungBugPrefKey, 0);
		AppGlobals.secondWorkaroundMode = p.getInt(AppGlobals.secondWorkaroundPrefKey, 0);
		AppGlobals.privacyEnabled = p.getBoolean("privacyEnabled", false);
		AppGlobals.voiceRecognitionState = parseIntOr(p.getString("voiceRecognitationEnabled", ""), AppGlobals.voiceRecognitionState);
		AppGlobals.voiceRecognitionMethodValue = parseIntOr(p.getString("voiceRecognitationMethod", ""), AppGlobals.voiceRecognitionMethodValue);
		AppGlobals.voiceLanguage = p.getString("voiceRecognitationLanguage", AppGlobals.voiceLanguage);
		AppGlobals.showRawVoiceResult = p.getBoolean("voicerecShowOriginal", AppGlobals.showRawVoiceResult);
		AppGlobals.periodStartMonth = p.getInt("periodStartMonth", AppGlobals.periodStartMonth);
		AppGlobals.exitDialogShown = !p.getBoolean("show_msg_40", !AppGlobals.exitDialogShown);
		AppGlobals.quickMenuNew = p.getBoolean("qmenue_newa", AppGlobals.quickMenuNew);
		AppGlobals.ratioValue = parseDoubleOrDefault(p.getString("ratioValue", ""), AppGlobals.ratioValue);
		AppGlobals.amountKeyboard = p.getInt("amountKeyboard", AppGlobals.amountKeyboard);
		AppGlobals.textKeyboard = p.getInt("textKeyboard", AppGlobals.textKeyboard);
	}

	/** The folder of the vendor's pages in the app's language ("" for English). */
	public static String getLanguageFolderName() {
		String language = getLanguageCode();
		return isEnglishLanguage(language) ? "" : language + "/";
	}

	/** The code that names this user to the vendor (purchases, support): this device's code. */
	public static String getUserCode(Context context) {
		return getStoragePrefix();
	}

	/** English and its variants (en, en-rGB). */
	public static boolean isEnglishLanguage(String language) {
		return language != null && language.startsWith("en");
	}

	/** Shows the general error message. */
	public static void showErrorToast(Toast toast) {
		showSafeToast(1016, toast);
	}
	// ---- (end of the data layer's first data)

	// ---- the broadcast API (HandWalletReceiverAPI) and the receivers

	public static long getCurrentMillis() {
		return getCurrentTimeMillis();
	}

	public static long millisToDateNum(long millis) {
		return toDateTimeNumber(millis);
	}

	public static int getMonthNumber(long millis) {
		return getMonth(millis);
	}

	public static int getYearNumber(long millis) {
		return getYear(millis);
	}

	/** The account's payments table (API actions are recorded there). */
	public static String accountIdToText(long accountId) {
		return paymentsTableName(accountId);
	}

	public static String balanceKeyForAccount(long accountId) {
		return balancesKey(accountId);
	}

	/** The budgets table of an element kind: 1 categories, 2 persons, 3 projects, 4 payees. */
	public static String childTypeToText(int childType) {
		return getBudgetTableName(childType);
	}

	/** The code this device's changes are sent under. */
	public static String getSyncStamp() {
		return getStoragePrefix();
	}

	/** An id the sending app gave a record, kept with it so a resent record is known: "SMSGlobalID:17". */
	public static String buildGlobalID(String prefix, long counter) {
		return counter < 0 ? "" : prefix + ":" + counter;
	}

	/** An account field decrypted (the caller's code names it in the log). */
	public static String decodeField(int where, String text, Context context) {
		return decryptOrFallback(where, text, context);
	}

	/** A reply broadcast goes to this app's partner apps whether or not they run now. */
	public static void prepareBroadcast(Intent intent) {
		intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
	}

	/** A receiver or service started in a fresh process reads the settings and texts first. */
	public static void prepareContext(String where, Context context, Context appContext) {
		if (!AppGlobals.globalsLoaded) {
			logInfo(where, "initGlobals");
			readCommonData(appContext != null ? appContext : context);
		}
	}

	public static void putStringPref(Context context, String key, String value) {
		saveStringPreference(context, key, value);
	}

	/** The install referrer is kept in the log with the app's usage events. */
	public static void trackReferrer() {
		logInfo("referrer", AppGlobals.referrer == null ? "" : AppGlobals.referrer);
	}

	/**
	 * The device's time zone changed: dates are shown in the new zone from now on (the default
	 * zone is read again) and the screens that show dates and totals reload.
	 */
	public static void onTimezoneChanged() {
		java.util.TimeZone.setDefault(null);
		AppGlobals.timeZoneId = java.util.TimeZone.getDefault().getID();
		AppGlobals.actionsChanged = true;
		AppGlobals.reportsChanged = true;
		AppGlobals.dataChanged = true;
	}

	/** The last time the widgets' data was refreshed (0 makes the next update refresh it). */
	public static void setLastUpdateTime(long millis) {
		AppGlobals.widgetsUpdateTime = millis;
	}

	/**
	 * The consumption period of an action as day numbers (yyyyMMdd): policy 6 the action's own
	 * start and end, 7 and 8 its payments' first and last day, 2 its month, 3 its year, 4 its
	 * week, 5 its quarter, any other policy its own day. actionDate is yyyyMMddHHmm.
	 */
	public static LongRange computeDateRange(int policy, long actionDate, long ownStart, long ownEnd, long paymentsStart, long paymentsEnd) {
		LongRange range = new LongRange();
		long day = actionDate > 99999999L ? actionDate / 10000L : actionDate;
		int year = (int) (day / 10000L), month = (int) (day / 100L % 100L), dayOfMonth = (int) (day % 100L);
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month - 1, dayOfMonth);
		switch (policy) {
		case 6:
			range.start = ownStart;
			range.end = ownEnd;
			return range;
		case 7:
		case 8:
			range.start = paymentsStart > 0 ? toDateNumber(paymentsStart) : day;
			range.end = paymentsEnd > 0 ? toDateNumber(paymentsEnd) : day;
			return range;
		case 2:
			c.set(Calendar.DAY_OF_MONTH, 1);
			range.start = toDateNumber(c.getTimeInMillis());
			c.add(Calendar.MONTH, 1);
			c.add(Calendar.DAY_OF_MONTH, -1);
			break;
		case 3:
			c.set(Calendar.DAY_OF_YEAR, 1);
			range.start = toDateNumber(c.getTimeInMillis());
			c.add(Calendar.YEAR, 1);
			c.add(Calendar.DAY_OF_MONTH, -1);
			break;
		case 4:
			c.add(Calendar.DAY_OF_MONTH, -((c.get(Calendar.DAY_OF_WEEK) - c.getFirstDayOfWeek() + 7) % 7));
			range.start = toDateNumber(c.getTimeInMillis());
			c.add(Calendar.DAY_OF_MONTH, 6);
			break;
		case 5:
			c.set(Calendar.MONTH, (month - 1) / 3 * 3);
			c.set(Calendar.DAY_OF_MONTH, 1);
			range.start = toDateNumber(c.getTimeInMillis());
			c.add(Calendar.MONTH, 3);
			c.add(Calendar.DAY_OF_MONTH, -1);
			break;
		default:
			range.start = day;
		}
		range.end = toDateNumber(c.getTimeInMillis());
		return range;
	}

	public static LongRange getCurrencyRange(short policy, long actionDate, long ownStart, long ownEnd, long paymentsStart, long paymentsEnd) {
		return computeDateRange(policy, actionDate, ownStart, ownEnd, paymentsStart, paymentsEnd);
	}

	/** A day number (yyyyMMdd, or yyyyMMddHHmm) as the first (or, end, the last) millisecond of that day in the zone ("" the device's). */
	public static long rangeBoundToMillis(long dayNumber, String timeZone, boolean end) {
		long day = dayNumber > 99999999L ? dayNumber / 10000L : dayNumber;
		Calendar c = timeZone == null || timeZone.length() == 0 ? Calendar.getInstance() : Calendar.getInstance(java.util.TimeZone.getTimeZone(timeZone));
		c.clear();
		c.set((int) (day / 10000L), (int) (day / 100L % 100L) - 1, (int) (day % 100L));
		if (end) {
			c.add(Calendar.DAY_OF_MONTH, 1);
			return c.getTimeInMillis() - 1;
		}
		return c.getTimeInMillis();
	}

	/** A currency's name: a built-in one (id below 1000) from the currency table, else the finances row's. */
	public static String getCurrencyName(long currencyId, unnamed.FinanceDatabaseAdapter finances, short where) {
		if (currencyId > 0 && currencyId < 1000) {
			String[] names = AppGlobals.currencyNames;
			return names != null && currencyId <= names.length && names[(int) currencyId - 1] != null ? names[(int) currencyId - 1] : "";
		}
		String name = finances == null ? null : finances.findNameById(currencyId);
		return name == null ? "" : name;
	}

	public static String getCurrencyName(Context context, long currencyId) {
		unnamed.FinanceDatabaseAdapter finances = new unnamed.FinanceDatabaseAdapter(context);
		finances.open(true, 1);
		return getCurrencyName(currencyId, finances, (short) 0);
	}

	/** A currency's code: a built-in one from the currency table, else the finances row's symbol or name. */
	public static String getCurrencyCode(long currencyId, unnamed.FinanceDatabaseAdapter finances, short where) {
		if (currencyId > 0 && currencyId < 1000) {
			String[] codes = AppGlobals.currencyCodes;
			return codes != null && currencyId <= codes.length && codes[(int) currencyId - 1] != null ? codes[(int) currencyId - 1] : "";
		}
		String code = finances == null ? null : finances.findSymbolOrName(currencyId);
		return code == null ? "" : code;
	}
	// ---- (end of the broadcast API helpers)

	/** The code of a device (its row uid in the devices table), "" if unknown. */
	public static String getDeviceCode(Context context, long uid) {
		openCategoryDatabase(context);
		String code = AppGlobals.usersDb.getUsrtc(uid);
		return code == null ? "" : code;
	}
	// ---- (end of the device code helper)

	// ---- the home-screen widgets: 1 statistics, 2 balances, 3 category tree

	private static String widgetAction(int widgetType) {
		if (widgetType == 2) return "lorsalor.handwallet.action.APPWIDGET_BALANCESS_PROGRESS_ST";
		if (widgetType == 3) return "lorsalor.handwallet.action.APPWIDGET_CATTREE_PROGRESS_ST";
		return "lorsalor.handwallet.action.APPWIDGET_STATISTICS_PROGRESS_ST";
	}

	/**
	 * Tells each widget its data is ready: the widget kind's progress broadcast with stage 4,
	 * progress 100, the widget's options and the update's result code.
	 */
	public static void broadcastToAppWidgets(Context context, int widgetType, int[] widgetIds, String options, int state, boolean partial, boolean finished) {
		int[] ids = widgetIds == null || widgetIds.length == 0 ? new int[] {android.appwidget.AppWidgetManager.INVALID_APPWIDGET_ID} : widgetIds;
		for (int id : ids) {
			Intent intent = new Intent(widgetAction(widgetType));
			intent.setPackage(context.getPackageName());
			intent.putExtra(android.appwidget.AppWidgetManager.EXTRA_APPWIDGET_ID, id);
			intent.putExtra("stage", finished ? 4 : 3);
			intent.putExtra("progress", finished ? 100f : 50f);
			intent.putExtra("options", options == null ? "" : options);
			intent.putExtra("state", state);
			prepareBroadcast(intent);
			context.sendBroadcast(intent);
		}
		AppGlobals.widgetsUpdateTime = getCurrentTimeMillis();
	}

	/** Asks the app's widgets of the kind (the ids given, or all) to redraw now. */
	public static void refreshWidgets(Context context, int widgetType, int[] widgetIds, String action, Object extra, boolean partial, boolean now) {
		Intent intent = new Intent(android.appwidget.AppWidgetManager.ACTION_APPWIDGET_UPDATE);
		intent.setPackage(context.getPackageName());
		if (widgetIds != null && widgetIds.length > 0)
			intent.putExtra(android.appwidget.AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetIds);
		intent.putExtra("widgetType", widgetType);
		intent.putExtra("widgetAction", action == null ? "" : action);
		context.sendBroadcast(intent);
	}
	// ---- (end of the widget helpers)

	public static String findCurrencyName(long currencyId, unnamed.FinanceDatabaseAdapter finances, short where) {
		return getCurrencyName(currencyId, finances, where);
	}
	// ---- (end of the currency name helper)

	/** The data version the database was brought to (the upgrade's last step), kept in the settings. */
	public static void setPreferenceValue(Context context, int dataVersion) {
		AppGlobals.dataVersion = dataVersion;
		saveIntPreference(context, "dataVersion", dataVersion);
	}
	// ---- (end of the data version helper)

	// ---- storage of the app's files

	public static java.io.File getAppStorageDir(Context context) {
		return getAppFolder(context);
	}

	public static java.io.File getExternalStorageDir(Context context) {
		return getAppFolder(context);
	}

	/** The folder new files go to, by storage mode: the app's folder (0), /sdcard/HandWallet (1), the chosen folder (3); "" with no folder (2). */
	public static String getStoragePath(Context context) {
		switch (AppGlobals.storageMode) {
			case 0:
				java.io.File dir = getAppStorageDir(context);
				return dir == null ? "" : dir.getAbsolutePath();
			case 1:
				return "/sdcard/HandWallet";
			case 3:
				return AppGlobals.storagePath;
			default:
				return "";
		}
	}

	/** Sharing or sending by e-mail goes through the temporary-files folder. */
	public static boolean isExtendedLocale() {
		return AppGlobals.xgMode != 1 || AppGlobals.wgMode != 1;
	}

	/** A temporary-files folder was chosen. */
	public static boolean hasCredentials() {
		return AppGlobals.taggedFolderPath != null && AppGlobals.taggedFolderPath.length() > 0;
	}

	/** The database file's path, "" while there is none. */
	public static String getDbPath(Context context) {
		java.io.File db = context.getDatabasePath(AppGlobals.databaseName);
		return db.exists() ? db.getAbsolutePath() : "";
	}

	/** A new backup's file name: the database name with the time, e.g. handwallet-20240131-2359.db. */
	public static String buildBackupFileName() {
		String base = AppGlobals.databaseName.endsWith(".db") ? AppGlobals.databaseName.substring(0, AppGlobals.databaseName.length() - 3) : AppGlobals.databaseName;
		return base + "-" + new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(new Date(getCurrentTimeMillis())) + ".db";
	}

	/** A backup was made now (key lastBackupTime). */
	public static void updateLastBackup(Context context) {
		AppGlobals.lastBackupTime = getCurrentTimeMillis();
		saveLongPreference(context, "lastBackupTime", AppGlobals.lastBackupTime);
	}

	/**
	 * After a restore (40) or an import (20) replaced the data: data older than version 66 gets
	 * its times rewritten (DbUpgradeTask, which then writes "DONE" or "X" into resultView);
	 * newer data is up to date: "DONE" at once.
	 */
	public static void startUpgradeCheck(int from, Activity activity, EditText resultView) {
		if (AppGlobals.dataVersion < 66)
			new unnamed.DbUpgradeTask(resultView, activity, true, "", from).execute();
		else
			resultView.setText("DONE");
	}

	// ---- the Android backup's records (MyBackupAgent): the backup time's parts, the database's bytes

	public static String formatYear(long millis) {
		return backupTimePart("yyyy", millis);
	}

	public static String getMonthString(long millis) {
		return backupTimePart("MM", millis);
	}

	public static String formatDayOfMonth(long millis) {
		return backupTimePart("dd", millis);
	}

	public static String formatHourOfDay(long millis) {
		return backupTimePart("HH", millis);
	}

	public static String formatMinutes(long millis) {
		return backupTimePart("mm", millis);
	}

	private static String backupTimePart(String pattern, long millis) {
		return new SimpleDateFormat(pattern, Locale.US).format(new Date(millis));
	}

	/** A boolean element, 1 or 0 (parseElementBoolean reads it). */
	public static String xmlElement(String tag, boolean value) {
		return wrapInTag(tag, value ? "1" : "0");
	}

	public static String wrapInTagSanitized(String tag, String text) {
		return appendEscapedHtml(tag, text);
	}

	/** The whole file, or null when it can't be read. */
	public static byte[] readFileToBytes(java.io.File file) {
		try {
			return java.nio.file.Files.readAllBytes(file.toPath());
		} catch (Throwable t) {
			logError2("GeneralFunctions.readFileToBytes", t.toString());
			return null;
		}
	}

	// ---- companion apps and the option screens' set-up (PreferencesExtras, PreferencesVoiceRecognition)

	/** The companion app of feature fid (900-905) is offered: it is not installed yet. */
	public static boolean isFeatureEnabled(int fid) {
		Context context = AppGlobals.appContext;
		return context == null || getPackageVersion(context, Constants.companionPackage(fid)) <= 0;
	}

	/** Store links that fail may offer the vendor's download page for an offered app. */
	public static boolean shouldPromptInstall(int fid) {
		return isFeatureEnabled(fid);
	}

	/** A copy without a licence shows the extra slogan under the companion apps. */
	public static boolean hasExtraSlogan() {
		return AppGlobals.licenseType == 0;
	}

	public static String styleTitle(String title) {
		return formatTitle(title);
	}

	public static void logScreenView(String screen) {
		logStatus(screen);
	}

	public static void finishSetup(Activity activity) {
		stylePreferenceList(activity);
	}

	public static boolean isAdsEnabled(Context context) {
		return shouldShowAds(context);
	}

	// ---- the list picker (ComboBox): lookups that read the data layer


	/** The app's currency, or the one of the user's country when none was chosen. */
	public static long getDefaultCurrencyId(Context context, Resources resources) {
		if (AppGlobals.currencyId > 0)
			return AppGlobals.currencyId;
		return defaultCurrencyForCountry((short) getCountryCodeWithFallback(context));
	}

	/** The name of a built-in category (ids below 1000), or "". */
	public static String getBuiltInCategoryName(short categoryId) {
		int stringId = unnamed.CategoryDatabaseAdapter.getCategoryStringId(categoryId);
		return stringId > 0 ? Strings.get(stringId) : "";
	}

	/** Built-in rows of the finance lists (ids below 1000) keep the names stored with them: "". */
	public static String getCategoryDisplayName(Context context, long id, short mode) {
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

	/**
	 * The categories of an action for a list row (mode 1): their names, comma separated, and
	 * whether the action passes the category filter (filterCategoryId 0 passes every action;
	 * exclude turns the test round).
	 */
	public static unnamed.ActionCategoryResult getActionCategoriesByFilter(short mode, unnamed.ActionCategoriesAdapter actionCategories,
			unnamed.CategoryDatabaseAdapter categories, long actionId, long filterCategoryId, boolean exclude, int filterMode, int filterLevel) {
		unnamed.ActionCategoryResult result = new unnamed.ActionCategoryResult();
		result.text = actionCategories.getCategoryNames(actionId, categories);
		result.value = categoryShare(actionCategories, actionId, filterCategoryId, result);
		if (filterCategoryId != 0) {
			boolean found = false;
			android.database.Cursor c = actionCategories.queryCategoryIDs(actionId);
			if (c != null) {
				for (; !c.isAfterLast() && !found; c.moveToNext())
					found = c.getLong(0) == filterCategoryId;
				c.close();
			}
			result.matched = found != exclude;
		}
		return result;
	}

	/**
	 * The part of the action's amount in the category (its lines in it summed; all lines for 0);
	 * flags the result when a line stands in a root category (995-999, the general ones).
	 */
	private static double categoryShare(unnamed.ActionCategoriesAdapter actionCategories, long actionId, long categoryId,
			unnamed.ActionCategoryResult result) {
		double share = 0;
		android.database.Cursor c = actionCategories.queryFullByAction(actionId);
		if (c == null)
			return 0;
		try {
			int idColumn = c.getColumnIndex("categoryID"), amountColumn = c.getColumnIndex("amount");
			for (boolean more = c.moveToFirst(); more; more = c.moveToNext()) {
				long id = c.getLong(idColumn);
				if (id >= 995)
					result.flagged = true;
				if (categoryId == 0 || id == categoryId)
					share += c.getDouble(amountColumn);
			}
		} finally {
			c.close();
		}
		return share;
	}

	/**
	 * The persons of an action for a list row (mode 2): their names with their shares, and the
	 * share in percent of the person filterId (100 for 0); exclude turns the match round.
	 */
	public static unnamed.ActionCategoryResult getActionCategoriesByFilter(short mode, unnamed.ActionPersonsAdapter shares,
			unnamed.PersonsAdapter names, long actionId, long filterId, boolean exclude, int showNames, int showShares) {
		return shareResult(shares.queryPersonsForAction(actionId), names, filterId, exclude);
	}

	/** The projects of an action for a list row (mode 3), as the persons are. */
	public static unnamed.ActionCategoryResult getActionCategoriesByFilter(short mode, unnamed.ExpenseStore shares,
			unnamed.ProjectsDatabaseAdapter names, long actionId, long filterId, boolean exclude, int showNames, int showShares) {
		return shareResult(shares.queryProjectsForAction(actionId), names, filterId, exclude);
	}

	/** Rows of _id, sortOrder, id, percentage (closed here): names "name 40%", the share of filterId. */
	private static unnamed.ActionCategoryResult shareResult(android.database.Cursor c, unnamed.AbstractDatabaseAdapter names,
			long filterId, boolean exclude) {
		unnamed.ActionCategoryResult result = new unnamed.ActionCategoryResult();
		result.value = filterId == 0 ? 100 : 0;
		boolean found = false;
		if (c != null) {
			try {
				StringBuilder text = new StringBuilder();
				for (boolean more = c.moveToFirst(); more; more = c.moveToNext()) {
					long id = c.getLong(2);
					double percent = c.getDouble(3);
					String name = names instanceof unnamed.PersonsAdapter ? ((unnamed.PersonsAdapter) names).getName(id)
							: ((unnamed.ProjectsDatabaseAdapter) names).getName(id);
					if (text.length() > 0)
						text.append(',');
					text.append(name == null ? "" : name).append(' ').append(formatRounded(percent, 2)).append('%');
					if (filterId != 0 && id == filterId) {
						found = true;
						result.value += percent;
					}
				}
				result.text = text.toString();
			} finally {
				c.close();
			}
		}
		if (filterId != 0)
			result.matched = found != exclude;
		return result;
	}

	/** The day of a local time key (yyyyMMddHHmm, as l_actionTime holds it) in the app's date format. */
	public static String formatDateLocalized(long key, java.util.Locale locale) {
		return dateLong2String(localKeyToMillis(key));
	}

	/** The day of a local time key in the date pattern of the lists (AppGlobals.dateFormatPattern). */
	public static String formatDateByPattern(long key, java.util.Locale locale) {
		return new java.text.SimpleDateFormat(AppGlobals.dateFormatPattern, locale).format(new java.util.Date(localKeyToMillis(key)));
	}

	private static long localKeyToMillis(long key) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set((int) (key / 100000000L), (int) (key / 1000000L % 100) - 1, (int) (key / 10000L % 100), (int) (key / 100 % 100), (int) (key % 100));
		return c.getTimeInMillis();
	}

	/** The name of an exchange-rate source (a finance row of type 7), "" when unknown. */
	public static String getExchangeRateSource(unnamed.FinanceDatabaseAdapter finances, long sourceId) {
		String name = finances == null || sourceId <= 0 ? null : finances.findNameById(sourceId);
		return name == null ? "" : name;
	}

	/** The part of the action's final amount that result.value is of its amount. */
	public static double convertAmount(unnamed.FinalAmount finalAmount, unnamed.ActionCategoryResult result, double amount) {
		if (amount == 0)
			return 0;
		return finalAmount.feeAmount * result.value / amount;
	}

	/** The source of an action's location (1 and up), "" for none. */
	public static String getResultTypeName(short locationSource) {
		return locationSource > 0 ? unnamed.Strings.get(767) + " " + locationSource : "";
	}

	/** A row's text view takes the font of the display settings. */
	public static void prepareLabelView(TextView label) {
		if (label != null)
			applyTextStyle(label);
	}

	/**
	 * The quick actions of a details screen's menu: a new expense (41), income (42) or transfer
	 * (47), each opening the action screen as the quick-add menu (ComboBox 1147) does.
	 */
	public static void addQuickActionButtons(final Activity activity, unnamed.ActionMenu menu, unnamed.ActionRowTag tag) {
		menu.addItem(41, unnamed.Strings.get(145), 0);
		menu.addItem(42, unnamed.Strings.get(146), 0);
		menu.addItem(47, unnamed.Strings.get(142), 0);
		menu.setOnItemClickListener(new unnamed.ActionsItemListener() {
			@Override
			public void onItemClick(unnamed.ActionMenu m, int position, int actionId) {
				AppGlobals.selectedId1 = actionId == 41 ? 998 : actionId == 42 ? 999 : 0;
				AppGlobals.startNewAction = true;
				AppGlobals.editAction = false;
				activity.startActivity(new Intent(activity, lorsalor.handwallet.info.ActionDetailsActivity.class));
			}
		});
	}
	// ---- storage settings saved by the files screen (PreferencesFiles), read by loadStorageSettings

	/** Narrows the letters of a button's text until it fits its width (not below half). */
	public static void setQuickActionTextScaleXIfNeeded(TextView view) {
		if (view == null || view.getWidth() <= 0)
			return;
		view.setTextScaleX(1f);
		float room = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
		float needed = view.getPaint().measureText(view.getText().toString());
		if (needed > room && room > 0)
			view.setTextScaleX(Math.max(0.5f, room / needed));
	}

	public static void dismissSafe(android.app.ProgressDialog dialog) {
		try {
			if (dialog != null && dialog.isShowing())
				dialog.dismiss();
		} catch (Throwable t) {
			logError2("GeneralFunctions.dismissSafe", t.toString());
		}
	}

	/**
	 * Fills a list's down panel with a button per item of its panel list (type 4: the actions list,
	 * AppGlobals.itemListPrimary), labelled as ComboBox 1124 names them and tagged with an
	 * ActionRowTag; the activity, when it listens to views, gets their taps and long presses.
	 */
	public static void updateDownPanelButtons(Activity activity, int panelType, android.widget.LinearLayout panel, boolean compact,
			long currencyId, boolean animate, int selected) {
		if (panel == null)
			return;
		panel.removeAllViews();
		java.util.ArrayList items = parseItemList(panelType == 4 ? AppGlobals.itemListPrimary : AppGlobals.itemListSecondary);
		String[] names = unnamed.Constants.names1124();
		for (Object o : items) {
			unnamed.ActionRowTag tag = (unnamed.ActionRowTag) o;
			Button button = new Button(activity);
			int index = indexOf(unnamed.Constants.ids1124, tag.type);
			button.setText(index >= 0 && index < names.length ? names[index] : Integer.toString(tag.type));
			button.setTag(tag);
			button.setSelected(tag.position == selected);
			if (activity instanceof View.OnClickListener)
				button.setOnClickListener((View.OnClickListener) activity);
			if (activity instanceof View.OnLongClickListener)
				button.setOnLongClickListener((View.OnLongClickListener) activity);
			panel.addView(button);
		}
	}

	private static int indexOf(int[] values, int value) {
		for (int i = 0; i < values.length; i++)
			if (values[i] == value)
				return i;
		return -1;
	}

	/** The payments table of the account with that key. */
	public static String pathFor(String key) {
		return paymentsTableName(parseLongOr(key, 0L));
	}
	// ---- cloud sync (CloudSync, CloudManager, CloudDownloadTask): the change records' XML under
	// the names the sync writes them, the sync's adapters, and the cloud folders of a world

	public static String xmlLongElement(String tag, long value) {
		return toXmlElementLong(tag, value);
	}

	public static String xmlIntElement(String tag, int value) {
		return toXmlElement(tag, value);
	}

	public static String xmlStringElement(String tag, String text) {
		return appendEscapedHtml(tag, text);
	}

	/** A text saved with saveStringToDefaultPreferences, or the fallback. */
	public static String loadStringElement(Context context, String key, String fallback) {
		return prefs(context).getString(key, fallback);
	}

	/** The changes table (the workgroup's and channels' queue and the downloaded changes). */
	public static void openWalletDatabase(Context context) {
		if (AppGlobals.changesDb == null) AppGlobals.changesDb = new unnamed.ChangesAdapter(appContext(context));
		AppGlobals.changesDb.open();
		// this installation's number in the names of the change files it sends
		if (AppGlobals.installationId == null || AppGlobals.installationId.length() == 0) {
			AppGlobals.installationId = loadStringElement(context, "installationId", "");
			if (AppGlobals.installationId.length() == 0) {
				AppGlobals.installationId = Long.toString(Math.abs(new java.util.Random().nextLong() % 1000000000000L) + 1);
				saveStringToDefaultPreferences(context, "installationId", AppGlobals.installationId);
			}
		}
	}

	/** The finances adapter (currencies, rates and their groups). */
	public static void openTertiaryDb(Context context) {
		if (AppGlobals.pendingStore == null) AppGlobals.pendingStore = new unnamed.FinanceDatabaseAdapter(appContext(context));
		AppGlobals.pendingStore.open(false, 1);
	}

	/** The accounts' balances adapter. */
	public static void openSecondaryDatabase2(Context context) {
		if (AppGlobals.balancesDb == null) AppGlobals.balancesDb = new unnamed.BalanceStore(appContext(context));
		AppGlobals.balancesDb.open(false);
	}

	/** The imports history adapter. */
	public static void openImportsHistory(Context context) {
		if (AppGlobals.accountsDb == null) AppGlobals.accountsDb = new unnamed.ExternalImportsHistory(appContext(context));
		AppGlobals.accountsDb.open();
	}

	public static void ensureUlDatabaseOpen(Context context) {
		openAttachmentsDatabase(context);
	}

	/** The id and the ids of all rows below it in the tree, joined by commas ("5,12,30"). */
	public static String buildIdListWithChildren(unnamed.AbstractDatabaseAdapter adapter, int treeType, long id) {
		java.util.ArrayList<Long> ids = new java.util.ArrayList<Long>();
		ids.add(id);
		for (int i = 0; i < ids.size() && ids.size() < 10000; i++) {
			android.database.Cursor c = null;
			try {
				c = adapter.getChildren(ids.get(i));
				while (c != null && c.moveToNext()) {
					if (!ids.contains(c.getLong(0))) ids.add(c.getLong(0));
				}
			} catch (Throwable t) {
				logError2("GeneralFunctions.buildIdListWithChildren", "treeType=" + treeType + ", " + t.toString());
			} finally {
				if (c != null) c.close();
			}
		}
		String list = "";
		for (int i = 0; i < ids.size(); i++)
			list += (i == 0 ? "" : ",") + ids.get(i);
		return list;
	}

	/** An attachment's name in the cloud: the sender's row id and table code before its own name. */
	public static String buildFileName(long xid, String usrtc, String fileName) {
		String name = fileName == null ? "" : new java.io.File(fileName).getName();
		return xid + "_" + usrtc + "_" + name;
	}

	/** The cloud folder of the device and world chosen for downloads ("/phone/HandWallet/"). */
	public static String getDatabaseDirectory(int cloudType) {
		return "/" + AppGlobals.receiveDevices[cloudType - 1] + "/" + AppGlobals.receiveWorlds[cloudType - 1] + "/";
	}

	public static String getDatabasePath(int cloudType) {
		return getDatabaseDirectory(cloudType) + "handwallet.db";
	}

	/**
	 * 0 when the file is an SQLite database with this app's tables; -1 when it can't be opened
	 * as one, -2 when it opens but is not this app's.
	 */
	public static int checkDatabaseOK(String fromWhere, java.io.File file) {
		if (file == null || !file.isFile() || file.length() == 0) return -1;
		SQLiteDatabase db = null;
		try {
			db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
			android.database.Cursor c = db.rawQuery("select count(*) from sqlite_master where type='table' and name in (?,?,?)", new String[] {"actions", "accounts", "categories"});
			int n = c.moveToFirst() ? c.getInt(0) : 0;
			c.close();
			return n == 3 ? 0 : -2;
		} catch (Throwable t) {
			logError2("GeneralFunctions.checkDatabaseOK", "from=" + fromWhere + ", " + t.toString());
			return -1;
		} finally {
			if (db != null) db.close();
		}
	}

	/** Closes the database before its file is replaced; the adapters open it again on their next use. */
	public static void prepareForDbChange() {
		unnamed.DatabaseHelperHolder.closeConnection();
	}

	/**
	 * Copies a database file (from a path, or from a content Uri when given) over the destination;
	 * the destination's journal files go. resultCode 0 when copied, -1 when not.
	 */
	public static unnamed.AttachmentInfo copyDatabase(Context context, String fromWhere, android.net.Uri sourceUri, String sourcePath, android.net.Uri destUri, String destPath) {
		unnamed.AttachmentInfo info = new unnamed.AttachmentInfo();
		info.resultCode = -1;
		java.io.InputStream in = null;
		java.io.OutputStream out = null;
		try {
			in = sourceUri != null ? context.getContentResolver().openInputStream(sourceUri) : new java.io.FileInputStream(sourcePath);
			out = destUri != null ? context.getContentResolver().openOutputStream(destUri) : new java.io.FileOutputStream(destPath);
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0)
				out.write(buffer, 0, n);
			out.close();
			out = null;
			if (destPath != null) {
				for (String suffix : new String[] {"-journal", "-wal", "-shm"})
					new java.io.File(destPath + suffix).delete();
			}
			info.resultCode = 0;
			info.filePath = destPath;
		} catch (Throwable t) {
			logError2("GeneralFunctions.copyDatabase", "from=" + fromWhere + ", " + t.toString());
		} finally {
			try { if (in != null) in.close(); } catch (Throwable t) {}
			try { if (out != null) out.close(); } catch (Throwable t) {}
		}
		return info;
	}

	/** After the database was replaced: the settings and every list load again from it. */
	public static void resetSettings(Context context) {
		AppGlobals.globalsLoaded = false;
		AppGlobals.dataChanged = true;
		AppGlobals.actionsChanged = true;
		AppGlobals.accountsChanged = true;
		AppGlobals.reportsChanged = true;
		AppGlobals.refreshBalances = true;
		readCommonData(appContext(context));
	}

	/** The cloud settings of the open world (loadPreferences); the channels too. */
	public static void loadCloudSettings(SharedPreferences p) {
		AppGlobals.userKey = AppGlobals.databaseWorldName != null && AppGlobals.databaseWorldName.length() > 0 ? AppGlobals.databaseWorldName
				: AppGlobals.databaseNumber > 0 ? "HandWallet " + AppGlobals.databaseNumber : "HandWallet";
		AppGlobals.cloudService = p.getInt("defaultCloud", 1);
		for (int t = 1; t <= 6; t++) {
			AppGlobals.uploadAttachments[t - 1] = p.getBoolean("dboxuploadatt" + t, false);
			AppGlobals.downloadAttachments[t - 1] = p.getBoolean("dboxdownloadatt" + t, false);
			AppGlobals.autoSyncUpload[t - 1] = (short) p.getInt("dboxAutoSyncUpload" + t, 0);
			AppGlobals.autoSyncDownload[t - 1] = (short) p.getInt("dboxAutoSyncDownload" + t, 0);
			AppGlobals.receiveDevices[t - 1] = p.getString("syncReceiveDevice" + AppGlobals.userKey + "_" + t, "");
			AppGlobals.receiveWorlds[t - 1] = p.getString("syncReceiveWorld" + AppGlobals.userKey + "_" + t, "");
		}
		AppGlobals.downloadNoLocalBackup = p.getBoolean("dboxudownloadnolocal", false);
		AppGlobals.egnyteDomain = p.getString("egnyte_domain", "");
		AppGlobals.syncEnabled = p.getBoolean(AppGlobals.syncEnabledKey, AppGlobals.syncEnabled);
		AppGlobals.keepProcessedChanges = p.getBoolean(AppGlobals.syncOptionKey, false);
		AppGlobals.workgroupName = p.getString("workgroupName" + AppGlobals.userKey, "");
		AppGlobals.workgroupCloud = p.getInt("workgroupCloud" + AppGlobals.userKey, 0);
		AppGlobals.workgroupStatus = p.getInt("workgroupStatus" + AppGlobals.userKey, 0);
		ItemRecord.loadAll(p);
	}

	/** What the sync page does once a cloud's sign-in comes back (CloudAuth reads it). */
	public static void saveCloudActivityTodo(Context context, int todo) {
		saveIntPreference(context, "cloudActivityTodo", todo);
	}

	public static void putIntPref(Context context, String key, int value) {
		saveIntPreference(context, key, value);
	}

	/** A text naming "Dropbox" with the name of cloud cloudType instead. */
	public static String replaceDropboxName(int cloudType, String text) {
		if (text == null || cloudType < 1 || cloudType > Constants.names1190.length) return text;
		return text.replace("Dropbox", Constants.names1190[cloudType - 1]);
	}

	/** The text with the chosen cloud's name. */
	public static String getCloudDisplayName(String text) {
		return replaceDropboxName(AppGlobals.cloudService, text);
	}

	public static String formatMessage(String text) {
		return getCloudDisplayName(text);
	}

	/** The text with value in place of its "xxx". */
	public static String replaceXxxPlaceholder(String text, String value) {
		return text == null ? "" : text.replace("xxx", value == null ? "" : value);
	}

	public static String formatMessage(String text, String value) {
		return replaceXxxPlaceholder(text, value);
	}

	public static void showMessage(int id, Toast toast) {
		showSafeToast(id, toast);
	}

	public static void showToastResId(int id, Toast toast) {
		showSafeToast(id, toast);
	}

	public static void showText(String text, Toast toast) {
		safeToastShowText(text, toast);
	}

	public static int parseInt(String s, int fallback) {
		return parseIntOr(s, fallback);
	}

	/** The cloud (1..6) that has an automatic upload or download on, 0 when none has. */
	public static int findLastUsedIndex() {
		for (int t = 1; t <= 6; t++) {
			if (AppGlobals.autoSyncUpload[t - 1] > 0 || AppGlobals.autoSyncDownload[t - 1] > 0) return t;
		}
		return 0;
	}

	/** Whether this world shares a workgroup (its database then may not be replaced by a download). */
	public static boolean isActiveStatus() {
		return AppGlobals.workgroupCloud > 0 && AppGlobals.workgroupStatus >= 1 && AppGlobals.workgroupStatus <= 3;
	}

	/** This device's upload folder ("/<device id>_<device name>/<world>/", inside the app's cloud folder). */
	public static String getUploadDirectory(Context context) {
		return "/" + getDeviceId(context) + "_" + AppGlobals.deviceName + "/" + AppGlobals.userKey + "/";
	}

	public static String getLocalDbPath(int cloudType) {
		return getDatabaseDirectory(cloudType);
	}

	public static String getCloudFolderName(int cloudType) {
		return getDatabaseDirectory(cloudType);
	}

	/** Uploads the database (and the attachments as the settings say) to the cloud; the result code goes into resultView. */
	public static void startBackupTask(int cloudType, boolean useUserFolder, Context context, Activity activity, android.widget.EditText resultView) {
		new unnamed.CloudUploadTask(cloudType, useUserFolder, context, activity, resultView).execute();
	}

	/** An upload to the cloud needs the network. */
	public static boolean isUploadPossible(Context context) {
		return isOnline(context);
	}

	public static void initApp(Activity activity, Context context) {
		init(activity, context);
	}

	/** The processed changes kept or still queued are counted there before they are cleared. */
	public static void closeSyncDialog(Context context) {
		openWalletDatabase(context);
	}

	/** The category's name, or "". */
	public static String getCategoryName(Context context, long categoryId) {
		try {
			unnamed.CategoryDatabaseAdapter categories = new unnamed.CategoryDatabaseAdapter(context);
			categories.openWritable();
			String name = categories.getName(categoryId);
			return name == null ? "" : name;
		} catch (Throwable t) {
			logError2("GeneralFunctions.getCategoryName", t.toString());
			return "";
		}
	}
	// ---- (end of the cloud sync helpers)

	// ---- storage settings saved by the files screen (PreferencesFiles), read by loadStorageSettings

	static void loadStorageSettings(SharedPreferences p) {
		AppGlobals.storageMode = p.getInt("storageMode", AppGlobals.storageMode);
		AppGlobals.storagePath = p.getString("storagePath", AppGlobals.storagePath);
		AppGlobals.storageUri = p.getString("storageUri", AppGlobals.storageUri);
		AppGlobals.lastBackupTime = p.getLong("lastBackupTime", AppGlobals.lastBackupTime);
		AppGlobals.oldStoragePath = p.getString("oldStoragePath", AppGlobals.oldStoragePath);
		AppGlobals.oldStorageUri = p.getString("oldStorageUri", AppGlobals.oldStorageUri);
		AppGlobals.attDelete = p.getBoolean("attDel", AppGlobals.attDelete);
		AppGlobals.taggedFolderPath = p.getString("taggedFolderPath", AppGlobals.taggedFolderPath);
		AppGlobals.attachmentFolderUri = p.getString("attachmentFolderUri", AppGlobals.attachmentFolderUri);
		AppGlobals.xgMode = p.getInt("xgMode", AppGlobals.xgMode);
		AppGlobals.wgMode = p.getInt("wgMode", AppGlobals.wgMode);
		AppGlobals.secureMode = p.getInt("secureMode", AppGlobals.secureMode);
		AppGlobals.filesSortType = p.getInt("filesSortType", AppGlobals.filesSortType);
	}

	/** The storage mode and the folder left behind are kept. */
	public static void broadcastAttachmentCopy(Context context) {
		prefs(context).edit().putInt("storageMode", AppGlobals.storageMode).putString("oldStoragePath", AppGlobals.oldStoragePath)
			.putString("oldStorageUri", AppGlobals.oldStorageUri).commit();
	}

	/** The chosen folder's path is kept. */
	public static void notifyAttachmentFolder(Context context) {
		saveStringPreference(context, "storagePath", AppGlobals.storagePath);
	}

	/** The chosen folder's tree uri is kept. */
	public static void notifyAttachmentFolderV5(Context context) {
		saveStringPreference(context, "storageUri", AppGlobals.storageUri);
	}

	/** Whether copied originals are deleted is kept. */
	public static void broadcastAttachmentDelete(Context context) {
		saveBooleanPreference(context, "attDel", AppGlobals.attDelete);
	}

	/** The temporary-files folder for sharing and opening is kept. */
	public static void shareOpenTmpFolder(Context context) {
		prefs(context).edit().putString("taggedFolderPath", AppGlobals.taggedFolderPath).putString("attachmentFolderUri", AppGlobals.attachmentFolderUri).commit();
	}

	public static void saveShareAndOpenMethod(Context context) {
		saveIntPreference(context, "xgMode", AppGlobals.xgMode);
	}

	public static void sendEmailMethod(Context context) {
		saveIntPreference(context, "wgMode", AppGlobals.wgMode);
	}

	public static int getWgOrDefault() {
		return AppGlobals.wgMode == 0 ? 1 : AppGlobals.wgMode;
	}

	public static int getXgOrDefault() {
		return AppGlobals.xgMode == 0 ? 1 : AppGlobals.xgMode;
	}

	public static void addStatus(String screen) {
		logStatus(screen);
	}

	// ---- the folder lists (AndroidExplorer, AndroidExplorerFolder)

	public static boolean isUsableDirectory(String path) {
		if (path == null || path.length() == 0)
			return false;
		java.io.File dir = new java.io.File(path);
		return dir.isDirectory() && dir.canRead();
	}

	/** Sorts files by Constants.ids1166: 0 name A-Z, 1 name Z-A, 2 newest first, 3 oldest first. */
	public static void sortFiles(java.io.File[] files, final int sortType) {
		if (files == null)
			return;
		java.util.Arrays.sort(files, new java.util.Comparator<java.io.File>() {
			@Override
			public int compare(java.io.File a, java.io.File b) {
				switch (sortType) {
					case 1: return b.getName().compareToIgnoreCase(a.getName());
					case 2: return Long.compare(b.lastModified(), a.lastModified());
					case 3: return Long.compare(a.lastModified(), b.lastModified());
					default: return a.getName().compareToIgnoreCase(b.getName());
				}
			}
		});
	}





	public static String getSortTypeName(int sortType) {
		int index = indexOfId(sortType, Constants.ids1166);
		return Strings.get(Constants.labels1166[index < 0 ? 0 : index]);
	}

	public static void savePreference(Context context, String key, String value) {
		saveStringPreference(context, key, value);
	}

	public static void savePreference(Context context, String key, int value) {
		saveIntPreference(context, key, value);
	}

	// ---- attachment files: names, where they are, copies (CopyTask, ActionPictureAdapter, CloudSync)

	/** The file name of picture pictureId of action actionId, with the original's extension. */
	public static String buildBackupFileName(long pictureId, long actionId, String filePath) {
		return pictureId + "_" + actionId + "." + unnamed.GeneralMedia.getFileExtension(filePath);
	}

	private static boolean isIn(String path, String folder) {
		return folder != null && folder.length() > 0 && path.toLowerCase(Locale.US).startsWith(folder.toLowerCase(Locale.US) + "/");
	}

	/**
	 * Where the file of picture pictureId (action actionId, year) is: its stored path filePath
	 * first, then its place under the chosen folder, the app's folder, /sdcard/HandWallet, the
	 * previous folder and the app's folder root; last the original's uri (uriOptions, element
	 * toString) when lookDocument. A found file outside the app's folders may be deleted when
	 * deleteOriginal.
	 */
	public static unnamed.AttachmentInfo analyseAttachment(Context context, String filePath, int year, long pictureId, long actionId,
			boolean unused, Object unusedHolder, boolean deleteOriginal, boolean lookDocument, String uriOptions) {
		unnamed.AttachmentInfo info = new unnamed.AttachmentInfo();
		info.filePath = filePath == null ? "" : filePath;
		info.fileName = new java.io.File(info.filePath).getName();
		String sub = "/" + AppGlobals.dataFolderName + "/Attachments/" + year + "/" + buildBackupFileName(pictureId, actionId, info.filePath);
		java.io.File appDir = getAppStorageDir(context);
		String appPath = appDir == null ? "" : appDir.getAbsolutePath();
		String[] candidates = {info.filePath, AppGlobals.storagePath + sub, appPath + sub, "/sdcard/HandWallet" + sub,
			AppGlobals.oldStoragePath + sub, appPath + "/" + pictureId + "." + unnamed.GeneralMedia.getFileExtension(info.filePath)};
		for (int i = 0; i < candidates.length && info.status == 0; i++) {
			if (candidates[i].startsWith("/") && new java.io.File(candidates[i]).isFile()) {
				info.status = 1;
				info.fullPath = candidates[i];
			}
		}
		if (info.status == 0 && lookDocument) {
			String uri = buildSummary("toString", uriOptions == null ? "" : uriOptions);
			if (uri.length() == 0 && uriOptions != null && uriOptions.indexOf(':') > 0 && uriOptions.indexOf('<') < 0)
				uri = uriOptions;
			if (uri.length() > 0) {
				unnamed.DocumentFile d = unnamed.DocumentFile.fromSingleUri(context, android.net.Uri.parse(uri));
				if (d != null && d.exists()) {
					info.status = 2;
					info.document = d;
				}
			}
		}
		if (info.status == 1) {
			info.inCustomFolder = AppGlobals.storageMode == 3 && isIn(info.fullPath, AppGlobals.storagePath);
			info.inAppFolder = isIn(info.fullPath, appPath + "/" + AppGlobals.dataFolderName);
			info.inLegacyFolder = isIn(info.fullPath, "/sdcard/HandWallet");
			info.inAppRootFolder = info.fullPath.equals(candidates[5]);
			info.inPreviousFolder = isIn(info.fullPath, AppGlobals.oldStoragePath);
		}
		info.deletable = deleteOriginal && info.status > 0 && !info.inAppFolder && !info.inLegacyFolder
			&& !info.inCustomFolder && !info.inPreviousFolder && !info.inAppRootFolder;
		info.resultCode = info.status;
		return info;
	}

	private static unnamed.WriteResult copyStream(String where, java.io.InputStream in, java.io.OutputStream out) {
		unnamed.WriteResult r = new unnamed.WriteResult();
		try {
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1)
				out.write(buffer, 0, n);
			r.result = 0;
		} catch (Throwable t) {
			logError2(where, t.toString());
		} finally {
			try { in.close(); } catch (Throwable t) { }
			try { out.close(); } catch (Throwable t) { }
		}
		return r;
	}

	private static java.io.OutputStream openFile(java.io.File target) throws java.io.IOException {
		java.io.File parent = target.getParentFile();
		if (parent != null && !parent.exists())
			parent.mkdirs();
		return new java.io.FileOutputStream(target);
	}

	/** Copies src to dst (an existing dst only when overwrite); result 0 when copied, -1 otherwise. */
	public static unnamed.WriteResult copyFile(String where, Context context, java.io.File src, java.io.File dst, boolean overwrite) {
		if (dst.exists() && !overwrite)
			return new unnamed.WriteResult();
		java.io.InputStream in = null;
		try {
			in = new java.io.FileInputStream(src);
			return copyStream("GeneralFunctions.copyFile-" + where, in, openFile(dst));
		} catch (Throwable t) {
			unnamed.StorageAccessUtils.closeQuietly(in);
			logError2("GeneralFunctions.copyFile-" + where, t.toString());
			return new unnamed.WriteResult();
		}
	}

	public static unnamed.WriteResult copyDocumentToFile(int where, Context context, android.net.Uri uri, java.io.File target) {
		java.io.InputStream in = null;
		try {
			in = context.getContentResolver().openInputStream(uri);
			return copyStream("GeneralFunctions.copyDocumentToFile-" + where, in, openFile(target));
		} catch (Throwable t) {
			unnamed.StorageAccessUtils.closeQuietly(in);
			logError2("GeneralFunctions.copyDocumentToFile-" + where, t.toString());
			return new unnamed.WriteResult();
		}
	}

	public static unnamed.WriteResult copyUriToFile(int where, Context context, String uri, java.io.File target) {
		return copyDocumentToFile(where, context, android.net.Uri.parse(uri), target);
	}

	public static unnamed.WriteResult copyUriToDocument(int where, Context context, String uri, unnamed.DocumentFile target) {
		java.io.InputStream in = null;
		try {
			in = context.getContentResolver().openInputStream(android.net.Uri.parse(uri));
			unnamed.WriteResult r = copyStream("GeneralFunctions.copyUriToDocument-" + where, in,
				context.getContentResolver().openOutputStream(target.getUri()));
			r.documentFile = target;
			return r;
		} catch (Throwable t) {
			unnamed.StorageAccessUtils.closeQuietly(in);
			logError2("GeneralFunctions.copyUriToDocument-" + where, t.toString());
			return new unnamed.WriteResult();
		}
	}

	/** Another picture row (not pictureId) of the pictures cursor is stored at path; the cursor's position is kept. */
	public static boolean isPictureUsedByOthers(Context context, long pictureId, String path, android.database.Cursor pictures, boolean storedPath) {
		int position = pictures.getPosition();
		boolean used = false;
		try {
			for (boolean more = pictures.moveToFirst(); more && !used; more = pictures.moveToNext()) {
				if (pictures.getLong(0) == pictureId)
					continue;
				String other = pictures.getString(2);
				used = other != null && other.equalsIgnoreCase(path);
			}
		} finally {
			pictures.moveToPosition(position);
		}
		return used;
	}

	/**
	 * A file the app can restore or import: 1 for an SQLite database (its header), -2 when it
	 * cannot be read, -1 otherwise.
	 */
	public static int checkFile(String where, java.io.File file) {
		byte[] header = new byte[16];
		try {
			java.io.FileInputStream in = new java.io.FileInputStream(file);
			try {
				if (in.read(header) < 16)
					return -1;
			} finally {
				in.close();
			}
		} catch (Throwable t) {
			logError2("GeneralFunctions.checkFile-" + where, t.toString());
			return -2;
		}
		return new String(header, 0, 15, java.nio.charset.StandardCharsets.US_ASCII).equals("SQLite format 3") ? 1 : -1;
	}

	/** The end of a question put to the user. */
	public static String getMessageSuffix() {
		return "?";
	}

	/** Asks for a text (dialog type): the text confirmed goes into input, whose watcher acts on it. */
	public static void showEditTextDialog(int type, final EditText input, Activity activity) {
		final EditText typed = new EditText(activity);
		new android.app.AlertDialog.Builder(activity).setView(typed)
			.setPositiveButton(Strings.get(1218), new EditTextDialogListener(typed, input))
			.setNegativeButton(Strings.get(1220), null).show();
	}

	// ---- statistics: days of periods and daily amounts (AccountHelper, AnalystGridAdapter)

	/** The number of days from the first date to the second, both counted (the same day gives 1); months 1 to 12. */
	public static int daysBetween(int yearFrom, int monthFrom, int dayFrom, int yearTo, int monthTo, int dayTo) {
		Calendar c = Calendar.getInstance(java.util.TimeZone.getTimeZone("UTC"));
		c.clear();
		c.set(yearFrom, monthFrom - 1, dayFrom);
		long from = c.getTimeInMillis();
		c.clear();
		c.set(yearTo, monthTo - 1, dayTo);
		return (int) ((c.getTimeInMillis() - from) / 86400000L) + 1;
	}

	public static int daysInYear(int year) {
		return daysBetween(year, 1, 1, year, 12, 31);
	}

	/** Days in quarter 1 to 4 of the year. */
	public static int daysInQuarter(int quarter, int year) {
		int firstMonth = (quarter - 1) * 3 + 1;
		return daysInMonth(firstMonth, year) + daysInMonth(firstMonth + 1, year) + daysInMonth(firstMonth + 2, year);
	}

	/**
	 * Adds the amount to each day from the first date to the second (both counted) in the list of
	 * DailyAmount, which stays ordered by date: a day already in it grows, a new day is inserted.
	 */
	public static void addDailyAmounts(java.util.ArrayList dailyAmounts, int dayFrom, int monthFrom, int yearFrom, int dayTo, int monthTo, int yearTo, double amount) {
		if (dailyAmounts == null)
			return;
		int days = daysBetween(yearFrom, monthFrom, dayFrom, yearTo, monthTo, dayTo);
		Calendar c = Calendar.getInstance(java.util.TimeZone.getTimeZone("UTC"));
		c.clear();
		c.set(yearFrom, monthFrom - 1, dayFrom);
		int index = 0;
		for (int i = 0; i < days; i++) {
			int date = c.get(Calendar.YEAR) * 10000 + (c.get(Calendar.MONTH) + 1) * 100 + c.get(Calendar.DAY_OF_MONTH);
			while (index < dailyAmounts.size() && ((unnamed.DailyAmount) dailyAmounts.get(index)).date < date)
				index++;
			if (index < dailyAmounts.size() && ((unnamed.DailyAmount) dailyAmounts.get(index)).date == date) {
				((unnamed.DailyAmount) dailyAmounts.get(index)).amount += amount;
			} else {
				unnamed.DailyAmount day = new unnamed.DailyAmount();
				day.date = date;
				day.amount = amount;
				dailyAmounts.add(index, day);
			}
			c.add(Calendar.DAY_OF_MONTH, 1);
		}
	}

	/** A statistics progress broadcast goes to this app's widgets only, telling them the widget kind it is for. */
	public static void prepareWidgetIntent(Intent intent, int widgetType) {
		if (AppGlobals.appContext != null)
			intent.setPackage(AppGlobals.appContext.getPackageName());
		intent.putExtra("widgetType", widgetType);
	}

	/** The version of the special data the app holds (AppGlobals.specialVersion) is the one stored in hwparams row 2 until a sync reads a newer one. */
	public static void ensureDefaultValue(Context context) {
		if (AppGlobals.specialVersion > 0)
			return;
		unnamed.HWParamsAdapter params = new unnamed.HWParamsAdapter(context);
		params.useWritableDatabase();
		AppGlobals.specialVersion = params.findValueID(2, 0);
	}
	// ---- the statement (PaymentsLoadTask, info.PaymentsAdapter)

	/** The current month, 1 to 12 (with getCurrentCalendarCode, the current year). */
	public static int getCurrentTimeHashN() {
		return getMonth(getCurrentTimeMillis());
	}

	/** The key of a month's stored balance: 202403 for March 2024. */
	public static int periodKey(int month, int year) {
		return year * 100 + month;
	}

	/** The index in AppGlobals.periodKeys of the last month stored before key, or -1. */
	public static int findIndexOfLargestBelow(int key) {
		int found = -1;
		for (int i = 0; i < AppGlobals.periodKeys.length && AppGlobals.periodKeys[i] < key; i++)
			found = i;
		return found;
	}

	/** Stores the running balance at the end of a month (its key), and whether it is known; the keys stay sorted. */
	public static void recordValue(int key, double balance, boolean valid) {
		int n = AppGlobals.periodKeys.length;
		int i = findIndexOfLargestBelow(key) + 1;
		if (i >= n || AppGlobals.periodKeys[i] != key) {
			int[] keys = new int[n + 1];
			double[] balances = new double[n + 1];
			boolean[] flags = new boolean[n + 1];
			System.arraycopy(AppGlobals.periodKeys, 0, keys, 0, i);
			System.arraycopy(AppGlobals.periodBalances, 0, balances, 0, i);
			System.arraycopy(AppGlobals.periodFlags, 0, flags, 0, i);
			System.arraycopy(AppGlobals.periodKeys, i, keys, i + 1, n - i);
			System.arraycopy(AppGlobals.periodBalances, i, balances, i + 1, n - i);
			System.arraycopy(AppGlobals.periodFlags, i, flags, i + 1, n - i);
			AppGlobals.periodKeys = keys;
			AppGlobals.periodBalances = balances;
			AppGlobals.periodFlags = flags;
		}
		AppGlobals.periodKeys[i] = key;
		AppGlobals.periodBalances[i] = balance;
		AppGlobals.periodFlags[i] = valid;
	}

	/** Forgets the stored month balances (another account, or its payments or balances changed). */
	public static void clearPeriodBalances() {
		AppGlobals.periodKeys = new int[0];
		AppGlobals.periodBalances = new double[0];
		AppGlobals.periodFlags = new boolean[0];
	}

	/** A local-time number (yyyyMMddHHmm, or yyyyMMdd) as the time in the zone ("" the device's). */
	public static long timestampToMillis(long number, String timeZone) {
		long minutes = number > 99999999L ? number % 10000L : 0;
		return rangeBoundToMillis(number, timeZone, false) + (minutes / 100L * 60L + minutes % 100L) * 60000L;
	}

	public static boolean isDifferentDay(long millis1, long millis2) {
		return toDateNumber(millis1) != toDateNumber(millis2);
	}

	/** A number kept left to right inside right-to-left text. */
	public static String wrapBidiText(boolean rtl, String text) {
		return rtl ? "\u202A" + text + "\u202C" : text;
	}

	/** An amount with the currency's decimals; withCode adds the currency's code. */
	public static String formatAmount3(double amount, String currencyCode, boolean withCode) {
		String text = formatDecimal(AppGlobals.currencyDecimals, amount);
		return withCode && currencyCode != null && currencyCode.length() > 0 ? text + " " + currencyCode : text;
	}

	/** Whether a text already ends a sentence (. ! ? or the like). */
	public static boolean endsWithSentenceEnd(String text) {
		String t = text == null ? "" : text.trim();
		return t.length() > 0 && ".!?:\u3002\u061F\u0964".indexOf(t.charAt(t.length() - 1)) >= 0;
	}
	/**
	 * The persons (mode 2; links an ActionPersonsAdapter) or projects (mode 3; an ExpenseStore) of
	 * an action for a statement row: their names (withNames), comma separated, and whether the
	 * action passes the filter on filterId (exclude turns the test round).
	 */
	public static unnamed.ActionCategoryResult getActionCategoriesByFilter(short mode, unnamed.AbstractDatabaseAdapter links,
			unnamed.AbstractDatabaseAdapter names, long actionId, long filterId, boolean withNames, boolean exclude, boolean withSub) {
		unnamed.ActionCategoryResult result = new unnamed.ActionCategoryResult();
		result.text = "";
		boolean found = false;
		android.database.Cursor c = mode == 2 ? ((unnamed.ActionPersonsAdapter) links).queryPersonIdsForAction(actionId)
				: ((unnamed.ExpenseStore) links).getForAction(actionId);
		if (c != null) {
			for (; !c.isAfterLast(); c.moveToNext()) {
				long id = c.getLong(0);
				found |= id == filterId;
				android.database.Cursor n = withNames ? names.fetchElementName(id) : null;
				if (n != null) {
					if (!n.isAfterLast() && n.getString(0) != null)
						result.text = result.text.length() > 0 ? result.text + ", " + n.getString(0) : n.getString(0);
					n.close();
				}
			}
			c.close();
		}
		result.matched = found != exclude;
		return result;
	}
	/** A date dialog opened on that day (month from 0). */
	public static android.app.DatePickerDialog createDatePickerDialog(Context context, android.app.DatePickerDialog.OnDateSetListener listener,
			int year, int month, int day) {
		return new android.app.DatePickerDialog(context, listener, year, month, day);
	}
	/** A local-time number (yyyyMMdd or yyyyMMddHHmm) as a date in the pattern. */
	public static String formatDateLocalized(long dateNumber, String pattern) {
		return formatWithPattern(timestampToMillis(dateNumber, ""), pattern);
	}

	/** An amount field takes a keyboard of signed decimal numbers. */
	public static void setCurrencyKeyboard(EditText edit) {
		edit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
	}

	/** After a change of the data (from names the caller), the app's widgets (widgetId, or all for -1) redraw. */
	public static void sendUpdateBroadcast(String from, Context context, int where, int widgetId) {
		refreshWidgets(context, 0, widgetId > 0 ? new int[] { widgetId } : null, from, null, false, true);
	}
	/** The decimals a currency has when its table gives none. */
	public static int defaultDigits = 2;

	/** The kind of a currency id: 1 one of the app's currency table (below 1000), 3 one of the user's finances, 0 none. */
	public static int getCurrencyTypeCode(long currencyId, int digits) {
		if (currencyId <= 0)
			return 0;
		return currencyId < 1000 ? 1 : 3;
	}
	// ---- (end of the statement's helpers)
	// ---- import and export (ImportActivity, InsertDataTask, ExportActivity)

	public static double parseDouble(String s, double fallback) {
		return parseDoubleOr(s, fallback);
	}

	/** A date moved by count units of kind (0 months, 1 days). */
	public static long shiftDate(int kind, long millis, int count) {
		return kind == 1 ? millis + count * 86400000L : addMonths(millis, count);
	}

	/** The export settings (ExportActivity, PreferencesExportPDF). */
	static void loadExportSettings(SharedPreferences p) {
		AppGlobals.exportTreeUri = p.getString("exportTreeUri", "");
		AppGlobals.exportFormat = p.getInt("exportFormat", 1);
		AppGlobals.exportMode = p.getInt("exportMode", 2);
		AppGlobals.exportSeparator = p.getString("exportSeparator", ",");
		AppGlobals.pdfPageType = parseIntOr(p.getString("pdfPageType", "2"), 2);
		AppGlobals.pdfOrientation = parseIntOr(p.getString("pdfPageOrientation", "1"), 1);
		AppGlobals.pdfFontName = p.getString("pdfFont", "0");
		AppGlobals.pdfFontFile = p.getString("pdfFontExternalFile", "");
		AppGlobals.pdfFontSize = p.getInt("pdfFontSize", 10);
		AppGlobals.pdfShowDate = p.getBoolean("pdfShowDate", true);
		AppGlobals.pdfShowTitle = p.getBoolean("pdfShowTitle", false);
		AppGlobals.pdfTitle = p.getString("pdfTitle", "");
		AppGlobals.pdfShowPageNumber = p.getBoolean("pdfShowPageNumber", true);
		AppGlobals.pdfLeftMargin = p.getString("pdfLeftMargin", "20");
		AppGlobals.pdfRightMargin = p.getString("pdfRightMargin", "20");
	}

	/** The name of a PDF font value (Constants.pdfFontValues), or the external font file's name. */
	public static String getFontName(Context context, String value) {
		if ("1000".equals(value))
			return AppGlobals.pdfFontFile.length() > 0 ? new java.io.File(AppGlobals.pdfFontFile).getName() : Strings.get(2509);
		String[] names = Constants.fontEntries();
		for (int i = 0; i < Constants.pdfFontValues.length; i++)
			if (Constants.pdfFontValues[i].equals(value))
				return names[i];
		return names[0];
	}

	/** The typeface of the PDF font: "1000" the external font file, else the font of the value. */
	public static Typeface pdfTypeface() {
		try {
			if ("1000".equals(AppGlobals.pdfFontName) && new java.io.File(AppGlobals.pdfFontFile).isFile())
				return Typeface.createFromFile(AppGlobals.pdfFontFile);
		} catch (Throwable e) {
			logError2("GeneralFunctions.pdfTypeface", e.toString());
		}
		int font = parseIntOr(AppGlobals.pdfFontName, 0);
		return font == 1 ? Typeface.SANS_SERIF : font == 2 ? Typeface.SERIF : font == 3 ? Typeface.MONOSPACE : Typeface.DEFAULT;
	}

	public static void applyTitleFont(View view) {
		styleTitleView(view);
	}
	// ---- (end of import and export)

	// ---- the data lists and their details screens (DataActivity, Category/Vendor/Person/ProjectDetailsActivity)

	/**
	 * A details screen's menu: one item per text of items (ids 1, 2, ...; a null text is left
	 * out), each with the icon; the listener gets the picks.
	 */
	public static void addPanelItems(Activity activity, unnamed.ActionMenu menu, int iconResId, String[] items, unnamed.ActionsItemListener listener) {
		for (int i = 0; items != null && i < items.length; i++)
			if (items[i] != null)
				menu.addItem(i + 1, items[i], iconResId);
		menu.setOnItemClickListener(listener);
	}

	/** A budget row's button: the menu's icon, size pixels square. */
	public static void setMenuIcon(HWButton button, int size) {
		button.setIcon(R.drawable.menu_edit);
		button.setLayoutParams(new android.view.ViewGroup.LayoutParams(size, size));
	}

	/** The cached names of payees, persons and action categories are read again (before an export writes them). */
	public static void resetStrings() {
		AppGlobals.vendorNameCache.clear();
		AppGlobals.personsCache.clear();
		AppGlobals.actionCategoriesCache.clear();
	}

	/** A web address a browser can open: http(s) with a host, or a host name with a dot ("www.example.org"). */
	public static boolean isValidUrl(String url) {
		if (url == null || url.length() == 0 || url.indexOf(' ') >= 0)
			return false;
		String full = url.matches("(?i)^https?://.*") ? url : "http://" + url;
		try {
			String host = new java.net.URL(full).getHost();
			return host != null && host.indexOf('.') > 0 && !host.endsWith(".");
		} catch (java.net.MalformedURLException e) {
			return false;
		}
	}

	/**
	 * A details screen's top panel: a button per item of the panel's stored list (ids joined by
	 * commas), tagged with its ActionRowTag: 10 and 151 the currency's rates, 41 the texts'
	 * translation, others the page they name.
	 */
	public static void fillTopPanel(Activity activity, android.widget.LinearLayout panel, String list, View.OnClickListener click,
			View.OnLongClickListener longClick) {
		panel.removeAllViews();
		for (Object o : parseItemList(list)) {
			unnamed.ActionRowTag tag = (unnamed.ActionRowTag) o;
			Button button = new Button(activity);
			button.setText(tag.type == 10 ? "Rate" : tag.type == 151 ? "Rates" : tag.type == 41 ? "Language" : pageName(tag.type));
			button.setTag(tag);
			button.setOnClickListener(click);
			button.setOnLongClickListener(longClick);
			panel.addView(button);
		}
	}

	/** Adds a button (ComboBox 1196's pick) to the end of a panel's stored list, unless it is there. */
	public static String addToPanelList(String list, int buttonId) {
		java.util.ArrayList items = parseItemList(list);
		for (Object o : items)
			if (((unnamed.ActionRowTag) o).type == buttonId)
				return list;
		items.add(new unnamed.ActionRowTag(buttonId, items.size()));
		return joinEntries(items);
	}

	/** A quick action of a details screen: a new expense (41), income (42) or transfer (47). */
	public static void openNewAction(Activity activity, int actionId) {
		AppGlobals.selectedId1 = actionId == 41 ? 998 : actionId == 42 ? 999 : 0;
		AppGlobals.startNewAction = true;
		AppGlobals.editAction = false;
		activity.startActivity(new Intent(activity, lorsalor.handwallet.info.ActionDetailsActivity.class));
	}

	/** The tree picker (TreeList) of a details screen's parent: treeType 1 categories, 2 persons, 3 projects, 4 payees. */
	public static void openTreePicker(Activity activity, int treeType, long current, int requestCode) {
		Intent i = new Intent(activity, TreeList.class);
		i.putExtra("treeType", treeType);
		i.putExtra("nodeID", current);
		i.putExtra("allowRootAll", true);
		activity.startActivityForResult(i, requestCode);
	}

	/** The rates of the app's currency (ComboBox 1009; mode 2 the list's rates), from a details screen's panel. */
	public static void openCurrencyRates(Activity activity, int mode) {
		Intent i = new Intent(activity, ComboBox.class);
		i.putExtra("comboBoxType", 1009);
		i.putExtra("financeType", (short) (mode == 2 ? 7 : 2));
		i.putExtra("groupID", AppGlobals.currencyId);
		activity.startActivityForResult(i, 1009);
	}
	// ---- the Analyst's grid and bar chart

	/** Days in half 1 or 2 of the year. */
	public static int sumCalendarDays(int half, int year) {
		return half == 1 ? daysBetween(year, 1, 1, year, 6, 30) : daysBetween(year, 7, 1, year, 12, 31);
	}

	/** The font of the charts' texts: the app's font when the graphs take it (PreferencesFontGraphs), else the default. */
	public static Typeface graphTypeface() {
		if (!AppGlobals.fontGraphsOption)
			return Typeface.DEFAULT;
		return AppGlobals.fontIndex == 1 ? Typeface.SANS_SERIF : AppGlobals.fontIndex == 2 ? Typeface.SERIF : AppGlobals.fontIndex == 3 ? Typeface.MONOSPACE : Typeface.DEFAULT;
	}

	/** A day's label in the grid: day/month (format 0) or day/month/year (1), with the date separator. */
	public static String getFormattedValue(int day, int month, int year, int format) {
		String s = day + AppGlobals.dateSeparator + month;
		return format == 1 ? s + AppGlobals.dateSeparator + year : s;
	}

	/** A text size in sp as pixels on this screen. */
	public static int toPixels(Context context, int sp) {
		return (int) android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
	}

	/**
	 * The axes of a chart: the value axis at originX and the base line at baseline (bars stand on
	 * baseline + marginBottom), with the top value (range) and from at the base written beside the
	 * value axis unless axisMode is 1; withLabels false leaves the values out as well.
	 */
	public static void drawAxes(boolean dashed, int textSize, boolean withLabels, boolean grid, android.graphics.Canvas canvas, Paint paint,
			float baseline, int marginBottom, float originX, double range, int from, int axisMode) {
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(1);
		paint.setTypeface(graphTypeface());
		paint.setColor(AppGlobals.textColor);
		paint.setAlpha(255);
		float base = baseline + marginBottom;
		canvas.drawLine(originX, 0, originX, base, paint);
		canvas.drawLine(originX, base, canvas.getWidth(), base, paint);
		if (withLabels && axisMode != 1) {
			paint.setStyle(Paint.Style.FILL);
			paint.setTextSize(textSize);
			canvas.drawText(formatDecimal(0, range), 2, textSize, paint);
			canvas.drawText(Integer.toString(from), 2, base, paint);
		}
	}

	// ---- the interest editor (ActionDetailsInterestActivity)

	/** A local-time number (yyyyMMddHHmm) the days later (earlier for negative), as such a number. */
	public static long addDaysToLocalDate(long localDate, int days) {
		return toDateTimeNumber(addDays(timestampToMillis(localDate, ""), days));
	}

	/** A local-time number (yyyyMMddHHmm) a month earlier, as such a number. */
	public static long previousMonthKey(long localDate) {
		return toDateTimeNumber(addMonths(timestampToMillis(localDate, ""), -1));
	}

	/** The width in pixels the text takes in a text view of the context. */
	public static int measureTextWidth(String text, Context context) {
		return (int) Math.ceil(new TextView(context).getPaint().measureText(text));
	}

	/** Keeps a chosen id under the key (the country the interest editor last used: "country"). */
	public static void pushNamedCurrency(Context context, String key, int id) {
		saveLongValue(context, key, id);
	}

	/** The name of a built-in finance row (id below 1000) of the kind, or "" (the stored name is used then). */
	public static String getPeriodLabel(Context context, long financeId, short kind) {
		return getCategoryDisplayName(context, financeId, kind);
	}

	// ---- the settings screens' listeners

	/** The time a settings change is stamped with (AppGlobals.settingsChangedTime). */
	public static long newSettingsStamp() {
		return getCurrentTimeMillis();
	}

	public static void showMessage(int id, Context context) {
		showSafeToast(id, makeToast(context));
	}
}
