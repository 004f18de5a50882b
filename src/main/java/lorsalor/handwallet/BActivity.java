/*
 * Shows a message screen and waits for a fingerprint, tying the sensor request to an AES cipher
 * built from a key-store key. onCreate inflates the layout (mirrored for right-to-left), styles it
 * and starts authentication when the fingerprint permission is held; otherwise it requests the
 * permission with code 100. Results go to FingerprintAuthCallback and cancellation to
 * FingerprintCancelListener, both given this activity. dismiss cancels the pending request through
 * the stored CancellationSignal and finishes, and onPause calls it too.
 */
package lorsalor.handwallet;
import unnamed.AppGlobals;
import unnamed.Strings;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.security.keystore.KeyProperties;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;

public class BActivity extends Activity
{
    private TextView messageView;
    private TextView hintView;
    private ScrollView scrollView;
    private Button hintButton;
    private TextView titleView;
    private HWButton cancelButton;
    private HWButton confirmButton;
    private CheckBox checkbox;
    private TextView checkboxExplanation;
    Toast toast;
    int state = 1;

    /**
     * Set true in onCreate before authentication can start, and false in dismiss.
     */
    boolean listening = false;

    /**
     * Kept so dismiss can cancel the request started in startFingerprintAuth; null until that
     * point.
     */
    private android.os.CancellationSignal cancellationSignal;

