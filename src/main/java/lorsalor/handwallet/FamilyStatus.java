/*
 * Shows one editable text, filled from the launching intent, with confirm and close buttons. The
 * buttons' listener classes get at the text and the toast only through the static accessors, so
 * these must stay in step with the field and toast set up in onCreate.
 */
package lorsalor.handwallet;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import unnamed.AppGlobals;
import unnamed.Strings;

/**
 * The user's own words for the status: starts with the text in extra AppGlobals.statusExtraKey;
 * confirm returns the text as "familyString", close cancels.
 */
public class FamilyStatus extends Activity {
    private EditText familyEdit;
    private Toast toast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GeneralFunctions.initGlobalsIfNeeded("FamilyStatus.onCreate", this, getBaseContext());
        setContentView(R.layout.family_status);
        // A single toast is made here and reused through getToast, so repeated messages replace
        // each other instead of piling up.
        toast = GeneralFunctions.makeToast(this);
        ((TextView) findViewById(R.id.family_title)).setText(Strings.get(3067));
        familyEdit = (EditText) findViewById(R.id.family_edittext);
        String text = getIntent().getStringExtra(AppGlobals.statusExtraKey);
        // The extra is copied only on first creation; after recreation the EditText restores the
        // user's edited text, which this would otherwise overwrite.
        if (savedInstanceState == null && text != null)
            familyEdit.setText(text);
        Button confirm = (Button) findViewById(R.id.family_confirm);
        // The buttons use the platform's own OK and Cancel strings.
        confirm.setText(android.R.string.ok);
        confirm.setOnClickListener(new FamilyConfirmClickListener(this));
        Button close = (Button) findViewById(R.id.family_close);
        close.setText(android.R.string.cancel);
        close.setOnClickListener(new FamilyStatusCloseListener(this));
    }

    /**
     * Surrounding spaces are dropped, so "  married " gives "married" and an all-blank field gives
     * "".
     */
    static String getFamilyString(FamilyStatus f) {
        return f.familyEdit.getText().toString().trim();
    }

    static void setFamilyString(FamilyStatus f, String text) {
        f.familyEdit.setText(text);
    }

    static Toast getToast(FamilyStatus f) {
        return f.toast;
    }
}
