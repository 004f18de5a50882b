package unnamed;

import android.view.View;

/*
 * Delegates the view state calls to the static helpers in v60.
 */
class ViewPropertyAdapter extends b50 {
	@Override
	public void setSelectedState(View v, int state) {
		// Selected state goes to v60.b and focused state to v60.a; keep them apart.
		v60.b(v, state);
	}
	@Override
	public void setFocusedState(View v, int state) {
		v60.a(v, state);
	}
}
