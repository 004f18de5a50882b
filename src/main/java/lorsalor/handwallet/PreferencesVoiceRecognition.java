/*
 * Builds a voice recognition settings screen and keeps the chosen recognition language in
 * AppGlobals.voiceLanguage and in the stored preference "voiceRecognitationLanguage". The screen
 * has two dropdowns, one clickable language entry and one checkbox, each wired to a listener
 * constructed with this activity. Picking a language runs through startComboBox, which opens
 * ComboBox under request code 1187. If the pick asks for manual entry, an InfoMessage activity is
 * opened under request code 1 and its text becomes the language. LanguageDetailsChecker fills
 * AppGlobals.supportedLanguages from a broadcast result, falls back to a built-in list, and then
 * always opens the picker.
 */
package lorsalor.handwallet;
import unnamed.AppGlobals;
import unnamed.Strings;
import unnamed.AdUtils;
import unnamed.RegionHelper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.Arrays;

public class PreferencesVoiceRecognition extends PreferenceActivity {
	
	/**
	 * Kept as a field so updateLanguageSummary can refresh its summary after a language is chosen
	 * in onActivityResult. It stays null until buildPreferenceScreen creates it.
	 */
	private MultiLinePreference languagePref = null;
	private Toast toast;
	private LinearLayout adLayout;
	private boolean adsEnabled;

	
    private PreferenceScreen buildPreferenceScreen() {

        PreferenceScreen rootScreen = getPreferenceManager().createPreferenceScreen(this);

        // Voice recognition
        PreferenceCategory voiceRecCategory = new PreferenceCategory(this);
        voiceRecCategory.setTitle(Strings.get(1738));
        rootScreen.addPreference(voiceRecCategory);
        
        DropdownPreference languagesPrefList = new DropdownPreference(this);
        languagesPrefList.setEntries(Strings.getArray(ChoiceStrings.languageNames));
        languagesPrefList.setEntryValues(ChoiceStrings.languageValues);
        languagesPrefList.setDialogTitle(Strings.get(1740));
        languagesPrefList.setKey("voiceRecognitationEnabled");
        int voiceRecognitionState = AppGlobals.voiceRecognitionState;
        // A default value is set only for states 1 to 3. For a state such as 0 or 4 the dropdown
        // gets no default.
        if(voiceRecognitionState > 0 && voiceRecognitionState < 4) {
            languagesPrefList.setDefaultValue(Integer.toString(voiceRecognitionState));
        }
        languagesPrefList.setTitle(Strings.get(1740));
        String recognitionURL = getRecognitionSummary();
        // The summary is the fixed text, a blank line, and then the text picked by
        // getRecognitionSummary for the current state.
        languagesPrefList.setSummary(Strings.get(1741) + "\n\n" + recognitionURL);
        languagesPrefList.setOnPreferenceChangeListener(new VoiceRecognitionPreferenceListener(this));
        voiceRecCategory.addPreference(languagesPrefList);

        DropdownPreference methodsPrefList = new DropdownPreference(this);
        methodsPrefList.setEntries(Strings.getArray(ChoiceStrings.methodNames));
        methodsPrefList.setEntryValues(ChoiceStrings.methodValues);
        methodsPrefList.setDialogTitle(Strings.get(1743));
        methodsPrefList.setKey("voiceRecognitationMethod");
        int voiceMethodValue = AppGlobals.voiceRecognitionMethodValue;
        // Method values 0 to 2 become the default; any other value leaves the dropdown without
        // one.
        if(voiceMethodValue >= 0 && voiceMethodValue < 3) {
            methodsPrefList.setDefaultValue(Integer.toString(voiceMethodValue));
        }
        methodsPrefList.setTitle(Strings.get(1743));
        String localeSummary = getLanguageSummary();
        methodsPrefList.setSummary(localeSummary);
        methodsPrefList.setOnPreferenceChangeListener(new MethodChangeListener(this));
        voiceRecCategory.addPreference(methodsPrefList);
        
        languagePref = new MultiLinePreference(this);
        languagePref.setTitle(Strings.get(1746));
        // The summary is set right after languagePref is assigned, because updateLanguageSummary
        // does nothing while the field is null.
        updateLanguageSummary();
        languagePref.setOnPreferenceClickListener(new LanguageClickListener(this));
        voiceRecCategory.addPreference(languagePref);
        
        // show original
        CheckPreference showOriginalPref = new CheckPreference(this);
        showOriginalPref.setKey("voicerecShowOriginal");
        showOriginalPref.setTitle(Strings.get(1732));
        showOriginalPref.setSummary(Strings.get(1733));
        // The checkbox default comes from AppGlobals.showRawVoiceResult, and its key is
        // "voicerecShowOriginal".
        showOriginalPref.setDefaultValue(AppGlobals.showRawVoiceResult);
        showOriginalPref.setOnPreferenceChangeListener(new VoiceRecognitionChangeListener(this));
        rootScreen.addPreference(showOriginalPref);
        
        return rootScreen;
    }
    
