/*
 * Runs a never-ending background loop that, about once an hour while the device is online, fetches
 * a line-based settings and message feed and refreshes exchange-rate tables in the app's finance
 * database. doInBackground first waits for any database creation, upgrade or lock to clear.
 * initAdapters then opens one finance database and hands its handle to the rates, cache and
 * parameter adapters that the sync methods write through. syncSpecial parses the feed into those
 * adapters and into AppGlobals fields. syncAllFinances asks the rates adapter for a stale date
 * range per rate series and fills it through getDataFromOanda, which retries with other endpoints
 * and HTTP setups. The public fields stage, syncing and nextRunTime are shared with callers:
 * addOrUpdateSyncIfNeeded can pull nextRunTime to now to force an early cycle, and
 * syncAllAccountsInBackground separately hands due bank accounts to free SyncWeb slots.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.SystemClock;
import android.widget.EditText;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Locale;

import lorsalor.handwallet.GeneralFunctions;
import lorsalor.handwallet.R;
import lorsalor.handwallet.SyncWeb;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnManagerPNames;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The Context argument is the only input, and the task never completes on its own: doInBackground
 * loops forever and only pauses while a shutdown is requested.
 */
public class DataSyncTask extends AsyncTask<Context, Void, Void> {
	
	/**
	 * Set to true on the first pass through initialisation in doInBackground.
	 */
	private boolean started = false;
	/**
	 * Progress marker read by callers: 1 starting, 2 syncing rate series, 3 network request in
	 * flight, 4 reading the feed response, 5 idle sleep, 6 waiting for resume after a shutdown
	 * request.
	 */
	public int stage = 0;
	/**
	 * Epoch milliseconds when the next sync cycle is due. It starts at construction time, so the
	 * first loop pass syncs at once if online; each cycle moves it one hour ahead, and
	 * addOrUpdateSyncIfNeeded can reset it to now.
	 */
	public long nextRunTime = System.currentTimeMillis();
	/**
	 * True while doInBackground is evaluating or running a cycle, so a cycle is not started on top
	 * of another.
	 */
	public boolean syncing = false;
	/**
	 * Set by initAdapters. The "j" feed lines cast it to Activity, so that path needs an Activity
	 * context.
	 */
	private Context context = null;
    /**
     * Reads and writes rate tables; it shares financeAdapter's database handle and has no
     * connection of its own.
     */
    private FinanceDataAdapter ratesAdapter = null;
    private CategoryDatabaseAdapter cacheAdapter = null;
    private HWParamsAdapter specialAdapter = null;
    private FinanceDatabaseAdapter financeAdapter = null;
    /**
     * Parallel arrays loaded from resources; the code at an index in currencyCodes belongs to the
     * id at the same index in currencyIds, and syncAllFinances uses them to turn currency ids into
     * codes.
     */
    private String[] currencyCodes = null;
    private int[] currencyIds = null;
    /**
     * Optional view that shows progress; written only through post() because the sync methods run
     * on the background thread.
     */
    private EditText statusView = null;
    
    /**
     * Static accessor for the task's context, which stays null until initAdapters has run.
     */
    static Context getContext(DataSyncTask task) {
    	return task.context;
    }
    
