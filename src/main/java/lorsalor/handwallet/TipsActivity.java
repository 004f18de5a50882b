/*
 * Shows tips as up to four stacked list pages in a ViewFlipper. Page 0 is a summary, and deeper
 * pages are filled by loadTips from a numeric tip index. The global AppGlobals.tipsStage records
 * how deep the user is; goBack lowers it, flips back and rebuilds page 0 when the error or backup
 * state it was built from has changed. Listener and adapter classes reach the private lists,
 * adapters, indices and helpers only through the static methods at the end. Screens opened from
 * here return through request codes that onActivityResult dispatches on, and the three page
 * indices survive recreation through the saved instance state.
 */
package lorsalor.handwallet;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import java.util.ArrayList;

import unnamed.AdUtils;
import unnamed.AppGlobals;
import unnamed.ImageLoader;
import unnamed.ImageSizer;
import unnamed.Strings;
import unnamed.TextRecord;
import unnamed.TipsBuilder;

/**
 * Holds four parallel sets of item list, ListView and TipsAdapter, one per flipper page, numbered
 * 0 to 3 like AppGlobals.tipsStage. Each adapter is bound once in onCreate to its list object, so
 * a page changes by refilling that list and calling refreshAdapters, never by replacing the list.
 */
public class TipsActivity extends Activity {
    private LinearLayout titleLayout;
    private Button titleButton;
    /**
     * Time of the last applyStyle call; onResume compares it with AppGlobals.settingsChangedTime
     * to decide whether the style must be applied again.
     */
    private long lastStyleTime;
    /**
     * True when GeneralFunctions.isRtlLanguage reports a right-to-left language; goBack then uses
     * the left_in and left_out animations instead of the right ones, and listeners read it through
     * isLeftToRight.
     */
    private boolean leftToRight;
    /**
     * Tip indices shown on pages 1, 2 and 3. Each is passed to loadTips to fill tipItems1 to
     * tipItems3 and is saved and restored so those pages can be rebuilt after recreation; an index
     * of 0 makes loadTips build the summary page.
     */
    private int tipIndex1;
    private int tipIndex2;
    private int tipIndex3;
    /**
     * Item lists of TextRecord entries for pages 0 to 3; they are raw ArrayLists, so no element
     * type is checked when loadTips or TipsBuilder add to them.
     */
    private ArrayList tipItems0;
    private ArrayList tipItems1;
    private ArrayList tipItems2;
    private ArrayList tipItems3;
    private LinearLayout tipsLayout;
    private ListView tipsList0;
    private ListView tipsList1;
    private ListView tipsList2;
    private ListView tipsList3;
    private TipsAdapter tipsAdapter0;
    private TipsAdapter tipsAdapter1;
    private TipsAdapter tipsAdapter2;
    private TipsAdapter tipsAdapter3;
    private ViewFlipper flipper;
    private Animation.AnimationListener inAnimationListener;
    private Animation.AnimationListener outAnimationListener;
    private Toast toast;
    private LinearLayout adLayout;
    private boolean adVisible;
    /**
     * ImageLoader built from the application context in onCreate and handed to the helper classes
     * through getAppHelper.
     */
    private ImageLoader appHelper;
    private AdapterView.OnItemClickListener itemClickListener;
    /**
     * Label text wrapped in <u> tags, set in onCreate; the tip builders append it to the second
     * line of the budget, auto download and backup tips, so those tips get an empty label if built
     * before onCreate sets it.
     */
    private String underlinedBudgetLabel;
    private String underlinedBackupLabel;    
    /**
     * Value of AppGlobals.errorCategoryId when page 0 was last built, or 0 when no error tip was
     * added; reloadTipsIfChanged rebuilds page 0 when the global differs from it.
     */
    private long lastDataVersion;
    /**
     * isBackupDue result captured when page 0 was last built; a change in the live result also
     * makes reloadTipsIfChanged rebuild page 0.
     */
    private boolean backupDue;    
    /**
     * Video addresses kept between showUniversity, which fills them before opening the chooser,
     * and onActivityResult for request 1086, which opens the one matching the selected id: 1
     * primary, 2 secondary, 3 tertiary.
     */
    private String primaryUrl;
    private String secondaryUrl;
    private String tertiaryUrl;

    /**
     * The four item lists are created here and never null, so loadTips can fill page 0 in onCreate
     * before the adapters exist, and the adapters later wrap these same list objects.
     */
    public TipsActivity() {
        this.tipIndex1 = 0;
        this.tipIndex2 = 0;
        this.tipIndex3 = 0;
        this.tipsList0 = null;
        this.tipsList1 = null;
        this.tipsList2 = null;
        this.tipsList3 = null;
        this.tipsAdapter0 = null;
        this.tipsAdapter1 = null;
        this.tipsAdapter2 = null;
        this.tipsAdapter3 = null;
        this.tipItems0 = new ArrayList();
        this.tipItems1 = new ArrayList();
        this.tipItems2 = new ArrayList();
        this.tipItems3 = new ArrayList();
        this.tipsLayout = null;
        this.leftToRight = false;
        this.flipper = null;
        this.itemClickListener = null;
        this.lastStyleTime = 0L;
        this.underlinedBudgetLabel = "";
        this.underlinedBackupLabel = "";        
        this.lastDataVersion = 0L;   
        this.backupDue = false;       
        this.primaryUrl = "";
        this.secondaryUrl = "";
        this.tertiaryUrl = "";        
    }

    /**
     * Builds the backup tip with target 802. The title depends on isBackupDue, and the second line
     * joins a string and underlinedBackupLabel with a space.
     */
    private void addBackupTip(ArrayList list9)
    {
        TextRecord backupTip = new TextRecord("g_backup");

        backupTip.type = 1;
        backupTip.target = 802;
        if (this.isBackupDue())
        	backupTip.title = Strings.get(2847);
        else
        	backupTip.title = Strings.get(3133);
        backupTip.second = Strings.get(2848) + " " + underlinedBackupLabel;
        
        list9.add(backupTip);
    }
    
    /**
     * Builds the budget tip with target 800, the index for which loadTips calls
     * TipsBuilder.addStartTips. The title depends on whether AppGlobals.budgetCount is positive,
     * so a count of zero or below gets the other title.
     */
    private void addBudgetTip(ArrayList list8)
    {
    	TextRecord budgetTip = new TextRecord("g_budget");
    	budgetTip.type = 1;
    	budgetTip.target = 800;
    	if (AppGlobals.budgetCount > 0L)
    		budgetTip.title = Strings.get(3130);
    	else
    		budgetTip.title = Strings.get(2845);
    	budgetTip.second = Strings.get(2846) + " " + underlinedBudgetLabel;
    
    	list8.add(budgetTip);
    }
    
    /**
     * Builds the automatic download tip with target 803, which loadTips maps to
     * TipsBuilder.addImportTips; its second line ends with underlinedBudgetLabel.
     */
    private void addAutoDownloadTip(ArrayList list7)
    {
    	TextRecord importTip = new TextRecord("download_data_automatically");
    	importTip.type = 1;
    	importTip.target = 803;
    	importTip.title = Strings.get(3055);
    	importTip.second = Strings.get(3056) + " " + underlinedBudgetLabel;
    
    	list7.add(importTip);
    }    
    
    /**
     * Builds the status tip. It carries action 1 instead of a target and a drawable resource id in
     * its width field, and its title depends on whether AppGlobals.statusId is still 0 or below.
     */
    private void addStatusTip(ArrayList list5)
    {
        TextRecord statusTip = new TextRecord("g_status");

        statusTip.type = 1;
        statusTip.action = 1;
        if (AppGlobals.statusId <= 0)
        	statusTip.title = Strings.get(3065);
        else
        	statusTip.title = Strings.get(3134);
        // The underlined link text is built inline rather than taken from the labels prepared in
        // onCreate, so this tip does not depend on onCreate having run.
        String s = "<u>" + Strings.get(3067) + "</u>";
        statusTip.second = Strings.get(3066) + " " + s;
        statusTip.width = R.drawable.status_nostatus;

        list5.add(statusTip);
    }
    
    /**
     * Builds the tip for the category id flagged in AppGlobals.errorCategoryId. It gets action 14,
     * the id in its timestamp field, and a title whose XXX placeholder is replaced by the name
     * that GeneralFunctions.findCategoryName finds in AppGlobals.categoryList.
     */
    private void addPossibleErrorTip(ArrayList list3, long x)
    {
        TextRecord errorTip = new TextRecord("possible_error");

        errorTip.type = 1;
        errorTip.action = 14;
        errorTip.timestamp = x;

        errorTip.title = Strings.get(3107).replace("XXX", GeneralFunctions.findCategoryName(x, AppGlobals.categoryList));
        errorTip.second = "<u>" + Strings.get(3139) + "</u>";

        list3.add(errorTip);
    }    

    /**
     * Opens InfoMessage with message type 87 under request code 5; onActivityResult answers a
     * RESULT_OK for that code by calling installFromHW. If the screen cannot start, the toast is
     * shown and the error logged.
     */
    private void askToDownloadFromHW()
    {
        try
        {
            Intent i = new Intent(this, InfoMessage.class);
            i.putExtra("messageType", (short)87);
            startActivityForResult(i, 5);
        }
        catch (Throwable e)
        {
            GeneralFunctions.showToastSafe(toast);
            GeneralFunctions.logError2("TipsActivity.askToDownloadFromHW", e.toString());
        }
    }

