package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * STAND-IN for a bank's statement page (www.provider.example/FI/statement.asp?bank=&account=&from=&to=),
 * which the program's script loads in SyncWeb's bank web view. It answers a table of three
 * payments of the account between from and to (dd/MM/yyyy): a row a week after from, after two
 * weeks and after three, each with a payee named after the bank and an amount made from the
 * account number's digits. An empty account number gets a login page instead (401).
 */
public class BankStatements implements HttpHandler {

	@Override
	public void handle(HttpExchange ex) throws IOException {
		String query = ex.getRequestURI().getRawQuery();
		String bank = StandInServer.param(query, "bank");
		String account = StandInServer.param(query, "account");
		if (account.length() == 0) {
			StandInServer.send(ex, 401, "text/html; charset=UTF-8", "<html><body><form id=\"login\"><input name=\"user\"></form></body></html>");
			return;
		}
		SimpleDateFormat day = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
		long from;
		try {
			from = day.parse(StandInServer.param(query, "from")).getTime();
		} catch (Exception e) {
			StandInServer.send(ex, 400, "text/plain", "bad from date");
			return;
		}
		int digits = 0;
		for (char c : account.toCharArray())
			if (Character.isDigit(c))
				digits += c - '0';
		StringBuilder html = new StringBuilder("<html><body><h1>").append(bank).append(" ").append(account)
				.append("</h1><table id=\"statement\">");
		for (int i = 1; i <= 3; i++) {
			String date = day.format(new Date(from + i * 7L * 86400000L));
			String amount = String.format(Locale.US, "%.2f", -(digits * i + i / 4.0 + 10.0));
			html.append("<tr><td>").append(date).append("</td><td>").append(bank).append(" payee ").append(i)
					.append("</td><td>").append(amount).append("</td></tr>");
		}
		html.append("</table></body></html>");
		StandInServer.send(ex, 200, "text/html; charset=UTF-8", html.toString());
	}
}
