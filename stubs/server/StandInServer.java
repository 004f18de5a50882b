package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * STAND-IN: the app maker's web servers (every *.example host the code names, and the placeholder
 * raw.githubusercontent.com mirror) can't be had, so this one small server answers for all of them,
 * on this machine, over http (port 80) and https (port 443, certificate stand-in.p12 beside this
 * file, covering every name in HOSTS, valid from 2000 to 2109 whatever the machine's clock says).
 *
 * The code's URLs stay as they are: the JVM's hosts file (-Djdk.net.hosts.file, set in the pom's
 * surefire argLine) maps every name in HOSTS to the loopback address this server listens on. Each
 * start picks a free 127.x.y.z address, so test runs side by side do not meet, and writes that file.
 * stand-in.p12 is also the JVM's trust store for https (javax.net.ssl.trustStore in the argLine).
 *
 * Requests go by Host header and path prefix to the handlers Handlers.register lists; any other
 * request gets 404. Tests call start() (it runs once per class loader) and may stop() it.
 * Standalone: java -cp target/classes server.StandInServer [hosts file] (needs root for ports 80
 * and 443, as the tests do).
 */
public final class StandInServer {
	/** Every host name the app's code calls; new names also need the certificate's SAN list. */
	public static final String[] HOSTS = {"quotes-host.example", "www.app-legacy.example", "www.app-main.example",
		"www.app-mirror.example", "www.app-server.example", "www.app-vendor.example", "www.appmaker.example",
		"www.backup-server.example", "www.backup-site.example", "www.community.example", "www.forum.example",
		"www.languages-a.example", "www.languages-b.example", "www.languages-c.example", "www.main-site.example",
		"www.mirror-host.example", "www.primary-host.example", "www.provider.example", "www.secondary-host.example",
		"www.speech-service.example", "www.vendor.example", "raw.githubusercontent.com"};

	/** The folder of this file, which holds the server's data files. */
	public static final File DIR = new File("stubs/server");

	private static StandInServer running;
	private static String lastAddress;

	private final List<Route> routes = new ArrayList<Route>();
	private HttpServer http;
	private HttpsServer https;
	private ExecutorService executor;
	public String address;

	private static final class Route {
		final String host;
		final String prefix;
		final HttpHandler handler;

		Route(String host, String prefix, HttpHandler handler) {
			this.host = host;
			this.prefix = prefix;
			this.handler = handler;
		}
	}

	/** Starts the server unless it runs already, and points the hosts file at it. */
	public static synchronized StandInServer start() throws IOException {
		if (running == null) {
			StandInServer server = new StandInServer();
			Handlers.register(server);
			server.listen(System.getProperty("jdk.net.hosts.file", "target/stand-in-hosts"));
			running = server;
		}
		return running;
	}

	/** Stops the running server; the next start() listens on the same address again. */
	public static synchronized void stop() {
		if (running != null) {
			running.http.stop(0);
			running.https.stop(0);
			running.executor.shutdownNow();
			running = null;
		}
	}

	/** Requests for host whose path starts with prefix go to handler. */
	public void handle(String host, String prefix, HttpHandler handler) {
		routes.add(new Route(host, prefix, handler));
	}

	/** The first handler of the given type, for tests that read what a handler received. */
	public <T> T find(Class<T> type) {
		for (Route r : routes)
			if (type.isInstance(r.handler))
				return type.cast(r.handler);
		return null;
	}

	private void listen(String hostsFile) throws IOException {
		SSLContext ssl;
		try {
			KeyStore ks = KeyStore.getInstance("PKCS12");
			try (InputStream in = new FileInputStream(new File(DIR, "stand-in.p12"))) {
				ks.load(in, "standin".toCharArray());
			}
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(ks, "standin".toCharArray());
			ssl = SSLContext.getInstance("TLS");
			ssl.init(kmf.getKeyManagers(), null, null);
		} catch (Exception e) {
			throw new IOException("stand-in certificate: " + e, e);
		}
		Random random = new Random();
		for (int tries = 0; ; tries++) {
			String a = lastAddress != null ? lastAddress : "127." + (1 + random.nextInt(250)) + "." + (1 + random.nextInt(250)) + "." + (1 + random.nextInt(250));
			InetAddress ia = InetAddress.getByAddress(ia(a));
			try {
				http = HttpServer.create(new InetSocketAddress(ia, 80), 50);
				https = HttpsServer.create(new InetSocketAddress(ia, 443), 50);
				address = a;
				break;
			} catch (BindException e) {
				if (http != null)
					http.stop(0);
				http = null;
				lastAddress = null;
				if (tries >= 20)
					throw e;
			}
		}
		lastAddress = address;
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		executor = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stand-in");
			t.setDaemon(true);
			return t;
		});
		HttpHandler router = this::route;
		for (HttpServer s : new HttpServer[] {http, https}) {
			s.createContext("/", router);
			s.setExecutor(executor);
			s.start();
		}
		File f = new File(hostsFile);
		if (f.getParentFile() != null)
			f.getParentFile().mkdirs();
		try (PrintWriter w = new PrintWriter(f, "UTF-8")) {
			w.println("127.0.0.1 localhost");
			for (String h : HOSTS)
				w.println(address + " " + h);
		}
	}

	private static byte[] ia(String dotted) {
		String[] p = dotted.split("\\.");
		byte[] b = new byte[4];
		for (int i = 0; i < 4; i++)
			b[i] = (byte) Integer.parseInt(p[i]);
		return b;
	}

	private void route(HttpExchange ex) throws IOException {
		try {
			String host = ex.getRequestHeaders().getFirst("Host");
			if (host == null)
				host = "";
			int colon = host.indexOf(':');
			if (colon >= 0)
				host = host.substring(0, colon);
			String path = ex.getRequestURI().getPath();
			for (Route r : routes) {
				if (r.host.equalsIgnoreCase(host) && path.startsWith(r.prefix)) {
					r.handler.handle(ex);
					return;
				}
			}
			send(ex, 404, "text/plain", "not found: " + host + path);
		} catch (RuntimeException e) {
			send(ex, 500, "text/plain", e.toString());
		} finally {
			ex.close();
		}
	}

	/** Sends a whole answer with its length. */
	public static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	public static void send(HttpExchange ex, int code, String type, String body) throws IOException {
		send(ex, code, type, body.getBytes(StandardCharsets.UTF_8));
	}

	/** The request's query (or a form body's) parameter, decoded; "" when absent. */
	public static String param(String query, String name) {
		if (query == null)
			return "";
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			String k = eq >= 0 ? pair.substring(0, eq) : pair;
			if (k.equals(name))
				return eq >= 0 ? java.net.URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8) : "";
		}
		return "";
	}

	public static void main(String[] args) throws Exception {
		if (args.length > 0)
			System.setProperty("jdk.net.hosts.file", args[0]);
		StandInServer s = start();
		System.out.println("stand-in server on " + s.address + " (ports 80, 443); hosts file "
			+ new File(System.getProperty("jdk.net.hosts.file", "target/stand-in-hosts")).getAbsolutePath());
		Thread.currentThread().join();
	}
}
