package lorsalor.handwallet;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.widget.LinearLayout;
import android.widget.Toast;

/** Activity that implements the special payments display tab
 * in the Options screen. */
public class PreferencesDisplaySpecialPayments extends PreferenceActivity {

    /**
     * Each ValuePreference keeps its state in its value field. The back ros, cash and type
     * summaries are set empty.
     */
    ValuePreference backRosPref;
    ValuePreference cashPref;
    ValuePreference backRosTypePref;
    ValuePreference cashTypePref;
    ValuePreference specialPref1;
    ValuePreference specialPref2;
    Toast toast;
    private LinearLayout  adLayout;
    private boolean adShown;

    // Create a screen, using the default preference manager to get screen context;
    final PreferenceScreen buildPreferenceScreen() {
        // Two categories, each ending with a ClickPreference whose listener handles that group.
        final PreferenceScreen root = getPreferenceManager().createPreferenceScreen(this);

        //*******************************************************************
        MultiLinesPreferenceCategory cat1 = new MultiLinesPreferenceCategory(this);
        // The category title joins two strings with a not-equal sign (U+2260).
        String ss = AppResources.StringResources.getString(877) + " \u2260 "
            + AppResources.StringResources.getString(878);
        cat1.setTitle(ss);
        root.addPreference(cat1);

        backRosPref = new ValuePreference(this);
        backRosPref.value = AppState.backRosValue;
        backRosPref.setTitle(AppResources.StringResources.getString(2553));
        backRosPref.setSummary("");
        backRosPref.setOnPreferenceClickListener(new SpecialPaymentClickListener(this));
        cat1.addPreference(backRosPref);

        cashPref = new ValuePreference(this);
        cashPref.value = AppState.cashValue;
        cashPref.setTitle(AppResources.StringResources.getString(2556));
        cashPref.setSummary("");
        cashPref.setOnPreferenceClickListener(new SpecialPaymentTwoClickListener(this));
        cat1.addPreference(cashPref);

        backRosTypePref = new ValuePreference(this);
        // find the value corresponding to the stored flag:
        final int xid = (
            (AppState.backRosTypeMode == 1)?
                AppState.defaultBackRosTypeValue:
                AppState.backRosTypeValue
        );
        backRosTypePref.value = xid;
        backRosTypePref.setTitle(AppResources.StringResources.getString(2553) + " - " +
            AppResources.StringResources.getString(881));
        backRosTypePref.setSummary("");
        backRosTypePref.setOnPreferenceClickListener(new SpecialPaymentThreeClickListener(this));
        cat1.addPreference(backRosTypePref);

        cashTypePref = new ValuePreference(this);
        cashTypePref.value = AppState.cashTypeValue;
        cashTypePref.setTitle(AppResources.StringResources.getString(2556) + " - " +
            AppResources.StringResources.getString(881));
        cashTypePref.setSummary("");
        cashTypePref.setOnPreferenceClickListener(new SpecialPaymentFourClickListener(this));
        cat1.addPreference(cashTypePref);

        final Preference bancosPref = new ClickPreference(this);
        bancosPref.setTitle(AppResources.StringResources.getString(622));
        bancosPref.setSummary("");
        bancosPref.setOnPreferenceClickListener(new SpecialPaymentResetClickListener(this));
        cat1.addPreference(bancosPref);

        //*******************************************************************
        MultiLinesPreferenceCategory cat2 = new MultiLinesPreferenceCategory(this);
        cat2.setTitle(AppResources.StringResources.getString(486));
        root.addPreference(cat2);

        specialPref1 = new ValuePreference(this);
        specialPref1.value = AppState.specialOneValue;
        specialPref1.setTitle(AppResources.StringResources.getString(3496));
        specialPref1.setSummary(AppResources.StringResources.getString(3497));
        specialPref1.setOnPreferenceClickListener(new SpecialPaymentFiveClickListener(this));
        cat2.addPreference(specialPref1);

        specialPref2 = new ValuePreference(this);
        specialPref2.value = AppState.specialTwoValue;
        specialPref2.setTitle(AppResources.StringResources.getString(3498));
        specialPref2.setSummary(AppResources.StringResources.getString(3499));
        specialPref2.setOnPreferenceClickListener(new SpecialPaymentSixClickListener(this));
        cat2.addPreference(specialPref2);

        final Preference bancosPref2 = new ClickPreference(this);
        bancosPref2.setTitle(AppResources.StringResources.getString(622));
        bancosPref2.setSummary("");
        bancosPref2.setOnPreferenceClickListener(new SpecialPaymentSevenClickListener(this));
        cat2.addPreference(bancosPref2);

        return root;
    }

