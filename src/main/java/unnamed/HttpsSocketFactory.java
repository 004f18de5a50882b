/*
 * Makes the TLS sockets of HttpClient's https scheme. One SSLContext is built on first use and
 * shared by every socket. Its server certificates are checked by SystemTrustManager. connectSocket
 * binds, connects, sets the read timeout and then checks the host name. createSocket(Socket, ...)
 * layers TLS over an existing connection and checks the host name too. A host-name mismatch closes
 * the socket and throws.
 */
package unnamed;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

// The https socket factory of the app's HttpClient schemes: TLS sockets whose server certificates
// SystemTrustManager checks (a chain the system trusts, a single certificate also for its validity now).
public class HttpsSocketFactory implements LayeredSocketFactory {

	private SSLContext sslContext = null;

	/**
	 * Synchronized so that concurrent first connections build a single context. On failure
	 * sslContext stays null, so the next call tries again.
	 */
	private synchronized SSLContext getSSLContext() throws IOException {
		if (sslContext == null) {
			try {
				SSLContext context = SSLContext.getInstance("TLS");
				// With no key managers no client certificate is offered, and with no SecureRandom
				// the default is used.
				context.init(null, new TrustManager[] { new SystemTrustManager(null) }, null);
				sslContext = context;
			} catch (Exception e) {
				throw new IOException(e.toString());
			}
		}
		return sslContext;
	}

	@Override
	public Socket createSocket() throws IOException {
		return getSSLContext().getSocketFactory().createSocket();
	}

	@Override
	public Socket connectSocket(Socket sock, String host, int port, InetAddress localAddress, int localPort, HttpParams params) throws IOException {
		SSLSocket sslSock = (SSLSocket) ((sock != null) ? sock : createSocket());
		if ((localAddress != null) || (localPort > 0)) {
			// Binds only when a local address or port is asked for. A negative port becomes 0,
			// meaning any free port.
			sslSock.bind(new InetSocketAddress(localAddress, localPort < 0 ? 0 : localPort));
		}
		sslSock.connect(new InetSocketAddress(host, port), HttpConnectionParams.getConnectionTimeout(params));
		sslSock.setSoTimeout(HttpConnectionParams.getSoTimeout(params));
		// The trust manager checks the certificate chain but not that the certificate names this
		// host, so that check is done here.
		verifyHost(host, sslSock);
		return sslSock;
	}

	private static void verifyHost(String host, SSLSocket sslSock) throws IOException {
		try {
			SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER.verify(host, sslSock);
		} catch (IOException e) {
			// Closed before rethrowing, so a socket to a host with a mismatched name is not left
			// open.
			StorageAccessUtils.closeQuietly(sslSock);
			throw e;
		}
	}

	@Override
	public boolean isSecure(Socket sock) {
		return sock instanceof SSLSocket;
	}

	@Override
	public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
		SSLSocket sslSock = (SSLSocket) getSSLContext().getSocketFactory().createSocket(socket, host, port, autoClose);
		verifyHost(host, sslSock);
		return sslSock;
	}
}
