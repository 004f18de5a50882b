/*
 * Builds the number-format settings screen: one category for the thousands and decimal separators,
 * then one category per distinct currency in use holding a digit slider, an accuracy action and a
 * decimal-count choice. Currency names come from a resource array for small ids and from the
 * database for ids of 1000 and up. Listener classes get this activity and the currency id and call
 * the static helpers to rebuild summaries after a change. currencyNames must be loaded in onCreate
 * before buildScreen runs.
 */
package lorsalor.handwallet;

import android.content.res.Configuration;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.util.AttributeSet;
import android.util.Xml;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdUtils;
import unnamed.AppGlobals;
import unnamed.Constants;
import unnamed.FinanceDatabaseAdapter;
import unnamed.Strings;

public class PreferencesCurrencyFormat extends MyOptionsActivity {

	// Start of variables 
	private Toast toast;
	/**
	 * Read from the launching intent's extras in onCreate.
	 */
	private int sendingScreen;
	/**
	 * Kept as fields so updateSeparatorSummaries can refresh them after a change.
	 */
	private DefaultValuePreference thousandSeparatorPref, decimalSeparatorPref;
	/**
	 * Resource currency names, where currency id n maps to index n-1.
	 */
	private String[] currencyNames;
	private LinearLayout adLayout;
	private boolean adsEnabled;
	// End of variables 

	private String accuracyValue(int action) {
		// Maps accuracy action codes 1 to 5 to their display strings; any other code gives an
		// empty summary.
		if (action == 4) {
			return "-3 0,XXX";
		}
		if (action == 5) {
			return "3";
		}

		if (action == 1) {
			return "2";
		}

		if (action == 2) {
			return "1";
		}

		if (action == 3) {
			return "0";
		}

		return "";
	}

	private void addCurrency(PreferenceScreen root, long currentCurrency) {
		GeneralFunctions.logInfo("PreferencesCurrencyFormat.addCurrency", "currentCurrency=" + currentCurrency);

		// The category title is this name, which may be empty for an id out of range.
		String currentCurrencyName = findCurrencyName(currentCurrency);

		PreferenceCategory queryPrefCat = new PreferenceCategory(this);
		queryPrefCat.setTitle(currentCurrencyName);
		root.addPreference(queryPrefCat);

		try {
			// The slider is built with attributes from the seek_bar_preference XML; the parser is
			// closed right after the constructor has read them.
			XmlResourceParser parser = getResources().getXml(R.layout.seek_bar_preference);
			final AttributeSet attrs = 
				Xml.asAttributeSet(parser);

			SeekBarPreference spDecimal = new SeekBarPreference(this, attrs);
			parser.close();
			spDecimal.setTitle(Strings.get(631));
			// The slider covers 0 to 8 digits, and its start position is the stored digit count.
			spDecimal.setMaxValue(8);
			int currentDecimals = GeneralFunctions.getCurrencyDigits(this, currentCurrency);

			spDecimal.setSummary(formatSummary(currentDecimals, currentCurrency));
			// The slider position is the stored digit count (0 to 8).
			int progress = currentDecimals;
			spDecimal.setDefaultValue(progress);

			// Each listener is bound to this currency id, so changes apply only to this currency.
			spDecimal.setOnPreferenceChangeListener(new AccuracyChangeListener(this, currentCurrency));
			queryPrefCat.addPreference(spDecimal);
		}
		catch (Throwable t) {
			GeneralFunctions.logError2("PreferencesCurrencyFormat.addCurrency-1", t.toString());
		}

		// Each block has its own try, so a failure in one still lets the others be added to the
		// category.
		final DropdownPreference accuracyPref = new DropdownPreference(this);
		try {
			accuracyPref.setEntries(Constants.ACCURACY_ACTION_ENTRIES);
			accuracyPref.setEntryValues(Constants.ACCURACY_ACTION_VALUES);
			accuracyPref.setDialogTitle(Strings.get(632));
			// Keys carry the currency id, e.g. currencyAccuracyActions_12, so each currency stores
			// its own setting.
			accuracyPref.setKey("currencyAccuracyActions_" + currentCurrency);
			accuracyPref.setTitle(Strings.get(435) + ": " + Strings.get(1979));

            int currentAction = GeneralFunctions.getCurrencyAccuracyAction(10, this, currentCurrency);
            accuracyPref.setSummary(accuracyValue(currentAction));
			accuracyPref.setOnPreferenceChangeListener(new AccuracyListChangeListener(this, currentCurrency));

			queryPrefCat.addPreference(accuracyPref);
		}
		catch (Throwable t) {
			GeneralFunctions.logError2("PreferencesCurrencyFormat.addCurrency-2", t.toString());
		}

		try {
			final DropdownPreference dialogBasedPrefAmount = new DropdownPreference(this);
			dialogBasedPrefAmount.setEntries(Constants.getDecimalEntries());
			dialogBasedPrefAmount.setEntryValues(Constants.DECIMAL_VALUES);
			dialogBasedPrefAmount.setTitle(Strings.get(437) + ": " + Strings.get(1979));

			// The summary shows the stored decimal count as plain text.
			dialogBasedPrefAmount.setSummary("" + GeneralFunctions.getCurrencyDecimals(this, currentCurrency));
			dialogBasedPrefAmount.setDialogTitle(Strings.get(1979));
			dialogBasedPrefAmount.setKey("currencyNumberOfDecimals_" + currentCurrency);
			dialogBasedPrefAmount.setOnPreferenceChangeListener(new ActivityLifecycleTracker(this, currentCurrency));
			queryPrefCat.addPreference(dialogBasedPrefAmount);
		}
		catch (Throwable t) {
			GeneralFunctions.logError2("PreferencesCurrencyFormat.addCurrency-3", t.toString());
		}
	}

