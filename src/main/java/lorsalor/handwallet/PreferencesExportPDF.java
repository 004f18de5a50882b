/*
 * Builds the PDF export settings screen and keeps it in step with the global values in AppGlobals.
 * Those settings are page size, orientation, font, external font file, font size, date, title,
 * page number and margins. buildScreen creates every row from the current AppGlobals values and
 * gives each row a listener object that holds this activity. rebuild swaps in a freshly built
 * screen, so rows that depend on other settings appear or disappear. onCreate applies the locale
 * and creates the toast before the first screen is built. A result with request code 1 carries a
 * selectedFile extra. onActivityResult stores it in AppGlobals and the saved preferences, and
 * updates the external font row.
 */
package lorsalor.handwallet;
import unnamed.AppGlobals;
import unnamed.Strings;
import unnamed.Constants;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.util.AttributeSet;
import android.util.Xml;
import android.view.View;
import android.widget.Toast;

public class PreferencesExportPDF extends PreferenceActivity {
    /**
     * Kept so onActivityResult can update the external font row's summary. It is assigned only
     * when a screen is built while the stored font name is "1000", so it stays null if that never
     * happens.
     */
    private MultiLinePreference pdfExternalFontPreference = null;

    /**
     * Builds the PDF export preference screen.
     */
    private PreferenceScreen buildScreen() {
        // A new root is created on every call, and rebuild calls this again, so each row reads
        // AppGlobals at that moment and no earlier row is reused.
        final PreferenceScreen root = getPreferenceManager().createPreferenceScreen(this);

        // set page (i.e A4, Letter etc)
        DropdownPreference formatList = new DropdownPreference(this);
        formatList.setTitle(Strings.get(2518));
        // The summary shows the stored page size as a name rather than a number. For example,
        // pdfPageType 2 gives "A4".
        formatList.setSummary(getPageSizeName());
        formatList.setKey("pdfPageType");
        formatList.setEntries(Constants.pageTypeEntries);
        formatList.setEntryValues(Constants.pageTypeValues);
        formatList.setOnPreferenceChangeListener(new PdfExportChangeListener(this));
        root.addPreference(formatList);

        // set orientation
        formatList = new DropdownPreference(this);
        formatList.setTitle(Strings.get(2515));
        formatList.setSummary(getOrientationLabel());
        formatList.setKey("pdfPageOrientation");
        // Orientation labels are passed through Strings.getArray, while the page type and font
        // entries are used as returned by Constants.
        formatList.setEntries(Strings.getArray(Constants.orientationEntries));
        formatList.setEntryValues(Constants.orientationValues);
        formatList.setOnPreferenceChangeListener(new PdfOrientationListener(this));
        root.addPreference(formatList);

        // set custom font
        formatList = new DropdownPreference(this);
        // The summary starts with the font's display name. When isFontSupported accepts the stored
        // font for the current language, a second line is appended. That line uses one string for
        // iw or he and another string for every other language.
        String description = GeneralFunctions.getFontName(this, AppGlobals.pdfFontName);
        if (isFontSupported(AppGlobals.pdfFontName)) {
            description += ("\n"
                    + (isHebrewLocale() ? Strings.get(2514) : Strings.get(2513)));
        }
        formatList.setSummary(description);
        formatList.setEntries(Constants.fontEntries());
        formatList.setEntryValues(Constants.pdfFontValues);
        formatList.setDialogTitle(Strings.get(608));
        formatList.setKey("pdfFont");
        formatList.setTitle(Strings.get(608));
        formatList.setDefaultValue(AppGlobals.pdfFontName);
        formatList.setOnPreferenceChangeListener(new PdfFontListener(this));
        root.addPreference(formatList);

        // The parser supplies the attribute set for the seek bar constructor. It is closed only
        // after the SeekBarPreference has been created from those attributes.
        XmlResourceParser parser = getResources().getXml(R.layout.seek_bar_preference);
        AttributeSet attrs = Xml.asAttributeSet(parser);

        // set external font
        if (AppGlobals.pdfFontName.equals("1000")) {
            pdfExternalFontPreference = new MultiLinePreference(this);
            pdfExternalFontPreference.setTitle(Strings.get(2509));
            pdfExternalFontPreference.setSummary(AppGlobals.pdfFontFile);
            pdfExternalFontPreference.setOnPreferenceClickListener(new PdfExternalFontListener(this));
            root.addPreference(pdfExternalFontPreference);
        }

        // set font size
        SeekBarPreference fontSeekBar = new SeekBarPreference(this, attrs);
        parser.close();
        fontSeekBar.setKey("pdfFontSize");
        fontSeekBar.setTitle(Strings.get(609));
        fontSeekBar.setDefaultValue(AppGlobals.pdfFontSize);
        fontSeekBar.setOnPreferenceChangeListener(new PdfFontSizeListener(this));
        root.addPreference(fontSeekBar);

        // show date option
        CheckPreference prefCheckBox = new CheckPreference(this);
        prefCheckBox.setKey("pdfShowDate");
        prefCheckBox.setDefaultValue(AppGlobals.pdfShowDate);
        prefCheckBox.setTitle(Strings.get(2327));
        prefCheckBox.setSummary(Strings.get(571));
        prefCheckBox.setOnPreferenceChangeListener(new ExportPdfChangeListener(this));
        root.addPreference(prefCheckBox);

        // show title option
        prefCheckBox = new CheckPreference(this);
        prefCheckBox.setKey("pdfShowTitle");
        prefCheckBox.setDefaultValue(AppGlobals.pdfShowTitle);
        prefCheckBox.setTitle(Strings.get(2501));
        prefCheckBox.setSummary(Strings.get(571));
        prefCheckBox.setOnPreferenceChangeListener(new PdfShowTitleListener(this));
        root.addPreference(prefCheckBox);

        // The title row is built only while pdfShowTitle is on. It has no key, so the preference
        // framework stores no value for it.
        if (AppGlobals.pdfShowTitle) {
            // set title
            MultiLinePreference pref = new MultiLinePreference(this);
            pref.setTitle(Strings.get(2502));
            pref.setOnPreferenceClickListener(new PdfTitleClickListener(this));
            root.addPreference(pref);
        }

        // show page number option
        prefCheckBox = new CheckPreference(this);
        prefCheckBox.setKey("pdfShowPageNumber");
        prefCheckBox.setDefaultValue(AppGlobals.pdfShowPageNumber);
        prefCheckBox.setTitle(Strings.get(2503));
        prefCheckBox.setSummary(Strings.get(571));
        prefCheckBox.setOnPreferenceChangeListener(new PdfShowPageNumberListener(this));
        root.addPreference(prefCheckBox);

        // left margin
        leftMarginPreference = new DefaultValuePreference(this);
        leftMarginPreference.setDefaultValue(AppGlobals.pdfLeftMargin);
        leftMarginPreference.setTitle(Strings.get(3676));
        leftMarginPreference.setSummary(AppGlobals.pdfLeftMargin);
        leftMarginPreference.setOnPreferenceChangeListener(new PdfLeftMarginListener(this));
        root.addPreference(leftMarginPreference);

        // right margin
        rightMarginPreference = new DefaultValuePreference(this);
        rightMarginPreference.setDefaultValue(AppGlobals.pdfRightMargin);
        rightMarginPreference.setTitle(Strings.get(3677));
        rightMarginPreference.setSummary(AppGlobals.pdfRightMargin);
        rightMarginPreference.setOnPreferenceChangeListener(new PdfRightMarginListener(this));
        root.addPreference(rightMarginPreference);

        return root;
    }