    /**
     * Reached from onActivityResult when the type choice returns id 2.
     */
    private void chooseBackRosType() {
        new ChoiceDialog(this, AppState.backRosTypeValue,
            new BackRosDialogListener(this)).open();
    }

    final void chooseCashType() {
        new ChoiceDialog(this, AppState.cashTypeValue,
            new PaymentDialogListener(this)).open();
    }

    final void chooseBackRos() {
        new ChoiceDialog(this, AppState.backRosValue,
            new SpecialPaymentTypeDialogListener(this)).open();
    }

    final void chooseCash() {
        new ChoiceDialog(this, AppState.cashValue,
            new SpecialPaymentTwoDialogListener(this)).open();
    }

    final void chooseSpecialTwo() {
        new ChoiceDialog(this, AppState.specialTwoValue,
            new SpecialPaymentSixDialogListener(this)).open();
    }

    final void chooseSpecialOne() {
        new ChoiceDialog(this, AppState.specialOneValue,
            new SpecialPaymentFourDialogListener(this)).open();
    }

    /**
     * Subroutine for onCreate() and onConfigurationChanged()
     */
    private void refreshAdLayout() {
        try {
            AdBannerHelper.refreshBanner(getWindowManager().getDefaultDisplay(), getBaseContext(), this,
                adLayout, AdBannerHelper.bannerType, adShown, toast);
        } catch (Throwable t) { ; }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Only request 1206 with RESULT_OK is handled. Other codes and cancelled results change
        // nothing.
        super.onActivityResult(requestCode, resultCode, data);

        Utils.logDebug("PreferencesDisplaySpecialPayments.onActivityResult",
            "requestCode=" + requestCode);
        // Return from the back ros type choice
        if (requestCode == 1206) {
            if (resultCode == RESULT_OK) {
                final long backRosTypeID = data.getLongExtra("selectedID", 0);
                // Id 1 switches to the default type. The mode and the shown value change together,
                // the mode is persisted, and then the derived payments state is recomputed.
                if (backRosTypeID == 1) {
                    AppState.backRosTypeMode = 1;
                    backRosTypePref.value = AppState.defaultBackRosTypeValue;
                    backRosTypePref.updateValue();
                    Utils.saveIntPreference(this, "CPNER_NT_BACK_ROS",
                        AppState.backRosTypeMode);
                    // Recomputed last, after the new mode is in AppState.
                    AppState.specialPaymentsState = Utils.computeSpecialPaymentsState();
                } else if (backRosTypeID == 2) {
                    // Id 2 opens the dialog for an explicit type instead of changing anything
                    // here. Any other id, including a missing extra read as 0, is ignored.
                    chooseBackRosType();
                }
            }
        }
    }

    /** Refreshes the ads layout after a configuration change. */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        refreshAdLayout();
    }

    /** Called when the activity is first created. */
    @Override
    @SuppressLint("ShowToast")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Utils.prepareActivity(this, getBaseContext());
        // toast is created before refreshAdLayout, which receives it.
        toast = Utils.createToast(this);

        setContentView(R.layout.options_hwlayout);
        Utils.registerScreen("PreferencesDisplaySpecialPayments");
        setPreferenceScreen(buildPreferenceScreen());
        Utils.stylePreferenceList(this);

        adLayout = null;
        try {
            adLayout = findViewById(R.id.ad_layout_options);
        } catch (Throwable t) { ; }
        // adShown is set before the first banner refresh reads it.
        adShown = Utils.shouldShowAds(this);
        refreshAdLayout();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Failures while re-preparing on resume are swallowed, so the screen stays open.
        try {
            Utils.prepareActivity(this, getBaseContext());
        } catch (Throwable t) { ; }
    }

}
