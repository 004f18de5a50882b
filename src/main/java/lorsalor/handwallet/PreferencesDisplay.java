/*
 * Builds the display settings screen in code from the values held in AppGlobals, and keeps those
 * globals, the saved preferences and the row summaries in step. buildPreferenceScreen creates
 * every row once, in onCreate. Each row hands this activity to a separate listener class, which
 * reaches private state through the static accessors. Choices made in picker activities come back
 * through onActivityResult, keyed by request code. Each result updates a global, saves it, raises
 * change flags and refreshes a summary. onResume compares AppGlobals.settingsChangedTime with
 * lastCheckTime to decide whether the visible list must be redrawn.
 */
package lorsalor.handwallet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.util.AttributeSet;
import android.util.Xml;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.Locale;

import unnamed.AdUtils;
import unnamed.AppGlobals;
import unnamed.Constants;
import unnamed.ImageSizer;
import unnamed.Strings;

public class PreferencesDisplay extends MyOptionsActivity {

    /**
     * Kept as fields so onActivityResult can rewrite their summaries after a picker returns.
     * resetItem is reassigned for each reset row, so it ends up holding the last one built.
     */
    private MultiLinePreference aColumnsItem, pColumnsItem, styleItem, extraStyleItem, resetItem;
    /**
     * The toast is created in onCreate and shared with the ad helper and with listeners through
     * the static accessors. lastCheckTime is the moment the screen last matched the globals;
     * onResume compares it with AppGlobals.settingsChangedTime.
     */
    private Toast toast; private long lastCheckTime = 0;
    /**
     * adLayout stays null if the view lookup throws. adsEnabled reflects the online check made
     * once in onCreate.
     */
    private LinearLayout adLayout; private boolean adsEnabled;

