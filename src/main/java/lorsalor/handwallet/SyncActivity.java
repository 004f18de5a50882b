/*
 * Drives the cloud sync page. It builds a list of rows: upload, download, and then either a single
 * share entry or the workgroup and channel rows for the selected cloud service. Each tap or menu
 * choice starts another screen with startActivityForResult, and onActivityResult dispatches the
 * answer by request code, so one flow such as joining a channel runs as a chain of request codes.
 * Cloud tasks report back by writing into EditText fields created in onCreate, whose watchers call
 * back in through the static helpers at the end. Workgroup and channel settings go both to default
 * preferences, keyed per AppGlobals.userKey, and to the in-memory ItemRecord list that buildItems
 * reads. newName and shareCommand carry the share flow across steps and across activity
 * recreation.
 */
package lorsalor.handwallet;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import java.util.ArrayList;

import unnamed.AdUtils;
import unnamed.AndroidCompat;
import unnamed.AnalystListener;
import unnamed.AppGlobals;
import unnamed.CloudDownloadTask;
import unnamed.Constants;
import unnamed.FilterHW;
import unnamed.FolderBrowseTask;
import unnamed.IconResolver;
import unnamed.ImageLoader;
import unnamed.ImageSizer;
import unnamed.LoginLauncher;
import unnamed.MailboxRequestTask;
import unnamed.PermissionCompat;
import unnamed.ShareRequestTask;
import unnamed.Strings;
import unnamed.TextRecord;

public class SyncActivity extends Activity implements AnalystListener {

    /**
     * Output slot for the folder-browse task started in selectDevice (mode 1, from "/"); the
     * DeviceTextWatcher added in onCreate is notified when that task writes its result here.
     */
    private EditText deviceField;

    /**
     * Output slot for the browse task in selectWorld, which starts inside the device folder chosen
     * for the current cloud service.
     */
    private EditText worldField;

    /**
     * Handed to the CloudDownloadTask in download(); the database download reports through this
     * field's DownloadPathTextWatcher.
     */
    private EditText downloadPathField;

    /**
     * Handed to GeneralFunctions.startBackupTask in uploadClick, so the upload result arrives
     * here.
     */
    private EditText uploadPathField;

    /**
     * Target of the browse task in getSharesList, which lists either "/workgroups/" or
     * "/channels/" depending on shareCommand.
     */
    private EditText sharesListField;

    /**
     * Target of the ShareRequestTask for a new channel folder, started once the filter and
     * operation-amount dialog (request 10) is confirmed.
     */
    private EditText channelShareField;

    /**
     * Target of the CloudDownloadTask (code 40) that fetches a workgroup's database when joining
     * an existing group.
     */
    private EditText groupDownloadField;

    /**
     * Target of the ShareRequestTask for a new workgroup's mailbox folder, started in
     * createShareAction when shareCommand is 1.
     */
    private EditText workgroupShareField;

    /**
     * Not written by any task in this class; it is handed out through getChannelSearchField.
     */
    private EditText channelSearchField;

    /**
     * Target of the ShareRequestTask started after person and project are chosen while joining a
     * channel (request 6).
     */
    private EditText channelFilterField;

    /**
     * Not written by any task in this class; it is handed out through getWorkgroupSearchField.
     */
    private EditText workgroupSearchField;

    /**
     * Target of the MailboxRequestTask started after the user confirms leaving the workgroup
     * (request 7).
     */
    private EditText mailboxField;

    /**
     * Target of the MailboxRequestTask started after the user confirms leaving a channel they
     * receive from (request 9).
     */
    private EditText channelPersonField;

    private int downloadState = 0;

    private int pendingChannelType = 0;

    private int pendingChannelStatus = 0;

    private ListView list0 = null;

    private ListView list1 = null;

    private ListView list2 = null;

    private ListView list3 = null;

    /**
     * Rows of page 0 as built by buildItems, shown in list0 through adapter0; refreshLists clears
     * and refills it.
     */
    private final ArrayList mainItems = new ArrayList();

    /**
     * Bound to list1 through adapter1; nothing in this class adds rows to it.
     */
    private final ArrayList channelItems = new ArrayList();

    /**
     * Bound to list2 through adapter2; nothing in this class adds rows to it.
     */
    private final ArrayList workgroupItems = new ArrayList();

    /**
     * Bound to list3 through adapter3; nothing in this class adds rows to it.
     */
    private final ArrayList filterItems = new ArrayList();

    private ImageLoader cloudService = null;

    private LinearLayout tipsLayout = null;

    private TipsAdapter adapter0 = null;

    private TipsAdapter adapter1 = null;

    private TipsAdapter adapter2 = null;

    private TipsAdapter adapter3 = null;

    private AdapterView.OnItemClickListener itemClickListener = null;

    /**
     * Time of the last applyStyle call; onResume restyles only when AppGlobals.settingsChangedTime
     * is later than this.
     */
    private long lastStyleTime = 0L;

    private Button tipsTitleButton = null;

    /**
     * Set in onCreate from the same RTL check that picked the sync or sync_rtl layout.
     */
    private boolean rtlLayout = false;

    private ViewFlipper tipsFlipper = null;

    private LinearLayout tipsTitleLayout = null;

    private Toast toast = null;

    private TextView remarkText = null;

    private LinearLayout remarkLayout = null;

    private HWButton remarkButton = null;

    private LinearLayout adLayout = null;

    /**
     * Connectivity sampled once in onCreate and passed to the ad helper; it is not refreshed
     * later.
     */
    private boolean networkAvailable = false;

    /**
     * Choice from the share menu (request 1191): 1 leads to newWorkGroup, 2 and 4 to getSharesList
     * (join a workgroup or a channel), 3 to newChannel, 5 to explanations. Later steps branch on
     * it, so it must stay set until the flow ends.
     */
    private int shareCommand = 0;

    /**
     * Name typed for a new workgroup or channel (requests 2 and 3) or picked from the share list
     * (request 1192); it becomes a folder name in the cloud paths built later. Saved across
     * recreation.
     */
    private String newName = "";

    /**
     * accountId through projectId hold the choices from the account/category and person/project
     * dialogs (requests 5, 6, 11, 12); the watchers read them back through the static getters.
     */
    private long accountId = 0L;

    private long categoryId = 0L;

    private long personId = 0L;

    private long projectId = 0L;

    /**
     * 1 if the checkbox in the new-channel filter dialog (request 10) was ticked, else 0; read by
     * the watchers through getShareCheckboxFlag.
     */
    private int shareCheckboxFlag = 0;

    /**
     * Channel whose row was tapped last, set in onRowClick from the row's timestamp; every
     * per-channel update in the 1194 and 1195 branches and their follow-up requests acts on this
     * id.
     */
    private long currentChannelId = 0L;

    /**
     * Filter edited while creating a channel; newChannelFilterAndOp publishes it as
     * AppGlobals.financeFilter before opening the dialog.
     */
    private FilterHW filterHelper = null;

    private Animation.AnimationListener showListener;

    private Animation.AnimationListener hideListener;

    private void restoreFields(final Bundle savedInstanceState) {
        // Called from onCreate only when the saved bundle carries isRestore 1; a missing newName
        // becomes "" because later steps concatenate it into paths.
        try {
            this.newName = savedInstanceState.getString("newName");
            if (this.newName == null) {
                this.newName = "";
            }
            this.shareCommand = savedInstanceState.getInt("shareCommand");
        } catch (final Throwable t) {
            // Any failure is only logged, so the fields keep whatever values they had.
            GeneralFunctions.logError2("SyncActivity.populateFieldsFromRestore", t.toString());
        }
    }

    private void refreshLists() {
        // Cleared first because buildItems only appends; the adapter is then told to redraw list0.
        this.mainItems.clear();
        buildItems(0, this.mainItems);
        this.adapter0.notifyDataSetChanged();
    }

    private void saveChannelPrefs(final int channelId, final int channelType, final String name, final long accountId, final long categoryId, final long personId, final long projectId, final int opAmount, final String filter) {
        // Keys are the name, then AppGlobals.userKey, then "_" and the channel id; with userKey
        // "u" and channel 3 the name goes under "channelNameu_3". A new channel always starts with
        // status 1 and records the current cloud service as its cloud type.
        GeneralFunctions.saveStringToDefaultPreferences(this, "channelName" + AppGlobals.userKey + "_" + channelId, name);
        GeneralFunctions.saveIntPreference(this, "channelType" + AppGlobals.userKey + "_" + channelId, channelType);
        GeneralFunctions.saveIntPreference(this, "channelStatus" + AppGlobals.userKey + "_" + channelId, 1);
        GeneralFunctions.saveIntPreference(this, "channelCloudType" + AppGlobals.userKey + "_" + channelId, AppGlobals.cloudService);
        // Only type 2 channels, which buildItems shows with account and category (target 955),
        // store the four booking ids; for other types those arguments are not saved.
        if (channelType == 2) {
            GeneralFunctions.saveLongDefaultPrefs(this, "channelAccountID" + AppGlobals.userKey + "_" + channelId, accountId);
            GeneralFunctions.saveLongDefaultPrefs(this, "channelCategoryID" + AppGlobals.userKey + "_" + channelId, categoryId);
            GeneralFunctions.saveLongDefaultPrefs(this, "channelPersonID" + AppGlobals.userKey + "_" + channelId, personId);
            GeneralFunctions.saveLongDefaultPrefs(this, "channelProjectID" + AppGlobals.userKey + "_" + channelId, projectId);
        }
        GeneralFunctions.saveStringToDefaultPreferences(this, "channelFilter" + AppGlobals.userKey + "_" + channelId, filter);
        GeneralFunctions.saveIntPreference(this, "channelOpAmount" + AppGlobals.userKey + "_" + channelId, opAmount);
    }

