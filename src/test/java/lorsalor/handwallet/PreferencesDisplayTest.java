/*
 * Follows options, then display, then customised style, and picks a background colour by touching
 * the colour picker's square. It checks that the colour reaches `AppGlobals`, shows as the
 * screen's background, and comes back from preferences after a reload. `clickRow` idles the main
 * looper before reading the started activity, so work posted by the click has run.
 */
package lorsalor.handwallet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AppGlobals;

@RunWith(RobolectricTestRunner.class)
public class PreferencesDisplayTest {

	private static Intent clickRow(Activity activity, int position) {
		ListView list = ((PreferenceActivity) activity).getListView();
		list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(activity).getNextStartedActivity();
	}

	/** The open colour picker takes a dark colour (value 0.1) from its square. */
	public static void pickDarkColour() {
		// The colour picker must be the latest dialog shown.
		AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
		View square = find(picker.getWindow().getDecorView(), ColorPicker.SaturationValueView.class);
		// Touching at 90% of the square's height gives value 1 - 0.9 = 0.1, as the test below
		// expects. The square must already be measured, or the touch lands at 0,0.
		square.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, square.getMeasuredWidth() * 0.9f, square.getMeasuredHeight() * 0.9f, 0));
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling lets the picker's result reach the screen.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static View find(View view, Class<?> type) {
		// Depth-first search in child order; the first view of the type is returned, or null if
		// there is none.
		if (type.isInstance(view))
			return view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null)
					return found;
			}
		return null;
	}

	// Options -> display -> customised style: a background colour picked in the colour picker shows on the screen and is kept.
	@Test
	public void pickedBackgroundColourShowsAndIsKept() {
		// Style 99 is stored before any screen opens, so the display screens start with it.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("hwstyle", 99).commit();
		OptionsActivity options = Robolectric.buildActivity(OptionsActivity.class).setup().get();
		// Row 1 of options opens the display screen.
		PreferencesDisplay display = Robolectric.buildActivity(PreferencesDisplay.class, clickRow(options, 1)).setup().get();
		// Row 2 of the display screen opens the customised style screen.
		Intent customized = clickRow(display, 2);
		assertEquals(PreferencesDisplayCustomized.class.getName(), customized.getComponent().getClassName());

		PreferencesDisplayCustomized screen = Robolectric.buildActivity(PreferencesDisplayCustomized.class, customized).setup().get();
		// The old colour is kept so it can be put back, forcing the reload below to bring back the
		// picked one.
		int before = AppGlobals.backgroundColor;
		clickRow(screen, 0);
		pickDarkColour();

		float[] hsv = new float[3];
		android.graphics.Color.colorToHSV(AppGlobals.backgroundColor, hsv);
		// The brightness (HSV value) of the stored colour must be 0.1, within 0.01.
		assertEquals(0.1f, hsv[2], 0.01f);
		// The screen's window background already shows the picked colour.
		assertEquals(AppGlobals.backgroundColor, ((ColorDrawable) screen.getWindow().getDecorView().getBackground()).getColor());
		int picked = AppGlobals.backgroundColor;
		AppGlobals.backgroundColor = before;
		GeneralFunctions.loadPreferences(PreferenceManager.getDefaultSharedPreferences(screen));
		// The picked colour was written to preferences, because the reload restores it.
		assertEquals(picked, AppGlobals.backgroundColor);
	}
}