    /**
     * Which rows exist depends on AppGlobals.styleId, linesSameHeight and titlesSameHeight at
     * build time. Changing one of them takes effect only when the screen is built again.
     */
    private PreferenceScreen buildPreferenceScreen() {
        
        // The attribute set parsed from this resource is passed to every SeekBarPreference
        // constructor. The parser must stay open until the last slider is created, which is why it
        // is closed only after the title-height block.
        XmlResourceParser parser = getResources().getXml(R.layout.seek_bar_preference);
        AttributeSet as = Xml.asAttributeSet(parser);
        PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(this);

        // A non-empty AppGlobals.language takes priority over the device locale. Only the "fr"
        // result selects a different category title.
        String s = AppGlobals.language.length() > 0 ? AppGlobals.language :
                Locale.getDefault().getLanguage();
        MultiLinesPreferenceCategory cat = new MultiLinesPreferenceCategory(this);
        if (s.equals("fr")) cat.setTitle(Strings.get(1693));
        else cat.setTitle(Strings.get(288));
        screen.addPreference(cat);

        Preference p = null; styleItem = new MultiLinePreference(this);
        styleItem.setTitle(Strings.get(2571)); styleItem.setSummary(styleSummary());
        styleItem.setOnPreferenceClickListener(new StyleClickListener(this));
        cat.addPreference(styleItem);
        // Style 99 is the custom style, as onActivityResult also treats it. The extra customise
        // row exists only then, which is why switching into or out of 99 restarts the activity.
        if (AppGlobals.styleId == 99) {
            extraStyleItem = new MultiLinePreference(this);
            extraStyleItem.setTitle(Strings.get(2572)); extraStyleItem.setSummary("");
            extraStyleItem.setOnPreferenceClickListener(new DisplayCustomizeClickListener(this));
            cat.addPreference(extraStyleItem);
        }

        // List preferences store string values, so the current font index is converted to a string
        // to serve as the default. The summary text comes from fontSummary.
        DropdownPreference gp = new DropdownPreference(this);
        gp.setEntries(Constants.fontNames()); gp.setEntryValues(Constants.fontValues);
        gp.setDialogTitle(Strings.get(608)); gp.setKey("font"); 
        gp.setTitle(Strings.get(608)); 
        gp.setSummary(fontSummary());
        gp.setDefaultValue(Integer.toString(AppGlobals.fontIndex));
        gp.setOnPreferenceChangeListener(new FontChangeListener(this));
        cat.addPreference(gp);

        p = new SeekBarPreference(this, as);
        p.setKey("fontSize"); p.setTitle(Strings.get(609));
        p.setDefaultValue(AppGlobals.fontSize); p.setOnPreferenceChangeListener(
                new PreferencesDisplayChangeListener(this));
        cat.addPreference(p);

        p = new MultiLinePreference(this); p.setTitle(Strings.get(622));
        p.setSummary(""); p.setOnPreferenceClickListener(new ResetClickListener(this));
        cat.addPreference(p);

        cat = new MultiLinesPreferenceCategory(this); cat.setTitle(Strings.get(611));
        screen.addPreference(cat);

        // This checkbox decides which line-height sliders are built below. When checked, there is
        // one shared slider; otherwise there are three per-section sliders, each with its own key
        // and global.
        CheckBoxPreference c = new CheckPreference(this);
        c.setKey("linesSameH"); c.setChecked(AppGlobals.linesSameHeight);
        c.setTitle(Strings.get(2587)); c.setOnPreferenceChangeListener(
                new LinesSameHeightListener(this));
        cat.addPreference(c);

        if (AppGlobals.linesSameHeight) {
            p = new SeekBarPreference(this, as); p.setKey("displayLH");
            p.setTitle(Strings.get(611)); p.setDefaultValue(AppGlobals.lineHeight);
            p.setOnPreferenceChangeListener(new LinesHeightListener(this));
            cat.addPreference(p);
        } else {
            p = new SeekBarPreference(this, as); p.setKey("displayLHAC");
            p.setTitle(Strings.get(611) + "-" + Strings.get(435)); 
            p.setDefaultValue(AppGlobals.lineHeightAC);
            p.setOnPreferenceChangeListener(new LinesHeightAcListener(this));
            cat.addPreference(p);

            p = new SeekBarPreference(this, as); p.setKey("displayLHPA");
            p.setTitle(Strings.get(611) + "-" + Strings.get(437)); 
            p.setDefaultValue(AppGlobals.lineHeightPA);
            p.setOnPreferenceChangeListener(new LinesHeightPaListener(this));
            cat.addPreference(p);

            p = new SeekBarPreference(this, as); p.setKey("displayLHDA");
            p.setTitle(Strings.get(611) + "-" + Strings.get(438)); 
            p.setDefaultValue(AppGlobals.lineHeightDA);
            p.setOnPreferenceChangeListener(new LinesHeightDaListener(this));
            cat.addPreference(p);
        }

        cat = new MultiLinesPreferenceCategory(this); cat.setTitle(Strings.get(612));
        screen.addPreference(cat);

        c = new CheckPreference(this); c.setKey("titlesSameH");
        c.setChecked(AppGlobals.titlesSameHeight); c.setTitle(Strings.get(2588));
        c.setOnPreferenceChangeListener(new DisplayThemeChangeListener(this));
        cat.addPreference(c);

        // The same pattern applies to title heights. The single shared slider is capped at
        // maxValue 50. In the split layout, only the fourth slider carries that cap.
        if (AppGlobals.titlesSameHeight) {
            p = new SeekBarPreference(this, as); p.setKey("displayTH");
            p.setTitle(Strings.get(612)); p.setDefaultValue(AppGlobals.titleHeight);
            ((SeekBarPreference)p).maxValue = 50;
            p.setOnPreferenceChangeListener(new DisplayPreferenceChangeListener(this));
            cat.addPreference(p);
        } else {
            p = new SeekBarPreference(this, as); p.setKey("displayTHAC");
            p.setTitle(Strings.get(612) + "-" + Strings.get(435)); 
            p.setDefaultValue(AppGlobals.titleHeightAC);
            p.setOnPreferenceChangeListener(new DisplayPreferenceListener(this));
            cat.addPreference(p);

            p = new SeekBarPreference(this, as); p.setKey("displayTHPA");
            p.setTitle(Strings.get(612) + "-" + Strings.get(437)); 
            p.setDefaultValue(AppGlobals.titleHeightPA);
            p.setOnPreferenceChangeListener(new TitlesHeightPaListener(this));
            cat.addPreference(p);

            p = new SeekBarPreference(this, as); p.setKey("displayTHDA");
            p.setTitle(Strings.get(612) + "-" + Strings.get(438)); 
            p.setDefaultValue(AppGlobals.titleHeightDA);
            p.setOnPreferenceChangeListener(new TitlesHeightDaListener(this));
            cat.addPreference(p);

            p = new SeekBarPreference(this, as); p.setKey("displayTHAN");
            p.setTitle(Strings.get(612) + "-" + Strings.get(439)); 
            p.setDefaultValue(AppGlobals.titleHeightAN);
            ((SeekBarPreference)p).maxValue = 50;
            p.setOnPreferenceChangeListener(new AppState(this));
            cat.addPreference(p);
        }
        // Every SeekBarPreference has been constructed by this point, so the attribute source is
        // no longer needed.
        parser.close();

        cat = new MultiLinesPreferenceCategory(this); cat.setTitle(Strings.get(435));
        screen.addPreference(cat);

        // The summary shows the current value through columnsSummary. onActivityResult refreshes
        // it for request code 1148.
        aColumnsItem = new MultiLinePreference(this); 
        aColumnsItem.setTitle(Strings.get(2590));
        aColumnsItem.setSummary(columnsSummary(AppGlobals.aColumns)); 
        aColumnsItem.setOnPreferenceClickListener(new AColumnsClickListener(this));
        cat.addPreference(aColumnsItem);

        resetItem = new MultiLinePreference(this); resetItem.setTitle(Strings.get(2582));
        resetItem.setSummary(""); resetItem.setOnPreferenceClickListener(new ResetAClickListener(this));
        cat.addPreference(resetItem);

        resetItem = new MultiLinePreference(this); resetItem.setTitle(Strings.get(3084));
        resetItem.setSummary(""); resetItem.setOnPreferenceClickListener(new ResetCClickListener(this));
        cat.addPreference(resetItem);

        cat = new MultiLinesPreferenceCategory(this);
        cat.setTitle(Strings.get(699));
        screen.addPreference(cat);

        // This dropdown is added to the screen itself rather than to the category created just
        // above it. Its stored value is the string form of AppGlobals.actionsAdvSubShow.
        DropdownPreference listPreference = new DropdownPreference(this);
        listPreference.setEntries(Strings.getArray(Constants.subShowEntryIds)); listPreference.setEntryValues(Constants.subShowValues);
        listPreference.setDialogTitle(Strings.get(551)); listPreference.setKey("actionsAdvSubShow");
        listPreference.setTitle(Strings.get(551));
        listPreference.setDefaultValue(Integer.toString(AppGlobals.actionsAdvSubShow));
        listPreference.setOnPreferenceChangeListener(new ActionsSubShowChangeListener(this));
        screen.addPreference(listPreference);

        cat = new MultiLinesPreferenceCategory(this); cat.setTitle(Strings.get(437));
        screen.addPreference(cat);

        // The summary is refreshed by onActivityResult for request code 1150.
        pColumnsItem = new MultiLinePreference(this); 
        pColumnsItem.setTitle(Strings.get(2590));
        pColumnsItem.setSummary(columnsSummary(AppGlobals.pColumns)); 
        pColumnsItem.setOnPreferenceClickListener(new PColumnsClickListener(this));
        cat.addPreference(pColumnsItem);

        resetItem = new MultiLinePreference(this); resetItem.setTitle(Strings.get(2582));
        resetItem.setSummary(""); resetItem.setOnPreferenceClickListener(new PreferencesDisplayClickListener(this));
        cat.addPreference(resetItem);

        cat = new MultiLinesPreferenceCategory(this); cat.setTitle(Strings.get(439));
        screen.addPreference(cat);

        // This row has no click listener; the attached intent alone opens PreferencesFontGraphs.
        p = new MultiLinePreference(this);
        Intent intent = new Intent(this, PreferencesFontGraphs.class);
        p.setIntent(intent); p.setTitle(Strings.get(2551));
        cat.addPreference(p);

        return screen;
    }

