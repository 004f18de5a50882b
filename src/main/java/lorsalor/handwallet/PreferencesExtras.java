/*
 * Lists companion apps that can be downloaded, adding each row only when its feature id is
 * enabled. Every row has an icon, a title ending in a download label, and a summary. Every row
 * listener receives this activity. The static download helper checks isSupported and either opens
 * the store page through openFeature or shows a notice toast. If opening the store throws and
 * shouldPromptInstall allows it, InfoMessage is started with request code 5. An OK answer then
 * opens the website download page. An ad area is refreshed on creation and on every configuration
 * change.
 */
package lorsalor.handwallet;
import unnamed.AppGlobals;
import unnamed.Strings;
import unnamed.AdUtils;
import unnamed.Constants;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.widget.LinearLayout;
import android.widget.Toast;

public class PreferencesExtras extends PreferenceActivity {

    /**
     * Prompt user to download from the website.
     */
    private void promptDownloadFromWebsite() {
        try {
            Intent ide = new Intent(PreferencesExtras.this, InfoMessage.class);
            ide.putExtra("messageType", (short) 87);
            // Request code 5 is the value onActivityResult matches to continue to the website
            // download.
            startActivityForResult(ide, 5);
        } catch (Throwable t) {

            GeneralFunctions.cancelToast(toast);
            GeneralFunctions.logError("PreferencesExtras.askToDownloadFromHW", t.toString());
        }
    }

    private PreferenceScreen buildScreen() {
        final PreferenceScreen root = getPreferenceManager().createPreferenceScreen(this);
        // Both variables are reassigned with new objects for each row, so later rows never change
        // an earlier row's title or summary.
        MultiLinesIconPreference pref = null;
        StringBuilder summary = null;

        // accounting
        if (GeneralFunctions.isFeatureEnabled(900)) {

            pref = new MultiLinesIconPreference(this);
            summary = new StringBuilder();
            pref.setTitle(Strings.get(2140) + " - " + getText(R.string.download_now));
            summary.append(Strings.get(2141));
            // Only the first two rows can get the extra slogan, which is separated by a blank
            // line.
            if (GeneralFunctions.hasExtraSlogan()) {
                summary.append("\n\n").append(Strings.get(2271));
            }
            pref.setSummary(summary.toString());
            pref.iconResource = R.drawable.e_accounting;
            pref.setOnPreferenceClickListener(new PdfShowTitleListenerAccounting(this));
            root.addPreference(pref);
        }


        // budget control
        if (GeneralFunctions.isFeatureEnabled(901)) {
            pref = new MultiLinesIconPreference(this);
            summary = new StringBuilder();
            pref.setTitle(Strings.get(2138) + " - " + getText(R.string.download_now));
            summary.append(Strings.get(2139));
            if (GeneralFunctions.hasExtraSlogan()) {
                summary.append("\n\n").append(Strings.get(2271));
            }
            pref.setSummary(summary.toString());
            pref.iconResource = R.drawable.e_budget_control;
            pref.setOnPreferenceClickListener(new PreferencesExtrasClickListener(this));
            root.addPreference(pref);
        }

        // bank sms
        if (GeneralFunctions.isFeatureEnabled(903)) {
            pref = new MultiLinesIconPreference(this);
            pref.setTitle(Strings.get(2360) + " - " + getText(R.string.download_now));
            summary = new StringBuilder();
            // The two summary parts are joined by one space, so "A" and "B" give "A B".
            summary.append(Strings.get(2361)).append(" ");
            summary.append(Strings.get(2362));
            pref.setSummary(summary.toString());
            pref.iconResource = R.drawable.e_bank_sms;
            pref.setOnPreferenceClickListener(new DownloadBankSmsListener(this));
            root.addPreference(pref);
        }

        // budget
        if (GeneralFunctions.isFeatureEnabled(902)) {
            pref = new MultiLinesIconPreference(this);
            pref.setTitle(Strings.get(2564) + " - " + getText(R.string.download_now));
            pref.setSummary(Strings.get(2565));
            pref.iconResource = R.drawable.e_budget;
            pref.setOnPreferenceClickListener(new DownloadBudgetAppListener(this));
            root.addPreference(pref);
        }

        // personal finance
        if (GeneralFunctions.isFeatureEnabled(904)) {
            pref = new MultiLinesIconPreference(this);
            pref.setTitle(Strings.get(2283) + " - " + getText(R.string.download_now));
            pref.setSummary(Strings.get(2284));
            pref.iconResource = R.drawable.e_personal_finance;
            pref.setOnPreferenceClickListener(new DownloadPersonalFinanceListener(this));
            root.addPreference(pref);
        }

        // import/export
        if (GeneralFunctions.isFeatureEnabled(905)) {
            pref = new MultiLinesIconPreference(this);
            // Two strings are joined with " | " before the download label.
            pref.setTitle(Strings.get(488) + " | "
                    + Strings.get(487) + " - " + getText(R.string.download_now));
            pref.setSummary(getString(R.string.slogan6a_import_excel_qif_ofx_and_other_files));
            pref.iconResource = R.drawable.e_ie;
            pref.setOnPreferenceClickListener(new DownloadExcelListener(this));
            root.addPreference(pref);
        }

        return root;
    }

