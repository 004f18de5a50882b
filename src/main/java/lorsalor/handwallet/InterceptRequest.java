package lorsalor.handwallet;

/**
 * A rule for requests of the bank page (SyncWeb.interceptRequests): a request whose url holds
 * url is sent by SyncWebClient itself with header set to value; when text is not empty, text is
 * replaced by value in the answer.
 */
class InterceptRequest {
	public int type;
	public String url = "";
	public String header = "";
	public String text = "";
	public String value = "";
}
