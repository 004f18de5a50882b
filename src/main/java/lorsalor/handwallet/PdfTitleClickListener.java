/*
 * Serves as both the row's click listener and the dialog's OK listener: a click builds an input
 * holding the current title, and OK stores the edited text in AppGlobals and in the saved pdfTitle
 * preference.
 */
package lorsalor.handwallet;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.preference.Preference;
import android.widget.EditText;

import unnamed.AppGlobals;
import unnamed.Strings;

/** The PDF title is edited in a dialog; angle brackets are left out. */
class PdfTitleClickListener implements Preference.OnPreferenceClickListener, DialogInterface.OnClickListener {
    final PreferencesExportPDF preferences;
    /**
     * Replaced on each click, so onClick reads the input of the latest dialog.
     */
    private EditText input;

    PdfTitleClickListener(PreferencesExportPDF preferences) {
        this.preferences = preferences;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        input = new EditText(preferences);
        input.setText(AppGlobals.pdfTitle);
        new AlertDialog.Builder(preferences).setTitle(Strings.get(2502)).setView(input)
                .setPositiveButton(android.R.string.ok, this).setNegativeButton(android.R.string.cancel, null).show();
        return true;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Cancel has no listener, so nothing is stored unless OK is pressed.
        AppGlobals.pdfTitle = preferences.stripAngleBrackets(input.getText().toString());
        GeneralFunctions.savePreference(preferences, "pdfTitle", AppGlobals.pdfTitle);
    }
}
