/*
 * Handles taps in the tips screen's lists, which sit on four levels (0 to 3) of a ViewFlipper,
 * each level with its own item list and adapter held by TipsActivity. The tapped list view gives
 * the level, and the row's TextRecord type chooses between going back, opening a list one level
 * deeper, or running the tip's action. Opening a list loads its items into the next level, records
 * its id, refreshes that adapter, flips to it with a slide matching the layout direction, and sets
 * AppGlobals.tipsStage to the new level.
 */
package lorsalor.handwallet;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ViewFlipper;

import java.util.ArrayList;

import unnamed.AppGlobals;
import unnamed.TextRecord;

/**
 * A tap on a tips row: the back row steps back a level; a link (types 5 and 8, and tips whose
 * target is a list: 800, 803, 807 the videos list 7) opens that list one level deeper; a tip runs
 * its action: 1 picks the status (ComboBox 1171), 14 shows the categories page, 804 opens the
 * import, 802 the backup, 900..905 the store page of the companion app, and a tip with video ids plays them.
 */
class TipsItemClickListener implements AdapterView.OnItemClickListener {
    final TipsActivity activity;

    TipsItemClickListener(TipsActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            int level = levelOf(parent);
            ArrayList items = itemsAt(level);
            // A position outside the current items of that level is ignored.
            if (items == null || position < 0 || position >= items.size())
                return;
            TextRecord tip = (TextRecord) items.get(position);
            GeneralFunctions.logInfo("TipsActivity.onItemClick", "level=" + level + ", type=" + tip.type + ", target=" + tip.target + ", action=" + tip.action);
            if (tip.type == 6 || tip.type == 7) {
                // At level 0 (tipsStage 0) there is nothing to go back to, so the back row does
                // nothing.
                if (AppGlobals.tipsStage > 0)
                    TipsActivity.runGoBack(activity);
            } else if (tip.type == 5 || tip.type == 8) {
                openList(level, tip.target);
            } else if (tip.type == 1) {
                runTip(level, tip);
            }
        } catch (Throwable t) {
            GeneralFunctions.showToastSafe(TipsActivity.getToast(activity));
            GeneralFunctions.logError2("TipsActivity.onItemClick", t.toString());
        }
    }

    private void runTip(int level, TextRecord tip) {
        // action is checked before target, so a tip with action 1 or 14 never reaches the target
        // cases; the status picker's result returns to the activity under request code 1171.
        if (tip.action == 1) {
            Intent intent = new Intent(activity, ComboBox.class);
            intent.putExtra("comboBoxType", 1171);
            activity.startActivityForResult(intent, 1171);
        } else if (tip.action == 14) {
            // The tip's timestamp field carries the category id to preselect on the categories
            // page.
            AppGlobals.selectedCategoryID = tip.timestamp;
            HomeActivity.showPage(7);
        } else if (tip.target == 800 || tip.target == 803 || tip.target == 806) {
            openList(level, tip.target);
        } else if (tip.target == 807) {
            openList(level, 7);
        } else if (tip.target == 802) {
            activity.startActivity(new Intent(activity, PreferencesBackup.class));
        } else if (tip.target == 804) {
            TipsActivity.runGotoImport(activity);
        } else if (tip.target >= 900 && tip.target <= 905) {
            TipsActivity.runGotoAppStore(activity, Uri.parse(AppGlobals.getMarketUrl(activity)), 1);
        } else if (tip.third != null && tip.third.length() > 0) {
            TipsActivity.runShowUniversity(activity, tip.third.split(","));
        }
    }

    /** Fills the next level with list listId and slides it in. The deepest level is 3. */
    private void openList(int level, int listId) {
        int next = level + 1;
        // Example: a link on level 2 fills level 3, while one on level 3 stops here with nothing
        // changed.
        if (next > 3)
            return;
        ArrayList items = itemsAt(next);
        TipsActivity.runLoadTips(activity, listId, items);
        // An empty list keeps the current level on screen and leaves tipsStage unchanged.
        if (items.isEmpty())
            return;
        if (next == 1) {
            TipsActivity.setTipIndex1(activity, listId);
            TipsActivity.getTipsAdapter1(activity).notifyDataSetChanged();
        } else if (next == 2) {
            TipsActivity.setTipIndex2(activity, listId);
            TipsActivity.getTipsAdapter2(activity).notifyDataSetChanged();
        } else {
            TipsActivity.setTipIndex3(activity, listId);
            TipsActivity.getTipsAdapter3(activity).notifyDataSetChanged();
        }
        ViewFlipper flipper = TipsActivity.getFlipper(activity);
        if (flipper != null) {
            boolean leftToRight = TipsActivity.isLeftToRight(activity);
            // The layout direction chooses between the right_* and left_* animation pairs.
            Animation in = AnimationUtils.loadAnimation(activity, leftToRight ? R.anim.right_in : R.anim.left_in);
            Animation out = AnimationUtils.loadAnimation(activity, leftToRight ? R.anim.right_out : R.anim.left_out);
            in.setAnimationListener(TipsActivity.getInAnimationListener(activity));
            out.setAnimationListener(TipsActivity.getOutAnimationListener(activity));
            flipper.setInAnimation(in);
            flipper.setOutAnimation(out);
            flipper.setDisplayedChild(next);
        }
        // The back row acts only when tipsStage is above zero, which this assignment provides.
        AppGlobals.tipsStage = next;
    }

    private int levelOf(AdapterView<?> parent) {
        if (parent == TipsActivity.getTipsList1(activity))
            return 1;
        if (parent == TipsActivity.getTipsList2(activity))
            return 2;
        if (parent == TipsActivity.getTipsList3(activity))
            return 3;
        // An unknown list view is treated as level 0.
        return 0;
    }

    private ArrayList itemsAt(int level) {
        if (level == 1)
            return TipsActivity.getTipItems1(activity);
        if (level == 2)
            return TipsActivity.getTipItems2(activity);
        if (level == 3)
            return TipsActivity.getTipItems3(activity);
        return TipsActivity.getTipItems0(activity);
    }
}
