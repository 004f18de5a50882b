/*
 * Edits the sync parameters of one account. The values arrive as intent extras and go back to the
 * caller only when Back is pressed. onCreate copies the extras into fields, and buildScreen uses
 * accountId (and accountTypeId or syncAccountType) to choose which preferences to show. Listener
 * classes are built around this activity, and onActivityResult handles picker results by request
 * code, updating fields, summaries and sometimes the whole screen. onKeyDown returns every field
 * in a RESULT_OK intent. Any other way of leaving calls no setResult, so the caller gets Android's
 * default canceled result.
 */
package lorsalor.handwallet;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.view.KeyEvent;
import android.view.View;

import unnamed.Strings;

public class PreferencesSyncAccountParams extends PreferenceActivity {

    /**
     * Read from the "fi" extra, it selects which branch of buildScreen runs. It is never sent
     * back.
     */
    private long accountId = 0;
    private int syncSince = 0;
    private int syncAccountType = 0;
    /**
     * These flags and the two fields below are package-visible, not private, so other classes in
     * the same package can access them directly.
     */
    boolean syncIgnoreTemp = false;
    boolean syncIgnoreLocal = false;
    boolean syncIgnoreAbroad = false;
    boolean linkedToAccount = false;
    /**
     * Starts as an empty string. A Bundle returns null for a missing string key, so it can become
     * null if the extras exist but lack "oneTimeRegistration".
     */
    String oneTimeRegistration = "";
    /**
     * Read only when accountId is 3 or 14, so in every other case it stays 0.
     */
    private short accountTypeId;

    /**
     * Only the preferences for the chosen branch are created. The update methods assume their
     * preference already exists when they run.
     */
    private MultiLinePreference syncModePref;
    private MultiLinePreference accountPref;
    private CheckPreference checkPref;

    private PreferenceScreen buildScreen() {
        PreferenceScreen root = getPreferenceManager().createPreferenceScreen(this);

        // Accounts 6 and 25 get a single account-type entry whose summary follows syncAccountType.
        if ((accountId == 6) || (accountId == 25)) {
            accountPref = new MultiLinePreference(this);
            String name = Strings.get(920);
            accountPref.setTitle(name);

            updateAccountSummary();

            accountPref.setOnPreferenceClickListener(new AccountClickListener(this));
            root.addPreference(accountPref);
        } else if ((accountId == 3) || (accountId == 14)) {
            // For accounts 3 and 14, accountTypeId 4 or 5 shows one "linked" check box. Any other
            // type shows two ignore check boxes.
            if (accountTypeId == 4 || accountTypeId == 5) {
                checkPref = new CheckPreference(PreferencesSyncAccountParams.this);
                checkPref.setChecked(linkedToAccount);
                String name = Strings.get(2562);
                checkPref.setTitle(name);
                checkPref.setOnPreferenceChangeListener(new LinkedAccountChangeListener(PreferencesSyncAccountParams.this));

                root.addPreference(checkPref);
            } else {
                // checkPref is reused for both check boxes, so after this branch it refers only to
                // the abroad one.
                checkPref = new CheckPreference(PreferencesSyncAccountParams.this);
                checkPref.setChecked(syncIgnoreLocal);
                String name = Strings.get(2527);
                checkPref.setTitle(name);
                checkPref.setOnPreferenceChangeListener(new IgnoreLocalChangeListener(PreferencesSyncAccountParams.this));

                root.addPreference(checkPref);

                checkPref = new CheckPreference(PreferencesSyncAccountParams.this);
                checkPref.setChecked(syncIgnoreAbroad);
                String name2 = Strings.get(2526);
                checkPref.setTitle(name2);
                checkPref.setOnPreferenceChangeListener(new IgnoreAbroadChangeListener(PreferencesSyncAccountParams.this));

                root.addPreference(checkPref);
            }
        } else {

            // Every other accountId gets a sync-since entry and an ignore-temp check box. Account
            // 4 also lands here before the extra block below.
            syncModePref = new MultiLinePreference(this);
            String name = Strings.get(2286);
            syncModePref.setTitle(name);

            updateSyncModeSummary();

            syncModePref.setOnPreferenceClickListener(new AccountSyncClickListener(this));
            root.addPreference(syncModePref);

            checkPref = new CheckPreference(this);
            checkPref.setChecked(syncIgnoreTemp);
            String name2 = Strings.get(2290);
            checkPref.setTitle(name2);
            String summary2 = Strings.get(2291);
            checkPref.setSummary(summary2);

            checkPref.setOnPreferenceChangeListener(new SyncSinceChangeListener(this));
            root.addPreference(checkPref);
        }
        // This test is separate from the chain above, so account 4 keeps the sync-mode and temp
        // entries and then adds an account-type entry with its own listener and summary rules.
        if (accountId == 4) {
            accountPref = new MultiLinePreference(this);
            String name = Strings.get(920);
            accountPref.setTitle(name);
            updateSecondAccountSummary();
            accountPref.setOnPreferenceClickListener(new SyncAccountParamsClickListener(this));
            root.addPreference(accountPref);
            // The registration text entry appears only for syncAccountType 1 or 2. For example,
            // type 0 shows only the account-type entry.
            if (syncAccountType == 1 || syncAccountType == 2) {
                DefaultValuePreference pref = new DefaultValuePreference(this);

                DefaultValuePreference pref2 = new DefaultValuePreference(this);
                pref2.setDialogTitle(Strings.get(2366));
                pref2.setTitle(Strings.get(2366));
                // The same value fills both the summary and the dialog's starting text.
                pref2.setSummary(oneTimeRegistration);
                pref2.setText(oneTimeRegistration);
                pref2.setOnPreferenceChangeListener(new OneTimeRegistrationChangeListener(
                        PreferencesSyncAccountParams.this));
                root.addPreference(pref2);
            }
        }

        return root;
    }

