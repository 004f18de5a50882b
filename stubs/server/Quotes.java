package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * STAND-IN for the quotes host's /api/gg.asp (the exchange-rate fallback of the third-party rate
 * service, which the tests can't reach either). From rates.csv (units per US dollar by date) it
 * answers the daily mid rates of quote_currency_0 per base_currency from start_date to end_date
 * (y-m-d), at most to today, as {"widget":[{"data":[[utc midnight millis, rate],...]}]}.
 */
public class Quotes implements HttpHandler {
	private final Map<String, TreeMap<LocalDate, Double>> perUsd = new HashMap<String, TreeMap<LocalDate, Double>>();

	Quotes() throws IOException {
		for (String line : Files.readAllLines(new File(StandInServer.DIR, "rates.csv").toPath(), StandardCharsets.UTF_8)) {
			String[] p = line.split(",");
			if (p.length == 3 && !line.startsWith("#"))
				perUsd.computeIfAbsent(p[1], k -> new TreeMap<LocalDate, Double>()).put(LocalDate.parse(p[0]), Double.valueOf(p[2]));
		}
	}

	private Double rate(String currency, LocalDate day) {
		TreeMap<LocalDate, Double> series = perUsd.get(currency);
		Map.Entry<LocalDate, Double> e = series == null ? null : series.floorEntry(day);
		return e == null ? null : e.getValue();
	}

	private static LocalDate date(String ymd) {
		String[] p = ymd.split("-");
		return LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		String q = ex.getRequestURI().getRawQuery();
		String base = StandInServer.param(q, "base_currency");
		String quote = StandInServer.param(q, "quote_currency_0");
		LocalDate day, end;
		try {
			day = date(StandInServer.param(q, "start_date"));
			end = date(StandInServer.param(q, "end_date"));
		} catch (RuntimeException e) {
			StandInServer.send(ex, 400, "text/plain", "bad dates");
			return;
		}
		LocalDate today = LocalDate.now(ZoneOffset.UTC);
		if (end.isAfter(today))
			end = today;
		StringBuilder data = new StringBuilder();
		for (; !day.isAfter(end); day = day.plusDays(1)) {
			Double b = rate(base, day), r = rate(quote, day);
			if (b != null && r != null) {
				if (data.length() > 0)
					data.append(',');
				data.append('[').append(day.atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli()).append(',').append(r / b).append(']');
			}
		}
		StandInServer.send(ex, 200, "application/json", "{\"widget\":[{\"data\":[" + data + "]}]}");
	}
}
