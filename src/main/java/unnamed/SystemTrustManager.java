/*
 * Forwards client checks and accepted-issuer lists unchanged to the first trust manager that the
 * default TrustManagerFactory algorithm yields for the key store.
 */
package unnamed;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

// Checks a single-certificate chain for current validity; every chain also goes to the
// default trust manager built from the given key store.
public class SystemTrustManager implements X509TrustManager {

	private X509TrustManager defaultTrustManager = null;

    /**
     * A null key store makes the factory use the platform default trust store. An empty result
     * raises NoSuchAlgorithmException, and the first manager is cast to X509TrustManager.
     */
    public SystemTrustManager(KeyStore keyStore) throws KeyStoreException, NoSuchAlgorithmException {
    	final TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
    	tmf.init(keyStore);
    	final TrustManager[] tms = tmf.getTrustManagers();
    	if (tms.length == 0) {
    		throw new NoSuchAlgorithmException("no trust manager found");
    	}
    	defaultTrustManager = (X509TrustManager) tms[0];

    }

	@Override
	public void checkClientTrusted(X509Certificate[] certificates, String auth) throws CertificateException {
		defaultTrustManager.checkClientTrusted(certificates, auth);
	}

	@Override
	public void checkServerTrusted(X509Certificate[] certificates, String auth) throws CertificateException {
		// For a one-certificate chain, an expired or not-yet-valid certificate throws before
		// delegation; longer or null chains go straight to the default manager.
		final boolean isSingleCertificate = (certificates != null && certificates.length == 1);
		if (isSingleCertificate) {
			certificates[0].checkValidity();
		}
		defaultTrustManager.checkServerTrusted(certificates, auth);
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		return defaultTrustManager.getAcceptedIssuers();
	}

}