    private void saveWorkgroupPrefs() {
        // Persists the workgroup name and cloud already held in AppGlobals and forces status 1 in
        // preferences; AppGlobals.workgroupStatus is not touched here.
        GeneralFunctions.saveStringToDefaultPreferences(this, "workgroupName" + AppGlobals.userKey, AppGlobals.workgroupName);
        GeneralFunctions.saveIntPreference(this, "workgroupCloud" + AppGlobals.userKey, AppGlobals.workgroupCloud);
        GeneralFunctions.saveIntPreference(this, "workgroupStatus" + AppGlobals.userKey, 1);
    }

    private void selectDevice() {
        try {
            // Browses from the cloud root in mode 1; the pick comes back as text in deviceField
            // rather than as a return value.
            new FolderBrowseTask(AppGlobals.cloudService, true, this.deviceField, "/", 1, this).execute();
        } catch (final Throwable t) {
            GeneralFunctions.logError2("SyncActivity.selectDevice", t.toString());
        }
    }

    private void selectFilter() {
        try {
            // A fresh FilterHW is filled from the channel's stored XML (empty text when none) and
            // published as AppGlobals.financeFilter, which the 1401 to 1498 branch of
            // onActivityResult later reads back.
            final FilterHW filterHW = new FilterHW();
            // The long channel id is narrowed to int for the ItemRecord lookup.
            String xml = ItemRecord.getFilterById((int)this.currentChannelId);
            if (xml == null) {
                xml = "";
            }
            filterHW.loadFromXml(xml, this, false);
            AppGlobals.financeFilter = filterHW;
            final Intent intent = new Intent(this, ComboBox.class);
            intent.putExtra("comboBoxType", 1401);
            intent.putExtra("textBefore", Strings.getString(343));
            intent.putExtra("IDBefore", -1L);
            intent.putExtra("CBTYPE_FILTERHW_ACTIONS_subType", 1);
            startActivityForResult(intent, 1401);
        } catch (final Throwable t) {
            GeneralFunctions.logError2("SyncActivity.selectFilter", t.toString());
        }
    }

    private void selectWorld() {
        try {
            // The starting path is the device folder saved for this service, for example "/" +
            // device + "/"; the array is indexed by cloudService - 1, so the service number must
            // be at least 1.
            new FolderBrowseTask(AppGlobals.cloudService, true, this.worldField, "/" + AppGlobals.receiveDevices[AppGlobals.cloudService - 1] + "/", 2, this).execute();
        } catch (final Throwable t) {
            GeneralFunctions.logError2("SyncActivity.selectWorld", t.toString());
        }
    }

    private void applyStyle() {
        // The labelled block lets a null tipsLayout (views not yet bound) or a styling failure
        // skip the rest while still stamping lastStyleTime below.
        styled: {
            try {
                if (this.tipsLayout == null) {
                    break styled;
                }
                this.tipsLayout.setBackgroundColor(AppGlobals.backgroundColor);
                this.list0.setBackgroundColor(AppGlobals.backgroundColor);
                this.list1.setBackgroundColor(AppGlobals.backgroundColor);
                this.list2.setBackgroundColor(AppGlobals.backgroundColor);
                this.list3.setBackgroundColor(AppGlobals.backgroundColor);
                sizeTitleButton();
                ImageSizer.applyTitleStyle(this.tipsTitleLayout);
                ImageSizer.applyButtonStyle(this.tipsTitleButton);
                GeneralFunctions.applyButtonFont(this.tipsTitleButton);
                String currentCloudName = Constants.names1190[0];
                final String[] cloudNames = Constants.names1190;
                // An out-of-range service number is reset to 1, and the label then keeps
                // names1190[0], which is the entry for service 1; a valid service n uses
                // names1190[n - 1].
                if (AppGlobals.cloudService <= 0 || AppGlobals.cloudService > cloudNames.length) {
                    AppGlobals.cloudService = 1;
                }
                else {
                    currentCloudName = cloudNames[AppGlobals.cloudService - 1];
                }
                this.tipsTitleButton.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                GeneralFunctions.updateComboBox(this, this.tipsTitleButton, currentCloudName, IconResolver.getCloudServiceIcon(AppGlobals.cloudService));
                // Padding is reapplied after updateComboBox so the button's horizontal inset is
                // set last.
                applyButtonPadding();
            }
            catch (final Throwable t) {
                GeneralFunctions.logError2("SyncActivity.setStyle", t.toString());
                break styled;
            }
            try {
                // Re-sets the same text as a spannable buffer; any failure here is ignored.
                this.tipsTitleButton.setText(this.tipsTitleButton.getText(), TextView.BufferType.SPANNABLE);
            }
            catch (final Throwable t) {}
        }
        // Stamped even when styling was skipped or failed, so onResume will not retry until
        // settings change again.
        this.lastStyleTime = GeneralFunctions.getCurrentTimeMillis();
    }

    private void applyButtonPadding() {
        try {
            this.tipsTitleButton.setPadding(30, 0, 30, 0);
        }
        catch (final Throwable t) {}
    }

    private void sizeTitleButton() {
        // Height is density * (configured height + 50) / 100, truncated; density 2.0 with a
        // configured portrait height of 100 gives (int)(2.0 * 150 / 100) = 3. The width argument
        // passed is -1.
        int buttonHeight = 0;
        if (!AppGlobals.isPortrait) {
            buttonHeight = (int)(AppGlobals.screenDensity * (AppGlobals.landscapeHeight + 50) / 100.0f);
        }
        else {
            buttonHeight = (int)(AppGlobals.screenDensity * (AppGlobals.portraitHeight + 50) / 100.0f);
        }
        ImageSizer.setSize(this.tipsTitleButton, -1, buttonHeight);
    }

    private void shareChannelBroadcastingClick(final int shareStatus) {
        try {
            // Opens the broadcasting-channel menu with the row's status; the choice returns under
            // request 1194 and acts on currentChannelId, which onRowClick set before calling this.
            final Intent intent = new Intent(this, ComboBox.class);
            intent.putExtra("comboBoxType", 1194);
            intent.putExtra("shareStatus", shareStatus);
            startActivityForResult(intent, 1194);
        }
        catch (final Throwable t) {
            GeneralFunctions.showToastSafe(this.toast);
            GeneralFunctions.logError2("SyncActivity.shareChannelBroadcastingClick", t.toString());
        }
    }

    private void shareChannelReceivingClick(final int shareStatus) {
        try {
            // Same as the broadcasting menu but for a channel the user receives from; the choice
            // returns under request 1195.
            final Intent intent = new Intent(this, ComboBox.class);
            intent.putExtra("comboBoxType", 1195);
            intent.putExtra("shareStatus", shareStatus);
            startActivityForResult(intent, 1195);
        }
        catch (final Throwable t) {
            GeneralFunctions.showToastSafe(this.toast);
            GeneralFunctions.logError2("SyncActivity.shareChannelReceivingClick", t.toString());
        }
    }

    private void shareClick(final boolean open) {
        try {
            // Cloud service 6 cannot be used until a domain is set, so the login screen is shown
            // instead.
            if (AppGlobals.cloudService == 6 && AppGlobals.egnyteDomain.length() == 0) {
                openLogin();
                return;
            }
            // Cloud sharing is refused below API level 10.
            if (Build.VERSION.SDK_INT < 10) {
                GeneralFunctions.showSafeToast(3367, this.toast);
                return;
            }
            if (AppGlobals.cloudService == 2 && open) {
                GeneralFunctions.saveCloudActivityTodo(this, 153);
                final String shareLink = AppGlobals.cloudAccessTokens[1 * 2 - 1];
                if (shareLink == null || shareLink.length() == 0) {
                    GeneralFunctions.showSafeToast(292, this.toast);
                    CloudSync.loginOnly(this, AppGlobals.cloudService);
                    return;
                }
            }
            else {
                GeneralFunctions.saveCloudActivityTodo(this, 0);
            }
            final Intent intent = new Intent(this, ComboBox.class);
            intent.putExtra("comboBoxType", 1191);
            // The chosen menu id becomes shareCommand in the 1191 branch.
            startActivityForResult(intent, 1191);
        }
        catch (final Throwable t) {
            GeneralFunctions.showToastSafe(this.toast);
            GeneralFunctions.logError2("SyncActivity.shareClick", t.toString());
        }
    }

    private void shareWorkgroupClick(final int shareStatus) {
        try {
            // Workgroup menu with the current workgroup status; answered in the 1193 branch.
            final Intent intent = new Intent(this, ComboBox.class);
            intent.putExtra("comboBoxType", 1193);
            intent.putExtra("shareStatus", shareStatus);
            startActivityForResult(intent, 1193);
        }
        catch (final Throwable t) {
            GeneralFunctions.showToastSafe(this.toast);
            GeneralFunctions.logError2("SyncActivity.shareWorkgroupClick", t.toString());
        }
    }

    private void openLogin() {
        // Used for service 6 when no domain is set yet.
        LoginLauncher.launch(this, null);
    }

    private void updateChannelAccount(final long channelId, final long accountId, final long categoryId) {
        // The preference is written first, then every ItemRecord with this channel id is updated
        // too, since buildItems reads the records and not the preferences; with a null record list
        // only the preference changes.
        GeneralFunctions.saveLongDefaultPrefs(this, "channelAccountID" + AppGlobals.userKey + "_" + channelId, accountId);
        GeneralFunctions.saveLongDefaultPrefs(this, "channelCategoryID" + AppGlobals.userKey + "_" + channelId, categoryId);
        if (AppGlobals.itemRecords == null) {
            return;
        }
        for (int i = 0; i < AppGlobals.itemRecords.size(); ++i) {
            final ItemRecord itemRecord = (ItemRecord)AppGlobals.itemRecords.get(i);
            if (itemRecord != null) {
                if (itemRecord.channelId == channelId) {
                    itemRecord.accountId = accountId;
                    itemRecord.categoryId = categoryId;
                }
            }
        }
    }

    private void updateChannelFilter(final long channelId, final String filter) {
        GeneralFunctions.saveStringToDefaultPreferences(this, "channelFilter" + AppGlobals.userKey + "_" + channelId, filter);
        if (AppGlobals.itemRecords == null) {
            return;
        }
        for (int i = 0; i < AppGlobals.itemRecords.size(); ++i) {
            final ItemRecord itemRecord = (ItemRecord)AppGlobals.itemRecords.get(i);
            if (itemRecord != null) {
                if (itemRecord.channelId == channelId) {
                    itemRecord.filter = filter;
                    // Cleared together with the new filter text so nothing cached for the old
                    // filter stays on the record.
                    itemRecord.filterCache = null;
                }
            }
        }
    }

