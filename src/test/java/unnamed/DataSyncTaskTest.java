package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.time.LocalDate;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import lorsalor.handwallet.GeneralFunctions;
import lorsalor.handwallet.HomeActivity;
import lorsalor.handwallet.info.ActionsActivity;
import lorsalor.handwallet.info.RecordedActions;
import server.StandInServer;

/**
 * The background sync the home screen starts: the app's remote settings at once, and the
 * exchange rates of a pair a screen asks for, from the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class DataSyncTaskTest {
	private HomeActivity home;
	private DataSyncTask sync;

	@AfterClass
	public static void stopServer() {
		StandInServer.stop();
	}

	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++)
			Thread.sleep(100);
		assertTrue(done.getAsBoolean());
	}

	@Before
	public void startHome() throws Exception {
		StandInServer.start();
		home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		sync = AppGlobals.syncTask;
		// the first round is over when the loop sleeps
		waitFor(() -> sync.stage == 5);
	}

	@Test
	public void theStartFetchesTheRemoteSettings() {
		HWParamsAdapter params = new HWParamsAdapter(home).useWritableDatabase();
		assertEquals(1, params.findValueID(2, 0));
		assertEquals("remote settings", params.findName(2, ""));
		assertEquals(1, AppGlobals.specialVersion);
		// the server's lines also name the country it sees (geo.txt: US)
		assertEquals(840, AppGlobals.countryCode);
	}

	@Test
	public void aPairWithoutRatesIsFetchedAndConvertsByThem() throws Exception {
		FinanceDataAdapter rates = new FinanceDataAdapter(home).openDatabase(true, 60);
		long now = GeneralFunctions.getCurrentTimeMillis();
		// Swiss francs in US dollars: no rate stored or built in, so a screen shows "???" and asks for the pair
		assertEquals(-1, rates.computeRateForType(30, AppGlobals.defaultExchangeRateID, now, 28, 149).rate, 0);
		assertTrue(sync.addOrUpdateSyncIfNeeded((short) 8, AppGlobals.defaultExchangeRateID, 28, 149, 0L, 3));
		// the next round (ten seconds on) gets them from the quotes host, the rate service being out of reach
		waitFor(() -> AppGlobals.ratesChangedFlag);
		assertEquals(1 / 0.91, rates.computeRateForType(30, AppGlobals.defaultExchangeRateID, now, 28, 149).rate, 1e-9);
	}

	/** The amounts the actions list shows, newest first. */
	private static String amounts() {
		return RecordedActions.amounts(Robolectric.buildActivity(ActionsActivity.class).setup().get().getListView());
	}

	@Test
	public void actionsInACurrencyWithABuiltInRateShowTheFetchedRateAfterTheSync() throws Exception {
		LocalDate today = LocalDate.now(), before = today.minusDays(20), earlier = today.minusDays(50);
		// yen, the list's currency (its newest row's), and Canadian dollars, with a built-in rate to yen (114.9993)
		RecordedActions.record(998, RecordedActions.newBank(home, 71), "1", 6, today.getYear(), today.getMonthValue(), today.getDayOfMonth());
		long dollars = RecordedActions.newBank(home, 26);
		RecordedActions.record(998, dollars, "20", 6, before.getYear(), before.getMonthValue(), before.getDayOfMonth());
		RecordedActions.record(998, dollars, "10", 6, earlier.getYear(), earlier.getMonthValue(), earlier.getDayOfMonth());
		assertEquals("-1.00 -2,299.99 -1,149.99", amounts());
		// the list asked for the pair; the next round fetches it (rates.csv: 157.2 / 1.44 yen a dollar on those days)
		waitFor(() -> AppGlobals.ratesChangedFlag);
		assertEquals("-1.00 -2,183.33 -1,091.67", amounts());
	}

	@Test
	public void anOpenListsPeriodTotalsTakeTheFetchedRatesWhenItIsBack() throws Exception {
		LocalDate today = LocalDate.now(), last = today.withDayOfMonth(1).minusMonths(1);
		RecordedActions.record(998, RecordedActions.newBank(home, 26), "30", 6, last.getYear(), last.getMonthValue(), 1);
		RecordedActions.record(998, RecordedActions.newBank(home, 71), "1", 6, today.getYear(), today.getMonthValue(), today.getDayOfMonth());
		// the list stays open in its tab while the sync fetches the pair it asked for
		ActivityController<ActionsActivity> open = Robolectric.buildActivity(ActionsActivity.class).setup();
		assertTrue(RecordedActions.periodTotals(open.get().getListView()).endsWith("\u03a3 -3,449.98"));
		waitFor(() -> AppGlobals.ratesChangedFlag);
		open.pause().resume();
		assertTrue(RecordedActions.periodTotals(open.get().getListView()).endsWith("\u03a3 -3,275.00"));
	}
}
