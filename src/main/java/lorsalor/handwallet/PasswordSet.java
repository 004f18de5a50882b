/*
 * Builds the set-password screen from Password's message layout, with two masked inputs and one
 * set button; a click goes through PasswordSetClickListener to onSetClicked, which stores the
 * password only when both inputs match and are not empty.
 */
package lorsalor.handwallet;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import unnamed.ActivityLifecycleTracker;
import unnamed.AppGlobals;
import unnamed.Strings;

/**
 * Sets a new password: typed twice, the same and not empty, it is saved (key pp1) and the screen
 * answers RESULT_OK. Back cancels.
 */
public class PasswordSet extends Activity {
    private EditText first;
    private EditText second;
    private Toast toast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Password.showMessageLayout(this, 3650, 654);
        toast = GeneralFunctions.makeToast(this);
        // The cancel button is hidden, so the set button is the only button on the screen.
        findViewById(R.id.details_button_cancel).setVisibility(View.GONE);

        LinearLayout inner = (LinearLayout) findViewById(R.id.details_root_inner_linearlayout);
        first = Password.passwordInput(this, 655);
        second = Password.passwordInput(this, 656);
        inner.addView(first);
        inner.addView(second);

        HWButton set = (HWButton) findViewById(R.id.details_button_confirm);
        GeneralFunctions.setupDialogButtons(set, null, null);
        set.setOnClickListener(new PasswordSetClickListener(this));
        GeneralFunctions.logStatus("passwordSet");
    }

    static void onSetClicked(PasswordSet ps) {
        String password = ps.first.getText().toString();
        // An empty first input, or any difference, is refused: "abc" and "abd" clear only the
        // second input and show message 657, so just the repeat has to be typed again.
        if (password.length() == 0 || !password.equals(ps.second.getText().toString())) {
            ps.second.setText("");
            GeneralFunctions.showSafeToast(657, ps.toast);
            return;
        }
        // The new password goes into AppGlobals, where Password.checkPassword compares against it,
        // and is saved under pp1; only then does the lifecycle tracker start watching this screen.
        AppGlobals.password = password;
        GeneralFunctions.saveStringPreference(ps, "pp1", password);
        ActivityLifecycleTracker.watch(ps);
        ps.setResult(RESULT_OK);
        ps.finish();
    }
}
