/*
 * Walks from the options list to the field settings for actions, hides one field and checks the
 * result in three places: the field flags, the flags reloaded from default SharedPreferences, and
 * the action details layout. Each step builds the activity that the previous click started, so the
 * steps must run in this order.
 */
package lorsalor.handwallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import lorsalor.handwallet.info.ActionDetailsActivity;
import unnamed.AppGlobals;

@RunWith(RobolectricTestRunner.class)
public class PreferencesFieldsTest {

	/**
	 * Clicks the row using a freshly inflated row view, then takes the next activity the click
	 * started from the activity's shadow, or null if the click started none.
	 */
	private static Intent clickRow(Activity activity, ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
		return shadowOf(activity).getNextStartedActivity();
	}

	// Options -> fields of the screens -> fields of the actions: hiding the category is kept.
	@Test
	public void hidingAFieldOfTheActionsIsKept() {
		OptionsActivity options = Robolectric.buildActivity(OptionsActivity.class).setup().get();
		Intent fieldsScreens = clickRow(options, options.getListView(), 2);
		assertEquals(PreferencesFieldsScreens.class.getName(), fieldsScreens.getComponent().getClassName());

		PreferencesFieldsScreens screens = Robolectric.buildActivity(PreferencesFieldsScreens.class, fieldsScreens).setup().get();
		Intent actionsFields = clickRow(screens, screens.getListView(), 0);
		// The value 1 carried in sendingScreen is also the first argument of the isFieldShown
		// checks below.
		assertEquals(1, actionsFields.getIntExtra("sendingScreen", 0));

		PreferencesFields fields = Robolectric.buildActivity(PreferencesFields.class, actionsFields).setup().get();
		assertTrue(GeneralFunctions.isFieldShown(1, 0, 2));
		// Clicking row 1 unchecks the entry read as (1, 0, 2). The entry that differs only in its
		// first argument stays shown, so the click changed only the one entry.
		clickRow(fields, fields.getListView(), 1);
		assertFalse(GeneralFunctions.isFieldShown(1, 0, 2));
		assertTrue(GeneralFunctions.isFieldShown(2, 0, 2));

		// Emptying the in-memory flags and loading them again from stored preferences proves that
		// the hidden state was saved, and not only held in AppGlobals.
		AppGlobals.fieldFlags.clear();
		GeneralFunctions.loadPreferences(PreferenceManager.getDefaultSharedPreferences(fields));
		assertFalse(GeneralFunctions.isFieldShown(1, 0, 2));

		// the action screen shows no category any more, the other fields still
		ActionDetailsActivity action = Robolectric.buildActivity(ActionDetailsActivity.class, new Intent(fields, ActionDetailsActivity.class)).setup().get();
		// ActionDetailsActivity reads the flags while it is set up, so the hidden category view is
		// GONE while the vendor view is still VISIBLE.
		assertEquals(View.GONE, action.findViewById(R.id.ad_category).getVisibility());
		assertEquals(View.VISIBLE, action.findViewById(R.id.ad_vendor).getVisibility());
	}
}
