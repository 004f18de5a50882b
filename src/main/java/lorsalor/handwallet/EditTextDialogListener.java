package lorsalor.handwallet;

import android.content.DialogInterface;
import android.widget.EditText;

/** The text dialog's OK: the typed text goes into the input the caller watches. */
class EditTextDialogListener implements DialogInterface.OnClickListener {
    private final EditText typed;
    private final EditText input;

    EditTextDialogListener(EditText typed, EditText input) {
        this.typed = typed;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        input.setText(typed.getText().toString());
    }
}
