/*
 * Builds a date-display settings screen and keeps it in step with shared preferences and
 * AppGlobals. buildPreferenceScreen reads the separator and four format strings from
 * SharedPreferences, so onCreate must assign prefs first. It then creates four format dropdowns
 * whose entry labels follow the separator, a separator dropdown, calendar and digits rows, and
 * five rows summarizing boolean arrays from AppGlobals. Listener classes receive this activity and
 * use the static accessors to read and write its fields and to rerun the summary and entry logic.
 * onActivityResult stores calendar and digits choices and refreshes row summaries for request
 * codes 1 to 5.
 */
package lorsalor.handwallet;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.Display;
import android.widget.LinearLayout;
import android.widget.Toast;

import unnamed.AdUtils;
import unnamed.Constants;
import unnamed.AppGlobals;
import unnamed.Strings;

/*
 * לוח שנה
 */
public class PreferencesDateFormat extends MyOptionsActivity {


	/**
	 * Cached by buildPreferenceScreen from Constants; formatEntry picks one of these three arrays
	 * by separator.
	 */
	private String[] dateEntries;
	private String[] dashEntries;
	private String[] dotEntries;
	/**
	 * These four strings start as the stored preference values (or AppGlobals defaults) and are
	 * updated only through the static setters.
	 */
	private String actionsFormat;
	private String dataTreeFormat;
	private String detailsFormat;
	private String paymentsFormat;
	/**
	 * Current separator; dateFormatChanged reads it, so a caller changing the separator must store
	 * it with setSeparator first.
	 */
	private String separator;
	private MultiLinePreference calendarPref;
	private MultiLinePreference digitsPref;
	private DropdownPreference actionsPref;
	private DropdownPreference paymentsPref;
	private DropdownPreference dataTreePref;
	private DropdownPreference detailsPref;
	private MultiLinePreference actionsDatePref;
	private MultiLinePreference actionsDateAltPref;
	private MultiLinePreference ratioPref;
	private MultiLinePreference paymentsDatePref;
	private MultiLinePreference paymentsDateAltPref;

	private SharedPreferences prefs;
	private LinearLayout adLayout;
	private boolean adReady;
	private Toast toast;

	/**
	 * Joins the titles of the true positions with commas. For {true, false, true} the result is
	 * otherDateTitle(0) + "," + otherDateTitle(2); an empty or all-false array gives "".
	 */
	private String joinSelected(boolean[] selected) {
		String summary = "";

		for (int i = 0; i < selected.length; i++) {
			if (selected[i]) {
				if (summary.length() > 0) {
					summary += ","; // NON-NLS
				}
				summary += GeneralFunctions.otherDateTitle(i);
			}
		}
		return summary;
	}

	/**
	 * Calendar type 1 maps to string 3559; every other value maps to string 3558.
	 */
	private String calendarTypeSummary() {
		if (AppGlobals.calendarType == 1) {
			return Strings.get(3559);
		}
		return Strings.get(3558);
	}

	/**
	 * Digits type 2 maps to 416 and 3 to 417; any other value, including 0 and 1, falls back to
	 * 3561.
	 */
	private String digitsTypeSummary() {
		if (AppGlobals.digitsType == 2) {
			return Strings.get(416);
		}
		if (AppGlobals.digitsType == 3) {
			return Strings.get(417);
		}
		return Strings.get(3561);
	}

	/**
	 * Only the visible labels change; every dropdown keeps Constants.dateFormatValues as its
	 * stored values. "-" selects the dash labels, "." the dot labels, and any other separator the
	 * plain labels. All four dropdowns must exist before this is called.
	 */
	private void applyEntriesForSeparator(String separatorValue) {
		if (separatorValue.equals("-")) {
			actionsPref.setEntries(Constants.dashDateFormatEntries);
			paymentsPref.setEntries(Constants.dashDateFormatEntries);
			dataTreePref.setEntries(Constants.dashDateFormatEntries);
			detailsPref.setEntries(Constants.dashDateFormatEntries);
			return;
		}
		if (separatorValue.equals(".")) {
			actionsPref.setEntries(Constants.dotDateFormatEntries);
			paymentsPref.setEntries(Constants.dotDateFormatEntries);
			dataTreePref.setEntries(Constants.dotDateFormatEntries);
			detailsPref.setEntries(Constants.dotDateFormatEntries);
			return;
		}
		actionsPref.setEntries(Constants.dateFormatEntries);
		paymentsPref.setEntries(Constants.dateFormatEntries);
		dataTreePref.setEntries(Constants.dateFormatEntries);
		detailsPref.setEntries(Constants.dateFormatEntries);
	}

