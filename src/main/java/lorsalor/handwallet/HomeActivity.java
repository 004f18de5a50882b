package lorsalor.handwallet;

import android.app.TabActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import unnamed.ActionRowTag;
import unnamed.ActionsItemListener;
import unnamed.AnalystListener;
import unnamed.AndroidCompat2;
import unnamed.AppGlobals;
import unnamed.Constants;
import unnamed.DataSyncTask;
import unnamed.IconResolver;
import unnamed.Strings;

/**
 * The main screen: a tab per page id of AppGlobals.tabList (ids as IconResolver.getToolbarIcon
 * gives them), each tab holding its page's screen. Long-press on a tab opens its menu (add, move,
 * delete); the list is saved as preference "tabList". The home button opens a side menu listing
 * every page. Pages hosted here reach it through showPage/openPage, the tab progress calls and the
 * permission listener.
 */
public class HomeActivity extends TabActivity {
    /** The page that asked for a permission; the answer is handed to it. */
    public static AnalystListener permissionListener;

    private static final String DEFAULT_TABS = "1,2,4,7,19,13";
    private static WeakReference<HomeActivity> current = new WeakReference<HomeActivity>(null);

    private Toast toast;
    private ArrayList tabItems = new ArrayList();
    private ActionRowTag selectedPanelTag;
    private ActionsItemListener menuListener;
    private HomeLongClickListener longClickListener;
    private boolean tabsChanged;
    private int savedTab = -1;
    private final Handler handler = new Handler(Looper.getMainLooper());

    /** The page behind a tab id, or null while that page is not part of the app yet. */
    static Intent getPageIntent(android.content.Context context, int pageId) {
        Class page = null;
        switch (pageId) {
            case 1:
                page = lorsalor.handwallet.info.ActionsActivity.class;
                break;
            case 2:
                page = lorsalor.handwallet.info.PaymentsActivity.class;
                break;
            case 4:
                page = Analyst.class;
                break;
            case 5:
                page = Help.class;
                break;
            case 7:
                page = CategoriesActivity.class;
                break;
            case 8:
                page = DataActivity.class;
                break;
            case 9:
                page = ProjectsActivity.class;
                break;
            case 10:
                page = BusinessActivity.class;
                break;
            case 12:
                page = Worlds.class;
                break;
            case 13:
                page = OptionsActivity.class;
                break;
            case 19:
                page = TipsActivity.class;
                break;
            case 21:
                page = UpdatesActivity.class;
                break;
            case 22:
                page = SyncActivity.class;
                break;
            default:
                break;
        }
        return page == null ? null : new Intent(context, page);
    }