    Toast toast;
    DefaultValuePreference rightMarginPreference;
    DefaultValuePreference leftMarginPreference;

    //<editor-fold desc="helper functions">
    final String getOrientationLabel() {
        // Orientation value 2 selects string 2516. Any other value, including an unset zero,
        // selects 2517.
        return Strings.get(AppGlobals.pdfOrientation == 2 ? 2516 :  2517);
    }

    /** The summary of the page type row (PdfExportChangeListener). */
    static String getSummaryText(PreferencesExportPDF preferences) {
        return preferences.getPageSizeName();
    }

    /** Rebuilds the screen: rows that depend on other settings (external font, title) follow them. */
    static void rebuild(PreferencesExportPDF preferences) {
        // Replacing the screen drops the current rows and their listeners. The new rows read
        // AppGlobals again, so rows tied to other settings follow them.
        preferences.setPreferenceScreen(preferences.buildScreen());
    }

    static Toast getToast(PreferencesExportPDF preferences) {
        return preferences.toast;
    }

    final String getPageSizeName() {
        // Each known code maps to one name, for example 7 gives "Legal". Codes 0 and 6, and any
        // value not listed, fall through to "Letter".
        int t = AppGlobals.pdfPageType;
        return(t == 1) ? "A3"
                    : (t == 2) ?  "A4"
                    : (t == 3) ? "A5"
                    : (t == 4) ? "B5"
                    : (t== 5) ? "Executive"
                    : (t == 7) ? "Legal"
                    : (t== 8) ? "Tabloid" : "Letter";
    }
    //</editor-fold>

