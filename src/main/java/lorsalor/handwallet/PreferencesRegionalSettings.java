/*
 * Builds and runs the regional settings screen: language, an extra Hebrew or Punjabi entry,
 * language-file import, country, currency, and the date and currency formats. onActivityResult
 * applies each returned result to AppGlobals and the default preferences: a picker, a message, or
 * a file chooser. A language change first saves the previous language and Punjabi variant in
 * pendingLanguage and pendingPunjabiSupport. If the language resources are already loaded, the
 * activity restarts. Otherwise the language database downloads in the background, or an info
 * message appears whose answer may roll back to the saved values. countryPreference and
 * currencyPreference are kept as fields so their summaries can be refreshed after a pick.
 */
package lorsalor.handwallet;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

import unnamed.AdUtils;
import unnamed.AppGlobals;
import unnamed.Constants;
import unnamed.DownloadTask;
import unnamed.Strings;

public class PreferencesRegionalSettings extends MyOptionsActivity {

    private Toast messageToast;

    private LinearLayout adLayout;
    private boolean adsEnabled;

    /**
     * Screen id taken from the launching intent's extras, 0 when absent, and passed on to the date
     * and currency format screens.
     */
    private int sendingScreen;
    private int sendingSubScreen = 0;

    private MultiLinePreference countryPreference;
    private MultiLinePreference currencyPreference;

    /**
     * Language that applyLanguageChange applies. It is set to the language active before a picker
     * choice (request 1151), or to "pa" when startPunjabiMessage opens the variant message.
     */
    private String pendingLanguage = "";
    /**
     * Punjabi variant saved together with pendingLanguage. applyLanguageChange writes it back only
     * when it differs from the current AppGlobals value.
     */
    private short pendingPunjabiSupport = 0;

    /**
     * These static accessors give other classes in the package access to this activity's private
     * toast, context and methods.
     */
    static Toast getMessageToast(PreferencesRegionalSettings settings) {
        return settings.messageToast;
    }

    static Context getContext(PreferencesRegionalSettings settings) {
        return settings;
    }

    static void openPunjabiMessage(PreferencesRegionalSettings settings) {
        settings.startPunjabiMessage();
    }

    static void restart(PreferencesRegionalSettings settings) {
        settings.restartActivity();
    }

