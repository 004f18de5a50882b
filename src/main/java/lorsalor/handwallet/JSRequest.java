package lorsalor.handwallet;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One XMLHttpRequest of the bank page, as the page's request hook reports it to
 * SyncWebviewScriptInterface (jsRequestOpen, jsRequestSetRequestHeader, jsRequestSend,
 * jsRequestReadystatechange). Times are in milliseconds.
 */
class JSRequest {
	final SyncWeb syncWeb;
	public long openTime;
	public long sendTime;
	public long state2Time;
	public long state3Time;
	public long state4Time;
	public int readyState;
	public String method = "";
	public String url = "";
	public String body = "";
	public String bodyType = "";
	public String replacedBody = "";
	public String responseText = "";
	public String responseStatus = "";
	public Map<String, String> requestHeaders = new LinkedHashMap<String, String>();
	public Map<String, String> responseHeaders = new LinkedHashMap<String, String>();

	JSRequest(SyncWeb syncWeb) {
		this.syncWeb = syncWeb;
	}

	private static String headerLines(Map<String, String> headers) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : headers.entrySet())
			sb.append(e.getKey()).append(": ").append(e.getValue()).append("\n");
		return sb.toString();
	}

	/** The request as sent: method and url, its headers, then its body. */
	public String getRequest() {
		String sent = replacedBody != null && replacedBody.length() > 0 ? replacedBody : body;
		return method + " " + url + "\n" + headerLines(requestHeaders) + "\n" + (sent == null ? "" : sent);
	}

	/** A script that sends the same request again from the page. */
	public String getJavaScript() {
		StringBuilder sb = new StringBuilder();
		sb.append("var x=new XMLHttpRequest();x.open('").append(quote(method)).append("','").append(quote(url)).append("',false);");
		for (Map.Entry<String, String> e : requestHeaders.entrySet())
			sb.append("x.setRequestHeader('").append(quote(e.getKey())).append("','").append(quote(e.getValue())).append("');");
		sb.append("x.send(").append(body == null || body.length() == 0 ? "null" : "'" + quote(body) + "'").append(");");
		return sb.toString();
	}

	private static String quote(String s) {
		return s == null ? "" : s.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
	}

	/** The request and its answer. */
	public String toText() {
		return getRequest() + "\n\n" + responseStatus + "\n" + headerLines(responseHeaders) + "\n" + responseText;
	}
}
