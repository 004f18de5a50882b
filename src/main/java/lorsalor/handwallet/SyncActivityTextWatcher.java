package lorsalor.handwallet;

import android.text.Editable;
import android.text.TextWatcher;

import unnamed.AppGlobals;
import unnamed.Strings;

class SyncActivityTextWatcher implements TextWatcher {
    final SyncActivity activity;

    SyncActivityTextWatcher (SyncActivity syncActivity) {
        this.activity = syncActivity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        String g;
        // Acts only for share commands 1 and 3. The command is reset to 0 afterwards, so one text
        // change completes at most one command.
        if (SyncActivity.getShareCommand(this.activity) == 1 || SyncActivity.getShareCommand(this.activity) == 3) {
            // A negative or unparsable value reports failure: 3413 for command 1, 3414 for command
            // 3.
            int parseIntOr = GeneralFunctions.parseIntOr(editable.toString(), -1);
            if (parseIntOr < 0) {
                if (SyncActivity.getShareCommand(this.activity) == 1) {
                    g = Strings.get(3413);
                } else if (SyncActivity.getShareCommand(this.activity) == 3) {
                    g = Strings.get(3414);
                } else {
                    g = "";
                }
            } else {
                // Command 1 makes the current user the owner of a workgroup with the new name and
                // state 1, then saves it.
                if (SyncActivity.getShareCommand(this.activity) == 1) {
                    g = Strings.get(3409);
                    AppGlobals.workgroupCloud = AppGlobals.cloudService;
                    AppGlobals.workgroupName = SyncActivity.getNewName(this.activity);
                    AppGlobals.workgroupStatus = 1;
                    AppGlobals.syncSettingsChanged = true;
                    SyncActivity.callSaveWorkgroupPrefs(this.activity);
                } else if (SyncActivity.getShareCommand(this.activity) == 3) {
                    int callCountSavedChannels = SyncActivity.callCountSavedChannels(this.activity);
                    // Command 3 needs a positive count, which also becomes the new channel's id.
                    // Zero or less reports 3414.
                    if (callCountSavedChannels > 0) {
                        g = Strings.get(3411);
                        String b = SyncActivity.getFilterHelper(this.activity).toXmlString();
                        // The record is added to the in-memory list only if the list exists, but
                        // the prefs are saved either way.
                        if (AppGlobals.itemRecords != null) {
                            ItemRecord t = new ItemRecord();
                            t.channelId = callCountSavedChannels;
                            t.name = SyncActivity.getNewName(this.activity);
                            t.status = 1;
                            t.type = 1;
                            t.cloudType = AppGlobals.cloudService;
                            t.filter = b;
                            t.opAmount = SyncActivity.getShareCheckboxFlag(this.activity);
                            AppGlobals.itemRecords.add(t);
                        }
                        AppGlobals.syncSettingsChanged = true;
                        SyncActivity syncActivity = this.activity;
                        SyncActivity.callSaveChannelPrefs(syncActivity, callCountSavedChannels, 1, SyncActivity.getNewName(syncActivity), 0L, 0L, 0L, 0L, SyncActivity.getShareCheckboxFlag(this.activity), b);
                    } else {
                        g = Strings.get(3414);
                    }
                } else {
                    g = "";
                }
                // The lists refresh after any non-negative value, even when nothing was added.
                SyncActivity.callRefreshLists(this.activity);
            }
            GeneralFunctions.safeToastShowText(GeneralFunctions.getCloudDisplayName(g), SyncActivity.getToast(this.activity));
        }
        // The reset also runs when the command was neither 1 nor 3.
        SyncActivity.setShareCommand(this.activity, 0);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }
}