    /**
     * Makes the scroll view full width and only as tall as its content, and hides the hint button.
     * Failures are only logged.
     */
    private void adjustScrollView ()
    {
        if (scrollView != null)
        {
            try
            {
                LinearLayout.LayoutParams scrollViewParams = new LinearLayout.LayoutParams(
                                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                 scrollView.setLayoutParams(scrollViewParams);
                hintButton.setVisibility(View.INVISIBLE);
            }
            catch (Throwable e)
            {
                GeneralFunctions.logInfo("BActivity.setScrollViewHeight", e.toString());
            }
        }
    }

    private void applyStyles()
    {
        // Styles are applied in order; the first failure, such as a missing view, is logged and
        // the remaining steps are skipped.
        try
        {
            LinearLayout ll;
            ll = (LinearLayout) this.findViewById(R.id.details_root_linearlayout);
            GeneralFunctions.styleLayout(ll, "Inf1");

            ll = (LinearLayout) this.findViewById(R.id.details_root_inner_linearlayout);
            GeneralFunctions.styleLayout(ll, "Inf2");

            FrameLayout fl;
            fl = (FrameLayout) findViewById(R.id.block_message);
            GeneralFunctions.styleButtonBlock(this, fl, AppGlobals.buttonStyle, 0, 121);

            GeneralFunctions.styleMessageText(messageView);
            GeneralFunctions.styleExplanationText(checkboxExplanation);
        }
        catch (Throwable e)
        {
            GeneralFunctions.logError("BActivity.setStyle", e.toString());
        }
    }

    /**
     * listening is cleared and the pending request is cancelled before finishing, so
     * authentication does not keep waiting for a screen that is gone.
     */
    final void dismiss()
    {
        listening = false;
        if (cancellationSignal != null)
        {
            cancellationSignal.cancel();
        }
        finish();
    }

    private void startFingerprintAuth()
    {
        // stage records how far setup got, so the logged error points to the failing step. For
        // example, a failure in Cipher.getInstance logs stage=10, and one in cipher.init logs
        // stage=11.
        int stage = 1;
        try
        {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            stage =2;
            // A key store must be loaded before use; null means no load parameters.
            keyStore.load(null);
            stage = 3;
            // Key creation is delegated to KeyStoreHelper, and the cipher below is initialised for
            // encryption with that key.
            SecretKey key = unnamed.KeyStoreHelper.createKey("Pass");
            stage = 10;
            Cipher cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/"
                    + KeyProperties.BLOCK_MODE_CBC + "/"
                    + KeyProperties.ENCRYPTION_PADDING_PKCS7);
            stage = 11;
            cipher.init(Cipher.ENCRYPT_MODE, key);
            stage = 12;
            // Wrapping the cipher in a CryptoObject ties the fingerprint result to this cipher.
            android.hardware.fingerprint.FingerprintManager.CryptoObject cinfo = new android.hardware.fingerprint.FingerprintManager.CryptoObject(cipher);
            stage = 13;
            fingerprint.FingerprintAuth fmfad = fingerprint.FingerprintAuth.from(this);
            stage = 14;
            android.os.CancellationSignal aboo = new android.os.CancellationSignal();
            // Stored before authenticate is called, so dismiss can cancel while the request is
            // pending.
            cancellationSignal = aboo;
            aboo.setOnCancelListener(new FingerprintCancelListener(this));
            // Passes flags 0 and a null handler; results arrive through FingerprintAuthCallback.
            fmfad.authenticate(cinfo, 0, aboo, new FingerprintAuthCallback(this), null);
        }
        catch (Throwable e)
        {
            GeneralFunctions.logError("BActivity.sfp", "stage=" + stage + ", e=" + e.toString());
            // Any setup failure ends in an error toast, which relies on onCreate having created
            // the toast first.
            GeneralFunctions.showErrorToast(toast);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        try
        {
            // Must come before setContentView, because window features cannot be requested once
            // content is set.
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);      // remove title
        }
        catch (Throwable e) {}

        GeneralFunctions.initActivity(this, this.getBaseContext());
		try
		{
			// configureActivity is only called on API level 11 and above.
			if (Build.VERSION.SDK_INT >= 11)
			{
				NotificationBuilderHC.configureActivity(this, false);
			}
		}
        catch (Throwable e)
        {
            GeneralFunctions.logError("BActivity.onCreate", e.toString());
        }
        int layoutResource = R.layout.message;
        // Right-to-left locales get the mirrored layout.
        if (GeneralFunctions.isRightToLeft(this)) {layoutResource = R.layout.message_rtl;}
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(layoutResource, null);
        setContentView(view);

        confirmButton   = (HWButton) this.findViewById(R.id.details_button_confirm);
        cancelButton    = (HWButton) this.findViewById(R.id.details_button_cancel);
        cancelButton.setOnClickListener(new BActivityCancelClickListener(this));
        // Only the cancel button stays visible, since there is nothing to confirm while waiting
        // for a fingerprint.
        confirmButton.setVisibility(View.GONE);
        GeneralFunctions.setupDialogButtons(confirmButton, cancelButton, null);

        toast = GeneralFunctions.createToast(this);

        checkboxExplanation =   (TextView) this.findViewById(R.id.message_checkbox_explanation);
        checkbox            =   (CheckBox) this.findViewById(R.id.message_checkbox);
        // The checkbox views must be looked up before this call, because hideCheckbox uses both of
        // them.
        hideCheckbox();

        titleView   = (TextView)findViewById(R.id.message_title);
        GeneralFunctions.styleTextView(titleView);

        messageView = (TextView)findViewById(R.id.message_textview);
        GeneralFunctions.styleTextView(messageView);

        // The two prompt strings are joined on separate lines.
        String stringBuilder = Strings.get(3645) + "\n" +
                Strings.get(3646);
        messageView.setText(stringBuilder);

        scrollView      = (ScrollView) this.findViewById(R.id.ScrollViewMessage);
        hintButton       = (Button) this.findViewById(R.id.details_button_demo);
        adjustScrollView();
        applyStyles();
        // Marked true before either branch below runs.
        listening = true;

        // With the permission granted, authentication starts at once. Otherwise the fingerprint
        // permission is requested with code 100 and nothing starts here.
        if (unnamed.PermissionCompat.checkPermission(this, Manifest.permission.USE_FINGERPRINT) == PackageManager.PERMISSION_GRANTED)
        {
            startFingerprintAuth();
        }
        else
        {
            // The permission name comes from AndroidCompat, not from the Manifest constant checked
            // above.
            String SDKVersionResult =  unnamed.AndroidCompat.fingerprintPermission();
            String[] permissionsNeeded = {SDKVersionResult};
            unnamed.PermissionCompat.requestPermissions(this, permissionsNeeded, 100);
        }

    }

    @Override
    public void onPause()
    {
        super.onPause();
        GeneralFunctions.logTrace("BActivity.onPause");
        // Pausing ends the screen, so authentication never continues after the user leaves it.
        dismiss();
    }

    private void hideCheckbox ()
    {
        checkbox.setVisibility(View.GONE);
        checkboxExplanation.setVisibility(View.GONE);
    }

}
