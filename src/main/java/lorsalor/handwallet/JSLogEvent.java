package lorsalor.handwallet;

/** A console message of the bank page, as SyncChromeClient saw it while collecting. */
class JSLogEvent {
	public String name = "";
	public String message = "";
	public String source = "";
	public int line;

	JSLogEvent(String name, String message, String source, int line) {
		this.name = name;
		this.message = message;
		this.source = source;
		this.line = line;
	}

	public String asString() {
		return message;
	}

	public String toText() {
		return name + ": " + message + " (" + source + ":" + line + ")";
	}
}
