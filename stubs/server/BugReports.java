package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * STAND-IN for /FI/ReportBug.asp: keeps each posted report (form fields msubject and mbody, the
 * caller's id u from the query) and answers "QOK <number of the report>".
 */
public class BugReports implements HttpHandler {
	public static final class Report {
		public final String user, subject, body;

		Report(String user, String subject, String body) {
			this.user = user;
			this.subject = subject;
			this.body = body;
		}
	}

	public final List<Report> reports = new ArrayList<Report>();

	@Override
	public void handle(HttpExchange ex) throws IOException {
		if (!"POST".equals(ex.getRequestMethod())) {
			StandInServer.send(ex, 405, "text/plain", "POST only");
			return;
		}
		String form = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		int n;
		synchronized (reports) {
			reports.add(new Report(StandInServer.param(ex.getRequestURI().getRawQuery(), "u"), StandInServer.param(form, "msubject"), StandInServer.param(form, "mbody")));
			n = reports.size();
		}
		StandInServer.send(ex, 200, "text/plain", "QOK " + n);
	}
}
