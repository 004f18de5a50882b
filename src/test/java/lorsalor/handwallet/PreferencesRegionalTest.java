package lorsalor.handwallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppGlobals;

@RunWith(RobolectricTestRunner.class)
public class PreferencesRegionalTest {

	// The actions' other dates: ticking a calendar shows it beside the actions' dates, and it is kept.
	@Test
	public void otherDateOfTheActionsIsChosenAndKept() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreferencesOtherDates.class).putExtra("sendingScreen", 1);
		PreferencesOtherDates screen = Robolectric.buildActivity(PreferencesOtherDates.class, intent).setup().get();
		ListView list = screen.getListView();
		int date = AppGlobals.defaultDates[0];
		CheckBoxPreference row = (CheckBoxPreference) list.getAdapter().getItem(0);
		assertEquals(GeneralFunctions.otherDateTitle(date), row.getTitle().toString());

		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);

		assertTrue(AppGlobals.actionsDateOptions[date]);
		AppGlobals.actionsDateOptions[date] = false;
		GeneralFunctions.loadOtherDateSettings(screen, PreferenceManager.getDefaultSharedPreferences(screen));
		assertTrue(AppGlobals.actionsDateOptions[date]);
	}
}
