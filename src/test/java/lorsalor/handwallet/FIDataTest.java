package lorsalor.handwallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Looper;
import android.webkit.WebView;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.BugReports;
import server.StandInServer;
import unnamed.DatabaseHelperHolder;
import unnamed.WebViewCache;

/**
 * The wizard's online bank step: FIData runs a SyncWeb against the stand-in program and bank
 * pages. Robolectric's web views run no script, so each test calls the JavaScript interfaces as
 * the pages' scripts would.
 */
@RunWith(RobolectricTestRunner.class)
public class FIDataTest {
	private final Application context = RuntimeEnvironment.getApplication();
	private FIData screen;
	private SyncWeb sync;
	private SyncWeb$ProgramJavaScriptInterface app;
	private SyncWebviewScriptInterface htmlout;

	@Before
	public void openFromTheWizard() {
		unnamed.DataReset.reset();
		WebViewCache.syncWebs = null;
		// the extras of HandWalletActivity.openFinanceDataScreen for bank 4, login 12345 and its password (field3)
		Intent intent = new Intent(context, FIData.class).putExtra("fromWhatScreen", "HandWalletActivity")
				.putExtra("dataFromWebOption", 0L).putExtra("periodSelected", 0L).putExtra("financeInstitute", 4L)
				.putExtra("accountID", 0L).putExtra("accountType", (short) 2).putExtra("ewalletType", (short) 0)
				.putExtra("field1", "12345").putExtra("field2", "").putExtra("field3", "pw4").putExtra("accountNumber", "")
				.putExtra("validYear", 0).putExtra("validMonth", 0).putExtra("accountCurrency", 62L)
				.putExtra("syncExtraParameters", "").putExtra("maxNumberOfAccountsToCreate", 1);
		ActivityController<FIData> controller = Robolectric.buildActivity(FIData.class, intent).setup();
		screen = controller.get();
		sync = WebViewCache.syncWebs[0];
		app = (SyncWeb$ProgramJavaScriptInterface) shadowOf(SyncWeb.getMainWebView(sync)).getJavascriptInterface("handwalletapp");
		htmlout = (SyncWebviewScriptInterface) shadowOf(SyncWeb.getSyncWebView(sync)).getJavascriptInterface("HTMLOUT");
	}

