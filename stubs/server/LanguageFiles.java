package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * STAND-IN for the language-file downloads (/download/languages/hwlang_<rsc_name>.db and the
 * mirror's path). A language file is "#<rsc_name>" then one "n<TAB>text" line per text of the
 * string table; the texts are languages/strings.txt, the table's hidden names. Only the languages
 * in languages/languages.txt are held; any other name gets 404.
 */
public class LanguageFiles implements HttpHandler {
	private final List<String> languages = new ArrayList<String>();
	private final byte[] texts;

	LanguageFiles() throws IOException {
		File dir = new File(StandInServer.DIR, "languages");
		for (String line : Files.readAllLines(new File(dir, "languages.txt").toPath(), StandardCharsets.UTF_8))
			if (line.trim().length() > 0 && !line.startsWith("#"))
				languages.add(line.trim());
		texts = Files.readAllBytes(new File(dir, "strings.txt").toPath());
	}

	/** The file name of a language held here, or null. */
	String fileFor(String rscName) {
		return languages.contains(rscName) ? "hwlang_" + rscName + ".db" : null;
	}

	/** Text 1 of the held files (the texts' last update). */
	String lastUpdate() {
		String first = new String(texts, 0, Math.min(texts.length, 100), StandardCharsets.UTF_8);
		return first.substring(first.indexOf('\t') + 1, first.indexOf('\n'));
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String name = path.substring(path.lastIndexOf('/') + 1);
		String rscName = name.startsWith("hwlang_") && name.endsWith(".db") ? name.substring(7, name.length() - 3) : "";
		if (!languages.contains(rscName)) {
			StandInServer.send(ex, 404, "text/plain", "no language file " + name);
			return;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(("#" + rscName + "\n").getBytes(StandardCharsets.UTF_8));
		out.write(texts);
		StandInServer.send(ex, 200, "text/plain; charset=utf-8", out.toByteArray());
	}
}
