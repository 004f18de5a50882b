package lorsalor.handwallet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import unnamed.ActivityLifecycleTracker;
import unnamed.AppGlobals;
import unnamed.Strings;

/**
 * The password screen: the typed password must equal the one PasswordSet saved (RESULT_OK).
 * At start (HandWalletActivity, request 2000) and on auto-lock "toc" is true: cancelling closes the
 * app. The security settings ask with "toc" false to confirm a change. With "sfpip" (fingerprint
 * unlock on) a finger may answer instead (BActivity).
 */
public class Password extends Activity {
    private static final int FINGERPRINT_REQUEST = 1;

    private EditText input;
    private Toast toast;
    private boolean closeOnCancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showMessageLayout(this, 650, 651);
        ActivityLifecycleTracker.watch(this);
        closeOnCancel = getIntent().getBooleanExtra("toc", true);
        toast = GeneralFunctions.makeToast(this);

        input = passwordInput(this, 650);
        ((LinearLayout) findViewById(R.id.details_root_inner_linearlayout)).addView(input);

        HWButton confirm = (HWButton) findViewById(R.id.details_button_confirm);
        HWButton cancel = (HWButton) findViewById(R.id.details_button_cancel);
        GeneralFunctions.setupDialogButtons(confirm, cancel, null);
        confirm.setOnClickListener(new PasswordClickListener(this, true));
        cancel.setOnClickListener(new PasswordClickListener(this, false));
        GeneralFunctions.logStatus("password");

        if (savedInstanceState == null && getIntent().getBooleanExtra("sfpip", AppGlobals.unlockByFingerprint)
                && GeneralFunctions.isFingerprintAvailable(this)) {
            startActivityForResult(new Intent(this, BActivity.class), FINGERPRINT_REQUEST);
        }
    }

    /** The message layout without its title bar, check box and demo button, titled and with its text. */
    static void showMessageLayout(Activity screen, int titleId, int textId) {
        try {
            screen.requestWindowFeature(Window.FEATURE_NO_TITLE);
        } catch (Throwable t) {
            // Only the title bar stays
        }
        GeneralFunctions.initActivity(screen, screen.getBaseContext());
        int layout = GeneralFunctions.isRightToLeft(screen) ? R.layout.message_rtl : R.layout.message;
        screen.setContentView(LayoutInflater.from(screen).inflate(layout, null));
        TextView title = (TextView) screen.findViewById(R.id.message_title);
        title.setText(Strings.get(titleId));
        GeneralFunctions.styleTitle(title);
        ((TextView) screen.findViewById(R.id.message_textview)).setText(Strings.get(textId));
        screen.findViewById(R.id.details_button_demo).setVisibility(View.GONE);
        screen.findViewById(R.id.message_checkbox).setVisibility(View.GONE);
        screen.findViewById(R.id.message_checkbox_explanation).setVisibility(View.GONE);
    }

    /** A one-line input whose text shows as dots. */
    static EditText passwordInput(Activity screen, int hintId) {
        EditText e = new EditText(screen);
        e.setSingleLine(true);
        e.setHint(Strings.get(hintId));
        e.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        return e;
    }

    /** The right password answers RESULT_OK; a wrong one is told and cleared. */
    static void checkPassword(Password p) {
        if (p.input.getText().toString().equals(AppGlobals.password)) {
            p.setResult(RESULT_OK);
            p.finish();
        } else {
            p.input.setText("");
            GeneralFunctions.showSafeToast(653, p.toast);
        }
    }

    /** Cancelled: the caller gets RESULT_CANCELED; at start and on auto-lock the app closes. */
    static void cancel(Password p) {
        p.setResult(RESULT_CANCELED);
        if (p.closeOnCancel) {
            p.finishAffinity();
        } else {
            p.finish();
        }
    }

    @Override
    public void onBackPressed() {
        cancel(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == FINGERPRINT_REQUEST && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
