/*
 * Builds an options screen of colour-swatch rows for payment kinds, each swatch seeded from an
 * AppGlobals value and given a click listener constructed with this activity. Listeners reach back
 * in through the static accessors and the choose methods, each of which opens a ColorPicker seeded
 * with the matching global value and paired with a dialog listener bound to this activity.
 * onCreate installs the layout, then the built screen, then the ad area. onActivityResult handles
 * request 1206 for the back ros type row, either reverting it to its default colour mode or
 * opening its picker.
 */
package lorsalor.handwallet;
import unnamed.AdUtils;
import unnamed.AppGlobals;
import unnamed.Strings;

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
     * Each ColorSwatchPreference keeps its state in its swatchColor field. The back ros, cash and type
     * summaries are set empty.
     */
    ColorSwatchPreference backRosPref;
    ColorSwatchPreference cashPref;
    ColorSwatchPreference backRosTypePref;
    ColorSwatchPreference cashTypePref;
    ColorSwatchPreference specialPref1;
    ColorSwatchPreference specialPref2;
    /**
     * Created in onCreate and passed to AdUtils on every ad refresh.
     */
    Toast toast;
    /**
     * Stays null if the view lookup in onCreate throws, and is then handed to AdUtils as null.
     */
    private LinearLayout  adLayout;
    /**
     * Computed once in onCreate, so ad visibility is not re-evaluated by later configuration
     * changes.
     */
    private boolean adShown;

    // Create a screen, using the default preference manager to get screen context;
    final PreferenceScreen buildPreferenceScreen() {
        // Two categories, each ending with a MultiLinePreference whose listener handles that group.
        final PreferenceScreen root = getPreferenceManager().createPreferenceScreen(this);

        //*******************************************************************
        MultiLinesPreferenceCategory cat1 = new MultiLinesPreferenceCategory(this);
        // Category title joins two strings with a not-equal sign between them.
        String ss = Strings.get(877) + " \u2260 "
            + Strings.get(878);
        cat1.setTitle(ss);
        root.addPreference(cat1);

        backRosPref = new ColorSwatchPreference(this);
        backRosPref.swatchColor = AppGlobals.backRosValue;
        backRosPref.setTitle(Strings.get(2553));
        backRosPref.setSummary("");
        backRosPref.setOnPreferenceClickListener(new SpecialPaymentClickListener(this));
        cat1.addPreference(backRosPref);

        cashPref = new ColorSwatchPreference(this);
        cashPref.swatchColor = AppGlobals.cashValue;
        cashPref.setTitle(Strings.get(2556));
        cashPref.setSummary("");
        cashPref.setOnPreferenceClickListener(new SpecialPaymentTwoClickListener(this));
        cat1.addPreference(cashPref);

        backRosTypePref = new ColorSwatchPreference(this);
        // find the value corresponding to the stored flag:
        final int xid = (
            (AppGlobals.backRosTypeMode == 1)?
                AppGlobals.defaultBackRosTypeValue:
                AppGlobals.backRosTypeValue
        );
        // With backRosTypeMode 1 the swatch shows defaultBackRosTypeValue; any other mode,
        // including 0, shows the stored backRosTypeValue.
        backRosTypePref.swatchColor = xid;
        backRosTypePref.setTitle(Strings.get(2553) + " - " +
            Strings.get(881));
        backRosTypePref.setSummary("");
        backRosTypePref.setOnPreferenceClickListener(new SpecialPaymentThreeClickListener(this));
        cat1.addPreference(backRosTypePref);

        cashTypePref = new ColorSwatchPreference(this);
        cashTypePref.swatchColor = AppGlobals.cashTypeValue;
        cashTypePref.setTitle(Strings.get(2556) + " - " +
            Strings.get(881));
        cashTypePref.setSummary("");
        cashTypePref.setOnPreferenceClickListener(new SpecialPaymentFourClickListener(this));
        cat1.addPreference(cashTypePref);

        // Last row of the first category; same title string as bancosPref2 but with the reset
        // listener instead of the Seven listener.
        final Preference bancosPref = new MultiLinePreference(this);
        bancosPref.setTitle(Strings.get(622));
        bancosPref.setSummary("");
        bancosPref.setOnPreferenceClickListener(new SpecialPaymentResetClickListener(this));
        cat1.addPreference(bancosPref);

        //*******************************************************************
        MultiLinesPreferenceCategory cat2 = new MultiLinesPreferenceCategory(this);
        cat2.setTitle(Strings.get(486));
        root.addPreference(cat2);

        // Unlike the first category, these rows carry a visible summary string.
        specialPref1 = new ColorSwatchPreference(this);
        specialPref1.swatchColor = AppGlobals.specialOneValue;
        specialPref1.setTitle(Strings.get(3496));
        specialPref1.setSummary(Strings.get(3497));
        specialPref1.setOnPreferenceClickListener(new SpecialPaymentFiveClickListener(this));
        cat2.addPreference(specialPref1);

        specialPref2 = new ColorSwatchPreference(this);
        specialPref2.swatchColor = AppGlobals.specialTwoValue;
        specialPref2.setTitle(Strings.get(3498));
        specialPref2.setSummary(Strings.get(3499));
        specialPref2.setOnPreferenceClickListener(new SpecialPaymentSixClickListener(this));
        cat2.addPreference(specialPref2);

        final Preference bancosPref2 = new MultiLinePreference(this);
        bancosPref2.setTitle(Strings.get(622));
        bancosPref2.setSummary("");
        bancosPref2.setOnPreferenceClickListener(new SpecialPaymentSevenClickListener(this));
        cat2.addPreference(bancosPref2);

        return root;
    }

    // ---- for the other cut of this screen's listeners (SpecialPaymentsClickListener,
    // SpecialPaymentsPickerListener, PreferencesDisplaySpecialPaymentsListener ...)

    /** The back ros type row (CPNER_NT_BACK). */
    static ColorSwatchPreference getColorPreference(PreferencesDisplaySpecialPayments activity) {
        // Returns the type row, not the plain back ros row; like every accessor here it yields
        // null before buildPreferenceScreen has run.
        return activity.backRosTypePref;
    }

    /** The back ros row (CPNER_BACK). */
    static ColorSwatchPreference getColorPreview(PreferencesDisplaySpecialPayments activity) {
        return activity.backRosPref;
    }

    static void openPaymentsSettings(PreferencesDisplaySpecialPayments activity) {
        // Lets a listener open the back ros picker without calling the instance method directly.
        activity.chooseBackRos();
    }

    static PreferenceScreen getScreen(PreferencesDisplaySpecialPayments activity) {
        // Each call builds new rows and overwrites the field references, so earlier rows are no
        // longer reachable through them.
        return activity.buildPreferenceScreen();
    }

    /** Shows the screen made again from the colours now set. */
    void refreshScreen(PreferenceScreen screen) {
        // Callers pass a screen from getScreen so the swatches pick up the current global colours.
        setPreferenceScreen(screen);
    }

    /** The row shows its colour again. */
    void applyColors(ColorSwatchPreference pref) {
        pref.updatePreview();
    }

    private void chooseBackRosType() {
        // Seeds the picker from the stored backRosTypeValue, even when the row currently shows the
        // default colour.
        new ColorPicker(this, AppGlobals.backRosTypeValue,
            new BackRosDialogListener(this)).open();
    }

    final void chooseCashType() {
        new ColorPicker(this, AppGlobals.cashTypeValue,
            new PaymentDialogListener(this)).open();
    }

    /**
     * Each choose method follows this pattern; the dialog listener class differs per row.
     */
    final void chooseBackRos() {
        new ColorPicker(this, AppGlobals.backRosValue,
            new SpecialPaymentTypeDialogListener(this)).open();
    }

    final void chooseCash() {
        new ColorPicker(this, AppGlobals.cashValue,
            new SpecialPaymentTwoDialogListener(this)).open();
    }

    final void chooseSpecialTwo() {
        new ColorPicker(this, AppGlobals.specialTwoValue,
            new SpecialPaymentSixDialogListener(this)).open();
    }

    final void chooseSpecialOne() {
        new ColorPicker(this, AppGlobals.specialOneValue,
            new SpecialPaymentFourDialogListener(this)).open();
    }

    /**
     * Subroutine for onCreate() and onConfigurationChanged()
     */
    private void refreshAdLayout() {
        // Any Throwable from the ad call is caught and ignored, so a failure leaves the screen
        // without an ad instead of ending the activity.
        try {
            AdUtils.addAdIfNeeded(getWindowManager().getDefaultDisplay(), getBaseContext(), this,
                adLayout, AdUtils.STATE_SEVEN, adShown, toast);
        } catch (Throwable t) { ; }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Logs every returned request code, including ones this method ignores.
        GeneralFunctions.logDebug("PreferencesDisplaySpecialPayments.onActivityResult",
            "requestCode=" + requestCode);
        // Return from the back ros type choice
        if (requestCode == 1206) {
            // Cancelled or other result codes leave the row and settings untouched.
            if (resultCode == RESULT_OK) {
                // A missing extra yields 0, which matches neither branch, so nothing changes.
                final long backRosTypeID = data.getLongExtra("selectedID", 0);
                // Id 1 switches to default mode: the swatch shows the default colour at once, the
                // mode is saved, and the derived state is recomputed from it.
                if (backRosTypeID == 1) {
                    AppGlobals.backRosTypeMode = 1;
                    backRosTypePref.swatchColor = AppGlobals.defaultBackRosTypeValue;
                    backRosTypePref.updatePreview();
                    // Persists the mode so the choice survives restarts.
                    GeneralFunctions.saveIntPreference(this, "CPNER_NT_BACK_ROS",
                        AppGlobals.backRosTypeMode);
                    // Runs after the mode is set in AppGlobals, so the recomputed state reflects
                    // the new mode.
                    AppGlobals.specialPaymentsState = GeneralFunctions.computeSpecialPaymentsState();
                } else if (backRosTypeID == 2) {
                    // Id 2 keeps the stored mode and lets the user pick a colour; the outcome is
                    // handled by BackRosDialogListener.
                    chooseBackRosType();
                }
            }
        }
    }

    /** Refreshes the ads layout after a configuration change. */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Ads are laid out again for the new display size.
        refreshAdLayout();
    }

    /** Called when the activity is first created. */
    @Override
    @SuppressLint("ShowToast")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before the toast is created and the content view is set.
        GeneralFunctions.prepareActivity(this, getBaseContext());
        toast = GeneralFunctions.createToast(this);

        // The layout must be in place before the preference screen is attached and before the ad
        // view is looked up in it.
        setContentView(R.layout.options_hwlayout);
        GeneralFunctions.registerScreen("PreferencesDisplaySpecialPayments");
        setPreferenceScreen(buildPreferenceScreen());
        // Styling runs after the screen is set, since it works on the installed list.
        GeneralFunctions.stylePreferenceList(this);

        adLayout = null;
        try {
            adLayout = findViewById(R.id.ad_layout_options);
        } catch (Throwable t) { ; }
        // Decides whether an ad is shown; refreshAdLayout receives this flag.
        adShown = GeneralFunctions.shouldShowAds(this);
        refreshAdLayout();
    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            // Repeats the activity preparation on every resume; any error here is ignored so
            // resuming continues.
            GeneralFunctions.prepareActivity(this, getBaseContext());
        } catch (Throwable t) { ; }
    }

}