    /**
     * Opens ComboBox with type 1187 and request code 1187, so the selection comes back to the 1187
     * branch of onActivityResult. If the start fails, the error toast is shown instead.
     */
    final void startComboBox() {
        try {
            Intent intent = new Intent(this, ComboBox.class);
            intent.putExtra("comboBoxType", 1187);
            startActivityForResult(intent, 1187);
        } catch(Throwable e) {
            GeneralFunctions.showErrorToast(toast);
        }
    }
    
    /**
     * Fallback list of language tags used when no list arrives in the broadcast result.
     * Arrays.asList gives a fixed-size list backed by the array, so adding to or removing from
     * AppGlobals.supportedLanguages afterwards would throw.
     */
    final void loadSupportedLanguages() {
        String[] languages = {"af-ZA", "id-ID", "ms-MY", "cs-CZ", "da-DK", "de-DE", "en-AU", "en-CA", "ea-IN", "en-IE", "en-NZ", "en-PH", "en-ZA", "en-GB", "en-US", "es-AR", "es-BO", "es-CL", "es-CO", "es-CR", "es-EC", "es-US", "es-SV", "es-ES", "es-GT", "es-HN", "es-MX", "es-NI", "es-PA", "es-PY", "es-PE", "es-PR", "es-DO", "es-UY", "es-VE", "es-ES", "fil-PH", "fr-FR", "fr-CA", "hr-HR", "it-IT", "lt-LT", "hu-HU", "nl-NL", "nb-NO", "pl-PL", "pt-BR", "pt-PT", "ro-RO", "sl-SL", "sk-SK", "fi-FI", "sv-SE", "vi-VN", "tr-TR", "el-GR", "bg-BG", "ru-RU", "sr-RS", "uk-UA", "he-IL", "ar-JO", "ar-AE", "ar-BH", "ar-DZ", "ar-SA", "ar-KW", "ar-MA", "at-TN", "ar-OM", "ar-PS", "ar-QA", "ar-LB", "ar-EG", "fa-IR", "i-IN", "th-TH", "ko-KR", "zh-CN", "cmn-Hans-CN", "cmn-Hans-HK", "cmn-Hant-TW", "yue-Hant-HK", "ja-JP"};
        AppGlobals.supportedLanguages = Arrays.asList(languages);
    }
       
    /**
     * Sets the formatted title. The styling is applied only if the window has the standard title
     * view, and any exception from the lookup is ignored.
     */
    private void setActivityTitle() {
        setTitle(GeneralFunctions.formatTitle(Strings.get(451)));
        
        // Set title style
		try {
	        final View titleText = getWindow().findViewById(android.R.id.title);
	        if(titleText != null) {
				GeneralFunctions.styleTitleView(titleText);
	        }
		} catch(Exception e) { }        
    }
    
    /**
     * Places the ad through AdUtils with the current display. Any Throwable is swallowed, so the
     * screen keeps working without an ad.
     */
    private void updateAdLayout() {
        try {
            AdUtils.addAdIfNeeded(this.getWindowManager().getDefaultDisplay(),
                    this.getBaseContext(),
                    this,
                    adLayout,
                    AdUtils.STATE_SEVEN,
                    adsEnabled,
                    toast);

        } catch(Throwable e) { }
    }

    /**
     * The summary shows whatever RegionHelper.getLanguageCode returns for this context with
     * argument 0. The null check keeps this harmless if it runs before the screen exists.
     */
    private void updateLanguageSummary() {
    	if(languagePref != null) {
            languagePref.setSummary(RegionHelper.getLanguageCode(this, 0));
    	}
    }
    
	/**
	 * Maps AppGlobals.voiceRecognitionState to a string id: 1 gives 281, 2 gives 282, and every
	 * other value, such as 0 or 3, gives 1742.
	 */
	final String getRecognitionSummary() {
		int url;
		if(AppGlobals.voiceRecognitionState == 1)
			url = 281;
		else if(AppGlobals.voiceRecognitionState == 2)
			url = 282;
		else
			url = 1742;
		return Strings.get(url);
	}
    