    /**
     * When a configuration change reaches the activity without recreating it, the ad is laid out
     * again for the new display.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged (newConfig);
        refreshAdLayout();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate (savedInstanceState);

        GeneralFunctions.initGlobalsIfNeeded("PreferencesRegionalSettings.onCreate", this, getBaseContext());

        GeneralFunctions.logStatus("PreferencesRegionalSettings");

        // getExtras() returns null when the intent carries no extras. The resulting exception is
        // swallowed, so both screen ids keep their default of 0.
        try {
            sendingScreen =  getIntent().getExtras().getInt("sendingScreen");
            sendingSubScreen =  getIntent().getExtras().getInt("sendingSubScreen");
        } catch (Exception ex) {}

        messageToast = GeneralFunctions.makeToast(this);

        setTitle(Strings.get(3091));

        setPreferenceScreen(buildPreferenceScreen());

        GeneralFunctions.setWindowBackground(this);

        // If the options layout has no ad container, adLayout stays null and is passed to the ad
        // code as null.
        adLayout = null;
        try {
            adLayout = (LinearLayout) findViewById(R.id.ad_layout_options);
        } catch (Throwable t) {} // no view!

        // Online state is checked once at creation. Later ad refreshes reuse this value.
        adsEnabled = GeneralFunctions.isOnline(this);

        refreshAdLayout();

        // A Punjabi interface with no chosen variant (punjabiSupport outside 1..2) shows the
        // variant message at once under request code 1.
        if (GeneralFunctions.isPunjabi(GeneralFunctions.getCurrentLanguage())) {
            if (!(AppGlobals.punjabiSupport >= 1 && AppGlobals.punjabiSupport <= 2)) {
                startPunjabiMessage();
            }
        }
    }

    @Override
    public void onResume() {

        super.onResume();

        // Globals may be gone after the activity was in the background, so they are restored
        // again. Any failure is ignored.
        try {

            GeneralFunctions.initGlobalsIfNeeded("PreferencesRegionalSettings.onResume", this, getBaseContext());
        } catch (Throwable t) {}
    }

    /**
     * Creates the preferences in display order. countryPreference and currencyPreference must be
     * assigned before their update*Summary calls, because those calls do nothing while the fields
     * are null.
     */
    private PreferenceScreen buildPreferenceScreen() {

        PreferenceScreen root = getPreferenceManager().createPreferenceScreen(this);

        MultiLinePreference languagePref = new MultiLinePreference(this);
        // The title pairs the English word with its translation, for example "Language - Sprache".
        // It stays just "Language" when the translation is the same word, so it is not doubled.
        String labelV = Strings.get(1692);
        if (!labelV.equals("Language")) {
            labelV = "Language" + " - " + labelV;
        }
        languagePref.setTitle(labelV);
        languagePref.setOnPreferenceClickListener(new LanguageClickListener(this));
        root.addPreference(languagePref);

        // An empty AppGlobals.language means the system locale decides, so the locale's language
        // code is used instead.
        String effectiveLanguage = AppGlobals.language.length() > 0
            ? AppGlobals.language
            : Locale.getDefault().getLanguage();
        if (effectiveLanguage == null) {
            effectiveLanguage = "";
        }

        // Java's Locale reports Hebrew as the legacy code "iw", so both codes are checked before
        // the right-to-left settings entry is added.
        if (effectiveLanguage.equals("iw") || effectiveLanguage.equals("he")) {

            MultiLinePreference rtlPref = new MultiLinePreference(this);
            Intent rtlIntent = new Intent(this, PreferencesRTL.class);
            rtlPref.setIntent(rtlIntent);
            rtlPref.setTitle(Strings.get(415));
            rtlPref.setSummary(Strings.get(418));
            root.addPreference(rtlPref);
        } else if (effectiveLanguage.equals("pa") || effectiveLanguage.equals("pa-rXX")) {

            MultiLinePreference punjabiPref = new MultiLinePreference(this);
            punjabiPref.setTitle(Strings.get(2462));
            punjabiPref.setSummary(Strings.get(2639));
            punjabiPref.setOnPreferenceClickListener(new PunjabiClickListener(this));
            root.addPreference(punjabiPref);
        }

        MultiLinePreference languageFilePref = new MultiLinePreference(this);
        languageFilePref.setTitle(Strings.get(3737));
        languageFilePref.setSummary(Strings.get(3738));
        languageFilePref.setOnPreferenceClickListener(new AdditionalSettingsClickListener(this));
        root.addPreference(languageFilePref);

        countryPreference = new MultiLinePreference(this);
        countryPreference.setTitle(Strings.get(1094));
        updateCountrySummary();
        countryPreference.setOnPreferenceClickListener(new RegionalSettingsClickListener(this));
        root.addPreference(countryPreference);

        currencyPreference = new MultiLinePreference(this);
        currencyPreference.setTitle(Strings.get(921));
        updateCurrencySummary();
        currencyPreference.setOnPreferenceClickListener(new CurrencyClickListener(this));
        root.addPreference(currencyPreference);

        MultiLinePreference datePref = new MultiLinePreference(this);
        Intent dateIntent = new Intent(this, PreferencesDateFormat.class);
        dateIntent.putExtra("sendingScreen", sendingScreen);
        datePref.setIntent(dateIntent);
        datePref.setTitle(Strings.get(623));
        root.addPreference(datePref);

        MultiLinePreference currencyFormatPref = new MultiLinePreference(this);
        Intent currencyFormatIntent = new Intent(this, PreferencesCurrencyFormat.class);
        currencyFormatIntent.putExtra("sendingScreen", sendingScreen);
        currencyFormatPref.setIntent(currencyFormatIntent);
        currencyFormatPref.setTitle(Strings.get(628));
        currencyFormatPref.setSummary(Strings.get(629));
        root.addPreference(currencyFormatPref);

        return root;
    }

    /**
     * Any error from the ad code is swallowed, so the settings screen keeps working without an ad.
     */
    private void refreshAdLayout() {

        try {

            AdUtils.addAdIfNeeded(getWindowManager().getDefaultDisplay(), getBaseContext(), this, adLayout, AdUtils.STATE_SEVEN, adsEnabled, messageToast);
        } catch (Throwable t) {}
    }

