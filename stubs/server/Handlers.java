package server;

import java.io.IOException;

/**
 * The stand-in server's handlers: one line per host and path prefix. Each work stream adds the
 * lines of its own handlers here.
 */
final class Handlers {
	static void register(StandInServer s) throws IOException {
		LanguageFiles languages = new LanguageFiles();
		for (String host : new String[] {"www.languages-a.example", "www.languages-b.example", "www.languages-c.example", "www.community.example",
				"www.vendor.example", "www.app-mirror.example", "www.app-main.example", "www.mirror-host.example", "www.primary-host.example"})
			s.handle(host, "/download/languages/", languages);
		s.handle("raw.githubusercontent.com", "/example-org/example-repo/main/", languages);
		Country country = new Country();
		s.handle("www.main-site.example", "/club/gi.asp", country);
		s.handle("www.backup-site.example", "/club/gi.asp", country);
		Special special = new Special(languages, country);
		s.handle("www.primary-host.example", "/club/special.asp", special);
		s.handle("www.secondary-host.example", "/club/special.asp", special);
		s.handle("quotes-host.example", "/api/gg.asp", new Quotes());
		BugReports bugs = new BugReports();
		s.handle("www.app-server.example", "/FI/ReportBug.asp", bugs);
		s.handle("www.backup-server.example", "/FI/ReportBug.asp", bugs);
		s.handle("www.speech-service.example", "/api/vr.php", new Speech());
		s.handle("www.app-server.example", "/FI/", new FiPrograms());
		s.handle("www.provider.example", "/FI/statement.asp", new BankStatements());
		s.handle("www.forum.example", "/", new Forum());
	}
}