	static String getSeparator(PreferencesDateFormat format) {
		return format.separator;
	}

	static String getActionsFormat(PreferencesDateFormat format) {
		return format.actionsFormat;
	}

	static String getDataTreeFormat(PreferencesDateFormat format) {
		return format.dataTreeFormat;
	}

	static String getPaymentsFormat(PreferencesDateFormat format) {
		return format.paymentsFormat;
	}

	static DropdownPreference getActionsPref(PreferencesDateFormat format) {
		return format.actionsPref;
	}

	static DropdownPreference getDataTreePref(PreferencesDateFormat format) {
		return format.dataTreePref;
	}

	static DropdownPreference getDetailsPref(PreferencesDateFormat format) {
		return format.detailsPref;
	}

	static DropdownPreference getPaymentsPref(PreferencesDateFormat format) {
		return format.paymentsPref;
	}

	static Toast getToast(PreferencesDateFormat format) {
		return format.toast;
	}

	static Toast getToastContext(PreferencesDateFormat format) {
		return format.toast;
	}

	/**
	 * Returns the activity itself as a Context for listener classes.
	 */
	static Context getContext(PreferencesDateFormat format) {
		return format;
	}

	/**
	 * After a format or separator change: the row shows the format's entry, and the dates the
	 * screens show take the new patterns.
	 */
	static void dateFormatChanged(PreferencesDateFormat format, Preference preference, String value) {
		// The value is parsed to a short and mapped under the stored separator, so a value that
		// parses to 0 gives an empty summary.
		preference.setSummary(format.formatEntry(GeneralFunctions.parseShortOr(value, (short) 0), format.separator));
		GeneralFunctions.applyDateFormats();
		// The flag and timestamp record the change in AppGlobals.
		AppGlobals.dateDisplayChanged = true;
		AppGlobals.settingsChangedTime = GeneralFunctions.getCurrentTimeMillis();
	}

	static void setSeparator(PreferencesDateFormat format, String value) {
		format.separator = value;
	}

	static void setActionsFormat(PreferencesDateFormat format, String value) {
		format.actionsFormat = value;
	}

	static void setDataTreeFormat(PreferencesDateFormat format, String value) {
		format.dataTreeFormat = value;
	}

	static void setDetailsFormat(PreferencesDateFormat format, String value) {
		format.detailsFormat = value;
	}

	static void setPaymentsFormat(PreferencesDateFormat format, String value) {
		format.paymentsFormat = value;
	}

	/**
	 * These two wrappers expose the private formatEntry and applyEntriesForSeparator to listener
	 * classes, so a separator change can relabel the dropdowns and recompute summaries.
	 */
	static String entryFor(PreferencesDateFormat format, short index, String sep) {
		return format.formatEntry(index, sep);
	}

	static void applySeparatorEntries(PreferencesDateFormat format, String sep) {
		format.applyEntriesForSeparator(sep);
	}

