package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Country;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CountryCodeTaskTest {
	@AfterClass
	public static void stopServer() {
		StandInServer.stop();
	}

	// The start's prefetch asks the app's server (/club/gi.asp) where the device is.
	@Test
	public void detectsTheCountryFromTheServer() throws Exception {
		StandInServer.start().find(Country.class).set("127.0.0.1", "IL");
		new CountryCodeTask().execute().get(30, TimeUnit.SECONDS);
		assertEquals("IL", AppGlobals.detectedCountryLetters);
		assertEquals(376, AppGlobals.countryCode);

		// A code the app does not know leaves the detected letters and marks the country unknown.
		StandInServer.start().find(Country.class).set("127.0.0.1", "XX");
		new CountryCodeTask().execute().get(30, TimeUnit.SECONDS);
		assertEquals("IL", AppGlobals.detectedCountryLetters);
		assertEquals(-1, AppGlobals.countryCode);
	}
}