    private void updateChannelOpAmount(final long channelId, final int opAmount) {
        // Written as an int preference and mirrored into each matching ItemRecord; buildItems adds
        // an extra line to the row when opAmount is 1.
        GeneralFunctions.saveIntPreference(this, "channelOpAmount" + AppGlobals.userKey + "_" + channelId, opAmount);
        if (AppGlobals.itemRecords == null) {
            return;
        }
        for (int i = 0; i < AppGlobals.itemRecords.size(); ++i) {
            final ItemRecord itemRecord = (ItemRecord)AppGlobals.itemRecords.get(i);
            if (itemRecord != null) {
                if (itemRecord.channelId == channelId) {
                    itemRecord.opAmount = opAmount;
                }
            }
        }
    }

    private void updateChannelPerson(final long channelId, final long personId, final long projectId) {
        // Same pattern as updateChannelAccount: preference first, then every in-memory record of
        // the channel.
        GeneralFunctions.saveLongDefaultPrefs(this, "channelPersonID" + AppGlobals.userKey + "_" + channelId, personId);
        GeneralFunctions.saveLongDefaultPrefs(this, "channelProjectID" + AppGlobals.userKey + "_" + channelId, projectId);
        if (AppGlobals.itemRecords == null) {
            return;
        }
        for (int i = 0; i < AppGlobals.itemRecords.size(); ++i) {
            final ItemRecord itemRecord = (ItemRecord)AppGlobals.itemRecords.get(i);
            if (itemRecord != null) {
                if (itemRecord.channelId == channelId) {
                    itemRecord.personId = personId;
                    itemRecord.projectId = projectId;
                }
            }
        }
    }

    private void updateChannelStatus(final long channelId, final int status) {
        // Status drives what buildItems shows: 1, 2 and 3 are listed, with 2 and 3 adding a suffix
        // to the title, while 4 hides the channel.
        GeneralFunctions.saveIntPreference(this, "channelStatus" + AppGlobals.userKey + "_" + channelId, status);
        if (AppGlobals.itemRecords == null) {
            return;
        }
        for (int i = 0; i < AppGlobals.itemRecords.size(); ++i) {
            final ItemRecord itemRecord = (ItemRecord)AppGlobals.itemRecords.get(i);
            if (itemRecord != null) {
                if (itemRecord.channelId == channelId) {
                    itemRecord.status = status;
                }
            }
        }
    }

    private void updateWorkgroupStatus(final int status) {
        // Updates the global too because buildItems reads AppGlobals.workgroupStatus directly.
        GeneralFunctions.saveIntPreference(this, "workgroupStatus" + AppGlobals.userKey, status);
        AppGlobals.workgroupStatus = status;
    }

    private void uploadClick(final boolean open) {
        // Here the domain check for service 6 runs before the API-level check and outside the try
        // block; downloadClick and shareClick order these checks differently.
        if (AppGlobals.cloudService == 6 && AppGlobals.egnyteDomain.length() == 0) {
            openLogin();
            return;
        }
        try {
            if (Build.VERSION.SDK_INT < 10) {
                GeneralFunctions.showSafeToast(3367, this.toast);
                return;
            }
            if (AppGlobals.cloudService == 2 && open) {
                GeneralFunctions.saveCloudActivityTodo(this, 151);
            }
            else {
                GeneralFunctions.saveCloudActivityTodo(this, 0);
            }
            // The backup task reports into uploadPathField.
            GeneralFunctions.startBackupTask(AppGlobals.cloudService, true, this, this, this.uploadPathField);
        }
        catch (final Throwable t) {
            GeneralFunctions.showToastSafe(this.toast);
            GeneralFunctions.logError2("SyncActivity.uploadClick", t.toString());
        }
    }

    private void workgroupChannelOptions() {
        try {
            // Started under request 15, which no branch of onActivityResult handles, so its result
            // changes nothing here.
            startActivityForResult(new Intent(this, PreferencesSyncWorkgroupChannel.class), 15);
        }
        catch (final Throwable t) {
            GeneralFunctions.showToastSafe(this.toast);
            GeneralFunctions.logError2("SyncActivity.workgroupChannelOptions", t.toString());
        }
    }

    private void askForAccountAndCategory(final int levelTo) {
        // levelTo doubles as the request code: 5 when joining a new channel (empty dialog,
        // continues to request 6) and 11 when editing the current channel, which pre-fills the
        // dialog from that channel's record.
        try {
            final Intent intent = new Intent(this, InfoMessage.class);
            intent.putExtra("messageType", (short)72);
            if (levelTo == 11) {
                // A missing record just leaves the dialog without preset ids.
                final ItemRecord itemRecord = ItemRecord.findById((int)this.currentChannelId);
                if (itemRecord != null) {
                    intent.putExtra("accountID", itemRecord.accountId);
                    intent.putExtra("categoryID", itemRecord.categoryId);
                }
            }
            startActivityForResult(intent, levelTo);
        }
        catch (final Throwable t) {
            GeneralFunctions.showToastSafe(this.toast);
            GeneralFunctions.logError2("SyncActivity.askForAccountAndCategory", t.toString());
        }
    }

    private void askForPersonAndProject(final int levelTo) {
        // levelTo 6 continues the channel join; 12 edits the current channel and pre-fills its
        // person and project.
        try {
            final Intent intent = new Intent(this, InfoMessage.class);
            intent.putExtra("messageType", (short)73);
            if (levelTo == 12) {
                final ItemRecord itemRecord = ItemRecord.findById((int)this.currentChannelId);
                if (itemRecord != null) {
                    intent.putExtra("personID", itemRecord.personId);
                    intent.putExtra("projectID", itemRecord.projectId);
                }
            }
            startActivityForResult(intent, levelTo);
        }
        catch (final Throwable t) {
            GeneralFunctions.showToastSafe(this.toast);
            GeneralFunctions.logError2("SyncActivity.askForPersonAndProject", t.toString());
        }
    }

    private void buildItems(final int page, final ArrayList items) {
        // Only page 0 produces rows; any other page adds nothing. Rows are appended, so callers
        // clear the list first when a rebuild rather than an addition is wanted.
        if (page == 0) {
            // Each row's target (950 to 955) is what onRowClick switches on; width carries the
            // icon resource.
            TextRecord addition = new TextRecord("sync_upload");
            addition.type = 1;
            addition.target = 950;
            addition.title = Strings.getString(3336);
            addition.second = Strings.getString(3337);
            addition.width = R.drawable.cloud_upload;
            items.add(addition);
            addition = new TextRecord("sync_download");
            addition.type = 1;
            addition.target = 951;
            addition.title = Strings.getString(1723);
            String second = Strings.getString(3338);
            // A positive index adds a red warning to the download row: one text when it matches
            // the current service, otherwise a text with that service's name put in. The same
            // check blocks creating or joining a workgroup in the 1191 branch.
            final int lastUsedIndex = GeneralFunctions.findLastUsedIndex();
            if (lastUsedIndex > 0) {
                if (lastUsedIndex == AppGlobals.cloudService) {
                    second += "<br><font color='red'>" + Strings.getString(3464);
                }
                else {
                    String replaceDropboxName = Strings.getString(3465);
                    replaceDropboxName = GeneralFunctions.replaceDropboxName(lastUsedIndex, replaceDropboxName);
                    second = second + "<br><font color='red'>" + replaceDropboxName;
                }
                second = second + "<br>" + Strings.getString(3466);
            }
            addition.second = second;
            addition.width = R.drawable.cloud_download;
            items.add(addition);
            boolean workgroupActive = false;
            String workgroupRemark = "";
            // The workgroup counts as active only on the service it was created on and with status
            // 1, 2 or 3.
            if (AppGlobals.workgroupCloud == AppGlobals.cloudService && (AppGlobals.workgroupStatus == 1 || AppGlobals.workgroupStatus == 2 || AppGlobals.workgroupStatus == 3)) {
                workgroupActive = true;
            }
            // A workgroup living on another service yields a remark shown under the single share
            // row instead.
            if (!workgroupActive && AppGlobals.workgroupCloud > 0 && (AppGlobals.workgroupStatus == 1 || AppGlobals.workgroupStatus == 2 || AppGlobals.workgroupStatus == 3)) {
                String notsharedMessage = Strings.getString(3393);
                notsharedMessage = GeneralFunctions.replaceDropboxName(AppGlobals.workgroupCloud, notsharedMessage);
                workgroupRemark = notsharedMessage;
            }
            // Shares exist when the workgroup is active here or when any record belongs to this
            // service; countByCloudType is asked only when the record list exists.
            boolean hasShares = workgroupActive;
            if (!hasShares && AppGlobals.itemRecords != null && ItemRecord.countByCloudType(AppGlobals.cloudService) > 0) {
                hasShares = true;
            }
            if (hasShares) {
                // Header row (type 3) above the workgroup and channel rows.
                final TextRecord addition2 = new TextRecord("f_0");
                addition2.type = 3;
                addition2.title = Strings.getString(3339);
                items.add(addition2);
                // Same test as workgroupActive, repeated so the workgroup row follows the header.
                if (AppGlobals.workgroupCloud == AppGlobals.cloudService && (AppGlobals.workgroupStatus == 1 || AppGlobals.workgroupStatus == 2 || AppGlobals.workgroupStatus == 3)) {
                    addition = new TextRecord("sync_share");
                    addition.type = 1;
                    addition.target = 953;
                    String status = "";
                    if (AppGlobals.workgroupStatus == 2) {
                        status = " - " + Strings.getString(3452);
                    }
                    else if (AppGlobals.workgroupStatus == 3) {
                        status = " - " + Strings.getString(3446);
                    }
                    addition.title = "[" + AppGlobals.workgroupName + status + "]";
                    addition.second = Strings.getString(3368);
                    addition.width = R.drawable.cloud_share;
                    // count carries the status so the workgroup menu receives it as shareStatus.
                    addition.count = AppGlobals.workgroupStatus;
                    items.add(addition);
                }
                if (AppGlobals.itemRecords != null) {
                    for (int index = 0; index < AppGlobals.itemRecords.size(); ++index) {
                        final ItemRecord itemRecord = (ItemRecord)AppGlobals.itemRecords.get(index);
                        if (itemRecord != null) {
                            if (itemRecord.cloudType == AppGlobals.cloudService) {
                                // Status 4 (deleted or left) and any other value keep the channel
                                // out of the list.
                                if (itemRecord.status == 1 || itemRecord.status == 2 || itemRecord.status == 3) {
                                    addition = new TextRecord("sync_share");
                                    addition.type = 1;
                                    String s2 = "";
                                    if (itemRecord.status == 2) {
                                        s2 = " - " + Strings.getString(3452);
                                    }
                                    else if (itemRecord.status == 3) {
                                        s2 = " - " + Strings.getString(3446);
                                    }
                                    addition.title = "[" + itemRecord.name + s2 + "]";
                                    // Type 1 channels open the broadcasting menu (target 954);
                                    // their subtitle gains an opAmount note and the filter
                                    // description, with newlines turned into <br> because the
                                    // subtitle is HTML-like text.
                                    if (itemRecord.type == 1) {
                                        String s3 = Strings.getString(3369);
                                        if (itemRecord.opAmount == 1) {
                                            s3 = s3 + "<br>" + Strings.getString(3460);
                                        }
                                        if (itemRecord.filter != null && itemRecord.filter.length() > 0) {
                                            final FilterHW filterHW = new FilterHW();
                                            filterHW.loadFromXml(itemRecord.filter, this, false);
                                            final String describe = filterHW.describe(this, 2);
                                            if (describe != null) {
                                                s3 = s3 + "<br>" + describe.replace("\n", "<br>");
                                            }
                                        }
                                        addition.second = s3;
                                        addition.target = 954;
                                    }
                                    else if (itemRecord.type == 2) {
                                        final String string = Strings.getString(3370) + "<br>" + Strings.getString(749) + ": " + GeneralFunctions.getAccountName(this, itemRecord.accountId);
                                        addition.second = string + "<br>" + Strings.getString(1024) + ": " + GeneralFunctions.getCategoryName(this, itemRecord.categoryId);
                                        addition.target = 955;
                                    }
                                    // The channel id travels in timestamp so onRowClick can store
                                    // it in currentChannelId.
                                    addition.timestamp = itemRecord.channelId;
                                    addition.count = itemRecord.status;
                                    addition.width = R.drawable.cloud_share;
                                    items.add(addition);
                                }
                            }
                        }
                    }
                }
            }
            else {
                // With no workgroup or channel on this service, one generic share row (target 952)
                // opens the share menu.
                addition = new TextRecord("sync_share");
                addition.type = 1;
                addition.target = 952;
                addition.title = Strings.getString(458);
                String second2 = Strings.getString(3339);
                if (workgroupRemark.length() > 0) {
                    second2 = second2 + "<br>" + workgroupRemark;
                }
                addition.second = second2;
                addition.width = R.drawable.cloud_share;
                items.add(addition);
            }
        }
    }

