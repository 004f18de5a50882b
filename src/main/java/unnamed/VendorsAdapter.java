/*
 * Stores, reads and syncs rows of the SQLite "vendors" table. Local edits go through the insert
 * and update methods, which share toContentValues. Remote changes arrive as ChangeRequest payloads
 * that applyChange parses field by field, resolving parent and category references through
 * CloudSync.findLocalRowId. Outgoing changes are built as XML strings by buildVendorXml and
 * buildCategoryUpdateXml; updateDefaultCategory uploads one through CloudSync.uploadRecord. The
 * shared state is the database handle, which open, setDatabase or ensureOpen must supply before
 * queries run, plus several AppGlobals fields that some methods update: counts, change flags, the
 * name cache and linked budgets.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import lorsalor.handwallet.CloudSync;
import lorsalor.handwallet.GeneralFunctions;

public class VendorsAdapter extends AbstractDatabaseAdapter {

	/**
	 * Prefix for the location string passed to GeneralFunctions.logError2 by most of the log calls
	 * here.
	 */
	private static final String TAG = "HandWalletDatabaseVendorsAdapter";

	/**
	 * Set by open, setDatabase or openIfNeeded; methods that do not call ensureOpen use whatever
	 * handle is here, so it must be set and open before they run.
	 */
	public SQLiteDatabase database;
	private HandWalletDatabaseHelper helper;
	private Context context;

	/**
	 * Reopens with logging turned on; the int only identifies the caller in the logged message.
	 */
	private void ensureOpen(int fromWhere) {
		openIfNeeded(fromWhere, true);
	}
	
	/**
	 * Returns at once when the handle exists and is open. A null handle and a closed handle both
	 * fall through to the same reopen; the only difference is the logged text, and enableErrors
	 * only controls that logging.
	 */
	private void openIfNeeded(int fromWhere,boolean enableErrors)
	{
		if(database == null)
		{
			if(enableErrors)
				GeneralFunctions.logError2(TAG + ".verifyDatabaseOK","null fromWhere="+fromWhere);		
		}
		else if(!database.isOpen())
		{
			if(enableErrors)
				GeneralFunctions.logError2(TAG + ".verifyDatabaseOK","not open fromWhere="+fromWhere);
		}
		else
			return;	
		
		// Reopening replaces both the helper and the database fields, so a handle given earlier
		// through setDatabase is dropped once it is found null or closed.
		helper = DatabaseHelperHolder.getHelper(this.context);
		database = helper.getWritableDatabase();
	}	
	
	/**
	 * Unlike openIfNeeded, this always fetches a fresh writable database; it returns this so a
	 * call can be chained right after the constructor.
	 */
	public VendorsAdapter open() {
		helper = DatabaseHelperHolder.getHelper(this.context);
		database = helper.getWritableDatabase();
		return this;
	}
	
	/**
	 * Builds the sync message by string concatenation: a CloudSync header keyed by fatherPid, then
	 * one element per field. Note that the "xid" element takes fatherXid and "sortOrder" takes
	 * pid. Null or empty text fields and a null userIcon are left out. servicedVendors is appended
	 * as is, without escaping, so the caller must pass ready markup.
	 */
	public static String buildVendorXml(Context context,int changeType,long xid,long pid,long uid,short vendorType,short relationsType,short locationPolicy,short locationSource,double vendorLatitude,double vendorLongitude,short status,short isOpen,String vendorName,short addressSource,int countryCode,String city,String address,String phone,String website,String description,long graphColor,long importSource,String fax,long stateId,byte[] userIcon,String servicedVendors,String usrtc,long fatherXid,long fatherPid)
	{				
		String xml="<xml>";
		
		xml += CloudSync.generateHeaderXml(context,fatherPid);
		xml += GeneralFunctions.toXmlElementLong("changeType",changeType);
		xml += GeneralFunctions.toXmlElementLong("entity",6);
		xml += GeneralFunctions.appendEscapedHtml("usrtc",usrtc);
		xml += GeneralFunctions.toXmlElementLong("xid",fatherXid);	
		xml += GeneralFunctions.toXmlElementLong("sortOrder",pid);	
		
		// A uid of 0 is sent directly as fatherXID 0. Any other value is a local vendor row id,
		// which is looked up so that its usrtc and xid are sent instead; applyChange on the
		// receiving side turns that pair back into a local row id.
		if(uid == 0)
			xml += GeneralFunctions.toXmlElementLong("fatherXID",uid);
		else {
			EntityRef tmpRef = CloudSync.lookupRecordInfo(context,uid,"vendors");
			xml += GeneralFunctions.appendEscapedHtml("fatherUSRTC",tmpRef.usrtc);		
			xml += GeneralFunctions.toXmlElementLong("fatherXID",tmpRef.xid);
		}
		
		xml += GeneralFunctions.wrapShortInTag("vendorType",vendorType);
		xml += GeneralFunctions.wrapShortInTag("relationsType",relationsType);
		xml += GeneralFunctions.wrapShortInTag("locationPolicy",locationPolicy);
		xml += GeneralFunctions.wrapShortInTag("locationSource",locationSource);
		
		xml += GeneralFunctions.toDoubleXml("vendorLatitude",vendorLatitude);
		xml += GeneralFunctions.toDoubleXml("vendorLongitude",vendorLongitude);
		
		xml += GeneralFunctions.wrapShortInTag("status",status);
		
		xml += GeneralFunctions.appendEscapedHtml("name",vendorName);
		
		xml += GeneralFunctions.wrapShortInTag("addressSource",addressSource);
		xml += GeneralFunctions.toXmlElement("countryCode",countryCode);
		xml += GeneralFunctions.toXmlElementLong("stateID",stateId);
		
		// Omitting empty text keeps the message short; when applyChange gets null back for a
		// missing field, it stores an empty string in its place.
		if(city != null && city.length() > 0)
			xml += GeneralFunctions.appendEscapedHtml("city",city);
		
		if(address != null && address.length() > 0)
			xml += GeneralFunctions.appendEscapedHtml("address",address);
		
		if(phone != null && phone.length() > 0)
			xml += GeneralFunctions.appendEscapedHtml("phone",phone);
		
		if(website != null && website.length() > 0)
			xml += GeneralFunctions.appendEscapedHtml("website",website);
		
		if(fax != null && fax.length() > 0)
			xml += GeneralFunctions.appendEscapedHtml("fax",fax);
		
		if(description != null && description.length() > 0)
			xml += GeneralFunctions.appendEscapedHtml("description",description);
		
		xml += GeneralFunctions.toXmlElementLong("graphColor",graphColor);
		
		xml += GeneralFunctions.toXmlElementLong("importSource",importSource);

		if (userIcon != null)
			xml += GeneralFunctions.toByteArrayXml("userIcon",userIcon);
		
		xml += servicedVendors;		
		xml +="</xml>";
		
		return xml;
	}	
	
	/**
	 * Builds a partial update (changeType 3, updatePartType 61) carrying only the default category
	 * and its time; applyChange handles the same part type on the receiving side. The header is
	 * keyed by altPid, and the "xid" element is altXid.
	 */
	private String buildCategoryUpdateXml(Context context,long xid,long defaultCategory,long defaultCategoryTime,String usrtc,long altXid,long altPid)
	{				
		String xml="<xml>";
		
		xml += CloudSync.generateHeaderXml(context,altPid);
		
		xml += GeneralFunctions.toXmlElementLong("changeType",3);
		xml += GeneralFunctions.toXmlElementLong("updatePartType",61);
		xml += GeneralFunctions.toXmlElementLong("entity",6);
		xml += GeneralFunctions.appendEscapedHtml("usrtc",usrtc);
		xml += GeneralFunctions.toXmlElementLong("xid",altXid);
				
		// Category ids below 1000 are sent unchanged, for example 5 becomes defaultCategoryXID 5.
		// At 1000 or above, the local categories row is looked up and its usrtc and xid are sent,
		// matching the 1000 threshold that applyChange uses when it resolves the value back.
		if(defaultCategory < 1000)
			xml += GeneralFunctions.toXmlElementLong("defaultCategoryXID",defaultCategory);
		else {
			EntityRef tmpRef = CloudSync.lookupRecordInfo(context,defaultCategory,"categories");
			xml += GeneralFunctions.appendEscapedHtml("defaultCategoryUSRTC",tmpRef.usrtc);
			xml += GeneralFunctions.toXmlElementLong("defaultCategoryXID",tmpRef.xid);
		}

		xml += GeneralFunctions.toXmlElementLong("defaultCategoryTime",defaultCategoryTime);
		
		xml +="</xml>";
		
		return xml;
	}
	
	/**
	 * Maps the editable fields to column names for insertVendor and updateVendor. The sync columns
	 * pid, uid and xid, the ts timestamp and importSource are not set here; insertVendor adds
	 * them, and updateVendor leaves them unchanged.
	 */
	private ContentValues toContentValues(long sortOrder,long vendorFatherID,short vendorType,short relationsType, short locationPolicy,short locationSource,double vendorLatitude,double vendorLongitude,short status,short isOpen,String name,short addressSource,int countryCode,String city,String address,String phone,String website,String description,long graphColor,String fax,long stateId,byte[] userIcon)
	{
		ContentValues initialValues = new ContentValues();		
		initialValues.put("sortOrder",sortOrder);
		initialValues.put("vendorFatherID", vendorFatherID);
		initialValues.put("vendorType",vendorType);
		initialValues.put("relationsType",relationsType);
		
		initialValues.put("locationPolicy",locationPolicy);
		initialValues.put("locationSource",locationSource);
		
		initialValues.put("vendorLatitude",vendorLatitude);
		initialValues.put("vendorLongitude",vendorLongitude);
		
		initialValues.put("status",status);
		
		initialValues.put("isOpen",isOpen);
        
		initialValues.put("graphColor",graphColor);

		initialValues.put("vendorName",name);
		
		initialValues.put("addressSource",addressSource);		
		initialValues.put("countryCode",countryCode);
		
		initialValues.put("city",city);
		initialValues.put("address",address);
		initialValues.put("phone",phone);		
		initialValues.put("website",website);
		initialValues.put("description",description);
		
		initialValues.put("fax",fax);
		
		initialValues.put("stateID",stateId);
        
		initialValues.put("userIcon",userIcon);
	       
		return initialValues;
	}
	
	/**
	 * Returns the country code, phone and website for one row. Null phone or website become empty
	 * strings. Any error while reading, such as no matching row, is swallowed, and the object is
	 * returned in whatever state it was in at that point.
	 */
	public VendorBasicInfo getBasicInfo(long id)
	{
		long tmpLong;
		
		VendorBasicInfo basicInfo=new VendorBasicInfo();
		
		ensureOpen(58);
		Cursor mCursor =
						database.query(true, "vendors", new String[] {"countryCode","phone","website"},
								"_id=" + id, null,
				                null, null, null, null);
		try {
		if (mCursor == null) {
				return basicInfo;
		}

		// The result of moveToFirst is not checked; when no row matches, getLong throws and the
		// catch below absorbs it.
		mCursor.moveToFirst();
		
		tmpLong = mCursor.getLong(0);
		basicInfo.countryCode = (int) tmpLong;
		
		String str = mCursor.getString(1);
		if(str != null)
			basicInfo.phone = str;
		else
			basicInfo.phone = "";

		str = mCursor.getString(2);
		if(str != null)
			basicInfo.website = str;
		else
			basicInfo.website = "";
		}
		catch(Throwable ex) { }

		// Closed in its own try, after the read block, so a read failure does not skip closing the
		// cursor.
		try { mCursor.close(); } catch(Throwable ex) { }
		
		return basicInfo;
	}
	
	/**
	 * False both when no handle was ever set and when the handle has been closed.
	 */
	public boolean isDatabaseOpen()
	{
		if(database != null)
			return database.isOpen();
		
		return false;
	}	
	
	/**
	 * Only the context is stored; no database is opened until open, setDatabase or an ensureOpen
	 * call.
	 */
	public VendorsAdapter(Context context) {
		this.context = context;
	}
	
	/**
	 * Lets callers share an existing handle; ensureOpen replaces it only if it is found null or
	 * closed.
	 */
	public void setDatabase(SQLiteDatabase db)
	{
		database = db;
	}
	
	/**
	 * Returns the delimited id string that GeneralFunctions.searchIds builds for matches of
	 * textStr. Setting addressInclude adds the address column to vendorName, description and city.
	 * Any throwable, including a failed reopen, yields an empty string.
	 */
	public String searchVendors(String textStr,boolean addressInclude)
	{
		String idsDelimitedStr="";
		
		try {
			ensureOpen(60);
		
			if(addressInclude)
			{
				String[] colNamesOut = new String[4];
			
				colNamesOut[0] = "vendorName";
				colNamesOut[1] = "description";
				colNamesOut[2] = "city";
				colNamesOut[3] = "address";
								
				idsDelimitedStr = GeneralFunctions.searchIds(4,this, database, "vendors", "_id", colNamesOut, textStr);
			}
			else
			{
				String[] colNamesOut = new String[3];
			
				colNamesOut[0] = "vendorName";
				colNamesOut[1] = "description";
				colNamesOut[2] = "city";
				
				idsDelimitedStr = GeneralFunctions.searchIds(4,this, database, "vendors", "_id", colNamesOut, textStr);
			}
		}
		catch(Throwable ex) { }
		
		return idsDelimitedStr;
	}	
	
	/**
	 * Applies one sync change to the local table. It returns 0 on success, and also returns 0 for
	 * change types outside 1 to 4 and for partial updates other than part type 61, which leave the
	 * table unchanged. Failures are negative codes.
	 */
	public int applyChange(ChangeRequest change)
	{
		int res=0;
		
		// change types: 4 delete, 3 partial update, 1 insert, 2 full update
		if(change.changeType == 4)
		{
			// A delete is refused with -651 when AccessChecks.canEditTransaction returns true for
			// the row; nothing is deleted in that case.
			boolean transactionExists = AccessChecks.canEditTransaction(this.context, change.rowId);		
			if(transactionExists)
				return -651;
			
			GeneralFunctions.safeDelete(this.database, "vendors","_id=" + change.rowId, null);
		}
		else if(change.changeType == 3)
		{				
			if(change.updatePartType == 61)
			{
		        LongAttribute defaultCategoryXID = new LongAttribute("defaultCategoryXID",change.payload);
		        long defaultCategory2 = defaultCategoryXID.value;
		        
		        // Mirrors buildCategoryUpdateXml: values below 1000 are used as the local id
		        // directly, while larger ones are resolved from the category usrtc and xid.
		        if(defaultCategoryXID.value >=1000)
		        {
		        	String defaultCategoryUSRTC = GeneralFunctions.buildUnescapedSummary("defaultCategoryUSRTC", change.payload);
					defaultCategory2 = CloudSync.findLocalRowId(this.context,"categories",defaultCategoryUSRTC,defaultCategoryXID.value);		        	
		        }
		        
		        LongAttribute defaultCategoryTime = new LongAttribute("defaultCategoryTime",change.payload);		
				
				ContentValues values = new ContentValues();
				values.put("defaultCategory",defaultCategory2);
				values.put("defaultCategoryTime",defaultCategoryTime.value);
				
				// Exactly one row must change: 0 rows returns -698, and more than one returns
				// -697.
				int affectedNum = (int) GeneralFunctions.safeUpdate(this.database, "vendors", values,"_id=" + change.rowId, null);
												
				if(affectedNum <= 0)
					return -698;
				else if(affectedNum > 1)
					return -697;
			}
		}
		else if(change.changeType == 1 || change.changeType == 2)
		{
	        // Insert and full update parse the same attribute set; only the final write differs.
	        LongAttribute sortOrder = new LongAttribute("sortOrder",change.payload);
			
	        LongAttribute fatherXID = new LongAttribute("fatherXID",change.payload);
	        
	        long fatherPID=0;
	        
	        // fatherXID 0 means no parent, so fatherPID stays 0. Otherwise the sender's usrtc
	        // (empty if absent) plus xid are resolved to the local parent row id.
	        if(fatherXID.value != 0) 
	        {
				String fatherUSRTC = GeneralFunctions.buildUnescapedSummary("fatherUSRTC", change.payload);
				if(fatherUSRTC == null)
					fatherUSRTC = "";
				
				fatherPID = CloudSync.findLocalRowId(this.context,"vendors",fatherUSRTC,fatherXID.value);
	        }
	        	
	        ShortAttribute vendorType = new ShortAttribute("vendorType",change.payload);
			ShortAttribute relationsType = new ShortAttribute("relationsType",change.payload);
			ShortAttribute locationPolicy = new ShortAttribute("locationPolicy",change.payload);
			ShortAttribute locationSource = new ShortAttribute("locationSource",change.payload);
			DoubleAttribute vendorLatitude = new DoubleAttribute("vendorLatitude",change.payload);
			DoubleAttribute vendorLongitude = new DoubleAttribute("vendorLongitude",change.payload);
			ShortAttribute status = new ShortAttribute("status",change.payload);
			String name = GeneralFunctions.buildUnescapedSummary("name", change.payload);		
			ShortAttribute addressSource = new ShortAttribute("addressSource",change.payload);
			IntAttribute countryCode = new IntAttribute("countryCode",change.payload);
			LongAttribute stateID = new LongAttribute("stateID",change.payload);
			String city = GeneralFunctions.buildUnescapedSummary("city", change.payload);
			String address = GeneralFunctions.buildUnescapedSummary("address", change.payload);
			String phone = GeneralFunctions.buildUnescapedSummary("phone", change.payload);
			String website = GeneralFunctions.buildUnescapedSummary("website", change.payload);
			String fax = GeneralFunctions.buildUnescapedSummary("fax", change.payload);
			String description = GeneralFunctions.buildUnescapedSummary("description", change.payload);
			LongAttribute graphColor = new LongAttribute("graphColor",change.payload);
	        BlobAttribute userIcon = new BlobAttribute("userIcon",change.payload);
	        		        	        
	        // The budgets element is read with buildSummary rather than the unescaping variant,
	        // and is later handed whole to saveLinkedBudgets.
	        String servicedVendors = GeneralFunctions.buildSummary("budgets", change.payload);
	       
	        ContentValues values = new ContentValues();
		
			values.put("sortOrder",sortOrder.value);
			
			values.put("vendorFatherID",fatherPID);
			
			values.put("vendorType",vendorType.value);
			values.put("relationsType",relationsType.value);
			values.put("locationPolicy",locationPolicy.value);
			values.put("locationSource",locationSource.value);
			values.put("vendorLatitude",vendorLatitude.value);
			values.put("vendorLongitude",vendorLongitude.value);
			
			values.put("addressSource",addressSource.value);		
			values.put("countryCode",countryCode.value);
			values.put("stateID",stateID.value);
			
			// Null text from a missing element is stored as an empty string, so these columns get
			// "" rather than NULL.
			values.put("city",(city != null) ? city:"");
			values.put("address",(address != null) ? address:"");
			values.put("phone",(phone != null) ? phone:"");		
			values.put("website",(website != null) ? website:"");
			values.put("fax",(fax != null) ? fax:"");
		    
			values.put("status",status.value);
			
			values.put("graphColor",graphColor.value);
			
			values.put("vendorName",(name != null) ? name:"");
			values.put("description",(description != null) ? description:"");
						
			values.put("userIcon",userIcon.value);
								        
	        // The sync identity comes from the change request, not from AppGlobals as in
	        // insertVendor, so the row keeps the sender's pid, uid and xid.
	        values.put("pid", change.pid);
			values.put("uid", change.uid);					
			values.put("xid", change.xid);		
	        	       	        
	        if(change.changeType == 1)
			{			
				long newId = GeneralFunctions.safeInsert(this.database, "vendors", null, values);
			
				// Both vendor change flags are raised only on a positive id; a non-positive id
				// returns -699 before any budgets are saved.
				if (newId > 0) 
				{
					//insert successful
					AppGlobals.vendorsChanged=true;
					AppGlobals.vendorListChanged=true;
				}
			
				if(newId <= 0)
					return -699;	
				
				// store the budgets string received with the vendor
				AppGlobals.vendorBudgets.saveLinkedBudgets(newId, servicedVendors, 4);
			}	
			else if(change.changeType == 2)
			{
				long vendorId = change.rowId;
				
				// Same one-row rule as the partial update. Only when exactly one row changed is
				// forgetRecord called and are the budgets saved.
				int affectedNum = (int) GeneralFunctions.safeUpdate(this.database, "vendors", values,"_id=" + change.rowId, null);
				
				if(affectedNum <= 0)
					return -698;
				else if(affectedNum > 1)
					return -697;
				else 
					GeneralFunctions.forgetRecord(change.rowId);
				
				// store the budgets string received with the vendor
				AppGlobals.vendorBudgets.saveLinkedBudgets(vendorId,servicedVendors,4);
			}
		}
		
		return res;
	}
	
	/**
	 * True when at least one row changed. It uses the current database field without ensureOpen,
	 * and it leaves the sync columns and ts unchanged.
	 */
	public boolean updateVendor(long vendorId,long sortOrder,long vendorFatherID,short vendorType,short relationsType, short locationPolicy,short locationSource,double vendorLatitude,double vendorLongitude,short status,short isOpen,String name,short addressSource,int countryCode,String city,String address,String phone,String website,String description,long graphColor,String fax,long stateId,byte[] userIcon) {
		ContentValues values = toContentValues(sortOrder, vendorFatherID, vendorType, relationsType,locationPolicy,locationSource,vendorLatitude,vendorLongitude,status,isOpen,name, addressSource,countryCode,city,address,phone,website,description,graphColor,fax,stateId,userIcon);
					
		return GeneralFunctions.safeUpdate(database, "vendors", values,"_id=" + vendorId, null) > 0;
	}
	
	/**
	 * Returns the number of rows changed, as reported by safeUpdate.
	 */
	public int updateIsOpen(long vendorId,short isOpen)
	{
		ContentValues values = new ContentValues();
	
		values.put("isOpen",isOpen);

		return GeneralFunctions.safeUpdate(database, "vendors", values,"_id=" + vendorId, null);
	}
	
	public int updateStatus(long vendorId,short status)
	{
		ContentValues values = new ContentValues();
	
		values.put("status",status);

		return GeneralFunctions.safeUpdate(database, "vendors", values,"_id=" + vendorId, null);
	}	
	
	/**
	 * useCount and lastUse are the columns the spinner and data-activity queries sort by when
	 * elementsOrder is 2 or 3.
	 */
	public long incrementUseCount(long id)
	{
		return GeneralFunctions.updateUseCount(this.database,"vendors","_id","useCount","lastUse",id);
	}
	
	/**
	 * Returns only ids of children of fatherId, or null after logging if the query throws; the
	 * caller closes the cursor. It does not call ensureOpen.
	 */
	@Override
	public Cursor fetchAllElementsForActionsFilterWithFatherID(long fatherId) {
		Cursor cursor = null;
		
		try {
		    cursor = database.query(true, "vendors", new String[] {"_id"},"vendorFatherID=" + fatherId, null, null, null, null, null); 
		}
		catch(Throwable ex) {
			GeneralFunctions.logError2("HandWalletDatabaseVendorsAdapter.fetchAllElementsForActionsFilterWithFatherID",ex.toString());			
		}

		return cursor;
	}
	
	@Override
	public Cursor fetchAllElementsIncludingNamesForActionsFilterWithFatherID(long fatherId) {
		Cursor cursor = null;
		
		try {
		    cursor = database.query(true, "vendors", new String[] {"_id","vendorName"},"vendorFatherID=" + fatherId, null, null, null, null, null); 
		}
		catch(Throwable ex) {
			GeneralFunctions.logError2("HandWalletDatabaseVendorsAdapter.fetchAllElementsIncludingNamesForActionsFilterWithFatherID",ex.toString());			
		}

		return cursor;
	}

	/**
	 * The returned cursor is positioned on the first row when there is one, and the caller must
	 * close it. Column order follows the array below, with uid, xid and pid last.
	 */
	@Override
	public Cursor fetchElement(long id)
	{
	    ensureOpen(55);

		Cursor mCursor = database.query(true, "vendors", new String[] { "_id","sortOrder", "vendorFatherID", "vendorType",
								                     "relationsType", "locationPolicy", "locationSource", "vendorLatitude",
								                     "vendorLongitude", "status", "isOpen","vendorName", "addressSource", "countryCode",
								                     "city","address", "phone", "website", "description", "graphColor", "fax", "stateID",
								                     "userIcon",
								                     "uid", "xid", "pid"
							                      },
												  "_id=" + id, null,
							                      null, null, null, null);
		
		if (mCursor != null) {
		    mCursor.moveToFirst();
		}
		
		return mCursor;
	}

	/**
	 * Same contract as fetchElement, with only the vendorName column.
	 */
	@Override
	public Cursor fetchElementName(long id)
	{
	    ensureOpen(57);

	    Cursor mCursor = database.query(true, "vendors", new String[] { "vendorName" },
								                      "_id=" + id, null,
							              null, null, null, null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        
        return mCursor;
	}	

	/**
	 * The row-order check is scoped to siblings that share vendorFatherID with id.
	 */
	@Override
	public short checkSortOrder(long id,long sortOrder)
	{
		return GeneralFunctions.checkRowOrder(database,"vendors","vendorFatherID",id,sortOrder);	
	}
	
	/**
	 * Uses a bound argument, so the name needs no quoting; the match is exact. The cursor is
	 * closed before returning.
	 */
	public boolean existsByName(String name)
	{
		Cursor mCursor =
						database.query(true, "vendors", 
								                  new String[] { "_id"   },
								                  "vendorName=?", new String[] { name },
								                  null, null, null, null);

		if (mCursor != null) {  
		    mCursor.moveToFirst();
		    
		    boolean exists = !mCursor.isAfterLast();
		    
		    mCursor.close();
		    
		    return exists;
		}
		else {			
			return false;
		}	   
	}
	
	/**
	 * Adds importSource, the device's pid and uid from AppGlobals, xid 0 and the current time as
	 * ts. While xid is still 0, updateDefaultCategory sends the local row id in its place. Returns
	 * the safeInsert result.
	 */
	public long insertVendor(long sortOrder,long fatherId, short vendorType, short relationsType,short locationPolicy,short locationSource,double vendorLatitude,double vendorLongitude,short status,short isOpen,String name,short addressSource,int countryCode,String city,String address,String phone,String website,String description,long graphColor,long importSource,String fax,long stateId,byte[] userIcon) {
		ContentValues initialValues = toContentValues(sortOrder, fatherId, vendorType, relationsType,locationPolicy,locationSource,vendorLatitude,vendorLongitude,status,isOpen,name, addressSource,countryCode,city,address,phone,website,description,graphColor,fax, stateId,userIcon);
		
		initialValues.put("importSource", importSource);
		
		initialValues.put("pid", AppGlobals.pid);
		initialValues.put("uid", AppGlobals.uid);
		initialValues.put("xid", (long)0);
		
		long ts = GeneralFunctions.getCurrentTimeMillis();
		initialValues.put("ts", ts);  
		
		return GeneralFunctions.safeInsert(database, "vendors", null, initialValues);
	}

	public boolean deleteVendor(long vendorId){
		return GeneralFunctions.safeDelete(database, "vendors", "_id=" + vendorId, null) > 0;
	}

	/**
	 * Rows with status 2 are excluded. Returns null after logging on failure, and no ensureOpen is
	 * done first.
	 */
	public Cursor fetchAllActive()
	{
	    Cursor cursor = null;
	    
	    try {
		    cursor = database.query("vendors", new String[] { "_id", "vendorName" },
										   "status<>2", null, null, null, null); 
	    }
	    catch(Throwable ex) {
	    	GeneralFunctions.logError2("HandWalletDatabaseVendorsAdapter.fetchAllActiveElements",ex.toString());
        }
	    
	    return cursor;
	}	
	
	/**
	 * Sorting follows AppGlobals.elementsOrder: 2 gives useCount DESC, 3 gives lastUse DESC, and
	 * any other value sorts by vendorName. Children with status 2 are left out.
	 */
	public Cursor fetchSpinnerByFatherId(long fatherId)
	{ 
		  Cursor cursor = null;
		  
		  String orderField="vendorName";
		  switch(AppGlobals.elementsOrder)
		  {
		  	  case 2: orderField="useCount DESC"; break;
		  	  case 3: orderField="lastUse DESC";  break;	  	  
		  }
		  
		  try {
			    cursor = 
			    		   database.query(true, "vendors",
										   new String[] { "_id", "vendorName", "sortOrder", "vendorFatherID", "status"
							                 }, 
										   "(vendorFatherID=" + fatherId + ") and (status<>2)" ,null, null, null, orderField, null);
		  }
		  catch(Throwable ex) {
			  
			  GeneralFunctions.logError2("HandWalletDatabaseVendorsAdapter.fetchAllElementsForSpinnerWithFatherID",ex.toString());
			  
		  }	

		  return cursor;
    }

    /**
     * Returns all rows, including status 2, always grouped by vendorFatherID first. The inline
     * comments give the column indexes that callers read.
     */
    public Cursor fetchAllForDataActivity() 
    {
		Cursor cursor = null;
		
		String orderField="vendorFatherID,vendorName";
		
		switch(AppGlobals.elementsOrder)
		{
			case 2: 
				orderField="vendorFatherID,useCount DESC";
				break;
			case 3:
				orderField="vendorFatherID,lastUse DESC";
		}
    										
	    try {
	    	ensureOpen(50);
	    	cursor = database.query(true, "vendors", new String[] {
                    "_id",    //0
                    "sortOrder", //1
                    "vendorFatherID", //2
                    "status", //3
                    "isOpen",    //4
                    "vendorName", //5
                    "description",  //6
                    "importSource" //7
            },
	                					null,
	                					null, null, null, orderField,null);
	    } 
	    catch(Throwable ex) {
	    	GeneralFunctions.logError2("HandWalletDatabaseVendorsAdapter.fetchAllElementsForDataActivity",ex.toString());
	    }

	    return cursor;
    }
        
    /**
     * Same columns as fetchAllForDataActivity, limited to one parent and with status 2 rows kept.
     * Only Exception is caught here, not Throwable.
     */
    public Cursor fetchDataActivityByFatherId(long fatherId)
    {    
		String orderField="vendorName";
		
		switch(AppGlobals.elementsOrder)
		{
		case 2: orderField="useCount DESC"; break;
		case 3: orderField="lastUse DESC";  break;	  	  
		}
		
		Cursor cursor = null;
		
		try {
			ensureOpen(40);
	        cursor = 
	        		   database.query(true, "vendors", new String[] { 
	        				        "_id",    //0
						            "sortOrder", //1
						            "vendorFatherID", //2
						            "status", //3
						            "isOpen",    //4
						            "vendorName", //5
						            "description",  //6
						            "importSource" //7
						          },
						          "vendorFatherID=" + fatherId , null,
						          null, null, orderField, null);			        	    	
	    }
	    catch(Exception ex)
	    {
		   GeneralFunctions.logError2("HandWalletDatabaseVendorsAdapter.fetchAllElementsForDataActivityWithFatherID",ex.toString());			
	    } 
	    
	    return cursor;
    }
    
    /**
     * The caller reads column 0 of the returned cursor and closes it; the cursor is positioned
     * first when there is a row.
     */
    public Cursor getFatherId(long vendorId) {
		Cursor mCursor = null;	   
	   
		ensureOpen(56);
		
		mCursor = 
		        database.query(true, "vendors", new String[] { "vendorFatherID" }, 
						       "_id=" + vendorId, null, null, null, null, null);

		if(mCursor != null) {
		    mCursor.moveToFirst();
		}
	   
		return mCursor;
	}
    
    /**
     * The query, the read and the close each have their own try, so a failure in one is logged and
     * the next step still runs. When the query fails, the holder is returned with icon and name
     * left as constructed.
     */
    public IconNameHolder getIconAndName(long vendorId)
    {
   	 Cursor cursor = null;
   	 
   	 IconNameHolder data = new IconNameHolder();
   	 
   	 try {
   		 ensureOpen(30);
   		 
   		 cursor = 	  
   				    database.query(true, "vendors", new String[] { "userIcon", "vendorName"},  //0-1
   				    		        "_id=" + vendorId , null, null, null, null, null);
   	 }
   	 catch(Throwable ex) {
		 GeneralFunctions.logError2("HandWalletDatabaseVendorsAdapter.fetchElementUserIcon",ex.toString());
   	 }

   	 if(cursor == null)
   		 return data;    
   
   	 try {
   	     cursor.moveToFirst();
       
   	     data.icon = cursor.getBlob(0);
       
   	     data.name = cursor.getString(1);
           
   	 }
   	 catch(Throwable ex) {
   		 GeneralFunctions.logError2("HandWalletDatabaseVendorsAdapter.fetchElementUserIcon",ex.toString());
   	 }
   	 
	 try {
		 cursor.close();
	 }
	 catch(Throwable ex) {
		 GeneralFunctions.logError2("HandWalletDatabaseVendorsAdapter.fetchElementUserIcon",ex.toString());
   	 }
       
   	 return data;
    }      
	
    /**
     * Caller 10 turns off error logging both in the reopen and in the count. On success, the count
     * and the time it was taken are cached in AppGlobals; on failure, -1 is returned and the cache
     * is left as it was.
     */
    public long countVendors(int caller) {
		boolean enableErrors=true;
		
		// errors are not logged for caller 10
		if(caller == 10)
		{
			enableErrors=false;
		}
		
		// The reopen is always tagged 10 in its log message, whichever caller asked.
		openIfNeeded(10, enableErrors);
	   
		long countDb=-1;
		
		try {
			countDb = DatabaseUtils.queryNumEntries(database, "vendors");
			AppGlobals.vendorsCount = countDb;
			AppGlobals.vendorsCountTime = GeneralFunctions.getCurrentTimeMillis();
		}
		catch(Throwable ex)
		{
			if(enableErrors)
				GeneralFunctions.logError2("HandWalletDatabaseVendorsAdapter.findNumOfElements2", ex.toString());
		}
		
		return countDb;
    }  	
    
    /**
     * Returns 0 for a non-positive id, a null handle, a missing row or a read error. This method
     * checks for null instead of calling ensureOpen.
     */
    public long getDefaultCategory(long vendorId)
    {
    	if(vendorId <= 0)
    		return 0;
    	
    	if(this.database == null)
    		return 0;
    	
        Cursor cursor = 
	        	      this.database.query(true, "vendors", new String[] { "defaultCategory"}, 
			                                                          "_id=" + vendorId, null, null, null, null, null); 

	    if(cursor == null)
	   	    return 0;    
    	
	    long category = 0;
	    
		try {    
		
			cursor.moveToFirst();
			
		    if(!cursor.isAfterLast())
				category = cursor.getLong(0);
		    
		    cursor.close();
		    
		    return category;
		}	     
		catch(Throwable ex) {
			 GeneralFunctions.logError2(TAG + ".findVendorDefaultCategory",ex.toString());

			 return category;
		}     
    }
    
	/**
	 * Stores the category and the current time locally, then, if any row changed, reads the row's
	 * uid, xid and pid and uploads a partial update carrying the same time value. Returns the
	 * number of rows changed; the upload is skipped when the cursor cannot be obtained.
	 */
	public long updateDefaultCategory(long rowId,long categoryId)
	{
		ContentValues values = new ContentValues();
		
		values.put("defaultCategory", categoryId);
		
		long currentTime = GeneralFunctions.getCurrentTimeMillis();
		
		values.put("defaultCategoryTime",currentTime);	
		
		int affectedNum = (int) GeneralFunctions.safeUpdate(database, "vendors", values,"_id=" + rowId, null);
		
		if(affectedNum > 0)
		{
			String[] colNames = new String[3];
			colNames[0] = "uid";
			colNames[1] = "xid";
			colNames[2] = "pid";
			
    		Cursor cursor = null;
    		
    		ensureOpen(20);
    		
            try {
    	        cursor = 
    	        		   database.query(true, "vendors", colNames, 
    			                                                          "_id=" + rowId, null, null, null, null, null); 
            }
            catch(Throwable ex) {
          
            }
	        
	        if(cursor != null)
	        {
	        	cursor.moveToFirst();
	        	long uid = cursor.getLong(0);
	        	long xid = cursor.getLong(1);
	        	long pid = cursor.getLong(2);
	        	
				// A row created locally still has xid 0, so the local id stands in for it; for
				// example, row 17 is sent with xid 17.
				if(xid == 0)
					xid = rowId; 	
				
				// The usrtc sent is that of the user who owns the row, looked up by its uid.
				String usrtc = AppGlobals.usersDb.getUsrtc(uid);
					
				String changeXml = buildCategoryUpdateXml(this.context,rowId,categoryId,currentTime,usrtc,xid,pid);
	        	
				CloudSync.uploadRecord(this.context, changeXml);
				
				cursor.close();
	        }
		} 
		
		return affectedNum;
	}	
    
    /**
     * Returns -1 when there is no cursor, 0 when no row has that exact name, and otherwise the _id
     * of the first matching row.
     */
    public long findIdByName(String name)
    {     	
        Cursor cursor = 
        database.query(true, "vendors", new String[] { "_id"}, "vendorName=?" ,new String[] { name }, null, null, null, null);

	    if(cursor == null)
	   	    return -1;    
		
		cursor.moveToFirst();
    
	    long id;
	    if(cursor.isAfterLast())
	    	id = 0;
	    else
	    	id = cursor.getLong(0);
	    
	    cursor.close();
	    
	    return id;
    }  
    
    /**
     * Returns "" for non-positive ids. A cached name is returned before any query. Names read from
     * the table are added to the cache while it holds fewer than vendorNameCacheMax entries. After
     * that, the overflow is logged only once, guarded by vendorNameCacheFullLogged. Errors from
     * the cache are ignored.
     */
    public String getVendorName(long id)
    {  	
    	String vendorName=""; 
    	
    	if(id <=0)
    		return vendorName;
    	
    	try {
    		String nameCache = AppGlobals.vendorNameCache.get(id);
    		if(nameCache != null)
    			return nameCache;
    	}
    	catch(Throwable ex) {
    	}
    	
        Cursor cursor = 
        this.database.query(true, "vendors", new String[] { "vendorName" }, "_id=" + id, null, null, null, null, null); 

	    if(cursor == null)
	   	    return vendorName;    
    	
		try {    
		
			cursor.moveToFirst();

		    if(cursor.isAfterLast())
		    	vendorName = "";
		    else
		    	vendorName = cursor.getString(0);
		    
		    if(vendorName != null)
		    {
		    	try {
		    	if(AppGlobals.vendorNameCache.size() < AppGlobals.vendorNameCacheMax)
		    	{
		    		AppGlobals.vendorNameCache.put(id,vendorName);
		    	}
		    	else {
		    		if(!AppGlobals.vendorNameCacheFullLogged)
		    		{
		    			GeneralFunctions.logError2(TAG + ".findVendorName","vendorCacheMax");
	    				AppGlobals.vendorNameCacheFullLogged = true;
		    		}
		    	}
		    	}
		    	catch(Throwable ex) {
		        } 
		    }
		    
		    cursor.close();
		}	     
		catch(Throwable ex) {
			 GeneralFunctions.logError2(TAG + ".findVendorName",ex.toString());
		}     
		
		return vendorName;
    } 
    
    /**
     * Returns -1 when the row is missing, when no cursor is returned, or when reading fails.
     */
    public short getVendorType(long id)
    {  	
        Cursor cursor = 
        this.database.query(true, "vendors", new String[] { "vendorType" }, "_id=" + id, null, null, null, null, null); 

	    if(cursor == null)
	   	    return -1;    
    	
	    short vendorType = -1;
	    
		try {    
		
			cursor.moveToFirst();
	    
		    if(!cursor.isAfterLast())
		    	vendorType = cursor.getShort(0);
		    
		    cursor.close();
		    
		    return vendorType;
		}	     
		catch(Throwable ex) {
			 GeneralFunctions.logError2(TAG + ".findVendorType",ex.toString());
			
			 return vendorType;
		}     
    } 
    
    /**
     * Copies the location columns by index into a LocationData built for this adapter. If the
     * query fails, the object is returned as constructed. Null city or address become "".
     */
    public LocationData getLocationData(long id) 
    {
    	LocationData locationData = new LocationData(this);         
    	
    	Cursor mCursor = null;	   

		try {
	        mCursor = 
			        database.query(true, "vendors", new String[] {"locationPolicy", "locationSource", "vendorLatitude", "vendorLongitude",
	        	                                                  "addressSource","countryCode","city","address","stateID"
	        			                                         },
	        			                                         "_id=" + id, null, null, null, null, null);
    	}
	   	 catch(Exception ex) {
	   	 GeneralFunctions.logError2(TAG + ".getLocationData",ex.toString());
		}

		if(mCursor == null)
			return locationData;
		    
		try {
			    mCursor.moveToFirst();

			    locationData.locationPolicy = mCursor.getShort(0);
		     
			    locationData.locationSource = mCursor.getShort(1);
			    		     
			    locationData.latitude = mCursor.getDouble(2);

			    locationData.longitude = mCursor.getDouble(3);
			    		    	
			    locationData.countryCode = mCursor.getLong(5);
			    
			    String tt = mCursor.getString(6);
			    if(tt != null)
			    	 locationData.city = tt;
			    else
			    	 locationData.city = "";
			    
			    tt = mCursor.getString(7);
			    if(tt != null)
			    	 locationData.address = tt;
			    else
			    	 locationData.address = "";
			    
			    locationData.stateId = mCursor.getLong(8);
		    }
		    catch(Throwable ex) {
		    	GeneralFunctions.logError2(TAG + ".getLocationData",ex.toString());
		    }
			
			// Placed outside the read try, so it runs even after a read error is logged.
			mCursor.close();

		return locationData;
    }   	
	

	/**
	 * Delegates to getVendorName, so it shares that method's name cache and its empty result for
	 * non-positive ids.
	 */
	public String getName(long id) {
		return getVendorName(id);
	}
}
