/*
 * Stores dated values in per-series SQLite tables and resolves a conversion rate between two
 * currency IDs for a moment in time. computeRate tries, in order, fixed unit ratios, the in-memory
 * interval tree held in AppGlobals.rateTree (through accessRateTree), the direct and then the
 * inverted stored series (latest row on or before the moment, then the first row after it), the
 * built-in table in getFallbackRate, and finally a route through a middle currency found in the
 * pending sync requests. A rate found outside the tree is written back into it with a validity
 * interval, so later requests in that interval skip the queries. fillRates stretches one lookup
 * into per-day rates, and every query first calls verifyDatabaseOK, which reopens a missing or
 * closed database through DatabaseHelperHolder.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import java.util.ArrayList;

import lorsalor.handwallet.GeneralFunctions;

public class FinanceDataAdapter extends AbstractDatabaseAdapter {
	/**
	 * Set by openDatabase, setDatabase or verifyDatabaseOK; every query in this class reads it
	 * only after verifyDatabaseOK has run.
	 */
	public SQLiteDatabase database;
	private Context context;
	/**
	 * Taken from DatabaseHelperHolder.getHelper(context) on each open or reopen.
	 */
	private HandWalletDatabaseHelper helper;

	public FinanceDataAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Returns false when no database has been opened or set yet.
	 */
	public boolean isDatabaseOpen() {
		if (database != null) {
			return database.isOpen();
		}
		return false;
	}

	public boolean isDatabaseUsable() {
		if (database != null && database.isOpen()) {
			// From API 16 on, an open database counts as usable without a lock check; older levels
			// also require that no other thread holds the lock.
			if (Build.VERSION.SDK_INT >= 16) {
				return true;
			}
			return !database.isDbLockedByOtherThreads();
		}
		return false;
	}

	/**
	 * Returns this so a caller can open and query in one expression; readOnly picks the readable
	 * database, otherwise the writable one.
	 */
	public FinanceDataAdapter openDatabase(boolean readOnly, int fromSite) {
		HandWalletDatabaseHelper helper = DatabaseHelperHolder.getHelper(context);
		this.helper = helper;
		if (readOnly) {
			this.database = helper.getReadableDatabase();
		} else {
			this.database = helper.getWritableDatabase();
		}
		return this;
	}

	/**
	 * A database supplied here is still replaced by the helper's writable one once
	 * verifyDatabaseOK sees it null or closed.
	 */
	public void setDatabase(SQLiteDatabase database) {
		this.database = database;
	}

	// Reopens the database when it is missing or closed; fromSite identifies the caller in the log.
	private void verifyDatabaseOK(int fromSite) {
		SQLiteDatabase db = this.database;
		// A null database is logged with the caller's site number and then reopened below; an open
		// one returns at once with no logging.
		if (db == null) {
			GeneralFunctions.logError2("HandWalletDatabaseFinanceDataAdapter.verifyDatabaseOK", "null from" + fromSite);
		} else {
			if (db.isOpen()) {
				return;
			}
			GeneralFunctions.logError2("HandWalletDatabaseFinanceDataAdapter.verifyDatabaseOK", "not open from" + fromSite);
		}
		// The reopen always asks for the writable database, even when openDatabase was first
		// called with readOnly.
		helper = DatabaseHelperHolder.getHelper(context);
		database = helper.getWritableDatabase();
	}

	/**
	 * Columns read by findExistingInDate: index 0 gives _id, index 1 gives fvalue.
	 */
	private static final String[] idValueColumns = new String[] {"_id", "fvalue"};

	/**
	 * Static, so shared by all adapter instances; entries are added by cacheDate and never removed
	 * here, only their date lists cleared once they expire.
	 */
	private static final ArrayList<CacheEntry> cacheEntries = new ArrayList<>();

	/**
	 * Order fixed so every cursor from the two single-row queries gives the value at index 0 and
	 * the date at index 1.
	 */
	private static final String[] valueDateColumns = new String[] {"fvalue", "fdate"};

	/**
	 * Reports whether a pending-request date was already tried for this pair within the last 60000
	 * ms; an expired entry answers false even when the date is still listed.
	 */
	private static boolean isDateCached(long currencyID1, long currencyID2, long dateMillis) {
		CacheEntry entry = findCacheEntry(currencyID1, currencyID2);
		// Expiry is strict: an entry created at 1000000 still counts at 1059999 but not at
		// 1060000.
		if (entry != null && ((entry.createdAt + 60000L) > GeneralFunctions.getCurrentTimeMillis())) {
			if (listContains(entry.dates, dateMillis)) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * Linear scan that matches a pair in either order, so (5, 7) finds an entry stored as (7, 5);
	 * returns the first match or null.
	 */
	private static CacheEntry findCacheEntry(long currencyID1, long currencyID2) {
		CacheEntry cacheEntry = null;
		int i = 0;
		while (i < cacheEntries.size()) {
			CacheEntry currentCacheEntry = cacheEntries.get(i);
			if (currentCacheEntry.currencyID1 == currencyID1 && currentCacheEntry.currencyID2 == currencyID2) {
				cacheEntry = currentCacheEntry;
				break;
			}
			// The reversed test keeps one entry per unordered pair, which is how cacheDate and
			// isDateCached share entries.
			if (currentCacheEntry.currencyID1 == currencyID2 && currentCacheEntry.currencyID2 == currencyID1) {
				cacheEntry = currentCacheEntry;
				break;
			}
			i++;
		}
		return cacheEntry;
	}

	/**
	 * Each element is cast to Long, so the list must only ever hold Long values; the scan stops at
	 * the first match.
	 */
	private static boolean listContains(ArrayList list, long value) {
		boolean found = false;
		int i = 0;
		while (!found && i < list.size()) {
			if (((Long) list.get(i)).longValue() == value) {
				found = true;
			} else {
				i++;
			}
		}
		return found;
	}

	// Built-in rates used when no stored rate exists; -1 when the currency is not listed.
	private double getFallbackRate(long currencyID, long date) {
		// These three IDs take the rates listed under 47 in every date band.
		if (currencyID == 63 || currencyID == 49 || currencyID == 68) {
			currencyID = 47;
		}
		double currencyRate = 0;
		// Bands are tested from the newest threshold down, so the first threshold the date reaches
		// wins; a date equal to a threshold falls into the newer band.
		if (date >= 1778101200000L) {
			if (currencyID == 20) {
				currencyRate = 4.92213d;
			} else if (currencyID == 26) {
				currencyRate = 1.36106d;
			} else if (currencyID == 44) {
				currencyRate = 0.85135d;
			} else if (currencyID == 47) {
				currencyRate = 0.73548d;
			} else if (currencyID == 62) {
				currencyRate = 2.9102d;
			} else if (currencyID == 71) {
				currencyRate = 156.521d;
			} else if (currencyID == 100) {
				currencyRate = 17.2701d;
			} else if (currencyID == 115) {
				currencyRate = 3.60621d;
			} else if (currencyID == 120) {
				currencyRate = 75.0589d;
			} else if (currencyID == 153) {
				currencyRate = 26314.6d;
			}
		} else if (date >= 1691971200000L) {
			if (currencyID == 20) {
				currencyRate = 4.90543d;
			} else if (currencyID == 26) {
				currencyRate = 1.34431d;
			} else if (currencyID == 44) {
				currencyRate = 0.91328d;
			} else if (currencyID == 47) {
				currencyRate = 0.78763d;
			} else if (currencyID == 62) {
				currencyRate = 3.72236d;
			} else if (currencyID == 71) {
				currencyRate = 144.948d;
			} else if (currencyID == 100) {
				currencyRate = 16.9948d;
			} else if (currencyID == 115) {
				currencyRate = 4.0437d;
			} else if (currencyID == 120) {
				currencyRate = 99.561d;
			} else if (currencyID == 153) {
				currencyRate = 23749.9d;
			}
		} else if (date >= 1636495200000L) {
			if (currencyID == 20) {
				currencyRate = 5.5187d;
			} else if (currencyID == 26) {
				currencyRate = 1.2445d;
			} else if (currencyID == 44) {
				currencyRate = 0.8628d;
			} else if (currencyID == 47) {
				currencyRate = 0.7373d;
			} else if (currencyID == 62) {
				currencyRate = 3.1087d;
			} else if (currencyID == 71) {
				currencyRate = 112.921d;
			} else if (currencyID == 100) {
				currencyRate = 20.319d;
			} else if (currencyID == 115) {
				currencyRate = 3.9622d;
			} else if (currencyID == 120) {
				currencyRate = 71.0057d;
			} else if (currencyID == 153) {
				currencyRate = 22662.5d;
			}
		} else if (date >= 1618531200000L) {
			if (currencyID == 20) {
				currencyRate = 5.6371d;
			} else if (currencyID == 26) {
				currencyRate = 1.2521d;
			} else if (currencyID == 44) {
				currencyRate = 0.8352d;
			} else if (currencyID == 47) {
				currencyRate = 0.7255d;
			} else if (currencyID == 62) {
				currencyRate = 3.2805d;
			} else if (currencyID == 71) {
				currencyRate = 108.785d;
			} else if (currencyID == 100) {
				currencyRate = 20.0018d;
			} else if (currencyID == 115) {
				currencyRate = 3.803d;
			} else if (currencyID == 120) {
				currencyRate = 76.4566d;
			} else if (currencyID == 153) {
				currencyRate = 23073.8d;
			}
		} else if (date >= 1588885200000L) {
			if (currencyID == 20) {
				currencyRate = 5.7735d;
			} else if (currencyID == 26) {
				currencyRate = 1.4058d;
			} else if (currencyID == 44) {
				currencyRate = 0.9255d;
			} else if (currencyID == 47) {
				currencyRate = 0.81d;
			} else if (currencyID == 62) {
				currencyRate = 3.5141d;
			} else if (currencyID == 71) {
				currencyRate = 106.35d;
			} else if (currencyID == 100) {
				currencyRate = 24.1712d;
			} else if (currencyID == 115) {
				currencyRate = 4.2119d;
			} else if (currencyID == 120) {
				currencyRate = 74.0663d;
			} else if (currencyID == 153) {
				currencyRate = 23438.75d;
			}
		} else if (date >= 1568505600000L) {
			if (currencyID == 20) {
				currencyRate = 4.0867d;
			} else if (currencyID == 26) {
				currencyRate = 1.3286d;
			} else if (currencyID == 44) {
				currencyRate = 0.903d;
			} else if (currencyID == 47) {
				currencyRate = 0.7998d;
			} else if (currencyID == 62) {
				currencyRate = 3.5292d;
			} else if (currencyID == 71) {
				currencyRate = 108.1d;
			} else if (currencyID == 100) {
				currencyRate = 19.4057d;
			} else if (currencyID == 115) {
				currencyRate = 3.9036d;
			} else if (currencyID == 120) {
				currencyRate = 64.4273d;
			} else if (currencyID == 153) {
				currencyRate = 23210.5d;
			}
		} else if (date >= 1524171600000L) {
			if (currencyID == 20) {
				currencyRate = 3.3867d;
			} else if (currencyID == 26) {
				currencyRate = 1.2633d;
			} else if (currencyID == 44) {
				currencyRate = 0.8088d;
			} else if (currencyID == 47) {
				currencyRate = 0.7056d;
			} else if (currencyID == 62) {
				currencyRate = 3.533d;
			} else if (currencyID == 71) {
				currencyRate = 107.389d;
			} else if (currencyID == 100) {
				currencyRate = 18.2308d;
			} else if (currencyID == 115) {
				currencyRate = 3.3691d;
			} else if (currencyID == 120) {
				currencyRate = 60.922d;
			} else if (currencyID == 153) {
				currencyRate = 22777.3d;
			}
		} else if (date >= 1503176400000L) {
			if (currencyID == 20) {
				currencyRate = 3.1441d;
			} else if (currencyID == 26) {
				currencyRate = 1.2582d;
			} else if (currencyID == 44) {
				currencyRate = 0.85019d;
			} else if (currencyID == 47) {
				currencyRate = 0.77663d;
			} else if (currencyID == 62) {
				currencyRate = 3.61516d;
			} else if (currencyID == 71) {
				currencyRate = 109.18d;
			} else if (currencyID == 100) {
				currencyRate = 17.6916d;
			} else if (currencyID == 115) {
				currencyRate = 3.63228d;
			} else if (currencyID == 120) {
				currencyRate = 59.0367d;
			} else if (currencyID == 153) {
				currencyRate = 22366d;
			}
		} else if (date >= 1430254800000L) {
			if (currencyID == 20) {
				currencyRate = 2.9113d;
			} else if (currencyID == 26) {
				currencyRate = 1.20722d;
			} else if (currencyID == 44) {
				currencyRate = 0.91595d;
			} else if (currencyID == 47) {
				currencyRate = 0.65494d;
			} else if (currencyID == 62) {
				currencyRate = 3.88223d;
			} else if (currencyID == 71) {
				currencyRate = 119d;
			} else if (currencyID == 100) {
				currencyRate = 15.3149d;
			} else if (currencyID == 115) {
				currencyRate = 3.65797d;
			} else if (currencyID == 120) {
				currencyRate = 51.6488d;
			} else if (currencyID == 153) {
				currencyRate = 21575d;
			}
		} else {
			if (currencyID == 20) {
				currencyRate = 2.0102d;
			} else if (currencyID == 26) {
				currencyRate = 1.0105d;
			} else if (currencyID == 44) {
				currencyRate = 0.76273d;
			} else if (currencyID == 47) {
				currencyRate = 0.64492d;
			} else if (currencyID == 62) {
				currencyRate = 3.58495d;
			} else if (currencyID == 71) {
				currencyRate = 97.6996d;
			} else if (currencyID == 100) {
				currencyRate = 12.18d;
			} else if (currencyID == 115) {
				currencyRate = 3.1652d;
			} else if (currencyID == 120) {
				currencyRate = 31.0459d;
			} else if (currencyID == 153) {
				currencyRate = 21061.8d;
			}
		}
		// Every listed rate is positive, so -1 comes back only for an ID that no band lists.
		if (currencyRate <= 0) {
			return -1;
		}
		return currencyRate;
	}

	/**
	 * Records a pending-request date that failed for this pair, so computeRate skips it on later
	 * calls within the 60000 ms window.
	 */
	private synchronized void cacheDate(long firstCurrencyID, long secondCurrencyID, long dateMillis) {
		CacheEntry entry = findCacheEntry(firstCurrencyID, secondCurrencyID);
		// A new entry keeps the pair in the order given; findCacheEntry still finds it when asked
		// in reverse.
		if (entry == null) {
			entry = new CacheEntry(this);
			entry.currencyID1 = firstCurrencyID;
			entry.currencyID2 = secondCurrencyID;
			entry.createdAt = GeneralFunctions.getCurrentTimeMillis();
			cacheEntries.add(entry);
		} else if (entry.createdAt + 60000L < GeneralFunctions.getCurrentTimeMillis()) {
			entry.dates.clear();
			entry.createdAt = GeneralFunctions.getCurrentTimeMillis();
		}

		// Duplicates are not added, keeping the list at one copy per date.
		if (!listContains(entry.dates, dateMillis)) {
			entry.dates.add(Long.valueOf(dateMillis));
		}
	}

	// origin: 1 fixed ratio, 10-13 stored series, 20-22 built-in table, 30 via a middle currency
	private RateResult computeRate(String cachePrefix, long sourceCurrencyID, long timestamp, long currencyID1, long currencyID2, boolean checkPendingRates) {
		// Rate, rateDate, sourceID, origin and viaCurrencyID are filled by whichever step below
		// succeeds; a nested call receives its own RateResult.
		RateResult result = new RateResult(this);
		result.timestamp = timestamp;
		result.requestedSourceID = sourceCurrencyID;
		// Starts at 1 so every fixed-ratio return below reports origin 1, which fillRates uses to
		// apply one constant rate to every day.
		result.origin = 1;
		
		// Fixed unit ratios come in pairs whose two directions are reciprocal, for example 24 to
		// 168 gives 0.0001 and 168 to 24 gives 10000; the rate date is the requested timestamp and
		// the source is the one asked for.
		if (currencyID1 == 24 && currencyID2 == 168) {
			result.rate = 0.0001;
			result.rateDate = timestamp;
			result.sourceID = sourceCurrencyID;
			return result;
		} else if (currencyID1 == 168 && currencyID2 == 24) {
			result.rate = 10000.0;
			result.rateDate = timestamp;
			result.sourceID = sourceCurrencyID;
			return result;
		} else if (currencyID1 == 96 && currencyID2 == 169) {
			result.rate = 0.1;
			result.rateDate = timestamp;
			result.sourceID = sourceCurrencyID;
			return result;
		} else if (currencyID1 == 169 && currencyID2 == 96) {
			result.rate = 10.0;
			result.rateDate = timestamp;
			result.sourceID = sourceCurrencyID;
			return result;
		} else if (currencyID1 == 66 && currencyID2 == 175) {
			result.rate = 0.0001;
			result.rateDate = timestamp;
			result.sourceID = sourceCurrencyID;
			return result;
		} else if (currencyID1 == 175 && currencyID2 == 66) {
			result.rate = 10000.0;
			result.rateDate = timestamp;
			result.sourceID = sourceCurrencyID;
			return result;
		} else if (currencyID1 == 133 && currencyID2 == 170) {
			result.rate = 0.001;
			result.rateDate = timestamp;
			result.sourceID = sourceCurrencyID;
			return result;
		} else if (currencyID1 == 170 && currencyID2 == 133) {
			result.rate = 1000.0;
			result.rateDate = timestamp;
			result.sourceID = sourceCurrencyID;
			return result;
		} else if (currencyID1 == 152 && currencyID2 == 171) {
			result.rate = 0.00001;
			result.rateDate = timestamp;
			result.sourceID = sourceCurrencyID;
			return result;
		} else if (currencyID1 == 171 && currencyID2 == 152) {
			result.rate = 100000.0;
			result.rateDate = timestamp;
			result.sourceID = sourceCurrencyID;
			return result;
		} else if (currencyID1 == 163 && currencyID2 == 165) {
			result.rate = 0.001;
			result.rateDate = timestamp;
			result.sourceID = sourceCurrencyID;
			return result;
		} else if (currencyID1 == 165 && currencyID2 == 163) {
			result.rate = 1000.0;
			result.rateDate = timestamp;
			result.sourceID = sourceCurrencyID;
			return result;
		} else if (currencyID1 == 163 && sourceCurrencyID == 999) {
			RateResult tempResult = computeRate("11", 999, timestamp, 165, currencyID2, true);
			result.origin = 30;
			result.viaCurrencyID = 165;
			result.rate = tempResult.rate / 1000.0;
			result.rateDate = tempResult.rateDate;
			result.sourceID = tempResult.sourceID;
			return result;
		} else if (currencyID2 == 163 && sourceCurrencyID == 999) {
			RateResult tempResult = computeRate("12", 999, timestamp, currencyID1, 165, true);
			result.origin = 30;
			result.viaCurrencyID = 165;
			result.rate = tempResult.rate * 1000.0;
			result.rateDate = tempResult.rateDate;
			result.sourceID = tempResult.sourceID;
			return result;
		} else if (currencyID1 == 131 && currencyID2 == 149) {
			result.rate = 6.0;
			result.rateDate = timestamp;
			result.sourceID = sourceCurrencyID;
			return result;
		} else if (currencyID1 == 149 && currencyID2 == 131) {
			result.rate = 0.166666666666666666666667;
			result.rateDate = timestamp;
			result.sourceID = sourceCurrencyID;
			return result;
		} else if (currencyID1 == 131 && sourceCurrencyID == 999) {
			RateResult tempResult = computeRate("13", 999, timestamp, 149, currencyID2, true);
			result.origin = 30;
			result.viaCurrencyID = 149;
			result.rate = tempResult.rate * 6.0;
			result.rateDate = tempResult.rateDate;
			result.sourceID = tempResult.sourceID;
			return result;
		} else if (currencyID2 == 131 && sourceCurrencyID == 999) {
			RateResult tempResult = computeRate("14", 999, timestamp, currencyID1, 149, true);
			result.origin = 30;
			result.viaCurrencyID = 149;
			result.rate = tempResult.rate / 6.0;
			result.rateDate = tempResult.rateDate;
			result.sourceID = tempResult.sourceID;
			return result;
		} else if (currencyID1 == 175 && sourceCurrencyID == 999) {
			RateResult tempResult = computeRate("15", 999, timestamp, 66, currencyID2, true);
			result.origin = 30;
			result.viaCurrencyID = 66;
			result.rate = tempResult.rate * 10000.0;
			result.rateDate = tempResult.rateDate;
			result.sourceID = tempResult.sourceID;
			return result;
		} else if (currencyID2 == 175 && sourceCurrencyID == 999) {
			RateResult tempResult = computeRate("16", 999, timestamp, currencyID1, 66, true);
			result.origin = 30;
			result.viaCurrencyID = 66;
			result.rate = tempResult.rate / 10000.0;
			result.rateDate = tempResult.rateDate;
			result.sourceID = tempResult.sourceID;
			return result;
		} else if (currencyID1 > 0 && currencyID2 > 0) {
			result.origin = 0;

			TimingRecord rateTimingRecord;
			// Stays true only when the tree returned a non-negative record; the write-back below
			// relies on this so a tree hit is never stored twice.
			boolean foundRateInTree = true;
			try {
				rateTimingRecord = accessRateTree(sourceCurrencyID, timestamp, currencyID1, currencyID2, null, null);
				if (rateTimingRecord == null) {
					foundRateInTree = false;
				} else if (rateTimingRecord.rate < 0) {
					foundRateInTree = false;
					result.rate = -1;
				} else {
					result.rate = rateTimingRecord.rate;
					result.rateDate = rateTimingRecord.rateDate;
					result.sourceID = rateTimingRecord.sourceID;
					result.origin = rateTimingRecord.origin;
					result.viaCurrencyID = rateTimingRecord.viaCurrencyID;
				}
			} catch (Throwable t) {
				foundRateInTree = false;
			}
			
			String intervalName = "";
			Cursor rateCursor = null;
			String baseFinanceDataName = null;
			// Each later step runs only while rate still equals -1, so the first success stops the
			// chain.
			if (result.rate == -1) {
				// Direct series for the pair in the given order; cachePrefix is passed into the
				// name with a "40-" prefix.
				intervalName = GeneralFunctions.financeDataName("40-" + cachePrefix, sourceCurrencyID, currencyID1, currencyID2);
				try {
					// The cursor comes back positioned on the newest row at or before the
					// timestamp; an empty result is already after last.
					rateCursor = queryLatestOnOrBefore(intervalName, timestamp);
					if (rateCursor != null) {
						if (!rateCursor.isAfterLast()) {
							double rateValue = rateCursor.getDouble(0);
							result.rate = rateValue;
							// A negative stored value counts as missing, so the following step is
							// tried.
							if (rateValue < 0) {
								result.rate = -1;
							} else {
								result.rateDate = rateCursor.getLong(1);
								result.sourceID = sourceCurrencyID;
								result.origin = 10;
							}
						}
						rateCursor.close();
					}
				} catch (Throwable t) {
				}
			}
			
			// When nothing exists up to the timestamp, the first row after it in the same series
			// is used and marked origin 11.
			if (result.rate == -1) {
				try {
					rateCursor = queryFirstOnOrAfter(intervalName, timestamp);
					if (rateCursor != null) {
						if (!rateCursor.isAfterLast()) {
							double rateValue = rateCursor.getDouble(0);
							result.rate = rateValue;
							if (rateValue < 0) {
								result.rate = -1;
							} else {
								result.rateDate = rateCursor.getLong(1);
								result.sourceID = sourceCurrencyID;
								result.origin = 11;
							}
						}
						rateCursor.close();
					}
				} catch (Throwable t) {
				}
			}
			
			if (result.rate == -1) {
				// Inverse series: currencies swapped, so a stored value of 4 yields a rate of
				// 0.25.
				baseFinanceDataName = GeneralFunctions.financeDataName("50-" + cachePrefix, sourceCurrencyID, currencyID2, currencyID1);
				try {
					rateCursor = queryLatestOnOrBefore(baseFinanceDataName, timestamp);
					if (rateCursor != null) {
						if (!rateCursor.isAfterLast()) {
							double rateValue = rateCursor.getDouble(0);
							// Only positive values are inverted, which also avoids dividing by
							// zero.
							if (rateValue > 0) {
								result.rate = 1.0 / rateValue;
								result.rateDate = rateCursor.getLong(1);
								result.sourceID = sourceCurrencyID;
								result.origin = 12;
							}
						}
						rateCursor.close();
					}
				} catch (Throwable t) {
				}
				
				if (result.rate == -1) {
					try {
						rateCursor = queryFirstOnOrAfter(baseFinanceDataName, timestamp);
						if (rateCursor != null) {
							if (!rateCursor.isAfterLast()) {
								double rateValue = rateCursor.getDouble(0);
								if (rateValue > 0) {
									result.rate = 1.0 / rateValue;
									result.rateDate = rateCursor.getLong(1);
									result.sourceID = sourceCurrencyID;
									result.origin = 13;
								}
							}
							rateCursor.close();
						}
					} catch (Throwable t) {
					}
				}
				
				// Built-in table values are read as rates from 149 into the given currency, so 149
				// to X uses the value directly and X to 149 its reciprocal.
				if (result.rate == -1) {
					if (currencyID1 == 149) {
						result.rate = getFallbackRate(currencyID2, timestamp);
						if (result.rate > 0) result.origin = 20;
					} else if (currencyID2 == 149) {
						double factor1 = getFallbackRate(currencyID1, timestamp);		
						if (factor1 > 0) {
							result.rate = 1.0 / factor1;
						}
						if (result.rate > 0) result.origin = 21;
					} else {
						double factor1 = getFallbackRate(currencyID1, timestamp);
						if (factor1 > 0) {
							double factor2 = getFallbackRate(currencyID2, timestamp);
							if (factor2 > 0) {
								result.rate = factor2 / factor1;
								if (result.rate > 0) result.origin = 22;
							}
						}
					}
					if (result.rate > 0) {
						// The reported rate date is one of two fixed dates, chosen by whether the
						// timestamp is at or after the first.
						long toDate = GeneralFunctions.dateToMillis(29, 3, 2015);
						if (timestamp >= toDate) {
							result.rateDate = toDate;
						} else {
							result.rateDate = GeneralFunctions.dateToMillis(1, 4, 2013);
						}
						
						// Table results report source 999 whatever source was asked for, so the
						// write-back below files them under 999.
						result.sourceID = 999;
						// Asks the sync task, when one exists, to queue an update for this source
						// and pair.
						if (AppGlobals.syncTask != null) AppGlobals.syncTask.addOrUpdateSyncIfNeeded((short)8, sourceCurrencyID, currencyID1, currencyID2, 0, 6);
					}
				}
				
				// Only top-level calls search here; the nested calls below pass false, so this
				// search never recurses into itself.
				if (checkPendingRates && result.rate == -1) {
					try {
						short checkSourceID = 8;
						Cursor cursor = AppGlobals.pendingStore.getPendingRequests(checkSourceID);
						if (cursor != null) {
							cursor.moveToFirst();
							boolean foundMatch = false;
							while (!foundMatch && !cursor.isAfterLast()) {
								// Column 0 of each pending row is a date; columns 3 and 4 hold a
								// currency pair.
								long pendingRateDate = cursor.getLong(0);
								// Dates already tried for this pair within the last 60000 ms are
								// skipped without any lookup.
								if (!isDateCached(currencyID1, currencyID2, pendingRateDate)) {
									long factor3 = cursor.getLong(3);
									long factor4 = cursor.getLong(4);
									if (factor3 != factor4) {
										long middleCurrencyID = 0;
										// A pending pair sharing currencyID1 supplies the other
										// side as the middle currency; pairs that share nothing
										// leave it at 0 and are skipped.
										if (factor3 == currencyID1) {
											middleCurrencyID = factor4;
										} else if (factor4 == currencyID1) {
											middleCurrencyID = factor3;
										}
										
										if (middleCurrencyID > 0) {
											// Both legs use source 999 and no pending search;
											// rates 0.5 and 3 combine to 1.5.
											RateResult rate1 = computeRate("20", 999, timestamp, currencyID1, middleCurrencyID, false);
											
											if (rate1.rate > 0) {
												RateResult rate2 = computeRate("30", 999, timestamp, middleCurrencyID, currencyID2, false);
												if (rate2.rate > 0) {
													foundMatch = true;
													result.rate = rate1.rate * rate2.rate;
													// The date and source reported are those of the
													// second leg.
													result.rateDate = rate2.rateDate;
													result.sourceID = rate2.sourceID;
													result.origin = 30;
													result.viaCurrencyID = middleCurrencyID;
												}
											}
										}
									}
									// Every row that did not give a match, including rows with no
									// usable pair, has its date cached so it is not retried within
									// the window.
									if (!foundMatch) {
										cacheDate(currencyID1, currencyID2, pendingRateDate);
									}
								}
								cursor.moveToNext();
							}
							cursor.close();
						}
					} catch (Throwable t) {
					}
				}
			}
			
			try {
				// Writes a result that did not come from the tree back into it, capped by the
				// global insertCount against insertLimit; a zero rate passes this test, -1 does
				// not.
				if (!foundRateInTree && result.rate >= 0 && AppGlobals.insertCount < AppGlobals.insertLimit) {
					RateUpdate rateUpdate = new RateUpdate(this);
					rateUpdate.rate = result.rate;
					rateUpdate.rateDate = result.rateDate;
					rateUpdate.origin = result.origin;
					rateUpdate.viaCurrencyID = result.viaCurrencyID;
					
					// A row found on or before the request covers the span from its own date up to
					// the request: a day-3 row found for day 5 makes the interval day 3 to day 5.
					if (result.origin == 10 || result.origin == 12) {
						rateUpdate.validFrom = rateUpdate.rateDate;
						rateUpdate.validTo = timestamp;
					} else if (result.origin == 11 || result.origin == 13) {
						rateUpdate.validFrom = timestamp;
						rateUpdate.validTo = rateUpdate.rateDate;
					} else {
						rateUpdate.validFrom = timestamp;
						rateUpdate.validTo = timestamp;
					}
					
					// Filed under result.sourceID, which can differ from the requested source, for
					// example 999 for table rates.
					accessRateTree(result.sourceID, timestamp, currencyID1, currencyID2, rateUpdate, null);
				}
			} catch (Throwable t) {
			}
			
		} else {
			result.origin = 0;
		}

		return result;
	}

	// Looks up the in-memory rate tree (source -> currency -> currency -> validity intervals).
	// With a rateUpdate, missing nodes are created and the update is merged or inserted.
	public synchronized TimingRecord accessRateTree(long sourceID, long date, long currencyID1, long currencyID2, RateUpdate rateUpdate, RateTreeOptions options) {
		TimingRecord timingRecord = null;
		// A null tree returns null even for updates; this method never creates the tree itself.
		if (AppGlobals.rateTree == null) {
			return timingRecord;
		}
		// rates fetched by the background sync (DataSyncTask) replace what the tree kept
		if (AppGlobals.ratesChangedFlag) {
			AppGlobals.ratesChangedFlag = false;
			AppGlobals.rateTree.clear();
		}

		RateSourceNode sourceNode = null;
		int sourceIndex = 0;
		boolean sourceFound = false;
		// Each level is scanned in ascending key order and stops at the first larger key, so the
		// index left is the insertion point: looking for 5 in sources 3, 8, 999 stops at index 1,
		// and an update inserts 5 there.
		while (sourceIndex < AppGlobals.rateTree.size()) {
			sourceNode = (RateSourceNode) AppGlobals.rateTree.get(sourceIndex);
			if (sourceNode.sourceID == sourceID) {
				sourceFound = true;
				break;
			}
			if (sourceNode.sourceID > sourceID) {
				break;
			}
			sourceIndex++;
		}
		// Only an update creates missing nodes; a plain lookup leaves the tree unchanged.
		if (!sourceFound && rateUpdate != null) {
			sourceNode = new RateSourceNode();
			sourceNode.sourceID = sourceID;
			AppGlobals.rateTree.add(sourceIndex, sourceNode);
			sourceFound = true;
		}
		if (!sourceFound) {
			return timingRecord;
		}

		ArrayList fromNodes = sourceNode.children;
		RateFromNode fromNode = null;
		int fromIndex = 0;
		boolean fromFound = false;
		while (fromIndex < fromNodes.size()) {
			fromNode = (RateFromNode) fromNodes.get(fromIndex);
			if (fromNode.currencyID == currencyID1) {
				fromFound = true;
				break;
			}
			if (fromNode.currencyID > currencyID1) {
				break;
			}
			fromIndex++;
		}
		if (!fromFound && rateUpdate != null) {
			fromNode = new RateFromNode();
			fromNode.currencyID = currencyID1;
			fromNodes.add(fromIndex, fromNode);
			fromFound = true;
		}
		if (!fromFound) {
			return timingRecord;
		}

		ArrayList toNodes = fromNode.children;
		RateToNode toNode = null;
		int toIndex = 0;
		boolean toFound = false;
		while (toIndex < toNodes.size()) {
			toNode = (RateToNode) toNodes.get(toIndex);
			if (toNode.currencyID == currencyID2) {
				toFound = true;
				break;
			}
			if (toNode.currencyID > currencyID2) {
				break;
			}
			toIndex++;
		}
		if (!toFound && rateUpdate != null) {
			toNode = new RateToNode();
			toNode.currencyID = currencyID2;
			toNodes.add(toIndex, toNode);
			toFound = true;
		}
		if (!toFound) {
			return timingRecord;
		}

		// Intervals are kept roughly in validFrom order because each insertion goes where the scan
		// stopped.
		ArrayList intervals = toNode.intervals;
		int intervalIndex = 0;
		boolean intervalFound = false;
		boolean intervalMerged = false;
		while (intervalIndex < intervals.size()) {
			RateInterval interval = (RateInterval) intervals.get(intervalIndex);
			// When the date is already covered, the existing record is returned and an update is
			// neither merged nor inserted.
			if (interval.validFrom <= date && interval.validTo >= date) {
				timingRecord = new TimingRecord();
				timingRecord.rate = interval.rate;
				timingRecord.rateDate = interval.rateDate;
				timingRecord.sourceID = sourceID;
				timingRecord.origin = interval.origin;
				timingRecord.viaCurrencyID = interval.viaCurrencyID;
				intervalFound = true;
				break;
			}
			// Merging: an interval from day 3 to day 5 with rate date day 3, updated with day 3 to
			// day 7, keeps its place and just gets validTo day 7.
			if (rateUpdate != null && interval.rateDate == rateUpdate.rateDate) {
				// same rate: widen the existing interval instead of adding one
				if (interval.validFrom == rateUpdate.validFrom) {
					interval.validTo = rateUpdate.validTo;
					intervalMerged = true;
					break;
				}
				if (interval.validTo == rateUpdate.validTo) {
					interval.validFrom = rateUpdate.validFrom;
					intervalMerged = true;
					break;
				}
			}
			// Intervals starting after the date end the scan, so a merge only considers those
			// before that point.
			if (interval.validFrom > date) {
				break;
			}
			intervalIndex++;
		}

		// A new interval goes in at the stop index; merges do not count toward insertCount.
		if (!intervalFound && rateUpdate != null && !intervalMerged) {
			RateInterval interval = new RateInterval();
			interval.validFrom = rateUpdate.validFrom;
			interval.validTo = rateUpdate.validTo;
			interval.rateDate = rateUpdate.rateDate;
			interval.rate = rateUpdate.rate;
			interval.origin = rateUpdate.origin;
			interval.viaCurrencyID = rateUpdate.viaCurrencyID;
			intervals.add(intervalIndex, interval);
			AppGlobals.insertCount++;
		}
		return timingRecord;
	}

	/**
	 * Public entry that tags the series name with the rate type and enables the pending-request
	 * search.
	 */
	public RateResult computeRateForType(int rateType, long sourceCurrencyID, long timestamp, long currencyID1, long currencyID2) {
		return computeRate("10-" + rateType, sourceCurrencyID, timestamp, currencyID1, currencyID2, true);
	}

	/**
	 * Day i of the output is day i after date: tempPtr2[i] receives tempPtr[i] times that day's
	 * rate, and each WeightSlot whose dayIndex equals i receives the rate too. Slots must be in
	 * ascending dayIndex order to be reached. The return value is -1 on every path.
	 */
	public int fillRates(double[] tempPtr, double[] tempPtr2, ArrayList<WeightSlot> distStack, long fromCurrencyID, long toCurrencyID, long date, long taxID) {
		if (tempPtr != null && tempPtr2 != null) {
			int loopLimit = 0;
			// Only as many days as the shorter array are processed; lengths 10 and 7 give 7 days.
			if (tempPtr.length > tempPtr2.length) {
				loopLimit = tempPtr2.length;
			} else {
				loopLimit = tempPtr.length;
			}

			if (loopLimit > 0) {
				int distIndex = 0;
				long valueDate = 0;
				double rowRate = 0;
				boolean hasMoreMatchingRows = false;
				boolean rowPending = false;
				// 99999999 stands for no further slot, so the day index never matches it.
				int nextDistIndex = 99999999;
				if (distStack != null && distStack.size() >= 1) {
					nextDistIndex = distStack.get(0).dayIndex;
				}
				// taxID is passed as the source ID; a rate that is not positive leaves both arrays
				// and all slots untouched.
				RateResult rateResult = computeRate("40", taxID, date, fromCurrencyID, toCurrencyID, true);
				double currentRate = rateResult.rate;
				if (currentRate > 0.0) {
					// A fixed ratio holds for every day, so every processed day and every slot get
					// the same rate, whatever its dayIndex.
					if (rateResult.origin == 1) {
						for (int i = 0; i < loopLimit; i++) {
							tempPtr2[i] = tempPtr[i] * currentRate;
						}
						if (distStack != null) {
							for (int i = 0; i < distStack.size(); i++) {
								distStack.get(i).rate = currentRate;
							}
						}
					} else if (rateResult.origin == 10 || rateResult.origin == 11 || rateResult.origin == 12 || rateResult.origin == 13) {
						// Day 0 uses the looked-up rate; later days walk forward through the same
						// series as the lookup.
						tempPtr2[0] = tempPtr[0] * currentRate;

						if (nextDistIndex == 0) {
							distStack.get(0).rate = currentRate;
							distIndex = 1;
							if (distIndex >= distStack.size()) {
								nextDistIndex = 99999999;
							} else {
								nextDistIndex = distStack.get(distIndex).dayIndex;
							}
						}

						// A direct-series result reads rows as they are; an inverse one reads the
						// swapped series and uses reciprocals.
						if (loopLimit > 1) {
							String intervalName = "";
							if (rateResult.origin == 10 || rateResult.origin == 11) {
								intervalName = GeneralFunctions.financeDataName("60", taxID, fromCurrencyID, toCurrencyID);
							} else {
								intervalName = GeneralFunctions.financeDataName("70", taxID, toCurrencyID, fromCurrencyID);
							}
							verifyDatabaseOK(100);
							// Rows strictly after date, oldest first; a null cursor leaves
							// hasMoreMatchingRows false and every later day carries the day-0
							// rate.
							Cursor cursor = database.query(true, intervalName, new String[]{"fvalue", "fdate"}, "fdate>" + date, null, null, null, "fdate ASC", null);
							if (cursor != null) {
								cursor.moveToFirst();
								hasMoreMatchingRows = !cursor.isAfterLast();
							}

							for (int i = 1; i < loopLimit; i++) {
								// Day i ends at date plus i whole days; day 2 ends at date +
								// 172800000.
								long queryDateThreshold = date + (86400000L * i);

								// advance through rows up to this day; a later row is kept for the following days
								while (hasMoreMatchingRows && !rowPending) {
									// Rows at or before the day's end update the rate; the first
									// later positive row is held in valueDate and rowRate and
									// stops the loop, with the cursor already past it.
									valueDate = cursor.getLong(1);
									rowRate = cursor.getDouble(0);
									// Rows with a value of zero or less are skipped and the
									// previous rate carries on.
									if (rowRate > 0) {
										if (valueDate <= queryDateThreshold) {
											if (rateResult.origin == 10 || rateResult.origin == 11) {
												currentRate = rowRate;
											} else {
												currentRate = 1.0 / rowRate;
											}
										} else {
											rowPending = true;
										}
									}
									
									cursor.moveToNext();
									if (cursor.isAfterLast()) hasMoreMatchingRows = false;
								}
								
								// A held row is applied on the first day whose end reaches it: a
								// row at date plus 1.5 days is held on day 1 and used from day 2.
								if (rowPending && valueDate <= queryDateThreshold) {
									if (rateResult.origin == 10 || rateResult.origin == 11) {
										currentRate = rowRate;
									} else {
										currentRate = 1.0 / rowRate;
									}
									rowPending = false;
								}
								
								// A day with no new row keeps the previous day's rate.
								tempPtr2[i] = tempPtr[i] * currentRate;
								
								if (i == nextDistIndex) {
									distStack.get(distIndex).rate = currentRate;
									distIndex++;
									if (distIndex >= distStack.size()) {
										nextDistIndex = 99999999;
									} else {
										nextDistIndex = distStack.get(distIndex).dayIndex;
									}
								}
							}

							if (cursor != null) {
								cursor.close();
							}
						}
					} else if (rateResult.origin == 20 || rateResult.origin == 21 || rateResult.origin == 22) {
						// Table origins recompute each day with the same formula computeRate used
						// for day 0; a day whose table lookup fails keeps the previous rate.
						tempPtr2[0] = tempPtr[0] * currentRate;
						distIndex = 0;
						if (nextDistIndex == 0) {
							distStack.get(0).rate = currentRate;
							distIndex = 1;
							if (distIndex >= distStack.size()) {
								nextDistIndex = 99999999;
							} else {
								nextDistIndex = distStack.get(distIndex).dayIndex;
							}
						}
						if (rateResult.origin == 20) {
							for (int i = 1; i < loopLimit; i++) {
								long rateDate0 = date + (86400000L * i);
								double factor1 = getFallbackRate(toCurrencyID, rateDate0);
								// Under origin 20 the table value is the rate itself, while origin
								// 21 uses its reciprocal and origin 22 the ratio of the two
								// values.
								if (factor1 > 0) {
									currentRate = factor1;
								}
								tempPtr2[i] = tempPtr[i] * currentRate;
								
								if (i == nextDistIndex) {
									distStack.get(distIndex).rate = currentRate;
									distIndex++;
									if (distIndex >= distStack.size()) {
										nextDistIndex = 99999999;
									} else {
										nextDistIndex = distStack.get(distIndex).dayIndex;
									}
								}
							}
						} else if (rateResult.origin == 21) {
							for (int i = 1; i < loopLimit; i++) {
								long rateDate0 = date + (86400000L * i);
								double factor1 = getFallbackRate(fromCurrencyID, rateDate0);
								if (factor1 > 0) {
									currentRate = 1.0 / factor1;
								}
								tempPtr2[i] = tempPtr[i] * currentRate;
								if (i == nextDistIndex) {
									distStack.get(distIndex).rate = currentRate;
									distIndex++;
									if (distIndex >= distStack.size()) {
										nextDistIndex = 99999999;
									} else {
										nextDistIndex = distStack.get(distIndex).dayIndex;
									}
								}
							}
						} else {
							for (int i = 1; i < loopLimit; i++) {
								long rateDate0 = date + (86400000L * i);
								double factor1 = getFallbackRate(fromCurrencyID, rateDate0);
								double factor2 = 0;
								if (factor1 > 0) {
									factor2 = getFallbackRate(toCurrencyID, rateDate0);
									if (factor2 > 0) {
										currentRate = factor2 / factor1;
									}
								}
								tempPtr2[i] = tempPtr[i] * currentRate;
								if (i == nextDistIndex) {
									distStack.get(distIndex).rate = currentRate;
									distIndex++;
									if (distIndex >= distStack.size()) {
										nextDistIndex = 99999999;
									} else {
										nextDistIndex = distStack.get(distIndex).dayIndex;
									}
								}
							}
						}
					} else if (rateResult.origin == 30) {
						// Middle-currency results are recomputed per day through the same middle
						// currency with source 999.
						tempPtr2[0] = tempPtr[0] * currentRate;
						distIndex = 0;
						if (distIndex == nextDistIndex) {
							distStack.get(0).rate = currentRate;
							distIndex = 1;
							if (distIndex >= distStack.size()) {
								nextDistIndex = 99999999;
							} else {
								nextDistIndex = distStack.get(distIndex).dayIndex;
							}
						}
						for (int i = 1; i < loopLimit; i++) {
							// Days with a zero amount and no slot skip both lookups and output 0;
							// each lookup that runs may also add intervals to the tree.
							if (tempPtr[i] != 0.0 || i == nextDistIndex) {
								long intervalDate = date + (i * 86400000L);
								RateResult rate1Result = computeRate("50", 999, intervalDate, fromCurrencyID, rateResult.viaCurrencyID, false);
								if (rate1Result.rate > 0) {
									RateResult rate2Result = computeRate("60", 999, intervalDate, rateResult.viaCurrencyID, toCurrencyID, false);
									if (rate2Result.rate > 0) {
										currentRate = rate1Result.rate * rate2Result.rate;
									}
								}
								// If either leg fails, the previous day's rate is kept.
								tempPtr2[i] = tempPtr[i] * currentRate;
							} else {
								tempPtr2[i] = 0;
							}
							
							if (i == nextDistIndex) {
								distStack.get(distIndex).rate = currentRate;
								distIndex++;
								if (distIndex >= distStack.size()) {
									nextDistIndex = 99999999;
								} else {
									nextDistIndex = distStack.get(distIndex).dayIndex;
								}
							}
						}
					}
				}
			}
		}

		// The output lives in tempPtr2 and in the slots; the return value carries no information.
		return -1;
	}

	/**
	 * Compounds annual percentage rates from startDate to endDate: each stored value v becomes
	 * averageBase + averageBase2 * v percent, and every segment between rate changes multiplies
	 * the factor by (1 + r/100) raised to days/365.
	 */
	public double computeCompoundFactor(String tableName, long startDate, long endDate, double averageBase, double averageBase2) {
		double resultFactor = 1.0;

		verifyDatabaseOK(110);
		// The rate in force at the start is the latest row on or before startDate.
		Cursor priorCursor = database.query(true, tableName, new String[]{"fvalue"}, "fdate<=" + startDate, null, null, null, "fdate DESC", "1");
		priorCursor.moveToFirst();
		// With no earlier row, the starting rate is just averageBase.
		double referenceRate = averageBase + (!priorCursor.isAfterLast() ? averageBase2 * priorCursor.getDouble(0) : 0.0);
		priorCursor.close();

		// Rows strictly between the two dates, oldest first, each end the segment run at the
		// previous rate.
		Cursor localCursor = database.query(true, tableName, new String[]{"fdate", "fvalue"}, "(fdate>" + startDate + ") AND (fdate<" + endDate + ")", null, null, null, "fdate", null);
		localCursor.moveToFirst();

		while (!localCursor.isAfterLast()) {
			long valueDate = localCursor.getLong(0);
			double newFactorValue = averageBase + (averageBase2 * localCursor.getDouble(1));
			// Days are truncated to whole days, so a segment under one day adds nothing.
			int daysBetween = (int) ((valueDate - startDate) / 86400000L);

			// Example with averageBase 0 and averageBase2 1: a 5 at the start and a row 100 days
			// later give 1.05 raised to 100/365 for that segment.
			resultFactor = resultFactor * Math.pow(1.0 + (referenceRate / 100.0), daysBetween / 365.0);

			referenceRate = newFactorValue;
			startDate = valueDate;
			localCursor.moveToNext();
		}
		localCursor.close();

		// startDate is reused to hold the whole days left after the last row at the last rate.
		startDate = (int) ((endDate - startDate) / 86400000L);

		// When endDate is not after startDate no row qualifies and the remainder is not positive,
		// so the result is 1.0.
		if (startDate > 0) {
			resultFactor = resultFactor * Math.pow(1.0 + referenceRate / 100.0, startDate / 365.0);
		}

		return resultFactor;
	}

	/**
	 * Points with id 0 are inserted, others update the row with that _id; all get dataSourceID 3,
	 * and an empty list writes nothing.
	 */
	public void insertValues(String requiredTableName, ArrayList<DataPoint> requiredDataPoints) {
		ContentValues values = new ContentValues();

		verifyDatabaseOK(35);
		
		// A transaction is opened only for more than one point, so a single point is written
		// directly; from API 11 on it is non-exclusive.
		if (requiredDataPoints.size() > 1) {
			if (Build.VERSION.SDK_INT >= 11) {
				database.beginTransactionNonExclusive();
			} else {
				database.beginTransaction();
			}
		}

		for (int index = 0; index < requiredDataPoints.size(); index++) {
			DataPoint dataPoint = requiredDataPoints.get(index);

			values.clear();
			values.put("fdate", Long.valueOf(dataPoint.date));
			values.put("fvalue", Double.valueOf(dataPoint.rate));
			values.put("dataSourceID", Short.valueOf((short) 3));

			if (dataPoint.id == 0) {
				GeneralFunctions.safeInsert(database, requiredTableName, null, values);
			} else {
				GeneralFunctions.safeUpdate(database, requiredTableName, values, "_id=" + dataPoint.id, null);
			}
		}
		
		// Same size test as above, so a transaction is ended only where one was begun.
		if (requiredDataPoints.size() > 1) {
			database.setTransactionSuccessful();
			database.endTransaction();
		}
		
	}

	/**
	 * Returns whatever safeInsert returns; unlike insertValues, the caller chooses dataSourceID.
	 */
	public long insertValue(short tableType, String requiredTableName, long dateMilliseconds, double value, short dataSourceID) {
		ContentValues values = new ContentValues();
		values.put("fdate", Long.valueOf(dateMilliseconds));
		values.put("fvalue", Double.valueOf(value));
		values.put("dataSourceID", Short.valueOf(dataSourceID));
		verifyDatabaseOK(20);
		return GeneralFunctions.safeInsert(database, requiredTableName, null, values);
	}

	/**
	 * Every series table has the same shape: autoincrement _id, fdate, fvalue and dataSourceID;
	 * both statements are no-ops when the table and index already exist.
	 */
	public void createTable(short tableType, String requiredTableName) {
		String tableCreation = "Create table if not exists " + requiredTableName + " (_id integer primary key autoincrement, fdate DATETIME, fvalue REAL, dataSourceID SMALLINT);";
		// The fdate index serves the range queries ordered by date used throughout this class.
		String createIndex = "CREATE INDEX if not exists " + requiredTableName + "_fdate_idx ON " + requiredTableName + "(fdate);";
		
		verifyDatabaseOK(10);
		GeneralFunctions.safeExecSQL(database, tableCreation);
		GeneralFunctions.safeExecSQL(database, createIndex);
	}

	/**
	 * True when at least one row with that _id was removed.
	 */
	public boolean deleteRow(String requiredTableName, long id) {
		verifyDatabaseOK(40);
		return database.delete(requiredTableName, "_id=" + id, null) > 0;
	}

	/**
	 * Reports through the wrapper: id -1 means no row has exactly this date, and value is then
	 * left as the caller set it.
	 */
	public void findExistingInDate(String requiredTable, long ticks, ExistenceResult wrapper) {
		if (wrapper != null) {
			wrapper.id = -1;
			try {
				verifyDatabaseOK(70);
				Cursor cursor = database.query(true, requiredTable, idValueColumns, "fdate=" + ticks, null, null, null, null, null);
				cursor.moveToFirst();
				// Runs at most once, so only the first matching row is reported.
				while (!cursor.isAfterLast()) {
					wrapper.id = cursor.getLong(0);
					wrapper.value = cursor.getDouble(1);
					break;
				}
				cursor.close();
			} catch (Throwable t) {
				GeneralFunctions.logError2("HandWalletDatabaseFinanceDataAdapter.elementExistsInDate2", "elementExistsInDate-" + t.toString());
			}
		}
	}

	/**
	 * Newest first; the cursor is not moved and the caller must close it.
	 */
	public Cursor queryAll(String requiredTable) {
		verifyDatabaseOK(50);
		return database.query(requiredTable, new String[]{"_id", "fdate", "fvalue", "dataSourceID"}, null, null, null, null, "fdate DESC");
	}

	/**
	 * At most one row, already positioned; an empty result is already after last, and the caller
	 * closes the cursor.
	 */
	public Cursor queryLatestOnOrBefore(String intervalName, long rateDate) {
		verifyDatabaseOK(80);
		Cursor cursor = database.query(true, intervalName, valueDateColumns, "fdate<=" + rateDate, null, null, null, "fdate DESC", "1");
		if (cursor != null) {
			cursor.moveToFirst();
		}
		return cursor;
	}
	
	/**
	 * At most one row, the earliest at or after the date, positioned like queryLatestOnOrBefore.
	 */
	private Cursor queryFirstOnOrAfter(String intervalName, long rateDate) {
		verifyDatabaseOK(90);
		Cursor cursor = database.query(true, intervalName, valueDateColumns, "fdate>=" + rateDate, null, null, null, "fdate ASC", "1");
		if (cursor != null) {
			cursor.moveToFirst();
		}
		return cursor;
	}

	/**
	 * Finds the most recent stretch of missing data: walking back from now, the first step of more
	 * than two days between consecutive row dates becomes the range, which is then limited to
	 * maxDays and not allowed to start before defaultEndDateTicks.
	 */
	public DateRange getStaleRange(String tableName, long currentDateTicks, long maxDays, long defaultEndDateTicks) {
		long daysBetweenRates = 0;
		long gapDate2 = 0;
		DateRange range = new DateRange(this);

		verifyDatabaseOK(120);
		Cursor query = database.query(tableName, new String[]{"fvalue", "fdate"}, null, null, null, null, "fdate DESC");
		
		if (query != null) {
			query.moveToFirst();
			// The walk starts from the current time, so a newest row more than two days old
			// already makes a gap ending now.
			gapDate2 = GeneralFunctions.getCurrentTimeMillis();
			
			// look for the first gap of more than two days between stored rows
			while (!query.isAfterLast() && !range.gapFound) {
				// daysBetweenRates holds the row's date here, not a count of days.
				daysBetweenRates = query.getLong(1);
				range.hasRows = true;
				
				// Rows on days 9, 8 and 4 with now on day 10 give the range from day 4 to day 8.
				if (gapDate2 - daysBetweenRates > 172800000L) {
					range.gapFound = true;
					range.startDate = daysBetweenRates;
					range.endDate = gapDate2;
				} else {
					query.moveToNext();
					gapDate2 = daysBetweenRates;
				}
			}
			
			query.close();
			
			// With no inner gap, gapDate2 is the oldest row's date, or now for an empty table, and
			// the range runs from currentDateTicks to it.
			if (!range.gapFound) {
				if (gapDate2 - currentDateTicks > 172800000L) {
					range.gapFound = true;
					range.startDate = currentDateTicks;
					range.endDate = gapDate2;
				}
			}
			
			if (range.gapFound) {
				daysBetweenRates = range.endDate - range.startDate;
				
				// Only the newest maxDays are kept: a day 4 to day 8 range with maxDays 3 starts
				// on day 5.
				if (daysBetweenRates > maxDays * 86400000L) {
					range.startDate = range.endDate - (maxDays * 86400000L);
				}
				
				// Raising the start to defaultEndDateTicks cancels the range when that moves it
				// past the end.
				if (range.startDate < defaultEndDateTicks) {
					range.startDate = defaultEndDateTicks;
					if (defaultEndDateTicks > range.endDate) {
						range.gapFound = false;
					}
				}
			}
			
			// The calendar parts are filled only for a range that survived the checks above.
			if (range.gapFound) {
				range.startDay = GeneralFunctions.getDayOfMonthFromMillis(range.startDate);
				range.startMonth = GeneralFunctions.getMonthOfTimestamp(range.startDate);
				range.startYear = GeneralFunctions.getYearFromDate(range.startDate);
				
				range.endDay = GeneralFunctions.getDayOfMonthFromMillis(range.endDate);
				range.endMonth = GeneralFunctions.getMonthOfTimestamp(range.endDate);
				range.endYear = GeneralFunctions.getYearFromDate(range.endDate);
			}
		}
		return range;
	}

}