	private PreferenceScreen buildPreferenceScreen() {
		PreferenceScreen rootScreen;
		CharSequence summary;
		DropdownPreference separatorPref;
		PreferenceCategory category;
		PreferenceCategory category3348;
		short format;

		// Each read falls back to the AppGlobals default when the key is absent; the keys match
		// the setKey calls below.
		separator = this.prefs.getString("dateSeparator", AppGlobals.defaultDateSeparator);
		actionsFormat = this.prefs.getString("dateFormatActions",
				AppGlobals.defaultDateFormatActions);
		paymentsFormat = this.prefs.getString("dateFormatPayments",
				AppGlobals.defaultDateFormatPayments);
		detailsFormat = this.prefs.getString("dateFormatDetails",
				AppGlobals.defaultDateFormatDetails);
		dataTreeFormat = this.prefs.getString("dateFormatDataTree",
				AppGlobals.defaultDateFormatDataTree);
		this.dateEntries = Constants.dateFormatEntries;

		this.dashEntries = Constants.dashDateFormatEntries;

		this.dotEntries = Constants.dotDateFormatEntries;

		rootScreen = getOptionsPreferenceManager()
				.createPreferenceScreen(this);

		category = new PreferenceCategory(this);
		category.setTitle(Strings.get(623));
		rootScreen.addPreference(category);

		// The dropdowns are created before applyEntriesForSeparator, which sets entries on all
		// four.
		this.actionsPref = new DropdownPreference(this);
		this.paymentsPref = new DropdownPreference(this);
		this.dataTreePref = new DropdownPreference(this);
		this.detailsPref = new DropdownPreference(this);

		applyEntriesForSeparator(separator);

		calendarPref = new MultiLinePreference(this);
		calendarPref.setTitle(Strings.get(401));
		summary = calendarTypeSummary();
		calendarPref.setSummary(summary);
		calendarPref
				.setOnPreferenceClickListener(new CalendarTypeListener(this));
		category.addPreference(calendarPref);

		digitsPref = new MultiLinePreference(this);
		digitsPref.setTitle(Strings.get(3560));
		summary = digitsTypeSummary();
		digitsPref.setSummary(summary);
		digitsPref
				.setOnPreferenceClickListener(new DigitsTypeListener(this));
		category.addPreference(digitsPref);

		// Each format dropdown uses the same pattern: the shared value list, dialog title 623, its
		// preference key, a title of 623 plus a suffix, a summary from the stored format under the
		// current separator, and its own change listener.
		this.actionsPref.setEntryValues(Constants.dateFormatValues);
		this.actionsPref.setDialogTitle(Strings.get(623));
		this.actionsPref.setKey("dateFormatActions");
		format = GeneralFunctions.parseShortOr(actionsFormat, (short) 0);
		this.actionsPref.setTitle(Strings.get(623) + " - " + Strings.get(435));
		summary = formatEntry(format, separator);
		this.actionsPref.setSummary(summary);
		this.actionsPref
				.setOnPreferenceChangeListener(new ActionsFormatChangeListener(
						this));
		category.addPreference(this.actionsPref);
		this.paymentsPref.setEntryValues(Constants.dateFormatValues);
		this.paymentsPref.setDialogTitle(Strings.get(623));
		this.paymentsPref.setKey("dateFormatPayments");
		format = GeneralFunctions.parseShortOr(paymentsFormat, (short) 0);
		this.paymentsPref.setTitle(Strings.get(623) + " - " + Strings.get(437));
		summary = formatEntry(format, separator);
		this.paymentsPref.setSummary(summary);
		this.paymentsPref
				.setOnPreferenceChangeListener(new PaymentsFormatChangeListener(
						this));
		category.addPreference(this.paymentsPref);
		this.dataTreePref.setEntryValues(Constants.dateFormatValues);
		this.dataTreePref.setDialogTitle(Strings.get(623));
		this.dataTreePref.setKey("dateFormatDataTree");
		format = GeneralFunctions.parseShortOr(dataTreeFormat, (short) 0);
		this.dataTreePref.setTitle(Strings.get(623) + " - " + Strings.get(438));
		summary = formatEntry(format, separator);
		this.dataTreePref.setSummary(summary);
		this.dataTreePref
				.setOnPreferenceChangeListener(new DataTreeFormatChangeListener(
						this));
		category.addPreference(this.dataTreePref);
		this.detailsPref.setEntryValues(Constants.dateFormatValues);
		this.detailsPref.setDialogTitle(Strings.get(623));
		this.detailsPref.setKey("dateFormatDetails");
		format = GeneralFunctions.parseShortOr(detailsFormat, (short) 0);
		// The details row's title joins two suffix strings, 478 and 453, with a comma.
		this.detailsPref.setTitle(Strings.get(623) + " - " + Strings.get(478) + ","
				+ Strings.get(453));
		summary = formatEntry(format, separator);
		this.detailsPref.setSummary(summary);
		this.detailsPref
				.setOnPreferenceChangeListener(new DetailsFormatChangeListener(
						this));
		category.addPreference(this.detailsPref);

		separatorPref = new DropdownPreference(this);
		separatorPref.setEntries(Constants.dateSeparators);
		// The separator strings serve as both labels and stored values, so the stored separator is
		// the label itself.
		separatorPref.setEntryValues(Constants.dateSeparators);
		separatorPref.setDialogTitle(Strings.get(626));
		separatorPref.setKey("dateSeparator");
		separatorPref.setTitle(Strings.get(626));
		// The summary shows the current separator on its own line, followed by string 536.
		summary = separator + "\n" + Strings.get(536);

		separatorPref.setSummary(summary);
		separatorPref
				.setOnPreferenceChangeListener(new SeparatorChangeListener(this));
		category.addPreference(separatorPref);

		category3348 = new PreferenceCategory(this);
		category3348.setTitle(Strings.get(3348));
		rootScreen.addPreference(category3348);

		// Each of the five rows below shows its AppGlobals array joined by joinSelected; an empty
		// join leaves the summary unset instead of blank.
		actionsDatePref = new MultiLinePreference(this);
		actionsDatePref.setTitle(Strings.get(681) + "-" + Strings.get(761));
		summary = joinSelected(AppGlobals.actionsDateOptions);
		if (summary.length() > 0) {
			actionsDatePref.setSummary(summary);
		}
		actionsDatePref
				.setOnPreferenceClickListener(new DateFormatClickListener(this));
		category3348.addPreference(actionsDatePref);

		actionsDateAltPref = new MultiLinePreference(this);
		actionsDateAltPref.setTitle(Strings.get(681) + "-" + Strings.get(2501)
				+ "-" + Strings.get(2060));
		summary = joinSelected(AppGlobals.actionsAltDateOptions);
		if (summary.length() > 0) {
			actionsDateAltPref.setSummary(summary);
		}
		actionsDateAltPref
				.setOnPreferenceClickListener(new OtherDatesClickListener(this));
		category3348.addPreference(actionsDateAltPref);

		ratioPref = new MultiLinePreference(this);
		ratioPref.setTitle(Strings.get(699) + "/" + Strings.get(700));
		summary = joinSelected(AppGlobals.ratioDateOptions);
		if (summary.length() > 0) {
			ratioPref.setSummary(summary);
		}
		ratioPref
				.setOnPreferenceClickListener(new DateFormatOtherDatesClickListener(
						this));
		category3348.addPreference(ratioPref);

		paymentsDatePref = new MultiLinePreference(this);
		paymentsDatePref.setTitle(Strings.get(437) + "-" + Strings.get(761));
		summary = joinSelected(AppGlobals.paymentsDateOptions);
		if (summary.length() > 0) {
			paymentsDatePref.setSummary(summary);
		}
		paymentsDatePref
				.setOnPreferenceClickListener(new PaymentsDateClickListener(
						this));
		category3348.addPreference(paymentsDatePref);

		paymentsDateAltPref = new MultiLinePreference(this);
		paymentsDateAltPref.setTitle(Strings.get(437) + "-" + Strings.get(2501)
				+ "-" + Strings.get(2060));
		summary = joinSelected(AppGlobals.paymentsAltDateOptions);
		if (summary.length() > 0) {
			paymentsDateAltPref.setSummary(summary);
		}
		paymentsDateAltPref
				.setOnPreferenceClickListener(new PreferencesDateFormatClickListener(
						this));
		category3348.addPreference(paymentsDateAltPref);

		return rootScreen;
	}

