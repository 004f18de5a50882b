package lorsalor.handwallet;

import android.widget.AbsListView;

/**
 * Scrolling a tips list counts as use of the app: the time is recorded, as in help.
 */
class TipsScrollListener implements AbsListView.OnScrollListener {
    final TipsActivity activity;

    TipsScrollListener(TipsActivity activity) {
        this.activity = activity;
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState != SCROLL_STATE_IDLE)
            GeneralFunctions.storeCurrentTime();
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
