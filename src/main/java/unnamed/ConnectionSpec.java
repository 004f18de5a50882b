package unnamed;

import java.util.Arrays;
import java.util.List;

import javax.annotation.Nullable;
import javax.net.ssl.SSLSocket;

/**
 * Specifies configuration for a socket connection: whether it uses TLS, which
 * cipher suites and TLS versions it allows and whether TLS extensions are
 * supported.
 */
public final class ConnectionSpec {
	private final static z8[] MODERN_CIPHER_SUITES = new z8[]{
			z8.n1,
			z8.o1,
			z8.p1,
			z8.q1,
			z8.r1,
			z8.Z0,
			z8.d1,
			z8.a1,
			z8.e1,
			z8.k1,
			z8.j1,
	};

	/**
	 * Begins with the same eleven suites as the modern list, in the same order, then adds seven
	 * more.
	 */
	private final static z8[] COMPATIBLE_CIPHER_SUITES = new z8[]{
			z8.n1,
			z8.o1,
			z8.p1,
			z8.q1,
			z8.r1,
			z8.Z0,
			z8.d1,
			z8.a1,
			z8.e1,
			z8.k1,
			z8.j1,
			z8.K0,
			z8.L0,
			z8.i0,
			z8.j0,
			z8.G,
			z8.K,
			z8.k,
	};

	/**
	 * A TLS connection limited to TLS 1.3 and TLS 1.2 with the modern cipher suites.
	 */
	public static final ConnectionSpec MODERN_TLS = new ba(true)
			.b(MODERN_CIPHER_SUITES)
			.e(r30.TLS_1_3, r30.TLS_1_2)
			.d(true)
			.a();

	/**
	 * A TLS connection that allows TLS 1.3 down to TLS 1.0 and the wider list of cipher suites.
	 */
	public static final ConnectionSpec COMPATIBLE_TLS = new ba(true)
			.b(COMPATIBLE_CIPHER_SUITES)
			.e(r30.TLS_1_3, r30.TLS_1_2, r30.TLS_1_1, r30.TLS_1_0)
			.d(true)
			.a();

	/**
	 * A TLS connection limited to TLS 1.0 with the wider list of cipher suites.
	 */
	public static final ConnectionSpec LEGACY_TLS = new ba(true)
			.b(COMPATIBLE_CIPHER_SUITES)
			.e(r30.TLS_1_0)
			.d(true)
			.a();

	/**
	 * No TLS. Note that unencrypted HTTP is prone to surveillance and manipulation.
	 */
	public static final ConnectionSpec CLEARTEXT = new ba(false).a();

	final boolean tls;
	/**
	 * Null means no restriction, so the socket's enabled cipher suites are kept.
	 */
	@Nullable final String[] cipherSuites;
	/**
	 * Null means no restriction, so the socket's enabled protocols are kept.
	 */
	@Nullable final String[] tlsVersions;
	final boolean supportsTlsExtensions;

	ConnectionSpec(ba builder) {
		this.tls = builder.a;
		this.cipherSuites = builder.b;
		this.tlsVersions = builder.c;
		this.supportsTlsExtensions = builder.d;
	}

	/**
	 * Returns a copy of this spec restricted to what {@code sslSocket} has enabled.
	 */
	private ConnectionSpec intersectWith(SSLSocket sslSocket, boolean isFallback) {
		String[] cipherSuites;
		// Without its own list, the spec takes the socket's enabled suites unchanged.
		if (this.cipherSuites != null) {
			cipherSuites = e40.y(
					z8.b,
					sslSocket.getEnabledCipherSuites(),
					this.cipherSuites);
		} else {
			cipherSuites = sslSocket.getEnabledCipherSuites();
		}

		String[] tlsVersions;
		if (this.tlsVersions != null) {
			tlsVersions = e40.y(
					e40.q, sslSocket.getEnabledProtocols(), this.tlsVersions);
		} else {
			tlsVersions = sslSocket.getEnabledProtocols();
		}

		// The SCSV cipher is added to signal that a protocol fallback has taken place.
		String[] supportedCipherSuites = sslSocket.getSupportedCipherSuites();
		// The SCSV name is looked up among the socket's supported suites, not its enabled ones,
		// and the socket's own entry is used.
		int indexOfFallbackScsv = e40.v(
				z8.b, supportedCipherSuites, "TLS_FALLBACK_SCSV");
		// It is added only on fallback; a socket that does not list it falls back without it.
		if (isFallback && indexOfFallbackScsv != -1) {
			cipherSuites = e40.h(cipherSuites,
					supportedCipherSuites[indexOfFallbackScsv]);
		}

		return new ba(this)
				.c(cipherSuites)
				.f(tlsVersions)
				.a();
	}

