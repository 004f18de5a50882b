/*
 * Runs the app's first screen. When the setup wizard was finished before (or firstBuild is 0 or
 * less), it loads the language strings and goes on to the next screen, through a password screen
 * when AppGlobals.usePassword is set. Otherwise it shows splash pages followed by a setup wizard
 * whose step is held in pos: nextStep and onBackPressedStep move pos, and showAdvancedSection maps
 * each step onto one of four cards in wizardFlipper and fills it. Language, country, currency,
 * calendar and institute are chosen in picker activities started for result, and onActivityResult
 * stores each answer in fields or AppGlobals and redraws. Loading or downloading the strings ends
 * in continueStartup, whose branch startStage picks, and startMain launches the screen built by
 * createStartIntent at most once per instance.
 */
package lorsalor.handwallet;
import unnamed.AppGlobals;
import unnamed.CountryCodeTask;
import unnamed.DownloadTask;
import unnamed.Constants;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import java.text.DecimalFormat;
import java.util.Currency;
import java.util.Locale;

import unnamed.AccountsDatabaseAdapter;
import unnamed.ForumRegistrationTask;
import unnamed.IconResolver;
import unnamed.InstitutionDetails;
import unnamed.WebSyncData;
import unnamed.Strings;
import lorsalor.handwallet.info.ActionDetailsActivity;

public class HandWalletActivity extends Activity {
    /**
     * Static, so it is shared by every instance of the activity. onCreate sets it to 1 and
     * startSplash raises it to 10; onConfigurationChanged rebuilds the views only once it has
     * reached 10, so a rotation before the splash exists does nothing.
     */
    private static int startLevel;
    /**
     * Holds the splash pages built in initViews. Its displayed child index is copied into
     * progressBar.activeDotIndex after every page change, so the dots and the page always move
     * together.
     */
    ViewFlipper splashFlipper;
    DottedProgressBar progressBar;
    /**
     * Holds the four wizard cards (country, manual or automatic, institute, message). showWizard
     * creates them the first time it finds the flipper empty, and showAdvancedSection chooses the
     * displayed child from pos.
     */
    private ViewFlipper wizardFlipper;
    /**
     * Attached to the in-animation of each flip, on both flippers. onCreate creates it before
     * initStart, so it exists before any flip can run.
     */
    Animation.AnimationListener animationListener;

    private View leftCardLayout;
    private View rightCardLayout;
    private View bankCardLayout;
    private View extraCardLayout;
    /**
     * The last splash page, kept so updateUserCountSlogan can put the computed user count into its
     * explanation text.
     */
    private View userCountCard;
    private ImageView swipeLeftButton;
    private ImageView swipeRightButton;
    private Button skipButton;
    /**
     * Shared toast created in initViews and reused by showToast; it stays null if initViews
     * returns before reaching it, which is why startMain checks it first.
     */
    Toast toast;
    HWButton nextButton;
    private HWButton backButton;
    private FrameLayout buttonFrame;
    private FrameLayout skipFrame;
    private Button languageButton;
    private TextView languageLabel;
    private Button countryButton;
    private TextView countryLabel;
    private Button currencyButton;
    private TextView currencyLabel;
    private TextView radio1Label2;
    private TextView radio2Label;
    private Button radio1Button;
    private Button radio2Button;
    private TextView radio1Label;
    private LinearLayout dynamicContainer;
    private LinearLayout internetDataField1Layout;
    private LinearLayout internetDataField2Layout;
    private LinearLayout internetDataField3Layout;
    private TextView downloadDataLabel;
    private TextView wizard04TitleLabel;
    private Button internetDataWebsiteButton;
    private TextView internetDataField1Label;
    private TextView internetDataField2Label;
    private TextView internetDataField3Label;
    private EditText internetDataField1Input;
    private EditText internetDataField2Input;
    private EditText internetDataField3Input;
    private LinearLayout internetDataWebsiteLayout;
    private TextView msg1Label;
    private TextView msg2Label;
    private TextView msg3Label;
    private Button calendarButton;
    private TextView calendarLabel;
    /**
     * Language in force before the last pick in the language list. applyLanguage puts it back, or
     * falls back to the device language when it is empty, after the chosen language's strings
     * could not be loaded.
     */
    private String pendingLanguage = "";
    private String[] countryNames;
    private String[] currencyNames;
    private String[] currencyCodes;
    private int[] currencyIds;
    /**
     * Current wizard step: 2 country and currency, 3 manual or automatic choice, 4 credit card
     * company, 5 its result message, 6 bank, 7 its result message, 10 and 11 the forum
     * registration pages. It starts at 2, the first step.
     */
    int pos = 2;
    /**
     * Choice made on step 3: 0 none yet, 1 the first option, 2 the second. applyPendingRadio
     * replays it onto the two buttons whenever the views are rebuilt, and nextStep refuses to
     * leave step 3 while it is 0.
     */
    short radioState = 0;
    /**
     * Texts of the step 10 form. startRegistrationTask copies them out of the EditTexts, and
     * showAdvancedSection writes them back each time it rebuilds that form.
     */
    String fieldName = "";
    String fieldEmail = "";
    EditText fieldEditText1;
    EditText fieldEditText2;
    EditText fieldEditText3;
    String fieldPhone = "";
    /**
     * Bank picked on step 6: 0 none picked yet, -1 shows a separate label and no fields, any
     * positive value is an institute id whose fields are loaded. A result from the US and Canada
     * picker sets it to 28.
     */
    private long bankId = 0L;
    /**
     * Credit card company picked on step 4, with the same meaning of 0, -1 and positive values as
     * bankId; imageResId and financeInstituteLabel hold its icon and label for redrawing the
     * picker button.
     */
    private long financeInstitute = 0L;
    private int imageResId = 0;
    private String financeInstituteLabel = "";
    /**
     * Step 4 field texts kept across page changes. Steps 4 and 6 share one card and so the same
     * three EditTexts, so saveFieldValues stores each step's texts in its own set (bankField1 to 3
     * for step 6) before the page changes.
     */
    private String fieldValue1 = "";
    private String fieldValue2 = "";
    private String fieldValue3 = "";
    /**
     * Result code of the last data fetch started on step 4, read by step 5's message. codeToReturn
     * and actionsAdded below are the step 6 counterparts read by step 7.
     */
    private int codeToReturnAdv = 0;
    private int actionsAddedAdv;
    /**
     * Set when a step 4 fetch added nothing, so step 5 is shown. While it is clear, going back
     * from step 6 jumps straight to step 4 because step 5 was never visited.
     */
    private boolean advancedFlag = false;
    private int bankImageResId = 0;
    private String bankName = "";
    private String bankField1 = "";
    private String bankField2 = "";
    private String bankField3 = "";
    private int codeToReturn = 0;
    private int actionsAdded;
    private short ewalletType;
    private short accountType;
    private String syncExtraParameters = "";
    private long dataFromWebOption = 0L;
    private long periodSelected = 0L;
    private int validMonth;
    private int validYear;
    /**
     * Field rules of the picked institute. loadAccountFields replaces it, and checkConnectivity
     * validates the typed texts against it, so it must be loaded before Next is pressed on steps 4
     * and 6.
     */
    private WebSyncData accountParams = new WebSyncData();
    /**
     * Guards startMain so the next screen is launched only once, even when several result or start
     * paths reach startMain.
     */
    private boolean startFinished = false;
    /**
     * Which step 10 form is shown: 1 name, email and phone; 2 name and phone; 3 name and email.
     * nextStep maps 1, 2 and 3 to forum actions 1, 3 and 4.
     */
    int wizardPosition = 1;
    /**
     * Never shown on screen. initEditText creates it once with a HandWalletTextWatcher, and every
     * ForumRegistrationTask gets it.
     */
    EditText hiddenEditText = null;
    /**
     * State of the step 10 checkbox. updateInputType reads it for the phone field, and the
     * checkbox is rebuilt checked from it each time the form is redrawn.
     */
    boolean showPasswordFlag = false;

    private long startTime = 0L;
    /**
     * intentType chooses the screen in createStartIntent (1 action details, 2 a combo box,
     * anything else home). Like the fields below, it is filled by readIntentExtras from the launch
     * intent.
     */
    private int intentType = 0;
    private int intentParam = 0;
    private int startScreen = 0;
    private long categoryId = 0L;
    /**
     * Whether startMain shows its starting toast. It defaults to true, but a launch intent with
     * extras and no HWShowToast key sets it to false, because Bundle.getBoolean returns false for
     * a missing key.
     */
    private boolean showToastFlag = true;
    /**
     * A value of 1, from the launch extras, makes countryHasFi report level 0 whatever the
     * country.
     */
    int dataFromBanks = 0;
    private long countryId = 0L;
    private long stateId = 0L;
    private String city = "";
    private String address = "";
    private double latitude = 0.0;
    private double longitude = 0.0;
    /**
     * Chooses what continueStartup does once the strings are ready: 1 password or straight start,
     * 2 rebuild the splash after a language change, 3 the same and then one step forward, 4 end of
     * the wizard.
     */
    int startStage = 0;
    boolean startDone = false;
    final GestureDetector gestureDetector = new GestureDetector(new SplashGestureListener(this));
    /**
     * Number of splash pages. initViews resets it to 7 and raises it to 8 when the automatic sync
     * page is added; it becomes the progress bar's dot count.
     */
    int splashPageCount = 7;
    private int spareCounter = 0;

    /**
     * Empties the area on the institute card that steps 10 and 11 fill with their own views; it is
     * null until the wizard cards have been found.
     */
    private void clearPageContainer() {
        if (dynamicContainer != null) {
            dynamicContainer.removeAllViews();
        }
    }

    final void showToast(String msg) {
        GeneralFunctions.toastMessage(msg, toast);
    }

    /**
     * Saves the chosen currency twice: always as the wizard preference, and as the account
     * currency setting only when the id is positive, so a zero id never becomes the account
     * default.
     */
    final void saveAccountCurrency() {
        GeneralFunctions.saveLongPreference(this, "startSelectCurrencyID", AppGlobals.currencyId);
        GeneralFunctions.applyCurrency(this, AppGlobals.currencyId);
        if (AppGlobals.currencyId > 0) {
            GeneralFunctions.saveLongSetting(this, "accountCurrency", AppGlobals.currencyId);
        }
    }

    /**
     * Each picker reuses ComboBox with one number as both its type and its request code, so
     * onActivityResult knows the answer by that number: 1212 calendar, 1004 country, 1005
     * currency, 1151 language.
     */
    final void selectCalendar() {
        try {
            Intent comboBoxIntent = new Intent(this, ComboBox.class);
            comboBoxIntent.putExtra("comboBoxType", 1212);
            startActivityForResult(comboBoxIntent, 1212);
        } catch (Throwable e) {
            GeneralFunctions.bug("HandWalletActivity.selectCalendar", e.toString());
        }
    }

    final void selectCountry() {
        try {
            Intent comboBoxIntent = new Intent(this, ComboBox.class);
            comboBoxIntent.putExtra("comboBoxType", 1004);
            startActivityForResult(comboBoxIntent, 1004);
        } catch (Throwable e) {
            GeneralFunctions.bug("HandWalletActivity.selectCountry", e.toString());
        }
    }

    final void selectCurrency() {
        try {
            Intent comboBoxIntent = new Intent(this, ComboBox.class);
            comboBoxIntent.putExtra("comboBoxType", 1005);
            startActivityForResult(comboBoxIntent, 1005);
        } catch (Throwable e) {
            GeneralFunctions.bug("HandWalletActivity.selectCurrency", e.toString());
        }
    }

    /**
     * Opens the institute list filtered by account type and current country. This page's current
     * pick goes as the before pair and the other page's pick as the after pair. responseCode is 1
     * for step 4 and 2 for step 6, and onActivityResult uses it to decide which picker button and
     * fields to fill.
     */
    final void selectFinanceInstitute(int responseCode, short accountType, String selectedValue1, long selectedId1, String currentValue2, long selectedId2) {
        try {
            Intent comboBoxIntent = new Intent(this, ComboBox.class);
            comboBoxIntent.putExtra("comboBoxType", 1056);
            comboBoxIntent.putExtra("accountType", accountType);
            comboBoxIntent.putExtra("country", AppGlobals.countryId);
            comboBoxIntent.putExtra("textBefore", selectedValue1);
            comboBoxIntent.putExtra("IDBefore", selectedId1);
            comboBoxIntent.putExtra("externalTextAfter", currentValue2);
            comboBoxIntent.putExtra("externalIDAfter", selectedId2);
            startActivityForResult(comboBoxIntent, responseCode);
            GeneralFunctions.logInfo("HandWalletActivity.selectFinanceInstitute", "country=" + AppGlobals.countryId + ",accountType=" + (int) accountType);
        } catch (Throwable e) {
            showToast(Strings.get(286));
            GeneralFunctions.bug("HandWalletActivity.selectFinanceInstitute", e.toString());
        }
    }

    /**
     * The answer to this picker only sets bankId to 28 in onActivityResult.
     */
    final void selectFinanceInstituteUSCanada() {
        try {
            Intent comboBoxIntent = new Intent(this, ComboBox.class);
            comboBoxIntent.putExtra("comboBoxType", 1183);
            startActivityForResult(comboBoxIntent, 1183);
        } catch (Throwable e) {
            GeneralFunctions.bug("HandWalletActivity.selectFinanceInstituteUSCanada", e.toString());
        }
    }

    final void selectLanguage() {
        try {
            Intent comboBoxIntent = new Intent(this, ComboBox.class);
            comboBoxIntent.putExtra("comboBoxType", 1151);
            startActivityForResult(comboBoxIntent, 1151);
        } catch (Throwable e) {
            GeneralFunctions.bug("HandWalletActivity.selectLanguage", e.toString());
        }
    }

    /**
     * calendarType 1 shows one label and icon, and any other value shows the second pair; the
     * button may still be null before the wizard cards are found.
     */
    private void updateCalendarButton() {
        if (calendarButton != null) {
            String currentValue;
            int imgResId;
            if (AppGlobals.calendarType == 1) {
                currentValue = Strings.get(3559);
                imgResId = R.drawable.calendar_fa;
            } else {
                currentValue = Strings.get(3558);
                imgResId = R.drawable.calendar_en;
            }
            GeneralFunctions.setSpinnerButton(this, calendarButton, currentValue, imgResId);
        }
    }

