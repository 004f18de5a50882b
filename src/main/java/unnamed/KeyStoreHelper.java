/*
 * Creates an AES key inside the Android Keystore under the given alias. The key can be used only
 * for CBC encryption and decryption with PKCS7 padding, and only after the user has authenticated.
 * Any failure is logged and the method returns null, so callers must check the result.
 */
package unnamed;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

import lorsalor.handwallet.GeneralFunctions;

public class KeyStoreHelper
{
    public static SecretKey  createKey(String alias)
    {
        SecretKey key = null;
        try
        {
            KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");

            keyGenerator.init(new KeyGenParameterSpec.Builder(
                    alias,
                    KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setUserAuthenticationRequired(true)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .build());

            // The key material stays in the keystore; the returned SecretKey only refers to it.
            key = keyGenerator.generateKey();
        }
        catch (Throwable ee)
        {
            GeneralFunctions.logError2("ffff", ee.toString());
        }
        return key;
    }

}
