package lorsalor.handwallet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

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

import unnamed.AppGlobals;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Before
    public void resetTabs() {
        AppGlobals.tabList = "";
    }

    /** The intent HandWalletActivity.createStartIntent sends at the end of the start. */
    private static Intent startIntent(int startScreen) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class);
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

    @Test
    public void startShowsTheTabsAndTheStartScreen() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, startIntent(19)).setup().get();
        assertEquals("r435|r437|r439|r1024|r2843|r451|", labels(home));
        assertEquals(4, home.getTabHost().getCurrentTab());
        bar(home).getChildAt(5).performClick();
        assertEquals(5, home.getTabHost().getCurrentTab());
        TabHost.TabSpec options = shadowOf(home.getTabHost()).getSpecByTag("page13");
        assertEquals(OptionsActivity.class.getName(), shadowOf(options).getContentAsIntent().getComponent().getClassName());
    }

    @Test
    public void sideMenuOpensAPageInItsTabOrOnItsOwn() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, startIntent(0)).setup().get();
        home.findViewById(R.id.home_button).performClick();
        ListView menu = (ListView) home.findViewById(R.id.home_menu_list);
        assertEquals(View.VISIBLE, menu.getVisibility());
        shadowOf(menu).performItemClick(3);
        assertEquals(View.GONE, menu.getVisibility());
        assertEquals(2, home.getTabHost().getCurrentTab());

        home.findViewById(R.id.home_button).performClick();
        shadowOf(menu).performItemClick(4);
        assertEquals(Help.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