    /**
     * Finds the wizard card views and fills the country, currency and calendar defaults. It needs
     * the cards already attached, since it looks views up by id on the activity. errStage records
     * how far it got, so the failure toast names the stage, and any failure ends the activity.
     */
    private void setDefaultWizard() {
        int errStage = 1;
        String countryCodeLetters = "";
        try {
            try {
                // Device region code; a failure is reported and leaves it empty, and null is
                // turned into empty below.
                countryCodeLetters = Locale.getDefault().getCountry();
            } catch (Throwable t3) {
                try {
                    GeneralFunctions.bug("HandWalletActivity.setDefWizard", "getLocalDefault-" + t3.toString());
                } catch (Throwable th) {
                    errStage = 1;
                    throw th;
                }
            }
            if (countryCodeLetters == null) {
                countryCodeLetters = "";
            }
            errStage = 20;
            countryLabel = (TextView) findViewById(R.id.start_country_textview);
            errStage = 21;
            countryButton = (Button) findViewById(R.id.start_country_button);
            try {
                countryButton.setBackgroundResource(R.drawable.selector_slim_spinner);
            } catch (Throwable th) {
                //Do nothing
            }
            errStage = 23;
            countryButton.setOnClickListener(new CountryClickListener(this));
            errStage = 25;
            // resolveCountryCode prefers the saved country, then the detected one, then the device
            // region. For example, with no saved or detected country and a device region of UK it
            // returns GB, whose index selects both the country name and its id; an unknown code
            // leaves the button unset.
            int countryLocation = GeneralFunctions.indexOfString(resolveCountryCode(countryCodeLetters), Constants.CountryCodesLetters);
            if (countryLocation >= 0) {
                String defaultCountryName = countryNames[countryLocation];
                AppGlobals.countryId = Constants.CountryIDs[countryLocation];
                GeneralFunctions.setSpinnerButton(this, countryButton, defaultCountryName, IconResolver.getCountryFlagByCode((int) AppGlobals.countryId));
                GeneralFunctions.saveLongPreference(this, "startSelectCountryID", AppGlobals.countryId);
            }
            errStage = 30;
            currencyLabel = (TextView) findViewById(R.id.start_currency_textview);
            currencyButton = (Button) findViewById(R.id.start_currency_button);
            try {
                currencyButton.setBackgroundResource(R.drawable.selector_slim_spinner);
            } catch (Throwable th) {
                //Do nothing
            }
            errStage = 32;
            currencyButton.setOnClickListener(new CurrencyClickListener(this));
            calendarLabel = (TextView) findViewById(R.id.start_calendar_textview);
            calendarButton = (Button) findViewById(R.id.start_calendar_button);
            try {
                calendarButton.setBackgroundResource(R.drawable.selector_slim_spinner);
            } catch (Throwable th) {
                //Do nothing
            }
            calendarButton.setOnClickListener(new CalendarClickListener(this));
            updateCalendarButton();
            updateCalendarVisibility();
            // The currency comes from the first source that works: a currencyId already set and
            // found in the list; the detected country's currency, or when that is unknown the
            // chosen country's default (both only when a country was detected); and last the
            // device locale's currency. currencyFromCountry stays true until one of them succeeds.
            boolean currencyFromCountry = true;
            if (AppGlobals.currencyId > 0) {
                int currencyLocation = GeneralFunctions.indexOfId(AppGlobals.currencyId, currencyIds);
                // An id missing from the list falls through to detection instead of showing a
                // wrong name on the button.
                if (currencyLocation < 0 || currencyLocation >= currencyIds.length) {
                    currencyFromCountry = true;
                } else {
                    String newCurrency = currencyNames[currencyLocation];
                    GeneralFunctions.setSpinnerButton(this, currencyButton, newCurrency, IconResolver.getCurrencyFlagIcon((int) AppGlobals.currencyId));
                    currencyFromCountry = false;
                }
            }
            if (currencyFromCountry && AppGlobals.detectedCountryLetters != null && AppGlobals.detectedCountryLetters.length() > 0) {
                // currencyFromCountry returns -1 when there is no match, and only then is the
                // country's default asked for. A result of 0 or less keeps the last source in
                // play.
                short cc = currencyFromCountry(AppGlobals.detectedCountryLetters);
                if (cc < 0) {
                    cc = GeneralFunctions.defaultCurrencyForCountry((short) (int) AppGlobals.countryId);
                }
                if (cc > 0) {
                    AppGlobals.currencyId = cc;
                    updateCurrencyButton();
                    updateCurrencyLabel();
                    GeneralFunctions.refreshCurrency(this);
                    saveAccountCurrency();
                    currencyFromCountry = false;
                }
            }
            if (currencyFromCountry) {
                String currencyCodeLetters = "";
                try {
                    currencyCodeLetters = Currency.getInstance(Locale.getDefault()).getCurrencyCode();
                } catch (Throwable tcc) {
                    GeneralFunctions.bug("HandWalletActivity.setDefWizard-1", "Global.DefaultCountryID=" + (int) AppGlobals.defaultCountryID + ", e=" + tcc.toString());
                    currencyCodeLetters = "";
                }
                if (currencyCodeLetters == null) {
                    currencyCodeLetters = "";
                }
                // An empty code from the device, on a UK or GB region, falls back to GBP; any code
                // not in currencyCodes leaves the currency untouched.
                String currencyCode = GeneralFunctions.normalizeCode(currencyCodeLetters);
                if (currencyCode.length() == 0 && (countryCodeLetters.equals("UK") || countryCodeLetters.equals("GB"))) {
                    currencyCode = "GBP";
                }
                int currencyLocation2 = GeneralFunctions.indexOfString(currencyCode, currencyCodes);
                GeneralFunctions.logInfo("HandWalletActivity.setDefWizard", "currencyCode=" + currencyCode + ", currencyLocation=" + currencyLocation2);
                if (currencyLocation2 >= 0 && currencyLocation2 < currencyIds.length) {
                    AppGlobals.currencyId = currencyIds[currencyLocation2];
                    String newCurrency2 = currencyNames[currencyLocation2];
                    GeneralFunctions.setSpinnerButton(this, currencyButton, newCurrency2, IconResolver.getCurrencyFlagIcon((int) AppGlobals.currencyId));
                    GeneralFunctions.refreshCurrency(this);
                    saveAccountCurrency();
                }
            }
            errStage = 35;
            radio1Label2 = (TextView) findViewById(R.id.radio_checkbox1_textview);
            radio2Label = (TextView) findViewById(R.id.radio_checkbox2_textview);
            radio1Button = (Button) findViewById(R.id.radio_checkbox1);
            radio2Button = (Button) findViewById(R.id.radio_checkbox2);
            radio1Button.setBackgroundResource(R.drawable.radio_button_unselected);
            radio2Button.setBackgroundResource(R.drawable.radio_button_unselected);
            radio1Button.setOnClickListener(new Radio1ClickListener(this));
            radio2Button.setOnClickListener(new Radio2ClickListener(this));
            radio1Label = (TextView) findViewById(R.id.radio_checkbox1A_textview);
            radio1Label.setText(Strings.get(2174));
            radio1Label.setOnClickListener(new Radio1LabelClickListener(this));
            downloadDataLabel = (TextView) findViewById(R.id.download_data_from_internet_website_textview);
            wizard04TitleLabel = (TextView) findViewById(R.id.start_wizard_04_title_textview);
            internetDataWebsiteLayout = (LinearLayout) findViewById(R.id.internet_data_website_linearlayout);
            internetDataWebsiteButton = (Button) findViewById(R.id.internet_data_website_spinner);
            try {
                internetDataWebsiteButton.setBackgroundResource(R.drawable.selector_slim_spinner);
            } catch (Throwable th) {
                //Do nothing
            }
            internetDataWebsiteButton.setOnClickListener(new WebsiteClickListener(this));
            internetDataField1Layout = (LinearLayout) findViewById(R.id.internet_data_field1_linearlayout);
            internetDataField2Layout = (LinearLayout) findViewById(R.id.internet_data_field2_linearlayout);
            internetDataField3Layout = (LinearLayout) findViewById(R.id.internet_data_field3_linearlayout);
            internetDataField1Label = (TextView) findViewById(R.id.internet_data_field1_textview);
            internetDataField2Label = (TextView) findViewById(R.id.internet_data_field2_textview);
            internetDataField3Label = (TextView) findViewById(R.id.internet_data_field3_textview);
            internetDataField1Input = (EditText) findViewById(R.id.internet_data_field1_edittext);
            internetDataField2Input = (EditText) findViewById(R.id.internet_data_field2_edittext);
            internetDataField3Input = (EditText) findViewById(R.id.internet_data_field3_edittext);
            dynamicContainer = (LinearLayout) findViewById(R.id.start_wizard04_dynamic);
            // The institute rows stay hidden until an institute is picked on step 4 or 6.
            hideFieldLayouts();
            msg1Label = (TextView) findViewById(R.id.start_wizard_msg1_textview);
            msg2Label = (TextView) findViewById(R.id.start_wizard_msg2_textview);
            msg3Label = (TextView) findViewById(R.id.start_wizard_msg3_textview);
            errStage = 40;
            // Only on right-to-left layouts, the AppGlobals alignment settings decide whether
            // labels and buttons move to the right side. languageLabel is null-checked here and in
            // applyStyles.
            if (GeneralFunctions.isRtl(this)) {
                if (AppGlobals.labelAlignment == 1) {
                    if (languageLabel != null) {
                        languageLabel.setGravity(Gravity.RIGHT);
                    }
                    countryLabel.setGravity(Gravity.RIGHT);
                    currencyLabel.setGravity(Gravity.RIGHT);
                }
                if (AppGlobals.buttonAlignment == 1) {
                    languageButton.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                    countryButton.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                    currencyButton.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                    calendarButton.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                }
            }
            errStage = 50;
            nextButton = (HWButton) findViewById(R.id.wizard_button_next);
            nextButton.setOnClickListener(new HandWalletClickListener(this));
            backButton = (HWButton) findViewById(R.id.wizard_button_back);
            backButton.setOnClickListener(new BackButtonClickListener(this));
            GeneralFunctions.setupWizardButtons(nextButton, backButton);
            // applyStyles runs last because it sets texts and styles on every view found above.
            applyStyles();
        } catch (Throwable t6) {
            // The toast text carries errStage; for example, a failure finding the currency views
            // leaves 30 and the message names Wiz-30. finish runs even when the toast cannot be
            // shown.
            Toast errView = Toast.makeText(this, "", Toast.LENGTH_LONG);
            String er = "Couldn't start HandWallet error Wiz-" + errStage + ". Please report to help@finance-app.example";
            if (errView != null) {
                try {
                    errView.setText(er);
                    errView.show();
                } catch (Throwable th) {
                    //Do nothing
                }
            }
            finish();
        }
    }

    /**
     * Shows one row per field the institute defines: a code of 0 or less hides the row, otherwise
     * the row gets its label and the input type from the rules, and a type flag of 1 also gets
     * configureInput. Type 6 takes the default rules of ewalletType, any other type the rules of
     * the institute id.
     */
    private void loadAccountFields(short accountType, int accountFIToUse) {
        if (accountType == 6) {
            accountParams = InstitutionDetails.createDefaultRules(ewalletType);
        } else {
            accountParams = InstitutionDetails.createInstitutionRules(accountFIToUse, this.accountType, syncExtraParameters, 4);
        }
        accountParams.option = 0;
        accountParams.mode = 0;
        accountParams.extraFlag = 0;
        // The wizard has no account yet (the bank's sync makes it), so no account number is asked for.
        accountParams.missingCode = 0;
        accountParams.accountMinLength = 0;
        if (accountParams.code1 <= 0) {
            internetDataField1Layout.setVisibility(View.GONE);
        } else {
            internetDataField1Layout.setVisibility(View.VISIBLE);
            // Field 1's label is built from both name1 and code1, while fields 2 and 3 take only
            // the string of their code.
            internetDataField1Label.setText(GeneralFunctions.fieldLabel(accountParams.name1, accountParams.code1));
            internetDataField1Input.setInputType(accountParams.typeFlag1);
            if (accountParams.typeFlag1 == 1) {
                GeneralFunctions.configureInput(internetDataField1Input, 1);
            }
        }
        if (accountParams.code2 <= 0) {
            internetDataField2Layout.setVisibility(View.GONE);
        } else {
            internetDataField2Layout.setVisibility(View.VISIBLE);
            internetDataField2Label.setText(Strings.get(accountParams.code2));
            internetDataField2Input.setInputType(accountParams.typeFlag2);
            if (accountParams.typeFlag2 == 1) {
                GeneralFunctions.configureInput(internetDataField2Input, 1);
            }
        }
        if (accountParams.code3 <= 0) {
            internetDataField3Layout.setVisibility(View.GONE);
            return;
        }
        internetDataField3Layout.setVisibility(View.VISIBLE);
        internetDataField3Label.setText(Strings.get(accountParams.code3));
        internetDataField3Input.setInputType(accountParams.typeFlag3);
        if (accountParams.typeFlag3 == 1) {
            GeneralFunctions.configureInput(internetDataField3Input, 1);
        }
    }

    /**
     * For currency ids 66 and 175 the label gets a fixed suffix, one for Persian and one for
     * English; any other language or currency keeps the plain label.
     */
    private void updateCurrencyLabel() {
        if (currencyLabel != null) {
            String text = Strings.get(515);
            long currencyId = AppGlobals.currencyId;
            if (currencyId == 66 || currencyId == 175) {
                if (GeneralFunctions.isPersianLanguage() == 1) {
                    text = text + " - \u0631\u06cc\u0627\u0644/\u062a\u0648\u0645\u0627\u0646";
                } else if (GeneralFunctions.isLanguage("en") == 1) {
                    text = text + " - Rial/Toman";
                }
            }
            currencyLabel.setText(text);
        }
    }