    private void checkStoragePermission() {
        // From API 33 the legacy storage permissions are not checked and the download warning
        // follows at once; below 23 they were granted at install.
        if (Build.VERSION.SDK_INT >= 33) {
            downloadWarning();
        }
        else if (Build.VERSION.SDK_INT >= 23) {
            // A result of 0 means granted; both read and write must be granted to skip the
            // request.
            if (PermissionCompat.checkPermission(this, AndroidCompat.readExternalStoragePermission()) == 0 && PermissionCompat.checkPermission(this, AndroidCompat.writeExternalStoragePermission()) == 0) {
                downloadWarning();
            }
            else {
                // The request is made through the parent activity, so this activity registers as
                // its permissionListener to get the answer via afterPermission; if the parent is
                // not a HomeActivity the cast fails silently.
                try {
                    ((HomeActivity)this.getParent()).permissionListener = this;
                }
                catch (final Throwable t) {}
                try {
                    // Request code 101 makes onRequestPermissionsResult continue with
                    // downloadWarning once granted.
                    PermissionCompat.requestPermissions(this.getParent(), new String[] { AndroidCompat.readExternalStoragePermission(), AndroidCompat.writeExternalStoragePermission() }, 101);
                }
                catch (final Throwable t2) {}
            }
        }
        else {
            downloadWarning();
        }
    }

    private void checkPermissionBeforeJoin() {
        // Same checks as checkStoragePermission, but with request code 102, which leads to
        // joinExistingGroupWarning, and with failures logged.
        if (Build.VERSION.SDK_INT >= 23) {
            if (Build.VERSION.SDK_INT >= 33) {
                this.joinExistingGroupWarning();
            }
            else if (PermissionCompat.checkPermission(this, AndroidCompat.readExternalStoragePermission()) == 0 && PermissionCompat.checkPermission(this, AndroidCompat.writeExternalStoragePermission()) == 0) {
                this.joinExistingGroupWarning();
            }
            else {
                try {
                    ((HomeActivity)this.getParent()).permissionListener = this;
                }
                catch (final Throwable t) {
                    GeneralFunctions.logError2("SyncActivity.checkPermissionIfNeededBeforeJoinExistingGroupdWarning-1", t.toString());
                }
                try {
                    PermissionCompat.requestPermissions(this.getParent(), new String[] { AndroidCompat.readExternalStoragePermission(), AndroidCompat.writeExternalStoragePermission() }, 102);
                }
                catch (final Throwable t2) {
                    GeneralFunctions.logError2("SyncActivity.checkPermissionIfNeededBeforeJoinExistingGroupdWarning-2", t2.toString());
                }
            }
        }
        else {
            this.joinExistingGroupWarning();
        }
    }

    private void createShareAction() {
        // Run from a field watcher through callCreateShareAction once a share-list lookup has
        // answered.
        try {
            if (Build.VERSION.SDK_INT < 10) {
                return;
            }
            if (!GeneralFunctions.isOnline(this)) {
                GeneralFunctions.showWarningToast(this.toast);
            }
            else if (this.shareCommand == 1) {
                // With newName "team" and storage prefix "p" the request targets
                // "/workgroups/team/mailboxes/p/".
                String hostFolders = "/workgroups/" + this.newName + "/mailboxes/" + GeneralFunctions.getStoragePrefix() + "/";
                new ShareRequestTask(AppGlobals.cloudService, true, this.workgroupShareField, hostFolders, this).execute();
                GeneralFunctions.showSafeToast(3401, this.toast);
            }
            else {
                // shareCommand 3 goes on to the filter and operation-amount dialog; values other
                // than 1 and 3 do nothing here.
                if (this.shareCommand != 3) {
                    return;
                }
                this.newChannelFilterAndOp();
            }
        }
        catch (final Throwable t) {
            GeneralFunctions.showToastSafe(this.toast);
            GeneralFunctions.logError2("SyncActivity.createShare", t.toString());
        }
    }

    private void deleteChannelBroadcastingWarning() {
        try {
            final Intent intent = new Intent(this, InfoMessage.class);
            intent.putExtra("messageType", (short)75);
            // Confirmation returns under request 8, which marks the channel with status 4.
            startActivityForResult(intent, 8);
        }
        catch (final Throwable t) {
            GeneralFunctions.showToastSafe(this.toast);
            GeneralFunctions.logError2("SyncActivity.deleteChannelBroadcastingWarning", t.toString());
        }
    }

    private void download() {
        try {
            // Download code 30 copies the database from the service's remote path to its local
            // path under the name handwallet.db; the result arrives in downloadPathField.
            new CloudDownloadTask(30, AppGlobals.cloudService, this.downloadPathField, GeneralFunctions.getDatabasePath(AppGlobals.cloudService), GeneralFunctions.getLocalDbPath(AppGlobals.cloudService), "handwallet.db", this, this, true, false, 0, 0, "").execute();
        }
        catch (final Throwable t) {
            GeneralFunctions.logError2("SyncActivity.download", t.toString());
        }
    }

    private void downloadClick(final boolean open) {
        // Guards run in order: API level, service 6 domain, an active status that blocks
        // downloading, the saved device, the saved world, and finally the storage permission.
        try {
            if (Build.VERSION.SDK_INT < 10) {
                GeneralFunctions.showSafeToast(3367, this.toast);
                return;
            }
            if (AppGlobals.cloudService == 6 && AppGlobals.egnyteDomain.length() == 0) {
                openLogin();
                return;
            }
            if (GeneralFunctions.isActiveStatus()) {
                GeneralFunctions.showSafeToast(3428, this.toast);
                return;
            }
            // Both per-service arrays are indexed by cloudService - 1; a null entry counts as not
            // chosen.
            String devicePath = AppGlobals.receiveDevices[AppGlobals.cloudService - 1];
            if (devicePath == null) {
                devicePath = "";
            }
            if (AppGlobals.cloudService == 2 && open) {
                GeneralFunctions.saveCloudActivityTodo(this, 152);
            }
            else {
                GeneralFunctions.saveCloudActivityTodo(this, 0);
            }
            if (devicePath.length() == 0) {
                this.selectDevice();
                return;
            }
            String worldPath = AppGlobals.receiveWorlds[AppGlobals.cloudService - 1];
            if (worldPath == null) {
                worldPath = "";
            }
            // A missing world restarts at the device step too: the 1066 result stores the device
            // and calls selectWorld, and the 1067 result stores the world and goes on to
            // checkStoragePermission.
            if (worldPath.length() == 0) {
                this.selectDevice();
                return;
            }
            this.checkStoragePermission();
        }
        catch (final Throwable t) {
            GeneralFunctions.showToastSafe(this.toast);
            GeneralFunctions.logError2("SyncActivity.downloadClick", t.toString());
        }
    }