    /**
     * Dispatches on requestCode: 1151 is the language picker, 1 and 5 the Punjabi variant message,
     * 1004 country, 1005 currency, 3 and 4 the follow-up info message, and 6 the language file
     * chooser. The whole body is wrapped, so an error in any branch is logged with its request
     * code and does not crash the screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        try {

            super.onActivityResult(requestCode, resultCode, data);

            if (requestCode == 1151) { // language selected

                String selectedLanguage = "";
                if (resultCode == RESULT_OK) {
                    // selectedID is an index into Constants.LangFiles. A missing extra gives 0,
                    // the first entry.
                    long selectedID = data.getLongExtra("selectedID",0);
                    String language = Constants.LangFiles[(int) selectedID];
                    if (language != null) { selectedLanguage = language; }

                    // When the second Punjabi variant is active, choosing Punjabi maps to its
                    // code: "pa" with punjabiSupport 2 becomes "pa-rXX".
                    if (selectedLanguage.equals("pa") && AppGlobals.punjabiSupport == 2) {
                        selectedLanguage = "pa-rXX";
                    }

                    // The previous language and variant are saved before anything changes. If the
                    // follow-up step is declined, applyLanguageChange can then restore them.
                    pendingLanguage = AppGlobals.language;
                    pendingPunjabiSupport = AppGlobals.punjabiSupport;
                    // The choice is persisted and the resources switched before
                    // AppGlobals.language is set. readCommonData, called further down, therefore
                    // reads data for the new language.
                    GeneralFunctions.saveStringToDefaultPreferences(this, "language", selectedLanguage);
                    GeneralFunctions.clearLanguageAndReturnToDefaultIfNeeded(selectedLanguage, this);
                    GeneralFunctions.changeLanguage(32, selectedLanguage, getBaseContext().getResources(), this, 1);
                    AppGlobals.language = selectedLanguage;

                    try {

                        String currentJavaLanguage = Locale.getDefault().getLanguage();
                        GeneralFunctions.logInfo("PreferencesRegionalSettings.onActivityResult-changeLanguage", currentJavaLanguage + "->" + selectedLanguage);
                    } catch (Exception e) {

                        GeneralFunctions.logInfo("PreferencesRegionalSettings.onActivityResult-changeLanguageLocalErr", "->" + selectedLanguage);
                    }

                    GeneralFunctions.readCommonData(getBaseContext());

                    try {
                        GeneralFunctions.readDownPanesAndTopPanels(PreferenceManager.getDefaultSharedPreferences(this));
                    } catch (Throwable ignoredT) {

                        GeneralFunctions.logError2("PreferencesRegionalSettings.onActivityResult", ignoredT.toString());
                    }

                    // Punjabi without a chosen variant first asks for one through request 5. Any
                    // other language goes straight to loading its resources.
                    if (GeneralFunctions.isPunjabi(selectedLanguage)) {

                        if (AppGlobals.punjabiSupport >= 1 && AppGlobals.punjabiSupport <= 2) {

                            loadResourcesAndDownloadDBIfNeeded(11);
                        } else {

                            startPunjabiMessageAfterLanguageSelect();
                        }
                    } else {

                        loadResourcesAndDownloadDBIfNeeded(12);
                    }
                } else {

                    GeneralFunctions.logInfo("PreferencesRegionalSettings.onActivityResult-chl", "cancelOrBack");
                }
            } else if (requestCode == 1) { // Punjabi support dialog

                // Only a variant of 1 or 2 that differs from the current one has any effect. The
                // same variant, any other value or a cancel leave everything as it is.
                if (resultCode == RESULT_OK) {

                    short newValue = data.getShortExtra("punjubiSupport", (short) 0);

                    if (newValue == 1 || newValue == 2) {

                        if (AppGlobals.punjabiSupport != newValue) {

                            AppGlobals.punjabiSupport = newValue;
                            GeneralFunctions.saveIntPreference(this, "punjabiSupport", newValue);

                            String lang = "";

                            // Variant 1 maps to "pa" and variant 2 to "pa-rXX", matching the
                            // mapping used after the language picker.
                            if (AppGlobals.punjabiSupport == 1) {

                                lang = "pa";
                            } else if (AppGlobals.punjabiSupport == 2) {

                                lang = "pa-rXX";
                            }

                            GeneralFunctions.saveStringToDefaultPreferences(this, "language", lang);
                            GeneralFunctions.changeLanguage(33, lang, getBaseContext().getResources(), this, 1);
                            AppGlobals.language = lang;
                            GeneralFunctions.logInfo("PreferencesRegionalSettings.changePunjabi", Locale.getDefault().getLanguage() + "->" + lang);
                            GeneralFunctions.readCommonData(getBaseContext());

                            AppGlobals.reloadStrings = true;
                            AppGlobals.reloadData = true;
                            AppGlobals.reloadViews = true;

                            loadResourcesAndDownloadDBIfNeeded(21);
                        }
                    }
                }
            } else if (requestCode == 1004) { // country selected

                if (resultCode == RESULT_OK) {

                    try {

                        long countryID = data.getLongExtra("selectedID", 0L);
                        GeneralFunctions.logInfo("PreferencesRegionalSettings.onActivityResult", "country=" + countryID);

                        // An id of 0, including a missing extra, is ignored, so the stored country
                        // is kept.
                        if (countryID > 0) {

                            AppGlobals.countryId = countryID;
                            updateCountrySummary();
                            GeneralFunctions.saveLongDefaultPrefs(this, "startSelectCountryID", AppGlobals.countryId);
                            try {
                                // Date settings are reloaded from preferences after the new
                                // country id is saved. A failure here is ignored, so the country
                                // change still stands.
                                GeneralFunctions.loadOtherDateSettings(this, PreferenceManager.getDefaultSharedPreferences(this));
                            } catch (Throwable ignoredT) {}
                        }
                    } catch (Throwable tc) {
                        GeneralFunctions.logError2("PreferencesRegionalSettings.onActivityResult-2", tc.toString());
                    }
                }
            } else if (requestCode == 1005) { // currency selected

                if (resultCode == RESULT_OK) {

                    try {

                        long currencyID = data.getLongExtra("selectedID", 0);
                        GeneralFunctions.logInfo("PreferencesRegionalSettings.onActivityResult", "currency=" + currencyID);

                        if (currencyID > 0) {

                            AppGlobals.currencyId = currencyID;
                            updateCurrencySummary();

                            GeneralFunctions.saveLongDefaultPrefs(this, "startSelectCurrencyID", AppGlobals.currencyId);

                            // These flags stay set for code elsewhere to read; nothing in this
                            // file clears them.
                            AppGlobals.currencyChanged = true;
                            AppGlobals.amountsChanged = true;
                        }
                    } catch (Throwable tc) {

                        GeneralFunctions.logError2("PreferencesRegionalSettings.onActivityResult-2", tc.toString());
                    }
                }
            } else if (requestCode == 3 || requestCode == 4) { // After info message

                // Radio choice 1 retries the resource load. Any other choice, or a cancel, falls
                // back to applyLanguageChange and the saved pending language.
                if (resultCode == RESULT_OK) {

                    if (data.getShortExtra("radio_selected", (short) 0) == 1) {

                        loadResourcesAndDownloadDBIfNeeded(41);
                    } else {

                        applyLanguageChange();
                    }
                } else {

                    applyLanguageChange();
                }
            } else if (requestCode == 5) {

                // This mirrors request 1, with one difference: a cancel or a value other than 1 or
                // 2 rolls back to the language saved before the picker choice. A variant equal to
                // the current one changes nothing.
                if (resultCode == RESULT_OK) {

                    short newValue = data.getShortExtra("punjubiSupport", (short) 0);

                    if (newValue == 1 || newValue == 2) {

                        if (AppGlobals.punjabiSupport != newValue) {

                            AppGlobals.punjabiSupport = newValue;
                            GeneralFunctions.saveIntPreference(this, "punjabiSupport", newValue);

                            String lang = "";

                            if (AppGlobals.punjabiSupport == 1) {

                                lang = "pa";
                            } else if (AppGlobals.punjabiSupport == 2) {

                                lang = "pa-rXX";
                            }

                            GeneralFunctions.saveStringToDefaultPreferences(this, "language", lang);
                            GeneralFunctions.changeLanguage(33, lang, getBaseContext().getResources(), this, 1);
                            AppGlobals.language = lang;
                            GeneralFunctions.logInfo("PreferencesRegionalSettings.changePunjabi", Locale.getDefault().getLanguage() + "->" + lang);
                            GeneralFunctions.readCommonData(getBaseContext());

                            AppGlobals.reloadStrings = true;
                            AppGlobals.reloadData = true;
                            AppGlobals.reloadViews = true;

                            loadResourcesAndDownloadDBIfNeeded(31);
                        }
                    } else {

                        applyLanguageChange();
                    }
                } else {

                    applyLanguageChange();
                }
            } else if (requestCode == 6) {

                // The chooser returns a content URI naming the language file to copy. Without data
                // or a URI nothing happens.
                if (resultCode == RESULT_OK && data != null) {

                    Uri uri = data.getData();
                    if (uri != null) importLanguageFile(uri);
                }
            }
        } catch (Throwable ex) {

            GeneralFunctions.logError2("PreferencesRegionalSettings.onActivityResult", "rc=" + requestCode + ", t=" + ex.toString());
        }
    }

    /**
     * Opens message type 43 under request 1. It sets pendingLanguage to "pa" with the current
     * variant, so a later applyLanguageChange applies Punjabi.
     */
    private void startPunjabiMessage() {

        try {

            Intent intent = new Intent(this, InfoMessage.class);
            intent.putExtra("messageType", (short) 43);
            pendingLanguage = "pa"; // Punjabi support
            pendingPunjabiSupport = AppGlobals.punjabiSupport;
            startActivityForResult(intent, 1);
        } catch (Throwable t) {

            GeneralFunctions.logError2("PreferencesRegionalSettings.startPunjabiMsg", t.toString());
        }
    }