    /**
     * Redraws the pair so exactly one looks selected. The choice itself lives in radioState, and
     * applyPendingRadio replays it through these two methods.
     */
    final void setRadio1Enabled() {
        GeneralFunctions.logInfo("HandWalletActivity.setRadio1Enabled", "pos=" + pos);
        radio1Button.setBackgroundResource(R.drawable.radio_button_selected);
        radio2Button.setBackgroundResource(R.drawable.radio_button_unselected);
    }

    final void setRadio2Enabled() {
        GeneralFunctions.logInfo("HandWalletActivity.setRadio2Enabled", "pos=" + pos);
        radio1Button.setBackgroundResource(R.drawable.radio_button_unselected);
        radio2Button.setBackgroundResource(R.drawable.radio_button_selected);
    }

    /**
     * Fills one splash page from resource ids; each missing view is skipped. The image is decoded
     * at a size taken from the screen so large pictures are not loaded at full size.
     */
    private void setSplashSlogan(View view, int sloganId, int sloganExpId, int imgId) {
        if (view != null) {
            TextView tSlogan = (TextView) view.findViewById(R.id.slogan);
            if (tSlogan != null) {
                tSlogan.setText(sloganId);
            }
            TextView tSloganExp = (TextView) view.findViewById(R.id.slogan_exp);
            if (tSloganExp != null) {
                tSloganExp.setText(sloganExpId);
            }
            ImageView iSlogan = (ImageView) view.findViewById(R.id.slogan_img);
            if (iSlogan != null) {
                int sw = 0;
                int sh = 0;
                try {
                    Display display = getWindowManager().getDefaultDisplay();
                    sw = display.getWidth();
                    sh = display.getHeight();
                } catch (Throwable th) {
                    // Do nothing
                }
                // Uses the longer side, at least 320, and a fifth of it: 720 by 1280 gives 256,
                // while a failed display query leaves 0, so 320 and a size of 64.
                if (sw > sh) {
                    sh = sw;
                }
                if (sh < 320) {
                    sh = 320;
                }
                int splashSize = sh / 5;
                try {
                    iSlogan.setImageBitmap(GeneralFunctions.decodeBitmap(getResources(), imgId, splashSize, splashSize));
                } catch (Throwable t) {
                    GeneralFunctions.bug("HandWalletActivity.setSplash", "splashSize=" + splashSize + ", t=" + t.toString());
                }
            }
        }
    }

    private void setSloganExp(View view, String exp) {
        if (view != null) {
            TextView tSloganExp = (TextView) view.findViewById(R.id.slogan_exp);
            if (tSloganExp != null) {
                tSloganExp.setText(exp);
            }
        }
    }

    /**
     * Sets the wizard label texts and applies the theme. applyingBlockStyle is raised only while
     * the five blocks are styled and lowered again in the catch, so a failure never leaves it set.
     */
    private void applyStyles() {
        int errStage = 1;
        try {
            TextView radioTitle = (TextView) findViewById(R.id.radio_title_textview);
            if (languageLabel != null) {
                languageLabel.setText(Strings.get(1692));
            }
            countryLabel.setText(Strings.get(520));
            updateCurrencyLabel();
            calendarLabel.setText(Strings.get(401));
            radioTitle.setText(Strings.get(2172));
            GeneralFunctions.setLinkStyle(radio1Label);
            radio2Label.setText(Strings.get(2175));
            errStage = 100;
            GeneralFunctions.setBackground((RelativeLayout) findViewById(R.id.details_root_linearlayout), AppGlobals.styleBackground);
            errStage = 110;
            AppGlobals.applyingBlockStyle = true;
            GeneralFunctions.styleBlock(this, (FrameLayout) findViewById(R.id.block_page00), 101);
            GeneralFunctions.styleBlock(this, (FrameLayout) findViewById(R.id.block_page02), 102);
            GeneralFunctions.styleBlock(this, (FrameLayout) findViewById(R.id.block_page03), 103);
            GeneralFunctions.styleBlock(this, (FrameLayout) findViewById(R.id.block_page04), 104);
            GeneralFunctions.styleBlock(this, (FrameLayout) findViewById(R.id.block_wizard_msg), 105);
            AppGlobals.applyingBlockStyle = false;

            GeneralFunctions.styleButton(languageButton);
            GeneralFunctions.styleButton(countryButton);
            GeneralFunctions.styleButton(currencyButton);
            GeneralFunctions.styleButton(calendarButton);
            GeneralFunctions.styleButton(internetDataWebsiteButton);

            if (languageLabel != null) {
                GeneralFunctions.styleTitle(languageLabel);
            }
            GeneralFunctions.styleTitle(countryLabel);
            GeneralFunctions.styleTitle(currencyLabel);
            GeneralFunctions.styleTitle(calendarLabel);
            GeneralFunctions.styleTitle(wizard04TitleLabel);
            GeneralFunctions.styleTitle(internetDataField1Label);
            GeneralFunctions.styleTitle(internetDataField2Label);
            GeneralFunctions.styleTitle(internetDataField3Label);
            GeneralFunctions.styleEditText(internetDataField1Input, 99);
            GeneralFunctions.styleEditText(internetDataField2Input, 99);
            GeneralFunctions.styleEditText(internetDataField3Input, 99);
            GeneralFunctions.styleTitle(radioTitle);
            GeneralFunctions.styleMessage(msg1Label);
            GeneralFunctions.styleMessage(msg2Label);
            GeneralFunctions.styleMessage(msg3Label);
            GeneralFunctions.styleRadioText(radio1Label2);
            GeneralFunctions.styleRadioText(radio2Label);
        } catch (Throwable t3) {
            AppGlobals.applyingBlockStyle = false;
            String er = "err=" + errStage + ", e=" + t3.toString();
            GeneralFunctions.bug("HandWalletActivity.setStyle", er);
        }
    }

    /**
     * Fills one card: inflates the step layout into its page_content and sets its icon. A failure
     * in either part is ignored, so a card may lack that part but the others are still built.
     */
    private void addWizardPage(View baseCard, LayoutInflater inflater, int layoutId, int imageId) {
        if (baseCard != null && inflater != null) {
            ViewGroup vg = (LinearLayout) baseCard.findViewById(R.id.page_content);
            if (vg != null) {
                try {
                    vg.addView(inflater.inflate(layoutId, null));
                } catch (Throwable th) {
                    //Do nothing
                }
            }
            ImageView i = (ImageView) baseCard.findViewById(R.id.slogan_img);
            if (i != null) {
                try {
                    i.setImageResource(imageId);
                } catch (Throwable th) {
                    //Do nothing
                }
            }
        }
    }

    private void setSloganImage(View baseCard, int imageId) {
        if (baseCard != null) {
            ImageView i = (ImageView) baseCard.findViewById(R.id.slogan_img);
            if (i != null) {
                try {
                    i.setImageResource(imageId);
                } catch (Throwable th) {
                    //Do nothing
                }
            }
        }
    }

