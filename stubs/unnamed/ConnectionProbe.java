package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.Display;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

/**
 * Stand-in for the ad banner loader: there is no ad network here, so the ad area stays hidden.
 */
public class ConnectionProbe {
	public static void showAd(Display display, Context context, Activity activity, LinearLayout adLayout,
			int appState, boolean isVideoPlayer, Toast toast) {
		adLayout.setVisibility(View.GONE);
	}

	public static void showAdWithoutCheck(Display display, Context context, Activity activity,
			LinearLayout adLayout, int appState) {
		adLayout.setVisibility(View.GONE);
	}

	public static void destroy(Activity activity) {
	}
}
