package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * STAND-IN for /club/gi.asp: the caller's country, looked up by the request's client address in
 * geo.txt (a geo-location table); answers "n,address" and, when the address is known, "g,letters".
 */
public class Country implements HttpHandler {
	private final Map<String, String> table = new HashMap<String, String>();

	Country() throws IOException {
		for (String line : Files.readAllLines(new File(StandInServer.DIR, "geo.txt").toPath(), StandardCharsets.UTF_8)) {
			String[] p = line.trim().split("\\s+");
			if (p.length == 2 && !line.startsWith("#"))
				table.put(p[0], p[1]);
		}
	}

	/** Places a client address in another country (as moving the device would). */
	public void set(String address, String letters) {
		table.put(address, letters);
	}

	/** The lines naming the client's address and country. */
	String lines(HttpExchange ex) {
		String address = ex.getRemoteAddress().getAddress().getHostAddress();
		String letters = table.get(address);
		return "n," + address + "\n" + (letters != null ? "g," + letters + "\n" : "");
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		StandInServer.send(ex, 200, "text/plain", lines(ex));
	}
}
