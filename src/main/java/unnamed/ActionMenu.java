package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;

import lorsalor.handwallet.GeneralFunctions;

/**
 * Popup menu of actions shown next to a long-pressed button or row. Items are added with their
 * action id (GeneralFunctions.addDetailMenuItems and its siblings fill it); a pick closes the
 * menu and reports the item's position and action id to the listener.
 */
public class ActionMenu {
    private final Context context;
    private int mode;
    private final ArrayList<int[]> items = new ArrayList<int[]>();
    private final ArrayList<String> titles = new ArrayList<String>();
    private ActionsItemListener listener;
    private String headerTitle;
    private PopupWindow window;
    private final ArrayList<android.graphics.drawable.Drawable> icons = new ArrayList<android.graphics.drawable.Drawable>();
    private OnMenuItemClickListener menuClickListener;
    private boolean visible;
    /** The view and context a menu started by run() opens at (BudgetManager sets them before run()). */
    private static View contextView;
    private static Context runContext;
    private static ActionMenu runMenu;

    public ActionMenu(Context context, int mode) {
        this.context = context;
        this.mode = mode;
    }

    /** Adds an item; iconResId 0 shows none. */
    public void addItem(int actionId, String title, int iconResId) {
        items.add(new int[] { actionId, iconResId });
        titles.add(title == null ? "" : title);
        icons.add(null);
    }

    /** A menu whose items are MenuItem2s: its picks go to setOnMenuClickListener's listener. */
    public ActionMenu(Context context) {
        this(context, 0);
    }

    public void addItem(MenuItem2 item) {
        addItem(item.id, item.title, 0);
        icons.set(icons.size() - 1, item.icon);
    }

    public void setOnMenuClickListener(OnMenuItemClickListener listener) {
        this.menuClickListener = listener;
    }

    public static void setContextView(View view) {
        contextView = view;
    }

    public static void setContext(Context context) {
        runContext = context;
    }

    public static void setMenu(ActionMenu menu) {
        runMenu = menu;
    }

    /** True while the menu is shown, or asked to be shown by the next run(). */
    public boolean isVisible() {
        return visible || isShowing();
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        if (!visible)
            dismiss();
    }

    /** Shows the menu set by setMenu (else this one) below the view set by setContextView. */
    public void run() {
        ActionMenu menu = runMenu != null ? runMenu : this;
        if (menu.visible && contextView != null && (runContext == null || runContext == contextView.getContext()))
            menu.show(250, contextView);
    }

    public int getItemCount() {
        return items.size();
    }

    public void setOnItemClickListener(ActionsItemListener listener) {
        this.listener = listener;
    }

    public void setHeaderTitle(String title) {
        this.headerTitle = title;
    }

    /** The popup has no animation resources: the style is taken and the menu opens plainly. */
    public void setAnimationStyle(int style) {
    }

    public void setAnimStyle(int style) {
        setAnimationStyle(style);
    }

    public void setStyle(int style) {
        setAnimationStyle(style);
    }

    public void setPosition(int style) {
        setAnimationStyle(style);
    }

    public void setSelection(int style) {
        setAnimationStyle(style);
    }

    /** 0 lists the items one under another, any other mode side by side. */
    public void setMode(int mode) {
        this.mode = mode;
    }

    /** Shows the menu below anchor, widthDp wide (at most the screen's width). */
    public void show(int widthDp, View anchor) {
        PopupWindow popup = build(widthDp);
        if (popup != null)
            popup.showAsDropDown(anchor);
    }

    /** Shows the menu at x, y inside anchor's window. */
    public void showAt(View anchor, int x, int y) {
        PopupWindow popup = build(220);
        if (popup != null)
            popup.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
    }

    public void dismiss() {
        if (window != null && window.isShowing())
            window.dismiss();
        window = null;
    }

    public boolean isShowing() {
        return window != null && window.isShowing();
    }

    private PopupWindow build(int widthDp) {
        if (items.isEmpty())
            return null;
        dismiss();
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(mode == 0 ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        list.setBackgroundColor(Color.WHITE);
        int pad = dp(8);
        if (headerTitle != null && headerTitle.length() > 0) {
            TextView header = new TextView(context);
            header.setText(headerTitle);
            header.setTextColor(Color.DKGRAY);
            header.setPadding(pad, pad, pad, pad);
            list.addView(header);
        }
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            final int actionId = items.get(i)[0];
            TextView item = new TextView(context);
            item.setText(titles.get(i));
            item.setTextColor(Color.BLACK);
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            item.setPadding(pad * 2, pad * 2, pad * 2, pad * 2);
            if (items.get(i)[1] != 0)
                item.setCompoundDrawablesWithIntrinsicBounds(items.get(i)[1], 0, 0, 0);
            else if (icons.get(i) != null)
                item.setCompoundDrawablesWithIntrinsicBounds(icons.get(i), null, null, null);
            item.setTag(new ActionRowTag(actionId, position));
            item.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dismiss();
                    visible = false;
                    try {
                        if (listener != null)
                            listener.onItemClick(ActionMenu.this, position, actionId);
                        if (menuClickListener != null)
                            menuClickListener.onMenuItemClick(mode, actionId);
                    } catch (Throwable t) {
                        GeneralFunctions.logError2("ActionMenu.onClick", "actionId=" + actionId + ", t=" + t.toString());
                    }
                }
            });
            list.addView(item, new LinearLayout.LayoutParams(mode == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        int width = mode == 0 ? Math.min(dp(widthDp), context.getResources().getDisplayMetrics().widthPixels) : ViewGroup.LayoutParams.WRAP_CONTENT;
        window = new PopupWindow(list, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        window.setOutsideTouchable(true);
        return window;
    }

    private int dp(int value) {
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
