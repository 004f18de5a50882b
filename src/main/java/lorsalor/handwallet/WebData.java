/*
 * Plain holder for one SyncWeb item; type starts at 0 and the text fields start empty rather than
 * null.
 */
package lorsalor.handwallet;

class WebData {
	final SyncWeb host;
	public int type;
	public String title;
	public String url;
	public String text;
	public String value;
	
	WebData(SyncWeb host) {
		this.host = host;
		this.type = 0;
		this.title = "";
		this.url = "";
		this.text = "";
		this.value = "";
	}
	
}