    /**
     * Same message as startPunjabiMessage, but under request 5 and without touching the pending
     * fields. Those still hold the language from before the picker choice, which is what a cancel
     * restores.
     */
    private void startPunjabiMessageAfterLanguageSelect() {

        try {
            Intent intent = new Intent(this, InfoMessage.class);
            intent.putExtra("messageType", (short) 43);
            startActivityForResult(intent, 5);
        } catch (Throwable t) {

            GeneralFunctions.logError2("PreferencesRegionalSettings.startPunjabiMsgAfterLanguageSelect", t.toString());
        }
    }

    /**
     * Reloads common data and raises every reload flag, then finishes and starts this activity
     * again so the whole screen is rebuilt in the new language. Reusing getIntent() keeps the
     * original extras, such as sendingScreen.
     */
    private void restartActivity() {

        GeneralFunctions.readCommonData(getBaseContext());

        AppGlobals.reloadStrings = true;
        AppGlobals.reloadData = true;
        AppGlobals.reloadViews = true;
        AppGlobals.reloadSettings = true;

        Intent intent = getIntent();
        finish();
        startActivity(intent);
    }

    /**
     * Restarts at once when the resource named by R.string.rsc_name is already loaded. Otherwise
     * it downloads that language's database when online, or shows message type 57 under request 4
     * when offline.
     */
    private void loadResourcesAndDownloadDBIfNeeded(int rc) {

        String resName = (String) getText(R.string.rsc_name);
        String dbname = "";

        if (Strings.isResourceLoaded(resName)) {
            restartActivity();
            return;
        }

        if (GeneralFunctions.isOnline(this)) {

            try {
                dbname = GeneralFunctions.getLangDbFileName(resName);

                EditText et = new EditText(this);
                et.addTextChangedListener(new LanguageNameWatcher(this));

                String title = Strings.get(2654);
                // The download target sits next to the main database: the main database path with
                // its file name swapped for the language database name.
                String dbFullName = getDatabasePath(AppGlobals.databaseName).getAbsolutePath().replace(AppGlobals.databaseName, dbname);

                DownloadTask dt = new DownloadTask(30, this, et, title, dbFullName, null, 100000, 100, true);

                String protocol = "https://";
                String ttu1 = protocol + "www.community.example/download/languages/";
                String ttu2 = protocol + "raw.githubusercontent.com/example-org/example-repo/main/";
                String ttu3 = protocol + "www.vendor.example/download/languages/";

                // From API 11 on, AsyncTask.execute runs tasks one at a time on a serial executor,
                // so the thread pool is requested explicitly.
                if (Build.VERSION.SDK_INT >= 11) {

                    dt.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, ttu1, dbname, ttu2, ttu3);
                } else {

                    dt.execute(ttu1, dbname, ttu2, ttu3);
                }
            } catch (Exception e) {

                GeneralFunctions.logError2("PreferencesRegionalSettings.loadResourcesAndDownloadDBIfNeeded-2", e.toString());
                // On any setup error the download is skipped and the prepared toast is shown.
                GeneralFunctions.showToastSafe(messageToast);
            }
        } else {

            try {

                Intent intent = new Intent(this, InfoMessage.class);
                intent.putExtra("messageType", (short) 57);
                startActivityForResult(intent, 4);
            } catch (Throwable ex) {

                GeneralFunctions.showToastSafe(messageToast);
                GeneralFunctions.logError2("PreferencesRegionalSettings.loadResourcesAndDownloadDBIfNeeded-1", ex.toString());
            }
        }
    }

    /**
     * Restores the pending Punjabi variant when it differs, then stores pendingLanguage as the
     * current language and switches resources to it. A null pendingLanguage switches resources to
     * "en".
     */
    private void applyLanguageChange() {

        String language = pendingLanguage;
        if (language == null) {
            language = "en";
        }

        if (AppGlobals.punjabiSupport != pendingPunjabiSupport) {
            AppGlobals.punjabiSupport = pendingPunjabiSupport;
            GeneralFunctions.saveIntPreference(this, "punjabiSupport", pendingPunjabiSupport);
        }

        // The assignment inside the call sets AppGlobals.language before the same value is saved
        // to preferences.
        GeneralFunctions.saveStringToDefaultPreferences(this, "language", AppGlobals.language = pendingLanguage);
        GeneralFunctions.changeLanguage(31, language, getBaseContext().getResources(), this, 1);
        GeneralFunctions.readCommonData(getBaseContext());
    }

    /**
     * Shows the name for AppGlobals.countryId. It does nothing until buildPreferenceScreen has
     * created the preference.
     */
    private void updateCountrySummary() {

        if (countryPreference != null) {

            String countryName = GeneralFunctions.getCategoryName(AppGlobals.countryId);
            countryPreference.setSummary(countryName);
        }
    }

    private void updateCurrencySummary() {

        if (currencyPreference != null) {

            String currencyName = GeneralFunctions.findCurrencyName(AppGlobals.currencyId, AppGlobals.pendingStore, (short) 428);
            currencyPreference.setSummary(currencyName);
        }
    }

    /**
     * Copies a user-picked language file into the app's database directory under its own display
     * name. A file shown as lang_de.db, for example, lands beside the main database as lang_de.db.
     */
    private void importLanguageFile(Uri uri) {

        InputStream in = null;
        OutputStream out = null;

        try {

            String name = "";
            // The name comes from the provider's OpenableColumns.DISPLAY_NAME. When the query
            // gives no row or an empty name, the URI's last path segment is used instead.
            Cursor c = getContentResolver().query(uri, null, null, null, null);
            if (c != null) {

                if (c.moveToFirst()) {

                    int idx = c.getColumnIndex(android.provider.OpenableColumns.DISPLAY_NAME);
                    if (idx != -1) name = c.getString(idx);
                }

                c.close();
            }

            if (name == null || name.length() == 0) {

                name = uri.getLastPathSegment();
            }

            // the name becomes part of the target path, so no directory parts are accepted
            if (name == null || !(name.startsWith("lang_") || name.startsWith("lang-")) || !name.endsWith(".db")
                    || name.contains("/") || name.contains("\\")) {

                // A name such as notes.db, lacking the lang_ or lang- prefix, is rejected with a
                // message and nothing is copied.
                Toast.makeText(this, Strings.get(3740), Toast.LENGTH_LONG).show();
                GeneralFunctions.logInfo("PreferencesRegionalSettings.importLanguageFile", "Invalid file format rejected: " + name);
                return;
            }

            GeneralFunctions.logInfo("PreferencesRegionalSettings.importLanguageFile", "Copy " + name);
            in = getContentResolver().openInputStream(uri);

            // The target path is built the same way as the download target. FileOutputStream
            // truncates an existing file, so an import replaces any earlier file of the same name.
            String dbFullName = getDatabasePath(AppGlobals.databaseName).getAbsolutePath().replace(AppGlobals.databaseName, name);

            File outFile = new File(dbFullName);
            out = new FileOutputStream(outFile);

            // read returns -1 at end of stream, which stops the loop. The file is copied in chunks
            // of at most 1024 bytes.
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0) out.write(buf, 0, len);
            out.flush();

            Toast.makeText(this, Strings.get(3739), Toast.LENGTH_LONG).show();
            GeneralFunctions.logInfo("PreferencesRegionalSettings.importLanguageFile", "Language file copied successfully: " + name);
        } catch (Throwable t) {

            GeneralFunctions.logError2("PreferencesRegionalSettings.importLanguageFile", t.toString());
            Toast.makeText(this, Strings.get(3741), Toast.LENGTH_SHORT).show();
        } finally {

            // Runs on every path, including the early return for a rejected name, where both
            // streams are still null.
            try {

                if (in != null) in.close();
                if (out != null) out.close();
            } catch (Throwable t) {

                GeneralFunctions.logError2("PreferencesRegionalSettings.importLanguageFile-finally", t.toString());
            }
        }
    }
}