	private PreferenceScreen buildScreen() {
		final PreferenceScreen root = getOptionsPreferenceManager().createPreferenceScreen(this);

		final MultiLinesPreferenceCategory queryPrefCat = new MultiLinesPreferenceCategory(this);
		queryPrefCat.setTitle(Strings.get(628) + "-" + Strings.get(1693));
		root.addPreference(queryPrefCat);

		// Created before updateThousandSummary runs, so the summary lands on this new preference.
		thousandSeparatorPref = new DefaultValuePreference(this);
		thousandSeparatorPref.setDialogTitle(Strings.get(636));
		thousandSeparatorPref.setKey("currencyThousandSeparator");
		thousandSeparatorPref.setTitle(Strings.get(636));

		updateThousandSummary();
		thousandSeparatorPref.setOnPreferenceChangeListener(new ThousandSeparatorChangeListener(this));
		queryPrefCat.addPreference(thousandSeparatorPref);

		decimalSeparatorPref = new DefaultValuePreference(this);
		decimalSeparatorPref.setDialogTitle(Strings.get(637));
		decimalSeparatorPref.setKey("currencyDecimalPointSeparator");
		decimalSeparatorPref.setTitle(Strings.get(637));

		updateDecimalSummary();
		decimalSeparatorPref.setOnPreferenceChangeListener(new DecimalSeparatorChangeListener(this));
		queryPrefCat.addPreference(decimalSeparatorPref);

		// each currency in use gets its own category, only once
		List<Long> currencies = new ArrayList<Long>();

		// Currencies are checked in order primary, second, third, fourth; ids of 0 or less are
		// skipped and repeats added once, e.g. ids 5, 5, 0, 12 give categories for 5 and 12.
		// contains compares boxed Long values by equals.
		long currentCurrency = AppGlobals.currencyId;
		if (currentCurrency > 0L) {
			addCurrency(root, currentCurrency);
			currencies.add(AppGlobals.currencyId);
		}

		currentCurrency = AppGlobals.secondCurrency;
		if ((currentCurrency > 0L && (!currencies.contains(currentCurrency)))) {
			addCurrency(root, currentCurrency);			
			currencies.add(AppGlobals.secondCurrency);			
		}

		currentCurrency = AppGlobals.thirdCurrency;
		if ((currentCurrency > 0L && (!currencies.contains(currentCurrency)))) {
			addCurrency(root, currentCurrency);			
			currencies.add(AppGlobals.thirdCurrency);			
		}

		currentCurrency = AppGlobals.fourthCurrency;
		if ((currentCurrency > 0L && (!currencies.contains(currentCurrency)))) {
			addCurrency(root, currentCurrency);			
			currencies.add(AppGlobals.fourthCurrency);			
		}

		return root;
	}

	private void updateDecimalSummary() {

		String localSummary = AppGlobals.decimalSeparator;

		// decimalSeparator must be non-null here; empty shows 0.00, otherwise a sample such as
		// 0,00 for a comma.
		if (localSummary.length() <= 0) {
			localSummary = "0.00";
		}
		else {
			localSummary = "0" + localSummary + "00";
		}

		if (null != decimalSeparatorPref) {
			decimalSeparatorPref.setSummary(localSummary);
		}
	}

