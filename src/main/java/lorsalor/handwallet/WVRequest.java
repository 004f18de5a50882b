package lorsalor.handwallet;

import android.net.Uri;

import java.util.Map;

/** A request the bank page's web view made, as SyncWebClient saw it while collecting. */
class WVRequest {
	public String method = "";
	public Uri uri;
	public Map<String, String> headers;

	WVRequest(String method, Uri uri, Map<String, String> headers) {
		this.method = method;
		this.uri = uri;
		this.headers = headers;
	}

	public String asString() {
		return method + " " + uri;
	}

	public String toText() {
		StringBuilder sb = new StringBuilder(asString()).append("\n");
		if (headers != null)
			for (Map.Entry<String, String> e : headers.entrySet())
				sb.append(e.getKey()).append(": ").append(e.getValue()).append("\n");
		return sb.toString();
	}
}
