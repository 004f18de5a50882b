package lorsalor.handwallet;

import java.util.HashMap;

/**
 * The format of a file import that goes through SyncWeb (SyncWeb.importFormat): formatType 11 is
 * a HandWallet export whose rows keep their ids; splits holds each row's category lines, and
 * categoryIds the local category of each category code of the file.
 */
class WebImportFormat {
	public int formatType;
	public WebSplit[] splits;
	public HashMap<String, Long> categoryIds = new HashMap<String, Long>();

	long findCategoryID(String code, int formatType) {
		Long id = code != null ? categoryIds.get(code) : null;
		return id != null ? id : 0L;
	}
}
