package lorsalor.handwallet;

import android.text.Editable;
import android.text.TextWatcher;

/** CopyTask writes DONE when the files are moved; the files screen then shows the result. */
class EditTextWatcher implements TextWatcher {
    private final PreferencesFiles files;

    EditTextWatcher(PreferencesFiles files) {
        this.files = files;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s != null && s.toString().equals("DONE"))
            PreferencesFiles.onFilesMoved(files);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
