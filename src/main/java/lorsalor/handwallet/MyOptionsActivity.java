package lorsalor.handwallet;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/******************************************************************************
Function - Base of the option screens: the options layout (ad area above the
           preference list), the screen title, and a long press on a row that
           opens the row's context menu.
******************************************************************************/
public class MyOptionsActivity extends PreferenceActivity {
    private GestureDetector gestureDetector;
    private View touchedView;

    /***************************************************************************
    Function - The row view under the last touch, or the list itself.
    ***************************************************************************/
    static View getTouchedView(MyOptionsActivity activity) {
        return activity.touchedView;
    }

    /***************************************************************************
    Function - Open the context menu of the view at the given point.
    ***************************************************************************/
    static void showContextMenuAt(MyOptionsActivity activity, View view, int x, int y) {
        if (view != null && !activity.isFinishing())
            view.showContextMenu(x, y);
    }

    PreferenceManager getOptionsPreferenceManager() {
        return getPreferenceManager();
    }

    PreferenceManager getPrefManager() {
        return getPreferenceManager();
    }

    void setOptionsScreen(PreferenceScreen screen) {
        setPreferenceScreen(screen);
    }

    void setOptionsPreferenceScreen(PreferenceScreen screen) {
        setPreferenceScreen(screen);
    }

    void applyPreferenceScreen(PreferenceScreen screen) {
        setPreferenceScreen(screen);
    }

    void setPrefScreen(PreferenceScreen screen) {
        setPreferenceScreen(screen);
    }

    void showPreferenceScreen(PreferenceScreen screen) {
        setPreferenceScreen(screen);
    }

    void refreshScreen(PreferenceScreen screen) {
        setPreferenceScreen(screen);
    }

    void setOptionsTitle(String title) {
        setTitle(title);
    }

    void setScreenTitle(String title) {
        setTitle(title);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.options_hwlayout);
        gestureDetector = new GestureDetector(this, new MyOptionsGestureListener(this));
    }

    /***************************************************************************
    Function - Remember the touched row and let the gesture detector see the
               touch; the list handles it as usual.
    ***************************************************************************/
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        try {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                ListView list = getListView();
                int[] origin = new int[2];
                list.getLocationOnScreen(origin);
                int position = list.pointToPosition((int) event.getRawX() - origin[0], (int) event.getRawY() - origin[1]);
                touchedView = position == ListView.INVALID_POSITION
                    ? list
                    : list.getChildAt(position - list.getFirstVisiblePosition());
            }
            if (gestureDetector != null)
                gestureDetector.onTouchEvent(event);
        }
        catch (Throwable t) {
            GeneralFunctions.logError2("MyOptionsActivity.dispatchTouchEvent", t.toString());
        }
        return super.dispatchTouchEvent(event);
    }
}