    /**
     * Clears the given list and refills it for the tip index. Index 0 is the summary page; 3 to
     * 10, 800, 803 and 806 are sub pages. Any other index leaves the list empty, which
     * onRestoreInstanceState treats as a reason to return to page 0, and a null list is ignored.
     * Only the list changes, so the caller must notify the adapter afterwards.
     */
    private void loadTips(int tipIn, ArrayList list17)
    {
        TextRecord mTip;
        TextRecord categoryTip;
        TextRecord detailTip;

        if (list17 != null)
        {
            list17.clear();
            Strings.get(2387);

            // The summary page starts with up to four prompts, counted in i, then a fixed run of
            // sections. Each section has a heading of type 3, a few detail tips of type 1 and a
            // closing type 5 entry whose target is the index of that section's full sub page.
            if (tipIn == 0)
            {
            	int i = 0;
            	
                // Storing the current error id, or 0 when there is none, gives reloadTipsIfChanged
                // a snapshot to compare against; i becomes 1 because the error tip is the first
                // prompt.
                if (AppGlobals.errorCategoryId > 0L)
                {
                    this.addPossibleErrorTip(list17, AppGlobals.errorCategoryId);
                    lastDataVersion = AppGlobals.errorCategoryId;
                    i = 1;
                }
                else    
                {
                	lastDataVersion = 0L;
                }

                if (AppGlobals.statusId <= 0)
                {
                    this.addStatusTip(list17);
                    i++;
                }

                // The result is kept in the field so reloadTipsIfChanged can compare it with a
                // later isBackupDue call and rebuild the page when a backup falls due or has been
                // made.
                backupDue = this.isBackupDue();
                if (backupDue)
                {
                    this.addBackupTip(list17);
                    i++;
                }

                // The videos and tutorials tip is always added, so from here on i is at least 1
                // and at most one more prompt can follow below.
                TextRecord rvTip = new TextRecord("videos_and_tutorials");
                rvTip.type = 1;
                rvTip.target = 807;
                rvTip.title = Strings.get(3132);
                list17.add(rvTip);
                i++;

                // Prompts are topped up to two at most. Example: no error, a status already set
                // and no backup due leave i at 1; with budgetCount 0 the budget tip makes i 2 and
                // the auto download tip is skipped. With budgetCount 3 the budget tip is skipped,
                // i stays 1 and the auto download tip is added.
                if (i < 2 && AppGlobals.budgetCount == 0L)
                {
                	this.addBudgetTip(list17);
                    i++;
                }

                if (i < 2)
                	this.addAutoDownloadTip(list17);

                // The first section opens with a type 8 entry whose target is 10, the index of the
                // page that gathers all prompts, before its type 3 heading.
                mTip = new TextRecord("f_m");
                mTip.type = 8;
                mTip.title = Strings.get(3097);
                mTip.target = 10;
                list17.add(mTip);

                categoryTip = new TextRecord("f_0");
                categoryTip.type = 3;
                categoryTip.title = Strings.get(17);
                list17.add(categoryTip);

                detailTip = new TextRecord("f_1");
                detailTip.type = 1;
                // The same three ids are used for f_1 on sub page 3, so changing the text of this
                // tip means changing both places.
                detailTip.setTextIds(2960, 2961, 3143);
                list17.add(detailTip);

                detailTip = new TextRecord("f_2");
                detailTip.type = 1;
                detailTip.setTextIds(2962, -1, 3144);
                list17.add(detailTip);

                detailTip = new TextRecord("f_3");
                detailTip.type = 1;
                detailTip.setTextIds(2963, 2964, 3145);
                list17.add(detailTip);

                mTip = new TextRecord("f_m");
                mTip.type = 5;
                mTip.title = Strings.get(17);
                // Target 3 is the loadTips index that builds this section's full list; the later
                // closing entries point to 5, 6, 4, 9, 8 and 7 in the same way.
                mTip.target = 3;
                list17.add(mTip);

                categoryTip = new TextRecord("e_0");
                categoryTip.type = 3;
                categoryTip.title = Strings.get(18);
                list17.add(categoryTip);

                detailTip = new TextRecord("e_1");
                detailTip.type = 1;
                detailTip.setTextIds(2854, 2855, 3189);
                list17.add(detailTip);

                detailTip = new TextRecord("e_2");
                detailTip.type = 1;
                detailTip.setTextIds(2856, 2857, 3190);
                list17.add(detailTip);

                mTip = new TextRecord("e_3");
                mTip.type = 5;
                mTip.title = Strings.get(18);
                mTip.target = 5;
                list17.add(mTip);

                categoryTip = new TextRecord("w_0");
                categoryTip.type = 3;
                categoryTip.title = Strings.get(19);
                list17.add(categoryTip);

                detailTip = new TextRecord("w_1");
                detailTip.type = 1;
                detailTip.setTextIds(2890, -1, 3211);
                list17.add(detailTip);

                detailTip = new TextRecord("w_2");
                detailTip.type = 1;
                detailTip.setTextIds(2891, 2892, 3212);
                list17.add(detailTip);

                detailTip = new TextRecord("w_3");
                detailTip.type = 1;
                detailTip.setTextIds(2893, 2894, 3213);
                list17.add(detailTip);

                mTip = new TextRecord("w_m");
                mTip.type = 5;
                mTip.title = Strings.get(19);
                mTip.target = 6;
                list17.add(mTip);

                categoryTip = new TextRecord("t_0");
                categoryTip.type = 3;
                categoryTip.title = Strings.get(34);
                list17.add(categoryTip);

                detailTip = new TextRecord("t_1");
                detailTip.type = 1;
                detailTip.setTextIds(2900, 2901, 3175);
                list17.add(detailTip);

                detailTip = new TextRecord("t_2");
                detailTip.type = 1;
                detailTip.setTextIds(2902, 2903, 3176);
                list17.add(detailTip);

                mTip = new TextRecord("t_m");
                mTip.type = 5;
                mTip.title = Strings.get(34);
                mTip.target = 4;
                list17.add(mTip);

                categoryTip = new TextRecord("c_0");
                categoryTip.type = 3;
                categoryTip.title = Strings.get(21);
                list17.add(categoryTip);

                detailTip = new TextRecord("c_1");
                detailTip.type = 1;
                detailTip.setTextIds(3026, 3027, 3235);
                list17.add(detailTip);

                detailTip = new TextRecord("c_2");
                detailTip.type = 1;
                detailTip.setTextIds(3028, 3029, 3236);
                list17.add(detailTip);

                detailTip = new TextRecord("c_3");
                detailTip.type = 1;
                detailTip.setTextIds(3030, 3031, 3237);
                list17.add(detailTip);
                
                mTip = new TextRecord("c_m");
                mTip.type = 5;
                mTip.title = Strings.get(21);
                mTip.target = 9;
                list17.add(mTip);

                categoryTip = new TextRecord("l_0");
                categoryTip.type = 3;
                categoryTip.title = Strings.get(24);
                list17.add(categoryTip);

                detailTip = new TextRecord("l_1");
                detailTip.type = 1;
                detailTip.setTextIds(3018, 3019, 3231);
                list17.add(detailTip);

                detailTip = new TextRecord("l_2");
                detailTip.type = 1;
                detailTip.setTextIds(3020, 3021, 3232);
                list17.add(detailTip);

                detailTip = new TextRecord("l_3");
                detailTip.type = 1;
                detailTip.setTextIds(3022, 3023, 3233);
                list17.add(detailTip);

                mTip = new TextRecord("l_m");
                mTip.type = 5;
                mTip.title = Strings.get(24);
                mTip.target = 8;
                list17.add(mTip);

                categoryTip = new TextRecord("v_0");
                categoryTip.type = 3;
                categoryTip.title = Strings.get(2923);
                list17.add(categoryTip);

                detailTip = new TextRecord("v_1");
                detailTip.type = 1;
                detailTip.setTextIds(2928, -1, 3216);
                list17.add(detailTip);

                detailTip = new TextRecord("v_2");
                detailTip.type = 1;
                detailTip.setTextIds(2929, -1, 3217);
                list17.add(detailTip);

                detailTip = new TextRecord("v_3");
                detailTip.type = 1;
                detailTip.setTextIds(2930, 2931, 3218);
                list17.add(detailTip);

                mTip = new TextRecord("v_m");
                mTip.type = 5;
                mTip.title = Strings.get(2923);
                mTip.target = 7;
                list17.add(mTip);
            }
            else if (tipIn == 10)
            {
                // Page 10 gathers every prompt. Like each sub page, it opens with a type 6 entry
                // whose target is -1, and its heading title comes from a string resource rather
                // than Strings.get.
                mTip = new TextRecord("f_b");
                mTip.type = 6;
                mTip.target = -1;
                list17.add(mTip);

                mTip = new TextRecord("f_0a");
                mTip.type = 3;
                mTip.title = (String)this.getText(R.string.expense_management);
                list17.add(mTip);

                // Status and backup tips each appear exactly once on this page. The status tip
                // comes near the top when statusId is 0 or below and at the end otherwise; the
                // backup tip comes near the top when the last backup is older than 604800000 ms (7
                // × 24 × 3600 × 1000) and otherwise just before the final status check.
                boolean backupTipAdded = false;
                if (AppGlobals.statusId <= 0)
                {
                    this.addStatusTip(list17);
                }
                // last backup older than one week
                if (AppGlobals.lastBackupTime + 604800000L < GeneralFunctions.getCurrentTimeMillis())
                {
                    // This check looks only at the backup time and not at AppGlobals.recordCount
                    // as isBackupDue does, so the tip can move up here even with few records.
                    this.addBackupTip(list17);
                    backupTipAdded = true;
                }
                
                this.addBudgetTip(list17);

                this.addAutoDownloadTip(list17);
                
                // TipsBuilder.addAppHints appends its entries after the budget and auto download
                // tips and before the late backup and status tips; false is passed as its second
                // argument.
                TipsBuilder.addAppHints(this, false, list17);

                if (!backupTipAdded)
                    this.addBackupTip(list17);

                if (AppGlobals.statusId > 0)
                    this.addStatusTip(list17);
            }
            else if (tipIn == 806)
            {
                // Index 806 is built entirely by TipsBuilder.addDataTips, which receives the
                // activity as well as the list.
                TipsBuilder.addDataTips(this, list17);
            }
            else if (tipIn == 3)
            {
                // Sub page 3 is the full list for the section that page 0 closes with target 3. It
                // repeats f_1, f_2 and f_3 with the same text ids as page 0 and groups the other
                // tips under four more headings.
                mTip = new TextRecord("f_b");
                mTip.type = 6;
                mTip.title = Strings.get(17);
                mTip.target = -1;
                list17.add(mTip);

                categoryTip = new TextRecord("f_0a");
                categoryTip.type = 3;
                categoryTip.title = Strings.get(17);
                list17.add(categoryTip);

                detailTip = new TextRecord("f_1");
                detailTip.type = 1;
                detailTip.setTextIds(2960, 2961, 3143);
                list17.add(detailTip);

                detailTip = new TextRecord("f_12");
                detailTip.type = 1;
                detailTip.setTextIds(2979, 2980, 3155);
                list17.add(detailTip);

                categoryTip = new TextRecord("f_0a");
                categoryTip.type = 3;
                categoryTip.title = Strings.get(2955);
                list17.add(categoryTip);

                detailTip = new TextRecord("f_3");
                detailTip.type = 1;
                detailTip.setTextIds(2963, 2964, 3145);
                list17.add(detailTip);

                detailTip = new TextRecord("f_4");
                detailTip.type = 1;
                detailTip.setTextIds(2965, 2966, 3146);
                list17.add(detailTip);

                detailTip = new TextRecord("f_5");
                detailTip.type = 1;
                detailTip.setTextIds(2967, -1, 3147);
                list17.add(detailTip);

                detailTip = new TextRecord("f_11");
                detailTip.type = 1;
                detailTip.setTextIds(2977, 2978, 3154);
                list17.add(detailTip);

                categoryTip = new TextRecord("f_0a");
                categoryTip.type = 3;
                categoryTip.title = Strings.get(2956);
                list17.add(categoryTip);

                detailTip = new TextRecord("f_2");
                detailTip.type = 1;
                detailTip.setTextIds(2962, -1, 3144);
                list17.add(detailTip);

                detailTip = new TextRecord("f_8");
                detailTip.type = 1;
                detailTip.setTextIds(2972, -1, 3150);
                list17.add(detailTip);

                detailTip = new TextRecord("f_17");
                detailTip.type = 1;
                detailTip.setTextIds(2988, 2989, 3160);
                list17.add(detailTip);

                detailTip = new TextRecord("f_18");
                detailTip.type = 1;
                detailTip.setTextIds(2990, 2991, 3161);
                list17.add(detailTip);

                categoryTip = new TextRecord("f_0a");
                categoryTip.type = 3;
                categoryTip.title = Strings.get(2957);
                list17.add(categoryTip);

                detailTip = new TextRecord("f_14");
                detailTip.type = 1;
                detailTip.setTextIds(2982, 2983, 3157);
                list17.add(detailTip);

                detailTip = new TextRecord("f_30");
                detailTip.type = 1;
                detailTip.setTextIds(3014, 3015, 3173);
                list17.add(detailTip);

                detailTip = new TextRecord("f_26");
                detailTip.type = 1;
                detailTip.setTextIds(3006, 3007, 3169);
                list17.add(detailTip);

                detailTip = new TextRecord("f_27");
                detailTip.type = 1;
                detailTip.setTextIds(3008, 3009, 3170);
                list17.add(detailTip);

                detailTip = new TextRecord("f_28");
                detailTip.type = 1;
                detailTip.setTextIds(3010, 3011, 3171);
                list17.add(detailTip);

                categoryTip = new TextRecord("f_0a");
                categoryTip.type = 3;
                categoryTip.title = Strings.get(2958);
                list17.add(categoryTip);

                detailTip = new TextRecord("f_10");
                detailTip.type = 1;
                detailTip.setTextIds(2975, 2976, 3152);
                list17.add(detailTip);

                detailTip = new TextRecord("f_6");
                detailTip.type = 1;
                detailTip.setTextIds(2968, 2969, 3148);
                list17.add(detailTip);

                detailTip = new TextRecord("f_7");
                detailTip.type = 1;
                detailTip.setTextIds(2970, 2971, 3149);
                list17.add(detailTip);

                detailTip = new TextRecord("f_9");
                detailTip.type = 1;
                detailTip.setTextIds(2973, 2974, 3151);
                list17.add(detailTip);

                detailTip = new TextRecord("f_15");
                detailTip.type = 1;
                detailTip.setTextIds(2984, 2985, 3158);
                list17.add(detailTip);

                detailTip = new TextRecord("f_19");
                detailTip.type = 1;
                detailTip.setTextIds(2992, 2993, 3162);
                list17.add(detailTip);

                detailTip = new TextRecord("f_20");
                detailTip.type = 1;
                detailTip.setTextIds(2994, 2995, 3163);
                list17.add(detailTip);

                detailTip = new TextRecord("f_31");
                detailTip.type = 1;
                detailTip.setTextIds(3016, 3017, 3174);
                list17.add(detailTip);

                detailTip = new TextRecord("f_21");
                detailTip.type = 1;
                detailTip.setTextIds(2996, 2997, 3164);
                list17.add(detailTip);

                detailTip = new TextRecord("f_29");
                detailTip.type = 1;
                detailTip.setTextIds(3012, 3013, 3172);
                list17.add(detailTip);

                detailTip = new TextRecord("f_16");
                detailTip.type = 1;
                detailTip.setTextIds(2986, 2987, 3159);
                list17.add(detailTip);

                detailTip = new TextRecord("f_24");
                detailTip.type = 1;
                detailTip.setTextIds(3002, 3003, 3167);
                list17.add(detailTip);

                categoryTip = new TextRecord("f_0a");
                categoryTip.type = 3;
                categoryTip.title = Strings.get(2959);
                list17.add(categoryTip);

                detailTip = new TextRecord("f_25");
                detailTip.type = 1;
                detailTip.setTextIds(3004, 3005, 3168);
                list17.add(detailTip);

                detailTip = new TextRecord("f_23");
                detailTip.type = 1;
                detailTip.setTextIds(3000, 3001, 3166);
                list17.add(detailTip);

                detailTip = new TextRecord("f_13");
                detailTip.type = 1;
                detailTip.setTextIds(2981, -1, 3156);
                list17.add(detailTip);

                detailTip = new TextRecord("f_22");
                detailTip.type = 1;
                detailTip.setTextIds(2998, 2999, 3165);
                list17.add(detailTip);
            }
            else if (tipIn == 4)
            {
                // Sub page 4 repeats t_1 and t_2 from page 0 with the same ids; every heading here
                // shares the key t_0a and differs only in its title.
                mTip = new TextRecord("t_b");
                mTip.type = 6;
                mTip.title = Strings.get(34);
                mTip.target = -1;
                list17.add(mTip);

                mTip = new TextRecord("t_0a");
                mTip.type = 3;
                mTip.title = Strings.get(34);
                list17.add(mTip);

                detailTip = new TextRecord("t_7");
                detailTip.type = 1;
                detailTip.setTextIds(2911, -1, 3181);
                list17.add(detailTip);

                detailTip = new TextRecord("t_8");
                detailTip.type = 1;
                detailTip.setTextIds(2912, -1, 3182);
                list17.add(detailTip);

                mTip = new TextRecord("t_0a");
                mTip.type = 3;
                mTip.title = Strings.get(2898);
                list17.add(mTip);

                detailTip = new TextRecord("t_1");
                detailTip.type = 1;
                detailTip.setTextIds(2900, 2901, 3175);
                list17.add(detailTip);

                detailTip = new TextRecord("t_2");
                detailTip.type = 1;
                detailTip.setTextIds(2902, 2903, 3176);
                list17.add(detailTip);

                detailTip = new TextRecord("t_4");
                detailTip.type = 1;
                detailTip.setTextIds(2906, 2907, 3178);
                list17.add(detailTip);

                detailTip = new TextRecord("t_5");
                detailTip.type = 1;
                detailTip.setTextIds(2908, 2909, 3179);
                list17.add(detailTip);

                detailTip = new TextRecord("t_6");
                detailTip.type = 1;
                detailTip.setTextIds(2910, -1, 3180);
                list17.add(detailTip);

                mTip = new TextRecord("t_0a");
                mTip.type = 3;
                mTip.title = Strings.get(2899);
                list17.add(mTip);

                detailTip = new TextRecord("t_10");
                detailTip.type = 1;
                detailTip.setTextIds(2914, -1, 3184);
                list17.add(detailTip);

                detailTip = new TextRecord("t_9");
                detailTip.type = 1;
                detailTip.setTextIds(2913, -1, 3183);
                list17.add(detailTip);

                detailTip = new TextRecord("t_11");
                detailTip.type = 1;
                detailTip.setTextIds(2915, 2916, 3185);
                list17.add(detailTip);

                mTip = new TextRecord("t_0a");
                mTip.type = 3;
                mTip.title = Strings.get(2897);
                list17.add(mTip);

                detailTip = new TextRecord("t_13");
                detailTip.type = 1;
                detailTip.setTextIds(2919, 2920, 3187);
                list17.add(detailTip);

                detailTip = new TextRecord("t_3");
                detailTip.type = 1;
                detailTip.setTextIds(2904, 2905, 3177);
                list17.add(detailTip);

                detailTip = new TextRecord("t_12");
                detailTip.type = 1;
                detailTip.setTextIds(2917, 2918, 3186);
                list17.add(detailTip);

                detailTip = new TextRecord("t_14");
                detailTip.type = 1;
                detailTip.setTextIds(2921, 2922, 3188);
                list17.add(detailTip);
            }
            else if (tipIn == 5)
            {
                // Sub page 5 reuses e_1 and e_2 from page 0. The key e_3 names a detail tip here,
                // while on page 0 it names the closing entry with target 5.
                mTip = new TextRecord("e_b");
                mTip.type = 6;
                mTip.title = Strings.get(18);
                mTip.target = -1;
                list17.add(mTip);

                categoryTip = new TextRecord("e_0a");
                categoryTip.type = 3;
                categoryTip.title = Strings.get(18);
                list17.add(categoryTip);

                detailTip = new TextRecord("e_3");
                detailTip.type = 1;
                detailTip.setTextIds(2858, 2859, 3191);
                list17.add(detailTip);

                detailTip = new TextRecord("e_6");
                detailTip.type = 1;
                detailTip.setTextIds(2862, -1, 3194);
                // second is overwritten after setTextIds, so this entry shows two strings joined
                // by a space whatever setTextIds stored there.
                detailTip.second = Strings.get(2863) + " " + Strings.get(2864);
                list17.add(detailTip);

                categoryTip = new TextRecord("e_0a");
                categoryTip.type = 3;
                categoryTip.title = Strings.get(117);
                list17.add(categoryTip);

                detailTip = new TextRecord("e_1");
                detailTip.type = 1;
                detailTip.setTextIds(2854, 2855, 3189);
                list17.add(detailTip);

                detailTip = new TextRecord("e_2");
                detailTip.type = 1;
                detailTip.setTextIds(2856, 2857, 3190);
                list17.add(detailTip);

                detailTip = new TextRecord("e_13");
                detailTip.type = 1;
                detailTip.setTextIds(2874, 2875, 3201);
                list17.add(detailTip);

                categoryTip = new TextRecord("e_0a");
                categoryTip.type = 3;
                categoryTip.title = Strings.get(2851);
                list17.add(categoryTip);

                detailTip = new TextRecord("e_5");
                detailTip.type = 1;
                detailTip.setTextIds(2861, -1, 3193);
                list17.add(detailTip);

                // This entry uses the w_5 key and the title id of the w_5 tip on sub page 6, with
                // only a title set.
                detailTip = new TextRecord("w_5");
                detailTip.type = 1;
                detailTip.title = Strings.get(2896);
                list17.add(detailTip);

                categoryTip = new TextRecord("e_0a");
                categoryTip.type = 3;
                categoryTip.title = Strings.get(2852);
                list17.add(categoryTip);

                detailTip = new TextRecord("e_17");
                detailTip.type = 1;
                detailTip.setTextIds(2879, -1, 3205);
                list17.add(detailTip);

                detailTip = new TextRecord("e_18");
                detailTip.type = 1;
                detailTip.setTextIds(2880, -1, 3206);
                list17.add(detailTip);

                categoryTip = new TextRecord("e_0a");
                categoryTip.type = 3;
                categoryTip.title = Strings.get(2853);
                list17.add(categoryTip);

                detailTip = new TextRecord("e_22");
                detailTip.type = 1;
                detailTip.setTextIds(2888, 2889, 3210);
                list17.add(detailTip);

                detailTip = new TextRecord("e_20");
                detailTip.type = 1;
                detailTip.setTextIds(2885, -1, 3208);
                list17.add(detailTip);

                detailTip = new TextRecord("e_4");
                detailTip.type = 1;
                detailTip.setTextIds(2860, -1, 3192);
                list17.add(detailTip);

                detailTip = new TextRecord("e_21");
                detailTip.type = 1;
                detailTip.setTextIds(2886, 2887, 3209);
                list17.add(detailTip);

                detailTip = new TextRecord("e_19");
                detailTip.type = 1;
                detailTip.setTextIds(2882, -1, 3207);
                // As with e_6, the second line is replaced by two strings joined with a space
                // after setTextIds.
                detailTip.second = Strings.get(2883) + " " + Strings.get(2884);
                list17.add(detailTip);

                categoryTip = new TextRecord("e_0a");
                categoryTip.type = 3;
                categoryTip.title = Strings.get(2850);
                list17.add(categoryTip);

                detailTip = new TextRecord("e_14");
                detailTip.type = 1;
                detailTip.setTextIds(2876, -1, 3202);
                list17.add(detailTip);

                detailTip = new TextRecord("e_15");
                detailTip.type = 1;
                detailTip.setTextIds(2877, -1, 3203);
                list17.add(detailTip);

                categoryTip = new TextRecord("e_0a");
                categoryTip.type = 3;
                categoryTip.title = Strings.get(2849);
                list17.add(categoryTip);

                detailTip = new TextRecord("e_7");
                detailTip.type = 1;
                detailTip.setTextIds(2865, 2866, 3195);
                list17.add(detailTip);

                detailTip = new TextRecord("e_8");
                detailTip.type = 1;
                detailTip.setTextIds(2867, -1, 3196);
                list17.add(detailTip);

                detailTip = new TextRecord("e_9");
                detailTip.type = 1;
                detailTip.setTextIds(2868, 2869, 3197);
                list17.add(detailTip);

                detailTip = new TextRecord("e_10");
                detailTip.type = 1;
                detailTip.setTextIds(2870, 2871, 3198);
                list17.add(detailTip);

                detailTip = new TextRecord("e_11");
                detailTip.type = 1;
                detailTip.setTextIds(2872, -1, 3199);
                list17.add(detailTip);

                detailTip = new TextRecord("e_12");
                detailTip.type = 1;
                detailTip.setTextIds(2873, -1, 3200);
                list17.add(detailTip);

                detailTip = new TextRecord("e_16");
                detailTip.type = 1;
                detailTip.setTextIds(2878, -1, 3204);
                list17.add(detailTip);
            }
            else if (tipIn == 6)
            {
                // Sub page 6 repeats w_1 to w_3 from page 0 with the same ids and adds w_4 and
                // w_5.
                mTip = new TextRecord("w_b");
                mTip.type = 6;
                mTip.title = Strings.get(19);
                mTip.target = -1;
                list17.add(mTip);

                categoryTip = new TextRecord("w_0a");
                categoryTip.type = 3;
                categoryTip.title = Strings.get(19);
                list17.add(categoryTip);

                detailTip = new TextRecord("w_1");
                detailTip.type = 1;
                detailTip.setTextIds(2890, -1, 3211);
                list17.add(detailTip);

                detailTip = new TextRecord("w_2");
                detailTip.type = 1;
                detailTip.setTextIds(2891, 2892, 3212);
                list17.add(detailTip);

                detailTip = new TextRecord("w_3");
                detailTip.type = 1;
                detailTip.setTextIds(2893, 2894, 3213);
                list17.add(detailTip);

                detailTip = new TextRecord("w_4");
                detailTip.type = 1;
                detailTip.setTextIds(2895, -1, 3214);
                list17.add(detailTip);

                detailTip = new TextRecord("w_5");
                detailTip.type = 1;
                detailTip.setTextIds(2896, -1, 3215);
                list17.add(detailTip);
            }
            else if (tipIn == 7)
            {
                // Sub page 7 splits the tips under five headings after the usual type 6 entry; v_1
                // and v_3 keep the ids used on page 0.
                mTip = new TextRecord("v_b");
                mTip.type = 6;
                mTip.title = Strings.get(2923);
                mTip.target = -1;
                list17.add(mTip);

                categoryTip = new TextRecord("v_0a");
                categoryTip.type = 3;
                categoryTip.title = Strings.get(2923);
                list17.add(categoryTip);

                detailTip = new TextRecord("v_1");
                detailTip.type = 1;
                detailTip.setTextIds(2928, -1, 3216);
                list17.add(detailTip);

                categoryTip = new TextRecord("v_0a");
                categoryTip.type = 3;
                categoryTip.title = Strings.get(51);
                list17.add(categoryTip);

                detailTip = new TextRecord("v_2");
                detailTip.type = 1;
                // Here v_2 gets only a title, while page 0 builds it through setTextIds with 2929,
                // -1 and 3216.
                detailTip.title = Strings.get(2929);
                list17.add(detailTip);

                detailTip = new TextRecord("v_6");
                detailTip.type = 1;
                detailTip.setTextIds(2937, 2938, 3221);
                // The second line is replaced by the middle id's string followed by one more
                // string, joined with a space.
                detailTip.second = Strings.get(2938) + " " + Strings.get(2939);
                list17.add(detailTip);

                detailTip = new TextRecord("v_8");
                detailTip.type = 1;
                detailTip.setTextIds(2941, 2942, 3223);
                list17.add(detailTip);

                detailTip = new TextRecord("v_9");
                detailTip.type = 1;
                detailTip.setTextIds(2943, 2944, 3224);
                list17.add(detailTip);

                detailTip = new TextRecord("v_10");
                detailTip.type = 1;
                detailTip.setTextIds(2945, 2946, 3225);
                list17.add(detailTip);

                categoryTip = new TextRecord("v_0a");
                categoryTip.type = 3;
                categoryTip.title = Strings.get(2925);
                list17.add(categoryTip);

                detailTip = new TextRecord("v_3");
                detailTip.type = 1;
                detailTip.setTextIds(2930, 2931, 3218);
                list17.add(detailTip);

                detailTip = new TextRecord("v_7");
                detailTip.type = 1;
                detailTip.setTextIds(2940, -1, 3222);
                list17.add(detailTip);

                detailTip = new TextRecord("v_14");
                detailTip.type = 1;
                detailTip.setTextIds(2951, 2952, 3229);
                list17.add(detailTip);

                categoryTip = new TextRecord("v_0a");
                categoryTip.type = 3;
                categoryTip.title = Strings.get(2926);
                list17.add(categoryTip);

                detailTip = new TextRecord("v_15");
                detailTip.type = 1;
                detailTip.setTextIds(2953, 2954, 3230);
                list17.add(detailTip);

                categoryTip = new TextRecord("v_0a");
                categoryTip.type = 3;
                categoryTip.title = Strings.get(2927);
                list17.add(categoryTip);

                detailTip = new TextRecord("v_4");
                detailTip.type = 1;
                detailTip.setTextIds(2932, 2933, 3219);
                list17.add(detailTip);

                detailTip = new TextRecord("v_11");
                detailTip.type = 1;
                detailTip.setTextIds(2947, -1, 3226);
                list17.add(detailTip);

                detailTip = new TextRecord("v_5");
                detailTip.type = 1;
                detailTip.setTextIds(2934, 2935, 3220);
                // Same treatment as v_6: the middle id's string is extended by one more string.
                detailTip.second = Strings.get(2935) + " " + Strings.get(2936);
                list17.add(detailTip);

                detailTip = new TextRecord("v_12");
                detailTip.type = 1;
                detailTip.setTextIds(2948, -1, 3227);
                list17.add(detailTip);

                detailTip = new TextRecord("v_13");
                detailTip.type = 1;
                detailTip.setTextIds(2949, 2950, 3228);
                list17.add(detailTip);
            }
            else if (tipIn == 8)
            {
                // Sub page 8 repeats page 0's l_1 to l_3 unchanged after the type 6 entry and
                // heading.
                mTip = new TextRecord("l_b");
                mTip.type = 6;
                mTip.title = Strings.get(24);
                mTip.target = -1;
                list17.add(mTip);

                categoryTip = new TextRecord("l_0");
                categoryTip.type = 3;
                categoryTip.title = Strings.get(24);
                list17.add(categoryTip);

                detailTip = new TextRecord("l_1");
                detailTip.type = 1;
                detailTip.setTextIds(3018, 3019, 3231);
                list17.add(detailTip);

                detailTip = new TextRecord("l_2");
                detailTip.type = 1;
                detailTip.setTextIds(3020, 3021, 3232);
                list17.add(detailTip);

                detailTip = new TextRecord("l_3");
                detailTip.type = 1;
                detailTip.setTextIds(3022, 3023, 3233);
                list17.add(detailTip);                
            }
            else if (tipIn == 9)
            {
                // Sub page 9 repeats c_1 to c_3 from page 0 and adds c_4, c_5 and c_7.
                mTip = new TextRecord("c_b");
                mTip.type = 6;
                mTip.title = Strings.get(21);
                mTip.target = -1;
                list17.add(mTip);

                categoryTip = new TextRecord("c_0");
                categoryTip.type = 3;
                categoryTip.title = Strings.get(21);
                list17.add(categoryTip);

                detailTip = new TextRecord("c_1");
                detailTip.type = 1;
                detailTip.setTextIds(3026, 3027, 3235);
                list17.add(detailTip);

                detailTip = new TextRecord("c_2");
                detailTip.type = 1;
                detailTip.setTextIds(3028, 3029, 3236);
                list17.add(detailTip);

                detailTip = new TextRecord("c_3");
                detailTip.type = 1;
                detailTip.setTextIds(3030, 3031, 3237);
                list17.add(detailTip);

                detailTip = new TextRecord("c_4");
                detailTip.type = 1;
                detailTip.setTextIds(3032, 3033, 3238);
                list17.add(detailTip);
                
                detailTip = new TextRecord("c_5");
                detailTip.type = 1;
                detailTip.setTextIds(3034, -1, 3239);
                list17.add(detailTip);  

                detailTip = new TextRecord("c_7");
                detailTip.type = 1;
                detailTip.setTextIds(3036, -1, 3241);
                list17.add(detailTip);                
            }            
            else if (tipIn == 800)
            {
                // Index 800, the budget tip's target, is built by TipsBuilder.addStartTips, which
                // gets only the list.
                TipsBuilder.addStartTips(list17);
            }               
            else if (tipIn == 803)
            {
                // Index 803, the auto download tip's target, is built by TipsBuilder.addImportTips
                // with the activity and the list.
                TipsBuilder.addImportTips(this, list17);
            } 
        }
    }