    /**
     * Maps a column setting from 0 to 5 to a label built from localized pieces. For example, 2
     * gives the first and second pieces joined by "," and the third joined by "+". Any other value
     * is logged and yields an empty summary.
     */
    private String columnsSummary(int i) {
        if (i == 0) return Strings.get(424);
        if (i == 1) return Strings.get(747) + "," + Strings.get(751) + "," + Strings.get(754);
        if (i == 2) return Strings.get(747) + "," + Strings.get(751) + "+" + Strings.get(754);
        if (i == 3) return Strings.get(747) + "+" + Strings.get(751) + "," + Strings.get(754);
        if (i == 4) return Strings.get(3073) + "," + Strings.get(751) + "," + Strings.get(754);
        if (i == 5) return Strings.get(3073) + "," + Strings.get(751) + "+" + Strings.get(754);
        GeneralFunctions.logError2("PreferencesDisplay.findCurrentCol", "i=" + i);
        return "";
    }

    /**
     * Styles 1 to 4 get localized names and 5 a literal one. Every other id, including the custom
     * 99, shows the same text as the customise row's title.
     */
    private String styleSummary() {
        if (AppGlobals.styleId == 1) return Strings.get(2644);
        if (AppGlobals.styleId == 2) return Strings.get(2645);
        if (AppGlobals.styleId == 3) return Strings.get(2646);
        if (AppGlobals.styleId == 4) return Strings.get(2647);
        if (AppGlobals.styleId == 5) return "Stas";
        return Strings.get(2572);
    }