    /**
     * Shows step pos. The card comes first (3 to card 1, 4 and 6 to card 2 with their own icons, 5
     * and 7 to card 3, any other step to card 0), then the slide direction from scrollPage (1
     * forward, -1 back, any other value keeps the last animations), then the card's contents for
     * that step.
     */
    final void showAdvancedSection(int scrollPage) {
        int scroll = 0;
        GeneralFunctions.logInfo("HandWalletActivity.ShowAdvancedSection", "pos=" + pos);
        if (pos >= 3) {
            switch (pos) {
                case 3:
                    scroll = 1;
                    break;
                case 4:
                    scroll = 2;
                    setSloganImage(bankCardLayout, R.drawable.wiz_select_credit_card_company_icon);
                    break;
                case 5:
                    scroll = 3;
                    break;
                case 6:
                    scroll = 2;
                    setSloganImage(bankCardLayout, R.drawable.wiz_select_bank_icon);
                    break;
                case 7:
                    scroll = 3;
                    break;
            }
        }
        GeneralFunctions.logInfo("HandWalletActivity.ShowAdvancedSection", "pos=" + pos + ", pageToShow=" + scroll + ", scrollPage=" + scrollPage);
        if (scrollPage == 1) {
            wizardFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.left_in));
            wizardFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.left_out));
        } else if (scrollPage == -1) {
            wizardFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.right_in));
            wizardFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.right_out));
        }
        // The listener goes on the in-animation so FlipAnimationListener hears each flip; when no
        // animation has been set yet this is only logged.
        try {
            Animation flipperAnimation = wizardFlipper.getInAnimation();
            if (flipperAnimation != null) {
                flipperAnimation.setAnimationListener(animationListener);
            } else {
                GeneralFunctions.logInfo("HandWalletActivity.ShowAdvancedSection", "flipperAnimation is null");
            }
        } catch (Throwable t) {
            GeneralFunctions.bug("HandWalletActivity.ShowAdvancedSection", t.toString());
        }
        wizardFlipper.setDisplayedChild(scroll);
        String msg;
        switch (pos) {
            // Steps 0 and 2 only switch the back button; they need no other filling.
            case 0:
                backButton.setEnabled(false);
                return;
            case 2:
                backButton.setEnabled(true);
                return;
            case 3:
                // At country level 2 the first option's text gets two extra sentences.
                if (countryHasFi() == 2) {
                    msg = Strings.get(2173) + "\n" + Strings.get(2424) + ". " + Strings.get(2425);
                    radio1Label2.setText(msg);
                    return;
                }
                radio1Label2.setText(Strings.get(2173));
                return;
            // At level 2 only the title changes. At level 3 the fixed institute 28 is loaded under
            // a fixed label. Any other level shows the picked credit card company, a none label
            // for 0 or a separate label for -1. The saved step 4 texts are restored last, after
            // loadAccountFields has set the input types.
            case 4: {
                int countryFi = countryHasFi();
                GeneralFunctions.logInfo("HandWalletActivity.ShowAdvancedSectionP4", "countryHasFi=" + countryFi);
                clearPageContainer();
                internetDataWebsiteLayout.setVisibility(View.VISIBLE);
                if (countryFi == 2) {
                    wizard04TitleLabel.setText(Strings.get(508));
                } else if (countryFi == 3) {
                    wizard04TitleLabel.setText(Strings.get(1765));
                    GeneralFunctions.setSpinnerButton(this, internetDataWebsiteButton, "Mint.com", 0);
                    bankId = 28;
                    loadAccountFields((short) 3, 28);
                } else {
                    wizard04TitleLabel.setText(Strings.get(2087));
                    if (financeInstitute == 0) {
                        GeneralFunctions.setSpinnerButton(this, internetDataWebsiteButton, Strings.get(508), 0);
                        hideFieldLayouts();
                    } else if (financeInstitute != -1) {
                        GeneralFunctions.setSpinnerButton(this, internetDataWebsiteButton, financeInstituteLabel, imageResId);
                        loadAccountFields((short) 3, (int) financeInstitute);
                    } else {
                        GeneralFunctions.setSpinnerButton(this, internetDataWebsiteButton, Strings.get(2186), 0);
                        hideFieldLayouts();
                    }
                }
                internetDataField1Input.setText(fieldValue1);
                internetDataField2Input.setText(fieldValue2);
                internetDataField3Input.setText(fieldValue3);
                return;
            }
            // Builds step 4's result text from codeToReturnAdv: 21, 22, 23 and 100 each have their
            // own text, otherwise the text depends on whether bankId is 28. Codes 21 and 23 show
            // msg3Label as a link; any other code hides it and adds the closing line instead.
            case 5:
                if (msg1Label != null) {
                    msg1Label.setText(Strings.get(374));
                }
                msg = "";
                if (codeToReturnAdv == 21) {
                    msg = msg + Strings.get(1869);
                } else if (codeToReturnAdv == 22) {
                    msg = msg + Strings.get(1825);
                } else if (codeToReturnAdv == 23) {
                    msg = (msg + Strings.get(1987)) + "\n";
                    msg = msg + Strings.get(1988);
                } else if (codeToReturnAdv == 100) {
                    msg = msg + Strings.get(1909);
                } else if (bankId == 28) {
                    msg = msg + Strings.get(3284) + "\n";
                } else {
                    msg = msg + Strings.get(1826) + "\n";
                }
                msg = msg + "\n";
                if (codeToReturnAdv == 21 || codeToReturnAdv == 23) {
                    if (msg3Label != null) {
                        msg3Label.setVisibility(View.VISIBLE);
                        GeneralFunctions.setLinkStyle(msg3Label);
                        msg3Label.setText(Strings.get(2121));
                    }
                } else {
                    if (msg3Label != null) {
                        msg3Label.setVisibility(View.GONE);
                    }
                    msg = msg + Strings.get(2192);
                }
                if (msg2Label != null) {
                    msg2Label.setText(msg);
                    return;
                }
                return;
            // Same as step 4's picker part, but for the bank and with the step 6 texts restored.
            case 6:
                wizard04TitleLabel.setText(Strings.get(2088));
                if (bankId == 0) {
                    GeneralFunctions.setSpinnerButton(this, internetDataWebsiteButton, Strings.get(508), 0);
                    hideFieldLayouts();
                } else if (bankId != -1) {
                    GeneralFunctions.setSpinnerButton(this, internetDataWebsiteButton, bankName, bankImageResId);
                    loadAccountFields((short) 2, (int) bankId);
                } else {
                    GeneralFunctions.setSpinnerButton(this, internetDataWebsiteButton, Strings.get(2185), 0);
                    hideFieldLayouts();
                }
                internetDataField1Input.setText(bankField1);
                internetDataField2Input.setText(bankField2);
                internetDataField3Input.setText(bankField3);
                return;
            // Like step 5 but read from codeToReturn. When bankId is -1 no result text is built,
            // and the newline is added only to a text that is not empty.
            case 7:
                msg1Label.setText(Strings.get(374));
                msg = "";
                if (bankId != -1) {
                    if (codeToReturn == 21) {
                        msg = msg + Strings.get(1869);
                    } else if (codeToReturn == 22) {
                        msg = (msg + Strings.get(1823)) + "\n";
                        msg = (msg + Strings.get(2193)) + "\n";
                    } else if (codeToReturn == 23) {
                        msg = (msg + Strings.get(1987)) + "\n";
                        msg = msg + Strings.get(1988);
                    } else if (codeToReturn == 100) {
                        msg = msg + Strings.get(1909);
                    } else {
                        msg = msg + Strings.get(1824);
                    }
                }
                if (msg.length() > 0) {
                    msg = msg + "\n";
                }
                if (codeToReturn == 21 || codeToReturn == 23) {
                    msg3Label.setVisibility(View.VISIBLE);
                    GeneralFunctions.setLinkStyle(msg3Label);
                    msg3Label.setText(Strings.get(2121));
                } else {
                    msg3Label.setVisibility(View.GONE);
                    msg = msg + Strings.get(2192);
                }
                msg2Label.setText(msg);
                return;
            // Hides the institute rows and rebuilds the form in dynamicContainer on every visit,
            // so the EditTexts are new objects each time and their texts come back from fieldName,
            // fieldEmail and fieldPhone. Form 1 gets name, email, phone and checkbox; form 2 name,
            // phone, checkbox and an extra link; form 3 name and email.
            case 10: {
                downloadDataLabel.setVisibility(View.GONE);
                wizard04TitleLabel.setVisibility(View.VISIBLE);
                internetDataWebsiteLayout.setVisibility(View.GONE);
                internetDataField1Layout.setVisibility(View.GONE);
                internetDataField2Layout.setVisibility(View.GONE);
                internetDataField3Layout.setVisibility(View.GONE);
                clearPageContainer();
                LinearLayout extraLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.start_wizard_04_field_info_short, null);
                TextView infoText = (TextView) extraLayout.findViewById(R.id.field_textview);
                String field_info_short;
                if (wizardPosition == 2) {
                    wizard04TitleLabel.setText(Strings.get(2417));
                    field_info_short = Strings.get(2418);
                } else if (wizardPosition == 3) {
                    wizard04TitleLabel.setText(Strings.get(2419));
                    field_info_short = Strings.get(2418);
                } else {
                    wizard04TitleLabel.setText(Strings.get(2415));
                    field_info_short = Strings.get(2416);
                }
                infoText.setText(field_info_short);
                GeneralFunctions.setLinkStyle(infoText);
                infoText.setOnClickListener(new HandWalletClickListener2(this));
                dynamicContainer.addView(extraLayout);
                extraLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.start_wizard_04_field_info_short, null);
                ((TextView) extraLayout.findViewById(R.id.field_textview)).setText(Strings.get(1769));
                dynamicContainer.addView(extraLayout);
                LinearLayout editTextLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.start_wizard_04_field_text_short, null);
                fieldEditText1 = (EditText) editTextLayout.findViewById(R.id.field_edittext);
                fieldEditText1.setText(fieldName);
                dynamicContainer.addView(editTextLayout);
                if (wizardPosition == 1 || wizardPosition == 3) {
                    extraLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.start_wizard_04_field_info_short, null);
                    ((TextView) extraLayout.findViewById(R.id.field_textview)).setText(Strings.get(1767));
                    dynamicContainer.addView(extraLayout);
                    editTextLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.start_wizard_04_field_text_short, null);
                    fieldEditText2 = (EditText) editTextLayout.findViewById(R.id.field_edittext);
                    fieldEditText2.setText(fieldEmail);
                    dynamicContainer.addView(editTextLayout);
                }
                if (wizardPosition == 1 || wizardPosition == 2) {
                    extraLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.start_wizard_04_field_info_short, null);
                    ((TextView) extraLayout.findViewById(R.id.field_textview)).setText(Strings.get(650));
                    dynamicContainer.addView(extraLayout);
                    editTextLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.start_wizard_04_field_text_short, null);
                    fieldEditText3 = (EditText) editTextLayout.findViewById(R.id.field_edittext);
                    // Applied before the text is set, so the restored phone text shows with the
                    // right input type.
                    updateInputType();
                    fieldEditText3.setText(fieldPhone);
                    dynamicContainer.addView(editTextLayout);
                    LinearLayout checkboxLayout;
                    // Right-to-left layouts use their own checkbox row so the box sits on the
                    // correct side.
                    if (GeneralFunctions.isRtl(this)) {
                        checkboxLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.start_wizard_04_field_checkbox_rtl, null);
                    } else {
                        checkboxLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.start_wizard_04_field_checkbox, null);
                    }
                    TextView checkboxText = (TextView) checkboxLayout.findViewById(R.id.field_textview2);
                    CheckBox fieldCheckbox = (CheckBox) checkboxLayout.findViewById(R.id.field_checkbox);
                    if (showPasswordFlag) {
                        fieldCheckbox.setChecked(true);
                    }
                    fieldCheckbox.setOnCheckedChangeListener(new CheckboxChangeListener(this));
                    checkboxText.setText(Strings.get(652));
                    dynamicContainer.addView(checkboxLayout);
                }
                if (wizardPosition == 2) {
                    extraLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.start_wizard_04_field_info_short, null);
                    infoText = (TextView) extraLayout.findViewById(R.id.field_textview);
                    infoText.setText(Strings.get(2422));
                    GeneralFunctions.setLinkStyle(infoText);
                    infoText.setOnClickListener(new OptionalInfoClickListener(this));
                    dynamicContainer.addView(extraLayout);
                    return;
                }
                return;
            }
            // Shows only a title and a link and hides the institute rows; nextStep on this step
            // calls the forum with action 3.
            case 11: {
                clearPageContainer();
                wizard04TitleLabel.setVisibility(View.VISIBLE);
                wizard04TitleLabel.setText(Strings.get(2421));
                LinearLayout extraLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.start_wizard_04_field_info_short, null);
                TextView infoText = (TextView) extraLayout.findViewById(R.id.field_textview);
                infoText.setText(Strings.get(2423));
                GeneralFunctions.setLinkStyle(infoText);
                infoText.setOnClickListener(new ExtraInfoClickListener(this));
                dynamicContainer.addView(extraLayout);
                internetDataWebsiteLayout.setVisibility(View.GONE);
                internetDataField1Layout.setVisibility(View.GONE);
                internetDataField2Layout.setVisibility(View.GONE);
                internetDataField3Layout.setVisibility(View.GONE);
                return;
            }
            default:
                return;
        }
    }

    /**
     * The calendar choice is shown only for country ids 4 and 364; any other country hides both
     * the button and its label.
     */
    private void updateCalendarVisibility() {
        if (AppGlobals.countryId == 4 || AppGlobals.countryId == 364) {
            if (calendarButton != null) {
                calendarButton.setVisibility(View.VISIBLE);
            }
            if (calendarLabel != null) {
                calendarLabel.setVisibility(View.VISIBLE);
                return;
            }
            return;
        }
        if (calendarButton != null) {
            calendarButton.setVisibility(View.GONE);
        }
        if (calendarLabel != null) {
            calendarLabel.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the phone field's input type from showPasswordFlag, adding one of two flag values
     * to the text class. A form that has not been built yet is skipped, and a failure to apply the
     * type is ignored.
     */
    final void updateInputType() {
        if (fieldEditText3 != null) {
            int inputType = InputType.TYPE_CLASS_TEXT;
            if (showPasswordFlag) {
                inputType = inputType | 1;
            } else {
                inputType = inputType | 128;
            }
            try {
                fieldEditText3.setInputType(inputType);
            } catch (Throwable t) {
                //Do nothing, but don't crash
            }
        }
    }

    /**
     * Slides back one page with the right-side animations and moves the dot to the new index.
     * onKeyDown calls it only when the shown index is above 0.
     */
    final void splashGoLeft() {
        if (splashFlipper != null) {
            try {
                splashFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.right_in));
                splashFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.right_out));
                splashFlipper.getInAnimation().setAnimationListener(animationListener);
                splashFlipper.showPrevious();
                progressBar.activeDotIndex = splashFlipper.getDisplayedChild();
                GeneralFunctions.logInfo("HandWalletActivity.splashGoLeft", "mActiveDotIndex=" + progressBar.activeDotIndex);
                progressBar.invalidate();
            } catch (Throwable t) {
                GeneralFunctions.bug("HandWalletActivity.splashGoLeft", t.toString());
            }
        }
    }

    /**
     * Launches the next screen at most once: startFinished is checked after the optional toast and
     * set before launching. With goToWizard it also stamps and saves the wizard finish time and
     * creates default data when the database has no accounts. If building or starting the intent
     * fails, it frees memory and tries HomeActivity directly; when that also fails, or in the
     * plain branch on failure, it ends with finish.
     */
    final synchronized void startMain(boolean goToWizard) {
        int stage = 1;
        if (toast != null && showToastFlag) {
            showToast(Strings.get(292));
        }
        if (startFinished) {
            return;
        }
        if (goToWizard) {
            startFinished = true;
            AppGlobals.startWizardFinished = GeneralFunctions.now();
            GeneralFunctions.saveLongPreference(this, "startWizardFinished", AppGlobals.startWizardFinished);
            try {
                // A failure to open or count the accounts is reported but does not stop the
                // launch.
                AccountsDatabaseAdapter db = new AccountsDatabaseAdapter(this);
                db.open();
                if (db.countAccounts() == 0) {
                    GeneralFunctions.createDefaultData(this, db);
                }
            } catch (Throwable t2) {
                GeneralFunctions.bug("HandWalletActivity.startMain", t2.toString());
            }
            GeneralFunctions.logInfo("HandWalletActivity.startMain", "start HomeActivity 1");
            try {
                Intent startIntent = createStartIntent();
                stage = 2;
                startActivity(startIntent);
                stage = 3;
                finish();
                return;
            } catch (Exception e) {
                GeneralFunctions.bug("HandWalletActivity.startMain", "errStage=" + stage + ", e=" + e.toString());
                showToast("System overloaded. Trying to start HandWallet");
                try {
                    System.gc();
                    startActivity(new Intent(this, HomeActivity.class));
                    finish();
                    return;
                } catch (Exception e2) {
                    GeneralFunctions.bug("HandWalletActivity.startMain", "e2=" + e2.toString());
                    showToast("System overloaded. Please reset and start HandWallet again");
                } catch (Throwable t3) {
                    GeneralFunctions.bug("HandWalletActivity.startMain", "t2=" + t3.toString());
                    showToast("System overloaded. Please reset and start HandWallet again");
                }
            } catch (OutOfMemoryError oome) {
                GeneralFunctions.bug("HandWalletActivity.startMain", "errStage=" + stage + ", t=" + oome.toString());
                showToast("Memory is low. Trying to start HandWallet");
                try {
                    System.gc();
                    startActivity(new Intent(this, HomeActivity.class));
                    finish();
                    return;
                } catch (Exception e4) {
                    GeneralFunctions.bug("HandWalletActivity.startMain", "e3=" + e4.toString());
                    showToast("Memory is low. Please reset and start HandWallet again");
                } catch (Throwable t4) {
                    GeneralFunctions.bug("HandWalletActivity.startMain", "t3=" + t4.toString());
                    showToast("Memory is low. Please reset and start HandWallet again");
                }
            } catch (Throwable em) {
                GeneralFunctions.bug("HandWalletActivity.startMain", "errStage=" + stage + ", em=" + em.toString());
                showToast("Memory is low. Trying to start HandWallet");
                try {
                    System.gc();
                    startActivity(new Intent(this, HomeActivity.class));
                    finish();
                    return;
                } catch (Exception e6) {
                    GeneralFunctions.bug("HandWalletActivity.startMain", "e4=" + e6.toString());
                    showToast("Memory is low. Please reset and start HandWallet again");
                } catch (Throwable t5) {
                    GeneralFunctions.bug("HandWalletActivity.startMain", "t4=" + t5.toString());
                    showToast("Memory is low. Please reset and start HandWallet again");
                }
            }
        } else {
            startFinished = true;
            GeneralFunctions.logInfo("HandWalletActivity.startMain", "start HomeActivity 2");
            try {
                startActivity(createStartIntent());
                finish();
                return;
            } catch (Throwable t6) {
                GeneralFunctions.bug("HandWalletActivity.startMain", "t5=" + t6.toString());
                showToast("Memory is low. Please reset and start HandWallet again");
            }
        }
        finish();
    }

    /**
     * The answer comes back as request 3, which sets the Punjabi variant in onActivityResult.
     */
    private void startPunjabiMessage() {
        try {
            Intent infoMessage = new Intent(this, InfoMessage.class);
            infoMessage.putExtra("messageType", (short) 43);
            startActivityForResult(infoMessage, 3);
        } catch (Throwable t) {
            GeneralFunctions.bug("HandWalletActivity.startPunjabiMsg", t.toString());
        }
    }

    /**
     * change -1 shows the splash parts and hides the wizard, any other value does the reverse; the
     * language button and background are restyled to match. The four cards are built only when the
     * flipper is empty and must be attached before setDefaultWizard, which finds their views by
     * id. applyPendingRadio then replays the step 3 choice.
     */
    final void showWizard(int change) {
        int v1 = View.VISIBLE;
        int v2 = View.GONE;
        RelativeLayout detailsLayout = (RelativeLayout) findViewById(R.id.details_root_linearlayout);
        if (change == -1) {
            v1 = View.GONE;
            v2 = View.VISIBLE;
            GeneralFunctions.styleSplashButton(languageButton);
            GeneralFunctions.setBackground(detailsLayout, AppGlobals.splashBackground);
        } else {
            GeneralFunctions.styleButton(languageButton);
            GeneralFunctions.setBackground(detailsLayout, -1);
        }
        if (progressBar != null) {
            progressBar.setVisibility(v2);
        }
        splashFlipper.setVisibility(v2);
        skipFrame.setVisibility(v2);
        swipeLeftButton.setVisibility(v2);
        swipeRightButton.setVisibility(v2);
        if (wizardFlipper.getChildCount() <= 0) {
            LayoutInflater inflater = getLayoutInflater();
            leftCardLayout = inflater.inflate(R.layout.wizard_with_icon, null);
            rightCardLayout = inflater.inflate(R.layout.wizard_with_icon, null);
            bankCardLayout = inflater.inflate(R.layout.wizard_with_icon, null);
            extraCardLayout = inflater.inflate(R.layout.wizard_with_icon, null);
            if (GeneralFunctions.isRtl(this)) {
                addWizardPage(leftCardLayout, inflater, R.layout.start_wizard_02a, R.drawable.wiz_select_country_icon);
                addWizardPage(rightCardLayout, inflater, R.layout.start_wizard_03_rtl, R.drawable.wiz_manual_automatic_icon);
                addWizardPage(bankCardLayout, inflater, R.layout.start_wizard_04_rtl, R.drawable.wiz_select_bank_icon);
                addWizardPage(extraCardLayout, inflater, R.layout.start_wizard_msg_rtl, R.drawable.wiz_select_credit_card_company_icon);
            } else {
                addWizardPage(leftCardLayout, inflater, R.layout.start_wizard_02a, R.drawable.wiz_select_country_icon);
                addWizardPage(rightCardLayout, inflater, R.layout.start_wizard_03, R.drawable.wiz_manual_automatic_icon);
                addWizardPage(bankCardLayout, inflater, R.layout.start_wizard_04, R.drawable.wiz_select_bank_icon);
                addWizardPage(extraCardLayout, inflater, R.layout.start_wizard_msg, R.drawable.wiz_select_credit_card_company_icon);
            }
            wizardFlipper.addView(leftCardLayout);
            wizardFlipper.addView(rightCardLayout);
            wizardFlipper.addView(bankCardLayout);
            wizardFlipper.addView(extraCardLayout);
            setDefaultWizard();
        }
        wizardFlipper.setVisibility(v1);
        buttonFrame.setVisibility(v1);
        applyPendingRadio();
    }

    final void updateExtraDates() {
        try {
            GeneralFunctions.updateExtraDates();
        } catch (Throwable t) {
            GeneralFunctions.bug("HandWalletActivity.updateExtraDates", t.toString());
        }
    }

    /**
     * Writes a growing user count into the last splash page's explanation in place of the xxx
     * marker, formatted with thousands separators and in the digits of the current language.
     */
    private void updateUserCountSlogan() {
        String sloganText;
        int userCount;
        if (userCountCard != null) {
            sloganText = (String) getText(R.string.slogan7a_join_xxx_users_and_fulfil_your_financial_potential);
            userCount = 1517123;
            // deltaTime is the value of now divided by 3600 and by 24, minus 16911534. Only a
            // positive delta is added: a quotient of 16911544 gives 10 and a count of 1,517,133,
            // while any smaller quotient keeps 1,517,123.
            int deltaTime = ((int) ((GeneralFunctions.now() / 3600) / 24)) - 16911534;
            if (deltaTime > 0) {
                userCount = deltaTime + 1517123;
            }
            String userCountStr = Integer.toString(userCount);
            try {
                userCountStr = new DecimalFormat("#,###,###").format((long) userCount);
            } catch (Throwable th) {
                //Do nothing
            }
            if (GeneralFunctions.usesArabicDigits() == 1) {
                userCountStr = GeneralFunctions.toArabicDigits(userCountStr);
            } else if (GeneralFunctions.isPersianLanguage() == 1) {
                userCountStr = GeneralFunctions.toPersianDigits(userCountStr);
            }
            sloganText = sloganText.replace("xxx", userCountStr);
            setSloganExp(userCountCard, sloganText);
        }
    }

    /**
     * Builds the views and then sets startLevel to 10, which is what allows onConfigurationChanged
     * to rebuild them later.
     */
    final void startSplash() {
        GeneralFunctions.init(this, getBaseContext());
        initViews(1);
        startLevel = 10;
    }

    /**
     * radioState 0 leaves both buttons as drawn. A throw, for instance when the radio buttons have
     * not been found yet, is ignored.
     */
    private void applyPendingRadio() {
        try {
            if (radioState == 1) {
                setRadio1Enabled();
            } else if (radioState == 2) {
                setRadio2Enabled();
            }
        } catch (Throwable t) {
            //Do nothing
        }
    }

    /**
     * AppGlobals.askingPassword is raised before starting and lowered only if starting fails. The
     * answer returns as request 2000, where OK starts the main screen and anything else finishes.
     */
    private void askForPassword() {
        AppGlobals.askingPassword = Boolean.TRUE;
        try {
            Intent password = new Intent(this, Password.class);
            password.addFlags(131072);
            startActivityForResult(password, 2000);
        } catch (Throwable t2) {
            AppGlobals.askingPassword = Boolean.FALSE;
            GeneralFunctions.bug("HandWalletActivity.askForPassword", t2.toString());
        }
    }

    /**
     * Looks the name up by id in the parallel currency arrays; a currencyId of 0 or less leaves
     * the button as it is.
     */
    final void updateCurrencyButton() {
        if (AppGlobals.currencyId > 0) {
            String newCurrency = GeneralFunctions.nameForId(AppGlobals.currencyId, currencyIds, currencyNames);
            GeneralFunctions.setSpinnerButton(this, currencyButton, newCurrency, IconResolver.getCurrencyFlagIcon((int) AppGlobals.currencyId));
        }
    }

    /**
     * Saves the current institute texts, then steps back: from 6 to 4 when step 5 was skipped,
     * from 10 to 3, from 2 or lower out to the splash, otherwise one step down. The step 10 path
     * returns right after showing step 3, so only the other paths reset the next button's label.
     */
    final void onBackPressedStep() {
        GeneralFunctions.logInfo("HandWalletActivity/backPressed", "" + pos);
        try {
            GeneralFunctions.hideKeyboard(getWindow());
        } catch (Throwable th) {
            // Do not crash
        }
        saveFieldValues();
        if (pos == 6 && !advancedFlag) {
            pos = 4;
        } else if (pos <= 2) {
            showWizard(-1);
            return;
        } else if (pos == 10) {
            pos = 3;
            showAdvancedSection(-1);
            return;
        } else if (pos <= 0) {
            return;
        } else {
            pos--;
        }
        showAdvancedSection(-1);
        nextButton.setLabelText(Strings.get(1222));
    }

    /**
     * Clears the stored language so the device language is used; a null device language becomes
     * en.
     */
    private void setDefaultLanguage() {
        String lang = "";
        try {
            lang = Locale.getDefault().getLanguage();
        } catch (Throwable th) {
            //Do nothing
        }
        if (lang == null) {
            lang = "en";
        }
        AppGlobals.language = "";
        GeneralFunctions.saveStringPreference(this, "language", "");
        GeneralFunctions.changeLocale(24, lang, getBaseContext().getResources(), this, 1);
        GeneralFunctions.reloadResources(getBaseContext());
    }

    private void setEnglishLanguage() {
        AppGlobals.language = "en";
        GeneralFunctions.saveStringPreference(this, "language", "en");
        GeneralFunctions.changeLocale(23, AppGlobals.language, getBaseContext().getResources(), this, 1);
        GeneralFunctions.reloadResources(getBaseContext());
    }

    /**
     * Used by the result branches when the chosen language cannot be loaded or is declined: puts
     * back pendingLanguage, or the device language when it is empty, and reloads the resources.
     */
    private void applyLanguage() {
        if (pendingLanguage == null || pendingLanguage.length() == 0) {
            setDefaultLanguage();
            return;
        }
        AppGlobals.language = pendingLanguage;
        GeneralFunctions.saveStringPreference(this, "language", AppGlobals.language);
        GeneralFunctions.changeLocale(24, AppGlobals.language, getBaseContext().getResources(), this, 1);
        GeneralFunctions.reloadResources(getBaseContext());
    }

    /**
     * Validates the typed fields before any fetch. No institute and a type other than 6 gives a
     * fixed message; otherwise getValidationMessage checks the three field texts against
     * accountParams, which loadAccountFields set. A non-empty message is shown and stops here, and
     * an empty one opens the data screen.
     */
    final void checkConnectivity(short finiSelectedAccount, int financeInno) {
        String er;
        if (financeInno <= 0 && finiSelectedAccount != 6) {
            er = Strings.get(1800);
        } else {
            if (finiSelectedAccount == 6) {
                InstitutionDetails.createDefaultRules(ewalletType);
            } else {
                InstitutionDetails.createInstitutionRules(financeInno, accountType, syncExtraParameters, 5);
            }
            er = InstitutionDetails.getValidationMessage(this, accountParams, financeInno, "", AppGlobals.currencyId, validMonth, validYear,
                    internetDataField1Input.getText().toString(), internetDataField2Input.getText().toString(), internetDataField3Input.getText().toString(), "");
        }
        if (er.length() > 0) {
            showToast(er);
            GeneralFunctions.logInfo("HandWalletActivity.checkConnectivity", "err=" + er);
            return;
        }
        openFinanceDataScreen(finiSelectedAccount, (long) financeInno);
    }

    /**
     * Returns 1 on the first run (no stored time), after saving the time and build 516; 2 on later
     * runs; 0 when the preferences cannot be read. AppGlobals.firstUseState takes the first result
     * only, and a failure sets it to 3 when it was still unset.
     */
    private int checkFirstUse() {
        int usage = 0;
        try {
            SharedPreferences prefs = getSharedPreferences("HandWalletPerf", 0);
            AppGlobals.firstUse = prefs.getLong("firtUse", 0L);
            if (AppGlobals.firstUse == 0L) {
                usage = 1;
                AppGlobals.firstUse = GeneralFunctions.now();
                SharedPreferences.Editor editor = prefs.edit();
                editor.putLong("firtUse", AppGlobals.firstUse);
                AppGlobals.firstBuild = 516;
                editor.putInt("firtBuild", 516);
                editor.commit();
            } else {
                usage = 2;
            }
        } catch (Throwable th) {
            if (AppGlobals.firstUseState == 0) {
                AppGlobals.firstUseState = 3;
            }
        }
        if (AppGlobals.firstUseState == 0) {
            AppGlobals.firstUseState = usage;
        }
        return usage;
    }

    /**
     * Starts the country code task first; a failure to start it is ignored. A later run (usage 2)
     * loads the preferences and opens input dialog 20 with a PasswordTextWatcher, while usage 1
     * and the failed case 0 go to the splash.
     */
    private void initStart() {
        try {
            CountryCodeTask prefetch = new CountryCodeTask();
            prefetch.execute(new Context[0]);
        } catch (Throwable t) {
            //Ignore the error and let the execution continue
        }
        if (checkFirstUse() == 2) {
            GeneralFunctions.loadPreferences(PreferenceManager.getDefaultSharedPreferences(this));
            EditText inputControl = new EditText(this);
            inputControl.addTextChangedListener(new PasswordTextWatcher(this));
            GeneralFunctions.showInputDialog(20, inputControl, this);
            return;
        }
        startSplash();
    }

    /**
     * Only when online: sends the typed field texts, account type, institute, validity and
     * currency to FIData, with account id 0 and at most one account to create. Its answer returns
     * as request 13. Offline it shows message resource 535 instead.
     */
    private void openFinanceDataScreen(short accountType, long financeInstitute) {
        GeneralFunctions.logInfo("HandWalletActivity.do_checkConnectivity", "accountFIToUse=" + financeInstitute);
        if (GeneralFunctions.isOnline(this)) {
            try {
                Intent financeDataIntent = new Intent(this, FIData.class);
                financeDataIntent.putExtra("fromWhatScreen", "HandWalletActivity");
                financeDataIntent.putExtra("dataFromWebOption", dataFromWebOption);
                financeDataIntent.putExtra("periodSelected", periodSelected);
                financeDataIntent.putExtra("financeInstitute", financeInstitute);
                financeDataIntent.putExtra("accountID", 0L);
                financeDataIntent.putExtra("accountType", accountType);
                financeDataIntent.putExtra("ewalletType", ewalletType);
                financeDataIntent.putExtra("field1", internetDataField1Input.getText().toString());
                financeDataIntent.putExtra("field2", internetDataField2Input.getText().toString());
                financeDataIntent.putExtra("field3", internetDataField3Input.getText().toString());
                financeDataIntent.putExtra("accountNumber", "");
                financeDataIntent.putExtra("validYear", validYear);
                financeDataIntent.putExtra("validMonth", validMonth);
                financeDataIntent.putExtra("accountCurrency", AppGlobals.currencyId);
                financeDataIntent.putExtra("syncExtraParameters", syncExtraParameters);
                financeDataIntent.putExtra("maxNumberOfAccountsToCreate", 1);
                startActivityForResult(financeDataIntent, 13);
                return;
            } catch (Throwable t) {
                GeneralFunctions.bug("HandWalletActivity.do_checkConnectivity", t.toString());
                return;
            }
        }
        GeneralFunctions.toastResource(535, toast);
    }

    /**
     * Picks the country code in order: the saved country id found in the list, then the detected
     * letters, then the given device region with UK turned into GB. For example, a saved id that
     * is not in the list and no detected letters give the device region.
     */
    private String resolveCountryCode(String currentCountry) {
        String letters = "";
        boolean newCountryCodeFound = false;
        if (AppGlobals.countryId > 0) {
            int loc = GeneralFunctions.indexOfId(AppGlobals.countryId, Constants.CountryIDs);
            if (loc >= 0 && loc < Constants.CountryCodesLetters.length) {
                letters = Constants.CountryCodesLetters[loc];
                newCountryCodeFound = true;
            }
        }
        if (!newCountryCodeFound && AppGlobals.detectedCountryLetters != null && AppGlobals.detectedCountryLetters.length() > 0) {
            letters = AppGlobals.detectedCountryLetters;
            newCountryCodeFound = true;
        }
        if (!newCountryCodeFound) {
            return currentCountry.equals("UK") ? "GB" : currentCountry;
        } else {
            return letters;
        }
    }

    /**
     * Asks the platform for the currency of the region, normalises the code and finds it in
     * currencyCodes. Currency.getInstance throws for regions it cannot map, which the catch turns
     * into -1. The id found is narrowed to short.
     */
    private short currencyFromCountry(String countryLetter) {
        short cc = (short) -1;
        try {
            String currencyCodeLetters = Currency.getInstance(new Locale("en", countryLetter)).getCurrencyCode();
            if (currencyCodeLetters == null) {
                currencyCodeLetters = "";
            }
            String currencyCode = GeneralFunctions.normalizeCode(currencyCodeLetters);
            int currencyLocation = GeneralFunctions.indexOfString(currencyCode, currencyCodes);
            if (currencyLocation >= 0 && currencyLocation < currencyIds.length) {
                cc = (short) currencyIds[currencyLocation];
            }
        } catch (Throwable t) {
            GeneralFunctions.bug("HandWalletActivity.ccFromCountry2Letters-currency from country", t.toString());
        }
        return cc;
    }

    /**
     * intentType 1 opens action details and first copies the category, the location (only when a
     * positive country was given) and the param flags into AppGlobals, where that screen reads
     * them. Type 2 opens combo box 1147. Any other type opens HomeActivity with the start screen
     * and category id.
     */
    private Intent createStartIntent() {
        Intent startIntent;
        if (intentType == 1) {
            startIntent = new Intent(this, ActionDetailsActivity.class);
            if (categoryId > 0) {
                AppGlobals.selectedCategoryID = categoryId;
            }
            if (countryId > 0) {
                AppGlobals.locationCountryID = countryId;
                AppGlobals.locationStateID = stateId;
                AppGlobals.locationCity = city;
                AppGlobals.locationAddress = address;
                AppGlobals.locationLat = latitude;
                AppGlobals.locationLon = longitude;
            }
            AppGlobals.openWithParam1 = false;
            AppGlobals.openWithParam2 = false;
            if (intentParam == 1) {
                AppGlobals.openWithParam1 = true;
            } else if (intentParam == 2) {
                AppGlobals.openWithParam2 = true;
            }
            GeneralFunctions.logInfo("HandWalletActivity.findIntent", "HWIntentParam=" + intentParam + ", HWCatID=" + categoryId);
        } else if (intentType == 2) {
            startIntent = new Intent(this, ComboBox.class);
            startIntent.putExtra("comboBoxType", 1147);
        } else {
            startIntent = new Intent(this, HomeActivity.class);
            startIntent.putExtra("HWStartScreem", startScreen);
            startIntent.putExtra("HWCatID", categoryId);
        }
        return startIntent;
    }

    /**
     * Support level from the country list; country id 376 and a launch with dataFromBanks 1 both
     * force 0. Steps 3 and 4 treat level 2 and level 3 differently from the rest.
     */
    final int countryHasFi() {
        int fi = GeneralFunctions.fiSupportLevel(AppGlobals.countryId, GeneralFunctions.fiCountries);
        if (AppGlobals.countryId == 376) {
            fi = 0;
        }
        if (dataFromBanks == 1) {
            fi = 0;
        }
        return fi;
    }

    private void hideFieldLayouts() {
        internetDataField1Layout.setVisibility(View.GONE);
        internetDataField2Layout.setVisibility(View.GONE);
        internetDataField3Layout.setVisibility(View.GONE);
    }

    /**
     * Steps 4 and 6 edit the same three EditTexts, so their texts go to the set of the step being
     * left; any other step saves nothing.
     */
    final void saveFieldValues() {
        if (pos == 4) {
            fieldValue1 = internetDataField1Input.getText().toString();
            fieldValue2 = internetDataField2Input.getText().toString();
            fieldValue3 = internetDataField3Input.getText().toString();
        } else if (pos == 6) {
            bankField1 = internetDataField1Input.getText().toString();
            bankField2 = internetDataField2Input.getText().toString();
            bankField3 = internetDataField3Input.getText().toString();
        }
    }

    /**
     * Rebuilds every view, as after a language change, and puts the user back where they were: the
     * wizard at its current step, or the splash page index clamped to the new page count (with 8
     * pages becoming 7, index 7 turns into 6).
     */
    private void refreshSplash() {
        int splashPos = 0;
        if (splashFlipper != null) {
            splashPos = splashFlipper.getDisplayedChild();
        }
        boolean isWizard = wizardFlipper != null && wizardFlipper.getVisibility() == View.VISIBLE;
        initViews(4);
        if (isWizard) {
            showWizard(1);
            showAdvancedSection(0);
        } else {
            applyPendingRadio();
            if (splashFlipper != null) {
                if (splashPos >= splashFlipper.getChildCount()) {
                    splashPos = splashFlipper.getChildCount() - 1;
                }
                splashFlipper.setDisplayedChild(splashPos);
            }
            if (progressBar != null) {
                progressBar.activeDotIndex = splashPos;
                progressBar.invalidate();
            }
        }
        updateExtraDates();
    }

    /**
     * If the strings of the resource language are loaded it continues at once through
     * continueStartup. Online, it downloads the language file next to the database and reports
     * through a hidden EditText whose watcher gets callFrom. Offline, it asks with message 53 as
     * request 18 when callFrom is 1, otherwise with message 57 as request 20.
     */
    final void loadResourcesAndDownload(int tries, int callFrom) {
        Strings.load(false, this);
        String sLang = (String) getText(R.string.rsc_name);
        if (Strings.isLoaded(sLang)) {
            continueStartup();
        } else if (GeneralFunctions.isOnline(this)) {
            try {
                String dLang = GeneralFunctions.languageFileName(sLang);
                EditText editText = new EditText(this);
                editText.addTextChangedListener(new DownloadTextWatcher(this, callFrom));
                String message = Strings.get(2654);
                // The file goes into the database folder: the database name in its path is
                // replaced by the language file name.
                String res_path = getDatabasePath(AppGlobals.databaseName).getAbsolutePath().replace(AppGlobals.databaseName, dLang);
                DownloadTask down = new DownloadTask(20, this, editText, message, res_path, null, 100000, 100, true);
                String site = "https://";
                down.execute(new String[]{site + "www.languages-a.example/download/languages/", dLang, site + "www.languages-b.example/download/languages/", site + "www.languages-c.example/download/languages/"});
            } catch (Exception e) {
                GeneralFunctions.bug("HandWalletActivity.loadResourcesAndDownloadDBIfNeeded-2", e.toString());
                showToast(Strings.get(286));
            }
        } else {
            try {
                Intent infoMessageIntent = new Intent(this, InfoMessage.class);
                if (callFrom == 1) {
                    infoMessageIntent.putExtra("messageType", (short) 53);
                    startActivityForResult(infoMessageIntent, 18);
                } else {
                    infoMessageIntent.putExtra("messageType", (short) 57);
                    startActivityForResult(infoMessageIntent, 20);
                }
            } catch (Throwable t) {
                showToast(Strings.get(286));
                GeneralFunctions.bug("HandWalletActivity.loadResourcesAndDownloadDBIfNeeded-1", t.toString());
            }
        }
    }

    /**
     * Reached at start and on every rebuild. When the wizard was finished before, or firstBuild is
     * 0 or less, it skips the splash and loads the strings with startStage 1. Otherwise it sets
     * the layout, builds the splash pages, reads the name, code and id arrays and fills the
     * language button. Each block returns on failure, leaving the later fields unset.
     */
    @SuppressLint({"NewApi", "ShowToast"})
    private void initViews(int fromWhere) {
        try {
            GeneralFunctions.init(this, getBaseContext());
        } catch (Throwable t) {
            GeneralFunctions.bug("HandWalletActivity.onCreateFunc", "errStage=1, e=" + t.toString());
            return;
        }
        try {
            GeneralFunctions.breadcrumb("HandWalletActivityFirst");
            toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
            if (toast != null) {
                try {
                    toast.setGravity(17, 0, 0);
                    GeneralFunctions.styleView(toast.getView());
                } catch (Throwable th) {
                    //Do nothing
                }
            }
            GeneralFunctions.logInfo("HandWalletActivity.onCreateFunc", "startWizardFinished=" + AppGlobals.startWizardFinished + ", Global.firstBuild=" + AppGlobals.firstBuild);
            if (AppGlobals.startWizardFinished > 0 || AppGlobals.firstBuild <= 0) {
                startStage = 1;
                loadResourcesAndDownload(1, 1);
                return;
            }
            GeneralFunctions.isRtl(this);
            setContentView(R.layout.wizard_start);
            splashFlipper = (ViewFlipper) findViewById(R.id.view_flipper_splash);
            splashFlipper.setOnTouchListener(new SplashTouchListener(this));
            RelativeLayout detailsLayout = (RelativeLayout) findViewById(R.id.details_root_linearlayout);
            GeneralFunctions.setBackground(detailsLayout, AppGlobals.splashBackground);
            wizardFlipper = (ViewFlipper) findViewById(R.id.view_flipper_wizard);
            LayoutInflater inflater = getLayoutInflater();
            splashPageCount = 7;
            View view = inflater.inflate(R.layout.wizard_splash, null);
            setSplashSlogan(view, R.string.slogan1_where_is_my_money, R.string.slogan1a_control_your_expense_and_income, R.drawable.splash1);
            splashFlipper.addView(view);
            // The automatic sync page is added only where that feature is supported, which is why
            // splashPageCount is counted as pages are added.
            if (GeneralFunctions.supportsAutomaticSync() == 1) {
                view = inflater.inflate(R.layout.wizard_splash, null);
                setSplashSlogan(view, R.string.slogan3_automatic, R.string.slogan3a_connects_all_banks_and_credit_card_companies, R.drawable.splash3);
                splashFlipper.addView(view);
                splashPageCount++;
            }
            view = inflater.inflate(R.layout.wizard_splash, null);
            setSplashSlogan(view, R.string.slogan2_manage_budget, R.string.slogan2a_from_now_on_you_decide_how_much_you_want_to_spend, R.drawable.splash2);
            splashFlipper.addView(view);
            view = inflater.inflate(R.layout.wizard_splash, null);
            setSplashSlogan(view, R.string.slogan8_enhance_your_financial_behaviour, R.string.slogan8a_receive_a_set_of_tips_on_how_you_can_save_money, R.drawable.splash8);
            splashFlipper.addView(view);
            view = getLayoutInflater().inflate(R.layout.wizard_splash, null);
            setSplashSlogan(view, R.string.slogan4_also_hate_typing, R.string.slogan4a_use_voice_recognition_to_log_data, R.drawable.splash4);
            splashFlipper.addView(view);
            view = getLayoutInflater().inflate(R.layout.wizard_splash, null);
            setSplashSlogan(view, R.string.slogan5_always_up_to_date, R.string.slogan5a_use_sms_banking_to_update_the_app_online, R.drawable.splash5);
            splashFlipper.addView(view);
            view = getLayoutInflater().inflate(R.layout.wizard_splash, null);
            setSplashSlogan(view, R.string.slogan6_financial_data_to_knowledge, R.string.slogan6a_import_excel_qif_ofx_and_other_files, R.drawable.splash6);
            splashFlipper.addView(view);
            userCountCard = getLayoutInflater().inflate(R.layout.wizard_splash, null);
            setSplashSlogan(userCountCard, R.string.slogan7_become_part_of_a_large_family, R.string.slogan7a_join_xxx_users_and_fulfil_your_financial_potential, R.drawable.splash7);
            updateUserCountSlogan();
            splashFlipper.addView(userCountCard);
            progressBar = (DottedProgressBar) findViewById(R.id.progress);
            progressBar.dotCount = splashPageCount;
            progressBar.activeDotIndex = 0;
            progressBar.refreshDrawableState();
        } catch (Throwable t) {
            GeneralFunctions.bug("HandWalletActivity.onCreateFunc", "errStage=4, e=" + t.toString());
            return;
        }
        try {
            GeneralFunctions.styleView(getWindow().getDecorView());
        } catch (Throwable th) {
            //Do nothing
        }
        try {
            if (Build.VERSION.SDK_INT >= 11) {
                GeneralFunctions.setupActionBar(this, false);
            }
        } catch (Throwable th) {
            //Do nothing
        }
        Resources resources;
        try {
            resources = getResources();
        } catch (Throwable t) {
            GeneralFunctions.bug("HandWalletActivity.onCreateFunc", "errStage=5, e=" + t.toString());
            return;
        }
        try {
            // Country names come from the app's string tables, in the same order as
            // Constants.CountryCodesLetters and CountryIDs; currency names, codes and ids come
            // from three parallel resource arrays indexed together.
            countryNames = Strings.getArray(Constants.CountryNameIds);
        } catch (Throwable t) {
            GeneralFunctions.bug("HandWalletActivity.onCreateFunc", "errStage=8, e=" + t.toString());
            return;
        }
        try {
            currencyNames = resources.getStringArray(R.array.currencies);
            currencyCodes = resources.getStringArray(R.array.currenciesCodes);
            currencyIds = resources.getIntArray(R.array.currenciesIDs);
        } catch (Throwable t) {
            GeneralFunctions.bug("HandWalletActivity.onCreateFunc", "errStage=9, e=" + t.toString());
            return;
        }
        String lang;
        try {
            languageLabel = (TextView) findViewById(R.id.start_language_textview);
            languageButton = (Button) findViewById(R.id.start_language_button);
            GeneralFunctions.styleSplashButton(languageButton);
            languageButton.setOnClickListener(new LanguageClickListener(this));
            buttonFrame = (FrameLayout) findViewById(R.id.frame_buttons);
            skipFrame = (FrameLayout) findViewById(R.id.frame_skip);
            swipeLeftButton = (ImageView) findViewById(R.id.swipe_left);
            swipeLeftButton.setOnClickListener(new SwipeLeftClickListener(this));
            swipeRightButton = (ImageView) findViewById(R.id.swipe_right);
            swipeRightButton.setOnClickListener(new SwipeRightClickListener(this));
            skipButton = (Button) findViewById(R.id.wizard_button_skip);
            skipButton.setOnClickListener(new HandWalletSkipClickListener(this));
            String skipText = ((String) getText(R.string.skip)).toUpperCase();
            skipButton.setText(skipText);
            lang = "";
        } catch (Throwable t) {
            GeneralFunctions.bug("HandWalletActivity.onCreateFunc", "errStage=10, e=" + t.toString());
            return;
        }
        String country = "";
        try {
            lang = Locale.getDefault().getLanguage();
            country = Locale.getDefault().getCountry();
        } catch (Throwable th) {
            try {
                GeneralFunctions.bug("HandWalletActivity.onCreateFunc", "getLocalDefault-" + th.toString());
                country = "";
            } catch (Throwable th2) {
                GeneralFunctions.bug("HandWalletActivity.onCreateFunc", "errStage=11, e=" + th2.toString());
                return;
            }
        }
        int errStage = 11;
        try {
            if (AppGlobals.language == null) {
                AppGlobals.language = "";
            }
            if (lang == null) {
                lang = "";
            }
            if (country == null) {
                country = "";
            }
            String sLang;
            // A stored language wins, with the pa-rXX variant shown as pa. Otherwise the device
            // language is normalised (he to iw, no or nn to nb) and a few regions get their own
            // file: for example pt with BR gives pt-rBR; anything else uses the resource language
            // name.
            if (AppGlobals.language.length() > 0) {
                if (AppGlobals.language.equals("pa-rXX")) {
                    sLang = "pa";
                } else {
                    sLang = AppGlobals.language;
                }
            } else {
                if (lang.equals("he")) {
                    lang = "iw";
                } else if (lang.equals("no") || lang.equals("nn")) {
                    lang = "nb";
                }
                if (lang.equals("en") && country.equals("UK")) {
                    sLang = "en-rGB";
                } else if (lang.equals("pt") && country.equals("BR")) {
                    sLang = "pt-rBR";
                } else if (lang.equals("zh") && country.equals("TW")) {
                    sLang = "zh-rTW";
                } else if (lang.equals("zh") && country.equals("HK")) {
                    sLang = "zh-rHK";
                } else {
                    sLang = (String) getText(R.string.rsc_name);
                }
            }
            GeneralFunctions.logInfo("HandWalletActivity.onCreateFunc", "deviceLocal=" + sLang + ", deviceLanguage=" + lang + ", deviceCountry=" + country + ", fromWhere=" + fromWhere);
            errStage = 12;
            // The language's position in LangFiles selects its display name; a language not in the
            // list leaves the button text unchanged.
            int language = GeneralFunctions.indexOfString(sLang, Constants.LangFiles);
            if (language >= 0) {
                GeneralFunctions.setSpinnerButton(this, languageButton, Constants.LangNames[language], 0);
            }
        } catch (Throwable t) {
            GeneralFunctions.bug("HandWalletActivity.onCreateFunc", "errStage=" + errStage + ", e=" + t.toString());
        }
    }

    final void initEditText() {
        hiddenEditText = new EditText(this);
        hiddenEditText.addTextChangedListener(new HandWalletTextWatcher(this));
    }

    /**
     * Each key is read in its own try so one bad value does not stop the others; missing int and
     * long keys read as 0. The location keys are read only when a positive country id came with
     * the intent.
     */
    private void readIntentExtras() {
        Bundle extras = null;
        try {
            extras = getIntent().getExtras();
        } catch (Throwable th) {
            //Do nothing
        }
        if (extras != null) {
            try {
                intentType = extras.getInt("HWIntent");
            } catch (Throwable th) {
                //Do nothing
            }
            try {
                intentParam = extras.getInt("HWIntentParam");
            } catch (Throwable th) {
                //Do nothing
            }
            try {
                dataFromBanks = extras.getInt("HWDataFromBanks");
            } catch (Throwable th) {
                //Do nothing
            }
            try {
                startScreen = extras.getInt("HWStartScreem");
            } catch (Throwable th) {
                //Do nothing
            }
            try {
                categoryId = extras.getLong("HWCatID");
            } catch (Throwable th) {
                //Do nothing
            }
            try {
                countryId = extras.getLong("HWCountryID");
            } catch (Throwable th) {
                //Do nothing
            }
            if (countryId > 0) {
                try {
                    stateId = extras.getLong("HWStateID");
                } catch (Throwable th) {
                    //Do nothing
                }
                try {
                    city = extras.getString("HWCity");
                } catch (Throwable th) {
                    //Do nothing
                }
                try {
                    address = extras.getString("HWAddress");
                } catch (Throwable th) {
                    //Do nothing
                }
                try {
                    latitude = extras.getDouble("HWLat");
                    longitude = extras.getDouble("HWLon");
                } catch (Throwable th) {
                    //Do nothing
                }
            }
            try {
                showToastFlag = extras.getBoolean("HWShowToast");
            } catch (Throwable th) {
                //Do nothing
            }
        }
    }

    /**
     * Shows a long toast with the error, trying once more after a garbage collection if making the
     * toast fails, and finishes whether or not the toast appears.
     */
    @SuppressLint("ShowToast")
    private void showStartError(String er) {
        String er2 = "Couldn't start HandWallet error " + er + ". Please report to help@finance-app.example";
        Toast errView;
        try {
            errView = Toast.makeText(this, "", Toast.LENGTH_LONG);
        } catch (Throwable t) {
            try {
                System.gc();
                errView = Toast.makeText(this, "", Toast.LENGTH_LONG);
            } catch (Throwable th) {
                errView = null;
            }
        }
        if (errView != null) {
            try {
                errView.setText(er2);
                errView.show();
            } catch (Throwable t2) {
                //Do nothing
            }
        }
        finish();
    }

    /**
     * Called once the strings are loaded. Stage 1 reloads and then asks for the password or starts
     * the main screen; stages 2 and 3 rebuild the splash, and stage 3 also moves one step forward;
     * stage 4 starts the main screen after the wizard. Any other stage does nothing.
     */
    final void continueStartup() {
        startDone = true;
        switch (startStage) {
            case 1:
                GeneralFunctions.reloadResources(getBaseContext());
                if (AppGlobals.usePassword) {
                    askForPassword();
                    return;
                } else {
                    startMain(false);
                    return;
                }
            case 2:
            case 3:
                GeneralFunctions.reloadResources(getBaseContext());
                refreshSplash();
                if (startStage == 3) {
                    pos++;
                    showAdvancedSection(1);
                    return;
                }
                return;
            case 4:
                GeneralFunctions.reloadResources(getBaseContext());
                startMain(true);
                return;
            default:
                return;
        }
    }

    /**
     * Dispatches on request code, and -1 is Activity.RESULT_OK. A throw anywhere, such as missing
     * data on an OK result, ends in one generic toast naming the request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            GeneralFunctions.logInfo("HandWalletActivity.onActivityResult", "r=" + requestCode + ", resultCode=" + resultCode);
            String selectedValue;
            int imageResId;
            short tmp;
            // Language picked: selectedID indexes LangFiles. The new locale is applied at once and
            // the splash rebuilt, then startStage 2 makes the string load rebuild the splash
            // again; a Punjabi language without a chosen variant asks for the variant first.
            if (requestCode == 1151) {
                if (resultCode == -1) {
                    int selectedID = (int) data.getLongExtra("selectedID", 0L);
                    selectedValue = data.getStringExtra("selectedValue");
                    GeneralFunctions.setSpinnerButton(this, languageButton, selectedValue, 0);
                    String languageToChangeTo = Constants.LangFiles[selectedID];
                    GeneralFunctions.logInfo("HandWalletActivity.onActivityResult", languageToChangeTo);
                    GeneralFunctions.saveStringPreference(this, "language", languageToChangeTo);
                    GeneralFunctions.changeLocale(21, languageToChangeTo, getBaseContext().getResources(), this, 1);
                    // The language in force until now is kept in pendingLanguage so a failed or
                    // declined download can put it back.
                    pendingLanguage = AppGlobals.language;
                    AppGlobals.language = languageToChangeTo;
                    try {
                        GeneralFunctions.logInfo("HandWalletActivity.onActivityResult-changeLanguage", Locale.getDefault().getLanguage() + "->" + languageToChangeTo);
                    } catch (Throwable th) {
                        //Do nothing
                    }
                    GeneralFunctions.reloadResources(getBaseContext());
                    refreshSplash();
                    GeneralFunctions.logInfo("HandWalletActivity.onActivityResult", "languageToChangeToLetters=" + languageToChangeTo);
                    String currentLanguage = GeneralFunctions.currentLanguage();
                    startStage = 2;
                    startDone = false;
                    // A punjabiSupport value other than 1 or 2 means no variant has been chosen
                    // yet.
                    if (GeneralFunctions.isPunjabi(currentLanguage) && (AppGlobals.punjabiSupport < 1 || AppGlobals.punjabiSupport > 2)) {
                        startPunjabiMessage();
                    } else {
                        loadResourcesAndDownload(3, 2);
                    }
                }
            } else if (requestCode == 19 || requestCode == 20) {
                if (resultCode == -1) {
                    tmp = data.getShortExtra("radio_selected", (short) 0);
                    GeneralFunctions.logInfo("HandWalletActivity.onActivityResult", "r=" + requestCode + ", tmp=" + tmp);
                    if (tmp == (short) 1) {
                        loadResourcesAndDownload(4, 2);
                        return;
                    }
                }
                applyLanguage();
                if (startStage == 2 || startStage == 3) {
                    refreshSplash();
                }
            } else if (requestCode == 17 || requestCode == 18) {
                if (resultCode == -1) {
                    tmp = data.getShortExtra("radio_selected", (short) 0);
                    GeneralFunctions.logInfo("HandWalletActivity.onActivityResult", "r=" + requestCode + ", tmp=" + tmp);
                    if (tmp == (short) 1) {
                        loadResourcesAndDownload(5, 1);
                    } else {
                        GeneralFunctions.logInfo("HandWalletActivity.continue in English", Locale.getDefault().getLanguage() + "," + AppGlobals.language + "->en");
                        setEnglishLanguage();
                        if (startStage == 2 || startStage == 3) {
                            refreshSplash();
                        } else {
                            continueStartup();
                        }
                    }
                } else if (startStage == 4) {
                    return;
                } else if (startStage == 2 || startStage == 3) {
                    setEnglishLanguage();
                    refreshSplash();
                } else {
                    GeneralFunctions.logInfo("HandWalletActivity.onActivityResult", "finishDutToDownloadLangProb");
                    finish();
                }
            } else if (requestCode == 3) {
                if (resultCode == -1) {
                    tmp = data.getShortExtra("punjubiSupport", (short) 0);
                    if (tmp == (short) 1 || tmp == (short) 2) {
                        if (AppGlobals.punjabiSupport != tmp) {
                            String punjabi = "";
                            AppGlobals.punjabiSupport = tmp;
                            GeneralFunctions.saveIntPreference(this, "punjabiSupport", tmp);
                            if (AppGlobals.punjabiSupport == 1) {
                                punjabi = "pa";
                            } else if (AppGlobals.punjabiSupport == 2) {
                                punjabi = "pa-rXX";
                            }
                            GeneralFunctions.logInfo("HandWalletActivity.onActivityResult", punjabi);
                            GeneralFunctions.saveStringPreference(this, "language", punjabi);
                            GeneralFunctions.changeLocale(22, punjabi, getBaseContext().getResources(), this, 1);
                            AppGlobals.language = punjabi;
                            GeneralFunctions.logInfo("HandWalletActivity.changeLanguagePunjabi", Locale.getDefault().getLanguage() + "->" + punjabi);
                            GeneralFunctions.reloadResources(getBaseContext());
                            initViews(2);
                            loadResourcesAndDownload(6, 2);
                        }
                        return;
                    }
                }
                applyLanguage();
                if (startStage == 2 || startStage == 3) {
                    refreshSplash();
                }
            } else if (requestCode == 4) {
                if (resultCode == -1) {
                    finish();
                }
            } else if (requestCode == 1110) {
                return;
            } else if (requestCode == 1004) {
                if (resultCode == -1) {
                    long tmp2 = AppGlobals.countryId;
                    AppGlobals.countryId = data.getLongExtra("selectedID", 0L);
                    GeneralFunctions.logInfo("HandWalletActivity.onActivityResult-changeCountry", tmp2 + "->" + AppGlobals.countryId);
                    imageResId = data.getIntExtra("imgResorceID", 0);
                    selectedValue = data.getStringExtra("selectedValue");
                    GeneralFunctions.setSpinnerButton(this, countryButton, selectedValue, imageResId);
                    GeneralFunctions.saveLongPreference(this, "startSelectCountryID", AppGlobals.countryId);
                    if (AppGlobals.countryId > 0) {
                        try {
                            GeneralFunctions.saveLongValue(this, "country", AppGlobals.countryId);
                        } catch (Exception e) {
                            //Do nothing
                        }
                    }
                    updateExtraDates();
                    updateCalendarVisibility();
                    try {
                        String countryLettersT = GeneralFunctions.nameForId(AppGlobals.countryId, Constants.CountryIDs, Constants.CountryCodesLetters);
                        if (countryLettersT == null) {
                            countryLettersT = "";
                        }
                        short cc = (short) -1;
                        if (countryLettersT.length() > 0) {
                            cc = currencyFromCountry(countryLettersT);
                        }
                        if (cc < 0) {
                            cc = GeneralFunctions.defaultCurrencyForCountry((short) (int) AppGlobals.countryId);
                        }
                        if (cc > 0) {
                            AppGlobals.currencyId = cc;
                            updateCurrencyButton();
                            updateCurrencyLabel();
                            GeneralFunctions.refreshCurrency(this);
                            saveAccountCurrency();
                        }
                    } catch (Throwable t) {
                        GeneralFunctions.bug("HandWalletActivity.onActivityResult", t.toString());
                    }
                }
            } else if (requestCode == 1005) {
                if (resultCode == -1) {
                    long tmpCurrency = AppGlobals.currencyId;
                    AppGlobals.currencyId = data.getLongExtra("selectedID", 0L);
                    GeneralFunctions.logInfo("HandWalletActivity.onActivityResult-changeCurrency", tmpCurrency + "->" + AppGlobals.currencyId);
                    imageResId = data.getIntExtra("imgResorceID", 0);
                    selectedValue = data.getStringExtra("selectedValue");
                    GeneralFunctions.setSpinnerButton(this, currencyButton, selectedValue, imageResId);
                    updateCurrencyLabel();
                    GeneralFunctions.refreshCurrency(this);
                    saveAccountCurrency();
                }
            } else if (requestCode == 1212) {
                if (resultCode == -1) {
                    long cType = data.getLongExtra("selectedID", 0L);
                    GeneralFunctions.logInfo("HandWalletActivity.onActivityResult", "calendar=" + cType);
                    if (cType >= 0) {
                        AppGlobals.calendarType = (int) cType;
                        GeneralFunctions.saveIntPreference(this, "CalanderType", AppGlobals.calendarType);
                        updateCalendarButton();
                        updateExtraDates();
                    }
                }
            } else if (requestCode == 5) {
                if (resultCode == -1) {
                    GeneralFunctions.handlePickResult(this, toast, 6);
                }
            } else if (requestCode == 1183) {
                if (resultCode == -1) {
                    bankId = 28;
                }
            } else if (requestCode == 1) {
                if (resultCode == -1) {
                    long tmpFI = financeInstitute;
                    financeInstitute = data.getLongExtra("selectedID", 0L);
                    this.imageResId = data.getIntExtra("imgResorceID", 0);
                    financeInstituteLabel = data.getStringExtra("selectedValue");
                    GeneralFunctions.setSpinnerButton(this, internetDataWebsiteButton, financeInstituteLabel, this.imageResId);
                    loadAccountFields((short) 3, (int) financeInstitute);
                    if (tmpFI != financeInstitute) {
                        internetDataField1Input.setText("");
                        internetDataField2Input.setText("");
                        internetDataField3Input.setText("");
                    }
                    GeneralFunctions.logInfo("HandWalletActivity.onActivityResult", "cc-" + financeInstitute);
                }
            } else if (requestCode == 2) {
                if (resultCode == -1) {
                    long tmpBank = bankId;
                    bankId = data.getLongExtra("selectedID", 0L);
                    bankImageResId = data.getIntExtra("imgResorceID", 0);
                    bankName = data.getStringExtra("selectedValue");
                    GeneralFunctions.setSpinnerButton(this, internetDataWebsiteButton, bankName, bankImageResId);
                    loadAccountFields((short) 2, (int) bankId);
                    if (tmpBank != bankId) {
                        internetDataField1Input.setText("");
                        internetDataField2Input.setText("");
                        internetDataField3Input.setText("");
                    }
                    GeneralFunctions.logInfo("HandWalletActivity.onActivityResult", "bank=" + bankId);
                }
            } else if (requestCode == 13) {
                if (resultCode == -1) {
                    int codeToReturn = data.getIntExtra("codeToReturn", -9999);
                    int actionsAdded2 = data.getIntExtra("actionsAdded", -1);
                    GeneralFunctions.logInfo("HandWalletActivity.onActivityResult", "codeToReturn=" + codeToReturn + ", actionsAdded=" + actionsAdded2);
                    if (pos == 4) {
                        actionsAddedAdv = actionsAdded2;
                        codeToReturnAdv = codeToReturn;
                    } else {
                        actionsAdded = actionsAdded2;
                        this.codeToReturn = codeToReturn;
                    }
                    GeneralFunctions.breadcrumb("HandWalletActivity.onActivityResult/ok/pos" + pos + "/codeToReturn" + codeToReturn + ", actionsAdded2=" + (actionsAdded2 > 0));
                    // Added actions end the wizard from step 6, or from step 4 at country level 3;
                    // otherwise step 4 goes on to step 6. With nothing added, codes outside 30 to
                    // 39 move on to the message step (4 to 5, 6 to 7), while codes 30 to 39 leave
                    // the page as it is. For example, code 22 on step 4 shows step 5.
                    if (actionsAdded2 > 0) {
                        if (pos == 4) {
                            int countryFi = countryHasFi();
                            if (countryFi == 3) {
                                startMain(true);
                                return;
                            } else {
                                advancedFlag = false;
                                pos = 6;
                            }
                        } else if (pos == 6) {
                            startMain(true);
                            return;
                        } else {
                            return;
                        }
                    } else if (codeToReturn < 30 || codeToReturn >= 40) {
                        if (pos == 4) {
                            advancedFlag = true;
                            pos++;
                        } else if (pos == 6) {
                            pos++;
                        } else {
                            return;
                        }
                    } else {
                        return;
                    }
                    showAdvancedSection(1);
                    return;
                }
                GeneralFunctions.logInfo("HandWalletActivity.onActivityResult", "cancel/pos" + pos);
            } else if (requestCode == 2000) {
                if (resultCode == -1) {
                    startMain(false);
                    return;
                }
                finish();
            }
        } catch (Throwable th) {
            GeneralFunctions.toastMessage("Unexpected problem " + requestCode + ". Please try again", toast);
        }
    }

    /**
     * Only after the splash has started: rebuilds the views for the new configuration and restores
     * the wizard step or the splash page and dot.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (startLevel >= 10) {
            try {
                int splashPos = 0;
                if (splashFlipper != null) {
                    splashPos = splashFlipper.getDisplayedChild();
                }
                boolean isWizard = wizardFlipper != null && wizardFlipper.getVisibility() == View.VISIBLE;
                initViews(17);
                if (isWizard) {
                    showWizard(1);
                    showAdvancedSection(0);
                    return;
                }
                applyPendingRadio();
                if (splashFlipper != null) {
                    splashFlipper.setDisplayedChild(splashPos);
                }
                if (progressBar != null) {
                    progressBar.activeDotIndex = splashPos;
                    progressBar.invalidate();
                }
            } catch (Throwable t) {
                // Do not crash
                GeneralFunctions.bug("HandWalletActivity.onConfigurationChanged", t.toString());
            }
        }
    }

    /**
     * A result of 2 from the permission check ends the activity before anything else is set up.
     * The crash handler is installed after keeping the previous one in AppGlobals.
     * readIntentExtras and the animation listener are set up before initStart, since the start
     * paths read them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        } catch (Throwable th) {
            //Do nothing
        }
        startLevel = 1;
        try {
            AppGlobals.defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());
        } catch (Throwable th) {
            //Do nothing
        }
        if (Build.VERSION.SDK_INT >= 24) {
            CalendarFormat.init();
        }
        try {
            startTime = GeneralFunctions.now();
            if (GeneralFunctions.checkInternetPermission(this, false) == 2) {
                Toast errView = Toast.makeText(this, "", Toast.LENGTH_LONG);
                errView.setText("Couldn't start HandWallet without Internet permission. Please report to help@finance-app.example");
                errView.show();
                finish();
                return;
            }
            readIntentExtras();
            animationListener = new FlipAnimationListener(this);
            initStart();
        } catch (Throwable t3) {
            showStartError(t3.toString());
        }
    }

    /**
     * Back is always consumed. In the wizard it steps back; on a splash page after the first it
     * slides back; on the first page it asks with message 40 as request 4, and an OK there
     * finishes.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            int splashPos;
            boolean isWizard = wizardFlipper != null && wizardFlipper.getVisibility() == View.VISIBLE;
            if (isWizard) {
                GeneralFunctions.logInfo("HandWalletActivity.onKeyDown", "back pos=" + pos);
                onBackPressedStep();
            } else {
                splashPos = -1;
                if (splashFlipper != null) {
                    splashPos = splashFlipper.getDisplayedChild();
                }
                GeneralFunctions.logInfo("HandWalletActivity.onKeyDown", "splashPos=" + splashPos);
                if (splashPos <= 0) {
                    try {
                        Intent infoMessage = new Intent(this, InfoMessage.class);
                        infoMessage.putExtra("messageType", (short) 40);
                        startActivityForResult(infoMessage, 4);
                    } catch (Throwable t2) {
                        GeneralFunctions.bug("HandWalletActivity.onKeyDown", t2.toString());
                    }
                } else {
                    splashGoLeft();
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Logs whether the activity is finishing, the step, and startTime minus now divided by 1000;
     * onStop logs the same values.
     */
    @Override
    public void onPause() {
        GeneralFunctions.logInfo("HandWalletActivity.onPause", "isFin=" + isFinishing() + ", pos=" + pos + ", t=" + ((startTime - GeneralFunctions.now()) / 1000L));
        super.onPause();
    }

    @Override
    public void onStop() {
        GeneralFunctions.logInfo("HandWalletActivity.onStop", "isFin=" + isFinishing() + ", pos=" + pos + ", t=" + ((startTime - GeneralFunctions.now()) / 1000L));
        super.onStop();
    }

    /**
     * The last splash page opens the wizard; any other page flips to the next one.
     */
    final void splashGoRight() {
        if (splashFlipper == null) {
            return;
        }
        // With 8 pages, index 7 is the last, so pressing there opens the wizard instead of
        // flipping.
        if (splashFlipper.getDisplayedChild() >= splashFlipper.getChildCount() - 1) {
            goToPage(this, 1);
            return;
        }
        try {
            splashFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.left_in));
            splashFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.left_out));
            splashFlipper.getInAnimation().setAnimationListener(animationListener);
            splashFlipper.showNext();
            progressBar.activeDotIndex = splashFlipper.getDisplayedChild();
            progressBar.invalidate();
        } catch (Throwable t) {
            GeneralFunctions.bug("HandWalletActivity.splashGoRight", t.toString());
        }
    }

    /**
     * The website button of step 4 picks the credit card company (country level 3 uses the
     * US/Canada picker), the one of step 6 picks the bank.
     */
    final void selectWebsite() {
        // Arguments are request code, account type, this page's pick as the before pair, then the
        // other page's pick as the after pair.
        if (pos == 6) {
            selectFinanceInstitute(2, (short) 2, bankName, bankId, financeInstituteLabel, financeInstitute);
        } else if (countryHasFi() == 3) {
            selectFinanceInstituteUSCanada();
        } else {
            selectFinanceInstitute(1, (short) 3, financeInstituteLabel, financeInstitute, bankName, bankId);
        }
    }

    /**
     * Next in the wizard. Step 3's first choice goes on to the online data steps (after the forum
     * sign-in when the app has no account yet), the second ends the wizard. Steps 4 and 6 connect
     * to the picked institute or go on without one.
     */
    final void nextStep() {
        try {
            GeneralFunctions.hideKeyboard(getWindow());
        } catch (Throwable th) {
            // Do not crash
        }
        saveFieldValues();
        switch (pos) {
            case 2:
                pos = 3;
                break;
            case 3:
                // Step 3 needs a choice: none shows a prompt, the second option ends the wizard,
                // and the first goes to the registration form when credentials are missing,
                // otherwise to step 4.
                if (radioState == 0) {
                    showToast(Strings.get(2172));
                    return;
                }
                if (radioState == 2) {
                    finishWizard();
                    return;
                }
                pos = GeneralFunctions.isCredentialsMissing() ? 10 : 4;
                break;
            case 4:
                // At country level 3 Next always connects to institute 28. Otherwise a picked
                // company is checked and connected, and with none picked the wizard goes to step 6
                // without showing step 5.
                if (countryHasFi() == 3) {
                    checkConnectivity((short) 3, 28);
                    return;
                }
                if (financeInstitute > 0) {
                    checkConnectivity((short) 3, (int) financeInstitute);
                    return;
                }
                advancedFlag = false;
                pos = 6;
                break;
            case 5:
                pos = 6;
                break;
            case 6:
                // A picked bank is checked and connected; without one the wizard ends.
                if (bankId > 0) {
                    checkConnectivity((short) 2, (int) bankId);
                    return;
                }
                finishWizard();
                return;
            case 10:
                // Form 2 signs in (3), form 3 sends the password (4), and any other form registers
                // (1).
                startRegistrationTask(wizardPosition == 2 ? 3 : wizardPosition == 3 ? 4 : 1);
                return;
            case 11:
                startRegistrationTask(3);
                return;
            default:
                finishWizard();
                return;
        }
        showAdvancedSection(1);
    }

    /** The wizard is over: once the strings are there, the home screen opens. */
    private void finishWizard() {
        // Stage 4 makes continueStartup call startMain with the wizard flag once the strings are
        // loaded, or after the download when they are not.
        startStage = 4;
        loadResourcesAndDownload(1, 1);
    }

    /**
     * Posts the forum form of action (1 register, 3 sign in, 4 send password, 5 resend activation)
     * with the step 10 fields. The result comes back through hiddenEditText.
     */
    final void startRegistrationTask(int action) {
        if (fieldEditText1 != null) {
            fieldName = fieldEditText1.getText().toString().trim();
        }
        if (fieldEditText2 != null) {
            fieldEmail = fieldEditText2.getText().toString().trim();
        }
        if (fieldEditText3 != null) {
            fieldPhone = fieldEditText3.getText().toString();
        }
        // && binds tighter than ||, so the name is always required, the email only for actions 1
        // and 4, and the phone only for actions 1 and 3. For example, action 3 with a name and a
        // phone but no email passes.
        if (fieldName.length() == 0 || (action == 1 || action == 4) && fieldEmail.length() == 0 || (action == 1 || action == 3) && fieldPhone.length() == 0) {
            showToast(Strings.get(1801));
            return;
        }
        if (hiddenEditText == null) {
            initEditText();
        }
        try {
            new ForumRegistrationTask(1, action, this, fieldName, fieldEmail, fieldPhone, fieldName, hiddenEditText, 4).execute(this);
        } catch (Throwable t) {
            showToast(Strings.get(286));
            GeneralFunctions.bug("HandWalletActivity.startRegistrationTask", t.toString());
        }
    }

    // ---- the wizard state as the listeners read and change it

    static EditText getResultField(HandWalletActivity a) {
        return a.hiddenEditText;
    }

    static int getRegistrationType(HandWalletActivity a) {
        return a.wizardPosition;
    }

    static void setRegistrationType(HandWalletActivity a, int type) {
        a.wizardPosition = type;
    }

    /**
     * getScreenMode and getCurrentMode both return pos, and setScreenMode and switchToMode both
     * set it without redrawing; updateScreen and refreshPage both redraw through
     * showAdvancedSection.
     */
    static int getScreenMode(HandWalletActivity a) {
        return a.pos;
    }

    static int getCurrentMode(HandWalletActivity a) {
        return a.pos;
    }

    static void setScreenMode(HandWalletActivity a, int mode) {
        a.pos = mode;
    }

    static void switchToMode(HandWalletActivity a, int mode) {
        a.pos = mode;
    }

    static void updateScreen(HandWalletActivity a, int scrollPage) {
        a.showAdvancedSection(scrollPage);
    }

    static void refreshPage(HandWalletActivity a, int scrollPage) {
        a.showAdvancedSection(scrollPage);
    }

    static Toast getToast(HandWalletActivity a) {
        return a.toast;
    }

    static void showMessage(HandWalletActivity a, String message) {
        a.showToast(message);
    }

    static ViewFlipper getPageFlipper(HandWalletActivity a) {
        return a.splashFlipper;
    }

    /** Page 1 is the wizard, at its current step; any other page is the splash. */
    static void goToPage(HandWalletActivity a, int page) {
        // scrollPage 0 keeps whatever slide animations the flipper already has, so the wizard
        // opens without a new direction.
        a.showWizard(page == 1 ? 1 : -1);
        if (page == 1) {
            a.showAdvancedSection(0);
        }
    }

    static void onMainButtonClick(HandWalletActivity a) {
        a.nextStep();
    }
}
