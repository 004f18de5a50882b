package lorsalor.handwallet;

import android.text.Editable;
import android.text.TextWatcher;

/** The name typed in the new-folder dialog: the folder is made in the folder shown. */
class ExplorerTextWatcher implements TextWatcher {
    private final AndroidExplorer explorer;

    ExplorerTextWatcher(AndroidExplorer explorer) {
        this.explorer = explorer;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s != null)
            AndroidExplorer.createFolder(explorer, s.toString().trim());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