    private void downloadFromExistingGroup() {
        try {
            // The group's database is read from "/workgroups/" + newName + "/handwallet.db", so
            // newName must hold the joined group's name; code 40 reports into groupDownloadField.
            String hostFolders = "/workgroups/" + this.newName + "/handwallet.db";
            new CloudDownloadTask(40, AppGlobals.cloudService, this.groupDownloadField, hostFolders, GeneralFunctions.getLocalDbPath(AppGlobals.cloudService), "handwallet.db", this, this, true, false, 0, 0, "").execute();
        }
        catch (final Throwable t) {
            GeneralFunctions.logError2("SyncActivity.downloadFromExistingGroup", t.toString());
        }
    }

    private void downloadWarning() {
        try {
            final Intent intent = new Intent(this, InfoMessage.class);
            intent.putExtra("messageType", (short)68);
            // An OK result under request 1 starts download().
            startActivityForResult(intent, 1);
        }
        catch (final Throwable t) {
            GeneralFunctions.showToastSafe(this.toast);
            GeneralFunctions.logError2("SyncActivity.downloadWarning", t.toString());
        }
    }

    private void explanations() {
        try {
            final Intent intent = new Intent(this, InfoMessage.class);
            intent.putExtra("messageType", (short)78);
            // Request 14 has no branch in onActivityResult; the screen is informational.
            startActivityForResult(intent, 14);
        }
        catch (final Throwable t) {
            GeneralFunctions.showToastSafe(this.toast);
            GeneralFunctions.logError2("SyncActivity.explanations", t.toString());
        }
    }

    // Returns the first channel index without a saved name, or 0 if the preferences could not be read.
    private int countSavedChannels() {
        // Counting starts at 1 and stops at the first empty name: with names saved for channels 1
        // and 2 only, the result is 3.
        int i = 1;
        boolean found = false;
        try {
            final SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
            while (!found) {
                String s = defaultSharedPreferences.getString("channelName" + AppGlobals.userKey + "_" + i, "");
                if (s == null) {
                    s = "";
                }
                if (s.length() == 0) {
                    found = true;
                }
                else {
                    ++i;
                }
            }
        }
        catch (final Throwable t) {
            return 0;
        }
        if (found) {
            return i;
        }
        return 0;
    }

    private void getSharesList() {
        try {
            // Listing shares is refused below API level 10 and when offline.
            if (Build.VERSION.SDK_INT < 10) {
                GeneralFunctions.showSafeToast(3367, this.toast);
                return;
            }
            if (!GeneralFunctions.isOnline(this)) {
                GeneralFunctions.showWarningToast(this.toast);
            }
            else {
                // shareCommand 1 or 2 lists workgroups; any other value lists channels. The browse
                // task (mode 3) reports into sharesListField.
                String shareFolder = "channels";
                if (this.shareCommand == 1 || this.shareCommand == 2) {
                    shareFolder = "workgroups";
                }
                new FolderBrowseTask(AppGlobals.cloudService, true, this.sharesListField, "/" + shareFolder + "/", 3, this).execute();
                if (this.shareCommand == 1 || this.shareCommand == 2) {
                    GeneralFunctions.showSafeToast(3399, this.toast);
                }
                else {
                    GeneralFunctions.showSafeToast(3400, this.toast);
                }
            }
        }
        catch (final Throwable t) {
            GeneralFunctions.showToastSafe(this.toast);
            GeneralFunctions.logError2("SyncActivity.getSharesList", t.toString());
        }
    }

    private void joinExistingGroupWarning() {
        try {
            final Intent intent = new Intent(this, InfoMessage.class);
            intent.putExtra("messageType", (short)71);
            // Confirmation under request 4 downloads the group database if online.
            startActivityForResult(intent, 4);
        }
        catch (final Throwable t) {
            GeneralFunctions.showToastSafe(this.toast);
            GeneralFunctions.logError2("SyncActivity.joinExistingGroupWarning", t.toString());
        }
    }

    private void leaveChannelListeningWarning() {
        try {
            final Intent intent = new Intent(this, InfoMessage.class);
            intent.putExtra("messageType", (short)76);
            // Confirmation under request 9 sets channel status 3 and asks for the channel mailbox.
            startActivityForResult(intent, 9);
        }
        catch (final Throwable t) {
            GeneralFunctions.showToastSafe(this.toast);
            GeneralFunctions.logError2("SyncActivity.leaveChannelListeningWarning", t.toString());
        }
    }

    private void leaveGroupWarning() {
        try {
            final Intent intent = new Intent(this, InfoMessage.class);
            intent.putExtra("messageType", (short)74);
            // Confirmation under request 7 sets workgroup status 3 and asks for the workgroup
            // mailbox.
            startActivityForResult(intent, 7);
        }
        catch (final Throwable t) {
            GeneralFunctions.showToastSafe(this.toast);
            GeneralFunctions.logError2("SyncActivity.leaveGroupWarning", t.toString());
        }
    }

    private void modifyOpAmount() {
        try {
            final Intent intent = new Intent(this, ComboBox.class);
            intent.putExtra("comboBoxType", 1006);
            // The combo type differs from the request code; request 13 maps choice 1 to opAmount 1
            // and choice 2 to opAmount 0.
            startActivityForResult(intent, 13);
        }
        catch (final Throwable t) {
            GeneralFunctions.showToastSafe(this.toast);
            GeneralFunctions.logError2("SyncActivity.modifyOpAmount", t.toString());
        }
    }

    private void openHomeFilter() {
        // Callers set AppGlobals.homeFilterId first (-1 for the workgroup, the channel id
        // otherwise); without a tab host only a toast appears.
        if (AppGlobals.tabHost != null) {
            HomeActivity.openPage(26);
        }
        else {
            GeneralFunctions.showToastSafe(this.toast);
        }
    }

    private void newChannel() {
        try {
            final Intent intent = new Intent(this, InfoMessage.class);
            intent.putExtra("messageType", (short)70);
            // Request 3 shares its branch with request 2: the typed name goes into newName and the
            // share list is fetched.
            startActivityForResult(intent, 3);
        }
        catch (final Throwable t) {
            GeneralFunctions.showToastSafe(this.toast);
            GeneralFunctions.logError2("SyncActivity.newChannel", t.toString());
        }
    }

    private void newChannelFilterAndOp() {
        try {
            final Intent intent = new Intent(this, InfoMessage.class);
            intent.putExtra("messageType", (short)77);
            // The dialog edits this.filterHelper through the global slot; the watchers read it
            // later through getFilterHelper.
            AppGlobals.financeFilter = this.filterHelper;
            startActivityForResult(intent, 10);
        }
        catch (final Throwable t) {
            GeneralFunctions.showToastSafe(this.toast);
            GeneralFunctions.logError2("SyncActivity.newChannelFilterAndOp", t.toString());
        }
    }

    private void newWorkGroup() {
        try {
            final Intent intent = new Intent(this, InfoMessage.class);
            intent.putExtra("messageType", (short)69);
            // Request 2 stores the typed workgroup name in newName and then lists existing
            // workgroups.
            startActivityForResult(intent, 2);
        }
        catch (final Throwable t) {
            GeneralFunctions.showToastSafe(this.toast);
            GeneralFunctions.logError2("SyncActivity.newWorkGroup", t.toString());
        }
    }

    private void optionsDownload() {
        try {
            // Settings screen started under request code 1.
            startActivityForResult(new Intent(this, PreferencesCloudDownload.class), 1);
        }
        catch (final Throwable t) {
            GeneralFunctions.showToastSafe(this.toast);
            GeneralFunctions.logError2("SyncActivity.optionsDownload", t.toString());
        }
    }

    private void optionsUpload() {
        try {
            // Settings screen started under request code 1.
            startActivityForResult(new Intent(this, PreferencesCloudUpload.class), 1);
        }
        catch (final Throwable t) {
            GeneralFunctions.showToastSafe(this.toast);
            GeneralFunctions.logError2("SyncActivity.optionsUpload", t.toString());
        }
    }

