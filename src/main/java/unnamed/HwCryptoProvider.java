/*
 * Registers a security provider named HWCrypto whose SHA1PRNG SecureRandom is served by a named
 * software implementation class.
 */
package unnamed;

import java.security.Provider;

public class HwCryptoProvider extends Provider {

  public HwCryptoProvider() {
    super("HWCrypto", 1.0, "EXAMPLESOFT (SHA1 digest; SecureRandom; SHA1withDSA signature)");
    put("SecureRandom.SHA1PRNG", "lorsalor.handwallet.SHA1PRNG_SecureRandomImpl");
    put("SecureRandom.SHA1PRNG ImplementedIn", "Software");
  }
}