    /**
     * Whether the given font is one of those listed for the current
     * Hebrew, Arabic, Persian or Bengali language.
     */
    final boolean isFontSupported(String fontFile) {

        // Hebrew (iw or he, any case) and Arabic or Persian (only "ar" or "fa" in lowercase) share
        // one font list. Bengali has its own list, and every other language returns false. Arimo
        // and david fonts count only for ar or fa. For example, "david.ttf" is accepted with "fa"
        // but rejected with "he".
        String lang = GeneralFunctions.getLanguageCode();
        boolean isIw = lang.equalsIgnoreCase("iw");
        boolean isHe = lang.equalsIgnoreCase("he");
        boolean isRTL = isRtlLanguage(lang);
        if (isIw || isHe || isRTL) {
            // RTL
            if (fontFile == null) {
                fontFile = "";
            }
            if (fontFile.equals("2")
                    || fontFile.equals("3")
                    || fontFile.equals("5")
                    || fontFile.equals("6")
                    || fontFile.equals("Akaashnormal.ttf")
                    || fontFile.equals("Cybercjk.ttf")
                    || fontFile.equals("DroidSansFallback.ttf")
                    || fontFile.equals("DroidSansTamil-Regular.ttf")
                    || fontFile.equals("Garuda.ttf")
                    || fontFile.equals("Meiryo.ttf")
                    || fontFile.equals("Mangal.ttf")
                    || fontFile.equals("Roboto-Regular.ttf")
                    || fontFile.equals("grvt__54.ttf")
                    || fontFile.equals("AdobeMyungjoStd-Medium.otf")
                    || fontFile.equals("DroidSansMono.ttf")

                    || (isRTL && (fontFile.equals("Arimo-Regular.ttf")
                    || fontFile.equals("david.ttf")))) {
                return true;

            }
        } else if (lang.equalsIgnoreCase("bn")) {
            if (fontFile.equals("2")
                    || fontFile.equals("3")
                    || fontFile.equals("5")
                    || fontFile.equals("6")
                    || fontFile.equals("Cybercjk.ttf")
                    || fontFile.equals("DroidSansFallback.ttf")
                    || fontFile.equals("DroidSansMono.ttf")
                    || fontFile.equals("DroidSansTamil-Regular.ttf")
                    || fontFile.equals("Garuda.ttf")
                    || fontFile.equals("Mangal.ttf")
                    || fontFile.equals("Meiryo.ttf")
                    || fontFile.equals("Roboto-Regular.ttf")
                    || fontFile.equals("grvt__54.ttf")
                    || fontFile.equals("AdobeMyungjoStd-Medium.otf")
                    ) {

                return true;

            }
        }
        return false;
    }

    /**
     * Remove chars angle brackets
     */
    final String stripAngleBrackets(String s) {
        // Every occurrence of either character is removed, whether or not it is paired. For
        // example, "a<b>>c" becomes "abc".
        s = s.replace("<", "");
        s = s.replace(">", "");
        return s;
    }

    private void setupTitle() {
        setTitle(GeneralFunctions.styleTitle(Strings.get(451)));
        // Styling the title view is best effort: any exception is swallowed and the plain title
        // stays.
        try {
            View title = getWindow().findViewById (android.R.id.title);
            if (title != null) GeneralFunctions.applyTitleFont(title);
        } catch (Exception e) {
        }
    }

    private boolean isRtlLanguage(String lang) {
        return lang.equals("ar")
                || lang.equals("fa")
                || lang.equals("ar");
    }

    final boolean isHebrewLocale() {
        String lang = GeneralFunctions.getLanguageCode();
        return lang.equalsIgnoreCase("iw")
                || lang.equalsIgnoreCase("he");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 is handled. Other codes reach only the superclass.
        final int FILE_SELECTED = 1;
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

            case FILE_SELECTED:
                // A cancelled pick leaves the stored font file unchanged.
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }
                String s = data.getStringExtra("selectedFile");
                // A result without the extra stores an empty file name.
                if (s == null) {
                    s = "";
                }
                AppGlobals.pdfFontFile = s;

                // This is null when no external font row was built. In that case only the global
                // value and the saved preference change.
                if (pdfExternalFontPreference != null) {
                    pdfExternalFontPreference.setSummary(AppGlobals.pdfFontFile);
                }
                GeneralFunctions.savePreference(this, "pdfFontExternalFile", AppGlobals.pdfFontFile);
        }
    }

    @SuppressLint("ShowToast")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // apply selected locale
        GeneralFunctions.applyLocale(this, getBaseContext());
        setupTitle();
        GeneralFunctions.logScreenView("PreferencesExportPDF");

        // Created before the screen is built, and getToast returns this same instance.
        toast = GeneralFunctions.createToast(this);


        setPreferenceScreen(buildScreen());
        GeneralFunctions.finishSetup(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The locale is reapplied on every resume and any failure is ignored. Rows already built
        // keep their earlier text until the next rebuild.
        try {
            // apply selected locale
            GeneralFunctions.applyLocale(this, getBaseContext());
        } catch(Throwable e) {
        }
    }
}
