package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * STAND-IN for the maker's web-sync programs, /FI/<page>.asp on www.app-server.example: SyncWeb's
 * program web view posts a form there (t = the device's time, v = app version, u = device id) and
 * runs the page it gets back. The page's script is built from the request: it logs in to the
 * stand-in bank (BankStatements) with the account's login field, asks for the statement of the 30
 * days before t, maps its table (date, payee, amount) to payments in the account's currency and
 * saves them, all through the app's JavaScript interface "handwalletapp". Bank.asp?b=<id> answers
 * a bank definition for ids over 10000 (its source sid 1 runs the program "bank<id>").
 */
public class FiPrograms implements HttpHandler {
	/** The last program page asked for, and the form it was asked with. */
	public volatile String lastPage = "";
	public volatile String lastForm = "";

	@Override
	public void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String name = path.substring(path.lastIndexOf('/') + 1);
		if (name.equals("Bank.asp")) {
			long id = parseLong(StandInServer.param(ex.getRequestURI().getRawQuery(), "b"));
			String json = id > 10000 ? "{\"sync\":1,\"sources\":[{\"sid\":1,\"status\":1,\"apoint\":\"bank" + id + "\"}]}" : "{\"sync\":0}";
			StandInServer.send(ex, 200, "application/json", json);
			return;
		}
		if (!name.endsWith(".asp") || !"POST".equals(ex.getRequestMethod())) {
			StandInServer.send(ex, 404, "text/plain", "no program " + name);
			return;
		}
		String form = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		String page = name.substring(0, name.length() - 4);
		lastPage = page;
		lastForm = form;
		long now = parseLong(StandInServer.param(form, "t"));
		if (now <= 0)
			now = System.currentTimeMillis();
		SimpleDateFormat day = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
		day.setTimeZone(TimeZone.getDefault());
		String from = day.format(new Date(now - 30L * 86400000L));
		String to = day.format(new Date(now));
		String statement = "https://www.provider.example/FI/statement.asp?bank=" + page + "&account=@@@field1&from=" + from + "&to=" + to;
		String html = "<html><head><title>" + page + "</title><script>\n"
				+ "var app = window.handwalletapp;\n"
				+ "function start(arg) {\n"
				+ "  var account = app.getParam('field1');\n"
				+ "  app.createAccountIfNeeded('" + page + " ' + account, account, 0, 0, true);\n"
				+ "  app.loadUrlAndWait('" + statement + "', 'onStatement');\n"
				+ "}\n"
				+ "function onStatement(url) {\n"
				+ "  var rows = app.getMatchArray('tr');\n"
				+ "  app.buildResIncAttribute('td', 3, true, '', '', '', '', '');\n"
				+ "  app.setDateFormatPattern(1, 0);\n"
				+ "  app.setDateFormatPattern(1, 3);\n"
				+ "  app.map(0, 0, -1, -1, 2, -1, 2, -1, -1, -1, -1, -1, -1, -1);\n"
				+ "  app.setActionCurrency(app.getAccountCurrency());\n"
				+ "  for (var i = 0; i < app.paymentsFromWebSize(); i++) app.updatePaymentsFromWebString(i, 2, app.getCell(1, i));\n"
				+ "  app.saveData();\n"
				+ "  app.finish();\n"
				+ "}\n"
				+ "</script></head><body>program " + page + " for " + StandInServer.param(form, "u") + "</body></html>";
		StandInServer.send(ex, 200, "text/html; charset=UTF-8", html);
	}

	private static long parseLong(String s) {
		try {
			return Long.parseLong(s.trim());
		} catch (Exception e) {
			return 0L;
		}
	}
}
