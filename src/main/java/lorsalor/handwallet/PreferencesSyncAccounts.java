/*
 * Shows the account sync settings. Which entries appear depends on how many sync accounts exist
 * and on AppGlobals.syncStatus. buildScreen reads the count and the global options to fill in
 * titles and summaries. Click listeners open pickers, and onActivityResult handles their results
 * by request code: it writes the choice into AppGlobals, saves it with GeneralFunctions.saveInt,
 * and then either updates a summary or restarts the activity when the set of visible entries must
 * change. resetLastSync counts accounts and reports the count in a toast. Ad placement follows the
 * same pattern as the other settings screens.
 */
package lorsalor.handwallet;
import unnamed.AdUtils;
import unnamed.AppGlobals;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.widget.LinearLayout;
import android.widget.Toast;

import unnamed.AccountsDatabaseAdapter;
import unnamed.Strings;

public class PreferencesSyncAccounts extends PreferenceActivity {

    /**
     * Set by buildScreen. Entries that are not shown stay null (or keep objects from an earlier
     * build), so onActivityResult checks for null before updating a summary.
     */
    private MultiLinePreference accountsPref;
    private MultiLinePreference closeSyncPref;
    private MultiLinePreference maxWebSyncPref;
    private MultiLinePreference syncMechanismPref;
    private MultiLinePreference wayOfOperationPref;
    private MultiLinePreference syncOnPref;
    private MultiLinePreference settingsPref;

    private LinearLayout adLayout;
    private boolean adVisible;
    private Toast toast;

    private PreferenceScreen buildScreen() {
        PreferenceScreen root = getPreferenceManager().createPreferenceScreen(this);
        // The account count is read once per build and drives both the first entry and whether the
        // option entries appear.
        int syncAccounts = GeneralFunctions.getSyncAccountCount(this);

        accountsPref = new MultiLinePreference(this);
        // With accounts, one entry shows the status summary. With none, a "sync now" entry is
        // added first and the accounts entry is replaced by a new one with another title and
        // listener.
        if (syncAccounts > 0) {
            String name = Strings.get(2015);
            accountsPref.setTitle(name);
            String summary = getSyncStatusSummary(
                    syncAccounts, AppGlobals.syncStatus);
            accountsPref.setSummary(summary);

            accountsPref
                    .setOnPreferenceClickListener(new PreferencesSyncAccountsClickListener(
                            this));
        } else {
            syncOnPref = new MultiLinePreference(this);
            String name = Strings.get(3462);
            syncOnPref.setTitle(name);
            // 999 is passed only to force the positive-count branch, so this summary follows
            // syncStatus rather than the zero count. For example, status 2 shows the second status
            // text.
            String summary = getSyncStatusSummary(999, AppGlobals.syncStatus);
            syncOnPref.setSummary(summary);
            syncOnPref.setOnPreferenceClickListener(new SyncNowClickListener(this));
            root.addPreference(syncOnPref);

            accountsPref = new MultiLinePreference(this);
            String name2 = Strings.get(3463);
            accountsPref.setTitle(name2);
            String summary2 = getSyncStatusSummary(syncAccounts, AppGlobals.syncStatus);
            accountsPref.setSummary(summary2);

            accountsPref.setOnPreferenceClickListener(new SyncCountSecondClickListener(this));
        }// end if
        root.addPreference(accountsPref);

        // Statuses 1 and 2 add entries: the four option entries also need at least one account,
        // while the info entry appears for any count.
        if ((AppGlobals.syncStatus == 1) || (AppGlobals.syncStatus == 2)) {
            if (syncAccounts > 0) {
                maxWebSyncPref = new MultiLinePreference(this);
                String name = Strings.get(2155);
                maxWebSyncPref.setTitle(name);
                // maxWebSync is stored one higher than shown. For example, a stored 3 appears as
                // "2", and the 1077 result handler adds the 1 back.
                String summary = ""
                        + (AppGlobals.maxWebSync - 1);
                maxWebSyncPref.setSummary(summary);
                maxWebSyncPref
                        .setOnPreferenceClickListener(new MaxWebSyncClickListener(
                                this));
                root.addPreference(maxWebSyncPref);

                syncMechanismPref = new MultiLinePreference(this);
                String name2 = Strings.get(2013);
                syncMechanismPref.setTitle(name2);
                String summary2 = getSyncMechanismSummary(AppGlobals.syncMechanism);
                syncMechanismPref.setSummary(summary2);
                syncMechanismPref
                        .setOnPreferenceClickListener(new SyncMechanismClickListener(
                                this));
                root.addPreference(syncMechanismPref);

                wayOfOperationPref = new MultiLinePreference(this);
                String name3 = Strings.get(2431);
                wayOfOperationPref.setTitle(name3);
                String summary3 = getWayOfOperationSummary(AppGlobals.wayOfOperation);
                wayOfOperationPref.setSummary(summary3);
                wayOfOperationPref
                        .setOnPreferenceClickListener(new WayOfOperationClickListener(
                                this));
                root.addPreference(wayOfOperationPref);

                closeSyncPref = new MultiLinePreference(this);
                String name4 = Strings.get(2767);
                closeSyncPref.setTitle(name4);
                String summary4 = getCloseSyncSummary(AppGlobals.closeSyncOption);
                closeSyncPref.setSummary(summary4);
                closeSyncPref
                        .setOnPreferenceClickListener(new CloseSyncClickListener(
                                this));
                root.addPreference(closeSyncPref);
            }// end if

            new MultiLinePreference(this);
            MultiLinePreference infoPref = new MultiLinePreference(this);
            String name2 = Strings.get(2143);
            infoPref.setTitle(name2);
            String summary2 = Strings.get(2144);
            infoPref.setSummary(summary2);
            infoPref.setOnPreferenceClickListener(new AutoSyncInfoClickListener(this));
            root.addPreference(infoPref);
        }// end if

        settingsPref = new MultiLinePreference(this);
        String settingsName = Strings.get(2165);
        settingsPref.setTitle(settingsName);
        String settingsSummary = Strings.get(535);
        settingsPref.setSummary(settingsSummary);
        settingsPref
                .setOnPreferenceClickListener(new SettingsClickListener(this));
        root.addPreference(settingsPref);

        return root;
    }