    /**
     * Method 0 gives string 3330 plus a second bracketed line naming the engine, chosen by whether
     * RegionHelper.getVoiceSupport() returns 2. Method 2 gives 1745, and any other value,
     * including 1 or a negative number, gives 1744.
     */
    final String getLanguageSummary() {
    	int method = AppGlobals.voiceRecognitionMethodValue;
    	String summary = "";
        
    	if (method == 0) {
    		summary = Strings.get(3330);
	    	if (RegionHelper.getVoiceSupport() == 2) {
	    		summary += "\n[Expense Tracker Recorder]";
	        } else {
	        	summary += "\n[Google]";
	        }
	  } else if(method == 2) {
            summary = Strings.get(1745);
        } else {
            summary = Strings.get(1744);
        }
        return summary;
    }
    
    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GeneralFunctions.logDebug("PreferencesVoiceRecognition.onActivityResult", "requestCode=" + requestCode + ", resultCode=" + resultCode);
        // Result from ComboBox. A selectedID of -1 opens InfoMessage type 67 under request code 1.
        // A selectedID of 0 stores an empty language, and any other ID stores the "selectedValue"
        // extra.
        if(requestCode == 1187) {
            if(resultCode != Activity.RESULT_OK) return;
            try {
                // A missing extra reads as 0 and is treated as the empty-language choice.
                // Exceptions here, such as a null data intent, end in the error toast.
                long selectedID = data.getLongExtra("selectedID", 0L);
                if(selectedID == -1L) {
                    try {
                        Intent intent = new Intent(this, InfoMessage.class);
                        intent.putExtra("messageType", (short) 67);
                        // Request code 1 routes the typed text to the second branch below rather
                        // than back to this one.
                        startActivityForResult(intent, 1);
                    } catch(Throwable e) {
                        GeneralFunctions.showErrorToast(toast);
                    }
                    return;
                }
                String selected;
                if(selectedID == 0L) {
                    selected = "";
                    AppGlobals.voiceLanguage = selected;
                } else {
                    selected = data.getStringExtra("selectedValue");
                    AppGlobals.voiceLanguage = selected;
                }
                // The global and the stored preference are updated together, so the two stay in
                // step before the summary is refreshed.
                GeneralFunctions.savePreference(this, "voiceRecognitationLanguage", selected);
                updateLanguageSummary();
            } catch(Throwable e) {
                GeneralFunctions.showErrorToast(toast);
            }
        } else if(requestCode == 1) {
            if(resultCode != Activity.RESULT_OK) return;
            String selected = null;
            try {
                selected = data.getStringExtra("message_edittext");
            } catch(Throwable e) {
            }
            if(selected != null) {
                AppGlobals.voiceLanguage = selected;
                GeneralFunctions.savePreference(this, "voiceRecognitationLanguage", selected);
                updateLanguageSummary();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateAdLayout();
    }	

	@Override
    @SuppressLint("ShowToast")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // The locale is applied before the title and the screen are built, so Strings.get returns
        // text in that locale.
        GeneralFunctions.applyLocale(this, this.getBaseContext());
		setActivityTitle();
		
		GeneralFunctions.trackScreen("preferencesVoiceRecognition");

		this.toast = GeneralFunctions.createToast(this);

        // The layout is set before the screen and the ad lookup, because R.id.ad_layout_options
        // lives in this layout.
        setContentView(R.layout.options_hwlayout);
        setPreferenceScreen(buildPreferenceScreen());
        GeneralFunctions.finishSetup(this);
        // adLayout stays null if findViewById throws, and updateAdLayout then receives null.
        adLayout = null;
        try {
            adLayout = (LinearLayout)findViewById(R.id.ad_layout_options);
        } catch(Throwable e) { }
        adsEnabled = GeneralFunctions.isAdsEnabled(this);
        updateAdLayout();
    }
	    
	/**
	 * The locale and window flags are reapplied on every resume, for example after returning from
	 * ComboBox or InfoMessage. A failure is logged and does not stop the resume.
	 */
	@Override
	public void onResume() {
		super.onResume();
	    try {
            GeneralFunctions.applyLocale(this, this.getBaseContext());
		    GeneralFunctions.applyWindowFlags(this.getWindow());
	    } catch(Exception e) {
            GeneralFunctions.logError("PreferencesVoiceRecognition.onResume", e.toString());
	    }
	}
	
	
	/**
	 * Inner receiver, so it can call this activity's loadSupportedLanguages and startComboBox.
	 * Whatever the broadcast result contains, it ends by opening the language picker.
	 */
	@SuppressLint("InlinedApi")
	public class LanguageDetailsChecker extends BroadcastReceiver {
	    
	    /**
	     * Set from the result extras but only logged and never read back in the code shown.
	     */
	    private String languagePreference;

	    @Override
	    public void onReceive(Context context, Intent intent) {
	        try {
                // getResultExtras(true) returns an empty Bundle rather than null when no extras
                // were set, so the containsKey checks are safe to call.
                Bundle results = getResultExtras(true);
                if (results.containsKey(ActionFlags.languagePreferenceKey())) {
                    languagePreference = results.getString(ActionFlags.languagePreferenceKey());
                    GeneralFunctions.logDebug("LanguageDetailsChecker.onReceive", "languagePreference=" + languagePreference);
                }
                // The built-in list is used in each of these cases: the key is missing, its list
                // is null, its list is empty, or any Throwable is thrown.
                if (results.containsKey(ActionFlags.languageListKey())) {
                    AppGlobals.supportedLanguages = results.getStringArrayList(ActionFlags.languageListKey());
                    if(AppGlobals.supportedLanguages == null) {
                        loadSupportedLanguages();
                    } else if(AppGlobals.supportedLanguages.size() <= 0) {
                        loadSupportedLanguages();
                    }
                } else {
                    loadSupportedLanguages();
                }
            } catch(Throwable e) {
                GeneralFunctions.logError("LanguageDetailsChecker.onReceive", e.toString());
                loadSupportedLanguages();
            }
            startComboBox();
	    }
	}
	

    /**
     * Static accessor that lets the listeners recompute the recognition summary text.
     */
    static String getSummaryText(PreferencesVoiceRecognition host) {
        return host.getRecognitionSummary();
    }
}
