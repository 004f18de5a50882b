package unnamed;

import android.content.Context;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import lorsalor.handwallet.GeneralFunctions;

/**
 * Banks defined on the app's server (ids over 10000): their definition, which tells whether they
 * sync and from which sources (sid, status, the program page "apoint").
 */
public class BankApi {

	public static JSONObject fetchBank(Context context, long bankId) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL("https://www.app-server.example/FI/Bank.asp?b=" + bankId
					+ "&v=542&u=" + GeneralFunctions.getDeviceId(context)).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			InputStream in = connection.getInputStream();
			try {
				return new JSONObject(GeneralFunctions.readStream(in));
			} finally {
				in.close();
			}
		} catch (Throwable t) {
			GeneralFunctions.logError2("BankApi.fetchBank", "bankId=" + bankId + ", e=" + t.toString());
			return null;
		} finally {
			if (connection != null)
				connection.disconnect();
		}
	}
}