    /**
     * A positive count maps status 1, 2 or 3 to its own text and any other status to an empty
     * string. A zero or negative count always returns the status-3 text, whatever the status.
     */
    private String getSyncStatusSummary(int syncAccounts, int syncStatus) {
        if (syncAccounts > 0) {
            if (syncStatus == 1) {
                return Strings.get(1314);
            } else if (syncStatus == 2) {
                return Strings.get(2158);
            } else if (syncStatus == 3) {
                return Strings.get(1315);
            }
        } else {
            return Strings.get(1315);
        }//end if else

        return "";
    }

    /**
     * Mechanism 0 joins a shared prefix with one of two texts, chosen by whether the API level is
     * 19 or higher, and adds a note line. Modes 1 and 2 use fixed text, and any other value gives
     * an empty string.
     */
    private String getSyncMechanismSummary(int syncMechanism) {
        String buffer = "";
        if (syncMechanism == 0) {
            String auto = "";
            if (Build.VERSION.SDK_INT >= 19) {
                auto = Strings.get(2161);
            } else {
                auto = Strings.get(2160);
            }//end if else
            buffer = Strings.get(2434) + "-" + auto + "\n" + Strings.get(2162);
        } else if (syncMechanism == 1) {
            buffer = Strings.get(2160);
        } else if (syncMechanism == 2) {
            buffer = Strings.get(2161) + "\n"
                    + Strings.get(2164);
        }

        return buffer;
    }

    /**
     * Mode 1 reads the live web sync status. Status 3 and status 2 each have their own text, and
     * everything else uses a third text. A second line is added for status 3, or for status 2 on
     * API 18 or higher. Modes 2 to 4 use fixed text, and any other mode gives an empty string.
     */
    private String getWayOfOperationSummary(int wayOfOperation) {
        String buffer = "";

        if (wayOfOperation == 1)
        {
            int status = GeneralFunctions.getWebSyncStatus();
            String element = "";
            if (status == 3) {
                element = Strings.get(2433);
            } else if (status == 2) {
                element = Strings.get(2773);
            } else {
                element = Strings.get(2772);
            }
            buffer = Strings.get(2434) + "-" + element;

            if (status == 3) {
                buffer = buffer + "\n" + Strings.get(2436);
            } else if ((status == 2) && (Build.VERSION.SDK_INT >= 18)) {
                buffer = buffer + "\n" + Strings.get(2435);
            }

        } else if (wayOfOperation == 2) {
            buffer = Strings.get(2773);
            if (Build.VERSION.SDK_INT >= 18) {
                buffer += "\n" + Strings.get(2435);
            }
        } else if (wayOfOperation == 3) {
            String element = Strings.get(2433);
            buffer = element + "\n" + Strings.get(2436);
        } else if (wayOfOperation == 4) {
            String element = Strings.get(2772);
            buffer = element + "\n" + Strings.get(2774);
        }

        return buffer;
    }