	/**
	 * Maps a 1-based format index to a label: format 2 with separator "-" returns dashEntries[1].
	 * Index 0, a negative index or one past dateEntries.length returns "". The bound always uses
	 * dateEntries.length, whatever the separator.
	 */
	private String formatEntry(short format, String sep) {
		final String v;

		if (format <= 0 || format > dateEntries.length) {
			return "";
		}

		if (sep.equals("-")) {
			v = dashEntries[format - 1];
		} else if (sep.equals(".")) {
			v = dotEntries[format - 1];
		} else {
			v = dateEntries[format - 1];
		}

		return v;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		final int iRequestCode;
		final int iResultCode;
		int iSelectedID;
		final String M = "PreferencesDateFormat.onActivityResult";
		final Intent dataAfter;

		// iRequestCode is declared outside the try so the catch can log it.
		iRequestCode = requestCode;
		iResultCode = resultCode;
		iSelectedID = -1;

		try {
			super.onActivityResult(requestCode, resultCode, data);

			dataAfter = data;

			GeneralFunctions.logInfo(M, "requestCode=" + requestCode
					+ ", resultCode=" + resultCode);

			// calendar type picker
			if (iRequestCode == 1212) {
				if (iResultCode == RESULT_OK) {

					// A missing extra reads as 0, which passes the >= 0 check and selects value 0.
					// A null data Intent throws here, and the outer catch logs it.
					iSelectedID = (int) dataAfter.getLongExtra("selectedID",
							0L);

					GeneralFunctions.logInfo(
							M,
							"requestCode="
									+ requestCode
									+ ",selectedID="
									+ iSelectedID);

					if (iSelectedID >= 0) {

						// The new calendar type is set globally, display metrics are rebuilt, and
						// the value is saved under the key "CalanderType", spelled as shown.
						AppGlobals.calendarType = iSelectedID;

						GeneralFunctions.initDisplayMetrics();
						GeneralFunctions.saveIntPreference(this, "CalanderType",
								AppGlobals.calendarType);

						if (calendarPref != null) {
							calendarPref.setSummary(calendarTypeSummary());
						}

						try {
							// Other-date settings are reloaded from the default preferences under
							// the new calendar type; a failure is ignored so the flags below are
							// still set.
							GeneralFunctions.loadOtherDateSettings(this,
									PreferenceManager
											.getDefaultSharedPreferences(this));
						} catch (Throwable et) {
						}
						// The four flags mark date, calendar and number display as changed in
						// AppGlobals.
						AppGlobals.dateDisplayChanged = true;
						AppGlobals.calendarChanged = true;
						AppGlobals.calendarDatesChanged = true;
						AppGlobals.numberDisplayChanged = true;

					}
				}
			// digits type picker
			} else if (iRequestCode == 1213) {
				if (iResultCode == RESULT_OK) {

					iSelectedID = (int) dataAfter.getLongExtra("selectedID",
							0L);

					GeneralFunctions.logInfo(
							M,
							"requestCode="
									+ requestCode
									+ ",selectedID="
									+ iSelectedID);

					if (iSelectedID >= 0) {

						// The digits choice is stored globally and saved under "DigitsType"; only
						// the date and number display flags are raised.
						AppGlobals.digitsType = iSelectedID;

						GeneralFunctions.saveIntPreference(this, "DigitsType",
								iSelectedID);

						if (digitsPref != null) {
							digitsPref.setSummary(digitsTypeSummary());
						}

						AppGlobals.dateDisplayChanged = true;
						AppGlobals.numberDisplayChanged = true;
					}
				}
			} else if (iRequestCode == 1) {
				// Request codes 1 to 5 refresh their row's summary whatever the result code;
				// unlike the first build, an empty join here sets a blank summary.
				if (actionsDatePref != null) {
					CharSequence summary = joinSelected(AppGlobals.actionsDateOptions);

					actionsDatePref.setSummary(summary);
				}
			} else if (iRequestCode == 2) {
				if (actionsDateAltPref != null) {
					CharSequence summary = joinSelected(AppGlobals.actionsAltDateOptions);

					actionsDateAltPref.setSummary(summary);
				}
			} else if (iRequestCode == 3) {
				if (ratioPref != null) {
					CharSequence s = joinSelected(AppGlobals.ratioDateOptions);

					ratioPref.setSummary(s);
				}
			} else if (iRequestCode == 4) {
				if (paymentsDatePref != null) {
					CharSequence summary = joinSelected(AppGlobals.paymentsDateOptions);

					paymentsDatePref.setSummary(summary);
				}
			} else if (iRequestCode == 5) {
				if (paymentsDateAltPref != null) {
					CharSequence summary = joinSelected(AppGlobals.paymentsAltDateOptions);

					paymentsDateAltPref.setSummary(summary);
				}
			}
		} catch (Throwable t) {
			// Any Throwable from the whole handler, including the super call, is logged with the
			// request code.
			GeneralFunctions.logError2(M, "rc=" + iRequestCode
					+ ", t=" + t.toString());
		}
	}