    /**
     * Sets the formatted window title, then styles the platform title view when the window has
     * one. Any error in styling is ignored.
     */
    private void setupTitle() {
        String title = Strings.get(451);
        setTitle(GeneralFunctions.formatTitle(title));

        try {
            // findViewById returns null when the window has no view with this id, and the null
            // check skips styling in that case.
            View head = getWindow().findViewById(android.R.id.title);
            if (head != null) {
                GeneralFunctions.styleTitle(head);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Types 1 and 2 get their own summaries, and every other value, including 0, falls through to
     * the default.
     */
    private void updateAccountSummary() {
        if (syncAccountType == 1) {
            accountPref.setSummary(Strings.get(2364));
        } else if (syncAccountType == 2) {
            accountPref.setSummary(Strings.get(2638));
        } else {
            accountPref.setSummary(Strings.get(2363));
        }
    }

    /**
     * Differs from updateAccountSummary only in the text chosen for type 2, and it writes to the
     * same accountPref field.
     */
    private void updateSecondAccountSummary() {
        if (syncAccountType == 1) {
            accountPref.setSummary(Strings.get(2364));
        } else if (syncAccountType == 2) {
            accountPref.setSummary(Strings.get(2642));
        } else {
            accountPref.setSummary(Strings.get(2363));
        }// end if else
    }// end updateSecondAccountSummary

    /**
     * Values 2 and 3 have their own summaries, and 0 or anything else shows the default. For
     * example, syncSince 3 shows the second alternative.
     */
    private void updateSyncModeSummary() {
        if (syncSince == 2) {
            syncModePref.setSummary(Strings.get(2288));
        } else if (syncSince == 3) {
            syncModePref.setSummary(Strings.get(2289));
        } else {
            syncModePref.setSummary(Strings.get(2287));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try {
            // Each picker returns its choice as the long extra "selectedID", which is narrowed to
            // int. A missing extra yields 0.
            if ((requestCode == 1088) && (resultCode == RESULT_OK)) {
                syncSince = (int) data.getLongExtra("selectedID", 0);
                updateSyncModeSummary();
                return;
            }
            // Request 1106 comes from the account-type entry for accounts 6 and 25.
            if ((requestCode == 1106) && (resultCode == RESULT_OK)) {
                syncAccountType = (int) data.getLongExtra("selectedID", 0);
                updateAccountSummary();
                return;
            }
            if ((requestCode == 1107) && (resultCode == RESULT_OK)) {
                // The old type is kept so the screen is rebuilt only when the type really changes.
                // The type decides whether the registration entry exists, so 0 to 1 adds it and 1
                // to 0 removes it.
                int temp = syncAccountType;
                syncAccountType = (int) data.getLongExtra("selectedID", 0);
                updateSecondAccountSummary();
                if (temp != syncAccountType) {
                    PreferenceScreen prefScr = buildScreen();
                    this.setPreferenceScreen(prefScr);
                }
            }
        } catch (Exception e) {
            // Failures are logged and swallowed. This includes a RESULT_OK with null data, which
            // makes getLongExtra throw.
            GeneralFunctions.logError("PreferencesSyncAccountParams.onActivityResult", e.toString());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        GeneralFunctions.applyLocale(this, getBaseContext());
        GeneralFunctions.trackScreen("PreferencesSyncAccountParams");

        try {
            // Each extra is read in its own try block, so a failed read leaves that field at its
            // default and the remaining reads still run. With no extras Bundle, every read throws
            // and is logged.
            Bundle tempExtras = getIntent().getExtras();
            // A missing key yields 0 from getInt, which shows the default sync-mode summary.
            syncSince = tempExtras.getInt("syncSinceWhen");
        } catch (Throwable e) {
            GeneralFunctions.logError("PreferencesSyncAccountParams.onCreate", e.toString());
        }

        try {
            Bundle tempExtras = getIntent().getExtras();
            syncIgnoreTemp = tempExtras.getBoolean("syncIgnoreTemp");
        } catch (Throwable e) {
            GeneralFunctions.logError("PreferencesSyncAccountParams.onCreate", e.toString());
        }

        try {
            Bundle tempExtras = getIntent().getExtras();
            syncIgnoreLocal = tempExtras.getBoolean("syncIgnoreLocal");
        } catch (Exception e) {
            GeneralFunctions.logError("PreferencesSyncAccountParams.onCreate", e.toString());
        }

        try {
            Bundle tempExtras = getIntent().getExtras();
            syncIgnoreAbroad = tempExtras.getBoolean("syncIgnoreAbroad");
        } catch (Exception e) {
            GeneralFunctions.logError("PreferencesSyncAccountParams.onCreate", e.toString());
        }

        try {
            Bundle tempExtras = getIntent().getExtras();
            syncAccountType = tempExtras.getInt("syncAccountType");
        } catch (Exception e) {
            GeneralFunctions.logError("PreferencesSyncAccountParams.onCreate", e.toString());
        }

        try {
            Bundle tempExtras = getIntent().getExtras();
            accountId = tempExtras.getLong("fi");
        } catch (Exception e) {
            GeneralFunctions.logError("PreferencesSyncAccountParams.onCreate", e.toString());
        }

        try {
            Bundle tempExtras = getIntent().getExtras();
            oneTimeRegistration = tempExtras.getString("oneTimeRegistration");
        } catch (Exception e) {
            GeneralFunctions.logError("PreferencesSyncAccountParams.onCreate", e.toString());
        }
        // These two extras matter only for accounts 3 and 14, which is the only branch of
        // buildScreen that reads them.
        if (accountId == 3 || accountId == 14) {
            try {
                Bundle tempExtras = getIntent().getExtras();
                accountTypeId = tempExtras.getShort("accountTypeID");
            } catch (Exception e) {
                GeneralFunctions.logError("PreferencesSyncAccountParams.onCreate", e.toString());
            }
            try {
                linkedToAccount = getIntent().getExtras().getBoolean("isLinkedToAccount");
            } catch (Exception e) {
                GeneralFunctions.logError("PreferencesSyncAccountParams.onCreate", e.toString());
            }
        }
        // The title and screen are built only after all extras are read, because buildScreen
        // depends on accountId, accountTypeId and the flags.
        setupTitle();

        PreferenceScreen prefScreen = buildScreen();
        this.setPreferenceScreen(prefScreen);

        GeneralFunctions.applyStyle(this);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        GeneralFunctions.logDebug("PreferencesSyncAccountParams.onKeyDown", "keyCode=" + keyCode);
        // Back becomes the only path that reports changes. Returning true stops the default Back
        // handling from finishing the activity without a result.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            {
                Intent returnIntent = new Intent();
                // Values are sent under the same keys they were read from, except linkedToAccount,
                // which goes back as "isLinkedToAccount".
                returnIntent.putExtra("syncSinceWhen", syncSince);
                returnIntent.putExtra("syncIgnoreTemp", syncIgnoreTemp);
                returnIntent.putExtra("syncIgnoreLocal", syncIgnoreLocal);
                returnIntent.putExtra("syncIgnoreAbroad", syncIgnoreAbroad);
                returnIntent.putExtra("syncAccountType", syncAccountType);
                returnIntent.putExtra("oneTimeRegistration", oneTimeRegistration);
                returnIntent.putExtra("isLinkedToAccount", linkedToAccount);
                setResult(RESULT_OK, returnIntent);

                finish();
                return true;
            }
        }
        // Other keys are passed to super.
        return super.onKeyDown(keyCode, event);
    }

}
