package lorsalor.handwallet;

/**
 * How SyncWebviewScriptInterface.jsRequestSend rewrites the body of a request the bank page sends
 * (set by setReplaceJSRequestSendParam): for a request whose url holds urlFilter and whose body
 * holds textFilter, mode 1 replaces the text pattern by replacement, mode 2 the regular expression
 * pattern, and mode 3 sends replacement alone.
 */
class ReplaceJsRequestSendParam {
	final SyncWeb syncWeb;
	public int mode = 0;
	public String urlFilter = "";
	public String textFilter = "";
	public String pattern = "";
	public String replacement = "";

	ReplaceJsRequestSendParam(SyncWeb syncWeb) {
		this.syncWeb = syncWeb;
	}
}