	/**
	 * A configuration change reruns refreshAd against the current default display.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		refreshAd();
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		GeneralFunctions.initGlobalsIfNeeded("preferencesDateFormat.onCreate",
				this, getBaseContext());
		toast = GeneralFunctions.makeToast(this);

		setOptionsTitle(Strings.get(623));

		GeneralFunctions.logStatus("preferencesDateFormat.onCreate");

		prefs = PreferenceManager
				.getDefaultSharedPreferences(this);

		// prefs must be set before this call because buildPreferenceScreen reads all stored values
		// from it.
		setOptionsPreferenceScreen(buildPreferenceScreen());

		GeneralFunctions.setWindowBackground(this);

		// adLayout stays null if the lookup throws, and refreshAd still passes it to AdUtils.
		adLayout = null;
		try {
			adLayout = (LinearLayout) findViewById(R.id.ad_layout_options);
		} catch (Throwable t) {
		}

		adReady = GeneralFunctions.isOnline(this);
		refreshAd();
	}

	@Override
	public void onResume() {
		super.onResume();

		try {
			// Globals are re-initialized on each resume; a failure there does not stop the
			// keyboard and exit handling below.
			GeneralFunctions.initGlobalsIfNeeded(
					"preferencesDateFormat.onResume", this,
					getBaseContext());
		} catch (Throwable t) {
		}

		GeneralFunctions.setKeyboardAlwaysHidden(getWindow());

		// If AppGlobals.exitRequested is set, this screen closes as soon as it resumes.
		if (AppGlobals.exitRequested) {
			finish();
		}
	}

	/**
	 * The ad call gets the default display, the ad layout, the online flag from onCreate and the
	 * toast; any Throwable is ignored.
	 */
	private void refreshAd() {
		try {
			final Display display = getWindowManager().getDefaultDisplay();
			AdUtils.addAdIfNeeded(display, getBaseContext(), this,
					adLayout, AdUtils.STATE_SEVEN, adReady, toast);

		} catch (Throwable t) {
		}
	}
}