    @Override
    public void afterPermission(final int requestCode, final String[] permissions, final int[] grantResults) {
        // Called by the parent activity that requested the permission; the result is handled as if
        // delivered here, and then the listener slot is cleared so the parent stops forwarding.
        this.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            ((HomeActivity)this.getParent()).permissionListener = null;
        }
        catch (final Throwable t) {
            GeneralFunctions.logError2("SyncActivity.afterPermission", t.toString());
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        // resultCode -1 is Activity.RESULT_OK; each branch acts only on it except the filter
        // range, which passes every result to the filter.
        super.onActivityResult(requestCode, resultCode, intent);
        GeneralFunctions.logInfo("SyncActivity.onActivityResult", "requestCode=" + requestCode + ", resultCode=" + resultCode);
        if (requestCode == 1190) {
            if (resultCode == -1) {
                int cloudType = 0;
                String cloudName = "";
                try {
                    // The selected id doubles as the cloud service number; a missing extra or a
                    // failed read leaves 0 and keeps the current service.
                    cloudType = (int)intent.getLongExtra("selectedID", 0L);
                    final String stringExtra = intent.getStringExtra("selectedValue");
                    if (stringExtra != null) {
                        cloudName = stringExtra;
                    }
                }
                catch (final Throwable t) {}
                if (cloudType > 0) {
                    // The choice becomes the session's service and the saved default, and the list
                    // is rebuilt for it.
                    AppGlobals.cloudService = cloudType;
                    GeneralFunctions.saveIntPreference(this, "defaultCloud", cloudType);
                    GeneralFunctions.updateComboBox(this, this.tipsTitleButton, cloudName, IconResolver.getCloudServiceIcon(cloudType));
                    this.applyButtonPadding();
                    this.tipsTitleLayout.invalidate();
                    this.refreshLists();
                }
            }
        }
        else if (requestCode == 1066) {
            if (resultCode == -1) {
                // The device is stored for the current service, for example under
                // "syncReceiveDevice" + userKey + "_2" for service 2, and the world is chosen
                // next.
                AppGlobals.receiveDevices[AppGlobals.cloudService - 1] = intent.getStringExtra("selectedValue");
                GeneralFunctions.saveStringToDefaultPreferences(this, "syncReceiveDevice" + AppGlobals.userKey + "_" + AppGlobals.cloudService, AppGlobals.receiveDevices[AppGlobals.cloudService - 1]);
                this.selectWorld();
            }
        }
        else if (requestCode == 1067) {
            if (resultCode == -1) {
                AppGlobals.receiveWorlds[AppGlobals.cloudService - 1] = intent.getStringExtra("selectedValue");
                GeneralFunctions.saveStringToDefaultPreferences(this, "syncReceiveWorld" + AppGlobals.userKey + "_" + AppGlobals.cloudService, AppGlobals.receiveWorlds[AppGlobals.cloudService - 1]);
                // After the world is saved the row texts are rebuilt and the download continues
                // with the permission check.
                this.refreshLists();
                this.checkStoragePermission();
            }
        }
        else if (requestCode == 1) {
            if (resultCode == -1) {
                this.download();
            }
        }
        else if (requestCode == 1191) {
            if (resultCode == -1) {
                // Reset before reading so a failed read leaves 0, which matches no command.
                this.shareCommand = 0;
                try {
                    this.shareCommand = (int)intent.getLongExtra("selectedID", 0L);
                }
                catch (final Throwable t) {}
                if (this.shareCommand == 1) {
                    // Workgroup commands need a cached license type above 0; channel commands need
                    // at least 2.
                    if (AppGlobals.getCachedLicenseType(this) == 0) {
                        GeneralFunctions.showSafeToast(1941, this.toast);
                    }
                    else if (GeneralFunctions.findLastUsedIndex() > 0) {
                        GeneralFunctions.showSafeToast(3424, this.toast);
                    }
                    else if (GeneralFunctions.isOnline(this)) {
                        this.newWorkGroup();
                    }
                    else {
                        GeneralFunctions.showWarningToast(this.toast);
                    }
                }
                else if (this.shareCommand == 2) {
                    if (AppGlobals.getCachedLicenseType(this) == 0) {
                        GeneralFunctions.showSafeToast(1941, this.toast);
                    }
                    else if (GeneralFunctions.findLastUsedIndex() > 0) {
                        GeneralFunctions.showSafeToast(3426, this.toast);
                    }
                    else {
                        this.getSharesList();
                    }
                }
                else if (this.shareCommand == 3) {
                    if (AppGlobals.getCachedLicenseType(this) < 2) {
                        GeneralFunctions.showSafeToast(1943, this.toast);
                    }
                    else if (GeneralFunctions.isOnline(this)) {
                        this.newChannel();
                    }
                    else {
                        GeneralFunctions.showWarningToast(this.toast);
                    }
                }
                else if (this.shareCommand == 4) {
                    if (AppGlobals.getCachedLicenseType(this) < 2) {
                        GeneralFunctions.showSafeToast(1943, this.toast);
                    }
                    else {
                        this.getSharesList();
                    }
                }
                else if (this.shareCommand == 5) {
                    this.explanations();
                }
            }
        }
        else if (requestCode == 1193) {
            if (resultCode == -1) {
                long selectedId = 0L;
                try {
                    selectedId = intent.getLongExtra("selectedID", 0L);
                }
                catch (final Throwable t) {}
                // Workgroup menu: 1 leave, 2 set status 2, 3 restore status 1 and start the upload
                // thread, 20 open the home filter for the workgroup, 21 open channel options, 99
                // reopen the share menu.
                if (selectedId == 1L) {
                    this.leaveGroupWarning();
                }
                else if (selectedId == 2L) {
                    this.updateWorkgroupStatus(2);
                    // Rows are added after the status change so the list reflects it.
                    this.buildItems(0, this.mainItems);
                }
                else if (selectedId == 3L) {
                    this.updateWorkgroupStatus(1);
                    CloudSync.startUploadThread(this);
                    this.buildItems(0, this.mainItems);
                }
                else if (selectedId == 20L) {
                    AppGlobals.homeFilterId = -1L;
                    this.openHomeFilter();
                }
                else if (selectedId == 21L) {
                    this.workgroupChannelOptions();
                }
                else if (selectedId == 99L) {
                    this.shareClick(true);
                }
            }
        }
        else if (requestCode == 1194) {
            if (resultCode == -1) {
                long selectedId = 0L;
                try {
                    selectedId = intent.getLongExtra("selectedID", 0L);
                }
                catch (final Throwable t) {}
                // Broadcasting channel menu, acting on currentChannelId: 1 delete, 2 and 3 switch
                // between status 2 and 1 (3 also starts the upload thread), 4 edit filter, 7 edit
                // operation amount, 20 home filter, 21 options, 99 share menu.
                if (selectedId == 1L) {
                    this.deleteChannelBroadcastingWarning();
                }
                else if (selectedId == 2L) {
                    this.updateChannelStatus(this.currentChannelId, 2);
                    this.buildItems(0, this.mainItems);
                }
                else if (selectedId == 3L) {
                    this.updateChannelStatus(this.currentChannelId, 1);
                    CloudSync.startUploadThread(this);
                    this.buildItems(0, this.mainItems);
                }
                else if (selectedId == 4L) {
                    this.selectFilter();
                }
                else if (selectedId == 7L) {
                    this.modifyOpAmount();
                }
                else if (selectedId == 20L) {
                    AppGlobals.homeFilterId = this.currentChannelId;
                    this.openHomeFilter();
                }
                else if (selectedId == 21L) {
                    this.workgroupChannelOptions();
                }
                else if (selectedId == 99L) {
                    this.shareClick(true);
                }
            }
        }
        else if (requestCode == 1195) {
            if (resultCode == -1) {
                long selectedId = 0L;
                try {
                    selectedId = intent.getLongExtra("selectedID", 0L);
                }
                catch (final Throwable t) {}
                // Receiving channel menu: 1 leave, 2 and 3 switch status without starting an
                // upload, 5 and 6 edit booking ids (requests 11 and 12), 20, 21 and 99 as in the
                // other menus.
                if (selectedId == 1L) {
                    this.leaveChannelListeningWarning();
                }
                else if (selectedId == 2L) {
                    this.updateChannelStatus(this.currentChannelId, 2);
                    this.buildItems(0, this.mainItems);
                }
                else if (selectedId == 3L) {
                    this.updateChannelStatus(this.currentChannelId, 1);
                    this.buildItems(0, this.mainItems);
                }
                else if (selectedId == 5L) {
                    this.askForAccountAndCategory(11);
                }
                else if (selectedId == 6L) {
                    this.askForPersonAndProject(12);
                }
                else if (selectedId == 20L) {
                    AppGlobals.homeFilterId = this.currentChannelId;
                    this.openHomeFilter();
                }
                else if (selectedId == 21L) {
                    this.workgroupChannelOptions();
                }
                else if (selectedId == 99L) {
                    this.shareClick(true);
                }
            }
        }
        else if (requestCode == 7) {
            if (resultCode == -1) {
                // Status 3 is stored before the connectivity check, so offline it stays set
                // locally without a mailbox request.
                this.updateWorkgroupStatus(3);
                this.buildItems(0, this.mainItems);
                if (!GeneralFunctions.isOnline(this)) {
                    GeneralFunctions.showWarningToast(this.toast);
                    return;
                }
                // Mailbox path "/workgroups/" + name + "/mailboxes/" + storage prefix, without a
                // trailing slash.
                String s5 = "/workgroups/" + AppGlobals.workgroupName + "/mailboxes/" + GeneralFunctions.getStoragePrefix();
                new MailboxRequestTask(AppGlobals.cloudService, true, this.mailboxField, s5, this).execute();
                GeneralFunctions.showSafeToast(3445, this.toast);
            }
        }
        else if (requestCode == 9) {
            if (resultCode == -1) {
                // An empty path means the channel record was not found; only a toast is shown and
                // the status stays.
                final String channelPath = ItemRecord.getChannelPath((int)this.currentChannelId);
                if (channelPath.length() == 0) {
                    GeneralFunctions.showToastSafe(this.toast);
                    return;
                }
                this.updateChannelStatus(this.currentChannelId, 3);
                this.buildItems(0, this.mainItems);
                if (!GeneralFunctions.isOnline(this)) {
                    GeneralFunctions.showWarningToast(this.toast);
                    return;
                }
                String s5 = "/channels/" + channelPath + "/mailboxes/" + GeneralFunctions.getStoragePrefix();
                new MailboxRequestTask(AppGlobals.cloudService, true, this.channelPersonField, s5, this).execute();
                GeneralFunctions.showSafeToast(3445, this.toast);
            }
        }
        else if (requestCode == 8) {
            if (resultCode == -1) {
                if (ItemRecord.getChannelPath((int)this.currentChannelId).length() == 0) {
                    GeneralFunctions.showToastSafe(this.toast);
                    return;
                }
                // Status 4 removes the channel from the list and from the duplicate check in the
                // 1192 branch.
                this.updateChannelStatus(this.currentChannelId, 4);
                GeneralFunctions.showSafeToast(3448, this.toast);
                this.refreshLists();
            }
        }
        else if (requestCode == 2 || requestCode == 3) {
            if (resultCode == -1) {
                // Reset before reading so a failed read leaves "" rather than the previous name.
                this.newName = "";
                try {
                    this.newName = intent.getStringExtra("message_edittext");
                }
                catch (final Throwable t) {}
                if (this.newName == null) {
                    this.newName = "";
                }
                this.getSharesList();
            }
        }
        else if (requestCode == 1192) {
            if (resultCode == -1) {
                String selectedValue = "";
                try {
                    selectedValue = intent.getStringExtra("selectedValue");
                }
                catch (final Throwable t) {}
                if (selectedValue == null) {
                    selectedValue = "";
                }
                if (selectedValue.length() > 0) {
                    // shareCommand 2 joins the picked workgroup after the permission check; 4
                    // joins a channel unless it is already known.
                    if (this.shareCommand == 2) {
                        this.newName = selectedValue;
                        this.checkPermissionBeforeJoin();
                    }
                    else if (this.shareCommand == 4 && AppGlobals.itemRecords != null) {
                        boolean alreadyJoined = false;
                        // Names compare ignoring case and records with status 4 are skipped: an
                        // existing "Home" blocks picking "home", while a deleted "Home" does not.
                        for (int index = 0; !alreadyJoined && index < AppGlobals.itemRecords.size(); ++index) {
                            final ItemRecord itemRecord = (ItemRecord)AppGlobals.itemRecords.get(index);
                            if (itemRecord != null && itemRecord.status != 4) {
                                String name = itemRecord.name;
                                if (name == null) {
                                    name = "";
                                }
                                if (name.equalsIgnoreCase(selectedValue)) {
                                    if (itemRecord.type == 1) {
                                        GeneralFunctions.showSafeToast(3415, this.toast);
                                    }
                                    else if (itemRecord.type == 2) {
                                        GeneralFunctions.showSafeToast(3416, this.toast);
                                    }
                                    alreadyJoined = true;
                                }
                            }
                        }
                        // A new channel continues with account and category (request 5), then
                        // person and project (request 6).
                        if (!alreadyJoined) {
                            this.newName = selectedValue;
                            this.askForAccountAndCategory(5);
                        }
                    }
                }
            }
        }
        else if (requestCode == 4) {
            if (resultCode == -1) {
                if (GeneralFunctions.isOnline(this)) {
                    this.downloadFromExistingGroup();
                    return;
                }
                GeneralFunctions.showWarningToast(this.toast);
            }
        }
        else if (requestCode == 5) {
            if (resultCode == -1) {
                this.accountId = intent.getLongExtra("accountID", 0L);
                this.categoryId = intent.getLongExtra("categoryID", 0L);
                this.askForPersonAndProject(6);
            }
        }
        else if (requestCode == 6) {
            if (resultCode == -1) {
                this.personId = intent.getLongExtra("personID", 0L);
                this.projectId = intent.getLongExtra("projectID", 0L);
                // Final join step: a share request for "/channels/" + newName + "/mailboxes/" +
                // prefix + "/", answered in channelFilterField.
                String s6 = "/channels/" + this.newName + "/mailboxes/" + GeneralFunctions.getStoragePrefix() + "/";
                new ShareRequestTask(AppGlobals.cloudService, true, this.channelFilterField, s6, this).execute();
                GeneralFunctions.showSafeToast(3401, this.toast);
            }
        }
        else if (requestCode == 11) {
            if (resultCode == -1) {
                this.accountId = intent.getLongExtra("accountID", 0L);
                this.categoryId = intent.getLongExtra("categoryID", 0L);
                // Editing an existing channel: stores the new ids in preferences and records, then
                // rebuilds the rows.
                this.updateChannelAccount(this.currentChannelId, this.accountId, this.categoryId);
                this.refreshLists();
            }
        }
        else if (requestCode == 12) {
            if (resultCode == -1) {
                this.personId = intent.getLongExtra("personID", 0L);
                this.projectId = intent.getLongExtra("projectID", 0L);
                this.updateChannelPerson(this.currentChannelId, this.personId, this.projectId);
                this.refreshLists();
            }
        }
        else if (requestCode == 13) {
            if (resultCode == -1) {
                long longExtra = 0L;
                try {
                    longExtra = intent.getLongExtra("selectedID", 0L);
                }
                catch (final Throwable t) {}
                // Choice 1 sets opAmount 1 and choice 2 sets 0; any other choice changes nothing.
                if (longExtra == 1L) {
                    this.updateChannelOpAmount(this.currentChannelId, 1);
                }
                if (longExtra == 2L) {
                    this.updateChannelOpAmount(this.currentChannelId, 0);
                }
            }
        }
        else if (requestCode == 10) {
            if (resultCode == -1) {
                // The checkbox state is kept as 1 or 0 before the channel folder request is sent
                // to "/channels/" + newName + "/".
                final boolean booleanExtra = intent.getBooleanExtra("checkbox_selected", false);
                if (booleanExtra) {
                    this.shareCheckboxFlag = 1;
                }
                else {
                    this.shareCheckboxFlag = 0;
                }
                String s7 = "/channels/" + this.newName + "/";
                new ShareRequestTask(AppGlobals.cloudService, true, this.channelShareField, s7, this).execute();
                GeneralFunctions.showSafeToast(3401, this.toast);
            }
        }
        else if (requestCode > 1400 && requestCode < 1499) {
            // Covers the combo started in selectFilter (1401) and any further filter screens in
            // the range; only a return of 1 from handleActivityResult saves the edited filter as
            // XML and refreshes.
            if (AppGlobals.financeFilter.handleActivityResult(requestCode, resultCode, intent, this, true) == 1) {
                final String xmlString = AppGlobals.financeFilter.toXmlString();
                this.updateChannelFilter(this.currentChannelId, xmlString);
                this.refreshLists();
            }
        }
        else if (requestCode == 16 && resultCode == -1) {
            // Request 16 is the exit dialog from onKeyDown; on OK the exit routine runs and the
            // activity finishes.
            GeneralFunctions.computeHash("syncAct");
            GeneralFunctions.doThingsBeforeExit(this.toast, this);
            this.finish();
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Globals are set up before anything reads AppGlobals, such as the layout choice and
        // buildItems.
        GeneralFunctions.initGlobalsIfNeeded("SyncActivity.onCreate", this, this.getBaseContext());
        if (GeneralFunctions.isRtlLanguage(this)) {
            this.setContentView(R.layout.sync_rtl);
        }
        else {
            this.setContentView(R.layout.sync);
        }
        int int1 = 0;
        if (savedInstanceState != null) {
            try {
                int1 = savedInstanceState.getInt("isRestore");
            }
            catch (final Throwable t) {
                int1 = 0;
            }
        }
        // Only a bundle written by onSaveInstanceState carries isRestore 1.
        if (int1 == 1) {
            this.restoreFields(savedInstanceState);
        }
        this.filterHelper = new FilterHW();
        // The remark banner may be absent from the layout, so its children are looked up only when
        // it exists.
        this.remarkLayout = (LinearLayout)this.findViewById(R.id.remark_top_cloud);
        if (this.remarkLayout != null) {
            this.remarkText = (TextView)this.remarkLayout.findViewById(R.id.remark_top_text);
            this.remarkText.setOnClickListener(new RemarkTextClickListener(this));
            this.remarkButton = (HWButton)this.remarkLayout.findViewById(R.id.remark_top_button);
            this.remarkButton.setIconResource(R.drawable.close);
            this.remarkButton.setOnClickListener(new RemarkButtonClickListener(this));
        }
        // These fields are created in code, and each gets its watcher before any task can write
        // into it.
        this.deviceField = new EditText(this);
        this.worldField = new EditText(this);
        this.downloadPathField = new EditText(this);
        this.uploadPathField = new EditText(this);
        this.sharesListField = new EditText(this);
        this.channelShareField = new EditText(this);
        this.groupDownloadField = new EditText(this);
        this.workgroupShareField = new EditText(this);
        this.channelSearchField = new EditText(this);
        this.channelFilterField = new EditText(this);
        this.workgroupSearchField = new EditText(this);
        this.mailboxField = new EditText(this);
        this.channelPersonField = new EditText(this);
        this.deviceField.addTextChangedListener(new DeviceTextWatcher(this));
        this.worldField.addTextChangedListener(new WorldTextWatcher(this));
        this.downloadPathField.addTextChangedListener(new DownloadPathTextWatcher(this));
        this.uploadPathField.addTextChangedListener(new UploadPathTextWatcher(this));
        this.sharesListField.addTextChangedListener(new SyncFlags(this));
        this.channelShareField.addTextChangedListener(new SyncActivityTextWatcher(this));
        this.groupDownloadField.addTextChangedListener(new GroupDownloadTextWatcher(this));
        this.workgroupShareField.addTextChangedListener(new SyncActivityTextWatcher(this));
        this.channelSearchField.addTextChangedListener(new SyncSearchTextWatcher(this));
        this.channelFilterField.addTextChangedListener(new SyncTextWatcher(this));
        this.workgroupSearchField.addTextChangedListener(new SyncTextWatcher2(this));
        this.mailboxField.addTextChangedListener(new MailboxTextWatcher(this));
        this.channelPersonField.addTextChangedListener(new ChannelPersonTextWatcher(this));
        // Duration 1 is Toast.LENGTH_LONG; this one instance is reused by every toast helper on
        // the page.
        this.toast = Toast.makeText(this, "", 1);
        // The title button opens the cloud service chooser, answered under request 1190.
        this.tipsTitleLayout = (LinearLayout)this.findViewById(R.id.tips_page_title);
        (this.tipsTitleButton = (Button)this.findViewById(R.id.tips_page_title_button)).setOnClickListener(new ComboBoxLauncher(this));
        this.cloudService = new ImageLoader(this.getApplicationContext());
        // Rows are built before the adapters are created and attached to the lists.
        this.buildItems(0, this.mainItems);
        this.tipsFlipper = (ViewFlipper)this.findViewById(R.id.tips_viewflipper);
        this.tipsLayout = (LinearLayout)this.findViewById(R.id.tips_layout);
        this.list0 = (ListView)this.findViewById(R.id.tips_list0);
        this.list1 = (ListView)this.findViewById(R.id.tips_list1);
        this.list2 = (ListView)this.findViewById(R.id.tips_list2);
        this.list3 = (ListView)this.findViewById(R.id.tips_list3);
        this.adapter0 = new TipsAdapter(this, this.mainItems);
        this.adapter1 = new TipsAdapter(this, this.channelItems);
        this.adapter2 = new TipsAdapter(this, this.workgroupItems);
        this.adapter3 = new TipsAdapter(this, this.filterItems);
        this.list0.setAdapter(this.adapter0);
        this.list1.setAdapter(this.adapter1);
        this.list2.setAdapter(this.adapter2);
        this.list3.setAdapter(this.adapter3);
        GeneralFunctions.setListDivider(this.list0, AppGlobals.listDividerColor);
        GeneralFunctions.setListDivider(this.list1, AppGlobals.listDividerColor);
        GeneralFunctions.setListDivider(this.list2, AppGlobals.listDividerColor);
        GeneralFunctions.setListDivider(this.list3, AppGlobals.listDividerColor);
        // One listener serves all four lists.
        this.itemClickListener = new SyncItemClickListener(this);
        this.list0.setOnItemClickListener(this.itemClickListener);
        this.list1.setOnItemClickListener(this.itemClickListener);
        this.list2.setOnItemClickListener(this.itemClickListener);
        this.list3.setOnItemClickListener(this.itemClickListener);
        if (GeneralFunctions.isRtlLanguage(this)) {
            this.rtlLayout = true;
        }
        else {
            this.rtlLayout = false;
        }
        final Display defaultDisplay = this.getWindowManager().getDefaultDisplay();
        this.adLayout = (LinearLayout)this.findViewById(R.id.ad_layout_actions);
        this.networkAvailable = GeneralFunctions.isOnline(this);
        // Ads are added with the connectivity state sampled just above.
        AdUtils.addAdIfNeeded(defaultDisplay, this.getBaseContext(), this, this.adLayout, AdUtils.STATE_ONE, this.networkAvailable, this.toast);
        // Styled last because applyStyle needs the title button, the layout and all four lists
        // bound.
        this.applyStyle();
    }

    @Override
    public boolean onKeyDown(final int lastKeyPressed, final KeyEvent keyEvent) {
        // Key code 4 is KEYCODE_BACK; other keys are left to the system by returning false.
        if (lastKeyPressed != 4) {
            return false;
        }
        boolean handled;
        boolean askExit = false;
        final ScrollerLinearLayout scrollerLayout = AppGlobals.scrollerLayout;
        if (scrollerLayout != null) {
            final int menuState = scrollerLayout.getMenuState();
            // Menu states 1 and 10 mean the side menu is open, so Back closes it; a failure to
            // close falls through to the exit question.
            if (menuState == 1 || menuState == 10) {
                try {
                    AppGlobals.scrollerLayout.closeMenu();
                    GeneralFunctions.logInfo("SyncActivity.onKeyDown", "menuclose");
                    handled = true;
                }
                catch (final Throwable t) {
                    GeneralFunctions.logError2("SyncActivity.onKeyDown", t.toString());
                    handled = false;
                    askExit = true;
                }
            }
            else {
                handled = false;
                askExit = true;
            }
        }
        else {
            handled = false;
            askExit = true;
        }
        // Back pressed with no side menu to close: ask before leaving
        if (askExit && !AppGlobals.exitDialogShown) {
            // The exit question is shown only when no exit dialog is already up; its answer
            // returns under request 16.
            try {
                final Intent intent = new Intent(this, InfoMessage.class);
                intent.putExtra("messageType", GeneralFunctions.getSyncLevel());
                this.startActivityForResult(intent, 16);
                return true;
            }
            catch (final Throwable t2) {
                GeneralFunctions.logError2("SyncActivity.onKeyDown", t2.toString());
            }
        }
        return handled;
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        // Only the first grant result is examined; 0 means granted, and a denial does nothing
        // further.
        if (grantResults == null) {
            GeneralFunctions.logError2("SyncActivity.onRequestPermissionsResult", "requestCode=" + requestCode + ", grantResults is null");
        }
        else if (grantResults.length == 0) {
            GeneralFunctions.logError2("SyncActivity.onRequestPermissionsResult", "requestCode=" + requestCode + ", grantResults length 0");
        }
        else {
            GeneralFunctions.logError2("SyncActivity.onRequestPermissionsResult", "requestCode=" + requestCode + ", grantResults" + grantResults[0]);
            if (requestCode == 101) {
                if (grantResults[0] == 0) {
                    this.downloadWarning();
                }
            }
            else if (requestCode == 102 && grantResults[0] == 0) {
                this.joinExistingGroupWarning();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A pending restart replaces this page with HomeActivity and skips the rest of the resume
        // work.
        if (AppGlobals.restartToHome) {
            AppGlobals.restartToHome = false;
            GeneralFunctions.logInfo("SyncActivity.onResume", "nralc");
            AppGlobals.pendingAction = 0;
            final Intent intent = new Intent(this, HomeActivity.class);
            this.finish();
            this.startActivity(intent);
            return;
        }
        GeneralFunctions.initGlobalsIfNeeded("SyncActivity.onResume", this, this.getBaseContext());
        // Restyle only when settings changed after the last styling; errors are ignored.
        if (AppGlobals.settingsChangedTime > this.lastStyleTime) {
            try {
                this.applyStyle();
            }
            catch (final Throwable t) {}
        }
        this.refreshLists();
        // Pending actions 151 to 155 are replayed only for service 2, and pendingAction is cleared
        // in every path so each action runs at most once.
        if (AppGlobals.cloudService == 2) {
            if (AppGlobals.pendingAction == 151) {
                AppGlobals.pendingAction = 0;
                this.uploadClick(false);
            }
            else if (AppGlobals.pendingAction == 152) {
                AppGlobals.pendingAction = 0;
                this.downloadClick(false);
            }
            else if (AppGlobals.pendingAction == 153) {
                AppGlobals.pendingAction = 0;
                this.shareClick(false);
            }
            else if (AppGlobals.pendingAction == 154) {
                AppGlobals.pendingAction = 0;
                this.optionsUpload();
            }
            else if (AppGlobals.pendingAction == 155) {
                AppGlobals.pendingAction = 0;
                this.optionsDownload();
            }
            else {
                AppGlobals.pendingAction = 0;
            }
        }
        else {
            AppGlobals.pendingAction = 0;
        }
        // A new temporary field is made on every resume, with this page's watcher attached.
        AppGlobals.tempEditText = new EditText(this);
        AppGlobals.tempEditText.addTextChangedListener(new ResumeTextWatcher(this));
    }

    @Override
    public void onSaveInstanceState(final Bundle savedInstanceState) {
        // isRestore marks the bundle so onCreate restores newName and shareCommand.
        if (savedInstanceState != null) {
            try {
                savedInstanceState.putInt("isRestore", 1);
                savedInstanceState.putString("newName", this.newName);
                savedInstanceState.putInt("shareCommand", this.shareCommand);
            }
            catch (final Throwable t) {
                GeneralFunctions.logError2("SyncActivity.onSaveInstanceState", t.toString());
            }
        }
    }
    // ---- for the page's listeners and watchers (the result of each cloud task comes back as the
    // text of one of the page's fields)

    static Toast getToast(final SyncActivity a) {
        // The remaining static helpers give the page's watchers and listeners access to private
        // state and steps.
        return a.toast;
    }

    static String getNewName(final SyncActivity a) {
        return a.newName;
    }

    static int getShareCommand(final SyncActivity a) {
        return a.shareCommand;
    }

    static void setShareCommand(final SyncActivity a, final int command) {
        a.shareCommand = command;
    }

    static long getAccountId(final SyncActivity a) {
        return a.accountId;
    }

    static long getCategoryId(final SyncActivity a) {
        return a.categoryId;
    }

    static long getPersonId(final SyncActivity a) {
        return a.personId;
    }

    static long getProjectId(final SyncActivity a) {
        return a.projectId;
    }

    static int getShareCheckboxFlag(final SyncActivity a) {
        return a.shareCheckboxFlag;
    }

    static FilterHW getFilterHelper(final SyncActivity a) {
        return a.filterHelper;
    }

    static EditText getWorkgroupSearchField(final SyncActivity a) {
        return a.workgroupSearchField;
    }

    static EditText getChannelSearchField(final SyncActivity a) {
        return a.channelSearchField;
    }

    static ArrayList getMainItems(final SyncActivity a) {
        return a.mainItems;
    }

    static void callRefreshLists(final SyncActivity a) {
        a.refreshLists();
    }

    static void callSaveWorkgroupPrefs(final SyncActivity a) {
        a.saveWorkgroupPrefs();
    }

    static int callCountSavedChannels(final SyncActivity a) {
        return a.countSavedChannels();
    }

    static void callSaveChannelPrefs(final SyncActivity a, final int channelId, final int channelType, final String name, final long accountId, final long categoryId, final long personId, final long projectId, final int opAmount, final String filter) {
        a.saveChannelPrefs(channelId, channelType, name, accountId, categoryId, personId, projectId, opAmount, filter);
    }

    static void callCreateShareAction(final SyncActivity a) {
        a.createShareAction();
    }

    static void callUpdateWorkgroupStatus(final SyncActivity a, final int status) {
        a.updateWorkgroupStatus(status);
    }

    static void callUpdateChannelStatus(final SyncActivity a, final int status) {
        // Acts on the channel last tapped, so onRowClick must have set currentChannelId first.
        a.updateChannelStatus(a.currentChannelId, status);
    }

    static void callExplanations(final SyncActivity a) {
        a.explanations();
    }

    static void hideRemark(final SyncActivity a) {
        // The remark banner exists only in some layouts, hence the null check.
        if (a.remarkLayout != null) {
            a.remarkLayout.setVisibility(android.view.View.GONE);
        }
    }

    /** A row of the page was tapped: its target says what it starts. */
    static void onRowClick(final SyncActivity a, final TextRecord row) {
        // 950 upload, 951 download and 952 share menu are direct taps; 953 passes the workgroup
        // status to its menu.
        if (row.target == 950) {
            a.uploadClick(true);
        }
        else if (row.target == 951) {
            a.downloadClick(true);
        }
        else if (row.target == 952) {
            a.shareClick(true);
        }
        else if (row.target == 953) {
            a.shareWorkgroupClick(row.count);
        }
        else if (row.target == 954 || row.target == 955) {
            // Set before the menu opens because every 1194 and 1195 result acts on
            // currentChannelId.
            a.currentChannelId = row.timestamp;
            if (row.target == 954) {
                a.shareChannelBroadcastingClick(row.count);
            }
            else {
                a.shareChannelReceivingClick(row.count);
            }
        }
    }
}
