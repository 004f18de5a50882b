/*
 * Drives one account sync for a finance institute. A SyncWeb instance takes its account and card
 * fields through setSyncWebParams, or a bare page name through runSyncSimple. It picks a start
 * page from the institute id or from the server's bank record and loads a form page into
 * mainWebView, while fiSyncWebView, with a JavaScript bridge attached, holds the institute's own
 * pages. Helper classes reach the private state through the static accessors near the end and
 * report back through logging, status text, the HTTP helpers and finishSub. Static pool methods
 * claim slots in WebViewCache.syncWebs, and the same class parses dates against 22 regex formats
 * and sends its log as a bug report.
 */
package lorsalor.handwallet;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.json.JSONArray;
import org.json.JSONObject;
import org.htmlcleaner.CleanerProperties;
import org.htmlcleaner.HtmlCleaner;
import org.htmlcleaner.TagNode;

import unnamed.AccountsDatabaseAdapter;
import unnamed.AndroidUtils;
import unnamed.AppGlobals;
import unnamed.BankApi;
import unnamed.DateResult;
import unnamed.HttpsSocketFactory;
import unnamed.ImportTable;
import unnamed.InstitutionDetails;
import unnamed.ActionInterestsAdapter;
import unnamed.ActionPictureAdapter;
import unnamed.LinkageDb;
import unnamed.PaymentRecord;
import unnamed.StorageAccessUtils;
import unnamed.Strings;
import unnamed.WebViewCache;

public class SyncWeb {
    /**
     * Thirty minutes in milliseconds (30 × 60 × 1000). getFreeSyncWebWithUI takes over a slot
     * above 0 whose running sync started longer ago than this.
     */
    private static final long MS_30_MIN = 1800000L;
    /**
     * Ten years of 365.25 days in milliseconds (10 × 365.25 × 86,400,000). parseDateWithPattern
     * uses it as the span over which a date's confidence falls from 1 to 0.
     */
    private static final float MS_1_YEAR_F = 3.15576E11F;
    /**
     * These are the values getSyncMechanism returns. finishWithFailure compares syncMechanism
     * against the plain numbers 2 and 3 to pick its message, so renumbering these means changing
     * that method too.
     */
    public static final short SYNC_MECH_BROWSER = 2;
    public static final short SYNC_MECH_HTTP = 3;

    /**
     * Alternation of month names and abbreviations spliced into the month-name date patterns. It
     * holds no capture groups, so the group numbers read in parseDateWithPattern stay fixed. The
     * same names are repeated month by month in monthNameToNumber. A name added here and not there
     * lets the pattern match while the month lookup returns an empty string. Entries written with
     * an escaped dot match a literal dot in the regex.
     */
    private static String monthNames = "Jan|jan|JAN|January|january|JANUARY|Januar|janvier|janv|enero|ene|gennaio|gen|ianuarie|ian|Janeiro|stycze\u0144|sty|janu\u00e1r|\u044f\u043d\u0432\u0430\u0440\u044c|\u044f\u043d\u0432|\u044f\u043d\u0443\u0430\u0440\u0438|\u044f\u043d|\u0e21\\.\u0e04\\.|\u0e21\u0e01\u0e23\u0e32\u0e04\u0e21|Januari|\u05d9\u05e0\u05d5\u05d0\u05e8|\u05d9\u05e0\u05d5'|\u05d9\u05e0\u05d5\u05f3|\u05d9\u05e0\u05d5|Feb|feb|FEB|February|february|FEBRUARY|Februar|f\u00e9vrier|f\u00e9vr|febrero|febbraio|februarie|Fevereiro|fev|luty|lut|febru\u00e1r|febr|\u0444\u0435\u0432\u0440\u0430\u043b\u044c|\u0444\u0435\u0432\u0440|\u0444\u0435\u0432\u0440\u0443\u0430\u0440\u0438|\u0e01\\.\u0e1e\\.|\u0e01\u0e38\u0e21\u0e20\u0e32\u0e1e\u0e31\u0e19\u0e18\u0e4c|Februari|\u05e4\u05d1\u05e8\u05d5\u05d0\u05e8|\u05e4\u05d1\u05e8'|\u05e4\u05d1\u05e8\u05f3|\u05e4\u05d1\u05e8|Mar|mar|MAR|March|march|MARCH|M\u00e4rz|mars|marzo|martie|Mar\u00e7o|marzec|m\u00e1rcius|m\u00e1rc|\u043c\u0430\u0440\u0442|\u043c\u0430\u0440\u0442\u0430|\u0e21\u0e35\\.\u0e04\\.|\u0e21\u0e35\u0e19\u0e32\u0e04\u0e21|Mac|\u05de\u05e8\u05e5|Apr|apr|APR|April|april|APRIL|avril|avr|abril|Abril|abr|aprile|aprilie|kwiecie\u0144|kwi|\u00e1prilis|\u00e1pr|\u0430\u043f\u0440\u0435\u043b\u044c|\u0430\u043f\u0440|\u0430\u043f\u0440\u0438\u043b|\u0e40\u0e21\\.\u0e22\\.|\u0e40\u0e21\u0e29\u0e32\u0e22\u0e19|\u05d0\u05e4\u05e8\u05d9\u05dc|\u05d0\u05e4\u05e8'|\u05d0\u05e4\u05e8\u05f3|\u05d0\u05e4\u05e8|May|may|MAY|Mai|mai|mayo|Mei|maggio|mag|Maio|maj|m\u00e1jus|m\u00e1j|\u041c\u0430\u0439|\u043c\u0430\u0439|\u043c\u0430\u044f|\u0e1e\\.\u0e04\\.|\u0e1e\u0e24\u0e29\u0e20\u0e32\u0e04\u0e21|\u05de\u05d0\u05d9|Jun|jun|JUN|June|june|JUNE|Juni|juin|junio|giugno|giu|iunie|iun|Junho|czerwiec|cze|j\u00fanius|j\u00fan|\u0418\u044e\u043d\u044c|\u0438\u044e\u043d\u044c|\u0438\u044e\u043d\u044f|\u044e\u043d\u0438|\u0e21\u0e34\\.\u0e22\\.|\u0e21\u0e34\u0e16\u0e38\u0e19\u0e32\u0e22\u0e19|\u05d9\u05d5\u05e0\u05d9|\u05d9\u05d5\u05e0\u05f3|\u05d9\u05d5\u05e0|Jul|jul|JUL|July|july|JULY|Juli|juillet|juil|julio|luglio|lug|iulie|iul|Julho|lipiec|lip|j\u00falius|j\u00fal|\u0418\u044e\u043b\u044c|\u0438\u044e\u043b\u044c|\u0438\u044e\u043b\u044f|\u044e\u043b\u0438|\u0e01\\.\u0e04\\.|\u0e01\u0e23\u0e01\u0e0e\u0e32\u0e04\u0e21|Julai|\u05d9\u05d5\u05dc\u05d9|\u05d9\u05d5\u05dc\u05f3|\u05d9\u05d5\u05dc|Aug|aug|AUG|August|august|AUGUST|ao\u00fbt|agosto|Agosto|ago|AGO|Ago|Agt|sierpie\u0144|sie|augusztus|\u0430\u0432\u0433\u0443\u0441\u0442|\u0430\u0432\u0433|\u0e2a\\.\u0e04\\.|\u0e2a\u0e34\u0e07\u0e2b\u0e32\u0e04\u0e21|Ogos|\u05d0\u05d5\u05d2\u05d5\u05e1\u05d8|\u05d0\u05d5\u05d2'|\u05d0\u05d5\u05d2\u05f3|\u05d0\u05d5\u05d2|Sep|sep|SEP|September|september|SEPTEMBER|septembre|sept|septiembre|setiembre|settembre|set|septembrie|Setembro|wrzesie\u0144|wrz|szeptember|szept|szep|\u0441\u0435\u043d\u0442\u044f\u0431\u0440\u044c|\u0441\u0435\u043d\u0442|\u0441\u0435\u043f\u0442\u0435\u043c\u0432\u0440\u0438|\u0441\u0435\u043f\u0442|\u0e01\\.\u0e22\\.|\u0e01\u0e31\u0e19\u0e22\u0e32\u0e22\u0e19|\u05e1\u05e4\u05d8\u05de\u05d1\u05e8|\u05e1\u05e4\u05d8'|\u05e1\u05e4\u05d8\u05f3|\u05e1\u05e4\u05d8|Oct|oct|OCT|October|october|OCTOBER|Oktober|Okt|okt|octobre|octubre|ottobre|ott|octombrie|Outubro|out|pa\u017adziernik|pa\u017a|okt\u00f3ber|\u043e\u043a\u0442\u044f\u0431\u0440\u044c|\u043e\u043a\u0442|\u043e\u043a\u0442\u043e\u043c\u0432\u0440\u0438|\u0e15\\.\u0e04\\.|\u0e15\u0e38\u0e25\u0e32\u0e04\u0e21|\u05d0\u05d5\u05e7\u05d8\u05d5\u05d1\u05e8|\u05d0\u05d5\u05e7'|\u05d0\u05d5\u05e7\u05f3|\u05d0\u05d5\u05e7|Nov|nov|NOV|November|november|NOVEMBER|novembre|noviembre|noiembrie|Novembro|listopad|lis|\u043d\u043e\u044f\u0431\u0440\u044c|\u043d\u043e\u044f\u0431|\u043d\u043e\u0435\u043c\u0432\u0440\u0438|\u043d\u043e\u0435\u043c|\u0e1e\\.\u0e22\\.|\u0e1e\u0e24\u0e28\u0e08\u0e34\u0e01\u0e32\u0e22\u0e19|\u05e0\u05d5\u05d1\u05de\u05d1\u05e8|\u05e0\u05d5\u05d1'|\u05e0\u05d5\u05d1\u05f3|\u05e0\u05d5\u05d1|Dec|dec|DEC|December|december|DECEMBER|Dezember|Dez|dez|d\u00e9cembre|d\u00e9c|diciembre|dic|dicembre|Des|decembrie|Dezembro|grudzie\u0144|gru|\u0434\u0435\u043a\u0430\u0431\u0440\u044c|\u0434\u0435\u043a|\u0434\u0435\u043a\u0435\u043c\u0432\u0440\u0438|\u0e18\\.\u0e04\\.|\u0e18\u0e31\u0e19\u0e27\u0e32\u0e04\u0e21|Dis|Disember|\u05d3\u05e6\u05de\u05d1\u05e8|\u05d3\u05e6\u05de'|\u05d3\u05e6\u05d1\u05f3|\u05d3\u05e6\u05de";
    /**
     * Day, month and year separated by /, - or a dot. Groups are 2 day, 3 month, 4 year and 5 the
     * optional century digits. For "5.3.24" group 5 is null, so parseDateWithPattern makes the
     * year "2024".
     */
    public static String datePatternDmy =
            "((0?[1-9]|[12][0-9]|3[01])[/\\-\\.](0?[1-9]|1[012])[/\\-\\.]((19|20)?\\d\\d))";
    /**
     * Month comes first here: group 2 is the month and group 3 the day. So "3/5/24" reads as 5
     * March, the opposite of datePatternDmy for the same text.
     */
    public static String datePatternMdy =
            "((0?[1-9]|1[012])[/\\-\\.](0?[1-9]|[12][0-9]|3[01])[/\\-\\.]((19|20)?\\d\\d))";
    /**
     * Year comes first. Group 2 is the year, group 3 its optional century digits, and groups 4 and
     * 5 are month and day. "2024-03-05" gives year 2024, month 3, day 5.
     */
    public static String datePatternYmd =
            "(((19|20)?\\d\\d)[/\\-\\.](0?[1-9]|1[012])[/\\-\\.](0?[1-9]|[12][0-9]|3[01]))";
    /**
     * No year appears in the text. For this pattern and the other year-less formats (5, 9, 11, 12
     * and 13), parseDateWithPattern takes the year from GeneralFunctions.getCurrentCalendarCode().
     */
    public static String datePatternDm =
            "((0?[1-9]|[12][0-9]|3[01])[/\\-\\.](0?[1-9]|1[012]))";
    public static String datePatternMd =
            "((0?[1-9]|1[012])[/\\-\\.](0?[1-9]|[12][0-9]|3[01]))";
    /**
     * Same group layout as datePatternYmd, with year, month and day each followed by its own
     * marker character. dateFormatPattern 6 and 7 share the year-first branch.
     */
    public static String datePatternChinese =
            "(((19|20)?\\d\\d)年(0?[1-9]|1[012])月(0?[1-9]|[12][0-9]|3[01])日)";
    public static String datePatternKorean =
            "(((19|20)?\\d\\d)년(0?[1-9]|1[012])월(0?[1-9]|[12][0-9]|3[01])일)";
    /**
     * Day, optional separator, optional single prefix letter, month name, optional dot and
     * separator, then year. Groups are 2 day, 3 month name, 4 year and 5 century digits. "5 Mar
     * 2024" gives day 5, month "3" from monthNameToNumber, and year 2024.
     */
    public static String datePatternDayMonthNameYear =
            "((0?[1-9]|[12][0-9]|3[01])[/ \\-\\.]?[ב]?(" + monthNames +
                    ")[\\.]?[/ \\-]?((19|20)?\\d\\d))";
    public static String datePatternDayMonthName =
            "((0?[1-9]|[12][0-9]|3[01])[/ \\-\\.]?(" + monthNames + ")[\\.]?)";
    /**
     * Month name, optional dot, optional space, dash or comma, then day, then a space or comma and
     * the year. "Mar 5, 2024" gives group 2 "Mar", group 3 "5" and group 4 "2024".
     */
    public static String datePatternMonthNameDayYear =
            "((" + monthNames + ")[\\.]?[ \\-\\,]?(0?[1-9]|[12][0-9]|3[01])[ \\,][ ]?((19|20)?\\d\\d))";
    /**
     * Month name and day only, as in "Mar 5". With no year group, the year comes from
     * getCurrentCalendarCode.
     */
    public static String monthNameToDay
            ="((" + monthNames + ")[\\.]?[ \\-\\,]?(0?[1-9]|[12][0-9]|3[01]))";
    /**
     * Month and day with marker characters and no year. Formats 12 and 13 use the M/d branch:
     * group 2 is the month, group 3 the day.
     */
    public static String chineseMonthDay ="((0?[1-9]|1[012])月(0?[1-9]|[12][0-9]|3[01])日)";
    public static String koreanMonthDay ="((0?[1-9]|1[012])월(0?[1-9]|[12][0-9]|3[01])일)";
    // from here it's patterns of date and time
    public static String compactDateTime =
            "(((19|20)\\d\\d)(0[1-9]|1[012])(0[1-9]|[12][0-9]|3[01])(\\d*)?(.\\d*)?(\\[.*\\])?)";
    /**
     * Year-first date, a literal T, then hours, minutes and seconds. Only groups 2, 4 and 5 (year,
     * month, day) are read, so the time of day is dropped. compactDateTime above uses the same
     * groups for text like "20240305".
     */
    public static String isoDateTime =
            "(((19|20)\\d\\d)[/\\-\\.](0?[1-9]|1[012])[/\\-\\.](0?[1-9]|[12][0-9]|3[01])T(\\d\\d):(\\d\\d):(\\d\\d))";
    /**
     * A date, a space, then hh:mm:ss. The date groups match datePatternDmy, so format 16 goes
     * through the d/M/y branch and the time is ignored.
     */
    public static String dmyDateTime =
            "((0?[1-9]|[12][0-9]|3[01])[/\\-\\.](0?[1-9]|1[012])[/\\-\\.]((19|20)?\\d\\d) (\\d\\d):(\\d\\d):(\\d\\d))";
    public static String mdyDateTime =
            "((0?[1-9]|1[012])[/\\-\\.](0?[1-9]|[12][0-9]|3[01])[/\\-\\.]((19|20)?\\d\\d) (\\d\\d):(\\d\\d):(\\d\\d))";
    public static String ymdDateTime =
            "(((19|20)?\\d\\d)[/\\-\\.](0?[1-9]|1[012])[/\\-\\.](0?[1-9]|[12][0-9]|3[01]) (\\d\\d):(\\d\\d):(\\d\\d))";
    /**
     * ISO date-time that must end in exactly ".000". "2024-03-05T10:20:30.123" does not match it.
     */
    public static String isoDateTimeMillis =
            "(((19|20)\\d\\d)[/\\-\\.](0?[1-9]|1[012])[/\\-\\.](0?[1-9]|[12][0-9]|3[01])T(\\d\\d):(\\d\\d):(\\d\\d)\\.000)";
    /**
     * Day, optional day marker, month with its marker, then year with an optional marker. Groups 2
     * to 5 follow datePatternDmy, so format 20 is read as d/M/y.
     */
    public static String chineseDmy =
            "((0?[1-9]|[12][0-9]|3[01])日?[ \\-\\,]?(0?[1-9]|1[012])月[ \\-\\,]?((19|20)?\\d\\d)年?)";
    public static String koreanDmy =
            "((0?[1-9]|[12][0-9]|3[01])일?[ \\-\\,]?(0?[1-9]|1[012])월[ \\-\\,]?((19|20)?\\d\\d)년?)";
    /**
     * Day, separator, the letters "thg", optional space, month, separator, year. "5 thg 3 2024"
     * gives day 5, month 3, year 2024 through the d/M/y branch.
     */
    public static String vietnameseDmy =
            "((0?[1-9]|[12][0-9]|3[01])[ /\\-\\.]thg[ ]?(0?[1-9]|1[012])[ /\\-\\.]((19|20)?\\d\\d))";
    // index + 1 of a pattern is its dateFormatPattern
    public static final String[] dateRegexes = new String[]{
            datePatternDmy, datePatternMdy, datePatternYmd, datePatternDm, datePatternMd,
            datePatternChinese, datePatternKorean, datePatternDayMonthNameYear,
            datePatternDayMonthName, datePatternMonthNameDayYear, monthNameToDay,
            chineseMonthDay, koreanMonthDay, compactDateTime,
            isoDateTime, dmyDateTime, mdyDateTime, ymdDateTime,
            isoDateTimeMillis, chineseDmy, koreanDmy, vietnameseDmy
    };
    // numbers
    public static String numberRegexDot = "^-?(?:0|[1-9]\\d{0,2}(?:,?\\d{3})*)(?:\\.\\d+)?$";
    /**
     * Like numberRegexDot, but with a comma before the decimals. The unescaped dot in (?:.?\\d{3})
     * matches any one optional character, so "1.234,5", "1 234,5" and "1234,5" all match. A
     * leading zero, as in "01,5", does not.
     */
    public static String numberRegexComma = "^-?(?:0|[1-9]\\d{0,2}(?:.?\\d{3})*)(?:\\,\\d+)?$";