    /**
     * Turns the stored option value into its label through the closeSyncChoices and
     * closeSyncValues arrays.
     */
    private String getCloseSyncSummary(int option) {
        return Strings.getChoiceString(option,
                ChoiceStrings.closeSyncChoices, ChoiceStrings.closeSyncValues);
    }

    /**
     * Counts the stored accounts, sets AppGlobals.accountsSynced when there is at least one, and
     * reports the count in a toast.
     */
    final void resetLastSync() {
        try {
            AccountsDatabaseAdapter accounts = new AccountsDatabaseAdapter(this);
            accounts.open();
            int count = (int) accounts.countAccounts();
            if (count > 0) {
                AppGlobals.accountsSynced = true;
            }

            String buffer;
            // Zero or less and one each have fixed texts. Larger counts put the number into the
            // "XXX" placeholder, so 4 accounts replaces "XXX" with "4".
            if (count <= 0) {
                buffer = Strings.get(2146);
            } else if (count == 1) {
                buffer = Strings.get(2147);
            } else {
                buffer = Strings.get(2145).replace("XXX",
                        "" + count);
            }//end if else

            GeneralFunctions.showToast(buffer, toast);
        } catch (Throwable e) {
            GeneralFunctions.logError("PreferencesSyncAccounts.resetLastSync", e.toString());
            GeneralFunctions.cancelToast(toast);
        }
    }

    private void setTitleFromResources() {
        String title = Strings.get(451);
        setTitle(GeneralFunctions.formatTitle(title));
    }