    Toast toast;

    //<editor-fold desc="store">

    /**
     * Go to the store to download and install the app.
     *
     * @param url     the store page url
     * @param appName the name of the app. Used in the log
     * @param fid     id checked to decide whether to offer the website download on failure
     */
    final void gotoAppStore(String url, String appName, int fid) {

        try {
            // The language is only written to the log. The URL is opened as given.
            String lang = GeneralFunctions.getLanguageCode();
            GeneralFunctions.logInfo("PreferencesExtras.gotoAppStore-" + appName, "lang=" + lang);
            Uri uri = Uri.parse(url);
            // When no app can handle the URI, startActivity throws ActivityNotFoundException,
            // which the catch below handles.
            startActivity(new Intent("android.intent.action.VIEW", uri));

        } catch (Throwable t) {

            // offer the download from the website instead
            if (GeneralFunctions.shouldPromptInstall(fid)) {
                promptDownloadFromWebsite();
            } else {
                GeneralFunctions.cancelToast(toast);
            }
            GeneralFunctions.logError("PreferencesExtras.gotoAppStore", t.toString());
        }
    }

    /**
     * Install from the website
     */
    private void installFromWebsite() {

        try {
            // This page is opened only after the user accepts the website prompt in
            // onActivityResult.
            Uri uri
                    = Uri.parse(
                    "https://www.vendor.example/download/android.asp");
            startActivity(new Intent("android.intent.action.VIEW", uri));

        } catch (Throwable t) {

            GeneralFunctions.cancelToast(toast);
            GeneralFunctions.logError("PreferencesExtras.installFromHW", t.toString());
        }
    }
    //</editor-fold>

    private void setScreenTitle() {
        setTitle(GeneralFunctions.styleTitle(Strings.get(2268)));
    }

    /**
     * This may stay null if the lookup in onCreate fails. refreshAds passes it on as it is.
     */
    private LinearLayout adLayout;
    private boolean adShown;

    @SuppressWarnings("deprecation")
    private void refreshAds() {
        try {
            // ads
            AdUtils.addAdIfNeeded(getWindowManager().getDefaultDisplay(), getBaseContext(), this,
                    adLayout, AdUtils.STATE_SEVEN, adShown, toast);
        } catch (Throwable e) {

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        GeneralFunctions.logInfo("PreferencesExtras.onActivityResult", "requestCode=" + requestCode);

        // Only an OK answer to the website prompt continues. Other request codes, and a cancelled
        // prompt, are only logged.
        if (requestCode == 5 && resultCode == Activity.RESULT_OK) {
            // user agreed to download from the website
            installFromWebsite();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration c) {
        super.onConfigurationChanged(c);
        // The ad area is refreshed again after rotation or another configuration change.
        refreshAds();
    }

    @SuppressLint("ShowToast")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        GeneralFunctions.applyLocale(this, getBaseContext());

        toast = GeneralFunctions.createToast(this);

        // The custom layout must be set before ad_layout_options can be looked up below.
        setContentView(R.layout.options_hwlayout);

        setScreenTitle();

        GeneralFunctions.logScreenView("preferencesExtras");

        try {
            // The event is logged only while firstRunDone is false. The flag is set before
            // logging, so a logging failure still marks it done.
            if (!AppGlobals.firstRunDone) {
                AppGlobals.firstRunDone = true;
                GeneralFunctions.logEvent(this, 56L, 0,
                        1L, "");
            }
        } catch (Throwable e) {
            GeneralFunctions.logError("PreferencesExtras.onCreate", e.toString());
        }

        setPreferenceScreen(buildScreen());
        GeneralFunctions.finishSetup(this);

        // ads
        adLayout = null;

        try {
            adLayout = (LinearLayout) findViewById(R.id.ad_layout_options);
        } catch (Throwable e) {
        }
        // show ads when free app
        adShown = GeneralFunctions.shouldShowAds(this);
        refreshAds();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            GeneralFunctions.applyLocale(this, getBaseContext());
        } catch (Throwable e) {
        }
    }

    static Toast getToast(PreferencesExtras activity) {
        return activity.toast;
    }

    /** The store page of the companion app of feature fid, the user data as referrer. */
    static void openFeature(PreferencesExtras activity, String userData, String appName, int fid) {
        // The store URI names the companion package for fid and appends the user data unchanged as
        // the referrer parameter.
        activity.gotoAppStore("market://details?id=" + Constants.companionPackage(fid) + "&referrer=" + userData, appName, fid);
    }

    /** A companion app of the full version: its store page, or the notice that it needs the licence. */
    static void download(PreferencesExtras activity, String appName, int fid) {
        // An unsupported feature shows string 1941 as a toast instead of opening the store.
        if (GeneralFunctions.isSupported(fid)) {
            openFeature(activity, AppGlobals.getUserData(), appName, fid);
        } else {
            GeneralFunctions.showSafeToast(1941, activity.toast);
        }
    }
}
