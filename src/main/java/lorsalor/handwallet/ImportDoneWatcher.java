package lorsalor.handwallet;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import unnamed.AppGlobals;

class ImportDoneWatcher implements TextWatcher {
    private final ImportActivity activity;
    ImportDoneWatcher(final ImportActivity activity) {
        this.activity = activity;
    }

    /**
     * Static accessor that gives code holding only a watcher access to its ImportActivity.
     */
    static ImportActivity getActivity(ImportDoneWatcher watcher) {
        return watcher.activity;
    }
    @Override
    public void afterTextChanged(final Editable s) {
        if (s != null) {
            if (s.toString().equals("DONE")) {
                try {
                    // The new EditText becomes the completion channel for the upgrade check, with
                    // an ImportUpgradeDoneWatcher built around this watcher attached to it.
                    final EditText et = new EditText(activity);
                    final ImportDoneWatcher curactivity = ImportDoneWatcher.this;
                    et.addTextChangedListener(new ImportUpgradeDoneWatcher(curactivity));
                    // For example, a dataVersion of 65 runs the upgrade check with the value 20,
                    // while 66 or higher closes the import screen at once.
                    if (AppGlobals.dataVersion < 66) {
                        final ImportActivity activity = ImportDoneWatcher.this.activity;
                        GeneralFunctions.startUpgradeCheck(20, activity, et);
                    } else {
                        final ImportActivity activity = ImportDoneWatcher.this.activity;
                        activity.finish();
                    }
                } catch (Throwable ignore) {
                    // Any failure still closes the screen, so the user is not left on the import
                    // activity.
                    activity.finish();
                }
            }
        }
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