    private void loadAd() {
        try {
            AdUtils.addAdIfNeeded(getWindowManager().getDefaultDisplay(),
                    this.getBaseContext(), PreferencesSyncAccounts.this,
                    this.adLayout, AdUtils.STATE_SEVEN, adVisible, toast);
        } catch (Throwable e) {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 1077: the picked index plus one is clamped to 2 through 5. For example, index 0
        // becomes 1 and is clamped to 2, shown as "1", while index 6 becomes 7 and is clamped to
        // 5, shown as "4".
        if (requestCode == 1077) {
            if (resultCode == RESULT_OK) {
                AppGlobals.maxWebSync = (int) data.getLongExtra("selectedID", 0);
                AppGlobals.maxWebSync++;
                if (AppGlobals.maxWebSync < 2) {
                    AppGlobals.maxWebSync = 2;
                }// end if
                if (AppGlobals.maxWebSync > 5) {
                    AppGlobals.maxWebSync = 5;
                }// end if

                if (maxWebSyncPref != null) {
                    maxWebSyncPref.setSummary("" + (AppGlobals.maxWebSync - 1));
                }// end if

                GeneralFunctions.saveInt(this, "user_max_websync", AppGlobals.maxWebSync);
            }
        } else if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                AppGlobals.syncStatus = (int) data.getLongExtra("selectedID", 1);
                GeneralFunctions.saveInt(this, "autoAccountsSyncStatus",
                        AppGlobals.syncStatus);
                // show new view
                finish();
                Intent intent = new Intent(this,
                        PreferencesSyncAccounts.class);
                startActivity(intent);
            }//end if
        } else if (requestCode == 1078) {
            // Request 1078 applies the new status only when accounts exist. Without accounts the
            // status stays unchanged, and any choice other than 3 opens InfoMessage type 28 under
            // request 1, whose result is handled below.
            if (resultCode == RESULT_OK) {
                int oldSyncStatus = AppGlobals.syncStatus;
                int newSyncStatus = (int) data.getLongExtra("selectedID", 1);
                int accounts = GeneralFunctions.getSyncAccountCount(this);
                if (accounts > 0) {
                    AppGlobals.syncStatus = newSyncStatus;
                } else {
                    if (newSyncStatus != 3) {
                        Intent intent = new Intent(this, InfoMessage.class);
                        intent.putExtra("messageType", (short) 28);
                        startActivityForResult(intent, 1);
                    }//end if
                }//end if else
                // An unchanged status needs no save or redraw, and this also covers the
                // no-accounts case above.
                if (AppGlobals.syncStatus == oldSyncStatus) {
                    return;
                }//end if

                // Switching between 1 and 2 keeps the same set of entries, so only the summary and
                // saved value change. Any other change adds or removes entries, so the activity
                // restarts.
                if (((AppGlobals.syncStatus == 1) && (oldSyncStatus == 2))
                        || ((AppGlobals.syncStatus == 2) && (oldSyncStatus == 1))) {

                    if (accountsPref != null) {
                        accountsPref.setSummary(getSyncStatusSummary(accounts,
                                AppGlobals.syncStatus));
                    }//end if

                    GeneralFunctions.saveInt(this, "autoAccountsSyncStatus",
                            AppGlobals.syncStatus);
                } else {
                    GeneralFunctions.saveInt(this, "autoAccountsSyncStatus",
                            AppGlobals.syncStatus);
                    // show new view
                    finish();
                    Intent intent = new Intent(this,
                            PreferencesSyncAccounts.class);
                    startActivity(intent);
                }//end if
            }//end if
        } else if (requestCode == 1) {
            // Request 1: radio choice 2 opens the alternate URL and anything else opens the
            // default one. A failure, such as having no app to view it, is only logged.
            if (resultCode == RESULT_OK) {
                try {
                    short selectedInfo = data.getShortExtra("radio_selected",
                            (short) 0);
                    Uri uri;
                    if (selectedInfo == 2) {
                        uri = Uri.parse(AppGlobals.getAltUrl());
                    } else {
                        uri = Uri.parse(AppGlobals.getDefaultUrl());
                    }//end if else
                    Intent myIntent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(myIntent);
                } catch (Throwable e) {
                    GeneralFunctions.logError("PreferencesSyncAccounts.onActivityResult", e.toString());
                }//end catch
            }//end if
        } else if (requestCode == 1079) {
            // Requests 1079, 1139 and 1163 each follow the same pattern: read the choice (falling
            // back to 1, 1 and 3), refresh the summary if the entry exists, and save under its own
            // key.
            if (resultCode == RESULT_OK) {
                AppGlobals.syncMechanism = (int) data.getLongExtra("selectedID",
                        1);
                if (syncMechanismPref != null) {
                    syncMechanismPref
                            .setSummary(getSyncMechanismSummary(AppGlobals.syncMechanism));
                }//end if

                GeneralFunctions.saveInt(this, "autoAccountsSyncMechanism",
                        AppGlobals.syncMechanism);
            }//end if
        } else if (requestCode == 1139) {
            if (resultCode == RESULT_OK) {
                AppGlobals.wayOfOperation = (int) data.getLongExtra("selectedID",
                        1);
                if (wayOfOperationPref != null) {
                    wayOfOperationPref
                            .setSummary(getWayOfOperationSummary(AppGlobals.wayOfOperation));
                }//end if

                GeneralFunctions.saveInt(this, "autoAccountsWayOfOperation",
                        AppGlobals.wayOfOperation);
            }//end if
        } else if (requestCode == 1163) {
            if (resultCode == RESULT_OK) {
                AppGlobals.closeSyncOption = (int) data.getLongExtra("selectedID",
                        3);
                if (closeSyncPref != null) {
                    closeSyncPref.setSummary(getCloseSyncSummary(AppGlobals.closeSyncOption));
                }//end if

                GeneralFunctions.saveInt(this, "closeSync", AppGlobals.closeSyncOption);
            }//end if
        }// end if else
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Runs ad placement again against the current default display after the configuration
        // change.
        loadAd();
    }

    @SuppressLint("ShowToast")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        GeneralFunctions.applyLocale(this, getBaseContext());

        // The title is set from the string table before the content view is installed.
        setTitleFromResources();

        this.toast = GeneralFunctions.makeToast(this);

        setContentView(R.layout.options_hwlayout);

        GeneralFunctions.trackScreen("preferencesSyncAccounts");

        try {
            // The event is recorded only while AppGlobals.accountSyncRequested is false. The flag
            // is set first, so later creations skip the event even if recording throws.
            if (!AppGlobals.accountSyncRequested) {
                AppGlobals.accountSyncRequested = true;
                GeneralFunctions.recordEvent(this, 54L, 0, 1L, "");
            }//end if
        } catch (Exception e) {
            GeneralFunctions.logError("PreferencesSyncAccounts.onCreate", e.toString());
        }//end catch

        // buildScreen must run after setContentView, and all entries reflect AppGlobals as they
        // stand at this moment.
        PreferenceScreen prefScreen = buildScreen();
        this.setPreferenceScreen(prefScreen);
        GeneralFunctions.applyStyle(this);

        // adLayout stays null if the lookup or cast fails, and loadAd is still called with that
        // null container.
        this.adLayout = null;
        try {
            this.adLayout = (LinearLayout) this
                    .findViewById(R.id.ad_layout_options);
        } catch (Throwable e) {

        }

        // Read only here, so configuration changes reuse the value from creation.
        this.adVisible = GeneralFunctions.isAdEnabled(this);
        loadAd();
    }

}