    private Context asContext() { return this; }

    /**
     * These static helpers give the listener classes access to private members of the activity.
     */
    static void flagStyleChangedOf(PreferencesDisplay display) { display.flagStyleChanged(); }

    static void flagLayoutChangedOf(PreferencesDisplay display) { display.flagLayoutChanged(); }

    static String fontSummaryOf(PreferencesDisplay display) { return display.fontSummary(); }

    static Toast getToastContext(PreferencesDisplay display) { return display.toast; }

    static Toast getMessageView(PreferencesDisplay display) { return display.toast; }

    /**
     * Index 0 uses a localized label and 1 to 4 use literal font names. Any other index yields an
     * empty summary.
     */
    private String fontSummary() {
        if (AppGlobals.fontIndex == 0) return Strings.get(424);
        if (AppGlobals.fontIndex == 1) return "Droid Sans";
        if (AppGlobals.fontIndex == 2) return "Droid Serif";
        if (AppGlobals.fontIndex== 3) return "Droid Sans Mono";
        if (AppGlobals.fontIndex== 4) return "Gurmukhi-Gurmukhi";
        
        return "";
    }

    /**
     * Sets four flags, which the screens reading them check before reloading or restyling.
     */
    private void flagStyleChanged() {
        AppGlobals.aViewChanged = true; AppGlobals.pListChanged = true;
        AppGlobals.styleChanged = true; AppGlobals.styleReloadNeeded = true;
    }

    /**
     * Marks both lists and the layout as changed.
     */
    private void flagLayoutChanged() {
        AppGlobals.aListChanged = true; AppGlobals.pListChanged = true; AppGlobals.layoutChanged = true;
    }