	@AfterClass
	public static void stopServer() {
		StandInServer.stop();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String group(String text, String regex) {
		Matcher m = Pattern.compile(regex).matcher(text);
		assertTrue(regex, m.find());
		return m.group(1);
	}

	private static String fetch(String url, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		if (form != null) {
			c.setRequestMethod("POST");
			c.setDoOutput(true);
			try (OutputStream out = c.getOutputStream()) {
				out.write(form.getBytes(StandardCharsets.UTF_8));
			}
		}
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	private long count(String table, String where) {
		return DatabaseUtils.queryNumEntries(DatabaseHelperHolder.getHelper(context).getWritableDatabase(), table, where);
	}

	/** The statement's rows of date, payee and amount become payments, as the bank's program maps them. */
	private static void mapDatePayeeAmount(SyncWeb$ProgramJavaScriptInterface program) {
		program.buildResIncAttribute("td", 3, true, "", "", "", "", "");
		program.setDateFormatPattern(1, 0);
		program.setDateFormatPattern(1, 3);
		program.map(0, 0, -1, -1, 2, -1, 2, -1, -1, -1, -1, -1, -1, -1);
	}

	@Test
	public void syncSavesTheStatementsPaymentsInANewAccount() throws Exception {
		StandInServer.start();
		// the program view got the start form; it posts it to the bank's program page
		String form = shadowOf(SyncWeb.getMainWebView(sync)).getLastLoadDataWithBaseURL().data;
		String action = group(form, "action=\"([^\"]*)\"");
		assertEquals("https://www.app-server.example/FI/bankHapoalim.asp", action);
		String page = fetch(action, "t=" + group(form, "name=\"t\" value=\"(\\d+)\"") + "&v=542&u=" + group(form, "name=\"u\" value=\"([^\"]*)\""));

		// start(): a new account for the login, then the statement page
		String account = app.getParam("field1");
		assertEquals(1, app.createAccountIfNeeded("bankHapoalim " + account, account, 0L, (short) 0, true));
		app.loadUrlAndWait(group(page, "app.loadUrlAndWait\\('([^']*)'"), "onStatement");
		idle();
		String url = shadowOf(SyncWeb.getSyncWebView(sync)).getLastLoadedUrl();
		assertTrue(url, url.contains("account=12345"));
		// the page has loaded: its html goes to the program's callback
		String statement = fetch(url, null);
		htmlout.processHTML(statement, url);
		idle();
		assertEquals("javascript:onStatement('" + url + "')", shadowOf(SyncWeb.getMainWebView(sync)).getLastEvaluatedJavascript());

		// onStatement(url): the table's rows become payments, saved, and the sync ends
		assertEquals(3, app.getMatchArray("tr"));
		mapDatePayeeAmount(app);
		app.setActionCurrency(app.getAccountCurrency());
		for (int i = 0; i < app.paymentsFromWebSize(); i++)
			app.updatePaymentsFromWebString(i, 2, app.getCell(1, i));
		app.saveData();
		app.finish();
		idle();

		long newAccount = sync.accountId;
		assertEquals(3, count("actions", "accountID=" + newAccount));
		// in the statement's currency, as the program sets it
		assertEquals(3, count("actions", "currencyID=62"));
		assertEquals(3, count(GeneralFunctions.paymentsTableName(newAccount), null));
		// bank-verified (status 2): the statement shows their real amount
		assertEquals(3, count(GeneralFunctions.paymentsTableName(newAccount), "bankVerificationStatus=2 and realAmount=amount and amount<0"));
		assertEquals(1, count("vendors", "vendorName='bankHapoalim payee 2'"));
		// each action, and its payment where the statement looks for it, is dated as its statement row in the app's local form (yyyyMMddHHmm)
		Matcher date = Pattern.compile("<td>(\\d\\d)/(\\d\\d)/(\\d{4})</td>").matcher(statement);
		for (int i = 0; i < 3; i++) {
			assertTrue(date.find());
			assertEquals(1, count("actions", "l_actionTime=" + date.group(3) + date.group(2) + date.group(1) + "0000"));
			assertEquals(1, count(GeneralFunctions.paymentsTableName(newAccount), "l_paymentTime=" + date.group(3) + date.group(2) + date.group(1) + "0000"));
		}
		assertTrue(screen.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertEquals(3, shadowOf(screen).getResultIntent().getIntExtra("actionsAdded", 0));

		// it holds the login for its later syncs; renamed on its screen, which shows its number in clear, it keeps
		// number, login, sync settings and colour
		String kept = "_id=" + newAccount + " and syncPeriod=24 and graphColor>0 and syncField1='" + GeneralFunctions.encryptAccount("12345", context)
				+ "' and accountNumber='" + GeneralFunctions.encryptAccount("12345", context) + "'";
		assertEquals(1, count("accounts", kept));
		lorsalor.handwallet.info.AccountDetailsActivity edit = Robolectric.buildActivity(lorsalor.handwallet.info.AccountDetailsActivity.class,
				new Intent(context, lorsalor.handwallet.info.AccountDetailsActivity.class).putExtra("_id", newAccount)).setup().get();
		assertEquals("12345", ((android.widget.EditText) edit.findViewById(R.id.account_number)).getText().toString());
		edit.findViewById(R.id.account_edit).performClick();
		((android.widget.EditText) edit.findViewById(R.id.account_name)).setText("Savings");
		edit.findViewById(R.id.details_button_confirm).performClick();
		assertEquals(1, count("accounts", kept + " and accountName='Savings'"));
	}

	@Test
	public void theAutomaticSyncLogsInToTheNewAccountsBankAndSavesItsPayments() throws Exception {
		StandInServer.start();
		// the wizard's program makes the account for the login
		assertEquals(1, app.createAccountIfNeeded("bankHapoalim 12345", "12345", 0L, (short) 0, true));
		app.finish();
		idle();
		long account = sync.accountId;
		assertEquals(1, count("accounts", "_id=" + account + " and syncFI=4 and syncPeriod=24"));
		// the automatic sync was turned on (PreferencesSyncAccounts saves it); the app starts again
		android.preference.PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("autoAccountsSyncStatus", 1).commit();
		GeneralFunctions.readCommonData(context);
		Robolectric.buildActivity(HomeActivity.class).setup();
		for (int i = 0; i < 100 && (WebViewCache.syncWebs[1] == null); i++) {
			Thread.sleep(100);
			idle();
		}
		SyncWeb auto = WebViewCache.syncWebs[1];
		assertEquals("12345", auto.field1);
		assertEquals(account, auto.accountId);
		// its program logs in to the bank's statement page (it makes no account) and saves the rows there
		WebView program = SyncWeb.getMainWebView(auto), bank = SyncWeb.getSyncWebView(auto);
		String form = shadowOf(program).getLastLoadDataWithBaseURL().data;
		String page = fetch(group(form, "action=\"([^\"]*)\""), "t=" + group(form, "name=\"t\" value=\"(\\d+)\"") + "&v=542&u=");
		SyncWeb$ProgramJavaScriptInterface its = (SyncWeb$ProgramJavaScriptInterface) shadowOf(program).getJavascriptInterface("handwalletapp");
		assertEquals(-1, its.createAccountIfNeeded("bankHapoalim 12345", its.getParam("field1"), 0L, (short) 0, true));
		its.loadUrlAndWait(group(page, "app.loadUrlAndWait\\('([^']*)'"), "onStatement");
		idle();
		String url = shadowOf(bank).getLastLoadedUrl();
		assertTrue(url, url.contains("account=12345"));
		((SyncWebviewScriptInterface) shadowOf(bank).getJavascriptInterface("HTMLOUT")).processHTML(fetch(url, null), url);
		idle();
		assertEquals(3, its.getMatchArray("tr"));
		mapDatePayeeAmount(its);
		its.saveData();
		its.finish();
		idle();
		assertEquals(3, count("actions", "accountID=" + account));
		assertEquals(3, count(GeneralFunctions.paymentsTableName(account), "bankVerificationStatus=2"));
	}

	@Test
	public void theProgramsBugReportIsPostedToTheAppServer() throws Exception {
		BugReports bugs = StandInServer.start().find(BugReports.class);
		int before = bugs.reports.size();
		app.debugReportBug(false, true, true);
		for (int i = 0; i < 100 && bugs.reports.size() == before; i++)
			Thread.sleep(100);
		assertEquals(before + 1, bugs.reports.size());
		BugReports.Report report = bugs.reports.get(before);
		assertTrue(report.subject, report.subject.startsWith("Bug 4 "));
		assertTrue(report.body, report.body.contains("field1=12345"));
		assertEquals(GeneralFunctions.getDeviceId(context), report.user);
	}

	@Test
	public void aPageThatFailsToLoadReportsToTheProgramOnce() {
		String url = "https://www.provider.example/FI/gone.asp";
		app.tryToLoadUrl(url, "onLoadFailed");
		idle();
		// the bank view runs the load inside a try whose catch reports through HTMLOUT
		assertTrue(shadowOf(SyncWeb.getSyncWebView(sync)).getLastEvaluatedJavascript().contains("window.HTMLOUT.loadURLFailed(err.message,document.URL)"));
		htmlout.loadURLFailed("net::ERR_NAME_NOT_RESOLVED", url);
		idle();
		assertEquals("javascript:onLoadFailed('','" + url + "');", shadowOf(SyncWeb.getMainWebView(sync)).getLastEvaluatedJavascript());
		// the failure function is spent: a second failure reaches the program no more
		assertEquals("", sync.loadFailedCallback);
	}

	@Test
	public void rowsWithoutAReadableDateAreNotSaved() {
		assertEquals(1, app.createAccountIfNeeded("Card", "777", 0L, (short) 0, false));
		app.setLastHtml("<html><body><table><tr><td>03/01/2024</td><td>Shop</td><td>-12.50</td></tr>"
				+ "<tr><td>40/01/2024</td><td>Cafe</td><td>-3.00</td></tr><tr><td>pending</td><td>Bar</td><td>-1.00</td></tr></table></body></html>");
		assertEquals(3, app.getMatchArray("tr"));
		mapDatePayeeAmount(app);
		app.saveData();
		// only the first row's date reads: one action, one payment
		assertEquals(1, count("actions", "accountID=" + sync.accountId));
		assertEquals(1, count(GeneralFunctions.paymentsTableName(sync.accountId), "amount=-12.5"));
	}

	@Test
	public void theDiscountCurrencyLeavesThePaymentsCurrency() {
		assertEquals(1, app.createAccountIfNeeded("Card", "777", 0L, (short) 0, false));
		app.setLastHtml("<html><body><table><tr><td>03/01/2024</td><td>Shop</td><td>-12.50</td></tr></table></body></html>");
		assertEquals(1, app.getMatchArray("tr"));
		mapDatePayeeAmount(app);
		app.setActionCurrency(62L);
		app.setDiscountAmountCurrency(149L);
		app.saveData();
		assertEquals(1, count("actions", "currencyID=62 and discountAmountCurrency=149"));
	}

	@Test
	public void aPostWithUrlConnectionSendsTheProgramsParameters() throws Exception {
		server.FiPrograms programs = StandInServer.start().find(server.FiPrograms.class);
		app.addParamPair("t", "17");
		app.postPageWithUrlConnection("https://www.app-server.example/FI/bankPost.asp");
		assertEquals("t=17", programs.lastForm);
	}

	@Test
	public void aPaymentInInstalmentsIsDatedAroundItsOwnMonth() {
		assertEquals(1, app.createAccountIfNeeded("Card", "777", 0L, (short) 0, false));
		app.setLastHtml("<html><body><table><tr><td>15/05/2024</td><td>Furniture store</td><td>-1200.00</td><td>-100.00</td><td>12</td><td>3</td></tr></table></body></html>");
		assertEquals(1, app.getMatchArray("tr"));
		app.buildResIncAttribute("td", 6, true, "", "", "", "", "");
		app.setDateFormatPattern(1, 0);
		app.setDateFormatPattern(1, 3);
		app.map(0, 0, -1, -1, 2, -1, 3, -1, -1, -1, -1, -1, 4, 5);
		app.saveData();
		String payments = GeneralFunctions.paymentsTableName(sync.accountId);
		assertEquals(12, count(payments, "amount=-100"));
		// payment 3 is the row's own, on its date; the others fall a month apart around it
		assertEquals(1, count(payments, "realAmount=-100 and l_paymentTime=202405150000"));
		assertEquals(1, count(payments, "l_paymentTime=202403150000"));
		assertEquals(1, count(payments, "l_paymentTime=202502150000"));
	}
}