    public String field2;
    public String field3;
    public String field4;
    public String accountNumber;
    public int validYear;
    public int validMonth;
    /**
     * Currency of the synced account. sendBugReport adds a tag to the report when it differs from
     * 62.
     */
    public long accountCurrency;
    /**
     * Last four characters of accountNumber, or all of it when it has four or fewer.
     * updateAccountLast4 sets it at each run start and on each account change.
     */
    public String accountNumberLast4;
    /**
     * Key/value text that getParam searches through GeneralFunctions.getExtraValue before it falls
     * back to the template fields.
     */
    public String extraParameters;
    /**
     * Map that addPageToReport hands to AndroidUtils.loadUrl. Only setExtraParams sets it.
     */
    private Map extraParams;
    public boolean showLog;
    private int pageIndex;
    private int pageTotal;
    List resultList;
    private int rowIndex;
    List dataRows;
    private List resultRows;
    Context context;
    /**
     * Screen hosting the sync. finishSub calls onSyncFinished on it, and updateTextView posts
     * through its UI thread, so it must be non-null whenever statusView is set.
     */
    FIData activity;
    private List transmissionResults;
    /**
     * Receives the start form page and the program's scripts through the handwalletapp bridge.
     * prepareWebViews dereferences it without a null check.
     */
    private WebView mainWebView;
    private String pendingScript;
    private List pendingList;
    private String jsCallback;
    /**
     * Holds the institute's own pages, with images off and the HTMLOUT bridge attached.
     * loadUrlInSyncView and loadJavaScript run scripts in it.
     */
    WebView fiSyncWebView;
    /**
     * Created in prepareWebViews only when fromWhere is below 10, so it stays null for background
     * runs.
     */
    WebView debugWebView;
    public TagNode[] infoNodes;
    public TagNode node;
    public long rootAccountId;
    /**
     * Read from resources at each run start and exposed to helpers through getCurrencyCodes and
     * getCurrencyIds.
     */
    private String[] currencyCodes;
    public long bankGroup;
    private int[] currencyIds;
    public long bankType;
    public long financeInstitute;
    public long accountId;
    private TextView statusView;
    public short serviceType;
    public short subType;
    public short syncMechanism;
    public String field1;
    /**
     * Code passed to onSyncFinished. It stays 0 unless finishWithResult or setResultCode sets it.
     */
    private int resultCode = 0;
    /**
     * Full run log. logInfo, logError and logWarning append timestamped entries with newlines
     * written as %0A. sendBugReport sends it when includeDetails is true, and runSync empties it
     * at each start.
     */
    private String logBuffer = "";
    /**
     * Shorter log sent instead of logBuffer when a bug report leaves out details. appendToStatLog
     * adds to it.
     */
    private String shortLog = "";
    /**
     * Set by runSync for some institutes that share one start page. Helper classes read it back
     * through getPageSuffix.
     */
    private String pageSuffix = "";
    /**
     * Name of the first step for the start page. runSync sets "start" and changes it for some
     * institutes; helpers read it through getStep.
     */
    private String step = "";
    public String lastHtml = "";
    public ArrayList pageList = new ArrayList<>();
    public ArrayList transactionList = new ArrayList<>();
    public short accountCount = 0;
    public short transactionCount = 0;
    /**
     * Fixed capacity of 10, matching the limit addAcountToRoot checks through accountCount.
     */
    public PaymentRecord[] accounts = new PaymentRecord[10];
    /**
     * Server-side bank id. runSync looks it up with BankApi only when it is above 10000 and sid is
     * above 0.
     */
    public long bankID = 0L;
    public long sid = 0L;
    /**
     * When false, reportProgress broadcasts nothing.
     */
    public boolean showDialogs = false;
    public int logFlagB = 0;
    public int logFlagA = 0;
    public String statusText = "";
    private String selectedName = "";
    private String comboBoxName = "";
    private String pageTitle = "";
    private String pendingItemsText = "";
    private String pendingCountValue = "";
    private String pageCountValue = "";
    /**
     * pageflag and patterns are parallel and indexed by field. A positive pageflag[i] is the
     * dateFormatPattern (1 to 22) to use with patterns[i]; 0 means fall back to the slash parsers.
     * runSync clears pageflag, and helpers fill both arrays through getPageflag and getPatterns.
     */
    private int[] pageflag = new int[5];
    private Pattern[] patterns = new Pattern[5];
    private int dateFormatProfile = 0; // 1 selects the short dd/mm/yy parser
    private String pageHtml = "";
    private String extraHtml = "";
    private String finalUrl = "";
    /**
     * Where the run was started from. Below 10 gets a debug web view and high render priority, and
     * may use pool slot 0. Values of 10 and above run at low priority from slot 1 up.
     */
    int fromWhere = 0;
    private String screen = "";
    public int kind = 0;
    public String runArgs = "";
    /**
     * runSync and runSyncSimple both reset syncLevel to 9 and syncStatus to 1. finishSub sets
     * syncStatus to 99.
     */
    public int syncLevel = 9;
    public int startPage = 1;
    public int syncStatus = 1;
    public String saveMessage = "";
    /**
     * Set false at run start and true by finishSub.
     */
    public boolean finishedFlag = false;
    private int retryCount = 0;
    private int pageProgress = 0;
    /**
     * Lifecycle of the pool slot: 1 after construction, 2 once runSync starts, 3 after
     * stopAndFreeMem. The pool methods replace an instance whose state is 3.
     */
    public int state = 1;
    /**
     * Taken when the instance is constructed, which for pooled instances is when a slot is
     * claimed. The 30-minute takeover check measures from it.
     */
    public long startTime = GeneralFunctions.getCurrentTimeMillis();
    public boolean disabled = false;
    private TimerTask timerTask = null;
    private boolean running = false;
    /**
     * 1 for a run started through setSyncWebParams, 2 for one started through runSyncSimple.
     */
    public int runMode = 1;
    private boolean showResult = false;
    /**
     * Reset to 0 before each start page load and included in bug reports.
     */
    int siteId = 0;
    /**
     * Reset to 0 by loadStartPage before the form page loads. The web view clients read and change
     * it through getLoadFlag and setLoadFlag.
     */
    private int loadFlag = 0;
    private int syncStep = 0;
    private int subStep = 0;
    /**
     * Page the start form posts to. buildFormHtml stores it and helpers read it back through
     * getFormAction.
     */
    private String formAction = "";
    /**
     * Bridge object exposed to mainWebView as handwalletapp. initJavaScriptInterface builds it, so
     * it stays null if that constructor throws.
     */
    public SyncWeb$ProgramJavaScriptInterface jsInterface = null;
    private int errorCount = 0;
    private String lastPageUrl = "";
    private boolean pageLoaded = false;
    private String loginUrl = "";
    private String lastResponse = "";
    private boolean syncDone = false;
    private String rawHtml = "";
    private String loadedUrl = "";
    /**
     * Built around this instance at construction; setWatcher can replace it.
     */
    private SyncWebWatcher watcher = new SyncWebWatcher(this);
    private boolean animating = false;
    private String extraText = "";
    private String extraInfo = "";
    public int progressValue1 = 0;
    public int progressValue2 = 0;
    public int progressValue3 = 0;
    public ProgressDialog progressDialog = null;
    public boolean dbOk = false;
    public boolean aborted = false;
    public ImportTable importTable = null;
    public SQLiteDatabase database = null;
    ActionInterestsAdapter interestWriter = null;
    LinkageDb linkageWriter = null;
    ActionPictureAdapter attachmentStore = null;
    /**
     * Path fragments built by buildUrlPaths from the name fields below. replaceTemplateFields
     * rewrites pathWps into pathApi, pathProxy into pathHandler, and placeholderA into
     * placeholderB.
     */
    private String pathWps = "";
    private String pathApi = "";
    private String pathProxy = "";
    private String pathHandler = "";
    private String placeholderA = "";
    private String placeholderB = "";
    /**
     * Pieces joined by buildUrlPaths. Changing one changes every path it appears in.
     */
    private String gatewayName = "gateway";
    private String itanName = "itan";
    private String servicesName = "services";
    private String proxyName = "Proxy";
    private String hwName = "hw";
    private String requestName = "Request";
    private String apiName = "API";
    private String apiLower = "api";
    private String myName = "my";
    private String portalName = "portal";
    private String retailName = "Retail";
    /**
     * Matches the length of jsonObjects and jsonArrays below.
     */
    private int maxWebs = 10;
    JSONObject[] jsonObjects = new JSONObject[10];
    JSONArray[] jsonArrays = new JSONArray[10];
    private ArrayList jsonItems = null;
    private List comboItems = null;

    /**
     * Starts one sync run on the current settings. It resets per-run state, records the attempt in
     * the accounts database and wires the two web views. It then chooses a start page name from
     * financeInstitute, from subType for service type 6, or from the matching source for
     * server-defined banks, and loads that page's form. When no name is found it shows a message
     * and finishes at once. errCode tracks the stage so the single outer catch can log how far the
     * run got; such an exception is only logged.
     */
    private void runSync() {
        String pageName = "";
        String logDetails = "fromWhere=" + fromWhere + ", WayOfOperation=" + AppGlobals.wayOfOperation
                + ", syncMechanism=" + AppGlobals.syncMechanism;
        int errCode = 1; // errcode, tells the stage that failed
        try {
            GeneralFunctions.logInfo("SyncWeb.run1", "fromWhere=" + fromWhere);
            // Marks the slot busy. getFreeSyncWebWithUI only takes over a state-2 slot once
            // startTime is 30 minutes old.
            this.state = 2;
            // These fields are cleared here so a second runSync on the same instance does not
            // start with the step, suffix or logs of the last run.
            this.pageSuffix = "";
            this.step = "start";
            this.statusText = "";
            this.logBuffer = "";
            this.shortLog = "";
            this.dateFormatProfile = 0;
            // Every date field starts unset, so parseDateByPattern falls back to the slash parsers
            // until a helper assigns a format.
            for (int i = 0; i < pageflag.length; i++)
                pageflag[i] = 0;

            this.pendingScript = "";
            String extension = "a" + "sp";
            // Derived from the institute id: 1, 2, 3 and 14 give SYNC_MECH_HTTP, and any other id
            // gives SYNC_MECH_BROWSER.
            this.syncMechanism = getSyncMechanism(this.financeInstitute);
            // accountNumber must be non-null here. Otherwise the call throws and the outer handler
            // logs errCode 1.
            this.updateAccountLast4();
            this.pendingItemsText = "";

            Resources res = context.getResources();
            this.currencyCodes = res.getStringArray(R.array.currenciesCodes);
            this.currencyIds = res.getIntArray(R.array.currenciesIDs);
            this.currencies_descriptionsName = res.getStringArray(R.array.currencies);
            // currencies_symbolField shares the currencyCodes array itself, so a change through
            // either name shows in both.
            this.currencies_symbolField = this.currencyCodes;

            this.finishedFlag = false;

            errCode = 2;
            try {
                AccountsDatabaseAdapter dba = new AccountsDatabaseAdapter(context);
                dba.openWritable();
                // Stamps the last sync attempt with the current time, root id 0 and count 0. A
                // database failure here is logged and the run goes on.
                dba.updateLastTryToSync(this.accountId, GeneralFunctions.getCurrentTimeMillis(), 0L, (short) 0);

                // syncTried is set only when markSyncTried allows it.
                if (AppGlobals.markSyncTried)
                    AppGlobals.syncTried = true;
            } catch (Throwable t) {
                GeneralFunctions.logError2("SyncWeb.run1", t.toString());
            }

            errCode = 3;
            // Both fiSyncWebView and mainWebView must be set. A null view throws here, and the log
            // shows errCode 3.
            this.prepareWebViews(fromWhere, context);

            errCode = 4;
            // Interactive runs (fromWhere below 10) render at high priority and background runs at
            // low. A failure only logs, and the run continues.
            if (this.fiSyncWebView != null) {
                try {
                    if (fromWhere < 10)
                        this.fiSyncWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
                    else
                        this.fiSyncWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.LOW);
                } catch (Throwable t) {
                    GeneralFunctions.logError2("SyncWeb.run1-setp1", logDetails + ", e=" + t.toString());
                }
            }
            if (this.mainWebView != null) {
                try {
                    if (fromWhere < 10)
                        this.mainWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
                    else
                        this.mainWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.LOW);
                } catch (Throwable t) {
                    GeneralFunctions.logError2("SyncWeb.run1-setp2", logDetails + ", e=" + t.toString());
                }
            }

            GeneralFunctions.logInfo("SyncWeb.run1", "" + financeInstitute);
            logInfo("SyncWeb.run1", "financeInstitute=" + this.financeInstitute);

            syncLevel = 9;
            syncStatus = 1;
            saveMessage = "";
            if (pageList != null)
                pageList.clear();

