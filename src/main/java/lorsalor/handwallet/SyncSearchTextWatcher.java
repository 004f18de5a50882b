/*
 * Acts on a status text written into a watched field during workgroup setup. When the text parses
 * to 1, SyncActivity's new name becomes the active workgroup on the current cloud service, with
 * status 1 and sync turned on. The settings are then saved, databases reopened, a confirmation
 * toast with the name shown, lists refreshed, and a ToastRunnable started for the workgroup's
 * changes path.
 */
package lorsalor.handwallet;

import android.text.Editable;
import android.text.TextWatcher;

import unnamed.AppGlobals;
import unnamed.Strings;
import unnamed.ToastRunnable;

class SyncSearchTextWatcher implements TextWatcher {
    private final SyncActivity activity;

    SyncSearchTextWatcher(SyncActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only a value of 1 succeeds; any other text, such as "0", shows the error toast.
        if (GeneralFunctions.parseIntOr(s.toString(), -1) == 1) {
            try {
                AppGlobals.workgroupCloud = AppGlobals.cloudService;
                AppGlobals.workgroupName = SyncActivity.getNewName(this.activity);
                AppGlobals.workgroupStatus = 1;
                AppGlobals.syncEnabled = true;

                SyncActivity.callSaveWorkgroupPrefs(this.activity);

                // If this step or any later one throws, the globals set above stay changed and
                // only the error toast is shown.
                GeneralFunctions.openDatabases(this.activity);

                GeneralFunctions.safeToastShowText(GeneralFunctions.replaceXxxPlaceholder(
                        Strings.get(3417), SyncActivity.getNewName(this.activity)), SyncActivity.getToast(this.activity));

                SyncActivity.callRefreshLists(this.activity);

                // For a new name "team" the path is "/workgroups/team/changes".
                String url = "/workgroups/" + SyncActivity.getNewName(this.activity) + "/changes";
                new ToastRunnable(AppGlobals.cloudService, true, SyncActivity.getWorkgroupSearchField(this.activity), url, this.activity, false, 2, 0).execute();
            } catch (Throwable err) {
                GeneralFunctions.showSafeToast((int) 3419, SyncActivity.getToast(this.activity));
            }
        } else {
            GeneralFunctions.showSafeToast((int) 3419, SyncActivity.getToast(this.activity));
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}