	void apply(SSLSocket sslSocket, boolean isFallback) {
		// The socket is changed only through the restricted copy, never with this spec's lists
		// directly.
		ConnectionSpec specToApply = this.intersectWith(sslSocket, isFallback);

		// A null list leaves that socket setting as it was.
		if (specToApply.tlsVersions != null) {
			sslSocket.setEnabledProtocols(specToApply.tlsVersions);
		}
		if (specToApply.cipherSuites != null) {
			sslSocket.setEnabledCipherSuites(specToApply.cipherSuites);
		}
	}

	/**
	 * Returns the cipher suites to use for a connection. Returns null if all of the SSL socket's
	 * enabled cipher suites should be used.
	 */
	@Nullable
	public List cipherSuiteList() {
		return cipherSuites != null ? z8.b(cipherSuites) : null;
	}

	/**
	 * Returns true if this is a TLS spec whose TLS versions and cipher suites match the ones
	 * currently enabled on the socket.
	 */
	public boolean isCompatibleWith(SSLSocket socket) {
		// Cleartext specs are never compatible with an SSL socket.
		if (!tls) {
			return false;
		}

		// A null list skips this check.
		if (tlsVersions != null
				&& !e40.A(e40.q, tlsVersions, socket.getEnabledProtocols())) {
			return false;
		}

		if (cipherSuites != null
				&& !e40.A(z8.b, cipherSuites, socket.getEnabledCipherSuites())) {
			return false;
		}

		return true;
	}

	/** Returns true if this is a TLS connection. */
	public boolean isTls() {
		return tls;
	}

	/**
	 * Returns true if TLS extensions are supported.
	 */
	public boolean supportsTlsExtensions() {
		return supportsTlsExtensions;
	}

	/**
	 * Returns the TLS versions to use when negotiating a TLS session. Returns null if all of the SSL
	 * socket's enabled TLS versions should be used.
	 */
	@Nullable public List tlsVersionList() {
		return tlsVersions != null ? r30.b(tlsVersions) : null;
	}

	@Override public boolean equals(@Nullable Object other) {
		// A null argument fails instanceof and returns false.
		if (!(other instanceof ConnectionSpec)) return false;
		if (other == this) return true;

		ConnectionSpec that = (ConnectionSpec) other;
		if (this.tls != that.tls) return false;

		// Cleartext specs are equal to each other whatever their other fields hold; hashCode
		// follows the same rule.
		if (tls) {
			if (!Arrays.equals(this.cipherSuites, that.cipherSuites)) return false;
			if (!Arrays.equals(this.tlsVersions, that.tlsVersions)) return false;
			if (this.supportsTlsExtensions != that.supportsTlsExtensions) return false;
		}

		return true;
	}

	@Override public int hashCode() {
		int result = 17;
		// All cleartext specs hash to 17, which keeps hashCode consistent with equals.
		if (tls) {
			result = 31 * result + Arrays.hashCode(cipherSuites);
			result = 31 * result + Arrays.hashCode(tlsVersions);
			// Extensions on maps to 0 and off to 1.
			result = 31 * result + (supportsTlsExtensions ? 0 : 1);
		}
		return result;
	}

	@Override public String toString() {
		if (!tls) {
			return "ConnectionSpec()";
		}

		// A null list prints as [all enabled], matching the rule that null means everything the
		// socket enables.
		Object cipherSuitesString = cipherSuites != null ? cipherSuiteList().toString() : "[all enabled]";
		Object tlsVersionsString = tlsVersions != null ? tlsVersionList().toString() : "[all enabled]";
		return "ConnectionSpec("
				+ "cipherSuites=" + cipherSuitesString
				+ ", tlsVersions=" + tlsVersionsString
				+ ", supportsTlsExtensions=" + supportsTlsExtensions
				+ ")";
	}
}