	private void updateThousandSummary() {

		String localSummary = AppGlobals.thousandSeparator;

		// thousandSeparator must be non-null here; empty shows string 1016, otherwise a sample
		// such as 0.000 for a dot.
		if (localSummary.length() <= 0) {
			localSummary = Strings.get(1016);
		}
		else {
			localSummary = "0" + localSummary + "000";
		}

		if (null != thousandSeparatorPref) {
			thousandSeparatorPref.setSummary(localSummary);
		}
	}

	private String findCurrencyName(long currentCurrency) {

		// Ids of 1000 and up are looked up in the database, opened with arguments true and 5; ids
		// 1 to currencyNames.length read the array, e.g. id 3 gives currencyNames[2]; anything
		// else is logged and gives an empty name.
		if (currentCurrency >= 1000L) { 
			FinanceDatabaseAdapter mdb = new FinanceDatabaseAdapter(this);
			mdb.open(true, 5);
			return mdb.findNameById(currentCurrency);  			
		}
		else if (currentCurrency > currencyNames.length || currentCurrency <= 0) {			
			GeneralFunctions.logError2("PreferencesCurrencyFormat.findCurrencyName", "currentCurrency=" + currentCurrency);
			return "";
		}
		else {  			
			return currencyNames[(int) currentCurrency-1];		
		}        	
	}

	static String formatSummaryOf(PreferencesCurrencyFormat activity, int accuracy, long currency) {
		return activity.formatSummary(accuracy, currency);
	}

	static String accuracyValueOf(PreferencesCurrencyFormat activity, int action) {
		return activity.accuracyValue(action);
	}

	static void updateSeparatorSummaries(PreferencesCurrencyFormat activity) {
		activity.updateThousandSummary();
		activity.updateDecimalSummary();
	}

	private String formatSummary(int accuracy, long currentCurrency) {
		// A digit count of at least the currency's code category plus 2 shows just the number;
		// fewer add strings 2477 and 2478, e.g. category 0 and 1 digit give 1, a newline, then
		// those strings.
		if (accuracy >= (GeneralFunctions.getCodeCategory(currentCurrency)+2)) {
			return accuracy + "\n";
		}

		return accuracy + "\n" + Strings.get(2477) + " - " + Strings.get(2478); 
	}

	// UI
	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);
		updateAdLayout();
	}

	// UI
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Globals and strings must be loaded before any Strings.get or AppGlobals read below.
		GeneralFunctions.initGlobalsIfNeeded("preferencesCurrencyFormat.onCreate", this, getBaseContext());
		toast = GeneralFunctions.makeToast(this);
		setScreenTitle(Strings.get(628));

		GeneralFunctions.logStatus("preferencesCurrencyFormat.onCreate");

		Bundle b = this.getIntent().getExtras();
		// getExtras must be non-null: the screen expects to be started with a sendingScreen extra.
		sendingScreen = b.getInt("sendingScreen");

		// Loaded before buildScreen because findCurrencyName indexes into it.
		currencyNames = this.getResources().getStringArray(R.array.currencies);

		final PreferenceScreen root = buildScreen();
		setOptionsScreen(root);
		GeneralFunctions.setWindowBackground(this);
		adLayout = null;
		try {
			adLayout = (LinearLayout) findViewById(R.id.ad_layout_options);
		}
		catch (Throwable t) {				
		}
		adsEnabled = GeneralFunctions.isOnline(this);
		updateAdLayout();
	}

	@Override
	public void onResume() {

		super.onResume();
		GeneralFunctions.initGlobalsIfNeeded("preferencesCurrencyFormat.onResume", this, getBaseContext());
		GeneralFunctions.setKeyboardAlwaysHidden(this.getWindow());

		// The screen closes on resume once an app-wide exit has been requested.
		if (AppGlobals.exitRequested) {
			finish();
		}

	}

	private void updateAdLayout() {
		try {
			// Any error while placing ads is swallowed, so the screen works without them.
			AdUtils.addAdIfNeeded(getWindowManager().getDefaultDisplay(), getBaseContext(), this, adLayout, AdUtils.STATE_SEVEN, adsEnabled, toast);
		}
		catch (Throwable t) {
		}
	}
}