    /**
     * Any Throwable is swallowed, so a failure in the ad helper never stops the settings screen
     * from working.
     */
    private void refreshAds() {
        try {
            AdUtils.addAdIfNeeded(getWindowManager().getDefaultDisplay(),
                    getBaseContext(),this,adLayout,AdUtils.STATE_SEVEN,adsEnabled,toast);
        } catch (Throwable t2) { }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            GeneralFunctions.logInfo("PreferenceDisplay.onActivityResult", "requestCode=" + requestCode
                    + ", resultCode=" + resultCode);
            if (requestCode == 1145) {
                if (resultCode == Activity.RESULT_OK) {
                    int oldStyle = AppGlobals.styleId;
                    AppGlobals.styleId = (int) data.getLongExtra("selectedID", 0);
                    GeneralFunctions.saveIntPreference(this, "hwstyle", AppGlobals.styleId);
                    // The custom style first applies base style 5, then overlays the values stored
                    // in the default shared preferences.
                    if (AppGlobals.styleId == 99) {
                        ImageSizer.applyStyle(5);
                        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(
                                this); ImageSizer.loadCustomStyle(sp);
                    } else ImageSizer.applyStyle(AppGlobals.styleId);

                    styleItem.setSummary(styleSummary());
                    // True when exactly one of the old and new ids is 99. For example, 2 to 99 or
                    // 99 to 3 restarts this activity so the customise row is added or dropped. A
                    // change from 2 to 3 only updates the summary.
                    if ((oldStyle == 99) && (AppGlobals.styleId != 99) ||
                            (oldStyle != 99) && (AppGlobals.styleId == 99)) {
                        Intent intent = new Intent(this, PreferencesDisplay.class);
                        startActivity(intent); finish();
                    }
                }
            } else if (requestCode == 1176) {
                if (resultCode == Activity.RESULT_OK) {
                    long selectedId = data.getLongExtra("selectedID", 0);
                    // Zero or negative ids are ignored here. The column branches below accept 0,
                    // which columnsSummary maps to its first label.
                    if (selectedId > 0) {
                        AppGlobals.actionsShowTotals = (int) selectedId;
                        AppGlobals.aListChanged = true; GeneralFunctions.saveIntPreference(
                                this, "actionsShowTotals", AppGlobals.actionsShowTotals);
                    }
                }
            } else if (requestCode == 1148) {
                if (resultCode == Activity.RESULT_OK) {
                    AppGlobals.aColumns = (int) data.getLongExtra("selectedID", 0);
                    // Null checks guard against a result arriving before the screen has been
                    // built.
                    if (aColumnsItem != null) aColumnsItem.setSummary(columnsSummary(AppGlobals.aColumns));
                    GeneralFunctions.saveIntPreference(this, "aColumns", AppGlobals.aColumns);
                    AppGlobals.aListChanged = true; AppGlobals.aViewChanged = true;
                }
            } else if (requestCode == 1150) {
                if (resultCode == Activity.RESULT_OK) {
                    AppGlobals.pColumns = (int) data.getLongExtra("selectedID", 0);
                    if (pColumnsItem != null) pColumnsItem.setSummary(columnsSummary(AppGlobals.pColumns));
                    GeneralFunctions.saveIntPreference(this, "pColumns", AppGlobals.pColumns);
                    AppGlobals.pListChanged = true;
                }
            }
        } catch (Throwable t) {
            GeneralFunctions.logError2("PreferenceDisplay.onActivityResult", "rc=" + requestCode + ", t=" + t.toString());
        }
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        // The ad is rebuilt after a configuration change such as a rotation.
        super.onConfigurationChanged(config); refreshAds();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Globals must be initialised before the Strings lookups below. The toast must exist
        // before refreshAds passes it on.
        GeneralFunctions.initGlobalsIfNeeded("preferencesDisplay.onCreate",
                this, getBaseContext());
        toast = GeneralFunctions.makeToast(this);
        setOptionsTitle(Strings.get(606)); GeneralFunctions.logStatus("preferencesDisplay.onCreate");
        showPreferenceScreen(buildPreferenceScreen()); GeneralFunctions.setWindowBackground(this);
        // Set after the screen is built, so the onResume that follows onCreate finds no newer
        // change and skips the redraw.
        lastCheckTime = GeneralFunctions.getCurrentTimeMillis();
        adLayout = null; try { adLayout = (LinearLayout) (findViewById(R.id.ad_layout_options)); } catch (Throwable t) { }
        adsEnabled = GeneralFunctions.isOnline(this); refreshAds();
    }

    @Override
	public void onResume() {
		super.onResume();
        try {
            GeneralFunctions.initGlobalsIfNeeded(
                    "preferencesDisplay.onResume", this, getBaseContext());
            GeneralFunctions.setKeyboardAlwaysHidden(getWindow());
            // A global exit request closes this screen as soon as it resumes.
            if (AppGlobals.exitRequested) { finish(); return; }
            // Redraws only when settings changed after the last check. For example, with
            // lastCheckTime 1000 and settingsChangedTime 1500 the list is refreshed; with 900 it
            // is not.
            if (AppGlobals.settingsChangedTime <= lastCheckTime) return;
        } catch (Exception e) {
            GeneralFunctions.logError2("PreferencesDisplay.onResume", e.toString()); return;
        }

        try {
            // notifyDataSetChanged redraws the existing rows with their current values but does
            // not rebuild the screen. lastCheckTime then advances so the same change is not
            // handled twice.
            BaseAdapter a = (BaseAdapter) getListView().getAdapter(); a.notifyDataSetChanged();
            GeneralFunctions.setWindowBackground(this); lastCheckTime = GeneralFunctions.getCurrentTimeMillis();
        } catch (Throwable t) { }
	}

}