    /**
     * Gives the outer tips layout focus and makes it focusable in touch mode. Each call has its
     * own try, so a failure in the first does not skip the second; before onCreate finds the
     * layout this does nothing.
     */
    private void focusTipsLayout()
    {
        if (tipsLayout != null)
        {
            try
            {
                tipsLayout.requestFocus();
            }
            catch (Exception ex)
            {
            }
            try
            {
                tipsLayout.setFocusableInTouchMode(true);
            }
            catch (Exception ex)
            {
            }
        }
    }

    /**
     * Lowers AppGlobals.tipsStage by one and flips to the previous page. Because the stage is
     * lowered first, arriving at page 0 rebuilds and refreshes it before the flip shows it. With a
     * null flipper nothing changes, not even the stage. onKeyDown calls this only while the stage
     * is above 0.
     */
    private void goBack()
    {
        GeneralFunctions.logInfo("TipsActivity.goBack", "stage=" + AppGlobals.tipsStage);
        if (flipper != null)
        {
        	AppGlobals.tipsStage--;
        	
            if (AppGlobals.tipsStage == 0 && reloadTipsIfChanged())
                refreshAdapters();

            // In right-to-left languages the pages slide the other way, so the left animations are
            // used.
            if (leftToRight)
            {
                flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.left_in));
                flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.left_out));
            }
            else
            {
                flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.right_in));
                flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.right_out));
            }
            
            flipper.showPrevious();
        }
    }

    /**
     * Opens the uri with a VIEW intent. If that fails, GeneralFunctions.isEnabled(i) decides
     * between offering the web download through askToDownloadFromHW and only showing the toast;
     * the error is logged either way.
     */
    private void gotoAppStore(Uri uri, int i)
    {
        try
        {
            Intent localIntent = new Intent("android.intent.action.VIEW", uri);
            startActivity(localIntent);
        }
        catch (Throwable e)
        {
            if (GeneralFunctions.isEnabled(i))
                askToDownloadFromHW();
            else
                GeneralFunctions.showToastSafe(toast);

            GeneralFunctions.logError2("TipsActivity.gotoAppStore", e.toString());
        }
    }

    /**
     * Opens ImportActivity only after isCompatibleAppInstalled passes; when it fails, that method
     * has already opened the install message screen, so nothing more happens here.
     */
    private void gotoImport()
    {
        if (this.isCompatibleAppInstalled())
        {
            try
            {
                Intent menuIntent = new Intent(this, ImportActivity.class);
                startActivity(menuIntent);
            }
            catch (Throwable e)
            {
                GeneralFunctions.logError2("TipsActivity.gotoImport", e.toString());
                GeneralFunctions.showToastSafe(toast);
            }
        }
    }
    
    /**
     * Opens the second chooser address in whatever app accepts the VIEW intent; a failure shows
     * the toast and is logged.
     */
    private void gotoVimeo(String s1)
    {
        try
        {
            Uri videoUri = Uri.parse(s1);
            Intent vimeoVideoIntent = new Intent("android.intent.action.VIEW", videoUri);
            startActivity(vimeoVideoIntent);
        }
        catch (Exception ex)
        {
            GeneralFunctions.showToastSafe(toast);
            GeneralFunctions.logError2("TipsActivity.gotoYouku", ex.toString());
        }
    }    
    
    /**
     * Same steps as gotoVimeo, for the third chooser address.
     */
    private void gotoYouku(String s1)
    {
        try
        {
            Uri videoUri = Uri.parse(s1);
            Intent vimeoVideoIntent = new Intent("android.intent.action.VIEW", videoUri);
            startActivity(vimeoVideoIntent);
        }
        catch (Exception ex)
        {
            GeneralFunctions.showToastSafe(toast);
            GeneralFunctions.logError2("TipsActivity.gotoYouku", ex.toString());
        }
    }    

    /**
     * Opens the video address, pinned to the YouTube app package when
     * GeneralFunctions.getPackageVersion reports a version above 0 for it. packageUse goes into
     * the log, so a failure shows whether the pinned package was involved; a failed start shows
     * the toast and is not retried without the pin.
     */
    private void gotoYoutube(String s1)
    {
        int packageUse = 0;
        try
        {
            Uri videoUri = Uri.parse(s1);
            Intent videoIntent = new Intent("android.intent.action.VIEW", videoUri);
            if (GeneralFunctions.getPackageVersion(this, "com.google.android.youtube") > 0)
            {
                videoIntent.setPackage("com.google.android.youtube");
                packageUse = 1;
            }
            startActivity(videoIntent);
        }
        catch (Throwable e)
        {
            GeneralFunctions.showToastSafe(toast);
            GeneralFunctions.logError2("TipsActivity.gotoYoutube", "packageUse=" + packageUse + ", e=" + e.toString());
        }
    }

    /**
     * Opens the fixed download web page with a VIEW intent. This is the last step both of request
     * 3 with downloadSource 2 and of a confirmed request 5.
     */
    private void installFromHW()
    {
        try
        {
            Uri uri = Uri.parse("https://www.vendor.example/expensemanager/android.asp");
            Intent localIntent = new Intent("android.intent.action.VIEW", uri);
            startActivity(localIntent);
        }
        catch (Throwable e)
        {
            GeneralFunctions.showToastSafe(toast);
            GeneralFunctions.logError2("TipsActivity.installFromHW", e.toString());
        }
    }
    
    /**
     * Example: recordCount 11 and lastBackupTime 0 give 0 + 604800000 < now, so a backup is due;
     * with recordCount 10 or fewer it is never due, whatever the backup time.
     */
    private boolean isBackupDue()
    {
        // more than 10 records and last backup older than one week
    	return AppGlobals.recordCount > 10L && (AppGlobals.lastBackupTime + 604800000L) < GeneralFunctions.getCurrentTimeMillis();    		
    }
    
    /**
     * Rebuilds tipItems0 only while the user is on page 0 and the error id or backup state differs
     * from the snapshot taken by the last loadTips(0). It returns true so the caller knows to
     * notify the adapters, since no adapter is told here.
     */
    private boolean reloadTipsIfChanged()
    {    		
		if (AppGlobals.tipsStage == 0 && (lastDataVersion != AppGlobals.errorCategoryId || backupDue != this.isBackupDue()))
		{
			this.loadTips(0, tipItems0);
			return true;
		}
			
		return false;
    }   
    
    /**
     * Passes the current AppGlobals.statusId and the custom text, empty for a preset status, to
     * GeneralFunctions.queryDailyValue with the fixed arguments 21 and 0.
     */
    private void recordEvent(String replacement)
    {
        GeneralFunctions.queryDailyValue(this, 21L, 0, AppGlobals.statusId, replacement);
    }    
    
    /**
     * Applies the global background color to the layout and all four lists, then sizes and styles
     * the title button and sets its text. An exception is logged and an OutOfMemoryError dropped.
     * lastStyleTime is set in every case, so onResume retries only after
     * AppGlobals.settingsChangedTime moves past it again.
     */
    private void applyStyle()
    {
        try
        {
            if (tipsLayout != null)
            {           
                tipsLayout.setBackgroundColor(AppGlobals.backgroundColor);
                tipsList0.setBackgroundColor(AppGlobals.backgroundColor);
                tipsList1.setBackgroundColor(AppGlobals.backgroundColor);
                tipsList2.setBackgroundColor(AppGlobals.backgroundColor);
                tipsList3.setBackgroundColor(AppGlobals.backgroundColor);

                this.sizeTitleButton();

                ImageSizer.applyTitleStyle(titleLayout);
                ImageSizer.applyButtonStyle(titleButton);
                GeneralFunctions.applyButtonFont(titleButton);
                
                titleButton.setText(Strings.get(2843));

                try
                {
                    // Setting the same text again with BufferType.SPANNABLE stores it as a
                    // spannable; if that throws, the plain text already set stays.
                    titleButton.setText(titleButton.getText(), TextView.BufferType.SPANNABLE);
                }
                catch (Exception ex)
                {
                }
            }
        }
        catch (Exception ex)
        {
            GeneralFunctions.logError2("TipsActivity.setStyle", ex.toString());
        }
        catch (OutOfMemoryError e)
        {
        }

        lastStyleTime = GeneralFunctions.getCurrentTimeMillis();
    }

    /**
     * The button height scales with the screen density and with the stored title height for the
     * current orientation. Example: screenDensity 320 and portraitHeight 70 in portrait give (70 +
     * 50) × 320 / 100 = 384, and the int cast drops any fraction.
     */
    private void sizeTitleButton()
    {
        int ImageDimension = AppGlobals.landscapeHeight;    
        
        if (AppGlobals.isPortrait)
        	ImageDimension = AppGlobals.portraitHeight;
        
        int layoutHeight = (int)(AppGlobals.screenDensity * (float)(ImageDimension + 50) / 100.0F);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, layoutHeight);
        // Weight 1 gives the button a share of any spare room in its parent LinearLayout.
        layoutParams.weight = 1.0F;
        titleButton.setLayoutParams(layoutParams);
    }    

    /**
     * Opens InfoMessage with the given type and subtype under request code 3; onActivityResult
     * then picks the store page or the web download from the returned downloadSource. If the
     * screen cannot start, the toast with id 286 is shown.
     */
    private void showInstallError(int i, short s1)
    {
        try
        {
            Intent localIntent = new Intent(this, InfoMessage.class);
            localIntent.putExtra("messageType", (short)i);
            localIntent.putExtra("messageSubType", s1);
            startActivityForResult(localIntent, 3);
        }
        catch (Throwable e)
        {
            GeneralFunctions.logError2("TipsActivity.showInstallExpenseManagerIE", e.toString());
            GeneralFunctions.showSafeToast(286, toast);
        }
    }

    /**
     * Turns up to three video ids into addresses. Element 0 goes through getYoutubeWatchUrl,
     * element 1 through buildVimeoUrl and element 2 through buildYoukuVideoUrl, each only when
     * non-empty. Element 0 must exist; shorter arrays just leave the later addresses empty, and a
     * null array does nothing.
     */
    private void showUniversity(String[] tipArray)
    {
    	String youtubeUrl = "";
    	String vimeoUrl = "";
    	String youkuUrl = ""; 
    	
        if (tipArray != null)
        {
            // The kept addresses are cleared first, so an earlier call's values cannot reach a
            // later chooser result.
            primaryUrl = "";
            secondaryUrl = "";
            tertiaryUrl = "";
        
            youtubeUrl = "";
            vimeoUrl = "";
            youkuUrl = "";
        
            if (tipArray[0].length() > 0)
            {
                youtubeUrl = tipArray[0];   
                youtubeUrl = GeneralFunctions.getYoutubeWatchUrl(youtubeUrl);	
            }
            
            if (tipArray.length >= 2)
            {
        	    if (tipArray[1].length() > 0)
        	    {
        	    	vimeoUrl = tipArray[1];   
        	    	vimeoUrl = GeneralFunctions.buildVimeoUrl(vimeoUrl);
        	    }
        	    
        	    if (tipArray.length >= 3)
        	    {
            	    if (tipArray[2].length() > 0)
            	    {
            	    	youkuUrl = tipArray[2];                   	    	
            	    	youkuUrl = GeneralFunctions.buildYoukuVideoUrl(youkuUrl);
            	    }
        	    }
            }
             
            // When GeneralFunctions.isEitherFlagSet is true and at least one alternative address
            // exists, the three addresses are kept and ComboBox type 1086 opens so the user can
            // pick; the answer comes back as request 1086. Example: {"a", "", "b"} gives hasVimeo
            // false and hasYouku true, so the chooser opens with showVimeo false.
            if (GeneralFunctions.isEitherFlagSet())
            {
            	boolean hasVimeo = false;
            	boolean hasYouku = false;
            	
            	try
            	{
            	    if (vimeoUrl != null && vimeoUrl.length() > 0)
            	    	hasVimeo = true;
            	    
            	    if (youkuUrl != null && youkuUrl.length() > 0)
            	    	hasYouku = true;
            	
            		// With no alternative there is nothing to choose, so the first address opens
            		// directly.
            		if (!hasVimeo && !hasYouku)
            		{
            	    	this.gotoYoutube(youtubeUrl);
            		    return;	
            		}
            		
            		primaryUrl = youtubeUrl;
            		secondaryUrl = vimeoUrl;
            		tertiaryUrl = youkuUrl;
            		
            		Intent comboIntent = new Intent(this, ComboBox.class);
            		comboIntent.putExtra("comboBoxType", 1086);
            		comboIntent.putExtra("showVimeo", hasVimeo);
            		comboIntent.putExtra("showYouku", hasYouku);
            		startActivityForResult(comboIntent, 1086);      		
            	    return;
            	}
            	catch (Exception ex)
            	{
            	    GeneralFunctions.logError2("tipsActivity.showUniversity3", ex.toString());
            	}
            }
            
            // Reached when the flag check is false or the chooser could not start; the first
            // address is then opened directly.
            this.gotoYoutube(youtubeUrl);
        }    	 
    }

    /**
     * Notifies the adapters from the deepest page back to page 0. Adapters 1 to 3 are notified
     * only when tipsStage reaches their page, adapter 0 always; stage 2, for example, notifies 2,
     * 1 and 0. Each call has its own try, so one failure does not stop the rest.
     */
    private void refreshAdapters()
    {
        if (AppGlobals.tipsStage >= 3)
        {
            if (tipsAdapter3 != null)
            {
                try
                {
                    tipsAdapter3.notifyDataSetChanged();
                }
                catch (Exception ex)
                {
                }
            }
        }

        if (AppGlobals.tipsStage >= 2)
        {
            if (tipsAdapter2 != null)
            {
                try
                {
                    tipsAdapter2.notifyDataSetChanged();
                }
                catch (Exception ex)
                {
                }
            }
        }


        if (AppGlobals.tipsStage >= 1)
        {
            if (tipsAdapter1 != null)
            {
                try
                {
                    tipsAdapter1.notifyDataSetChanged();
                }
                catch (Exception ex)
                {
                }
            }
        }

        if (tipsAdapter0 != null)
        {
            try
            {
                tipsAdapter0.notifyDataSetChanged();
            }
            catch (Exception ex)
            {
            }
        }
    }

    /**
     * Checks the companion package named by AppGlobals.getCompanionPackage. A negative version
     * means it is not installed and gives error 32; an installed but too old version gives error
     * 48. The subtype is 3 for the first package name tested and 7 otherwise, and each failure
     * opens the install message screen before returning false.
     */
    private boolean isCompatibleAppInstalled()
    {
        int errorCode = 32;
        String pack = AppGlobals.getCompanionPackage(this);
        int version = GeneralFunctions.getPackageVersion(this, pack);
        if (version < 0)
        {
            if (pack.equals("com.track.expenses"))
                showInstallError(errorCode, (short)3);
            else
                showInstallError(errorCode, (short)7);
            return false;
        }

        // Example: the first package at version 3 fails with 48 and subtype 3, and at version 4 it
        // passes; the second package needs at least 104. Any other installed package name passes.
        if (pack.equals("com.track.expenses") && version < 4)
        {
            showInstallError(48, (short)3);
            return false;
        }

        if  (pack.equals("com.expensemanager.ie") && version < 104)
        {
            showInstallError(48, (short)7);
            return false;
        }

        return true;
    }

    /**
     * Dispatches on the request code of the screen that returned. Each branch acts only on
     * RESULT_OK, so a cancelled screen changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    	long downloadSource = 0;
    	long selectedID = 0;
    	
    	String replacement = "";        

        super.onActivityResult(requestCode, resultCode, data);
        GeneralFunctions.logInfo("TipsActivity.onActivityResult", "requestCode=" + requestCode);

        // Request 1086 is the video chooser. selectedID 1, 2 or 3 opens the primary, secondary or
        // tertiary address kept by showUniversity, and any other id is ignored.
        if (requestCode == 1086)
        {
            if (resultCode == RESULT_OK)
            {
                selectedID = data.getLongExtra("selectedID", 0L);
                if (selectedID == 1L)
                	this.gotoYoutube(primaryUrl);
                else if (selectedID == 2L)
                	this.gotoVimeo(secondaryUrl);
                else if (selectedID == 3L)
                	this.gotoYouku(tertiaryUrl);
            }
        }
        else if (requestCode == 1171)
        {
            // Request 1171 returns a status choice. Id 99 opens FamilyStatus with the current
            // custom text so the user can type one, answered as request 2. Any other id becomes
            // AppGlobals.statusId directly, then the pages are refreshed and the event recorded
            // with empty text.
            if (resultCode == RESULT_OK)
            {
                selectedID = data.getLongExtra("selectedID", 0L);

                if (selectedID == 99L)
                {
                    try
                    {
                        Intent fmIntent = new Intent(this, FamilyStatus.class);
                        // The current custom status goes out under AppGlobals.statusExtraKey, the
                        // same key the request 2 branch reads the result from.
                        fmIntent.putExtra(AppGlobals.statusExtraKey, AppGlobals.customStatus);
                        startActivityForResult(fmIntent, 2);
                    }
                    catch (Exception ex)
                    {
                        GeneralFunctions.showToastSafe(toast);
                        GeneralFunctions.logError2("TipsActivity.onActivityResult", ex.toString());
                    }
                }
                else
                {
                    AppGlobals.statusId = (int)selectedID;
                    this.refreshAdapters();
                    this.recordEvent(replacement);
                }
            }
        }
        else if (requestCode == 3)
        {
            // Request 3 answers the install message. downloadSource 2 opens the web download;
            // anything else, including 0 when the extra is absent or unreadable, opens the market
            // address from AppGlobals.getMarketUrl and falls back to the request 5 download prompt
            // if that fails.
            if (resultCode == RESULT_OK)
            {
                try
                {
                    downloadSource = data.getLongExtra("downloadSource", 0L);
                }
                catch (Throwable e)
                {
                }

                if (downloadSource == 2L)
                {
                    this.installFromHW();
                }
                else
                {
                    try
                    {
                        String pack = AppGlobals.getMarketUrl(this);
                        Uri uri = Uri.parse(pack);

                        Intent localIntent = new Intent("android.intent.action.VIEW", uri);
                        startActivity(localIntent);
                    }
                    catch (Throwable e)
                    {
                        GeneralFunctions.logError2("TipsActivity.onActivityResult", e.toString());
                        this.askToDownloadFromHW();
                    }
                }
            }
        }
        else if (requestCode == 2)
        {
            // Request 2 returns custom status text. A null or empty text changes nothing;
            // otherwise statusId becomes 99, the same id the request 1171 branch maps to
            // FamilyStatus, and the text is stored and recorded before the pages refresh.
            if (resultCode == RESULT_OK)
            {
                replacement = "";
                try
                {
                   replacement = data.getStringExtra(AppGlobals.statusExtraKey);
                }
                catch (Exception ex)
                {
                    GeneralFunctions.logError2("TipsActivity.onActivityResult", ex.toString());
                }

                if (replacement == null)
                    replacement = "";

                if (replacement.length() > 0)
                {
                    AppGlobals.statusId = 99;
                    AppGlobals.customStatus = replacement;
                    this.recordEvent(replacement);
                    this.refreshAdapters();
                }
            }
        }        
        else if (requestCode == 1)
        {
            // Request 1 is the exit confirmation started by onKeyDown. On RESULT_OK the closing
            // steps run, the activity finishes, and the return skips everything after.
            if (resultCode == RESULT_OK)
            {
                GeneralFunctions.computeHash("tip");
                GeneralFunctions.doThingsBeforeExit(toast, this);
                finish();
                return;
            }
        }
        else if (requestCode == 5)
        {
            // Request 5 is the prompt from askToDownloadFromHW; confirming it opens the web
            // download.
            if (resultCode == RESULT_OK)
            {
                this.installFromHW();
            }
        }
    }

    /**
     * Order matters here. Globals are initialised first, the underlined labels are built before
     * loadTips(0) uses them, and page 0 is filled before the adapters wrap tipItems0. All four
     * lists share one scroll listener and one click listener. The ad is added if needed, and the
     * style is applied last, once every view it touches has been found.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        GeneralFunctions.initGlobalsIfNeeded("TipsActivity.onCreate", this, this.getBaseContext());

        setContentView(R.layout.tips);
        toast = GeneralFunctions.makeToast(this);
        
        underlinedBudgetLabel = "<u>" + Strings.get(2842) + "</u>";
        underlinedBackupLabel = "<u>" + Strings.get(3099) + "</u>";        

        titleLayout = (LinearLayout)findViewById(R.id.tips_page_title);
        titleButton = (Button)findViewById(R.id.tips_page_title_button);        

        appHelper = new ImageLoader(getApplicationContext());

        this.loadTips(0, tipItems0);
        flipper = (ViewFlipper)findViewById(R.id.tips_viewflipper);
        inAnimationListener = new TipsAnimationListener(this);
        outAnimationListener = new TipsOutAnimationListener(this);

        tipsLayout = (LinearLayout)findViewById(R.id.tips_layout);

        tipsList0 = (ListView)findViewById(R.id.tips_list0);
        tipsList1 = (ListView)findViewById(R.id.tips_list1);
        tipsList2 = (ListView)findViewById(R.id.tips_list2);
        tipsList3 = (ListView)findViewById(R.id.tips_list3);

        tipsAdapter0 = new TipsAdapter(this, tipItems0);
        tipsAdapter1 = new TipsAdapter(this, tipItems1);
        tipsAdapter2 = new TipsAdapter(this, tipItems2);
        tipsAdapter3 = new TipsAdapter(this, tipItems3);

        tipsList0.setAdapter(tipsAdapter0);
        tipsList1.setAdapter(tipsAdapter1);
        tipsList2.setAdapter(tipsAdapter2);
        tipsList3.setAdapter(tipsAdapter3);

        GeneralFunctions.setListDivider(tipsList0, AppGlobals.listDividerColor);
        GeneralFunctions.setListDivider(tipsList1, AppGlobals.listDividerColor);
        GeneralFunctions.setListDivider(tipsList2, AppGlobals.listDividerColor);
        GeneralFunctions.setListDivider(tipsList3, AppGlobals.listDividerColor);                

        // Each setOnScrollListener call has its own try, so a failure on one list still lets the
        // other lists get the listener.
        TipsScrollListener scrollListener = new TipsScrollListener(this);

        try
        {
            tipsList0.setOnScrollListener(scrollListener);
        }
        catch (Throwable e)
        {
        }

        try
        {
            tipsList1.setOnScrollListener(scrollListener);
        }
        catch (Throwable e)
        {
        }

        try
        {
            tipsList2.setOnScrollListener(scrollListener);
        }
        catch (Throwable e)
        {
        }

        try
        {
            tipsList3.setOnScrollListener(scrollListener);
        }
        catch (Throwable e)
        {
        }

        itemClickListener = new TipsItemClickListener(this);
        tipsList0.setOnItemClickListener(itemClickListener);
        tipsList1.setOnItemClickListener(itemClickListener);
        tipsList2.setOnItemClickListener(itemClickListener);
        tipsList3.setOnItemClickListener(itemClickListener);

        if (GeneralFunctions.isRtlLanguage(this))
            leftToRight = true;
        else
            leftToRight = false;
        
        Display display = this.getWindowManager().getDefaultDisplay();
        this.adLayout = (LinearLayout)this.findViewById(R.id.ad_layout_actions);
        // adVisible follows GeneralFunctions.isOnline at creation time and is passed to
        // AdUtils.addAdIfNeeded together with the display, the ad layout and STATE_ONE.
        this.adVisible = GeneralFunctions.isOnline(this);
        AdUtils.addAdIfNeeded(display, this.getBaseContext(), this, adLayout, AdUtils.STATE_ONE, adVisible, toast);

        applyStyle();
    }

    /**
     * Handles only the back key, in this order. An open side menu (state 1 or 10) is closed.
     * Otherwise a sub page goes back one page. Otherwise, on page 0, the exit confirmation opens
     * under request 1 unless AppGlobals.exitDialogShown is set. If closing the menu throws, the
     * key falls through to page navigation; other keys return false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            boolean callBase = false;
            boolean reallyCallBase = false;
            boolean handled = false;

            if (AppGlobals.scrollerLayout != null)
            {
                int menuStatus = AppGlobals.scrollerLayout.getMenuState();
                if (menuStatus == 1 || menuStatus == 10)
                {
                    try
                    {
                        AppGlobals.scrollerLayout.closeMenu();
                        GeneralFunctions.logInfo("TipsActivity.onKeyDown", "menuclose");
                        handled = true;
                    }
                    catch (Exception ex)
                    {
                        GeneralFunctions.logError2("TipsActivity.onKeyDown", ex.toString());
                        reallyCallBase = true;
                    }
                }
                else
                {
                    reallyCallBase = true;
                }
            }
            else
            {
                reallyCallBase = true;
            }

            if (reallyCallBase)
            {
            	if (AppGlobals.tipsStage > 0)
            	{
            		this.goBack();
            		handled = true;
            	}
            	else
            	{
            		callBase = true;
            	}
            }

            // confirm before leaving the screen
            if (callBase && !AppGlobals.exitDialogShown)
            {
                try
                {
                    Intent i = new Intent(this, InfoMessage.class);
                    i.putExtra("messageType", GeneralFunctions.getSyncLevel());
                    startActivityForResult(i, 1);
                    return true;
                }
                catch (Exception ex)
                {
                    GeneralFunctions.logError2("TipsActivity.onKeyDown", ex.toString());
                }
            }

            // handled is false only on page 0, when the confirmation is already shown or could not
            // be started.
            return handled;
        }

        return false;
    }

    /**
     * Rebuilds pages 1 to 3 from the saved indices, but only when the global stage shows a sub
     * page was open. An index absent from the bundle reads as 0, and loadTips then builds the
     * summary page and updates lastDataVersion and backupDue. If any page up to the current depth
     * comes back empty, the stage drops to 0; otherwise the flipper shows the child whose position
     * equals the stage.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState)
    {
        boolean resetStage = false;

        if (AppGlobals.tipsStage > 0)
        {
            try
            {
                tipIndex1 = savedInstanceState.getInt("tipIn1");
                tipIndex2 = savedInstanceState.getInt("tipIn2");
                tipIndex3 = savedInstanceState.getInt("tipIn3");
            }
            catch (Exception ex)
            {
            }

            this.loadTips(tipIndex1, tipItems1);
            this.loadTips(tipIndex2, tipItems2);
            this.loadTips(tipIndex3, tipItems3);

            // Example: at stage 2, an empty tipItems2 resets to 0 even when tipItems1 is filled;
            // tipItems3 is checked only at stage 3 or above.
            if (tipItems1.size() <= 0)
                resetStage = true;
            else if (AppGlobals.tipsStage > 1 && tipItems2.size() <= 0)
                resetStage = true;
            else if (AppGlobals.tipsStage > 2 && tipItems3.size() <= 0)
                resetStage = true;

            if (!resetStage)
            {
                if (flipper != null)
                {
                    try
                    {
                        flipper.setDisplayedChild(AppGlobals.tipsStage);
                    }
                    catch (Exception ex)
                    {
                        GeneralFunctions.logError2("TipsActivity.onRestoreInstanceState", ex.toString());
                    }
                }
                else
                    GeneralFunctions.logError2("TipsActivity.onRestoreInstanceState", "tips_viewflipper is null");
            }
            else
            {
                AppGlobals.tipsStage = 0;
            }
        }
    }

    /**
     * When AppGlobals.restartToHome is set, the flag is cleared first so it acts once, and this
     * screen is replaced by HomeActivity. Otherwise the globals are refreshed, the style is
     * reapplied if settings changed after lastStyleTime, page 0 is rebuilt if its inputs changed,
     * and every visible adapter is notified.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        
        if (AppGlobals.restartToHome)
        {
            AppGlobals.restartToHome = false;
            GeneralFunctions.logInfo("TipsActivity.onResume", "nralc");
            Intent i = new Intent(this, HomeActivity.class);
            finish();
            startActivity(i);
            return;
        }
        
        GeneralFunctions.initGlobalsIfNeeded("TipsActivity.onResume", this, this.getBaseContext());
        AppGlobals.initialize(this);

        if (AppGlobals.settingsChangedTime > lastStyleTime)
        {
            try
            {
                applyStyle();
            }
            catch (Exception ex)
            {
            }
        }
        
        this.reloadTipsIfChanged();

        // Runs whatever reloadTipsIfChanged returned, so the lists are redrawn even when page 0
        // was not rebuilt.
        this.refreshAdapters();
    }

    /**
     * Saves only the three page indices; tipsStage lives in AppGlobals, and onRestoreInstanceState
     * reads it from there.
     */
    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        if (outState != null)
        {
            try
            {
                outState.putInt("tipIn1", tipIndex1);
                outState.putInt("tipIn2", tipIndex2);
                outState.putInt("tipIn3", tipIndex3);
            }
            catch (Exception ex)
            {
                GeneralFunctions.logError2("TipsActivity.onSaveInstanceState", ex.toString());
            }
        }

        super.onSaveInstanceState(outState);
    }

    // Accessors used by the listener and adapter classes of this screen

    static void runGotoAppStore(TipsActivity activity, Uri uri, int i)
    {
        // The int is passed on to gotoAppStore, where it selects what happens if the uri cannot be
        // opened.
        activity.gotoAppStore(uri, i);
    }

    static void runGotoImport(TipsActivity activity)
    {
        activity.gotoImport();
    }

    static void runGotoYouku(TipsActivity activity, String s)
    {
        activity.gotoYouku(s);
    }

    static void runGotoYoutube(TipsActivity activity, String s)
    {
        activity.gotoYoutube(s);
    }

    static void runShowUniversity(TipsActivity activity, String[] tipArray)
    {
        activity.showUniversity(tipArray);
    }

    static ImageLoader getAppHelper(TipsActivity activity)
    {
        // Returns the ImageLoader made in onCreate, so it is null before onCreate runs.
        return activity.appHelper;
    }

    static boolean isLeftToRight(TipsActivity activity)
    {
        return activity.leftToRight;
    }

    static Animation.AnimationListener getInAnimationListener(TipsActivity activity)
    {
        return activity.inAnimationListener;
    }

    static Animation.AnimationListener getOutAnimationListener(TipsActivity activity)
    {
        return activity.outAnimationListener;
    }

    static int getTipIndex1(TipsActivity activity)
    {
        // Reads the page 1 index that onSaveInstanceState stores and onRestoreInstanceState passes
        // to loadTips.
        return activity.tipIndex1;
    }

    static int getTipIndex2(TipsActivity activity)
    {
        return activity.tipIndex2;
    }

    static int getTipIndex3(TipsActivity activity)
    {
        return activity.tipIndex3;
    }

    static ArrayList getTipItems0(TipsActivity activity)
    {
        // Returns the list object that adapter 0 wraps, not a copy; changes made through it show
        // once the adapter is notified.
        return activity.tipItems0;
    }

    static ArrayList getTipItems1(TipsActivity activity)
    {
        return activity.tipItems1;
    }

    static ArrayList getTipItems2(TipsActivity activity)
    {
        return activity.tipItems2;
    }

    static ArrayList getTipItems3(TipsActivity activity)
    {
        return activity.tipItems3;
    }

    static TipsAdapter getTipsAdapter1(TipsActivity activity)
    {
        return activity.tipsAdapter1;
    }

    static TipsAdapter getTipsAdapter2(TipsActivity activity)
    {
        return activity.tipsAdapter2;
    }

    static TipsAdapter getTipsAdapter3(TipsActivity activity)
    {
        return activity.tipsAdapter3;
    }

    static ListView getTipsList0(TipsActivity activity)
    {
        return activity.tipsList0;
    }

    static ListView getTipsList1(TipsActivity activity)
    {
        return activity.tipsList1;
    }

    static ListView getTipsList2(TipsActivity activity)
    {
        return activity.tipsList2;
    }

    static ListView getTipsList3(TipsActivity activity)
    {
        return activity.tipsList3;
    }

    static ViewFlipper getFlipper(TipsActivity activity)
    {
        // The flipper is null until onCreate finds it; goBack and onRestoreInstanceState check for
        // that.
        return activity.flipper;
    }

    static Toast getToast(TipsActivity activity)
    {
        return activity.toast;
    }

    static void setTipIndex1(TipsActivity activity, int index)
    {
        // The value stored here is what onSaveInstanceState writes for page 1 and what
        // onRestoreInstanceState passes back to loadTips.
        activity.tipIndex1 = index;
    }

    static void setTipIndex2(TipsActivity activity, int index)
    {
        activity.tipIndex2 = index;
    }

    static void setTipIndex3(TipsActivity activity, int index)
    {
        activity.tipIndex3 = index;
    }

    static void runLoadTips(TipsActivity activity, int tipIn, ArrayList list)
    {
        // loadTips clears the list before filling it, so any items already in it are lost; the
        // index codes are those loadTips handles.
        activity.loadTips(tipIn, list);
    }

    static void runFocusTipsLayout(TipsActivity activity)
    {
        activity.focusTipsLayout();
    }

    static void runGoBack(TipsActivity activity)
    {
        // Lowers AppGlobals.tipsStage as goBack does, so it should be called only while a sub page
        // is shown.
        activity.goBack();
    }
}