            // found starts true because every fixed id below assigns a page name. Only the
            // server-defined case and unknown subTypes clear it.
            boolean found = true;
            // Service type 6 chooses the page by subType instead of by institute id.
            if (this.serviceType != 6) {
                long fi = this.financeInstitute;
                if (fi == 1L) {
                    pageName = "leumicard";
                } else if (fi == 2L) {
                    pageName = "cal";
                } else if (fi == 3L) {
                    // Ids that share a start page with another id are told apart by pageSuffix and
                    // a different first step. Ids 3 and 14 use one page with suffixes 1 and 2.
                    pageSuffix = "1";
                    step = "start2";
                    pageName = "isracard";
                } else if (fi == 4L) {
                    pageName = "bankHapoalim";
                } else if (fi == 5L) {
                    pageName = "bankLeumi";
                } else if (fi == 6L) {
                    pageName = "bankDiscount";
                } else if (fi == 7L) {
                    pageName = "bankMizrahi";
                } else if (fi == 8L) {
                    pageName = "bankYahav";
                } else if (fi >= 9L && fi <= 13L) {
                    pageName = "bankFibi";
                } else if (fi == 14L) {
                    pageSuffix = "2";
                    step = "start2";
                    pageName = "isracard";
                } else if (fi == 15L) {
                    pageSuffix = "15";
                    step = "start2";
                    pageName = "bankLeumi";
                } else if (fi == 16L) {
                    pageSuffix = "16";
                    step = "start2";
                    pageName = "bankLeumi";
                } else if (fi == 17L) {
                    pageName = "bankJerusalem";
                } else if (fi == 18L) {
                    pageName = "bankHadoar";
                } else if (fi == 19L) {
                    pageName = "leumiCardGiftcard";
                } else if (fi == 20L) {
                    pageName = "wishucard_praxell";
                } else if (fi == 23L) {
                    pageName = "isracardGiftcard";
                } else if (fi == 25L) {
                    step = "startMercantile";
                    pageName = "bankDiscount";
                } else if (fi == 26L) {
                    pageName = "bankapp_bank";
                } else if (fi == 27L) {
                    pageName = "bankapp_cc";
                } else if (fi == 28L) {
                    pageName = "mint";
                } else if (fi == 29L) {
                    pageName = "paypal";
                } else if (fi == 30L) {
                    pageName = "bankHapoalim";
                } else if (fi == 31L) {
                    pageName = "pepper";
                } else if (fi == 33L) {
                    pageName = "nofshonit";
                } else if (fi == 34L) {
                    pageName = "pluscard";
                } else if (fi == 35L || fi == 36L || fi == 37L) {
                    pageName = "multipass";
                } else {
                    // banks defined on the server: the page name comes from the matching source
                    found = false;
                    // Only ids above 10000 with a positive sid are looked up. Any other unknown id
                    // leaves found false, and the run finishes without loading a page.
                    if (this.bankID > 10000L && this.sid > 0L) {
                        JSONObject jsonBank = BankApi.fetchBank(context, this.bankID);
                        if (jsonBank == null) {
                            GeneralFunctions.logError2("SyncWeb.run1", "bankID=" + this.bankID + ", jsonBank null");
                        } else {
                            try {
                                // A bank record whose sync value is below 1 is skipped, leaving
                                // found false.
                                if (jsonBank.getInt("sync") >= 1) {
                                    JSONArray sources = jsonBank.getJSONArray("sources");
                                    if (sources == null) {
                                        GeneralFunctions.logError2("SyncWeb.run1", "bankID=" + this.bankID + ", sources null");
                                    } else {
                                        // Scans the sources until one matches sid and has a
                                        // non-empty apoint. The !found test ends the loop at the
                                        // first such source.
                                        for (int i = 0; !found && i < sources.length(); i++) {
                                            JSONObject source = sources.getJSONObject(i);
                                            if (source != null) {
                                                int clientSid = 0;
                                                try {
                                                    // A source with no readable sid keeps clientSid at
                                                    // 0. That never equals this.sid, because the lookup
                                                    // requires sid above 0.
                                                    clientSid = source.getInt("sid");
                                                    source.getInt("status");
                                                } catch (Throwable t1) {
                                                }
                                                // When two sources share the sid, a later one is
                                                // still tried if the earlier one's apoint was empty
                                                // or unreadable.
                                                if ((long) clientSid == this.sid) {
                                                    try {
                                                        pageName = source.getString("apoint");
                                                        if (pageName.length() > 0)
                                                            found = true;
                                                    } catch (Throwable t2) {
                                                        GeneralFunctions.logError2("SyncWeb.run1",
                                                                "bankID=" + this.bankID + ", t=" + t2.toString());
                                                    }
                                                    GeneralFunctions.logInfo("SyncWeb.run1", "pageName=" + pageName);
                                                }
                                            }
                                        }
                                    }
                                }
                            } catch (Throwable t) {
                                GeneralFunctions.logError2("SyncWeb.run1", "bankID=" + this.bankID + ", t=" + t.toString());
                            }
                        }
                    }
                }
            } else {
                // subType 1 picks its page by whether the institute id is 28. Any subType other
                // than 1, 2, 3, 6 and 7 finds no page.
                short type = this.subType;
                if (type == 1) {
                    if (this.financeInstitute != 28L)
                        pageName = "pay" + "pal";
                    else
                        pageName = "mint";
                } else if (type == 2) {
                    pageName = "skrill";
                } else if (type == 3) {
                    pageName = "net" + "eller";
                } else if (type == 6) {
                    pageName = "net" + "pay";
                } else if (type == 7) {
                    pageName = "pay" + "box";
                } else {
                    found = false;
                }
            }

