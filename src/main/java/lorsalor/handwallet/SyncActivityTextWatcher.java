/*
 * Completes a pending share command when the watched text changes. Command 1 saves a new workgroup
 * and command 3 adds a new channel, each only when the text parses as a non-negative number. It
 * reads the command, new name, filter and checkbox flag from SyncActivity, writes AppGlobals and
 * saved preferences, refreshes the lists and shows a result toast. At the end of the call it
 * resets the command to 0, so later edits do nothing until a command is set again.
 */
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
        String message;
        if (SyncActivity.getShareCommand(this.activity) == 1 || SyncActivity.getShareCommand(this.activity) == 3) {
            // Text that does not parse gives -1, so it takes the failure path with the failure
            // message for the current command.
            int value = GeneralFunctions.parseIntOr(editable.toString(), -1);
            if (value < 0) {
                if (SyncActivity.getShareCommand(this.activity) == 1) {
                    message = Strings.get(3413);
                } else if (SyncActivity.getShareCommand(this.activity) == 3) {
                    message = Strings.get(3414);
                } else {
                    message = "";
                }
            } else {
                if (SyncActivity.getShareCommand(this.activity) == 1) {
                    message = Strings.get(3409);
                    // The workgroup gets the current cloud service, the new name and status 1, and
                    // syncSettingsChanged is raised before the preferences are saved.
                    AppGlobals.workgroupCloud = AppGlobals.cloudService;
                    AppGlobals.workgroupName = SyncActivity.getNewName(this.activity);
                    AppGlobals.workgroupStatus = 1;
                    AppGlobals.syncSettingsChanged = true;
                    SyncActivity.callSaveWorkgroupPrefs(this.activity);
                } else if (SyncActivity.getShareCommand(this.activity) == 3) {
                    // The saved channel count becomes the new channel's id; for example, with 3
                    // saved channels the record gets channelId 3. A count of 0 ends with the
                    // failure message instead.
                    int channelCount = SyncActivity.callCountSavedChannels(this.activity);
                    if (channelCount > 0) {
                        message = Strings.get(3411);
                        String filterXml = SyncActivity.getFilterHelper(this.activity).toXmlString();
                        // The in-memory record is added only when the list exists, but the channel
                        // preferences are saved either way.
                        if (AppGlobals.itemRecords != null) {
                            ItemRecord record = new ItemRecord();
                            record.channelId = channelCount;
                            record.name = SyncActivity.getNewName(this.activity);
                            record.status = 1;
                            record.type = 1;
                            record.cloudType = AppGlobals.cloudService;
                            record.filter = filterXml;
                            record.opAmount = SyncActivity.getShareCheckboxFlag(this.activity);
                            AppGlobals.itemRecords.add(record);
                        }
                        AppGlobals.syncSettingsChanged = true;
                        SyncActivity.callSaveChannelPrefs(this.activity, channelCount, 1, SyncActivity.getNewName(this.activity), 0L, 0L, 0L, 0L, SyncActivity.getShareCheckboxFlag(this.activity), filterXml);
                    } else {
                        message = Strings.get(3414);
                    }
                } else {
                    message = "";
                }
                // The lists are refreshed after any parsed value, even when no channel was saved.
                SyncActivity.callRefreshLists(this.activity);
            }
            GeneralFunctions.safeToastShowText(GeneralFunctions.getCloudDisplayName(message), SyncActivity.getToast(this.activity));
        }
        SyncActivity.setShareCommand(this.activity, 0);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
}
