package fingerprint;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.os.Handler;

/**
 * Stand-in for the support library's fingerprint manager, in the shape BActivity calls it
 * (from(context), authenticate(crypto, flags, cancel, callback, handler)); it hands on to the
 * framework's FingerprintManager.
 */
public class FingerprintAuth {
	private final Context context;

	private FingerprintAuth(Context context) {
		this.context = context;
	}

	public static FingerprintAuth from(Context context) {
		return new FingerprintAuth(context);
	}

	public void authenticate(FingerprintManager.CryptoObject crypto, int flags, CancellationSignal cancel,
			FingerprintManager.AuthenticationCallback callback, Handler handler) {
		FingerprintManager manager = context.getSystemService(FingerprintManager.class);
		manager.authenticate(crypto, cancel, flags, callback, handler);
	}
}
