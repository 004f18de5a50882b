package lorsalor.handwallet;

import android.text.Editable;
import android.text.TextWatcher;

import unnamed.AppGlobals;
import unnamed.Strings;

class SyncTextWatcher implements TextWatcher {
    private final SyncActivity activity;
    SyncTextWatcher(final SyncActivity activity) {
        this.activity = activity;
    }
    @Override
    public void afterTextChanged(Editable s) {
        // Text that is not a number becomes -1 and goes to the failure branch.
        int selectedRow = GeneralFunctions.parseIntOr(s.toString(), -1);
        if (selectedRow == 1) {
            try {
                // The returned number is used as the new channel's id, and only values above 0
                // create a record.
                int channelReference = SyncActivity.callCountSavedChannels(activity);
                if (channelReference > 0) {
                    // When the global record list is null, nothing is created and no toast is
                    // shown.
                    if (AppGlobals.itemRecords != null) {
                        ItemRecord anItemRecord = new ItemRecord();
                        anItemRecord.channelId = channelReference;
                        anItemRecord.name = SyncActivity.getNewName(activity);
                        anItemRecord.type = 2;
                        anItemRecord.status = 1;
                        anItemRecord.cloudType = AppGlobals.cloudService;
                        anItemRecord.accountId = SyncActivity.getAccountId(activity);
                        anItemRecord.categoryId = SyncActivity.getCategoryId(activity);
                        anItemRecord.personId = SyncActivity.getPersonId(activity);
                        anItemRecord.projectId = SyncActivity.getProjectId(activity);
                        AppGlobals.itemRecords.add(anItemRecord);
                        // Setting this flag marks the channel table as changed, so it is rebuilt
                        // from the updated list.
                        AppGlobals.channelListChanged = true; // table invalidated
                        // The saved preferences repeat the record's values: type 2, the chosen
                        // name and ids, and 0 and "" for the last two arguments.
                        SyncActivity.callSaveChannelPrefs(activity, channelReference, 2, SyncActivity.getNewName(activity), SyncActivity.getAccountId(activity), SyncActivity.getCategoryId(activity), SyncActivity.getPersonId(activity), SyncActivity.getProjectId(activity), 0, "");
                        // The new channel name is put into the placeholder of string 3418 for the
                        // confirmation toast.
                        GeneralFunctions.safeToastShowText(GeneralFunctions.replaceXxxPlaceholder(Strings.get(3418), SyncActivity.getNewName(activity)), SyncActivity.getToast(activity));
                        SyncActivity.callRefreshLists(activity);
                    }
                }
            }
            catch (Throwable t) {
                GeneralFunctions.showSafeToast(3420, SyncActivity.getToast(activity));
            }
        }
        else {
            GeneralFunctions.showSafeToast(3420, SyncActivity.getToast(activity));
        }
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