    /** The tab list from AppGlobals, else from the saved preference, else the default tabs. */
    static String loadTabList(android.content.Context context) {
        if (AppGlobals.tabList == null || AppGlobals.tabList.length() == 0) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            AppGlobals.tabList = prefs.getString("tabList", DEFAULT_TABS);
            AppGlobals.tabsPerScreen = prefs.getInt("tabsPerScreen", 0);
            AppGlobals.homeTabStyle = prefs.getInt("homeTabStyle", 10);
            if (GeneralFunctions.parseItemList(AppGlobals.tabList).isEmpty())
                AppGlobals.tabList = DEFAULT_TABS;
        }
        return AppGlobals.tabList;
    }

    private void saveTabList() {
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putString("tabList", AppGlobals.tabList)
                .putInt("tabsPerScreen", AppGlobals.tabsPerScreen)
                .putInt("homeTabStyle", AppGlobals.homeTabStyle)
                .apply();
        tabsChanged = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        current = new WeakReference<HomeActivity>(this);
        Strings.load(false, this);
        toast = GeneralFunctions.makeToast(this);
        setContentView(R.layout.home);
        AppGlobals.tabHost = getTabHost();
        AppGlobals.scrollerLayout = (ScrollerLinearLayout) findViewById(R.id.home_scroller);
        findViewById(R.id.home_button).setOnClickListener(new HomeActivityClickListener(this));
        longClickListener = new HomeLongClickListener(this);
        buildMenu();
        loadTabList(this);
        rebuildTabs(this, -1);
        long categoryId = getIntent().getLongExtra("HWCatID", 0L);
        if (categoryId > 0L)
            AppGlobals.selectedCategoryID = categoryId;
        int startScreen = getIntent().getIntExtra("HWStartScreem", 0);
        // Back from a cloud's sign-in (CloudAuth, 150..155): the sync page resumes what it was asked for.
        if (startScreen >= 150 && startScreen <= 155) {
            AppGlobals.pendingAction = startScreen;
            startScreen = 22;
        }
        if (savedInstanceState != null)
            selectTab(this, savedInstanceState.getInt("homeTab", 0));
        else if (indexOfPage(startScreen) >= 0)
            selectTab(this, indexOfPage(startScreen));
        // The exchange rates and the remote settings are kept up to date in the background while the app runs,
        // and the accounts due are synced with their banks when the automatic sync is on.
        if (AppGlobals.syncTask == null) {
            AppGlobals.syncTask = new DataSyncTask();
            AndroidCompat2.executeOnPool(this, AppGlobals.syncTask);
            new BackgroundCheckThread(getApplicationContext()).start();
        }
        // The workgroup's and channels' changes come in at start; queued ones go out again while the app runs.
        if (AppGlobals.syncEnabled) {
            CloudSync.startDownloadThread(this);
            CloudSync.startUploadWatchdogIfNeeded(this);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("homeTab", getTabHost().getCurrentTab());
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (tabsChanged)
            saveTabList();
    }

    @Override
    protected void onDestroy() {
        if (current.get() == this) {
            current = new WeakReference<HomeActivity>(null);
            AppGlobals.tabHost = null;
            AppGlobals.scrollerLayout = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GeneralFunctions.logInfo("HomeActivity.onActivityResult", "requestCode=" + requestCode + ", resultCode=" + resultCode);
        if (resultCode != RESULT_OK || data == null) {
            restoreSelection();
            return;
        }
        int id = (int) data.getLongExtra("selectedID", 0L);
        if (requestCode == 1122) {
            addTab(id);
        } else if (requestCode == 1130) {
            if (id >= 1 && id <= 4 && menuListener != null) {
                restoreSelection();
                menuListener.onItemClick(null, -1, id);
            } else if (id == 6) {
                handler.post(new HomeComboRunnable(this));
            } else if (id == 7) {
                handler.post(new HomeComboBoxLauncher(this));
            } else {
                restoreSelection();
            }
        } else if (requestCode == 1138) {
            if (id >= 3 && id <= 7) {
                AppGlobals.tabsPerScreen = id;
                saveTabList();
            }
            rebuildTabs(this, savedTab);
        } else if (requestCode == 1168) {
            if (id >= 10 && id <= 16) {
                AppGlobals.homeTabStyle = id;
                saveTabList();
            }
            rebuildTabs(this, savedTab);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionListener != null)
            permissionListener.afterPermission(requestCode, permissions, grantResults);
    }

    /** Adds the picked page after the long-pressed tab (at the end without one) and opens it. */
    private void addTab(int pageId) {
        if (pageId <= 0)
            return;
        if (indexOfPage(pageId) < 0) {
            ArrayList items = GeneralFunctions.parseItemList(AppGlobals.tabList);
            int at = selectedPanelTag != null && selectedPanelTag.position >= 0 && selectedPanelTag.position < items.size()
                    ? selectedPanelTag.position + 1 : items.size();
            items.add(at, new ActionRowTag(pageId, at));
            AppGlobals.tabList = GeneralFunctions.joinEntries(items);
            tabsChanged = true;
            rebuildTabs(this, -1);
        }
        selectTab(this, indexOfPage(pageId));
    }

    private int indexOfPage(int pageId) {
        for (int i = 0; i < tabItems.size(); i++) {
            if (((ActionRowTag) tabItems.get(i)).type == pageId)
                return i;
        }
        return -1;
    }

    private void restoreSelection() {
        if (savedTab >= 0 && savedTab < tabItems.size())
            selectTab(this, savedTab);
    }

    /** The side menu: every page the tab picker offers; a tap opens it. */
    private void buildMenu() {
        ListView menu = (ListView) findViewById(R.id.home_menu_list);
        menu.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, Constants.names1122()));
        menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AppGlobals.scrollerLayout.closeMenu();
                openPage(Constants.ids1122[position]);
            }
        });
    }

    /**
     * The tab button of a page in the home bar. The TabHost's own TabWidget stays hidden: the bar
     * holds these buttons, which scroll sideways and answer a long press. Their background is a
     * ThemedStateDrawable: as a button turns selected or pressed it colours the button's label and
     * icon, the frame behind the icon (styles 15 and 16) or the line under it (13 and 14).
     */
    private View makeIndicator(final ActionRowTag item) {
        int style = AppGlobals.homeTabStyle;
        LinearLayout indicator = new LinearLayout(this);
        indicator.setOrientation(LinearLayout.VERTICAL);
        indicator.setGravity(Gravity.CENTER);
        indicator.setPadding(12, 8, 12, 8);
        ThemedStateDrawable states = new ThemedStateDrawable(this, 1);
        if (style != 12 && IconResolver.getToolbarIcon(item.type) != 0) {
            android.widget.ImageView icon = new android.widget.ImageView(this);
            icon.setImageResource(IconResolver.getToolbarIcon(item.type));
            LinearLayout iconFrame = new LinearLayout(this);
            iconFrame.setGravity(Gravity.CENTER);
            iconFrame.setPadding(6, 6, 6, 6);
            iconFrame.addView(icon);
            indicator.addView(iconFrame);
            states.imageView = icon;
            states.iconSize = IconResolver.getToolbarIcon(item.type);
            states.circleLayout = iconFrame;
        }
        TextView label = new TextView(this);
        label.setId(R.id.home_tab_label);
        label.setGravity(Gravity.CENTER);
        label.setTextColor(Color.BLACK);
        label.setText(GeneralFunctions.pageName(item.type));
        if (style == 11 || style == 14)
            label.setVisibility(View.GONE);
        indicator.addView(label);
        states.textView = label;
        LinearLayout line = new LinearLayout(this);
        line.setVisibility(View.GONE);
        indicator.addView(line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 6));
        states.bottomLayout = line;
        indicator.setBackground(states);
        indicator.setTag(item);
        indicator.setOnLongClickListener(longClickListener);
        indicator.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selectTab(HomeActivity.this, item.position);
            }
        });
        if (AppGlobals.tabsPerScreen >= 3)
            indicator.setMinimumWidth(getResources().getDisplayMetrics().widthPixels / AppGlobals.tabsPerScreen);
        return indicator;
    }

    private void markSelectedTab() {
        LinearLayout bar = (LinearLayout) findViewById(R.id.home_tabs);
        int current = getTabHost().getCurrentTab();
        for (int i = 0; i < bar.getChildCount(); i++)
            bar.getChildAt(i).setSelected(i == current);
    }

    /** The TabHost of the home layout. */
    @Override
    public TabHost getTabHost() {
        return (TabHost) findViewById(android.R.id.tabhost);
    }

    // Accessors used by the home listeners and by the pages hosted in the tabs

    static void rebuildTabs(HomeActivity h, int selectTab) {
        final TabHost host = h.getTabHost();
        if (h.tabsChanged)
            h.saveTabList();
        host.setCurrentTab(0);
        host.clearAllTabs();
        LinearLayout bar = (LinearLayout) h.findViewById(R.id.home_tabs);
        bar.removeAllViews();
        h.tabItems = GeneralFunctions.parseItemList(loadTabList(h));
        for (Object o : h.tabItems) {
            ActionRowTag item = (ActionRowTag) o;
            TabHost.TabSpec spec = host.newTabSpec("page" + item.type).setIndicator(GeneralFunctions.pageName(item.type));
            Intent page = getPageIntent(h, item.type);
            if (page != null) {
                spec.setContent(page);
            } else {
                // A page whose screen is not part of the app yet shows an empty page.
                spec.setContent(new TabHost.TabContentFactory() {
                    public View createTabContent(String tag) {
                        return new View(host.getContext());
                    }
                });
            }
            host.addTab(spec);
            bar.addView(h.makeIndicator(item));
        }
        LinearLayout frame = (LinearLayout) h.findViewById(R.id.home_frame);
        View barFrame = h.findViewById(R.id.home_bar);
        boolean bottom = AppGlobals.homeTabStyle == 13 || AppGlobals.homeTabStyle == 14;
        if ((frame.indexOfChild(barFrame) == 0) == bottom) {
            frame.removeView(barFrame);
            frame.addView(barFrame, bottom ? frame.getChildCount() : 0);
        }
        selectTab(h, Math.max(selectTab, 0));
    }

    /** Renames the tab buttons (after a language change, or when a page's loading ends). */
    static void refreshTabs(HomeActivity h) {
        LinearLayout bar = (LinearLayout) h.findViewById(R.id.home_tabs);
        for (int i = 0; i < bar.getChildCount() && i < h.tabItems.size(); i++) {
            TextView label = (TextView) bar.getChildAt(i).findViewById(R.id.home_tab_label);
            label.setText(GeneralFunctions.pageName(((ActionRowTag) h.tabItems.get(i)).type));
        }
        h.markSelectedTab();
    }

    static void selectTab(HomeActivity h, int index) {
        if (h.tabItems.isEmpty())
            return;
        h.getTabHost().setCurrentTab(Math.max(0, Math.min(index, h.tabItems.size() - 1)));
        h.markSelectedTab();
    }

    static int getTabsState(HomeActivity h) {
        return h.getTabHost().getCurrentTab();
    }

    static void setTabsChanged(HomeActivity h, boolean changed) {
        h.tabsChanged = changed;
    }

    /** Kept before a picker opens: the tab to show again after it. */
    static void saveCurrentState(HomeActivity h) {
        h.savedTab = h.getTabHost().getCurrentTab();
        if (h.tabsChanged)
            h.saveTabList();
    }

    static void prepareComboBox(HomeActivity h) {
        saveCurrentState(h);
    }

    static void prepareForComboBox(HomeActivity h) {
        saveCurrentState(h);
    }

    static void setSelectedPanelTag(HomeActivity h, ActionRowTag tag) {
        h.selectedPanelTag = tag;
    }

    static ActionRowTag getSelectedPanelTag(HomeActivity h) {
        return h.selectedPanelTag;
    }

    static ActionRowTag getSelectedTab(HomeActivity h) {
        return h.selectedPanelTag;
    }

    static ArrayList getPanelData(HomeActivity h) {
        return h.tabItems;
    }

    static void setMenuListener(HomeActivity h, ActionsItemListener listener) {
        h.menuListener = listener;
    }

    static ActionsItemListener getMenuListener(HomeActivity h) {
        return h.menuListener;
    }

    static Toast getToast(HomeActivity h) {
        return h.toast;
    }

    static void onHomeClicked(HomeActivity h) {
        AppGlobals.scrollerLayout.toggleMenu();
    }

    /** Shows the tab of pageId; a page without a tab opens on its own. */
    public static void showPage(int pageId) {
        openPage(pageId);
    }

    public static void openPage(int pageId) {
        HomeActivity h = current.get();
        if (h == null)
            return;
        int index = h.indexOfPage(pageId);
        if (index >= 0) {
            selectTab(h, index);
            return;
        }
        Intent page = getPageIntent(h, pageId);
        if (page != null)
            h.startActivity(page);
        else
            GeneralFunctions.showToastSafe(h.toast);
    }

    /** The label of the tab of pageId shows the percent done of its page's loading. */
    public static void updateTabProgress(int pageId, int percent) {
        TextView label = findTabLabel(pageId);
        if (label != null)
            label.setText(GeneralFunctions.pageName(pageId) + " " + percent + "%");
    }

    public static void finishTabProgress(int pageId) {
        TextView label = findTabLabel(pageId);
        if (label != null)
            label.setText(GeneralFunctions.pageName(pageId));
    }

    private static TextView findTabLabel(int pageId) {
        HomeActivity h = current.get();
        if (h == null)
            return null;
        int index = h.indexOfPage(pageId);
        LinearLayout bar = (LinearLayout) h.findViewById(R.id.home_tabs);
        if (index < 0 || index >= bar.getChildCount())
            return null;
        return (TextView) bar.getChildAt(index).findViewById(R.id.home_tab_label);
    }
}