    /**
     * Fetches daily rates for the pair m1 to m2 over the given day range and writes new or changed
     * points into tableName. tryNum picks the setup: 1 uses the first URL with a default client, 2
     * uses the first URL with the custom HTTPS client, and 3 or more use the second URL with the
     * custom client. On failure it recurses with tryNum+1 while tryNum < kMax. The returned
     * TransferState reuses its fields: bytesWritten holds the newest stored date, bytesRead the
     * record count, finished marks that at least one point was queued, and paused marks that the
     * server answered.
     */
    static private TransferState getDataFromOanda (DataSyncTask dataSync, String tableName, String m1, String m2, boolean revertData, int tryNum, int d1, int m, int y, int d2, int m_2, int y_2) {
    	String queryParams = "";
    	TransferState transferStatus = new TransferState(dataSync);
    	transferStatus.bytesWritten = 0;
    	String updateFrom = "";
    	String updateTo = "";
    	
    	// These codes are requested as a similar currency's code. The retry call passes the
    	// already mapped codes, so a retry requests the same pair.
    	if (m1.equals("IMP") || m1.equals("GGP") || m1.equals("JEP")) {
    		updateFrom = "GBP"; //try a similar currency
    	} else if (m1.equals("TVD")) {
    		updateFrom = "AUD";
    	} else {
    		updateFrom = m1;
    	}
    	
    	if (m2.equals("IMP") || m2.equals("GGP") || m2.equals("JEP")) {
      		updateTo = "GBP"; //try a similar currency
    	} else if (m2.equals("TVD")) {
    		updateTo = "AUD";
    	} else {
    		updateTo = m2;
    	}
    	
    	ExistenceResult existentData = new ExistenceResult();
    	// Date parts are not zero-padded: y=2016, m=1, d1=5 gives start_date=2016-1-5. Only
    	// quote_currency_0 is filled; the other quote slots are sent empty.
    	queryParams = "?&source=OANDA&adjustment=0&base_currency=" + updateFrom + "&start_date=" + y + "-" + m + "-" + d1 + "&end_date=" + y_2 + "-" + m_2 + "-" + d2 + "&period=daily&price=mid&view=graph&quote_currency_0=" + updateTo + "&quote_currency_1=&quote_currency_2=&quote_currency_3=&quote_currency_4=&quote_currency_5=&quote_currency_6=&quote_currency_7=&quote_currency_8=&quote_currency_9=";
        String rawurl = "https://fxds-hcc.oanda.com/api/data/update/";
        // tryNum 1 and 2 use the first endpoint, and every later try uses the second.
        if ((tryNum != 1) && (tryNum != 2)) {
            rawurl  = "https://quotes-host.example/api/gg.asp";
        }
        String jsonUrl = rawurl.concat(queryParams);
        JSONArray newRecords = null;
		JSONArray dataBlock = null;
		long totalRecords = 0;
		double rate = 0.0;
		boolean tableCreated = false;
		int k = 0;
		HttpClient client = null;
    	try {
			dataSync.stage = 3;
            HttpResponse response = null;
		    // Only the first try uses a plain DefaultHttpClient. Every later try builds a client
		    // on a scheme registry whose HTTPS sockets come from HttpsSocketFactory.
		    if (tryNum < 2) { 
                client = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet(jsonUrl);
                response = client.execute(httpGet);
            } else {

              SchemeRegistry registry = new SchemeRegistry();
              registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
              registry.register(new Scheme("https",  new HttpsSocketFactory(), 443));
              final HttpParams httpParams = new BasicHttpParams();

              //Define the maximum number of concurrent connections
              httpParams.setParameter(ConnManagerPNames.MAX_TOTAL_CONNECTIONS, 30);

              //Maximum of connections per route
              httpParams.setParameter(ConnManagerPNames.MAX_CONNECTIONS_PER_ROUTE, new ConnPerRouteBean(30));
              // Turns off Expect: 100-continue and fixes the protocol at HTTP/1.1 for this client.
              httpParams.setParameter(CoreProtocolPNames.USE_EXPECT_CONTINUE, Boolean.FALSE);
              HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);

              // One connection is held at a time under SingleClientConnManager, whatever the pool
              // limits set above say.
              SingleClientConnManager ccm = new SingleClientConnManager(httpParams, registry);
              client = new DefaultHttpClient(ccm,httpParams);
              HttpGet httpGet = new HttpGet(jsonUrl);
              response = client.execute(httpGet);
              
            }
		    // Set as soon as execute returns without throwing, so a later parse failure still
		    // reports that the server was reached. syncAllFinances then records a last-try time
		    // for the series.
		    transferStatus.paused = true;
            String result = EntityUtils.toString(response.getEntity());      
            JSONObject jObj = new JSONObject(result);
            // Expects a body shaped like {"widget":[{"data":[[date, rate], ...]}]}, where each
            // entry's first element is the date in milliseconds and the second is the rate.
            newRecords = jObj.getJSONArray("widget").getJSONObject(0).getJSONArray("data");
            totalRecords = newRecords.length();
            
            //have total records and must insert
            ArrayList<DataPoint> list = new ArrayList<DataPoint>();
            int i = 0;
            while (i < newRecords.length()) {
                dataBlock = newRecords.getJSONArray(i);
            	long date = dataBlock.getLong(0);
            	rate = dataBlock.getDouble(1);
		    	// Points with a zero or negative rate or date are skipped and never stored.
		    	if ((rate > 0) && (date > 0)) {
			    	// When the pair was requested swapped, inverting restores the wanted
			    	// direction: a fetched 0.00004 is stored as 25000.
			    	if (revertData) {
			    		rate = 1 / rate;
			    	} //a second leg, stored as 1 / x
			    	
			    	if (dataSync.ratesAdapter.isDatabaseUsable()) {
			    		 // The table is created once per call, on the first valid point, and only
			    		 // when the database can be used.
			    		 if (!tableCreated)  {
				         	dataSync.ratesAdapter.createTable((short) 2, tableName);
				         	tableCreated = true;
				         }
			    		// findExistingInDate fills the reused existentData for this date; an id
			    		// above 0 means a row for that date already exists.
			    		dataSync.ratesAdapter.findExistingInDate(tableName, date, existentData);
			    		if (existentData.id > 0) { 
			    			//record was previously found
			    			if (existentData.value != rate) {
			    				//update only if rate is different
			    				DataPoint dp = new DataPoint();
				    			// A non-zero id tells insertValues to update that row. An
				    			// unchanged rate adds nothing to the batch.
				    			dp.id = existentData.id; //to update the record
				    			dp.date = date;
				    			dp.rate = rate;
				    			list.add(dp);
				    			transferStatus.finished = true;
		    				}

			    		} else {
			    			//record new
			    			DataPoint dp = new DataPoint();
			    			// An id of 0 tells insertValues to insert a new row.
			    			dp.id = 0; //to insert the record
			    			dp.date = date;
			    			dp.rate = rate;
			    			list.add(dp);
			    			transferStatus.finished = true;
			    		}
			    		// Tracks the newest stored date that is not in the future. syncAllFinances
			    		// saves it as the series' dataSince.
			    		if ((date > transferStatus.bytesWritten) && (date < GeneralFunctions.getCurrentTimeMillis())) {
			    			transferStatus.bytesWritten = date; //last date updated
			    		}
			    	}
		    	}
		    	i++;
		    } //while
            // All changes are written in one batch after parsing. If anything throws before this
            // line, nothing from this try is stored.
            if (list.size() > 0) dataSync.ratesAdapter.insertValues(tableName, list);
            k = 1; //success flag
    	} catch (Throwable t) {
    		k = 0; 
    		GeneralFunctions.logError2("SyncData.getDataFromOanda", "tryNum=" + tryNum + ", t=" + t.toString() + ", m1=" + updateFrom + ", m2=" + updateTo);
    	}
    	// The connection manager is shut down after every try, whether it succeeded or failed.
    	if (client != null) client.getConnectionManager().shutdown();
    	// On API 23 and up, tries stop after tryNum 3: 1 → 2 → 3. On API 22 and below a fourth try
    	// is allowed.
    	int kMax = 3;
        int versionNumber = Build.VERSION.SDK_INT;
        if (versionNumber <= 22) {
    		kMax = 4;
    	}
        if ((k == 0) && (tryNum < (kMax))) {
        	//try with a different address
        	boolean oldPauseRequest = transferStatus.paused;
        	// The retry's new TransferState replaces this one, so its fields describe the later
        	// tries.
        	transferStatus = getDataFromOanda(dataSync, tableName, updateFrom, updateTo, revertData, tryNum+1, d1, m, y, d2, m_2, y_2);
        	if (oldPauseRequest) { transferStatus.paused = true; }
        } else {
        	// The record count is set only on the try that ends the chain, whether it succeeded or
        	// ran out of tries.
        	transferStatus.bytesRead = totalRecords;
        }
        return transferStatus;
    }
    
    /**
     * Starts the retry chain for one rate series. API 15 and below skip straight to tryNum 3, the
     * second URL with the custom client.
     */
    private TransferState fetchRates(String financeTableName, String m1, String m2, boolean revertData, int d1, int m, int y, int d2, int m_2, int y_2) {
		TransferState ts = null;
		
		int versionNumber = Build.VERSION.SDK_INT;
        if (versionNumber <= 15){
        	ts = getDataFromOanda(this, financeTableName, m1, m2, revertData, 3, d1, m, y, d2, m_2, y_2);
        } else {
        	ts = getDataFromOanda(this, financeTableName, m1, m2, revertData, 1, d1, m, y, d2, m_2, y_2);
        }

    	return ts;
    }
    
    /**
     * Returns true as soon as one account is due for a sync: state 0, its interval passed since
     * column 19, at least one hour since column 20, kind 2 to 6, and kind 2 only when it has an
     * institute id. An interval below 6 counts as 6 hours, and 9998 means the global setting: a
     * stored 3 gives 6 × 3600000 ms. Any query or read error gives false.
     */
    public static boolean hasPendingSync(Context context) {
    	boolean retb = false;
    	AccountsDatabaseAdapter adapter = new AccountsDatabaseAdapter(context);
    	adapter.openWritable();
    	Cursor cur = null;
    	try {
			cur = adapter.fetchAllForSync();
    	} catch (Throwable t) { };
		if (cur != null) {
			try {
    			while ((cur.isAfterLast() == false) && (retb == false)) {
    				
    				// Column indexes are positional and must match the column order of
    				// fetchAllForSync.
    				long syncInterval = cur.getLong(14);
					if (syncInterval < 6) { 
						syncInterval = 6; //normal
				    } else if (syncInterval == 9998) {
					    syncInterval = AppGlobals.accountSyncIntervalHours;
				    }
    				long lastUpdateTime = cur.getLong(19);
				     long lastUpdateTime2 = cur.getLong(20);
					 short state = cur.getShort(21);
					 short accountKind = cur.getShort(1);
					 long financeInstitute = cur.getLong(13);
					 
					 if ((state == 0) && ((lastUpdateTime + (syncInterval * 3600000)) <= GeneralFunctions.getCurrentTimeMillis()) && ((lastUpdateTime2 + (1 * 3600000)) <= GeneralFunctions.getCurrentTimeMillis()) && (accountKind >= 2) && (accountKind <= 6) && ((accountKind != 2) || (financeInstitute > 0))) {
						 // Setting retb ends the loop, so no more rows are read.
						 retb = true; //no more queries
					 }
						 
					 cur.moveToNext();
    			}
    		} catch (Throwable t) { }
    		try {
    			cur.close();
    		} catch (Throwable t) {}
		}
		return retb;
    }
    
    /**
     * Currencies listed here are never fetched as rate legs in syncAllFinances.
     */
    private boolean isExcludedCurrency(String a) {
    	boolean retb = false;
    	if (("XRP".equals(a)) || ("ITR".equals(a)) || ("IRT".equals(a)) || ("SPL".equals(a)) || ("SSP".equals(a))) { //last is South Sudan
    		retb = true; //excluded currency 
    	}
    	return retb;
    }
    
    /**
     * Returns true when m1 is one of the first list and m2 one of the second, ignoring case. For
     * "VND" to "USD" the caller then requests USD as base and VND as quote and inverts each rate.
     */
    private boolean isRestrictedPair(String m1, String m2) {
    	boolean retb = false;
    	if (((m1.equalsIgnoreCase("irr") || m1.equalsIgnoreCase("std") || m1.equalsIgnoreCase("sos") || 
    			m1.equalsIgnoreCase("lak") || m1.equalsIgnoreCase("gnf") || m1.equalsIgnoreCase("zmk") || m1.equalsIgnoreCase("vnd") || 
    			m1.equalsIgnoreCase("idr") || m1.equalsIgnoreCase("pyg") || m1.equalsIgnoreCase("sll") || m1.equalsIgnoreCase("khr")) && 
    			(m2.equalsIgnoreCase("usd") || m2.equalsIgnoreCase("eur") || m2.equalsIgnoreCase("gbp") || m2.equalsIgnoreCase("kwd") ||
    			m2.equalsIgnoreCase("bhd") || m2.equalsIgnoreCase("omr") || m2.equalsIgnoreCase("jod") || m2.equalsIgnoreCase("chf") ||
    			m2.equalsIgnoreCase("aud") || m2.equalsIgnoreCase("cad") || m2.equalsIgnoreCase("nzd") || m2.equalsIgnoreCase("ils") ||
    			m2.equalsIgnoreCase("pln") || m2.equalsIgnoreCase("ron")))
    	 ) { //fetch inverted
    		retb = true; //must use the inverted pair
    	}
    	return retb;
    }
    
    /**
     * Loads the currency arrays, then opens the finance database, waiting for locks and build
     * steps between stages. The rates, cache and parameter adapters all reuse financeAdapter's
     * open database. doInBackground calls this on every pass of its outer loop, so the adapters
     * are rebuilt after each resume or error.
     */
    private void initAdapters(Context ctx) {
    	this.context = ctx;
    	currencyIds = context.getResources().getIntArray(R.array.currenciesIDs);
        currencyCodes = context.getResources().getStringArray(R.array.currenciesCodes);
        waitForDbUnlock(); //to ensure last database is built before starting
        financeAdapter = new FinanceDatabaseAdapter(context);
        waitForDbUnlock(); //to ensure last database is built before starting
        financeAdapter.open(false, 100);
        waitForDbUnlock(); //to ensure last database is built before starting
        ratesAdapter = new FinanceDataAdapter(context);
        ratesAdapter.setDatabase(financeAdapter.database);
        cacheAdapter = new CategoryDatabaseAdapter(context);
        cacheAdapter.setDatabase(financeAdapter.database);
        specialAdapter = new HWParamsAdapter(context);
        specialAdapter.setDatabase(financeAdapter.database);
    }
    
    /**
     * For each configured rate series not updated in the last hour, this method fills stale date
     * ranges and then records sync times. Only exchange-rate rows (kind 8) with ratesKind 999 and
     * two known, non-excluded currency codes are actually fetched. The loop stops early when a
     * shutdown is requested.
     */
    private void syncAllFinances() {
    	stage = 2;
    	
    	String m1, m2;
    	if (financeAdapter.database.isOpen()) {
    		
    		Cursor curFinance;
    		curFinance = financeAdapter.fetchAllWithSync();
    		boolean didUpdate = false;
    		curFinance.moveToFirst();
	    	while ((!curFinance.isAfterLast()) && (AppGlobals.shutdownRequested == false)) {
	    		 m1 = "";
	    		 m2 = "";
	    		 
	    		curFinance.getLong(6);
				long lastUpdateTime = curFinance.getLong(7);
				curFinance.getLong(8);
				// 3600000 ms is one hour; series updated more recently are skipped in this cycle.
				if ((GeneralFunctions.getCurrentTimeMillis() - lastUpdateTime) > 3600000) {
					long financeTableId = curFinance.getLong(0);
					String financeTable = "";
					short financeKind = curFinance.getShort(2);
					if (financeKind == 8) { //exchange rates
						long currencyId1 = curFinance.getLong(4);
						long currencyId2 = curFinance.getLong(5);
						long ratesKind = curFinance.getLong(3); //kind of rates
						if ((currencyId1 > 0) && (currencyId2 > 0) && (ratesKind > 0) && (ratesKind != 1)) {
							try {
								TransferState ts = new TransferState(this); 
								// The table name is derived from the fixed prefix "30", the rate
								// kind and both currency ids, so each pair and kind gets its own
								// table.
								financeTable = GeneralFunctions.financeDataName("30", ratesKind, currencyId1, currencyId2);
								m1 = GeneralFunctions.findStringForShortKey((short) currencyId1, currencyIds, currencyCodes );
								m2 = GeneralFunctions.findStringForShortKey((short) currencyId2, currencyIds, currencyCodes );
								boolean revertData = false;
								DateRange dr = null;
								// A currency id with no code becomes an empty string, and the
								// length check below then skips the fetch.
								if (m1 == null) {
									m1 = "";
								}
								if (m2 == null) {
									m2 = "";
								}
								long lastUpdatedValue = 0;
								// A read failure leaves lastUpdatedValue at 0, so the stored
								// dataSince can only be raised below.
								try {
									lastUpdatedValue = curFinance.getLong(9);
								} catch (Throwable t2) {
									GeneralFunctions.logError2("SyncData.syncAllFinances", t2.toString());
								}
									
								if (ratesKind == 1) {
									//cash
									stage = 2;
								} else if (ratesKind == 999) { //leg of exchange rate
									if ((m1.length() > 0) && (m2.length() > 0)) {
										if ((!isExcludedCurrency(m1)) && (!isExcludedCurrency(m2))) {
											
											// Ensures the table exists before getStaleRange
											// queries it.
											ratesAdapter.createTable((short) 2, financeTable);
				                	    	
											long date = GeneralFunctions.dateToMillis(1, 0, 2016);
											// 15379200000 = 178 × 86400000, so this bound lies 178
											// days before now. It is passed to getStaleRange as
											// its last argument, together with the fixed start
											// date and 90.
											long maxDayForData = GeneralFunctions.getCurrentTimeMillis() - 15379200000L; //178 days as msecs
											dr = ratesAdapter.getStaleRange(financeTable, date, 90L, maxDayForData);

											// Nothing is requested when getStaleRange reports no
											// gap.
											if (dr.gapFound) {
												revertData = isRestrictedPair(m1, m2);
					                	        if (revertData) {
			                	        			//fetch 2nd factor inverted
			                	        			ts = fetchRates(financeTable, m2, m1, true, dr.startDay, dr.startMonth, dr.startYear, dr.endDay, dr.endMonth, dr.endYear);
			                	        		} else {
			                	        			ts =	fetchRates(financeTable, m1, m2, false, dr.startDay, dr.startMonth, dr.startYear, dr.endDay, dr.endMonth, dr.endYear);
			                	        		}
					                	        // finished means at least one point was queued for
					                	        // writing, which later raises the global
					                	        // rates-changed flags.
					                	        if (ts.finished) {
					                	        	didUpdate = true;
					                	        }
			                	        	} // if
					                	} //fi
									} 								
								}
								stage = 2;
								
								long currentTime =  GeneralFunctions.getCurrentTimeMillis();
								// When the response held records, all sync times move to now and
								// dataSince keeps the larger of the newest stored date and the old
								// value: bytesWritten 500 against a stored 800 keeps 800.
								if ((ts.bytesRead > 0) && (AppGlobals.shutdownRequested == false)) {
									long dataSince = 0;
									if (ts.bytesWritten > lastUpdatedValue) {
										dataSince = ts.bytesWritten;
									} else {
										dataSince = lastUpdatedValue;
									}
									financeAdapter.updateSyncTimes(financeTableId, currentTime, currentTime, currentTime, dataSince);
								} else if (ts.paused) {
									financeAdapter.updateLastTryToSync(financeTableId, currentTime);
								}
								
							} catch (Throwable t) { 
								GeneralFunctions.logError2("SyncData.syncAllFinances", "tableName=" + financeTable + ",e=" + t.toString());
							}
						} //range
					} else { //bank statements
						// For other kinds only the table name is derived, for the status view.
						financeTable = GeneralFunctions.getFinanceDataFileName(financeTableId);
					} //kind
					
					if ((statusView != null) && ((financeTable != null) && (financeTable.length() > 0))) {
						// this runs in the background: the view is set on the UI thread
						final String shownTable = financeTable;
						statusView.post(() -> statusView.setText(shownTable));
					} //if
				    	
				} //if last date is less
						
				curFinance.moveToNext();
			} //while

			curFinance.close();
			// Every rates-changed flag is raised together, and only when some series actually
			// changed and no shutdown is pending.
			if ((didUpdate) && (AppGlobals.shutdownRequested == false)) {
				AppGlobals.ratesChangedFlag  = true;
				AppGlobals.ratesChangedFlagSecond  = true;
				AppGlobals.ratesChangedFlagThird  = true;
				AppGlobals.ratesChangedFlagFourth  = true;
				AppGlobals.ratesChangedFlagFifth  = true;
				if (statusView != null) {
					statusView.post(() -> statusView.setText("DONE"));
				}
			}
    	} //if database is open
		
    }
    
    /**
     * Requests the settings and message feed and applies each line as it is read. Tries 2 and 4
     * use the secondary host and the others the primary. A retry follows when no line was read or
     * execute threw (errStage 7), up to try 2 on API 23 and up, or try 4 on API 22 and below
     * (primary, secondary, primary, secondary). Any language file named by an "l" line is
     * downloaded only on the call that does not retry.
     */
    private void syncSpecial(int tryNum) {
    	String languageNow = "";
    	try {
    		if (AppGlobals.language.length() <= 0 ) {
        		languageNow = Locale.getDefault().getLanguage(); 
        	} else {
        		languageNow = AppGlobals.language;
        	}
    		// Java's Locale reports Hebrew as the legacy code "iw", so it is sent as "he".
    		if (languageNow.equals("iw")) {
    			languageNow = "he";
    		}
    	} catch (Throwable t) {
    		GeneralFunctions.logError2("SyncData.syncSpecial", "errStage=1, e=" + t.toString());
    	}
		String userId = "";
		try {
			userId = GeneralFunctions.getDeviceId(context);
		} catch (Throwable t) {
			GeneralFunctions.logError2("SyncData.syncSpecial", "errStage=2, e=" + t.toString());
		}
		// 999 stays as the user type if the license lookup throws.
		int utype = 999;
		try {
			utype = AppGlobals.getCachedLicenseType(context);
		} catch (Throwable t) {
			GeneralFunctions.logError2("SyncData.syncSpecial", "errStage=3, e=" + t.toString());
		}
		try {
			GeneralFunctions.ensureDefaultValue(context);
		} catch (Throwable t) {
			GeneralFunctions.logError2("SyncData.syncSpecial", "errStage=4, e=" + t.toString());
		}
		String baseUrl = "";
		if ((tryNum == 2) || (tryNum == 4)) {
			baseUrl = "https://www.secondary-host.example";
		} else {
			baseUrl = "https://www.primary-host.example";
		}
    	String expectedFilename = "";
    	String rscLang = Strings.getString(2);
    	String rscName = (String) context.getText(R.string.rsc_name);
    	if (rscName == null) {
    		rscName = "";
    	}
    	String rscPublisher = Strings.getString(3);
    	if (rscPublisher == null) {
    		rscPublisher = "";
    	}
    	// Only rscPublisher is URL-encoded before it goes into the query; if encoding throws, the
    	// value stays as read.
    	try {
    		rscPublisher = URLEncoder.encode(rscPublisher, "UTF-8");
    	} catch (Exception e) {};
    	
    	String hlrscLastUpdate = Strings.getString(1);
    	String rscLastUpdate = "";
   	    String dbLastUpdate = "";
    	// Three cases: when a database is needed the resource date is sent; for the "en" and
    	// "en-rGB" resource names the dates are blank; otherwise the stored database date is used
    	// for both.
    	boolean dbNeeded = Strings.isDbNeeded(context);
    	if (dbNeeded) {
    		//to be downloaded
    	    rscLastUpdate = hlrscLastUpdate;
    	} else if ((rscName.equals("en")) || (rscName.equals("en-rGB"))) {
    		dbLastUpdate = "";
    		rscLastUpdate = "";
    		expectedFilename = "";
    	} else {
    		dbLastUpdate = Strings.getDbLastUpdate(rscName);
    		rscLastUpdate = dbLastUpdate;
    	}
    	
    	GeneralFunctions.logInfo("SyncData.syncSpecial", "rscLang=" + rscLang + ", rscLastUpdate=" + rscLastUpdate + ", hlrscLastUpdate=" + hlrscLastUpdate + ", rscPublisher=" + rscPublisher);
    	StringBuilder urlSB = new StringBuilder();
        urlSB.append(baseUrl).append("/club/special.asp");
        urlSB.append("?lang=").append(languageNow).append("&hwversion=542&u=").append(userId).
		append("&utype=").append(utype).append("&specialVersion=").append(AppGlobals.specialVersion).
		append("&rscLang=").append(rscLang).append("&rscPublisher=").
		append(rscPublisher).append("&rscLastUpdate=").append(rscLastUpdate).append("&dbNeeded=").append(dbNeeded).append
		("&rsc_name=").append(rscName).append("&dbLastUpdate=").append(dbLastUpdate).append("&hlrscLastUpdate=").append(hlrscLastUpdate);
        String url = urlSB.toString();
        
    	// errStage records how far the request got, for the log and for the retry rule: only a
    	// throw inside execute (stage 7) leads to a retry.
    	int errStage = 5;
    	boolean recallTry = false;
    	boolean sendSpecialFile = false;
    	BufferedReader br = null;
    	HttpClient client = null;
	    try {
	    	stage = 3;
	    	SchemeRegistry registry = new SchemeRegistry();
	    	registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
	    	registry.register(new Scheme("https",  new HttpsSocketFactory(), 443));
	    	final HttpParams httpParams = new BasicHttpParams();

	    	//Define the maximum number of concurrent connections
	    	httpParams.setParameter(ConnManagerPNames.MAX_TOTAL_CONNECTIONS, 30);

	    	//Maximum of connections per route
	    	httpParams.setParameter(ConnManagerPNames.MAX_CONNECTIONS_PER_ROUTE, new ConnPerRouteBean(30));
	    	httpParams.setParameter(CoreProtocolPNames.USE_EXPECT_CONTINUE, Boolean.FALSE);
	    	HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);

	    	SingleClientConnManager ccm = new SingleClientConnManager(httpParams, registry);
	    	client = new DefaultHttpClient(ccm,httpParams);
	    	errStage = 6;
	    	HttpGet httpGet = new HttpGet(url);
	    	errStage = 7;
	    	HttpResponse response = client.execute(httpGet);
	    	errStage = 8;

           	String line = "";
            br = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
           	errStage = 9;
           	stage = 4;
            boolean idFound = false;
            int lineNum = 0;
            // Each line has the form <letter><number>,<value>. Lines with no comma, or with the
            // comma first, are ignored, and reading stops early on a shutdown request.
            while (((line = br.readLine()) != null) && (!AppGlobals.shutdownRequested)) {
            	lineNum++;
            	int ipos = line.indexOf(",");
                if (ipos > 0) {
                	// keyTypeC holds the letter and its digits. Only the first letter picks the
                	// branch, and the digits are parsed from line.substring(1, ipos).
                	String keyTypeC = line.substring(0, ipos); //first letter
                	String valueC = line.substring(ipos + 1);
                	
                	if (keyTypeC.startsWith("c")) {
                		long cacheId = GeneralFunctions.parseLongOr(line.substring(1, ipos), 0);
                		// Ids that parse to 0 or less are ignored.
                		if (cacheId > 0) {
                			this.cacheAdapter.insertOrUpdateSomething(cacheId, valueC);
                		}
                	} else if (keyTypeC.startsWith("u")) {
            			long k = GeneralFunctions.parseLongOr(line.substring(1, ipos), 0);
                		if (k > 0) {
                			this.specialAdapter.insertOrUpdateValueXML(k, valueC);
                			// Key 2 also updates the cached special version that goes into the
                			// next request.
                			if (k == 2) { //version number
                				AppGlobals.specialVersion = GeneralFunctions.parseLongOr(GeneralFunctions.buildSummary("valueID", valueC), 0);
                			} //if
                		} //id up
                	} else if (keyTypeC.startsWith("i")) {
                		idFound = true;
                		long idl =  GeneralFunctions.parseLongOr(line.substring(1, ipos), 0);
                		GeneralFunctions.logInfo("SyncData.syncSpecial", "idLong=" + idl);
                	} else if (keyTypeC.startsWith("j")) {
                		long idl =  GeneralFunctions.parseLongOr(line.substring(1, ipos), 0);
                		if (idl > 0) {
	                		// Shows the message on the UI thread, which means context must be an
	                		// Activity.
	                		Activity activity  = (Activity) context;
	                		StatusUpdater st = new StatusUpdater(this);
	        				st.setMessage(valueC);
	        				activity.runOnUiThread(st);
                		}
                	} else if (keyTypeC.startsWith("l")) { //language file to download
                		long id =  GeneralFunctions.parseLongOr(line.substring(1, ipos), 0);
                		if (id > 0) {
                			// Only the last "l" line's file name is kept.
                			expectedFilename = valueC;
                			sendSpecialFile = true;
                		}
                	} else if (keyTypeC.startsWith("n")) { //ip address
                		AppGlobals.ipAddress = valueC;
                	} else if (keyTypeC.startsWith("g")) { //country
                		 // Reset to -1 first, so a failed lookup leaves -1; the lookup time is
                		 // stored either way.
                		 AppGlobals.countryCode = -1;
		           	     try {
		           	    	AppGlobals.countryCode = GeneralFunctions.lookupIndexedValue(valueC, Constants.CountryCodesLetters, Constants.CountryIDs);
		           	     }  catch (Throwable e) { }
		           	     AppGlobals.countryCodeTime = GeneralFunctions.getCurrentTimeMillis();
		           	     GeneralFunctions.logInfo("SyncData.syncSpecial", "cu=" + valueC + ", cc=" + AppGlobals.countryCode + ", ip=" + AppGlobals.ipAddress);
                	}
                }
            }
            if (!idFound) {
            	GeneralFunctions.logInfo("SyncData.syncSpecial", "i not found. lineNum=" + lineNum);
            }
            errStage = 10;
            
            br.close();
            // An empty response counts as failure and leads to a retry.
            if (lineNum <= 0) { //failed
            	recallTry = true;
            	GeneralFunctions.logError2("SyncData.syncSpecial", "lineNum 0 recall");
            }
	    } catch (Throwable t) {
	    	GeneralFunctions.logError2("SyncData.syncSpecial", "errStage=" + errStage + ", e=" + t.toString() + ", tryNum=" + tryNum);
	    	// Only failures inside execute are retried; a throw at any other stage ends this sync.
	    	if (errStage == 7) { recallTry = true; }

	    } finally {
	    	// Closes the reader on every path. On success it was already closed, and closing a
	    	// BufferedReader twice has no effect.
	    	if (br != null) {
	    		try {
	    			br.close();
	    		} catch (IOException e) {
	    			GeneralFunctions.logError2("SyncData.syncSpecial-2", e.toString());
	    		} catch (Throwable e) {}
	    	}
	    	if (client != null) client.getConnectionManager().shutdown();
	    }
	    // Records which of the first two tries failed, for code that reads AppGlobals.
	    if (recallTry) {
	    	if (tryNum == 1) { 
	    		AppGlobals.specialFirstTryFailed = 1; 
	    	} else if (tryNum == 2) { 
	    		AppGlobals.specialSecondTryFailed = 1; 
	    	}
	    }
	    int versionNumber = Build.VERSION.SDK_INT;
        int kMax = 2;
        if (versionNumber <= 22) {
        	kMax = 4;
        }
	    // The recursive call makes its own request, so the file name from this call is dropped
	    // when a retry follows.
	    if (recallTry && (tryNum < kMax)) {
	    	syncSpecial(tryNum + 1);
	    } else {
	    	
	    	if (sendSpecialFile) {
	    		 
                 try {
                	 String fileName = GeneralFunctions.toLocalFileName(expectedFilename);
                	 // The target is a file next to the database: every occurrence of the database
                	 // name in its absolute path is replaced by the local file name.
                	 String filePath = context.getDatabasePath(AppGlobals.databaseName).getAbsolutePath().replace(AppGlobals.databaseName, fileName);
                     GeneralFunctions.logInfo("SyncData.syncSpecial", "f=" + fileName); 
                     File databaseFolder = context.getDatabasePath(AppGlobals.databaseName).getParentFile();
                     // Downloads only when the resolved path stays inside the database folder;
                     // otherwise the name is logged and skipped.
                     if ((databaseFolder != null) && isInsideFolder(databaseFolder, filePath)) {
                         // The execute array holds a base URL, the file name and two more base
                         // URLs; DownloadTask decides how they are used.
                         AsyncTask task = new DownloadTask(50, context, null, "", filePath, null, 100000, 100, false);
                         String protocol = "https://";
                         task.execute(new String[] {protocol + "www.mirror-host.example/download/languages/", fileName,
                        		 protocol + "raw.githubusercontent.com/example-org/example-repo/main/",
                        		 protocol + "www.primary-host.example/download/languages/"});
                     } else {
                    	 GeneralFunctions.logError2("SyncData.syncSpecial", "file outside database folder, f=" + fileName);
                     }
                 } catch (Throwable t) {
                	 GeneralFunctions.logError2("SyncData.syncSpecial", t.toString());
                 }
	    	}
	    }
    }
    
    /**
     * Canonical paths resolve ".." and links, so "/a/databases/../x" becomes "/a/x" and fails for
     * folder "/a/databases". The trailing separator keeps "/a/databases2/x" from matching.
     */
    private static boolean isInsideFolder(File folder, String path) throws IOException {
    	String base = folder.getCanonicalPath();
    	if (!base.endsWith(File.separator)) {
    		base = base + File.separator;
    	}
    	return new File(path).getCanonicalPath().startsWith(base);
    }
    
    /**
     * Blocks the calling thread, polling once a second, while the shared database is locked or
     * creation, upgrade or a busy flag is in progress. On API 16 and up only the current-thread
     * lock is checked. It never returns while one of those conditions stays set.
     */
    private void waitForDbUnlock() {
		   boolean b = false;
		   if ((AppGlobals.database != null)) {
	       	if (Build.VERSION.SDK_INT >= 16) {
	       	    	b = AppGlobals.database.isDbLockedByCurrentThread();
	       	} else {
	       		if (AppGlobals.database.isDbLockedByOtherThreads() || AppGlobals.database.isDbLockedByCurrentThread()) {
					b = true;
	       		} //inner
	       	}
	       }
		   
	     while ((b == true) || (AppGlobals.createStatus == 1) || (AppGlobals.upgradeStatus == 1) || (AppGlobals.dbBusy)) {
	    	 SystemClock.sleep(1000);
	    	 b = false;
			   if (AppGlobals.database != null) {
		       	if (Build.VERSION.SDK_INT >= 16) {
		       	    	b = AppGlobals.database.isDbLockedByCurrentThread();
		       	} else {
		       		if (AppGlobals.database.isDbLockedByOtherThreads() || AppGlobals.database.isDbLockedByCurrentThread()) {
						b = true;
		       		} //inner
		       	}
		      }
	     } //while
    }
    
    /**
     * Makes sure a sync row exists for this kind, group and currency pair. A missing row is
     * inserted with 86400 * 1000 ms (one day) and schedules a run now. An existing row whose
     * dataSince is later than dataSinceDate is moved back to it, and a run is scheduled only when
     * userDataSince is still later. Example: stored 900, asked 500, user 700 gives dataSince 500
     * and, since 700 > 500, a run now. Returns true only when a new row was inserted.
     */
    public boolean addOrUpdateSyncIfNeeded(short kind, long group, long currency1, long currency2, long dataSinceDate, int callingFunction) {
    	boolean added = false;
		boolean failed = false;
		boolean runSoon = false;
    	if (!AppGlobals.shutdownRequested) {
			if (financeAdapter != null) {
				Cursor curFinance = null;
				try {
					curFinance = financeAdapter.fetchByTypeGroupCurrencies(kind, group, currency1, currency2, "SyncData.addOrUpdateSyncIfNeeded");
					// A null cursor returns at once, leaving nextRunTime untouched.
					if (curFinance == null) { return false; }
					curFinance.moveToFirst();
					// Set before the branch, so a missing row schedules a run even if the insert
					// returns no id.
					runSoon = true;
					if (curFinance.isAfterLast()) {
						//add
						long newRowID = financeAdapter.insertFinance((short) 1, 1, kind, group, currency1, currency2, 0, 86400 * 1000, "", "", "");
						if (newRowID > 0) {
							added = true;
						}
					} else {
						boolean doAdd = false;
						long dataSince = curFinance.getLong(curFinance.getColumnIndexOrThrow("dataSince"));
						if (dataSince > dataSinceDate) {
							//longer date
							long financeID = curFinance.getLong(curFinance.getColumnIndexOrThrow("_id"));
							long userDataSince = curFinance.getLong(curFinance.getColumnIndexOrThrow("userDataSince"));
							financeAdapter.updateDataSince(financeID, dataSinceDate);
							if (userDataSince <= dataSinceDate) {
								doAdd = false;
							} else {
								doAdd = true;
							} //else
						}
						runSoon = doAdd;
						added = false; //wait for the next scheduled run
					} //else
				} catch (Exception e1) {
					// On an exception no run is scheduled and the cursor is not closed below.
					failed = true;
					runSoon = false;
					GeneralFunctions.logError2("SyncData.addOrUpdateSyncIfNeeded", "callingFunction=" + callingFunction + ", e=" + e1.toString());
				}
				if (!failed) {
					try {
						curFinance.close();
					} catch (Exception e1) {
						GeneralFunctions.logError2("SyncData.addOrUpdateSyncIfNeeded", "callingFunction=" + callingFunction + ", e=" + e1.toString());
					}
				}
			} else {
				failed = true;
				GeneralFunctions.logError2("SyncData.addOrUpdateSyncIfNeeded", "callingFunction=" + callingFunction + " financeAdapter is null");
			}
    	}
		if (failed) { //always on error
			added = false;
		}
    	if (runSoon) {
    		nextRunTime = GeneralFunctions.getCurrentTimeMillis();
    	}
    	return added;
    }
    
    /**
     * The outer loop never exits: it initialises, runs the inner loop until a shutdown request,
     * then starts over. The inner loop checks every 10 seconds. When a cycle is due and the device
     * is online, it repeats while nextRunTime is still due. Because nextRunTime is set an hour
     * ahead first, this runs once unless addOrUpdateSyncIfNeeded resets it during the cycle.
     */
    @Override
    protected Void doInBackground(Context... ctxs) {
    	stage = 1;
    	while (true) {
		    try {
		    	waitForDbUnlock();
		    	initAdapters(ctxs[0]);

		    	if (!started) {
		    		started = true; //invoked only once
		    	}
		    	while (true) {
		    		if (!AppGlobals.shutdownRequested) {
		    			// No cycle starts while the database is being created or upgraded.
		    			if ((!syncing) && (AppGlobals.createStatus != 1) && (AppGlobals.upgradeStatus != 1)) {
		    				
		    				syncing = true;
			    			if ((nextRunTime <= GeneralFunctions.getCurrentTimeMillis()) && GeneralFunctions.isOnline(context)) { //time period past
			    				while ((!AppGlobals.shutdownRequested) && (nextRunTime <= GeneralFunctions.getCurrentTimeMillis())) {
				    		        // Set before syncing, so a failed cycle still waits an hour
				    		        // before the next one.
				    		        nextRunTime = GeneralFunctions.getCurrentTimeMillis() + (1 * 60 * 60 * 1000); //re-run after 1 hour from current time
				    		        try  {
				    		        	// The feed sync runs before the rates sync, and a throw in
				    		        	// one does not stop the other.
				    		        	syncSpecial(1);
				    		        } catch (Throwable tt1) {
				    		        	GeneralFunctions.logError2("SyncData.doInBackground-1A", tt1.toString());
				    		        }
				    		        try  {
					    		     	syncAllFinances();
					    		    } catch (Throwable tt1) {
					    		    	GeneralFunctions.logError2("SyncData.doInBackground-1C", tt1.toString());
					    		    }
			    				}
			    			} //if next run time is overcome
			    			syncing = false;
		    			}//if
		    			if (!AppGlobals.shutdownRequested) {
		    				stage = 5;
		    				SystemClock.sleep(10 * 1000); //10 secs
		    			} //if
		    		} else {
		    			//shutdown requested: wait until allowed to resume, then reinitialize
		    			stage = 6;
		    			while (!AppGlobals.resumeAllowed) {
		    				SystemClock.sleep(1000);
		    			}
		    			AppGlobals.shutdownRequested = false;
		    			break;
		    		}
		    	} //while
		    } catch (Throwable e) {
		    	// Only the first background error is logged for the whole process. The outer loop
		    	// then starts over with a fresh initialisation.
		    	if (!AppGlobals.backgroundErrorLogged) {
		    		GeneralFunctions.logError2("SyncData.doInBackground-2", e.toString());
		    		AppGlobals.backgroundErrorLogged = true;
		    	}
		    } //exception
    	}
    } //doInBackground

    public void setStatusView (android.widget.EditText ed) {
    	statusView = ed;
    }

    /**
     * Synchronized on this task, so two account scans never overlap. Accounts with a non-zero
     * state only broadcast a status message. Due accounts, by the same time rules as
     * hasPendingSync, have their stored credentials decrypted and validated, and are then either
     * reported, added to a SyncWeb slot already working on the same login, or started in a free
     * slot.
     */
    public synchronized void syncAllAccountsInBackground(Context ctx, int ll, int ll2, int option) {
		AccountsDatabaseAdapter gDb = new AccountsDatabaseAdapter(ctx);
		gDb.openWritable();

        Cursor cur = gDb.fetchAllForSync();
        if (cur != null) {
    		cur.moveToFirst();
    		cur.getCount();
        	 
        	 // String ids for the messages of states 1 to 4; other non-zero states broadcast an
        	 // empty message.
        	 int lText = 1831;
        	 int lText2 = 2043;
        	 int lText3 = 1834;
        	 int lText4 = 1833;
			while (!cur.isAfterLast()) {
				long syncInterval = cur.getLong(14);
				if (syncInterval < 6) { 
					syncInterval = 6; //normal
				} else if (syncInterval == 9998) {
					syncInterval = AppGlobals.accountSyncIntervalHours;
				}
	    		long lastUpdateTime = cur.getLong(8);
	    		long lastUpdateTime2 = cur.getLong(19);
	    		long lastUpdateTime3 = cur.getLong(20);
	    		short state = cur.getShort(21);
	    		cur.getLong(22);
	    		short accountKind = cur.getShort(1);
	    		long financeInstitute = cur.getLong(13);
	    	    long intAccountId = cur.getLong(0);
	    	    short accountType = cur.getShort(5);
	    	    String message = "";
	    	 
	    	    if (state != 0) {
					if (state == 1) {
						message = Strings.getString(lText);
					} else if (state == 2) {
						message = Strings.getString(lText2);
					} else if (state == 3) {
						message = Strings.getString(lText3);
					} else if (state == 4) {
						message = Strings.getString(lText4);
					}
					GeneralFunctions.broadcastSyncProgress(ctx, message, 3, ll2, ll, accountKind, intAccountId, accountType, financeInstitute);
				} else if ( ((lastUpdateTime2 + (syncInterval * 3600 * 1000)) <= GeneralFunctions.getCurrentTimeMillis()) //last sync exceeded intervals
	    	    			&& ((lastUpdateTime3 + (1 * 3600 * 1000)) <= GeneralFunctions.getCurrentTimeMillis()) && (accountKind >= 2) && (accountKind <= 6) && ((accountKind != 2) || (financeInstitute > 0))) {
	    			String user = cur.getString(15);
	        		String password = cur.getString(16);
	        		String website = cur.getString(17);
	        		String accountNumber = cur.getString(25);
	        		String pin = cur.getString(10);
	        		int paymentDay = cur.getInt(6);
	        		int iPaymentDay = cur.getInt(7);
	        		long intCating = cur.getLong(2);
	        	
					// Every stored credential field goes through decryptOrFallback before
					// validation and use.
					pin = GeneralFunctions.decryptOrFallback(400, pin, ctx);

					user = GeneralFunctions.decryptOrFallback(410, user, ctx);
	        		password = GeneralFunctions.decryptOrFallback(420, password, ctx);
	        		website = GeneralFunctions.decryptOrFallback(430, website, ctx);
	        		accountNumber = GeneralFunctions.decryptOrFallback(440, accountNumber, ctx);
	        		String specif = cur.getString(23);
	        		long newMil = GeneralFunctions.getLongSetting("syncJsonSid", specif, 0);

		        	// Kind 6 needs a positive account type. Other kinds without an institute id
		        	// are checked with classifyPeriod, and a result of 1 blocks the sync with a
		        	// message.
		        	if (accountKind == 6) {
    					if (accountType <= 0) {
    						message = Strings.getString(1984);
    					}
		        	} else if (financeInstitute <= 0) {
		        		 long countryId =   cur.getLong(17);
					     if (countryId <= 0) { //not specified
					    	 countryId = GeneralFunctions.getCountryCodeWithFallback(ctx);
					     }
					     int catHash = GeneralFunctions.classifyPeriod(countryId, 50); 
		        	     if (catHash == 1) {
		        	    	 message = Strings.getString(1800);
		        	     } //if
		        	} //diff
		        	
		        	// Rule checks run only when no message was set above; a non-empty result from
		        	// getValidationMessage also blocks the sync.
		        	if (message.length() <= 0) {
		        		WebSyncData wsd = new WebSyncData();
		        		if (accountKind == 6) {
		        			wsd =  InstitutionDetails.createDefaultRules(accountType);
		        		} else {
		        		 wsd = InstitutionDetails.createInstitutionRules((int) financeInstitute, accountType, specif, 8);
		        		} 
        	        	message = InstitutionDetails.getValidationMessage(ctx, wsd, financeInstitute, pin, intCating, iPaymentDay, paymentDay, user, password, website, accountNumber);
		        	} //message
		        	int operation = SyncWeb.getWayOfOperationValue(financeInstitute);
		        	int i = 0;
		        	int weba = 0;
	        		boolean alreadyUpdating = false;
		        	// Scans at most maxWebSync slots, capped at 5, and stops at the first slot
		        	// that has the same institute and a state other than 3. If that slot's user,
		        	// password and website match, alreadyUpdating is set and i stays on that slot.
		        	// Null fields are replaced with "" so the equals calls cannot fail.
		        	if (WebViewCache.syncWebs != null) {
		        		if (AppGlobals.maxWebSync > 5) {
		        			AppGlobals.maxWebSync = 5;
		        		}
		        		i = 0;
		        		alreadyUpdating = false;
		        		while ((!alreadyUpdating) && (weba == 0) && (i < AppGlobals.maxWebSync)) {
		        		    if ((WebViewCache.syncWebs[i] != null)) {
	    				        try {
	    				        	if (WebViewCache.syncWebs[i].field1 == null) {
	    				        		WebViewCache.syncWebs[i].field1 = "";
	    				        	}
	    				        	if (WebViewCache.syncWebs[i].field2 == null) {
	    				        		WebViewCache.syncWebs[i].field2 = "";
	    				        	}
	    				        	if (WebViewCache.syncWebs[i].field3 == null) {
	    				        		WebViewCache.syncWebs[i].field3 = "";
	    				        	}
	    				        	if ((WebViewCache.syncWebs[i].financeInstitute == financeInstitute) && (WebViewCache.syncWebs[i].state != 3)) {
					        			weba = 1;
					        			if ((WebViewCache.syncWebs[i].field1.equals(user)) && (WebViewCache.syncWebs[i].field2.equals(password)) && (WebViewCache.syncWebs[i].field3.equals(website))) {
					        				alreadyUpdating = true; //keeps the index of the matching sync
					        			} else {
					        				i++;
					        			}
					        			continue;
					        		}
	    				        	i++;
	    				        } catch (Exception t) {
	    				        	GeneralFunctions.logError2("syncData.SyncAllAccountsInBackground-check existing sync", t.toString());
	    				        }
	    				        continue;
		        		    } //if
		        			i++;
		        		} //while
		        		
		        	} else {
		        		GeneralFunctions.logError2("syncData.SyncAllAccountsInBackground", "Global.syncWebArray is null");
		        	}
		        	
		        	// Choice order: a message is broadcast; a matching slot with operation 3 gets
		        	// this account added; otherwise a free slot starts when no slot has this
		        	// institute, or when a matching slot exists and operation is not 2. A
		        	// same-institute slot with other credentials gets nothing.
		        	if (message.length() > 0) {
		        		//broadcast result
		        		GeneralFunctions.broadcastSyncProgress(ctx, message, 3, ll2, ll, accountKind, intAccountId , accountType, financeInstitute);
		        	} else if ((alreadyUpdating) && (operation == 3)) {
						try {
							WebViewCache.syncWebs[i].addAcountToRoot(intAccountId, pin, paymentDay, iPaymentDay);
						} catch (Exception e) {
							GeneralFunctions.logError2("syncData.SyncAllAccountsInBackground-addAcountToRoot", e.toString());
						}
		        	} else if (((!alreadyUpdating) || (operation != 2)) && ((weba == 0) || (alreadyUpdating))) {
		        	    int freeWeb = -1;
					    SyncWeb sw = null;
					    try {
						    // A negative index means no free slot, and sw then stays null, so
						    // nothing starts. The slot's paired views come from the same index.
						    freeWeb = SyncWeb.getFreeSyncWebNoUI();
						    if (freeWeb >= 0) {
							    sw = WebViewCache.syncWebs[freeWeb];
						    }
						} catch (Exception e) {
							GeneralFunctions.logError2("syncData.SyncAllAccountsInBackground-getFreeSyncWeb", e.toString());
						}
		        	    if (sw != null) {
			        	    try {
			        		    sw.setSyncWebParams(option, "", ctx, null, lastUpdateTime, newMil, 1L, 0, financeInstitute, intAccountId, accountKind, accountType, user, password, website, accountNumber, pin, paymentDay, iPaymentDay, intCating, null, true, ll, ll2, false, specif, WebViewCache.viewsA[freeWeb], WebViewCache.viewsB[freeWeb], -1); 
		    				} catch (Exception e) {
			        			GeneralFunctions.logError2("syncData.SyncAllAccountsInBackground-call runDataFromFI", e.toString());
			        		}
		    		    } //if
		        	} //if content for broadcast
	    	    } //if time
				
	    		cur.moveToNext();
        	} //while
            
            cur.close();
        } else {
        	GeneralFunctions.logError2("syncData.SyncAllAccountsInBackground", "cursor is null");
        }
    }
    
    
}
