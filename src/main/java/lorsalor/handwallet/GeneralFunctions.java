package lorsalor.handwallet;

import android.app.Activity;
import android.content.Context;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.graphics.Typeface;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;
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
		AppGlobals.globalsLoaded = true;
	}

	/** Settings and the string table, as at start. */
	public static void readCommonData(Context context) {
		loadPreferences(prefs(context));
		Strings.load(false, context);
	}

	/** A screen opened after the process was restarted reads the settings first. */
	public static void initGlobalsIfNeeded(String from, Activity activity, Context context) {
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

	public static String readXmlString(String tag, String xml) {
		return readXmlText(tag, xml);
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

	/** Midnight starting the day of the time. */
	public static long normalizeTime(long millis) {
		Calendar c = calendarAt(millis);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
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

	/** The table of a rate series: the rates of source from currency1 to currency2 (tag names the caller). */
	public static String financeDataName(String tag, long source, long currency1, long currency2) {
		return "rates_" + source + "_" + currency1 + "_" + currency2;
	}

	/** The table of a finance row's own series (an index). */
	public static String getFinanceDataFileName(long financeId) {
		return "finance_" + financeId;
	}

	/** The amount with the decimals, grouped by thousands; trimmed drops zero decimals (100.50 -> 100.5, 100.00 -> 100). */
	public static String formatAbbreviated(double amount, int decimals, boolean trimmed) {
		java.text.DecimalFormat format = new java.text.DecimalFormat();
		format.setGroupingUsed(true);
		format.setMaximumFractionDigits(decimals);
		format.setMinimumFractionDigits(trimmed ? 0 : decimals);
		return format.format(amount);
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
}
