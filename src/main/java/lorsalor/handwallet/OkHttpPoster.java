/*
 * Posts a request with HttpURLConnection and returns the response text, or an empty string after
 * logging any failure. A non-empty body is sent as is; otherwise the parameters are form-encoded
 * and the form content type is set.
 */
package lorsalor.handwallet;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Posts a request the sync program built (postPageWithOKHttp): its body, or else its parameters
 * form-encoded, with its headers; returns the answer's text ("" on failure).
 */
class OkHttpPoster {

	static String post(String url, List<NameValuePair> params, List<NameValuePair> headers, String body) {
		HttpURLConnection connection = null;
		try {
			String content = body != null ? body : "";
			// With no body and null params, an empty form body is still posted.
			boolean form = content.length() == 0;
			if (form && params != null) {
				StringBuilder sb = new StringBuilder();
				for (NameValuePair p : params) {
					if (sb.length() > 0)
						sb.append('&');
					// Params a=1 and b=x y become a=1&b=x+y.
					sb.append(URLEncoder.encode(p.getName(), "UTF-8")).append('=').append(URLEncoder.encode(p.getValue(), "UTF-8"));
				}
				content = sb.toString();
			}
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			if (form)
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			// Caller headers are set after the form type, so their Content-Type replaces it.
			if (headers != null)
				for (NameValuePair h : headers)
					if (!h.getName().equalsIgnoreCase("Content-Length"))
						connection.setRequestProperty(h.getName(), h.getValue());
			OutputStream out = connection.getOutputStream();
			out.write(content.getBytes("UTF-8"));
			out.close();
			// An error status such as 404 makes getInputStream throw, so that case also ends as an
			// empty string.
			InputStream in = connection.getInputStream();
			try {
				return GeneralFunctions.readStream(in);
			} finally {
				in.close();
			}
		} catch (Throwable t) {
			GeneralFunctions.logError2("SyncWeb.postPageWithOKHttp", "url=" + url + ", e=" + t.toString());
			return "";
		} finally {
			if (connection != null)
				connection.disconnect();
		}
	}
}
