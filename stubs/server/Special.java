package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * STAND-IN for /club/special.asp, the app's remote settings. Its "command,value" lines: "i1,u"
 * (the caller's id), the settings rows of special.txt when the caller's specialVersion is older,
 * "l1,file" when the caller lacks the file of its language (dbNeeded, or an older rscLastUpdate)
 * and LanguageFiles holds it, and the caller's address and country as Country finds them.
 */
public class Special implements HttpHandler {
	private final List<String> rows = new ArrayList<String>();
	private long version;
	private final LanguageFiles languages;
	private final Country country;

	Special(LanguageFiles languages, Country country) throws IOException {
		this.languages = languages;
		this.country = country;
		for (String line : Files.readAllLines(new File(StandInServer.DIR, "special.txt").toPath(), StandardCharsets.UTF_8)) {
			if (line.startsWith("u")) {
				rows.add(line);
				if (line.startsWith("u2,"))
					version = Long.parseLong(line.substring(line.indexOf("<valueID>") + 9, line.indexOf("</valueID>")));
			}
		}
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		String q = ex.getRequestURI().getRawQuery();
		StringBuilder out = new StringBuilder();
		out.append("i1,").append(StandInServer.param(q, "u")).append('\n');
		long callerVersion;
		try {
			callerVersion = Long.parseLong(StandInServer.param(q, "specialVersion"));
		} catch (NumberFormatException e) {
			callerVersion = 0;
		}
		if (callerVersion < version)
			for (String row : rows)
				out.append(row).append('\n');
		String file = languages.fileFor(StandInServer.param(q, "rsc_name"));
		String lastUpdate = StandInServer.param(q, "rscLastUpdate");
		if (file != null && ("true".equals(StandInServer.param(q, "dbNeeded")) || (lastUpdate.length() > 0 && !lastUpdate.equals(languages.lastUpdate()))))
			out.append("l1,").append(file).append('\n');
		out.append(country.lines(ex));
		StandInServer.send(ex, 200, "text/plain", out.toString());
	}
}
