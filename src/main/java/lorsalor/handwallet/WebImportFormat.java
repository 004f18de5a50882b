package lorsalor.handwallet;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.ImportTable;

/**
 * The format of a file import that goes through SyncWeb (SyncWeb.importFormat): formatType 11 is
 * a HandWallet export whose rows keep their ids; splits holds each row's category lines, and
 * categoryIds the local category of each category code of the file.
 */
class WebImportFormat {
	public int formatType;
	/**
	 * Where the rows come from: 11 a HandWallet database (its actions are copied as they are), any
	 * other value a file whose tables' columns are mapped to fields. sourceName names the import in
	 * the imports history.
	 */
	public int sourceType;
	/** What reading the file found (ImportActivity): 3 tables to assign, 4 a HandWallet database; and its path. */
	public int fileType;
	public String filePath = "";
	public String sourceName = "";
	/** Only rows dated from dateFrom to dateTo are imported (0: no limit). */
	public long dateFrom;
	public long dateTo;
	/** Which rows are taken as already known: 1 and others 20, 2 none, 3 all (InsertDataTask). */
	public int startRowMode = 1;
	public ArrayList<ImportTable> tables = new ArrayList<ImportTable>();
	public WebSplit[] splits;
	public HashMap<String, Long> categoryIds = new HashMap<String, Long>();

	long findCategoryID(String code, int formatType) {
		Long id = code != null ? categoryIds.get(code) : null;
		return id != null ? id : 0L;
	}
}