            errCode = 5;
            // With a page name, the form for pageName plus the extension above is loaded into
            // mainWebView, and this method returns once the load has started.
            if (found) {
                updateTextView(Strings.get(1868));
                this.siteId = 0;
                loadStartPage("https://www.app-server.example/FI/", pageName + "." + extension);
            } else {
                // The message depends on serviceType and is shown only when showLog is set.
                // Finishing happens either way.
                if (showLog) {
                    if (serviceType == 2)
                        updateTextView(Strings.get(1823));
                    else if (serviceType == 3)
                        updateTextView(Strings.get(1825));
                    else if (serviceType == 6)
                        updateTextView(Strings.get(1827));
                    else
                        updateTextView(Strings.get(1829));
                }
                // finishFromWhere 1 marks this early exit. Like any finish, it also stops the web
                // views and sets state 3.
                finishSub(1, 1);
            }
        } catch (Throwable t) {
            GeneralFunctions.logError2("SyncWeb.run1", "pErrCode=" + errCode + ", " + logDetails + ", e=" + t.toString());
        }
    }

    /**
     * Posts to the main looper rather than running inline, so the runnable runs later even when
     * called from the main thread. Android requires WebView calls to happen on that thread.
     */
    void runOnMainThread(Runnable runnable) {
        new Handler(context.getMainLooper()).post(runnable);
    }

    /**
     * Swaps the screen's content view. A null screen is ignored, and a failure is logged rather
     * than thrown.
     */
    private static void setTheContentView(FIData fiData, View view) {
        if (fiData != null) {
            try {
                fiData.setContentView(view);
            } catch (Throwable t) {
                GeneralFunctions.logError2("setTheContentView", t.toString());
            }
        }
    }

    // html page that posts the time, version and device id to the given page
    private String buildFormHtml(String baseUrl, String page) {
        // t is the current time and u the device id. v is the same fixed number sendBugReport
        // sends. The form has no submit step of its own in this method.
        String time = "" + GeneralFunctions.getCurrentTimeMillis();
        String device = GeneralFunctions.getDeviceId(context);
        formAction = page;
        String html = "<html><head></head><body><form id=\"f\" action=\"" + baseUrl + formAction + "\" method=\"post\">";
        return html + "<input type=\"text\" name=\"t\" value=\"" + time + "\">"
                + "<input type=\"text\" name=\"v\" value=\"542\">"
                + "<input type=\"text\" name=\"u\" value=\"" + device + "\">"
                + "</form></body></html>";
    }

    private String getStringsName() {
        return "al";
    }

    /**
     * Puts the screen back to the connection-check layout and re-reads statusView from it, because
     * the old text view belonged to the replaced layout. BackToFiDataRunnable then runs on the UI
     * thread.
     */
    private void backToFIData(FIData fiData) {
        if (fiData != null) {
            try {
                fiData.setContentView(R.layout.check_connection_dialog);
                statusView = fiData.getStatusTextView();
                fiData.runOnUiThread(new BackToFiDataRunnable(this));
            } catch (Throwable t) {
                GeneralFunctions.logError2("backToFIData", t.toString());
            }
        }
    }

    /**
     * Builds the rewrite paths from the name fields. replaceTemplateFields calls it every time, so
     * the path fields are empty until the first template is filled.
     */
    private void buildUrlPaths() {
        pathWps = "/wps/" + myName + portalName + "/D-H-" + retailName + "/GET_INFO2/";
        pathApi = "/T" + itanName + "/" + gatewayName + apiName + "/";
        pathProxy = gatewayName + "8/" + proxyName;
        pathHandler = servicesName + "/" + proxyName + requestName + "Handler";
        placeholderA = "C" + getStringsName() + "4U" + hwName + apiLower;
        placeholderB = "C" + getStringsName() + "4U/" + apiLower;
    }

    /**
     * "12345678" gives "5678" and "123" stays "123". accountNumber must not be null.
     */
    private void updateAccountLast4() {
        if (accountNumber.length() <= 4)
            accountNumberLast4 = accountNumber;
        else
            accountNumberLast4 = accountNumber.substring(accountNumber.length() - 4);
    }

    /**
     * Each of these factories wraps this instance in a helper runnable without running it; the
     * caller decides where to post it.
     */
    private Runnable makeLogRunnable(int i, String feeText, boolean enabled) {
        return new LogRunnable(this, i, feeText, enabled);
    }

    private Runnable makeLoadUrlRunnable(String url) {
        return new JavascriptRunnable(this, url);
    }

    private Runnable makeLoadSyncUrlRunnable(String url) {
        return new SyncWebRunnable(this, url);
    }

    private Runnable makeCloseRunnable() {
        return new CloseRunnable(this);
    }

    private Runnable makeResetRunnable() {
        return new ResetRunnable(this);
    }

    /**
     * Both this factory and makeJsRunnable build the same WebUrlLoader type from their argument.
     */
    private Runnable makeScriptRunnable(String script) {
        return new WebUrlLoader(this, script);
    }

    private Runnable makeJsRunnable(String jsString) {
        return new WebUrlLoader(this, jsString);
    }

    private Runnable makeStopRunnable() {
        return new StopRunnable(this);
    }

    /**
     * Chooses the parser for one field. A positive pageflag entry means the compiled pattern in
     * the same slot, with that format number. Otherwise dateFormatProfile 1 picks parseShortDate
     * and anything else picks parseSlashDate. patternIndex must be 0 to 4, the length of both
     * arrays.
     */
    private DateResult parseDateByPattern(String input, int patternIndex) {
        int flag = pageflag[patternIndex];
        if (flag > 0)
            return parseDateWithPattern(patterns[patternIndex], flag, input);
        if (dateFormatProfile == 1)
            return parseShortDate(input);
        return parseSlashDate(input);
    }

    /**
     * Parses d/m/yy and adds 2000 to the year: "05/03/24" gives day 5, month 2 (zero-based) and
     * year 2024. Non-numeric parts take the defaults passed to parseIntOr rather than failing, and
     * the day is not range-checked before normalize. errorCode is 1 for null input and 2 when the
     * text does not split into three parts.
     */
    private DateResult parseShortDate(String input) {
        String s = input;
        DateResult pickedDateResult = new DateResult();
        pickedDateResult.timeMillis = 0L;
        if (s != null) {
            pickedDateResult.errorCode = 0;
            String[] parts = s.split("/");
            if (parts.length == 3) {
                pickedDateResult.year = GeneralFunctions.parseIntOr(parts[2], GeneralFunctions.getCurrentCalendarCode()) + 2000;
                pickedDateResult.month = GeneralFunctions.parseIntOr(parts[1], 1) - 1;
                pickedDateResult.day = GeneralFunctions.parseIntOr(parts[0], 1);
                pickedDateResult.normalize();
            } else
                pickedDateResult.errorCode = 2;
        } else
            pickedDateResult.errorCode = 1;
        return pickedDateResult;
    }

    /**
     * Like parseShortDate but keeps the year as written: "05/03/2024" gives 2024, while "05/03/24"
     * gives year 24. Only the day is validated, with 10 for a non-number, 11 below 1 and 12 above
     * 31. normalize runs only while errorCode is still 0.
     */
    private DateResult parseSlashDate(String input) {
        String s = input;
        DateResult pickedDateResult = new DateResult();
        pickedDateResult.timeMillis = 0L;
        if (s != null) {
            pickedDateResult.errorCode = 0;
            String[] parts = s.split("/");
            if (parts.length == 3) {
                pickedDateResult.year = GeneralFunctions.parseIntOr(parts[2], GeneralFunctions.getCurrentCalendarCode());
                pickedDateResult.month = GeneralFunctions.parseIntOr(parts[1], 1) - 1;
                try {
                    pickedDateResult.day = Integer.parseInt(parts[0]);
                    if (pickedDateResult.day < 1)
                        pickedDateResult.errorCode = 11;
                    else if (pickedDateResult.day > 31)
                        pickedDateResult.errorCode = 12;
                } catch (Exception e) {
                    // error not a number
                    pickedDateResult.errorCode = 10;
                }
                if (pickedDateResult.errorCode == 0)
                    pickedDateResult.normalize();
            } else
                pickedDateResult.errorCode = 2;
        } else
            pickedDateResult.errorCode = 1;
        return pickedDateResult;
    }

    /**
     * Matches the whole input and reads day, month and year from the groups laid out for
     * dateFormatPattern, the 1-based index into dateRegexes. It then checks ranges and scores
     * confidence. errorCode values: 1 null input, 3 null pattern, 97 format outside 1 to 22, 4 no
     * full match, 99 when reading a group threw, 98 when a part is not a number. Day, month and
     * year out of range give 11/12, 21/22 and 31/32.
     */
    public static DateResult parseDateWithPattern(Pattern pattern,
                                                  int dateFormatPattern, String input) {
        DateResult pickedDateResult = new DateResult();
        String s = input;

        String day2 = "";
        String month = "";
        String year = "";

        if (s == null) {
            pickedDateResult.errorCode = 1;
            return pickedDateResult;
        }
        if (pattern == null) {
            pickedDateResult.errorCode = 3;
            return pickedDateResult;
        }
        if (dateFormatPattern < 1 || dateFormatPattern > 22) {
            pickedDateResult.errorCode = 97;
            return pickedDateResult;
        }
        Matcher matcher = null;
        try {
            matcher = pattern.matcher(s);
        } catch (Exception e) {
        }
        if (matcher == null) {
            pickedDateResult.errorCode = 4;
            return pickedDateResult;
        }
        // matches() needs the whole string to fit, so "on 5/3/24" fails with errorCode 4 even
        // though it contains a date.
        if (!matcher.matches()) {
            pickedDateResult.errorCode = 4;
            return pickedDateResult;
        }

        boolean fill1 = false;

        // These formats share the day, month, year group layout. When group 5, the century digits,
        // is null or empty, the year gets a "20" prefix: "24" becomes "2024" and "1999" stays as
        // it is.
        if (dateFormatPattern == 1 || dateFormatPattern == 16 || dateFormatPattern == 20 || dateFormatPattern == 21
                || dateFormatPattern == 22)
        // d/M/yy d/M/yyyy
        {
            try {
                day2 = matcher.group(2);
                month = matcher.group(3);
                year = matcher.group(4);
                String found2 = matcher.group(5);
                if (found2 == null) {
                    year = "20" + year;
                } else if (found2.length() == 0) {
                    year = "20" + year;
                }
                fill1 = true;
            } catch (Exception e) {

            }
        } else if (dateFormatPattern == 2 || dateFormatPattern == 17)
        // M/d/yy
        {
            // Month comes first here; the two-digit year rule is the same as above.
            try {
                month = matcher.group(2);
                day2 = matcher.group(3);
                year = matcher.group(4);
                String found2 = matcher.group(5);
                if (found2 == null) {
                    year = "20" + year;
                } else if (found2.length() == 0) {
                    year = "20" + year;
                }
                fill1 = true;
            } catch (Exception e) {

            }

        } else if (dateFormatPattern == 3 || dateFormatPattern == 6
                || dateFormatPattern == 7 || dateFormatPattern == 18
                || dateFormatPattern == 19)
        // yy/M/d yyyy/M/d
        {
            // In the year-first formats group 3 holds the century digits, so the "20" prefix is
            // decided before month and day are read.
            try {
                year = matcher.group(2);
                String found2 = matcher.group(3);
                if (found2 == null) {
                    year = "20" + year;
                } else if (found2.length() == 0) {
                    year = "20" + year;
                }
                month = matcher.group(4);
                day2 = matcher.group(5);
                fill1 = true;
            } catch (Exception e) {

            }

        } else if (dateFormatPattern == 4) // d/M
        {
            try {
                day2 = matcher.group(2);
                month = matcher.group(3);
                // No year appears in the text, so the year comes from
                // GeneralFunctions.getCurrentCalendarCode().
                year = Integer.toString(GeneralFunctions.getCurrentCalendarCode());
                fill1 = true;
            } catch (Exception e) {

            }
        } else if (dateFormatPattern == 5 || dateFormatPattern == 12
                || dateFormatPattern == 13) // M/d
        {
            try {
                month = matcher.group(2);
                day2 = matcher.group(3);
                year = Integer.toString(GeneralFunctions.getCurrentCalendarCode());
                fill1 = true;
            } catch (Exception e) {

            }
        } else if (dateFormatPattern == 8) // d MMM yyyy
        {
            try {
                day2 = matcher.group(2);
                String found = matcher.group(3);
                year = matcher.group(4);
                String found2 = matcher.group(5);
                if (found2 == null)
                    year = "20" + year;
                else if (found2.length() == 0)
                    year = "20" + year;
                // The month name becomes its number as text. A name monthNameToNumber does not
                // know gives "", which fails Integer.valueOf below and yields errorCode 98.
                month = monthNameToNumber(found);
                fill1 = true;
            } catch (Exception e) {

            }
        } else if (dateFormatPattern == 9) // d MMM
        {
            try {
                day2 = matcher.group(2);
                String found = matcher.group(3);
                year = Integer.toString(GeneralFunctions.getCurrentCalendarCode());
                month = monthNameToNumber(found);
                fill1 = true;
            } catch (Exception e) {

            }
        } else if (dateFormatPattern == 10) // MMM d, yyyy
        {
            try {
                String found = matcher.group(2);
                month = monthNameToNumber(found);
                day2 = matcher.group(3);
                year = matcher.group(4);
                String found2 = matcher.group(5);
                if (found2 == null)
                    year = "20" + year;
                else if (found2.length() == 0)
                    year = "20" + year;
                fill1 = true;
            } catch (Exception e) {

            }
        } else if (dateFormatPattern == 11) // MMM d
        {
            try {
                String found = matcher.group(2);
                month = monthNameToNumber(found);
                day2 = matcher.group(3);
                year = Integer.toString(GeneralFunctions.getCurrentCalendarCode());
                fill1 = true;
            } catch (Exception e) {

            }
        } else if (dateFormatPattern == 14 || dateFormatPattern == 15)
        // yyyyMMdd, yyyy-MM-ddTHH:mm:ss
        {
            // Only the date groups are read, so for "2024-03-05T10:20:30" the time groups are
            // ignored.
            try {
                year = matcher.group(2);
                month = matcher.group(4);
                day2 = matcher.group(5);
                fill1 = true;
            } catch (Exception e) {

            }
        }
        if (fill1) {
            try {
                // Integer.valueOf accepts leading zeros, so "05" gives 5. The month is stored
                // zero-based, so 3 becomes 2.
                pickedDateResult.day = Integer.valueOf(day2);
                pickedDateResult.month = Integer.valueOf(month) - 1;
                pickedDateResult.year = Integer.valueOf(year);

                if (pickedDateResult.day < 1)
                    pickedDateResult.errorCode = 11;
                else if (pickedDateResult.day > 31)
                    pickedDateResult.errorCode = 12;
                else if (pickedDateResult.month < 0)
                    pickedDateResult.errorCode = 21;
                else if (pickedDateResult.month > 11)
                    pickedDateResult.errorCode = 22;
                else if (pickedDateResult.year < 1900)
                    pickedDateResult.errorCode = 31;
                else if (pickedDateResult.year > 2999)
                    pickedDateResult.errorCode = 32;
                else {
                    // normalize runs only after every range check passes. The confidence below
                    // reads timeMillis after it.
                    pickedDateResult.normalize();
                    long today = GeneralFunctions.getCurrentTimeMillis();

                    // confidence drops linearly to 0 at ten years from today
                    float difftoday = Math.abs(pickedDateResult.timeMillis - today);

                    // A date 2.5 years from now is a quarter of the ten-year span away, so its
                    // confidence is 1 − 0.25 = 0.75. Past and future dates score alike through the
                    // absolute difference, and anything ten or more years away scores 0.
                    if (difftoday < MS_1_YEAR_F)
                        pickedDateResult.confidence = 1.0f - difftoday / MS_1_YEAR_F;
                    else
                        pickedDateResult.confidence = 0.0f;
                    // Keeps the score at 0 or above even if float rounding dips below.
                    if (pickedDateResult.confidence < 0.0f)
                        pickedDateResult.confidence = 0.0f;
                }
            } catch (Exception e) {
                GeneralFunctions.logError2("SyncWeb.date2longPattern", "dateFormatPattern=" + dateFormatPattern
                        + ", day=" + day2 + ", month=" + month + ", year="
                        + year);
                pickedDateResult.errorCode = 98;
            }

        } else
            pickedDateResult.errorCode = 99;

        return pickedDateResult;
    }

    /**
     * Below API level 18 the URL loads directly on the calling thread. From 18 on it is posted to
     * the main thread and runs later. A null mainWebView makes this do nothing, and javascript:
     * URLs run scripts in the page this way.
     */
    private void loadUrlInMainView(String url) {
        if (mainWebView != null) {
            if (Build.VERSION.SDK_INT < 18) {
                mainWebView.loadUrl(url);
                return;
            }
            try {
                runOnMainThread(makeLoadUrlRunnable(url));
            } catch (Exception e) {
            }
        }
    }

    /**
     * Same split as loadUrlInMainView, for fiSyncWebView. Here a failure to post is not caught.
     */
    private void loadUrlInSyncView(String url) {
        if (fiSyncWebView != null) {
            if (Build.VERSION.SDK_INT < 18) {
                fiSyncWebView.loadUrl(url);
                return;
            }
            runOnMainThread(makeLoadSyncUrlRunnable(url));
        }
    }

    public static short getSyncMechanism(long bankID) {
        if (bankID == 1 || bankID == 2 || bankID == 3 || bankID == 14)
            return SYNC_MECH_HTTP;
        return SYNC_MECH_BROWSER;
    }

    /**
     * Shows the failure message for syncMechanism 2, 3 or anything else, then finishes with
     * finishFromWhere 2.
     */
    private void finishWithFailure(int finishLocalStep) {
        if (syncMechanism == 2)
            updateTextView(Strings.get(1824));
        else if (syncMechanism == 3)
            updateTextView(Strings.get(1826));
        else
            updateTextView(Strings.get(1830));
        finishSub(2, finishLocalStep);
    }

    /**
     * Ends the run in a fixed order. It marks the run finished with syncStatus 99, tells the
     * screen through onSyncFinished and a UI-thread runnable, and sends a last progress broadcast
     * with messageTo 2. It then stops the web views and sets state 3 so the slot can be reused.
     * With no screen, only the last two steps run.
     */
    private void finishSub(int finishFromWhere, int finishLocalStep) {
        GeneralFunctions.logInfo("SyncWeb.finishSub", "finishFromWhere=" + finishFromWhere);
        finishedFlag = true;
        syncStatus = 99;
        if (activity != null) {
            activity.onSyncFinished(finishLocalStep, resultCode, showResult);
            activity.runOnUiThread(new SyncWebFinishRunnable(this));
        }
        reportProgress("", 2);
        stopAndFreeMem(2);
    }

    private Runnable makeResultRunnable(boolean enabled) {
        return new SyncWebFinishRunnable(this);
    }

    /**
     * Claims a pool slot for a run with a screen and returns its index, or -1 when none is free.
     * Interactive starts (below 10) may use slot 0; others begin at 1. A slot is taken when it is
     * empty, when its instance has state 3, or, above slot 0, when its run has been in state 2 for
     * over 30 minutes; in that last case the old run is stopped first. synchronized keeps two
     * callers from claiming one slot.
     */
    public static synchronized int getFreeSyncWebWithUI(int appStartFromWhere) {
        GeneralFunctions.logInfo("SyncWeb.getFreeSyncWebHaveUI", "fromWhere=" + appStartFromWhere);
        boolean found = false;
        int i;
        if (appStartFromWhere < 10)
            i = 0;
        else
            i = 1;
        int fi = -1;
        try {
            // The array is created lazily with 5 slots. The loop is bounded by
            // AppGlobals.maxWebSync, not by the array length.
            if (WebViewCache.syncWebs == null)
                WebViewCache.syncWebs = new SyncWeb[5];

            while (!found && i < AppGlobals.maxWebSync) {
                SyncWeb w = WebViewCache.syncWebs[i];
                if (w == null) {
                    WebViewCache.syncWebs[i] = new SyncWeb();
                    found = true;
                } else if (w.state == 3) {
                    WebViewCache.syncWebs[i] = new SyncWeb();
                    found = true;
                } else if (i > 0 && w.state == 2 && w.startTime + MS_30_MIN < GeneralFunctions.getCurrentTimeMillis()) {
                    // a sync running for too long is replaced, the slot is reused
                    GeneralFunctions.logError2("SyncWeb.getFreeSyncWebHaveUI",
                            "clear old sync fi=" + WebViewCache.syncWebs[i].financeInstitute);
                    WebViewCache.syncWebs[i].stopAndFreeMem(1);
                    WebViewCache.syncWebs[i] = new SyncWeb();
                    found = true;
                } else {
                    i++;
                }
            }

            // i is returned only when found. Otherwise -1 comes back, which also happens after an
            // exception.
            if (found)
                fi = i;

            GeneralFunctions.logInfo("SyncWeb.getFreeSyncWebHaveUI", "syncWebFound=" + found);
        } catch (Throwable t) {
            GeneralFunctions.logError2("SyncWeb.getFreeSyncWebHaveUI", t.toString());
        }

        return fi;
    }

    /**
     * Claims a slot for a run with no screen. It starts at 1, since 0 is kept for interactive
     * syncs, and takes only an empty slot that already has both cached web views, viewsA[i] and
     * viewsB[i]. Unlike the UI variant, it never replaces a finished or stale instance. Returns
     * the index or -1.
     */
    public static synchronized int getFreeSyncWebNoUI() {
        int fi = -1;
        try {
            if (WebViewCache.syncWebs == null)
                WebViewCache.syncWebs = new SyncWeb[5];
            boolean syncWebFound = false;
            int i = 1; // 0 reserved for interactive sync

            // The loop stops at once when either view array is missing, and -1 is returned.
            while (!syncWebFound && i < AppGlobals.maxWebSync
                    && WebViewCache.viewsA != null && WebViewCache.viewsB != null) {
                if (WebViewCache.syncWebs[i] == null
                        && WebViewCache.viewsA[i] != null && WebViewCache.viewsB[i] != null) {
                    WebViewCache.syncWebs[i] = new SyncWeb();
                    syncWebFound = true;
                } else {
                    i++;
                }
            }

            if (syncWebFound)
                fi = i;

        } catch (Throwable t) {
            GeneralFunctions.logError2("SyncWeb.getFreeSyncWebNoUI", t.toString());
        }

        return fi;
    }

    /**
     * Serializes a node's inner HTML with entities translated, Unicode kept and comments dropped.
     * page 1 writes empty elements in short form such as <br/>, page 2 as open and close tags, and
     * any other value keeps the cleaner's default. Returns "" on failure.
     */
    private static String getHtmlFromNode(TagNode node, int page) {
        try {
            HtmlCleaner pool = new HtmlCleaner();
            CleanerProperties flags = pool.getProperties();
            flags.setTranslateSpecialEntities(true);
            flags.setRecognizeUnicodeChars(true);
            flags.setOmitComments(true);
            flags.setOmitXmlDeclaration(false);
            flags.setOmitDoctypeDeclaration(false);
            if (page == 1) {
                flags.setUseEmptyElementTags(true);
            } else if (page == 2) {
                flags.setUseEmptyElementTags(false);
            }
            return pool.getInnerHtml(node);
        } catch (Throwable t) {
            GeneralFunctions.logError2("SyncWeb.getHtmlFromNode", "e=" + t.toString());
            return "";
        }
    }

    /**
     * Ids 1 and 2 give 3 and every other id gives 2. This set is narrower than getSyncMechanism's,
     * which also returns 3 for ids 3 and 14.
     */
    public static int getWayOfOperationValue(long bankID) {
        if (bankID != 1 && bankID != 2)
            return 2;
        return 3;
    }

    /**
     * Looks up a fee in a comma-separated per-institute table by opType index. For institute 376,
     * opType 1 reads "3" and returns 3, while opType 5 returns 0. A negative or too-large opType
     * returns 0. Only 376 has a table; for any other id the table is empty.
     */
    public static short getFeeValue(long financeInstitute, int opType) {
        String feeTable = getFeeTable(financeInstitute);
        if (feeTable == null)
            feeTable = "";
        String[] arr = feeTable.split(",");
        if (opType >= 0 && arr.length > opType) {
            String s = arr[opType];
            if (s != null)
                return GeneralFunctions.parseShortOr(s.trim(), (short) 0);
        }
        return 0;
    }

    private static String getFeeTable(long financeInstitute) {
        if (financeInstitute == 376)
            return "0,3,3,3,3,0,2,2,2,2,2,2,2,2,2,2,2,2,2,2,2,2";
        return "";
    }

    /**
     * Sends one POST and returns the response body, or "" on any failure. The client registers
     * http on 80 and https on 443 with HttpsSocketFactory, allows 30 connections, turns off
     * Expect: 100-continue, and times out connect and read after 10 s. If building it fails, a
     * default client is used. A non-empty body is sent as a string entity (UTF-8 when utf8 is
     * true), and an empty one as a URL-encoded form of params. The connection manager is shut down
     * on every call.
     */
    private String gpPost(String url, List params, List headers, String body, boolean utf8) {
        HttpClient client;
        try {
            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            registry.register(new Scheme("https", new HttpsSocketFactory(), 443));
            HttpParams httpParams = new BasicHttpParams();
            httpParams.setParameter("http.conn-manager.max-total", 30);
            httpParams.setParameter("http.conn-manager.max-per-route", new ConnPerRouteBean(30));
            httpParams.setParameter("http.protocol.expect-continue", Boolean.FALSE);
            HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
            HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
            HttpConnectionParams.setSoTimeout(httpParams, 10000);
            SingleClientConnManager manager = new SingleClientConnManager(httpParams, registry);
            client = new DefaultHttpClient(manager, httpParams);
        } catch (Throwable t) {
            GeneralFunctions.logError2("SyncWeb.gpPost-create httpclient", t.toString());
            client = new DefaultHttpClient();
        }
        HttpPost post = new HttpPost(url);
        if (body == null)
            body = "";
        HttpResponse response = null;
        StringEntity bodyEntity;
        StringEntity formEntity;
        if (body.length() > 0) {
            try {
                if (utf8)
                    bodyEntity = new StringEntity(body, "UTF-8");
                else
                    bodyEntity = new StringEntity(body);
                formEntity = null;
            } catch (Throwable t) {
                GeneralFunctions.logError2("SyncWeb.gpPost", t.toString());
                bodyEntity = null;
                formEntity = null;
            }
        } else {
            try {
                formEntity = new UrlEncodedFormEntity(params);
                bodyEntity = null;
            } catch (Throwable t) {
                GeneralFunctions.logError2("SyncWeb.gpPost", t.toString());
                bodyEntity = null;
                formEntity = null;
            }
        }
        if (headers != null) {
            for (int i = 0; i < headers.size(); i++) {
                String name = ((NameValuePair) headers.get(i)).getName().toString();
                String value = ((NameValuePair) headers.get(i)).getValue().toString();
                // A Content-Length header from the caller is replaced by the length of the entity
                // actually sent, so the header matches the encoded bytes.
                if (name.equalsIgnoreCase("Content-Length")) {
                    value = body.length() > 0 ? String.valueOf(bodyEntity.getContentLength())
                            : String.valueOf(formEntity.getContentLength());
                }
                post.setHeader(name, value);
            }
        }
        int stage = 1;
        try {
            if (body.length() > 0)
                post.setEntity(bodyEntity);
            else
                post.setEntity(formEntity);
            stage = 2;
            response = client.execute(post);
        } catch (Throwable t) {
            GeneralFunctions.logError2("SyncWeb.gpPost-httpclient.execute-" + stage, t.toString());
        }
        String result;
        if (response != null) {
            try {
                result = GeneralFunctions.readStream(response.getEntity().getContent());
            } catch (Throwable t) {
                GeneralFunctions.logError2("SyncWeb.gpPost-getBody-general", t.toString());
                result = "";
            }
        } else {
            result = "";
        }
        client.getConnectionManager().shutdown();
        return result != null ? result : "";
    }

    /**
     * POSTs through HttpURLConnection and returns the body, or "" on any failure; errStage in the
     * log shows which step failed. The response is read line by line and joined without line
     * breaks, so "a\nb" comes back as "ab". On failure the reader is closed and the connection
     * dropped.
     */
    private String gpPostWithHttpUrlConnection(String url, List params, List headers, String body) {
        int errStage = 1;
        HttpURLConnection connection = null;
        BufferedReader bufferedReader = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            if (body == null)
                body = "";
            StringEntity formEntity = null;
            StringEntity bodyEntity;
            if (body.length() > 0) {
                try {
                    bodyEntity = new StringEntity(body, "UTF-8");
                } catch (Throwable t) {
                    GeneralFunctions.logError2("SyncWeb.gpPostWithHttpUrlConnection", t.toString());
                    bodyEntity = null;
                }
            } else {
                try {
                    formEntity = new UrlEncodedFormEntity(params);
                    bodyEntity = null;
                } catch (Throwable t) {
                    GeneralFunctions.logError2("SyncWeb.gpPostWithHttpUrlConnection", t.toString());
                    bodyEntity = null;
                }
            }
            if (headers != null) {
                errStage = 2;
                for (int i = 0; i < headers.size(); i++) {
                    String name = ((NameValuePair) headers.get(i)).getName().toString();
                    String value = ((NameValuePair) headers.get(i)).getValue().toString();
                    if (name.equalsIgnoreCase("Content-Length")) {
                        value = body.length() > 0 ? String.valueOf(bodyEntity.getContentLength())
                                : String.valueOf(formEntity.getContentLength());
                    }
                    connection.setRequestProperty(name, value);
                }
            }
            errStage = 3;
            // For an empty body the form entity is written to the output stream first. The UTF-8
            // writer then writes body, which is empty in that case.
            if (body.length() == 0 && formEntity != null)
                formEntity.writeTo(connection.getOutputStream());
            OutputStreamWriter writer = new OutputStreamWriter(connection.getOutputStream(), "UTF-8");
            writer.write(body);
            writer.close();
            errStage = 4;
            InputStreamReader reader = new InputStreamReader(connection.getInputStream());
            errStage = 5;
            bufferedReader = new BufferedReader(reader);
            errStage = 6;
            StringBuffer buffer = new StringBuffer();
            while (true) {
                errStage = 7;
                String line = bufferedReader.readLine();
                if (line == null)
                    break;
                buffer.append(line);
            }
            bufferedReader.close();
            connection.disconnect();
            errStage = 8;
            return buffer.toString();
        } catch (Throwable t) {
            GeneralFunctions.logError2("SyncWeb.gpPostWithHttpUrlConnection", "errStage=" + errStage + ", e=" + t.toString());
            StorageAccessUtils.closeQuietly(bufferedReader);
            if (connection != null)
                connection.disconnect();
        }
        return "";
    }

    /**
     * Undoes percent-encoding only for %20, %22 and the percent-encoded UTF-8 forms of the Hebrew
     * letters it lists. Every other escape stays as written, and null input gives "".
     */
    private static String decodeHebrewUrl(String s) {
        return (s == null ? "" : s).replace("%20", " ").replace("%22", "\"").replace("%D7%90", "\u05d0")
                .replace("%D7%91", "\u05d1").replace("%D7%92", "\u05d2").replace("%D7%93", "\u05d3")
                .replace("%D7%94", "\u05d4").replace("%D7%95", "\u05d5").replace("%D7%96", "\u05d6")
                .replace("%D7%97", "\u05d7").replace("%D7%98", "\u05d8").replace("%D7%99", "\u05d9")
                .replace("%D7%9A", "\u05da").replace("%D7%9B", "\u05db").replace("%D7%9C", "\u05dc")
                .replace("%D7%9D", "\u05dd").replace("%D7%9E", "\u05de").replace("%D7%9F", "\u05df")
                .replace("%D7%A0", "\u05e0").replace("%D7%A1", "\u05e1").replace("%D7%A2", "\u05e2")
                .replace("%D7%A3", "\u05e3").replace("%D7%A4", "\u05e4").replace("%D7%A5", "\u05e5")
                .replace("%D7%A6", "\u05e6").replace("%D7%A7", "\u05e7").replace("%D7%A8", "\u05e8")
                .replace("%D7%A9", "\u05e9").replace("%D7%AA", "\u05ea");
    }

    /**
     * Loads s into fiSyncWebView through AndroidUtils.loadUrl with extraParams, which is null
     * until setExtraParams is called.
     */
    private void addPageToReport(String s) {
        AndroidUtils.loadUrl(fiSyncWebView, s, extraParams);
    }

    /**
     * Returns the month number as text for a name, or "" when the name is unknown or empty. Each
     * month's list is searched for "|" + name + "|", so only whole entries match and case matters:
     * "sept" gives "9" but "Sept" gives "". Months are tried from January on, and the first list
     * holding the name wins.
     */
    private static String monthNameToNumber(String input) {
        String s = input;
        if (s == null)
            s = "";
        if (s.length() > 0) {
            if ("|Jan|jan|JAN|January|january|JANUARY|Januar|janvier|janv|enero|ene|gennaio|gen|ianuarie|ian|Janeiro|stycze\u0144|sty|janu\u00e1r|\u044f\u043d\u0432\u0430\u0440\u044c|\u044f\u043d\u0432|\u044f\u043d\u0443\u0430\u0440\u0438|\u044f\u043d|\u0e21\\.\u0e04\\.|\u0e21\u0e01\u0e23\u0e32\u0e04\u0e21|Januari|\u05d9\u05e0\u05d5\u05d0\u05e8|\u05d9\u05e0\u05d5'|\u05d9\u05e0\u05d5\u05f3|\u05d9\u05e0\u05d5|"
                    .indexOf("|" + s + "|") >= 0) {
                return "1";
            }
            if ("|Feb|feb|FEB|February|february|FEBRUARY|Februar|f\u00e9vrier|f\u00e9vr|febrero|febbraio|februarie|Fevereiro|fev|luty|lut|febru\u00e1r|febr|\u0444\u0435\u0432\u0440\u0430\u043b\u044c|\u0444\u0435\u0432\u0440|\u0444\u0435\u0432\u0440\u0443\u0430\u0440\u0438|\u0e01\\.\u0e1e\\.|\u0e01\u0e38\u0e21\u0e20\u0e32\u0e1e\u0e31\u0e19\u0e18\u0e4c|Februari|\u05e4\u05d1\u05e8\u05d5\u05d0\u05e8|\u05e4\u05d1\u05e8'|\u05e4\u05d1\u05e8\u05f3|\u05e4\u05d1\u05e8|"
                    .indexOf("|" + s + "|") >= 0) {
                return "2";
            }
            if ("|Mar|mar|MAR|March|march|MARCH|M\u00e4rz|mars|marzo|martie|Mar\u00e7o|marzec|m\u00e1rcius|m\u00e1rc|\u043c\u0430\u0440\u0442|\u043c\u0430\u0440\u0442\u0430|\u0e21\u0e35\\.\u0e04\\.|\u0e21\u0e35\u0e19\u0e32\u0e04\u0e21|Mac|\u05de\u05e8\u05e5|"
                    .indexOf("|" + s + "|") >= 0) {
                return "3";
            }
            if ("|Apr|apr|APR|April|april|APRIL|avril|avr|abril|Abril|abr|aprile|aprilie|kwiecie\u0144|kwi|\u00e1prilis|\u00e1pr|\u0430\u043f\u0440\u0435\u043b\u044c|\u0430\u043f\u0440|\u0430\u043f\u0440\u0438\u043b|\u0e40\u0e21\\.\u0e22\\.|\u0e40\u0e21\u0e29\u0e32\u0e22\u0e19|\u05d0\u05e4\u05e8\u05d9\u05dc|\u05d0\u05e4\u05e8'|\u05d0\u05e4\u05e8\u05f3|\u05d0\u05e4\u05e8|"
                    .indexOf("|" + s + "|") >= 0) {
                return "4";
            }
            if ("|May|may|MAY|Mai|mai|mayo|Mei|maggio|mag|Maio|maj|m\u00e1jus|m\u00e1j|\u041c\u0430\u0439|\u043c\u0430\u0439|\u043c\u0430\u044f|\u0e1e\\.\u0e04\\.|\u0e1e\u0e24\u0e29\u0e20\u0e32\u0e04\u0e21|\u05de\u05d0\u05d9|"
                    .indexOf("|" + s + "|") >= 0) {
                return "5";
            }
            if ("|Jun|jun|JUN|June|june|JUNE|Juni|juin|junio|giugno|giu|iunie|iun|Junho|czerwiec|cze|j\u00fanius|j\u00fan|\u0418\u044e\u043d\u044c|\u0438\u044e\u043d\u044c|\u0438\u044e\u043d\u044f|\u044e\u043d\u0438|\u0e21\u0e34\\.\u0e22\\.|\u0e21\u0e34\u0e16\u0e38\u0e19\u0e32\u0e22\u0e19|\u05d9\u05d5\u05e0\u05d9|\u05d9\u05d5\u05e0\u05f3|\u05d9\u05d5\u05e0|"
                    .indexOf("|" + s + "|") >= 0) {
                return "6";
            }
            if ("|Jul|jul|JUL|July|july|JULY|Juli|juillet|juil|julio|luglio|lug|iulie|iul|Julho|lipiec|lip|j\u00falius|j\u00fal|\u0418\u044e\u043b\u044c|\u0438\u044e\u043b\u044c|\u0438\u044e\u043b\u044f|\u044e\u043b\u0438|\u0e01\\.\u0e04\\.|\u0e01\u0e23\u0e01\u0e0e\u0e32\u0e04\u0e21|Julai|\u05d9\u05d5\u05dc\u05d9|\u05d9\u05d5\u05dc\u05f3|\u05d9\u05d5\u05dc|"
                    .indexOf("|" + s + "|") >= 0) {
                return "7";
            }
            if ("|Aug|aug|AUG|August|august|AUGUST|ao\u00fbt|agosto|Agosto|ago|AGO|Ago|Agt|sierpie\u0144|sie|augusztus|\u0430\u0432\u0433\u0443\u0441\u0442|\u0430\u0432\u0433|\u0e2a\\.\u0e04\\.|\u0e2a\u0e34\u0e07\u0e2b\u0e32\u0e04\u0e21|Ogos|\u05d0\u05d5\u05d2\u05d5\u05e1\u05d8|\u05d0\u05d5\u05d2'|\u05d0\u05d5\u05d2\u05f3|\u05d0\u05d5\u05d2|"
                    .indexOf("|" + s + "|") >= 0) {
                return "8";
            }
            if ("|Sep|sep|SEP|September|september|SEPTEMBER|septembre|sept|septiembre|setiembre|settembre|set|septembrie|Setembro|wrzesie\u0144|wrz|szeptember|szept|szep|\u0441\u0435\u043d\u0442\u044f\u0431\u0440\u044c|\u0441\u0435\u043d\u0442|\u0441\u0435\u043f\u0442\u0435\u043c\u0432\u0440\u0438|\u0441\u0435\u043f\u0442|\u0e01\\.\u0e22\\.|\u0e01\u0e31\u0e19\u0e22\u0e32\u0e22\u0e19|\u05e1\u05e4\u05d8\u05de\u05d1\u05e8|\u05e1\u05e4\u05d8'|\u05e1\u05e4\u05d8\u05f3|\u05e1\u05e4\u05d8|"
                    .indexOf("|" + s + "|") >= 0) {
                return "9";
            }
            if ("|Oct|oct|OCT|October|october|OCTOBER|Oktober|Okt|okt|octobre|octubre|ottobre|ott|octombrie|Outubro|out|pa\u017adziernik|pa\u017a|okt\u00f3ber|\u043e\u043a\u0442\u044f\u0431\u0440\u044c|\u043e\u043a\u0442|\u043e\u043a\u0442\u043e\u043c\u0432\u0440\u0438|\u0e15\\.\u0e04\\.|\u0e15\u0e38\u0e25\u0e32\u0e04\u0e21|\u05d0\u05d5\u05e7\u05d8\u05d5\u05d1\u05e8|\u05d0\u05d5\u05e7'|\u05d0\u05d5\u05e7\u05f3|\u05d0\u05d5\u05e7|"
                    .indexOf("|" + s + "|") >= 0) {
                return "10";
            }
            if ("|Nov|nov|NOV|November|november|NOVEMBER|novembre|noviembre|noiembrie|Novembro|listopad|lis|\u043d\u043e\u044f\u0431\u0440\u044c|\u043d\u043e\u044f\u0431|\u043d\u043e\u0435\u043c\u0432\u0440\u0438|\u043d\u043e\u0435\u043c|\u0e1e\\.\u0e22\\.|\u0e1e\u0e24\u0e28\u0e08\u0e34\u0e01\u0e32\u0e22\u0e19|\u05e0\u05d5\u05d1\u05de\u05d1\u05e8|\u05e0\u05d5\u05d1'|\u05e0\u05d5\u05d1\u05f3|\u05e0\u05d5\u05d1|"
                    .indexOf("|" + s + "|") >= 0) {
                return "11";
            }
            if ("|Dec|dec|DEC|December|december|DECEMBER|Dezember|Dez|dez|d\u00e9cembre|d\u00e9c|diciembre|dic|dicembre|Des|decembrie|Dezembro|grudzie\u0144|gru|\u0434\u0435\u043a\u0430\u0431\u0440\u044c|\u0434\u0435\u043a|\u0434\u0435\u043a\u0435\u043c\u0432\u0440\u0438|\u0e18\\.\u0e04\\.|\u0e18\u0e31\u0e19\u0e27\u0e32\u0e04\u0e21|Dis|Disember|\u05d3\u05e6\u05de\u05d1\u05e8|\u05d3\u05e6\u05de'|\u05d3\u05e6\u05d1\u05f3|\u05d3\u05e6\u05de|"
                    .indexOf("|" + s + "|") >= 0) {
                return "12";
            }

            // Thai short forms, the lists above hold them in regex form
            if (s.equals("\u0e21.\u0e04."))
                return "1";
            if (s.equals("\u0e01.\u0e1e."))
                return "2";
            if (s.equals("\u0e21\u0e35.\u0e04."))
                return "3";
            if (s.equals("\u0e40\u0e21.\u0e22."))
                return "4";
            if (s.equals("\u0e1e.\u0e04."))
                return "5";
            if (s.equals("\u0e21\u0e34.\u0e22."))
                return "6";
            if (s.equals("\u0e01.\u0e04."))
                return "7";
            if (s.equals("\u0e2a.\u0e04."))
                return "8";
            if (s.equals("\u0e01.\u0e22."))
                return "9";
            if (s.equals("\u0e15.\u0e04."))
                return "10";
            if (s.equals("\u0e1e.\u0e22."))
                return "11";
            if (s.equals("\u0e18.\u0e04."))
                return "12";
        }
        return "";
    }

    /**
     * Loads the form page from buildFormHtml into mainWebView with no base URL; the form is not
     * submitted here. loadFlag is reset to 0 before the load begins, and mainWebView must be
     * non-null.
     */
    private void loadStartPage(String baseUrl, String page) {
        String html = buildFormHtml(baseUrl, page);
        loadFlag = 0;
        mainWebView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }

    /**
     * Configures both views for a run. fiSyncWebView gets its cache cleared, images off,
     * JavaScript on, the HTMLOUT bridge and its own clients. mainWebView gets JavaScript, the
     * handwalletapp bridge, its clients and cleared SSL choices. initJavaScriptInterface runs
     * first so jsInterface exists when it is added. Both views must be non-null; only the cache,
     * image and SSL calls are guarded.
     */
    private void prepareWebViews(int fromWhere, Context context) {
        String details = "fromWhere=" + fromWhere + ", WayOfOperation=" + AppGlobals.wayOfOperation
                + ", syncMechanism=" + AppGlobals.syncMechanism;
        // The debug view is made only for interactive starts, so background runs create no WebView
        // here.
        if (fromWhere < 10)
            this.debugWebView = new WebView(context);

        try {
            this.fiSyncWebView.clearCache(true);
        } catch (Exception e) {
            GeneralFunctions.logError2("SyncWeb.prepareWebViews-clearCache", details + ", e=" + e.toString());
        }

        this.fiSyncWebView.setWebViewClient(new SyncWebClient(this));
        try {
            this.fiSyncWebView.getSettings().setLoadsImagesAutomatically(false);
        } catch (Exception e) {
            GeneralFunctions.logError2("SyncWeb.prepareWebViews-setLIA", details + ", e=" + e.toString());
            logError("SyncWeb.prepareWebViews", e.toString());
        }

        this.fiSyncWebView.getSettings().setJavaScriptEnabled(true);
        this.fiSyncWebView.addJavascriptInterface(new SyncWebviewScriptInterface(this), "HTMLOUT");
        this.fiSyncWebView.setWebChromeClient(new SyncChromeClient(this));
        this.mainWebView.setWebViewClient(new SyncWebViewClient(this));
        this.mainWebView.getSettings().setJavaScriptEnabled(true);
        this.initJavaScriptInterface();
        this.mainWebView.addJavascriptInterface(this.jsInterface, "handwalletapp");
        try {
            this.mainWebView.clearSslPreferences();
        } catch (Exception e) {
            GeneralFunctions.logError2("SyncWeb.prepareWebViews-clearSslPreferences", details + ", e=" + e.toString());
            logError("SyncWeb.prepareWebViews-clearSslPreferences", e.toString());
        }
        this.mainWebView.setWebChromeClient(new MainChromeClient(this));
    }

    private String replaceTemplateFields(String input) {

        if (input == null)
            return "";
        buildUrlPaths();
        String s = input;
        if (field1 != null)
            s = s.replace("@@@field1", field1);
        if (field2 != null)
            s = s.replace("@@@field2", field2);
        if (field3 != null)
            s = s.replace("@@@field3", field3);
        if (field4 != null)
            s = s.replace("@@@field4", field4);
        if (accountNumberLast4 != null)
            s = s.replace("@@@accountNumberLast4", accountNumberLast4);
        if (accountNumber != null)
            s = s.replace("@@@accountNumber", accountNumber);
        String validYearString = Integer.toString(validYear);
        String validMonthString = Integer.toString(validMonth);
        // validMonth 3 gives "03"; two-digit months stay as they are.
        if (validMonthString.length() == 1)
            validMonthString = "0" + validMonthString;
        s = s.replace("@@@validYear", validYearString);
        s = s.replace("@@@validMonthWith0", validMonthString);
        s = s.replace("@@@validMonth", Integer.toString(validMonth));
        // These three rewrites rely on buildUrlPaths having run above, so none of the search
        // strings is still empty.
        s = s.replace(pathWps, pathApi);
        s = s.replace(pathProxy, pathHandler);
        s = s.replace(placeholderA, placeholderB);

        return s;
    }

    /**
     * Posts a report with subject and body as the form fields msubject and mbody, to the main
     * server when perform is 0 and to the backup when it is 1. The body joins the web view
     * encoding, account fields (only with includeDebugInfo on the first attempt), app and device
     * details and tags. It then adds logBuffer when includeDetails is set, or shortLog when it is
     * not. A reply starting with "QOK" counts as success; any other outcome on the first attempt
     * retries once.
     */
    private void sendBugReport(boolean showToast, boolean includeDebugInfo,
                               boolean includeDetails, boolean includeDebugInfo2, int perform) {
        int failed = 1;
        // The counter is global and rises on every attempt, retries included, so the retry gets
        // its own number in the subject.
        AppGlobals.bugCounter = AppGlobals.bugCounter + 1;
        String subject = "Bug " + financeInstitute + " "
                + InstitutionDetails.getPaymentMethodName((int) financeInstitute, serviceType, subType)
                + " " + AppGlobals.bugCounter;

        String tags = "";
        String html;
        if (fiSyncWebView != null) {
            html = "";
            try {
                html = "getDefaultTextEncodingName=" + this.fiSyncWebView.getSettings().getDefaultTextEncodingName() + ", ";
            } catch (Throwable x) {
            }
        } else
            html = "fiSyncWebView is null";

        if (includeDebugInfo && perform == 0) {
            html += "field1=" + field1 + ", ";
            html += "field2=" + field2 + ", ";
            html += "field3=" + field3 + ", ";
            html += "accountCurrency=" + accountCurrency + ", ";
            // Tags mark settings that differ from fixed ids (62 for currencies, 376 for the
            // country). They are joined on one line at the end of the header.
            if (accountCurrency != 62L)
                tags = "TAG_accNotShekel ";
            try {
                // Line breaks are written as URLEncoder.encode("\n") produces them, %0A, matching
                // the separators in logBuffer.
                html += "accountNumber=" + accountNumber + URLEncoder.encode("\n", "UTF-8");
            } catch (Throwable x) {
                GeneralFunctions.logError2("SyncWeb.reportBug3-msg", x.toString());
            }
        }

        try {
            html += "version=542,OS=" + Build.VERSION.SDK_INT + ",site=" + siteId
                    + ",t=" + GeneralFunctions.formatDateTimeFromMillis(GeneralFunctions.getCurrentTimeMillis())
                    + ",l=" + GeneralFunctions.getCurrentLanguage() + ",country=" + AppGlobals.countryId
                    + ",dCurrency=" + AppGlobals.currencyId + URLEncoder.encode("\n", "UTF-8");
            if (AppGlobals.countryId != 376L)
                tags += "TAG_notIsrael ";
            if (AppGlobals.currencyId != 62L)
                tags += "TAG_defaultNotShekel ";
        } catch (Throwable x) {
            GeneralFunctions.logError2("SyncWeb.reportBug3-msg2", x.toString());
        }

        try {
            html += "u=" + GeneralFunctions.getDeviceId(context) + ", type=" + AppGlobals.getCachedLicenseType(context)
                    + ", fromWhere=" + fromWhere + " ,screen=" + screen
                    + ", WayOfOperation=" + AppGlobals.wayOfOperation + ", syncMechanism=" + AppGlobals.syncMechanism
                    + URLEncoder.encode("\n", "UTF-8");
        } catch (Throwable x) {
            GeneralFunctions.logError2("SyncWeb.reportBug3-msg2", x.toString());
        }
        if (tags.length() > 0) {
            try {
                html += tags + URLEncoder.encode("\n", "UTF-8");
            } catch (Throwable x) {
            }
        }
        String body = includeDetails ? html + logBuffer : html + shortLog;

        HttpClient httpclient;
        try {
            SchemeRegistry schemeRegistry = new SchemeRegistry();
            schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            schemeRegistry.register(new Scheme("https", new HttpsSocketFactory(), 443));
            HttpParams paramsM = new BasicHttpParams();
            paramsM.setParameter("http.conn-manager.max-total", 30);
            paramsM.setParameter("http.conn-manager.max-per-route", new ConnPerRouteBean(30));
            paramsM.setParameter("http.protocol.expect-continue", Boolean.FALSE);
            HttpProtocolParams.setVersion(paramsM, HttpVersion.HTTP_1_1);
            SingleClientConnManager manager = new SingleClientConnManager(paramsM, schemeRegistry);
            httpclient = new DefaultHttpClient(manager, paramsM);
        } catch (Throwable x) {
            GeneralFunctions.logError2("SyncWeb.reportBug3-create httpclient-t", x.toString());
            httpclient = new DefaultHttpClient();
        }

        // t, v and u repeat the time, the fixed number and the device id that the start form
        // sends.
        String spars = "?t=" + GeneralFunctions.getCurrentTimeMillis() + "&v=542&u=" + GeneralFunctions.getDeviceId(context);
        // the second attempt goes to the backup server
        String url = perform == 0 ? "https://www.app-server.example/FI/ReportBug.asp"
                : "https://www.backup-server.example/FI/ReportBug.asp";
        HttpPost httppost = new HttpPost(url.concat(spars));
        httppost.setHeader("Content-Type", "application/x-www-form-urlencoded");
        HttpResponse responseo;
        try {
            List nameValuePairs = new ArrayList<>(2);
            nameValuePairs.add(new BasicNameValuePair("msubject", subject));
            nameValuePairs.add(new BasicNameValuePair("mbody", body));
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            responseo = httpclient.execute(httppost);
        } catch (Exception e) {
            GeneralFunctions.logError2("SyncWeb.reportBug3-httpclient.execute", e.toString());
            responseo = null;
        } catch (Throwable t) {
            GeneralFunctions.logError2("SyncWeb.reportBug3-httpclient.execute-t", t.toString());
            responseo = null;
        }
        if (responseo != null) {
            try {
                String returnValue = GeneralFunctions.readStream(responseo.getEntity().getContent());
                // Only a reply starting with "QOK" clears failed. An exception while reading the
                // reply leaves it set, so the backup attempt follows.
                if (returnValue != null && returnValue.startsWith("QOK"))
                    failed = 0;
                if (showToast)
                    updateTextView(Strings.get(1925));
                logInfo("SyncWeb.reportBug3", returnValue);
            } catch (Throwable x) {
                GeneralFunctions.logError2("SyncWeb.reportBug3-getBody-general-t", x.toString());
            }
        }
        httpclient.getConnectionManager().shutdown();
        // perform 1 stops the recursion after one retry.
        if (failed != 0 && perform == 0)
            sendBugReport(showToast, includeDebugInfo, includeDetails, includeDebugInfo2, 1);
    }

    /**
     * Starts a run that loads runArgs + ".asp" as the start page, with no account fields needed.
     * It sets runMode 2 and low render priority for both views. It skips the database stamp, the
     * institute lookup and the log reset, and does not change state.
     */
    public void runSyncSimple(int FromWhere, Context context, FIData activity,
                              String RunArgs,
                              TextView editView, WebView syncWeb, WebView mainWeb) {
        this.context = context;
        this.activity = activity;
        statusView = editView;
        this.fromWhere = FromWhere;
        runArgs = RunArgs;
        runMode = 2;
        fiSyncWebView = syncWeb;
        mainWebView = mainWeb;
        step = "start";
        prepareWebViews(fromWhere, context);

        if (fiSyncWebView != null)
            try {
                fiSyncWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.LOW);
            } catch (Exception e) {
                GeneralFunctions.logError2("SyncWeb.run2", e.toString());
            }
        if (mainWebView != null)
            try {
                mainWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.LOW);
            } catch (Exception e) {
                GeneralFunctions.logError2("SyncWeb.run2", e.toString());
            }
        GeneralFunctions.logInfo("SyncWeb.run2", "run/" + runArgs);
        logInfo("SyncWeb.run2", runArgs);
        syncLevel = 9;
        syncStatus = 1;
        saveMessage = "";
        if (pageList != null)
            pageList.clear();
        updateTextView(Strings.get(1868));
        siteId = 0;
        loadStartPage("https://www.app-server.example/FI/", runArgs + ".asp");
    }

    public void setSyncWebParams(int theFromWhere, String theScreen, Context theContext
            , FIData theActivity,
                                 long bankID, long sid, long bankGroup, long bankType, long fi, long li,
                                 short sct, short st,
                                 String fi_id, String cardfield2, String cardfield3,
                                 String cardfield4, String accountNumber, int expiryYear,
                                 int expiryMonth, long currencyForAccountSync, TextView statusView,
                                 boolean theShowDialogs,
                                 int flagA, int flagB,
                                 boolean theShowLog, String theExtraData, WebView syncWeb,
                                 WebView mainWeb, int theKind) {

        GeneralFunctions.logInfo("SyncWeb.setSyncWebParams", "fromWhere=" + fromWhere);
        this.kind = theKind;
        this.fromWhere = theFromWhere;
        this.screen = theScreen;
        this.fiSyncWebView = syncWeb;
        this.mainWebView = mainWeb;
        this.extraParameters = theExtraData;
        this.logFlagB = flagB;
        this.logFlagA = flagA;
        this.showDialogs = theShowDialogs;

        this.statusView = statusView;
        this.context = theContext;
        this.activity = theActivity;

        this.bankID = bankID;
        this.sid = sid;
        this.bankGroup = bankGroup;
        this.bankType = bankType;
        this.financeInstitute = fi;
        this.accountId = li;
        this.rootAccountId = li;

        this.serviceType = sct;
        this.subType = st;

        this.field1 = fi_id;
        this.field2 = cardfield2;
        this.field3 = cardfield3;
        this.field4 = cardfield4;
        this.accountNumber = accountNumber;
        this.validYear = expiryYear;
        this.validMonth = expiryMonth;
        this.accountCurrency = currencyForAccountSync;
        this.showLog = theShowLog;
        this.runMode = 1;
        runSync();
    }

    /**
     * Adds one more account to the run, up to 10. It stores id and the three fields in the next
     * PaymentRecord, increments accountCount and stamps that account's last try with rootAccountId
     * and the new count. Returns 0 on success, -1 when 10 are already held and -2 on an exception.
     * If the database write fails after the count rose, the record stays counted.
     */
    public int addAcountToRoot(long id, String field2, int field3, int field4) {
        if (accountCount < 10) {
            try {
                AccountsDatabaseAdapter dba = new AccountsDatabaseAdapter(context);
                dba.openWritable();
                accounts[accountCount] = new PaymentRecord(this);
                PaymentRecord record = accounts[accountCount];
                record.id = id;
                record.field2 = field2;
                record.field3 = field3;
                record.field4 = field4;
                accountCount = (short) (accountCount + 1);
                dba.updateLastTryToSync(id, GeneralFunctions.getCurrentTimeMillis(), rootAccountId, accountCount);
                return 0;
            } catch (Exception e) {
                GeneralFunctions.logError2("SyncWeb.addAcountToRoot", e.toString());
                return -2; // unknown error
            }
        }
        return -1; // account list is full
    }

    /**
     * Posts StopRunnable to the main thread and sets state 3 at once, before the runnable runs.
     * From that moment the pool methods may hand the slot to a new instance.
     */
    public void stopAndFreeMem(int calledFrom) {
        GeneralFunctions.logInfo("SyncWeb.stopAndfreeMem", "calledFrom=" + calledFrom);
        try {
            runOnMainThread(makeStopRunnable());
        } catch (Throwable t) {
            GeneralFunctions.logError2("SyncWeb.stopAndfreeMem", t.toString());
        }
        state = 3;
    }

    /**
     * Adds text to the top of statusText, so "a" then "b" reads "b\na". It posts
     * UpdateTextRunnable through activity when there is a status view, and broadcasts progress
     * either way. Null text does nothing. A null activity with a status view throws before the
     * broadcast, and the error is logged.
     */
    public void updateTextView(String text) {
        if (text != null) {
            try {
                if (statusView != null) {
                    if (statusText.length() > 0)
                        statusText = text + "\n" + statusText;
                    else
                        statusText = text;
                    activity.runOnUiThread(new UpdateTextRunnable(this));
                }
                reportProgress(text, 1);
            } catch (Exception e) {
                logError("SyncWeb.updateTextview", e.toString());
            }
        }
    }

    /**
     * Broadcasts only when showDialogs is true. messageTo 1 is used for status text and 2 by
     * finishSub at the end.
     */
    public void reportProgress(String input, int messageTo) {
        if (showDialogs)
            GeneralFunctions.broadcastSyncProgress(context, input, messageTo, logFlagB, logFlagA, serviceType, accountId,
                    subType, financeInstitute);
    }

    /**
     * Uses reflection to reach a private core object of fiSyncWebView and register http and https
     * as local URL schemes. On platform versions without these private members a lookup throws.
     * The error is logged with stepNumber, which is one more than the count of steps that
     * succeeded, and nothing else happens.
     */
    public void enableCrossDomainOld() {
        int stepNumber = 1;
        try {
            Field mProviderField =
                    WebView.class
                            .getDeclaredField("mWebViewCore");

            stepNumber++;
            mProviderField.setAccessible(true);
            stepNumber++;
            Object webView = mProviderField.get(fiSyncWebView);
            stepNumber++;
            Method nativeRegisterURLSchemeAsLocal = webView.getClass().getDeclaredMethod("nativeRegisterURLSchemeAsLocal", String.class);
            stepNumber++;

            nativeRegisterURLSchemeAsLocal.setAccessible(true);
            stepNumber++;
            nativeRegisterURLSchemeAsLocal.invoke(webView, "http");
            stepNumber++;
            nativeRegisterURLSchemeAsLocal.invoke(webView, "https");

        } catch (Throwable t) {
            logError("SyncWeb.enableCrossDomainOld", "err=" + stepNumber + ", e=" + t.toString());
        }
    }

    /**
     * Does the same registration through a deeper chain of private members: mProvider, then
     * mWebViewCore and mNativeClass. Returns true only when both schemes were registered;
     * stepNumber in the log shows which step failed.
     */
    public boolean enableCrossDomain() {
        int stepNumber = 1;
        boolean successful = false;
        try {
            Field mProviderField =
                    WebView.class
                            .getDeclaredField("mProvider");

            stepNumber++;
            mProviderField.setAccessible(true);
            stepNumber++;
            Object webView = mProviderField.get(fiSyncWebView);
            stepNumber++;

            Field mWVCoreField = webView.getClass().getDeclaredField("mWebViewCore");

            stepNumber++;
            mWVCoreField.setAccessible(true);
            stepNumber++;
            Object mWVCore = mWVCoreField.get(webView);

            stepNumber++;
            Field mNativeClassField = webView.getClass().getDeclaredField("mNativeClass");
            stepNumber++;
            mNativeClassField.setAccessible(true);
            stepNumber++;
            Object mNativeClass = mNativeClassField.get(webView);

            stepNumber++;

            Method method = mWVCore.getClass().getDeclaredMethod("nativeRegisterURLSchemeAsLocal", int.class, String.class);
            // nativeRegisterURLSchemeAsLocal(int native,String scheme)
            stepNumber++;
            method.setAccessible(true);
            stepNumber++;

            method.invoke(mWVCore, mNativeClass, "http");
            stepNumber++;
            method.invoke(mWVCore, mNativeClass, "https");

            successful = true;

        } catch (Throwable t) {
            logError("SyncWeb.enableCrossDomain41", "err=" + stepNumber + ", e=" + t.toString());
        }
        return successful;
    }

    /**
     * Appends an ERR entry to logBuffer with the institute id in front of the message and newlines
     * turned into %0A, then writes it to the system log. With a null collectFunction, only the
     * system log gets it.
     */
    public void logError(String collectFunction, String m) {

        String extraInfo = "financeInstitute=" + financeInstitute + ", " + m;

        if (logBuffer == null)
            logBuffer = "";
        if (collectFunction != null)
            logBuffer += GeneralFunctions.formatDateTime(GeneralFunctions.getCurrentTimeMillis()) + " ERR:"
                    + collectFunction.replace("\n", "%0A") + "%0A"
                    + extraInfo.replace("\n", "%0A") + "%0A%0A";

        GeneralFunctions.logError2(collectFunction, extraInfo);
    }

    /**
     * Appends a timestamped entry to logBuffer only, with nothing sent to the system log. A null
     * name or message skips the entry.
     */
    public void logInfo(String collectFunction, String info) {
        if (logBuffer == null)
            logBuffer = "";
        if (collectFunction != null && info != null)
            logBuffer += GeneralFunctions.formatTimestamp(GeneralFunctions.getCurrentTimeMillis()) + " "
                    + collectFunction.replace("\n", "%0A") + "%0A"
                    + info.replace("\n", "%0A") + "%0A%0A";
    }

    /**
     * GET counterpart of gpPost, with the same client settings and fallbacks. Headers are set as
     * given, and the body is returned, or "" on any failure.
     */
    public String gpGet(String url, List headers) {
        HttpClient client;
        try {
            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            registry.register(new Scheme("https", new HttpsSocketFactory(), 443));
            HttpParams httpParams = new BasicHttpParams();
            httpParams.setParameter("http.conn-manager.max-total", 30);
            httpParams.setParameter("http.conn-manager.max-per-route", new ConnPerRouteBean(30));
            httpParams.setParameter("http.protocol.expect-continue", Boolean.FALSE);
            HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
            HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
            HttpConnectionParams.setSoTimeout(httpParams, 10000);
            SingleClientConnManager manager = new SingleClientConnManager(httpParams, registry);
            client = new DefaultHttpClient(manager, httpParams);
        } catch (Throwable t) {
            GeneralFunctions.logError2("SyncWeb.gpGet-create httpclient", t.toString());
            client = new DefaultHttpClient();
        }
        HttpGet get = new HttpGet(url);
        if (headers != null) {
            for (int i = 0; i < headers.size(); i++) {
                get.setHeader(((NameValuePair) headers.get(i)).getName().toString(),
                        ((NameValuePair) headers.get(i)).getValue().toString());
            }
        }
        HttpResponse response;
        try {
            response = client.execute(get);
        } catch (Throwable t) {
            GeneralFunctions.logError2("SyncWeb.gpGet-httpclient.execute", t.toString());
            response = null;
        }
        String result;
        if (response != null) {
            try {
                result = GeneralFunctions.readStream(response.getEntity().getContent());
            } catch (Throwable t) {
                GeneralFunctions.logError2("SyncWeb.gpGet-getBody-general", t.toString());
                result = "";
            }
        } else {
            result = "";
        }
        client.getConnectionManager().shutdown();
        return result != null ? result : "";
    }

    /**
     * A failing constructor leaves jsInterface null and is only logged.
     */
    public void initJavaScriptInterface() {
        try {
            jsInterface = new SyncWeb$ProgramJavaScriptInterface(this);
        } catch (Throwable t) {
            GeneralFunctions.logError2("SyncWeb.init_public_programJavaScriptInterface", t.toString());
        }
    }

    /**
     * Sends a full report, with account details and the whole log, to the main server first.
     */
    public void reportBug(boolean showToast) {
        sendBugReport(showToast, true, true, true, 0);
    }

    /**
     * Calls the page's callback in mainWebView with the chosen value as a quoted string: callback
     * pick with value 7 runs javascript:pick('7'). jsCallback has no default, so setJsCallback
     * must have set it first.
     */
    public void returnFromComboBox(long returnValue, String selectedItem) {
        if (jsCallback.length() > 0) {
            String js = "javascript:" + jsCallback + "('" + returnValue + "')";
            logInfo("SyncWeb.returnFromComboBox", "js=" + js + ", returnValue=" + returnValue);
            loadUrlInMainView(js);
            pendingScript = "";
        }
    }

    // state of the JavaScript program run in the program web view (SyncWeb$ProgramJavaScriptInterface)
    // and of the bank page in fiSyncWebView (SyncWebviewScriptInterface)
    public boolean active = true;
    /**
     * volatile so a cancel made on one thread is seen by code running on another.
     */
    public volatile boolean cancelled = false;
    public boolean verboseLog = false;
    public String grabbedUrl = "";
    public String callback_fun = "";
    public String callbackFunOK = "";
    public String failureCallback = "";
    public String returnOkCallback = "";
    public String returnNotOkCallback = "";
    public String loadFailedCallback = "";
    public String timer_callback_fun_timerAndWait = "";
    public TimerTask timerAndWait = null;
    public String ignoreUrlPart = "";
    public String ignorePagesStartingWith = "";
    public String urlPlaceholder = "@@@url";
    public String urlReplacement = "";
    public String payload = "";
    public String outputBuffer = "";
    public String textViewString = "";
    public String startParameters = "";
    public String comboBoxValue = "";
    public String fieldValue1 = "";
    public String fieldValue2 = "";
    public String fieldValue3 = "";
    public String fieldValue4 = "";
    public String accountName = "";
    public String accountBranch = "";
    public String accountDetails = "";
    public String accountSummary = "";
    public String accountStatus = "";
    public String accountNote = "";
    public String accountExtra = "";
    public String accountTag = "";
    public String accountLabel = "";
    public String jsRequestsFieldName = "";
    public String wvRequestsFieldName = "";
    public String jsLogEventsFieldName = "";
    public String jsRequestsMatchingNumber = "";
    public String wvRequestsMatchingNumber = "";
    public String jsLogEventsMatchingNumber = "";
    public boolean collectingJSRequests = false;
    public boolean collectingWVRequests = false;
    public boolean collectingJSLogEvents = false;
    public boolean logJSRequests = false;
    public boolean logWVRequests = false;
    public boolean logJSEvents = false;
    public boolean showingDebugWebView = false;
    public boolean stopJavaScriptAfterLoad = false;
    public boolean accountLimitReached = false;
    public ArrayList<JSRequest> jsRequests = null;
    public ArrayList<WVRequest> wvRequests = null;
    public ArrayList<InterceptRequest> interceptRequests = null;
    public ArrayList<JSLogEvent> jsLogEvents = null;
    public ReplaceJsRequestSendParam replaceRule = null;
    /**
     * Sent with every loadUrlWithExtras call. Helpers change the map in place.
     */
    public Map<String, String> extraHeaders = new java.util.HashMap<String, String>();
    public List<NameValuePair> headerPairs = null;
    public List<NameValuePair> paramPairs = null;
    public List<NameValuePair> postData = null;
    public List<NameValuePair> postOptions = null;
    public String postSettings = "";
    public ArrayList<lorsalor.handwallet.PaymentRecord> paymentsFromWeb = new ArrayList<lorsalor.handwallet.PaymentRecord>();
    public ArrayList<PaymentCellRow> paymentsFromWebCells = new ArrayList<PaymentCellRow>();
    public ArrayList<String> listOfKeys = null;
    public ArrayList<String> jsonKeys = null;
    public int jsonCount = 0;
    /** Names ("AED, United Arab Emirates") and codes of the currencies; currency id = index + 1. */
    public String[] currencies_descriptionsName = null;
    public String[] currencies_symbolField = null;
    public int jsonObjectCount = 0;
    public TagNode attNodes = null;
    public int decodeOptions = 0;
    public int innerHtmlOptions = 0;
    public int nodeTextMode = 0;
    public int pageOptions = 0;
    public int transSpecialEntitiesToNCR = 0;
    public int pageState = 0;
    public int pageCounter = 0;
    public int loadState = 0;
    public int waitMode = 0;
    public int searchState = 0;
    public int scriptState = 0;
    public int scrollDelayMode = 0;
    public int syncStage = 0;
    public int syncType = 0;
    public int contentType = 0;
    public int webKind = 0;
    public int check_is_periodic_online_payments_option = 0;
    public int isCreditCardDueDateNotOnWeekends = 0;
    public int fixDueDay = 0;
    public int remarkNeeded = 0;
    public int ccType = 0;
    public int minAppVersion = 0;
    public int maxAppVersion = 0;
    public int maxNumberOfAccountsToCreate = 0;
    public long dataFromWebOption = 0L;
    public long periodSelected = 0L;
    /** The program version and owner a sync or import is logged with (ExternalImportsHistory). */
    public int syncOrigin = 0;
    public int sourceKey = 0;
    public int ownerId = 0;
    public AccountToSync[] accountsToSync = null;
    public int accountsCount = 0;
    public int currentAccountIndex = 0;
    public int newActionsTotal = 0;
    /** What the last save wrote: actions, vendors, and payments approved (InsertDataTask adds them up). */
    public int countOne = 0;
    public int countTwo = 0;
    public int countThree = 0;
    public android.widget.ProgressBar progressBar = null;
    public WebImportFormat importFormat = null;
    public ImportIdMapper idConverter = null;
    public Object importMapping = null;
    private int countFinishBlank = 0;
    private int countFinishWebsite = 0;
    private int countFinishLegacyWebsite = 0;

    public void log(String collectFunction, String info) {
        logInfo(collectFunction, info);
    }

    public void writeLog(String collectFunction, String info) {
        logInfo(collectFunction, info);
    }

    public void logMessage(String collectFunction, String info) {
        logInfo(collectFunction, info);
    }

    public void writeErrorLog(String collectFunction, String m) {
        logError(collectFunction, m);
    }

    /**
     * Same entry format as logInfo with a WARN prefix, but also written to the system log at info
     * level.
     */
    public void logWarning(String collectFunction, String m) {
        if (logBuffer == null)
            logBuffer = "";
        if (collectFunction != null && m != null)
            logBuffer += GeneralFunctions.formatTimestamp(GeneralFunctions.getCurrentTimeMillis()) + " WARN:"
                    + collectFunction.replace("\n", "%0A") + "%0A" + m.replace("\n", "%0A") + "%0A%0A";
        GeneralFunctions.logInfo(collectFunction, m);
    }

    // the statistics log goes with the short report
    public void appendToStatLog(String text) {
        // A null shortLog is treated as empty.
        shortLog = (shortLog == null ? "" : shortLog) + text;
    }

    /**
     * The text goes both to logBuffer and to the progress broadcast.
     */
    public void reportString(String s) {
        logInfo("SyncWeb.reportString", s);
        reportProgress(s, 1);
    }

    /**
     * showMessage, showMessage2, showProgressMessage and addInfoLine all route to updateTextView.
     */
    public void showMessage(String text) {
        updateTextView(text);
    }

    public void showMessage2(String text) {
        updateTextView(text);
    }

    public void showProgressMessage(String text) {
        updateTextView(text);
    }

    public void addInfoLine(String text) {
        updateTextView(text);
    }

    /**
     * Empty or null text changes only syncStatus.
     */
    public void updateSyncStatus(String text, int status) {
        syncStatus = status;
        if (text != null && text.length() > 0)
            updateTextView(text);
    }

    static void setSaveMessage(SyncWeb w, String value) {
        w.saveMessage = value;
    }

    static void notifySyncStatus(SyncWeb w, int status) {
        w.updateSyncStatus("", status);
    }

    // the bank page was switched to another account: the page state starts over
    public void onAccountChanged() {
        // pageState 1 and pageCounter 0 restart the page handling, and the last four digits are
        // recomputed from the current accountNumber.
        pageState = 1;
        pageCounter = 0;
        updateAccountLast4();
    }

    // sends the flow log as a bug report
    public void sendFlow(boolean includeDetails) {
        sendBugReport(false, true, includeDetails, false, 0);
    }

    /**
     * Always ends the run as a failure through finishWithFailure.
     */
    public void endSync(int finishLocalStep) {
        finishWithFailure(finishLocalStep);
    }

    /**
     * Stores code as resultCode and sets showResult before finishing, so onSyncFinished receives
     * the code and true. The code also serves as the local step.
     */
    public void finishWithResult(int finishFromWhere, int code) {
        resultCode = code;
        showResult = true;
        finishSub(finishFromWhere, code);
    }

    public String prepareUrl(String url) {
        return replaceTemplateFields(url);
    }

    /**
     * Looks the name up in extraParameters first, then in the template fields: "validMonthWith0"
     * gives "03" for month 3. A name that neither source knows comes back from
     * replaceTemplateFields still starting with @@@ and is returned as "".
     */
    public String getParam(String paramName) {
        String value = GeneralFunctions.getExtraValue(paramName, extraParameters);
        if (value == null || value.length() == 0)
            value = replaceTemplateFields("@@@" + paramName);
        return value.startsWith("@@@") ? "" : value;
    }

    // reads a page the program stored in the app's files
    public String readPage(String fileName, int options) {
        // Reads the file from the app's files directory. Any failure is logged and returns "".
        try {
            java.io.File file = new java.io.File(context.getFilesDir(), fileName);
            java.io.FileInputStream in = new java.io.FileInputStream(file);
            try {
                return GeneralFunctions.readStream(in);
            } finally {
                in.close();
            }
        } catch (Throwable t) {
            logError("SyncWeb.readPage", "fileName=" + fileName + ", e=" + t.toString());
            return "";
        }
    }

    // the page script that loads url in fiSyncWebView
    public String buildLoadUrlScript(String url) {
        // Backslashes are escaped before quotes; escaping quotes first would double the
        // backslashes they add. "it's" becomes it\'s inside the quoted string.
        return "window.location.href='" + prepareUrl(url).replace("\\", "\\\\").replace("'", "\\'") + "';";
    }

    // runs a script in the program web view
    public void runJavascript(String js) {
        loadUrlInMainView(js);
    }

    static void runJavascript(SyncWeb w, String js) {
        w.runJavascript(js);
    }

    public void loadScript(String js) {
        runJavascript(js);
    }

    public void loadScriptNoResult(String js) {
        runJavascript(js);
    }

    // runs a script in the bank page (fiSyncWebView)
    public void loadJavaScript(String js) {
        loadUrlInSyncView(js);
    }

    public void evaluateScript(String js) {
        loadJavaScript(js);
    }

    public void loadUrl(String url, WebView view) {
        if (view != null)
            view.loadUrl(url);
    }

    /**
     * Sends extraHeaders with the request. The call belongs on the main thread, which
     * createLoadUrlWithExtrasRunnable makes easy to post.
     */
    public void loadUrlWithExtras(String url) {
        if (fiSyncWebView != null)
            fiSyncWebView.loadUrl(url, extraHeaders);
    }

    public Runnable createLoadUrlRunnable(String url) {
        return new WebUrlLoader(this, url);
    }

    public Runnable createLoadUrlWithExtrasRunnable(final String url) {
        return new Runnable() {
            public void run() {
                loadUrlWithExtras(url);
            }
        };
    }

    public Runnable goBackRunnable() {
        return new Runnable() {
            public void run() {
                if (fiSyncWebView != null)
                    fiSyncWebView.goBack();
            }
        };
    }

    /**
     * grabbedUrl changes only once the runnable has run on the main thread. Reading it right after
     * posting may still give the old value.
     */
    public Runnable grabCurrentUrlRunnable() {
        return new Runnable() {
            public void run() {
                if (fiSyncWebView != null)
                    grabbedUrl = fiSyncWebView.getUrl();
            }
        };
    }

    public Runnable createCrossDomainRunnable(boolean enable) {
        return new SyncWebSettingsRunnable(this);
    }

    public Runnable createRunnable(int setting, String text, boolean flag) {
        return createSettingsRunnable(setting, text, flag);
    }

    // applies one WebSettings value to fiSyncWebView on the UI thread
    public Runnable createSettingsRunnable(final int setting, final String text, final boolean flag) {
        return new Runnable() {
            public void run() {
                try {
                    WebSettings settings = fiSyncWebView.getSettings();
                    // Codes 1 (user agent) and 8 (text encoding) take text, and the rest take
                    // flag. Any other number does nothing. Errors are logged with the code.
                    switch (setting) {
                        case 1: settings.setUserAgentString(text); break;
                        case 2: settings.setLoadsImagesAutomatically(flag); break;
                        case 3: settings.setJavaScriptCanOpenWindowsAutomatically(flag); break;
                        case 4: settings.setUseWideViewPort(flag); break;
                        case 5: settings.setLoadWithOverviewMode(flag); break;
                        case 6: settings.setBlockNetworkLoads(flag); break;
                        case 7: settings.setJavaScriptEnabled(flag); break;
                        case 8: settings.setDefaultTextEncodingName(text); break;
                        case 9: settings.setSupportMultipleWindows(flag); break;
                        case 10: settings.setDomStorageEnabled(flag); break;
                        default: break;
                    }
                } catch (Throwable t) {
                    logError("SyncWeb.settingsRunnable", "setting=" + setting + ", e=" + t.toString());
                }
            }
        };
    }

    /**
     * runSettingsRunnable, runOnUi, runOnWebView and postToWebView all post to the main looper
     * through runOnMainThread.
     */
    public void runSettingsRunnable(Runnable runnable) {
        runOnMainThread(runnable);
    }

    public void runOnUi(Runnable runnable) {
        runOnMainThread(runnable);
    }

    public void runOnWebView(Runnable runnable) {
        runOnMainThread(runnable);
    }

    public void postToWebView(Runnable runnable) {
        runOnMainThread(runnable);
    }

    public void prepareCrossDomain() {
        enableCrossDomain();
    }

    public void enableCrossDomainLegacy() {
        enableCrossDomainOld();
    }

    public void applyWebViewClient(android.webkit.WebViewClient client) {
        if (mainWebView != null)
            mainWebView.setWebViewClient(client);
    }

    // the request that postPage sends: the collected parameters, headers and payload
    public void prepareRequest() {
        // Null lists become empty ones, so readers of postData and postOptions need no null
        // checks.
        postData = paramPairs != null ? paramPairs : new ArrayList<NameValuePair>();
        postOptions = headerPairs != null ? headerPairs : new ArrayList<NameValuePair>();
        postSettings = payload != null ? payload : "";
    }

    /**
     * Always sends a non-empty body as UTF-8.
     */
    public String postRequest(String url, List params, List headers, String body) {
        return gpPost(url, params, headers, body, true);
    }

    public String postRequestWithUrlConnection(String url, List params, List headers, String body) {
        return gpPostWithHttpUrlConnection(url, params, headers, body);
    }

    // the time in a statement cell, read with the date format set for the field
    public CellTimeResult parseCellTime(String cell, int field) {
        // errorCode becomes status, so 0 means the time was parsed. The field index rules of
        // parseDateByPattern apply.
        DateResult date = parseDateByPattern(cell, field);
        CellTimeResult result = new CellTimeResult();
        result.status = date.errorCode;
        result.time = date.timeMillis;
        return result;
    }

    // the text of a node: 1 keeps its inner html, otherwise its text
    public static String decodeNode(TagNode node, int options) {
        if (node == null)
            return "";
        if (options == 1)
            return getHtmlFromNode(node, 1);
        // Non-breaking spaces become plain spaces before trimming, so "12.50" followed by a
        // non-breaking space gives "12.50".
        return node.getText().toString().replace('\u00a0', ' ').trim();
    }

    public static String getInnerHtml(TagNode node, int options) {
        // options 2 gives open and close tags for empty elements; any other value gives the short
        // form.
        return getHtmlFromNode(node, options == 2 ? 2 : 1);
    }

    public static String getNodeText(TagNode node, int mode) {
        if (node == null)
            return "";
        String text = node.getText().toString();
        // mode 1 trims the text; any other mode returns it untouched.
        return mode == 1 ? text.trim() : text;
    }

    // text in visual (reversed) Hebrew order is turned back to logical order
    public static String fixHebrew(String html) {
        if (html == null)
            return null;
        // Each run of text between > and < that holds at least one character from U+0590 to U+05FF
        // is reversed as a whole, including any digits or Latin letters in it: ">ab א<" becomes
        // ">א ba<". quoteReplacement keeps any dollar sign or backslash in the text literal.
        Matcher m = Pattern.compile(">([^<]*[\u0590-\u05ff][^<]*)<").matcher(html);
        StringBuffer sb = new StringBuffer();
        while (m.find())
            m.appendReplacement(sb, Matcher.quoteReplacement(">" + fixHebrewText(m.group(1)) + "<"));
        m.appendTail(sb);
        return sb.toString();
    }

    public static String fixHebrewText(String text) {
        if (text == null)
            return null;
        if (!text.matches(".*[\u0590-\u05ff].*"))
            return text;
        // Reverses by UTF-16 code units. Text with no character in that range comes back
        // unchanged.
        return new StringBuilder(text).reverse().toString();
    }

    /**
     * getWebView, webViewOf and getSite are aliases for getSyncWebView and getSiteId.
     */
    static WebView getWebView(SyncWeb w) {
        return getSyncWebView(w);
    }

    static WebView webViewOf(SyncWeb w) {
        return getSyncWebView(w);
    }

    static int getSite(SyncWeb w) {
        return getSiteId(w);
    }

    static FIData getListener(SyncWeb w) {
        return w.activity;
    }

    /**
     * The three finish counters start at 0 for each new instance and change only through these
     * accessors.
     */
    static int getCountFinishBlank(SyncWeb w) {
        return w.countFinishBlank;
    }

    static void setCountFinishBlank(SyncWeb w, int value) {
        w.countFinishBlank = value;
    }

    static int getCountFinishWebsite(SyncWeb w) {
        return w.countFinishWebsite;
    }

    static void setCountFinishWebsite(SyncWeb w, int value) {
        w.countFinishWebsite = value;
    }

    static int getCountFinishLegacyWebsite(SyncWeb w) {
        return w.countFinishLegacyWebsite;
    }

    static void setCountFinishLegacyWebsite(SyncWeb w, int value) {
        w.countFinishLegacyWebsite = value;
    }


    // accessors used by the helper classes of this sync web

    static WebView getMainWebView(SyncWeb w) {
        return w.mainWebView;
    }

    static void setSubStep(SyncWeb w, int value) {
        w.subStep = value;
    }

    static void callSendBugReport(SyncWeb w, boolean showToast, boolean includeDebugInfo,
                                  boolean includeDetails, boolean includeDebugInfo2, int perform) {
        w.sendBugReport(showToast, includeDebugInfo, includeDetails, includeDebugInfo2, perform);
    }

    static int getSiteId(SyncWeb w) {
        return w.siteId;
    }

    static void setDateFormatProfile(SyncWeb w, int value) {
        w.dateFormatProfile = value;
    }

    static void callRunOnMainThread(SyncWeb w, Runnable runnable) {
        w.runOnMainThread(runnable);
    }

    static WebView getSyncWebView(SyncWeb w) {
        return w.fiSyncWebView;
    }

    static void setLogBuffer(SyncWeb w, String value) {
        w.logBuffer = value;
    }

    static String callGetHtmlFromNode(TagNode node, int page) {
        return getHtmlFromNode(node, page);
    }

    static int getErrorCount(SyncWeb w) {
        return w.errorCount;
    }

    static void setExtraParams(SyncWeb w, Map map) {
        w.extraParams = map;
    }

    static String callDecodeHebrewUrl(String s) {
        return decodeHebrewUrl(s);
    }

    static int getFromWhere(SyncWeb w) {
        return w.fromWhere;
    }

    static void setMainWebView(SyncWeb w, WebView view) {
        w.mainWebView = view;
    }

    static void callSetTheContentView(FIData fiData, View view) {
        setTheContentView(fiData, view);
    }

    static String getPageTitle(SyncWeb w) {
        return w.pageTitle;
    }

    static void setSiteId(SyncWeb w, int value) {
        w.siteId = value;
    }

    static String getComboBoxName(SyncWeb w) {
        return w.comboBoxName;
    }

    static void setSyncWebView(SyncWeb w, WebView view) {
        w.fiSyncWebView = view;
    }

    static String getPageCountValue(SyncWeb w) {
        return w.pageCountValue;
    }

    static void setErrorCount(SyncWeb w, int value) {
        w.errorCount = value;
    }

    static String getPendingItemsText(SyncWeb w) {
        return w.pendingItemsText;
    }

    static void setPageTitle(SyncWeb w, String value) {
        w.pageTitle = value;
    }

    static List getComboItems(SyncWeb w) {
        return w.comboItems;
    }

    static void setComboBoxName(SyncWeb w, String value) {
        w.comboBoxName = value;
    }

    static List getPendingList(SyncWeb w) {
        return w.pendingList;
    }

    static void setPageCountValue(SyncWeb w, String value) {
        w.pageCountValue = value;
    }

    static List getTransmissionResults(SyncWeb w) {
        return w.transmissionResults;
    }

    static void setPendingItemsText(SyncWeb w, String value) {
        w.pendingItemsText = value;
    }

    /**
     * The array itself is returned, so helpers fill its 10 slots in place. getJsonArrays works the
     * same way.
     */
    static JSONObject[] getJsonObjects(SyncWeb w) {
        return w.jsonObjects;
    }

    static void setComboItems(SyncWeb w, List list) {
        w.comboItems = list;
    }

    static JSONArray[] getJsonArrays(SyncWeb w) {
        return w.jsonArrays;
    }

    static void setPendingList(SyncWeb w, List list) {
        w.pendingList = list;
    }

    static ArrayList getJsonItems(SyncWeb w) {
        return w.jsonItems;
    }

    static void setTransmissionResults(SyncWeb w, List list) {
        w.transmissionResults = list;
    }

    static String getPendingCountValue(SyncWeb w) {
        return w.pendingCountValue;
    }

    static void setJsonItems(SyncWeb w, ArrayList list) {
        w.jsonItems = list;
    }

    static ActionInterestsAdapter getInterestsAdapter(SyncWeb w) {
        return w.interestWriter;
    }

    static void setPendingCountValue(SyncWeb w, String value) {
        w.pendingCountValue = value;
    }

    static LinkageDb getLinkageDb(SyncWeb w) {
        return w.linkageWriter;
    }

    static void setInterestsAdapter(SyncWeb w, ActionInterestsAdapter adapter) {
        w.interestWriter = adapter;
    }

    static ActionPictureAdapter getPictureAdapter(SyncWeb w) {
        return w.attachmentStore;
    }

    static void setLinkageDb(SyncWeb w, LinkageDb db) {
        w.linkageWriter = db;
    }

    static int getPageProgress(SyncWeb w) {
        return w.pageProgress;
    }

    static void setPictureAdapter(SyncWeb w, ActionPictureAdapter adapter) {
        w.attachmentStore = adapter;
    }

    static int getRowIndex(SyncWeb w) {
        return w.rowIndex;
    }

    static void setPageProgress(SyncWeb w, int value) {
        w.pageProgress = value;
    }

    static int getMaxWebs(SyncWeb w) {
        return w.maxWebs;
    }

    static void setRowIndex(SyncWeb w, int value) {
        w.rowIndex = value;
    }

    static int getPageTotal(SyncWeb w) {
        return w.pageTotal;
    }

    static void setPageTotal(SyncWeb w, int value) {
        w.pageTotal = value;
    }

    static int getPageIndex(SyncWeb w) {
        return w.pageIndex;
    }

    static void setPageIndex(SyncWeb w, int value) {
        w.pageIndex = value;
    }

    static String getLastPageUrl(SyncWeb w) {
        return w.lastPageUrl;
    }

    static void setLastPageUrl(SyncWeb w, String value) {
        w.lastPageUrl = value;
    }

    static String getFormAction(SyncWeb w) {
        return w.formAction;
    }

    static void setShowResult(SyncWeb w, boolean value) {
        w.showResult = value;
    }

    static String getPlaceholderA(SyncWeb w) {
        return w.placeholderA;
    }

    static SyncWebWatcher getWatcher(SyncWeb w) {
        return w.watcher;
    }

    static void setWatcher(SyncWeb w, SyncWebWatcher watcher) {
        w.watcher = watcher;
    }

    static String getPlaceholderB(SyncWeb w) {
        return w.placeholderB;
    }

    static String getPageHtml(SyncWeb w) {
        return w.pageHtml;
    }

    static void setPageHtml(SyncWeb w, String value) {
        w.pageHtml = value;
    }

    static int getResultCode(SyncWeb w) {
        return w.resultCode;
    }

    static String getExtraHtml(SyncWeb w) {
        return w.extraHtml;
    }

    static void setExtraHtml(SyncWeb w, String value) {
        w.extraHtml = value;
    }

    static FIData getFiData(SyncWeb w) {
        return w.activity;
    }

    static String getFinalUrl(SyncWeb w) {
        return w.finalUrl;
    }

    static void setFinalUrl(SyncWeb w, String value) {
        w.finalUrl = value;
    }

    static TextView getStatusView(SyncWeb w) {
        return w.statusView;
    }

    static int getRetryCount(SyncWeb w) {
        return w.retryCount;
    }

    static void setShortLog(SyncWeb w, String value) {
        w.shortLog = value;
    }

    static String getSelectedName(SyncWeb w) {
        return w.selectedName;
    }

    static String getStep(SyncWeb w) {
        return w.step;
    }

    static void setRunning(SyncWeb w, boolean value) {
        w.running = value;
    }

    static String getPendingScript(SyncWeb w) {
        return w.pendingScript;
    }

    static String getPageSuffix(SyncWeb w) {
        return w.pageSuffix;
    }

    static void setResultRows(SyncWeb w, List list) {
        w.resultRows = list;
    }

    static TimerTask getTimerTask(SyncWeb w) {
        return w.timerTask;
    }

    static String getShortLog(SyncWeb w) {
        return w.shortLog;
    }

    static void callBackToFIData(SyncWeb w, FIData fiData) {
        w.backToFIData(fiData);
    }

    static boolean isAnimating(SyncWeb w) {
        return w.animating;
    }

    static boolean isRunning(SyncWeb w) {
        return w.running;
    }

    static void callBuildUrlPaths(SyncWeb w) {
        w.buildUrlPaths();
    }

    static boolean isSyncDone(SyncWeb w) {
        return w.syncDone;
    }

    static List getResultRows(SyncWeb w) {
        return w.resultRows;
    }

    static void callUpdateAccountLast4(SyncWeb w) {
        w.updateAccountLast4();
    }

    static String getExtraInfo(SyncWeb w) {
        return w.extraInfo;
    }

    static void setResultCode(SyncWeb w, int value) {
        w.resultCode = value;
    }

    static Runnable callMakeLogRunnable(SyncWeb w, int i, String feeText, boolean enabled) {
        return w.makeLogRunnable(i, feeText, enabled);
    }

    static String getExtraText(SyncWeb w) {
        return w.extraText;
    }

    static void setSelectedName(SyncWeb w, String value) {
        w.selectedName = value;
    }

    static Runnable callMakeCloseRunnable(SyncWeb w) {
        return w.makeCloseRunnable();
    }

    static boolean isPageLoaded(SyncWeb w) {
        return w.pageLoaded;
    }

    static void setPendingScript(SyncWeb w, String value) {
        w.pendingScript = value;
    }

    static Runnable callMakeResetRunnable(SyncWeb w) {
        return w.makeResetRunnable();
    }

    static String getLastResponse(SyncWeb w) {
        return w.lastResponse;
    }

    static void setTimerTask(SyncWeb w, TimerTask task) {
        w.timerTask = task;
    }

    static Runnable callMakeScriptRunnable(SyncWeb w, String script) {
        return w.makeScriptRunnable(script);
    }

    static String getLoginUrl(SyncWeb w) {
        return w.loginUrl;
    }

    static void setAnimating(SyncWeb w, boolean value) {
        w.animating = value;
    }

    static Runnable callMakeJsRunnable(SyncWeb w, String jsString) {
        return w.makeJsRunnable(jsString);
    }

    static Context getContext(SyncWeb w) {
        return w.context;
    }

    static void setSyncDone(SyncWeb w, boolean value) {
        w.syncDone = value;
    }

    static DateResult callParseDateByPattern(SyncWeb w, String input, int patternIndex) {
        return w.parseDateByPattern(input, patternIndex);
    }

    static int getLoadFlag(SyncWeb w) {
        return w.loadFlag;
    }

    static void setLoadedUrl(SyncWeb w, String value) {
        w.loadedUrl = value;
    }

    static void callLoadUrlInMainView(SyncWeb w, String url) {
        w.loadUrlInMainView(url);
    }

    static int getSyncStep(SyncWeb w) {
        return w.syncStep;
    }

    static void setRawHtml(SyncWeb w, String value) {
        w.rawHtml = value;
    }

    static void callLoadUrlInSyncView(SyncWeb w, String url) {
        w.loadUrlInSyncView(url);
    }

    static int getSubStep(SyncWeb w) {
        return w.subStep;
    }

    static void setExtraInfo(SyncWeb w, String value) {
        w.extraInfo = value;
    }

    static void callFinishWithFailure(SyncWeb w, int finishLocalStep) {
        w.finishWithFailure(finishLocalStep);
    }

    static String[] getCurrencyCodes(SyncWeb w) {
        return w.currencyCodes;
    }

    static void setExtraText(SyncWeb w, String value) {
        w.extraText = value;
    }

    static void callFinishSub(SyncWeb w, int finishFromWhere, int finishLocalStep) {
        w.finishSub(finishFromWhere, finishLocalStep);
    }

    static int[] getCurrencyIds(SyncWeb w) {
        return w.currencyIds;
    }

    static void setPageLoaded(SyncWeb w, boolean value) {
        w.pageLoaded = value;
    }

    static Runnable callMakeResultRunnable(SyncWeb w, boolean enabled) {
        return w.makeResultRunnable(enabled);
    }

    /**
     * Returns the array itself, so a helper that writes pageflag[i] changes what
     * parseDateByPattern reads. getPatterns works the same way.
     */
    static int[] getPageflag(SyncWeb w) {
        return w.pageflag;
    }

    static void setLastResponse(SyncWeb w, String value) {
        w.lastResponse = value;
    }

    /**
     * Gives helper classes the private POST method with their own choice of body encoding.
     */
    static String callGpPost(SyncWeb w, String url, List params, List headers, String body, boolean utf8) {
        return w.gpPost(url, params, headers, body, utf8);
    }

    static Pattern[] getPatterns(SyncWeb w) {
        return w.patterns;
    }

    static void setLoginUrl(SyncWeb w, String value) {
        w.loginUrl = value;
    }

    static String callGpPostWithHttpUrlConnection(SyncWeb w, String url, List params, List headers, String body) {
        return w.gpPostWithHttpUrlConnection(url, params, headers, body);
    }

    static String getLogBuffer(SyncWeb w) {
        return w.logBuffer;
    }

    static void setJsCallback(SyncWeb w, String value) {
        w.jsCallback = value;
    }

    static void callAddPageToReport(SyncWeb w, String s) {
        w.addPageToReport(s);
    }

    static WebView getSecondWebView(SyncWeb w) {
        return w.debugWebView;
    }

    static void setLoadFlag(SyncWeb w, int value) {
        w.loadFlag = value;
    }

    /**
     * Lets helpers load another form page; like the first load, it resets loadFlag to 0.
     */
    static void callLoadStartPage(SyncWeb w, String baseUrl, String page) {
        w.loadStartPage(baseUrl, page);
    }

    static Map getExtraParams(SyncWeb w) {
        return w.extraParams;
    }

    static void setSyncStep(SyncWeb w, int value) {
        w.syncStep = value;
    }

    /**
     * Calls buildUrlPaths each time before filling the placeholders, as prepareUrl does.
     */
    static String callReplaceTemplateFields(SyncWeb w, String input) {
        return w.replaceTemplateFields(input);
    }
}
