/*
 * Reads and writes rows of the SQLite "finances" table, builds the XML change messages that
 * describe a finance row for cloud sync, and applies incoming insert, update and delete requests
 * to that table. All queries and writes go through the shared database field; most methods call
 * ensureOpen first, which reopens a writable handle when the field is null or closed, while open
 * and setDatabase set it explicitly. Row ids below 1000 are passed through unchanged, while larger
 * ids are translated between local row ids and sync identities (usrtc plus xid) through CloudSync.
 * saveChange checks a delete against the other data that may still reference the row and returns a
 * negative code instead of deleting when a reference exists.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import lorsalor.handwallet.CloudSync;
import lorsalor.handwallet.GeneralFunctions;

public class FinanceDatabaseAdapter extends AbstractDatabaseAdapter
{
	/**
	 * Obtained from DatabaseHelperHolder in open and ensureOpen; it is the source of every handle
	 * this adapter opens itself.
	 */
	private HandWalletDatabaseHelper baseDatabaseHelper;
	/**
	 * Needed to reach the helper and for the CloudSync and GeneralFunctions calls that take a
	 * context.
	 */
	private Context context;
	/**
	 * Shared handle used by every query and write below. It is public and can also be replaced
	 * through setDatabase, so its state depends on the caller as well as on ensureOpen.
	 */
	public SQLiteDatabase database;
	
	public FinanceDatabaseAdapter(Context p_Context)
	{
		this.context = p_Context;
	}
	
	/**
	 * Builds a change message for one finance row as a single XML string. The header comes first,
	 * then the change type, the fixed entity code 7 (the same code deleteFinance passes to
	 * generateDeleteXml), the row's sync identity and its fields. p_LastChange is appended as is,
	 * without escaping, so it must already be well-formed markup.
	 */
	public static String buildXml(Context p_Context, int p_Action, long p_PID, short p_UID, long p_SortOrder, short p_FinanceType, long p_GroupXID, long p_CurrencyXID1, long p_CurrencyXID2, long p_UserDataSince, long p_SyncPeriod, String p_Symbol, String p_Name, String p_Description, String p_LastChange, String p_USRTC,long p_XID,long p_TS)
	{
		String sXML =  "<xml>";

		sXML += CloudSync.generateHeaderXml(p_Context,p_TS);
		sXML += GeneralFunctions.toXmlElementLong("changeType",p_Action);
		sXML += GeneralFunctions.toXmlElementLong("entity",7L);
		sXML += GeneralFunctions.appendEscapedHtml("usrtc",p_USRTC);
		sXML += GeneralFunctions.toXmlElementLong("xid",p_XID);
		sXML += GeneralFunctions.toXmlElementLong("sortOrder",p_SortOrder);
		sXML += GeneralFunctions.wrapShortInTag("financeType",p_FinanceType);
		// IDs below 1000 are built-in rows; user rows are referenced by their sync identity
		if(p_GroupXID<1000L)
		{
			sXML += GeneralFunctions.toXmlElementLong("groupXID",p_GroupXID);
		}else
		{
			EntityRef tempEntity = CloudSync.lookupRecordInfo(p_Context, p_GroupXID, "finances");
			sXML += GeneralFunctions.appendEscapedHtml("groupUSRTC", tempEntity.usrtc);
			sXML += GeneralFunctions.toXmlElementLong("groupXID",tempEntity.xid);
		}
		// The two currency ids follow the same rule as the group id, each with its own numbered
		// USRTC element.
		if(p_CurrencyXID1<1000L)
		{
			sXML += GeneralFunctions.toXmlElementLong("currencyXID1",p_CurrencyXID1);
		}else
		{
			EntityRef tempEntity = CloudSync.lookupRecordInfo(p_Context, p_CurrencyXID1, "finances");
			sXML += GeneralFunctions.appendEscapedHtml("currencyUSRTC1", tempEntity.usrtc);
			sXML += GeneralFunctions.toXmlElementLong("currencyXID1",tempEntity.xid);
		}
		if(p_CurrencyXID2<1000L)
		{
			sXML += GeneralFunctions.toXmlElementLong("currencyXID2",p_CurrencyXID2);
		}else
		{
			EntityRef tempEntity = CloudSync.lookupRecordInfo(p_Context, p_CurrencyXID2, "finances");
			sXML += GeneralFunctions.appendEscapedHtml("currencyUSRTC2", tempEntity.usrtc);
			sXML += GeneralFunctions.toXmlElementLong("currencyXID2",tempEntity.xid);
		}
		// Symbol and description are left out entirely when null or empty, while name is always
		// written.
		if((p_Symbol!=null) && (p_Symbol.length()>0))
		{
			sXML += GeneralFunctions.appendEscapedHtml("symbol",p_Symbol);
		}
		sXML += GeneralFunctions.appendEscapedHtml("name",p_Name);
		if((p_Description!=null) && (p_Description.length()>0))
		{
			sXML += GeneralFunctions.appendEscapedHtml("description",p_Description);			
		}
		sXML += p_LastChange;
		// The closing tag is added last so everything appended above sits inside the root element.
		sXML = sXML.concat("</xml>");
		
		return(sXML);
	}	
	
	/**
	 * Makes sure database holds an open handle. If it is already open it returns at once.
	 * Otherwise it logs whether the handle was null or closed, tagged with p_CallSpot so the
	 * failing caller can be told apart, and then replaces it with a writable handle from the
	 * helper.
	 */
	private void ensureOpen(int p_CallSpot)
	{	
		if(database == null)
		{
			GeneralFunctions.logError2("HandWalletDatabaseFinanceAdapter.verifyDatabaseOK","null from "+p_CallSpot);
		}else
		{
			if(database.isOpen())
			{
			   return;
			}else
			{
				GeneralFunctions.logError2("HandWalletDatabaseFinanceAdapter.verifyDatabaseOK","not open from "+p_CallSpot);
			}
		}
		baseDatabaseHelper = DatabaseHelperHolder.getHelper(context);
		database = baseDatabaseHelper.getWritableDatabase();
	}
	
	/**
	 * Maps the editable fields to their column names for insertFinance and updateFinance. It does
	 * not include pid, uid, xid or ts; insertFinance adds those itself.
	 */
	public static ContentValues buildValues(long p_SortOrder, short p_FinanceType, long p_GroupID, long p_CurrencyID1, long p_CurrencyID2, long p_UserDataSince, long p_SyncPeriod, String p_Symbol, String p_Name, String p_Description)
	{
		ContentValues tempValues = new ContentValues();
		
		tempValues.put("sortOrder", p_SortOrder);
		tempValues.put("financeType", p_FinanceType);
		tempValues.put("groupID", p_GroupID);
		tempValues.put("currencyID1", p_CurrencyID1);
		tempValues.put("currencyID2", p_CurrencyID2);
		tempValues.put("userDataSince", p_UserDataSince);
		tempValues.put("syncPeriod", p_SyncPeriod);
		tempValues.put("symbol", p_Symbol);
		tempValues.put("name", p_Name);
		tempValues.put("description", p_Description);

		return(tempValues);
	}
	
	/**
	 * Returns the groupID column of the row, or 0 when the row is absent or the query throws,
	 * because the Throwable is logged and the cursor stays null.
	 */
	public long findGroupID(long p_FinanceID)
	{
		Cursor aCursor = null;
		long returnID = 0;
		
		try
		{
			ensureOpen(90);
			// The id is concatenated into the SQL text; it is a long, so it cannot carry quotes.
			aCursor = database.query(true, "finances",  new String[] {"groupID"}, "_id=" + p_FinanceID, null, null, null, null, null);
		}catch(Throwable e)
		{
			GeneralFunctions.logError2("HandWalletDatabaseFinanceAdapter.findFinanceGroup",e.toString());
		}
		if(aCursor!=null)
		{
			aCursor.moveToFirst();
			if(aCursor.isAfterLast()==false)
			{
				returnID = aCursor.getLong(0);
			}
			aCursor.close();
		}
		
		return(returnID);
	}

	/**
	 * Looks up the first row with this exact name and type. The name is bound as a parameter,
	 * while the numeric type is concatenated. Returns 0 when no row matches.
	 */
	public long findIdByName(String p_Name, int p_FinanceType)
	{
		Cursor aCursor = null;
		long returnID = 0;
		
  		try
  		{
  			ensureOpen(200);
  			aCursor = database.query(true, "finances", new String[] {"_id"}, "(name=?) AND (financeType=" + p_FinanceType + ")", new String[] {p_Name}, null, null, null, null);
  		}catch(Exception e)
  		{
  			GeneralFunctions.logError2("HandWalletDatabaseFinanceAdapter.findFinanceIDByName", e.toString());
  		}
  		if(aCursor!=null)
  		{
  			aCursor.moveToFirst();
  			if(aCursor.isAfterLast()==false)
  			{
  				returnID = aCursor.getLong(0);
  			}
  			aCursor.close();
  		}
  		
  		return(returnID);
	}
	
	/**
	 * Returns the name of the row, or an empty string when the row is absent or the query fails.
	 * Failures are logged with the row id.
	 */
	public String findNameById(long p_FinanceID)
	{
		Cursor aCursor = null;
		String returnName = "";
		
  		try
  		{
  			ensureOpen(70);
  			aCursor = database.query(true, "finances", new String[] {"name"}, "_id=" + p_FinanceID, null, null, null, null, null);
  			if(aCursor!=null)
  			{
  				aCursor.moveToFirst();
  				if(aCursor.isAfterLast()==false)
  				{
  					returnName = aCursor.getString(0);
  				}
  				aCursor.close();
  			}
  		}catch(Exception e)
  		{
  			GeneralFunctions.logError2("HandWalletDatabaseFinanceAdapter.findFinanceName", "rowId="+p_FinanceID+",e="+e.toString());
  		}
  		
  		return(returnName);
	}
	
	/**
	 * Prefers the symbol and falls back to the name. Example: a row with symbol null and name
	 * "Savings" gives "Savings"; a row with symbol "EUR" gives "EUR". Null values are turned into
	 * empty strings, so the result is never null.
	 */
	public String findSymbolOrName(long p_FinanceID)
	{
		Cursor aCursor = null;
		String returnName = "";
		
  		try
  		{
  			ensureOpen(80);
  			aCursor = database.query(true, "finances", new String[] {"symbol","name"}, "_id=" + p_FinanceID, null, null, null, null, null);
  			if(aCursor!=null)
  			{
  				aCursor.moveToFirst();
  				if(aCursor.isAfterLast()==false)
  				{
  					returnName = aCursor.getString(0);
  					if(returnName==null)
  					{
  						returnName = "";
  					}
  					if(returnName.length()==0)
  					{
  						returnName = aCursor.getString(1);
  						if(returnName==null)
  						{
  							returnName = "";
  						}
  					}
  				}
  				aCursor.close();
  			}
  		}catch(Throwable e)
  		{
  			GeneralFunctions.logError2("HandWalletDatabaseFinanceAdapter.findFinanceSymbolOrName", "rowId="+p_FinanceID+",e="+e.toString());
  		}
  		
  		return(returnName);
	}
	
	/**
	 * Returns the number of rows of the given type, or -1 when the query yields no cursor or
	 * getCount throws. The query itself is not inside a try, so an exception from it reaches the
	 * caller.
	 */
	public int countByType(short p_FinanceType)
	{
    	Cursor aCursor = null;
    	int returnNum = -1;

    	ensureOpen(60);
		aCursor = database.query("finances", new String[] {"_id"}, "financeType=" + p_FinanceType, null, null, null, null);
    	if(aCursor!=null)
    	{
    		try
    		{
    			returnNum = aCursor.getCount();
    		}catch(Exception e)
    		{
    			GeneralFunctions.logError2("HandWalletDatabaseFinanceAdapter.findNumOfElementsPerType", e.toString());
    		}
    		try
    		{
    			aCursor.close();
    		}catch(Throwable e)
    		{
    		}
    	}        

    	return(returnNum);
	}
	
	/**
	 * Applies one sync change request to the finances table. A changeType of 4 deletes, 1 inserts
	 * and 2 updates; any other value does nothing and returns 0. The result is 0 on success or
	 * when nothing was done, and a negative code when a delete was refused or a write failed.
	 */
	public int saveChange(ChangeRequest p_Request)
	{
		int returnInt = 0;
		
		if(p_Request.changeType==4)
		{
			short nRowType;
			boolean bAccountUsed, bGroupUsed, bCurrencyToUse, bCurrencyExchangeUsed;
			
			// The other stores are opened before the type lookup, because the reference checks
			// below query them.
			GeneralFunctions.openDatabases(context);
			
			nRowType = getFinanceType(p_Request.rowId);
			// A type of 0 means no row was found, so nothing is deleted and 0 is returned.
			if(nRowType>0)
			{
				// A row is only deleted while no other data still references it
				switch(nRowType)
				{
				// Type 1 rows can be referenced in four places: the data store, the interests
				// store by category 1 or by currency, and type 8 rows in this table. A hit in any
				// of them refuses the delete with -751.
				case 1:
					bAccountUsed = AppGlobals.dataStore.isUsed(p_Request.rowId);
					GeneralFunctions.openSecondaryDb(context);
					bGroupUsed = AppGlobals.interestsStore.isLinked((short)1, p_Request.rowId);
					bCurrencyToUse = AppGlobals.interestsStore.isLinked(p_Request.rowId);
					bCurrencyExchangeUsed = currencyElementExists(p_Request.rowId);
					if((bAccountUsed==true) || (bGroupUsed==true) || (bCurrencyToUse==true) || (bCurrencyExchangeUsed==true))
					{
						returnInt = -751;
					}else
					{
						GeneralFunctions.safeDelete(database, "finances", "_id=" + p_Request.rowId, null);  
					}
					break;
				// Types 2, 4, 5 and 6 are checked against the interests store with a category
				// derived from the type. Example: type 2 uses category 2, type 5 uses 5-1 = 4,
				// type 6 uses 5.
				case 2:
				case 4:
				case 5:
				case 6:
					short nCategory;
					
					if(nRowType==2)
					{
						nCategory = 2; 
					}else
					{
						nCategory = (short)(nRowType-1);
					}
					GeneralFunctions.openSecondaryDb(context);
					if(AppGlobals.interestsStore.isLinked(nCategory,p_Request.rowId)==true)
					{
						returnInt = -752;
					}else
					{
						GeneralFunctions.safeDelete(database, "finances", "_id=" + p_Request.rowId, null);
					}
					break;
				// Type 3 rows are checked against the linkages store, and the delete is refused
				// with -753 while a link exists.
				case 3:
					GeneralFunctions.openPrimaryDb(context);
					if(AppGlobals.linkagesStore.isLinked(p_Request.rowId)==true)
					{
						returnInt = -753;
					}else
					{
						GeneralFunctions.safeDelete(database, "finances", "_id=" + p_Request.rowId, null);
					}
					break;
				// Type 7 rows below id 1000 are never deleted (-754). A user type 7 row is kept
				// while any type 8 row names it as its group (-755).
				case 7:
					if(p_Request.rowId<1000)
					{
						returnInt = -754;
						break;
					}
					bCurrencyToUse = groupElementExists((short)8,p_Request.rowId);
					if(bCurrencyToUse==true)
					{
						returnInt = -755;
					}else
					{
						GeneralFunctions.safeDelete(database, "finances", "_id=" + p_Request.rowId, null);
					}
					break;
				// Type 9 rows below id 1000 are never deleted (-756). A user type 9 row is kept
				// while any row of type 4, 5 or 6 names it as its group (-757).
				case 9:
					if(p_Request.rowId<1000)
					{
						returnInt = -756;
						break;
					}
					bCurrencyToUse = groupElementExists((short)6, p_Request.rowId);
					bAccountUsed = groupElementExists((short)5,p_Request.rowId);
					bGroupUsed = groupElementExists((short)4,p_Request.rowId);
					if(bCurrencyToUse==true || bAccountUsed==true || bGroupUsed==true)
					{
						returnInt = -757;
					}else
					{
						GeneralFunctions.safeDelete(database, "finances", "_id=" + p_Request.rowId, null);						
					}
					break;
				// Types without a reference check, including 8, are deleted without further
				// checks.
				default:
					GeneralFunctions.safeDelete(database, "finances", "_id=" + p_Request.rowId, null);
					break;
				}
			}
		}else if((p_Request.changeType==1) || (p_Request.changeType==2))
		{
			// For insert and update the row is rebuilt from the payload; absent text elements are
			// stored as whatever buildUnescapedSummary returns.
			ShortAttribute financeTypeAttribute;
			LongAttribute sortOrderAttribute, currencyXID1Attribute, currencyXID2Attribute, groupXIDAttr;
			String sSymbol, sName, sDescription, currencyUSRTC1, currencyUSRTC2, groupUSRTC;
			long nCurrencyID1, nCurrencyID2, nGroupID;
			ContentValues tempValues;
			long rowId;
			
			sortOrderAttribute = new LongAttribute("sortOrder",p_Request.payload);
			financeTypeAttribute = new ShortAttribute("financeType",p_Request.payload);
			currencyXID1Attribute = new LongAttribute("currencyXID1",p_Request.payload);
			currencyUSRTC1 = GeneralFunctions.buildUnescapedSummary("currencyUSRTC1",p_Request.payload);
			if(currencyUSRTC1==null)
			{
				currencyUSRTC1 = "";
			}
			nCurrencyID1 = currencyXID1Attribute.value;
			// Incoming ids of 1000 or more are sync identities and are mapped to local row ids
			// through the USRTC sent with them. Smaller ids are used directly. The USRTC defaults
			// to an empty string when the element is missing.
			if(nCurrencyID1>=1000)
			{
				nCurrencyID1 = CloudSync.findLocalRowId(context, "finances", currencyUSRTC1, nCurrencyID1);
			}
			currencyXID2Attribute = new LongAttribute("currencyXID2",p_Request.payload);
			currencyUSRTC2 = GeneralFunctions.buildUnescapedSummary("currencyUSRTC2",p_Request.payload);
			if(currencyUSRTC2==null)
			{
				currencyUSRTC2 = "";
			}
			nCurrencyID2 = currencyXID2Attribute.value;
			if(nCurrencyID2>=1000)
			{
				nCurrencyID2 = CloudSync.findLocalRowId(context, "finances", currencyUSRTC2, nCurrencyID2);
			}
			groupXIDAttr = new LongAttribute("groupXID",p_Request.payload);
			nGroupID = groupXIDAttr.value;
			// The group USRTC is parsed only when it is needed, that is for group ids of 1000 or
			// more.
			if(nGroupID>=1000)
			{
				groupUSRTC = GeneralFunctions.buildUnescapedSummary("groupUSRTC",p_Request.payload);
				if(groupUSRTC==null)
				{
					groupUSRTC = "";
				}
				nGroupID = CloudSync.findLocalRowId(context, "finances", groupUSRTC, groupXIDAttr.value);
			}
			sSymbol = GeneralFunctions.buildUnescapedSummary("symbol",p_Request.payload);
			sName = GeneralFunctions.buildUnescapedSummary("name",p_Request.payload);
			sDescription = GeneralFunctions.buildUnescapedSummary("description",p_Request.payload);

			
			tempValues = new ContentValues();
			tempValues.put("sortOrder", sortOrderAttribute.value);
			tempValues.put("financeType", financeTypeAttribute.value);			
			tempValues.put("groupID", nGroupID);
			tempValues.put("currencyID1", nCurrencyID1);
			tempValues.put("currencyID2", nCurrencyID2);
			tempValues.put("symbol", sSymbol);
			tempValues.put("name", sName);
			tempValues.put("description", sDescription);
			// pid, uid and xid come from the request, so the stored row keeps the sync identity of
			// the sender.
			tempValues.put("pid", p_Request.pid);
			tempValues.put("uid", p_Request.uid);
			tempValues.put("xid", p_Request.xid);
			
			// The insert and update paths write through the database field as it stands, so it
			// must already be open when a request of these types arrives.
			if(p_Request.changeType==1)
			{
				// A row id of 0 or less is treated as a failed insert (-799). Only a successful
				// insert raises the global sync and upload flags.
				rowId = GeneralFunctions.safeInsert(database, "finances", null, tempValues);
				if(rowId<=0)
				{
					return(-799);
				}
				AppGlobals.needsSync = true;
				AppGlobals.needsUpload = true;
			}else if(p_Request.changeType==2)
			{
				// The update must hit exactly one row: none gives -798 and more than one gives
				// -797.
				int nRowsAffected = GeneralFunctions.safeUpdate(database, "finances", tempValues, "_id=" + p_Request.rowId, null);
				if(nRowsAffected<=0)
				{
					return(-798);
				}else if(nRowsAffected>1)
				{
					return(-797);
				}
			}
		}
		
		return(returnInt);
	}
	
	/**
	 * Chooses a readable or writable handle from the helper and returns this so calls can be
	 * chained. p_CallSpot is not used here.
	 */
	public FinanceDatabaseAdapter open(boolean p_ReadOnly, int p_CallSpot)
	{
		baseDatabaseHelper = DatabaseHelperHolder.getHelper(context);
		if(p_ReadOnly==true)
		{
			database = baseDatabaseHelper.getReadableDatabase();
		}else
		{
			database = baseDatabaseHelper.getWritableDatabase();
		}
		return(this);
	}
	
	/**
	 * Lets a caller share a handle opened elsewhere; ensureOpen will still replace it if it is
	 * null or closed when next checked.
	 */
	public void setDatabase(SQLiteDatabase p_Database)
	{
		database = p_Database;
	}

	/**
	 * Writes the dataSince column, which is separate from the userDataSince column set by
	 * buildValues. It does not call ensureOpen first. Returns true when at least one row changed.
	 */
	public boolean updateDataSince(long p_FinanceID, long p_Since)
	{
		ContentValues tempValues = new ContentValues();
		int nRowsAffected;
		
		tempValues.put("dataSince",p_Since);
		nRowsAffected = GeneralFunctions.safeUpdate(database, "finances",tempValues, "_id=" + p_FinanceID, null);
		
		return (nRowsAffected > 0);
	}
	
	/**
	 * Records the four sync timestamps in one update; p_LastDataSync goes to the
	 * lastDataFromInternet column. Returns the number of rows changed.
	 */
	public int updateSyncTimes(long p_FinanceID, long p_LastSync, long p_LastTillTodaySync, long p_LastTryToSync, long p_LastDataSync)
	{
		ContentValues tempValues = new ContentValues();
		
		tempValues.put("lastSync", p_LastSync);
		tempValues.put("lastTillTodaySync", p_LastTillTodaySync);
		tempValues.put("lastTryToSync", p_LastTryToSync);
		tempValues.put("lastDataFromInternet", p_LastDataSync);
		ensureOpen(30);
		return(GeneralFunctions.safeUpdate(database, "finances", tempValues, "_id=" + p_FinanceID, null));
	}
	
	/**
	 * Updates only the editable fields, leaving pid, uid, xid and ts as they were. Returns the
	 * number of rows changed.
	 */
	public int updateFinance(long p_FinanceID, long p_SortOrder, short p_FinanceType, long p_GroupID, long p_CurrencyID1, long p_CurrencyID2, long p_UserDataSince, long p_SyncPeriod, String p_Symbol, String p_Name, String p_Description)
	{
		ContentValues tempValues = buildValues(p_SortOrder, p_FinanceType, p_GroupID, p_CurrencyID1, p_CurrencyID2, p_UserDataSince, p_SyncPeriod, p_Symbol, p_Name, p_Description);
		int nRowsAffected;

		ensureOpen(20);		
		nRowsAffected = GeneralFunctions.safeUpdate(database,"finances", tempValues, "_id=" + p_FinanceID, null);
		
		return(nRowsAffected);
	}
	
	/**
	 * Updates only lastTryToSync and returns the number of rows changed, which is 0 when the id
	 * does not exist.
	 */
	public int updateLastTryToSync(long p_FinanceID, long p_Value)
	{
		ContentValues tempValues = new ContentValues();
		int nRowsAffected;
		
		tempValues.put("lastTryToSync", p_Value);
		ensureOpen(40);
		nRowsAffected = GeneralFunctions.safeUpdate(database,"finances", tempValues, "_id=" + p_FinanceID, null);
		
		return(nRowsAffected);
	}
	
	@Override
	public Cursor fetchById(long p_FinanceID)
	{
		Cursor aCursor;
				
		ensureOpen(150);
		aCursor = database.query(true, "finances", new String[] {"_id", "sortOrder", "financeType", "groupID", "currencyID1", "currencyID2", "userDataSince", "syncPeriod", "symbol", "name", "description", "uid", "xid", "pid"}, "_id=" + p_FinanceID, null, null, null, null, null);
		if(aCursor!=null)
		{
			aCursor.moveToFirst();
		}
		
		return(aCursor);
	}
	
	@Override
	public Cursor fetchNameById(long p_FinanceID)
	{
		Cursor aCursor;

		ensureOpen(160);
		aCursor = database.query(true, "finances", new String[] {"name"}, "_id=" + p_FinanceID, null, null, null, null, null);
		if(aCursor!=null)
		{
			aCursor.moveToFirst();
		}
		
		return(aCursor);
	}

	/**
	 * Reports whether another row, not p_RowID, already has this currency pair and type. Excluding
	 * p_RowID lets a row being edited keep its own pair without matching itself.
	 */
	public boolean checkCurrencyExchangeExists(long p_CurrencyID1, long p_CurrencyID2, long p_RowID, short p_Type)
	{
		Cursor aCursor = null;
		boolean bReturn = false;
  		
  		try
  		{
  			ensureOpen(220);
  			aCursor = database.query(true, "finances", new String[] {"_id"}, "(_id<>" + p_RowID + ") and (currencyID1=" + p_CurrencyID1+") and (currencyID2=" + p_CurrencyID2+") and (financeType=" + p_Type+")", null, null, null, null, null);
  		}catch(Exception e)
  		{
  			GeneralFunctions.logError2("HandWalletDatabaseFinanceAdapter.checkCurrencyExchangeExists", e.toString());
  		}
  		if(aCursor!=null)
  		{
  			aCursor.moveToFirst();
  			if(aCursor.isAfterLast()==false)
  			{
  				bReturn = true;
  			}
  			aCursor.close();
  		}
  		
  		return(bReturn);
	}

	/**
	 * Ids below 1000 count as existing without a query. Any Throwable from the query is swallowed,
	 * which leads to a false result.
	 */
	public boolean checkFinanceExists(long p_FinanceID,int p_Type)
	{
		Cursor aCursor = null;
		boolean bReturn = false;
		
  		if(p_FinanceID<1000)
  		{
  			return(true);
  		}
  		
  		try
    		{
    			ensureOpen(180);
    			aCursor = database.query(true, "finances", new String[] {"_id"}, "(_id=" + p_FinanceID + ") and (financeType=" + p_Type+")", null, null, null, null, null);
    		}catch(Throwable e)
    		{
    		}
    		if(aCursor!=null)
    		{
    			aCursor.moveToFirst();
    			if(aCursor.isAfterLast()==false)
    			{
    				bReturn = true;
    			}
    			aCursor.close();
    		}
    		
    		return(bReturn);
  		
	}

	/**
	 * Checks for another row with the same name and type, excluding p_FinanceID. Exceptions from
	 * the query are not caught here.
	 */
	public boolean checkNameExists(String p_Name, long p_FinanceID, short p_Type)
	{
		Cursor aCursor;
		
		ensureOpen(190);
		aCursor = database.query(true, "finances",  new String[] {"_id"}, "(_id<>" + p_FinanceID + ") and (name=?) and (financeType=" + p_Type + ")", new String[] {p_Name}, null, null, null, null);
		if(aCursor!=null)
		{
			aCursor.moveToFirst();
			if(aCursor.isAfterLast()==false)
			{
				aCursor.close();
				return(true);
			}else
			{
				aCursor.close();
				return(false);
			}
		}else
		{
			return(false);
		}
	}
	
	/**
	 * For a row not yet saved, matches the currency pair, type and group together, with no id to
	 * exclude.
	 */
	public boolean checkNewCurrencyExchangeExists(long p_NewFinanceCurrencyID1, long p_NewFinanceCurrencyID2, short p_NewFinanceType, long p_NewFinanceGroupID)
	{
		Cursor aCursor = null;
		boolean bReturn = false;
  		
  		try
  		{
  			ensureOpen(230);
        		aCursor = database.query(true, "finances", new String[] {"_id"}, "(currencyID1=" + p_NewFinanceCurrencyID1+") and (currencyID2=" + p_NewFinanceCurrencyID2+") and (financeType=" + p_NewFinanceType+") and (groupID=" + p_NewFinanceGroupID + ")", null,null, null, null, null);
  		}catch(Exception e)
  		{
  			GeneralFunctions.logError2("HandWalletDatabaseFinanceAdapter.checkNewCurrencyExchangeExists", e.toString());
  		}
  		if(aCursor!=null)
  		{
  			aCursor.moveToFirst();
  			if(aCursor.isAfterLast()==false)
  			{
  				bReturn = true;
  			}
  			aCursor.close();
  		}
  		
  		return(bReturn);
	}
	
	/**
	 * Name check for a new row: any row with this name and type counts.
	 */
	public boolean checkNewNameExists(String p_Name, short p_Type)
	{
		Cursor aCursor = null;
		boolean bReturn = false;
  		
  		try
  		{
  			ensureOpen(210);
        		aCursor = database.query(true, "finances", new String[] {"_id"}, "(name=?) and (financeType=" + p_Type + ")", new String[] {p_Name},null, null, null, null);
  		}catch(Exception e)
  		{
  			GeneralFunctions.logError2("HandWalletDatabaseFinanceAdapter.checkNewNameExists", e.toString());
  		}
  		if(aCursor!=null)
  		{
  			aCursor.moveToFirst();
  			if(aCursor.isAfterLast()==false)
  			{
  				bReturn = true;
  			}
  			aCursor.close();
  		}
  		
  		return(bReturn);
	}
	
	/**
	 * Inserts a new locally created row. It stamps the current pid and uid, an xid of 0 and the
	 * current time. When p_bLocalInsert is 1 the insert goes through safeInsert; otherwise it
	 * calls SQLiteDatabase.insert directly, which returns -1 on failure.
	 */
	public long insertFinance(short p_bLocalInsert, long p_SortOrder, short p_FinanceType, long p_GroupID, long p_CurrencyID1, long p_CurrencyID2, long p_UserDataSince, long p_SyncPeriod, String p_Symbol, String p_Name, String p_Description)
	{
		ContentValues tempValues = buildValues(p_SortOrder, p_FinanceType, p_GroupID, p_CurrencyID1, p_CurrencyID2, p_UserDataSince, p_SyncPeriod, p_Symbol, p_Name, p_Description);
		long rowId;
		
		tempValues.put("pid",AppGlobals.pid);
		tempValues.put("uid",AppGlobals.uid);
		tempValues.put("xid",0L);
		tempValues.put("ts",GeneralFunctions.getCurrentTimeMillis());
		
		ensureOpen(10);
		if(p_bLocalInsert==1)
		{
			rowId = GeneralFunctions.safeInsert(database, "finances", null, tempValues);
		}else
		{
			rowId = database.insert("finances", null, tempValues);
		}
		
		return(rowId);
	}

	/**
	 * The delete message is built before the row is removed, and it is uploaded only when at least
	 * one row was actually deleted. Returns the number of deleted rows.
	 */
	public int deleteFinance(long p_FinanceID)
	{
		int nRowsAffected;
		String sXML; 
		
		ensureOpen(50);
		sXML = CloudSync.generateDeleteXml(context,7,p_FinanceID,"");
		nRowsAffected = GeneralFunctions.safeDelete(database, "finances", "_id=" + p_FinanceID, null);
		if(nRowsAffected>0)
		{
			CloudSync.uploadIfTriggered(context, sXML);
		}
		
		return(nRowsAffected);
	}
	
	/**
	 * Reports whether any row of type p_Type names p_GroupID as its group; the limit of "1" stops
	 * at the first match. The result stays true when the query gives no cursor or moving to the
	 * first row throws, so callers such as saveChange then treat the group as still in use.
	 */
	public boolean groupElementExists(short p_Type, long p_GroupID)
	{
		ensureOpen(240);
		Cursor aCursor = database.query(true, "finances",  new String[] {"_id"}, "(groupID=" + p_GroupID+") and (financeType=" + p_Type+")", null,null, null, null, "1");
		boolean bReturn = true;
  		if(aCursor!=null)
  		{
  			try
  			{
  				aCursor.moveToFirst();
  				if(aCursor.isAfterLast()==true)
  				{
  					bReturn = false;
  				}
  			}catch(Exception e)
  			{
  				GeneralFunctions.logError2("HandWalletDatabaseActionInterestsAdapter.elementWithInterestIDExists","financeType=" + p_Type + ",groupID=" + p_GroupID + ",e="+e.toString());
  			}
  			try
  			{
  				aCursor.close();
  			}catch(Exception e)
  			{
  			}
  		}
      	
      	return(bReturn);	
	}
	
	/**
	 * Looks only at type 8 rows and matches the id in either currency slot. As with
	 * groupElementExists, the result stays true unless the query shows no match.
	 */
	public boolean currencyElementExists(long p_CurrencyID)
	{
		ensureOpen(250);
		Cursor aCursor = database.query(true, "finances",  new String[] {"_id"}, "((currencyID1=" + p_CurrencyID+") or (currencyID2=" + p_CurrencyID+")) and (financeType=8)", null,null, null, null, "1");
		boolean bReturn = true;
  		if(aCursor!=null)
  		{
  			try
  			{
  				aCursor.moveToFirst();
  				if(aCursor.isAfterLast()==true)
  				{
  					bReturn = false;
  				}
  			}catch(Exception e)
  			{
  				GeneralFunctions.logError2("HandWalletDatabaseAccountsAdapter.elementWithCurrencyIDExists",e.toString());
  			}
  			try
  			{
  				aCursor.close();
  			}catch(Exception e)
  			{
  			}
  		}
      	
      	return(bReturn);	
	}
	
	/**
	 * Returns the rows of one type and group, optionally narrowed by a text filter, or null when
	 * building the query or running it throws.
	 */
	public Cursor fetchForDataActivity(short p_Type, long p_GroupID, String p_Filter)
	{
		Cursor aCursor = null;
		
		try
		{
			String sWhere;
			
			sWhere = "(financeType=" + p_Type+") and (groupID=" + p_GroupID+")";
			if((p_Filter!=null) && (p_Filter.length()>0))
			{
				String sCompleteFilter,tempSubQuery,sCurrencySubQuery,sEscapedFilter;

				sCompleteFilter = p_Filter.substring(0,1);
				sCompleteFilter = p_Filter.substring(1);
				// Quotes are doubled so the filter stays inside the SQL string literals
				sEscapedFilter = p_Filter.replace("'", "''");
				if(sWhere.length()>0)
				{
					sWhere = sWhere.concat(" AND ");
				}
				sWhere = sWhere.concat("(");
				//1. Symbol
				tempSubQuery = "(symbol like '%" + sEscapedFilter + "%')";
				//2. Currency1
				if(p_Type==8)
				{
					sCurrencySubQuery = "(Select _id from finances where (financeType=1) and (name like '%" + sEscapedFilter + "%'))";
					tempSubQuery += " OR (currencyID1 in " + sCurrencySubQuery + ")";
					//3. Currency2
					tempSubQuery += " OR (currencyID2 in " + sCurrencySubQuery + ")";
					//4. CurrencyID1
					sCurrencySubQuery = GeneralFunctions.findCurrencyIdsMatching(p_Filter);
					tempSubQuery += " OR (currencyID1 in " + sCurrencySubQuery + ")";
					//5. CurrencyID2
					tempSubQuery += " OR (currencyID2 in " + sCurrencySubQuery + ")";
				}else
				{
					//2. Name
					tempSubQuery += " OR (name like '%" + sEscapedFilter + "%')";
				}
				//6. Description
				tempSubQuery += " OR (description like '%" + sEscapedFilter + "%')";
				// The alternatives are wrapped in one pair of parentheses so the OR terms do not
				// escape the type and group conditions joined by AND.
				sWhere = sWhere.concat(tempSubQuery);
				sWhere = sWhere.concat(")");
			}
    			ensureOpen(130);
    			aCursor = database.query(true, "finances", new String[] {"_id", "financeType", "groupID", "currencyID1", "currencyID2", "name", "description"}, sWhere, null, null, null, null, null);
		}catch(Exception e)
		{
			GeneralFunctions.logError2("HandWalletDatabaseFinanceAdapter.fetchAllElementsForDataActivityFromSpecifitTypeAndGroup",e.toString());
			aCursor = null;
		}
		
		return(aCursor);
	}

	/**
	 * Returns id and name of every row with this type and group; the caller closes the cursor.
	 */
	public Cursor fetchNamesByTypeAndGroup(short p_Type, long p_GroupID)
	{
		Cursor aCursor;
		String sWhere;
		
		sWhere = "(financeType=" + p_Type+") and (groupID=" + p_GroupID+")";
		ensureOpen(110);
		aCursor = database.query(true, "finances",  new String[] {"_id", "name"}, sWhere, null, null, null, null, null);
		
		return(aCursor);
	}
	
	/**
	 * Returns every row, not filtered or distinct, with the columns needed to plan sync work.
	 */
	public Cursor fetchAllWithSync()
	{
		Cursor aCursor;
		
		ensureOpen(100);
		aCursor = database.query("finances", new String[] {"_id", "sortOrder", "financeType", "groupID", "currencyID1", "currencyID2", "lastSync", "lastTillTodaySync", "lastTryToSync", "lastDataFromInternet"}, null, null, null, null, null);
		
		return(aCursor);
	}

	/**
	 * Returns the listing columns for one type, or null when the query throws.
	 */
	public Cursor fetchByType(short p_Type)
	{
		Cursor aCursor = null;
		
		try
		{
			String sWhere;
			
			sWhere = "financeType=" + p_Type;
			ensureOpen(120);
    			aCursor = database.query(true, "finances",  new String[] {"_id", "financeType", "groupID", "currencyID1", "currencyID2", "name", "description"}, sWhere, null, null, null, null, null);
		}catch(Exception e)
		{
			GeneralFunctions.logError2("HandWalletDatabaseFinanceAdapter.fetchAllElementsForDataActivityFromSpecifitType",e.toString());
			aCursor = null;
		}
		
		return(aCursor);
	}

	/**
	 * Matches type, group and both currency ids exactly. p_CallSpot is used only in the log entry
	 * written when no handle is available after ensureOpen.
	 */
	public Cursor fetchByTypeGroupCurrencies(short p_Type, long p_GroupID, long p_CurrencyID1, long p_CurrencyID2, String p_CallSpot)
	{
		Cursor aCursor;
		String sWhere;
		
		sWhere = "(financeType=" + p_Type+")";
		sWhere = sWhere.concat(" and (groupID=" + p_GroupID+")");
		sWhere = sWhere.concat(" and (currencyID1=" + p_CurrencyID1+")");
		sWhere = sWhere.concat(" and (currencyID2=" + p_CurrencyID2+")");
		ensureOpen(140);
		if(database!=null)
		{
			aCursor = database.query(true, "finances",  new String[] {"_id", "financeType", "groupID", "currencyID1", "currencyID2", "dataSince", "userDataSince"}, sWhere, null, null, null, null, null);
		}else
		{
    		aCursor = null;
			GeneralFunctions.logError2("HandWalletDatabaseFinanceAdapter.fetchAllElementsFromSpecifitTypeGroupCurrency1Currency2","database is null from "+p_CallSpot);
		}
			
		return(aCursor);
	}
	
 	/**
 	 * Returns 0 when the query gives no cursor or no row.
 	 */
 	public short getFinanceType(long p_RowID)
 	{
 		// saveChange relies on the 0 result to skip deleting a row that does not exist.
 		Cursor aCursor;
 		short nReturn;
 		
 		ensureOpen(170);
		aCursor = database.query(true, "finances", new String[] {"financeType"}, "_id=" + p_RowID, null, null, null, null, null);
		if(aCursor!=null)
  		{
  			nReturn = 0;
  			if(aCursor.moveToFirst())
  			{
  				nReturn = aCursor.getShort(0);
  			}
  			aCursor.close();
  		}else
  		{
  			nReturn = 0;
  		}
  		
  		return(nReturn);
 	}

	/** The finance rows of the type, rates to fetch for their currency pairs (columns as fetchByType). */
	public Cursor getPendingRequests(short p_Type)
	{
		return fetchByType(p_Type);
	}

	/**
	 * Delegates to saveChange and returns the same result codes.
	 */
	public int applyChange(ChangeRequest p_Request)
	{
		return saveChange(p_Request);
	}
}
