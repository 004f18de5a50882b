/*
 * Checks HomeActivity's tab bar, which follows AppGlobals.tabList: the default tabs after the
 * wizard, the opening tab chosen by the HWStartScreem extra, the side menu, and adding, moving and
 * deleting tabs from a long-press popup. labels joins every tab label with '|' so a whole bar
 * compares in one assert. pickInTabMenu long-presses a tab and clicks the popup row whose
 * ActionRowTag type matches. tabList is static, so it is emptied before each test. The restart
 * test shows an edited arrangement comes back even after the static is emptied.
 */
package lorsalor.handwallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.PopupWindow;
import android.content.Intent;
import android.view.ViewGroup;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.android.controller.ActivityController;

import unnamed.ActionRowTag;
import unnamed.AppGlobals;
import unnamed.Strings;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Before
    public void resetTabs() {
        // With tabList empty the activity builds the default six tabs "1,2,4,7,19,13", as the
        // first edit in the tab test shows.
        AppGlobals.tabList = "";
    }

    /** The intent HandWalletActivity.createStartIntent sends at the end of the start. */
    private static Intent startIntent(int startScreen) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class);
        // The key is spelled HWStartScreem and must match the activity's key exactly.
        intent.putExtra("HWStartScreem", startScreen);
        intent.putExtra("HWCatID", 0L);
        return intent;
    }

    private static ViewGroup bar(HomeActivity home) {
        return (ViewGroup) home.findViewById(R.id.home_tabs);
    }

    private static String labels(HomeActivity home) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < bar(home).getChildCount(); i++) {
            s.append(((TextView) bar(home).getChildAt(i).findViewById(R.id.home_tab_label)).getText()).append('|');
        }
        return s.toString();
    }

    /** Long-presses tab index and picks actionId in the tab menu. */
    private static void pickInTabMenu(HomeActivity home, int index, int actionId) {
        bar(home).getChildAt(index).performLongClick();
        // The latest popup is the menu the long press just opened; its rows are the content view's
        // children.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        ViewGroup items = (ViewGroup) popup.getContentView();
        for (int i = 0; i < items.getChildCount(); i++) {
            View item = items.getChildAt(i);
            // Rows without an ActionRowTag are skipped; if no row has the asked-for type, the test
            // fails with that type in the message.
            if (item.getTag() instanceof ActionRowTag && ((ActionRowTag) item.getTag()).type == actionId) {
                item.performClick();
                return;
            }
        }
        throw new AssertionError("no item " + actionId);
    }

    /** The wizard's end starts the home screen: its tabs, each holding its page. */
    @Test
    public void finishingTheWizardShowsTheHomeTabs() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("lorsalor.handwallet");
        HandWalletActivity start = Robolectric.buildActivity(HandWalletActivity.class, launcher).setup().get();
        start.findViewById(R.id.wizard_button_skip).performClick();
        start.findViewById(R.id.wizard_button_next).performClick();
        start.findViewById(R.id.radio_checkbox2).performClick();
        start.findViewById(R.id.wizard_button_next).performClick();
        Intent started = shadowOf(start).getNextStartedActivity();

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, started).setup().get();
        // The six default labels, in tabList order, with tab 0 selected on start.
        assertEquals("r435|r437|r439|r1024|r2843|r451|", labels(home));
        assertEquals(0, home.getTabHost().getCurrentTab());
        bar(home).getChildAt(5).performClick();
        assertEquals(5, home.getTabHost().getCurrentTab());
        // Tab tags are "page" plus the page id, and the tag for page 13 holds OptionsActivity as
        // its content intent.
        TabHost.TabSpec options = shadowOf(home.getTabHost()).getSpecByTag("page13");
        assertEquals(OptionsActivity.class.getName(), shadowOf(options).getContentAsIntent().getComponent().getClassName());

        // A start screen asked for (HWStartScreem) opens on its tab.
        HomeActivity tips = Robolectric.buildActivity(HomeActivity.class, startIntent(19)).setup().get();
        // Page 19 is fifth in the default list, so asking for start screen 19 opens tab index 4.
        assertEquals(4, tips.getTabHost().getCurrentTab());
    }

    @Test
    public void sideMenuOpensAPageInItsTabOrOnItsOwn() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, startIntent(0)).setup().get();
        home.findViewById(R.id.home_button).performClick();
        ListView menu = (ListView) home.findViewById(R.id.home_menu_list);
        assertEquals(View.VISIBLE, menu.getVisibility());
        // Menu item 3 switches to tab 2 inside the home screen, while item 4 below starts Help as
        // its own activity.
        shadowOf(menu).performItemClick(3);
        assertEquals(View.GONE, menu.getVisibility());
        assertEquals(2, home.getTabHost().getCurrentTab());

        home.findViewById(R.id.home_button).performClick();
        shadowOf(menu).performItemClick(4);
        assertEquals(Help.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tabsAreAddedMovedDeletedAndKeptOverARestart() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, startIntent(0)).setup();
        HomeActivity home = controller.get();

        // Trace: the default "1,2,4,7,19,13" with action 3 on index 1 moves page 2 one place
        // right. Action 2 on index 2 moves it back left, and action 4 on index 5 deletes page 13.
        pickInTabMenu(home, 1, 3);
        assertEquals("1,4,2,7,19,13", AppGlobals.tabList);
        pickInTabMenu(home, 2, 2);
        assertEquals("1,2,4,7,19,13", AppGlobals.tabList);
        pickInTabMenu(home, 5, 4);
        assertEquals("1,2,4,7,19", AppGlobals.tabList);

        // Action 1 opens a picker with request code and comboBoxType 1122. Its answer, page 12, is
        // inserted after the long-pressed tab and becomes the current tab.
        pickInTabMenu(home, 0, 1);
        ShadowActivity.IntentForResult picker = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(1122, picker.requestCode);
        assertEquals(1122, picker.intent.getIntExtra("comboBoxType", 0));
        shadowOf(home).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("selectedID", 12L));
        assertEquals("1,12,2,4,7,19", AppGlobals.tabList);
        assertEquals(1, home.getTabHost().getCurrentTab());

        // After full teardown and an emptied static, the new activity still shows the edited order
        // 1,12,2,4,7,19, where r450 is the label for page 12.
        controller.pause().stop().destroy();
        AppGlobals.tabList = "";
        HomeActivity again = Robolectric.buildActivity(HomeActivity.class, startIntent(0)).setup().get();
        assertEquals("r435|r450|r437|r439|r1024|r2843|", labels(again));
    }

    @Test
    public void aLoneTabIsNeitherMovedNorDeleted() {
        // A single tab, page 7, is the only one left to act on.
        AppGlobals.tabList = "7";
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, startIntent(0)).setup().get();
        bar(home).getChildAt(0).performLongClick();
        // The selected tab is set and the menu listener is called directly with id 4, the delete
        // action used above, instead of clicking a popup row.
        HomeActivity.setSelectedPanelTag(home, new ActionRowTag(7, 0));
        HomeActivity.getMenuListener(home).onItemClick(null, 0, 4);
        assertEquals("7", AppGlobals.tabList);
        // The list stays "7" and a toast with string 2411 is shown instead of the tab being
        // removed.
        assertEquals(Strings.get(2411), shadowOf(HomeActivity.getToast(home)).getTextOfLatestToast());
    }
}
