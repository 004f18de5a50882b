package lorsalor.handwallet;

import android.content.Context;
import android.widget.HorizontalScrollView;

import unnamed.OnRectChanged;

/** A horizontal scroll view that tells scrollListener the visible part after each scroll (the grid keeps its rows in step). */
public class MyHorizontalScrollView extends HorizontalScrollView {
	public OnRectChanged scrollListener;

	public MyHorizontalScrollView(Context context) {
		super(context);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollListener != null)
			scrollListener.onChanged(l, t, l + getWidth(), t + getHeight());
	}
}
