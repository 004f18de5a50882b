package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.EditText;

import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import lorsalor.handwallet.GeneralFunctions;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "fr")
public class LanguageDownloadTest {
	@AfterClass
	public static void stopServer() {
		StandInServer.stop();
		// The French qualifier set the JVM's default locale; later tests expect the usual one.
		java.util.Locale.setDefault(java.util.Locale.US);
	}

	private static String download(Context context, String file) throws Exception {
		EditText done = new EditText(context);
		String path = context.getDatabasePath(file).getAbsolutePath();
		new DownloadTask(20, context, done, "", path, null, 100000, 100, false).execute("https://www.languages-a.example/download/languages/", file,
			"https://www.languages-b.example/download/languages/", "https://www.languages-c.example/download/languages/").get(30, TimeUnit.SECONDS);
		shadowOf(Looper.getMainLooper()).idle();
		return done.getText().toString();
	}

	// A language whose file is not on the phone: the file downloads from the app's server and loads.
	@Test
	public void downloadsAndLoadsTheLanguageFile() throws Exception {
		StandInServer.start();
		Context context = RuntimeEnvironment.getApplication();
		context.getDatabasePath("x").getParentFile().mkdirs();
		Strings.load(true, context);
		assertFalse(Strings.isLoaded("fr"));
		assertTrue(Strings.isDbNeeded(context));

		assertEquals("DONE", download(context, GeneralFunctions.getLangDbFileName("fr")));
		Strings.load(true, context);
		assertTrue(Strings.isLoaded("fr"));
		assertEquals("r2654", Strings.get(2654));

		// A file the server does not hold fails on every address.
		assertEquals("ERR", download(context, GeneralFunctions.getLangDbFileName("xx")));
	}
}
