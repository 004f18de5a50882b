/*
 * Keeps a record of external import operations in the SQLite table "externalimportshistory" and
 * mirrors changes to cloud sync as XML. A local import normally goes through insertImport, which
 * creates the row with xid 0 and uploads a changeType 1 record. It is followed by updateCounts,
 * which fills the counters and uploads a changeType 3 summary. applyChange does the reverse for
 * incoming ChangeRequests, parsing the same element names back out of the payload. Every method
 * shares the db field. It is set by openWritable, openReadable or setDatabase, or reopened lazily
 * by ensureOpen. The query methods return open cursors that the caller must close.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import lorsalor.handwallet.CloudSync;
import lorsalor.handwallet.GeneralFunctions;

// Model: table for storing import operations
public class ExternalImportsHistory extends AbstractDatabaseAdapter
{
    public static int dbVersion = 11;
    
    /**
     * Used to obtain the database helper and to look up account sync identities through CloudSync.
     */
    private Context context;
    private HandWalletDatabaseHelper dbHelper;
    /**
     * Shared by every method. It is public and can be replaced through setDatabase.
     */
    public SQLiteDatabase db;
    
    /**
     * Does not open the database; db stays null until an open method or setDatabase runs, or
     * ensureOpen reopens it.
     */
    public ExternalImportsHistory(Context c)
    {
        context = c;
    }

    /**
     * Concatenates the sync header, the given changeType, entity 9, the summary as usrtc, optXID
     * as the xid element, and the import fields. The xid parameter itself is not written.
     * tableDesc is appended raw at the end.
     */
    public static String buildImportRecordXml(Context context, int changeType, long xid, long op_time, short source, long account, 
            long sync_fi, int sync_program_version, int app_version, 
            String file_name, String tableDesc, String summary, long optXID, long optPID)
    {
        // The header depends on optPID, which insertImport passes as AppGlobals.pid.
        String xml = "<xml>" + CloudSync.generateHeaderXml(context, optPID);

        xml += GeneralFunctions.toXmlElementLong("changeType", (long)changeType);
        xml += GeneralFunctions.toXmlElementLong("entity", 9L);

        xml += GeneralFunctions.appendEscapedHtml("usrtc", summary);
        xml += GeneralFunctions.toXmlElementLong("xid", optXID);
        xml += GeneralFunctions.toXmlElementLong("opTime", op_time);
        xml += GeneralFunctions.wrapShortInTag("source", source);

        // The local account id is turned into its sync identity (usrtc and xid), so another device
        // can match it. applyChange reverses this with CloudSync.findLocalRowId.
        EntityRef accountRecord = CloudSync.lookupRecordInfo(context, account, "accounts");
        xml += GeneralFunctions.appendEscapedHtml("accountUSRTC", accountRecord.usrtc);
        xml += GeneralFunctions.toXmlElementLong("accountXID", accountRecord.xid);

        xml += GeneralFunctions.toXmlElementLong("syncFI", sync_fi);
        xml += GeneralFunctions.toXmlElement("syncProgramVersion", sync_program_version);
        xml += GeneralFunctions.toXmlElement("appVersion", app_version);
        xml += GeneralFunctions.appendEscapedHtml("fileName", file_name);

        // Appended without escaping; both callers in this file pass an empty string.
        xml += tableDesc;
        xml += "</xml>";
        return xml;
    }

    /**
     * The changeType is fixed at 3, which is the branch applyChange uses to update counters. Each
     * counter element name written here is read back there under the same name.
     */
    public static String buildImportSummaryXml(Context context, long xid, 
            int recordCount, int vendors_created, int actions_created, 
            int payments_created, int payments_approved, int balances_created, int balances_approved, 
            String tableDesc, String summary, long optXID, long optPID)
    {
        String xml = "<xml>" + CloudSync.generateHeaderXml(context, optPID);

        xml += GeneralFunctions.toXmlElementLong("changeType", 3L);
        xml += GeneralFunctions.toXmlElementLong("entity", 9L);

        xml += GeneralFunctions.appendEscapedHtml("usrtc", summary);
        xml += GeneralFunctions.toXmlElementLong("xid", optXID);

        xml += GeneralFunctions.toXmlElementLong("recordsReceived", (long)recordCount);
        xml += GeneralFunctions.toXmlElementLong("vendorsCreated", (long)vendors_created);
        xml += GeneralFunctions.toXmlElementLong("actionsCreated", (long)actions_created);
        xml += GeneralFunctions.toXmlElementLong("paymentsCreated", (long)payments_created);
        xml += GeneralFunctions.toXmlElementLong("paymentsApproved", (long)payments_approved);
        xml += GeneralFunctions.toXmlElementLong("balancesCreated", (long)balances_created);
        xml += GeneralFunctions.toXmlElementLong("balancesApproved", (long)balances_approved);

        xml += "</xml>";
        return xml;
    }

    /**
     * If db is null or closed, logs the problem with the caller's tag and reopens the database
     * writable. If db is open, it leaves it untouched, so a readable handle from openReadable
     * stays in use. Tags identify callers: 1 insertImport, 2 updateCounts, 3 queryBySyncFI, 4
     * queryBySyncFIAndFileName, 5 getSyncFI, 7 queryGroupBySyncFI and 8 queryAll.
     */
    private void ensureOpen(int tag)
    {
        if (db == null) 
            GeneralFunctions.logError2("HandWalletDatabaseExternalImportsHistory.verifyDatabaseOK", "null " + tag);
        else
        {
            if (db.isOpen()) 
                return;
            GeneralFunctions.logError2("HandWalletDatabaseExternalImportsHistory.verifyDatabaseOK", "not open " + tag);
        }

        dbHelper = DatabaseHelperHolder.getHelper(context);
        db = dbHelper.getWritableDatabase();
    }
    
    /**
     * Returns safeInsert's result, the new row id on success. Only a positive id with
     * trackForCloudSync triggers an upload. The counters are not set here; updateCounts fills them
     * using this returned id.
     */
    public long insertImport(boolean trackForCloudSync, long opTime, short source, long accountID, 
            long syncFI, int syncProgramVersion, int appVersion, 
            String fileName)
    {
        ContentValues initialValues = new ContentValues();

        initialValues.put("opTime", opTime);
        initialValues.put("source", source);
        initialValues.put("accountID", accountID);
        initialValues.put("syncFI", syncFI);
        initialValues.put("syncProgramVersion", syncProgramVersion);
        initialValues.put("appVersion", appVersion);
        initialValues.put("fileName", fileName);
        
        initialValues.put("pid", AppGlobals.pid);
        initialValues.put("uid", AppGlobals.uid);
        // A locally created row starts with xid 0. The row id is sent as the sync xid instead.
        initialValues.put("xid", 0L);
        initialValues.put("ts", GeneralFunctions.getCurrentTimeMillis());

        this.ensureOpen(1);
        
        // Cleared for this local insert, whereas applyChange sets syncPending to true after
        // applying a remote insert.
        AppGlobals.syncPending = false;
        long xid = GeneralFunctions.safeInsert(this.db, "externalimportshistory", null, initialValues);
        if(xid > 0 && trackForCloudSync) 
        {
            // Builds a changeType 1 record. The summary is the storage prefix, and the new row id
            // serves as both xid and optXID.
            String xml = ExternalImportsHistory.buildImportRecordXml(this.context, 
                    1, xid, opTime, source, accountID, 
                    syncFI, 
                    syncProgramVersion, 
                    appVersion, 
                    fileName, "",
                    GeneralFunctions.getStoragePrefix(), xid, AppGlobals.pid);
            CloudSync.uploadIfTriggered(this.context, xml);
        }
        return xid;
    }

    /**
     * Selects only _id, one row per import. Returns null if opening or querying throws, so callers
     * must check for null before using the cursor.
     */
    public Cursor queryAll()
    {
        final String[] columns = new String [] {"_id"};
        try
        {
            this.ensureOpen(8);
            return this.db.query("externalimportshistory", 
                    columns, null, null, null, null, null);
        }
        catch (Exception e)
        {
            GeneralFunctions.logError2("HandWalletDatabaseExternalImportsHistory.fetchAllElementsForMyProgress", e.toString());
            return null;
        }
    }

    /**
     * Groups rows by the pair (syncFI, fileName) and aggregates each group. Three rows with syncFI
     * 5, two for a.csv and one for b.csv, give two result rows with count(_id) of 2 and 1. Cursor
     * column indexes follow the order of the array below.
     */
    public Cursor queryGroupBySyncFI()
    {
        try
        {
            this.ensureOpen(7);

            final String[] columns = new String [] {
                    "syncFI",
                    "count(_id)",
                    "min(opTime)",
                    "count(accountID)",
                    "sum(recordsReceived)",
                    "sum(vendorsCreated)",
                    "sum(actionsCreated)",
                    "sum(paymentsCreated)",
                    "sum(paymentsApproved)",
                    "sum(balancesCreated)",
                    "sum(balancesApproved)"
                    ,"fileName"
            };
            final String groupBy = 
                    "syncFI,fileName";
            return this.db.query("externalimportshistory", 
                  columns, null, null, groupBy, null, null);
        }
        catch (Exception e2)
        {
            GeneralFunctions.logError2("HandWalletDatabaseExternalImportsHistory.fetchAllElementsGroupBySyncFI", e2.toString());
            return null;
        }
    }

    /**
     * Returns every column for rows with the given syncFI. The value is an int, so concatenating
     * it into the WHERE clause yields only digits. Returns null on exception.
     */
    public Cursor queryBySyncFI(int syncFI)
    {
        try
        {
            this.ensureOpen(3);
            final String where = 
                    "syncFI=" + syncFI;
            final String[] columns = new String [] {
                    "_id",
                    "opTime",
                    "source",
                    "accountID",
                    "syncFI",
                    "syncProgramVersion",
                    "appVersion",
                    "fileName",
                    "recordsReceived",
                    "vendorsCreated",
                    "actionsCreated",
                    "paymentsCreated",
                    "paymentsApproved",
                    "balancesCreated",
                    "balancesApproved",
                    "userAction"
            };
            return this.db.query("externalimportshistory", 
                  columns, where, null, null, null, null);
        }
        catch (Exception e2)
        {
            GeneralFunctions.logError2("HandWalletDatabaseExternalImportsHistory.fetchAllElementsOfSyncFI", e2.toString());
            return null;
        }
    }

    /**
     * The file name is bound as a ? argument rather than concatenated, so quotes in names do not
     * break the SQL. The int syncFI is bound as its decimal string.
     */
    public Cursor queryBySyncFIAndFileName(int syncFI, String fileName)
    {
        try
        {
            this.ensureOpen(4);
            final String where = 
                    "((syncFI=?) AND (fileName=?))";
            final String[] args = new String[] {Integer.toString(syncFI), fileName};
            final String[] columns = new String [] {
                    "_id",
                    "opTime",
                    "source",
                    "accountID",
                    "syncFI",
                    "syncProgramVersion",
                    "appVersion",
                    "fileName",
                    "recordsReceived",
                    "vendorsCreated",
                    "actionsCreated",
                    "paymentsCreated",
                    "paymentsApproved",
                    "balancesCreated",
                    "balancesApproved",
                    "userAction"
            };
            return this.db.query("externalimportshistory", 
                  columns, where, args, null, null, null);
        }
        catch (Exception e2)
        {
            GeneralFunctions.logError2("HandWalletDatabaseExternalImportsHistory.fetchAllElementsOfSyncFIAndFileName", e2.toString());
            return null;
        }
    }

    /**
     * Returns syncFI from the first row whose _id equals xid. Returns 0 when the query throws,
     * returns no cursor, or finds no row. For example, an id with no matching row gives 0,
     * indistinguishable from a stored 0.
     */
    public long getSyncFI(long xid)
    {
        Cursor c = null;
        try
        {
            this.ensureOpen(5);

            final String[] columns = new String [] {"syncFI"};
            final String where = "_id=" + xid;
            c = db.query("externalimportshistory", columns, where, null, 
               null, null, null);
        }
        catch (Exception e)
        {
            GeneralFunctions.logError2("HandWalletDatabaseExternalImportsHistory.getSyncFI", e.toString());
        }    

        long syncFI = 0;
        if (c != null)
        {
            c.moveToFirst();
            if(!c.isAfterLast())
            {
                syncFI = c.getLong(0);
            }
            c.close();
        }
        return syncFI;    
    }

    /**
     * Applies one incoming change to the table. Returns 0 on success or when nothing is to be
     * done, and -999 if the insert fails. A counter update returns -998 if no row matched and -997
     * if more than one did. Unlike the other methods it does not call ensureOpen, so db must
     * already be open.
     */
    public int applyChange(ChangeRequest cr) 
    {
        // Type 4 changes are acknowledged with 0 and make no database change; type 2 does the same
        // through its empty branch below.
        if(cr.changeType == 4) return 0;

        // change type 3: update of the import counters
        if(cr.changeType == 3)
        {
            // Each counter is parsed from cr.payload by the element name that buildImportSummaryXml
            // writes.
            IntAttribute recordsReceived = new IntAttribute("recordsReceived", cr.payload);
            IntAttribute vendorsCreated = new IntAttribute("vendorsCreated", cr.payload);
            IntAttribute actionsCreated = new IntAttribute("actionsCreated", cr.payload);
            IntAttribute paymentsCreated = new IntAttribute("paymentsCreated", cr.payload);
            IntAttribute paymentsApproved = new IntAttribute("paymentsApproved", cr.payload);
            IntAttribute balancesCreated = new IntAttribute("balancesCreated", cr.payload);
            IntAttribute balancesApproved = new IntAttribute("balancesApproved", cr.payload);

            ContentValues args = new ContentValues();
            args.put("recordsReceived", recordsReceived.value);
            args.put("vendorsCreated", vendorsCreated.value);
            args.put("actionsCreated", actionsCreated.value);
            args.put("paymentsCreated", paymentsCreated.value);
            args.put("paymentsApproved", paymentsApproved.value);
            args.put("balancesCreated", balancesCreated.value);
            args.put("balancesApproved", balancesApproved.value);
            // Targets the row by cr.rowId, so the summary must refer to a row already present
            // locally.
            final int n = GeneralFunctions.safeUpdate(this.db, "externalimportshistory", 
                        args, "_id=" + cr.rowId, null);
            // Zero or negative means no row matched or the update failed. More than one means the
            // id matched several rows; both cases are reported as distinct codes.
            if(n <= 0) return -998;
            if(n > 1) return -997;
        }
        else if(cr.changeType == 2)
        {
        }
        // change type 1: new import record
        else if(cr.changeType == 1)
        {
            ContentValues initialValues = new ContentValues();
            
            if(cr.changeType == 1)
            {
                LongAttribute opTime = new LongAttribute("opTime", cr.payload);
                ShortAttribute source = new ShortAttribute("source", cr.payload);
                LongAttribute category = new LongAttribute("accountXID", cr.payload);
                String usrtcCategory = GeneralFunctions.buildUnescapedSummary("accountUSRTC", cr.payload);
                if(usrtcCategory == null) 
                    usrtcCategory = "";
                
                // Converts the account's sync identity from the payload back into a local accounts
                // row id, the reverse of lookupRecordInfo in buildImportRecordXml. An absent usrtc
                // is looked up as an empty string.
                long categoryXID = CloudSync.findLocalRowId(this.context, "accounts", usrtcCategory, category.value);

                LongAttribute syncFI = new LongAttribute("syncFI", cr.payload);
                IntAttribute syncProgramVersion = new IntAttribute("syncProgramVersion", cr.payload);
                IntAttribute appVersion = new IntAttribute("appVersion", cr.payload);
                // A missing fileName element is stored as an empty string rather than null.
                String fileName = GeneralFunctions.buildUnescapedSummary("fileName", cr.payload);
                if(fileName == null) 
                    fileName = "";

                initialValues.put("opTime", opTime.value);
                initialValues.put("source", source.value);
                initialValues.put("source", source.value);
                initialValues.put("accountID", categoryXID);
                initialValues.put("syncFI", syncFI.value);
                initialValues.put("syncProgramVersion", syncProgramVersion.value);
                initialValues.put("appVersion", appVersion.value);
                initialValues.put("fileName", fileName);
        
                // Ownership and xid come from the change request, unlike insertImport, which uses
                // AppGlobals and xid 0.
                initialValues.put("pid", cr.pid);
                initialValues.put("uid", cr.uid);
                initialValues.put("xid", cr.xid);

                // No XML is built or uploaded here, unlike insertImport; only the two flags below
                // record the change.
                long rc = GeneralFunctions.safeInsert(this.db, "externalimportshistory", null, initialValues);
                if(rc <= 0) 
                {
                    return -999;
                }
                
                AppGlobals.dataChanged = true;
                AppGlobals.syncPending = true;
            }
        }
        return 0;
    }

    /**
     * Replaces db with a writable handle from the shared helper and returns this, so opening can
     * be chained onto construction.
     */
    public ExternalImportsHistory openWritable()
    {
        this.dbHelper = DatabaseHelperHolder.getHelper(context);
        this.db = dbHelper.getWritableDatabase();
        return this;
    }

    /**
     * Replaces db with a readable handle. Later ensureOpen calls keep it as long as it stays open.
     */
    @Override
    public ExternalImportsHistory openReadable()
    {
        this.dbHelper = DatabaseHelperHolder.getHelper(context);
        this.db = dbHelper.getReadableDatabase();
        return this;
    }

    /**
     * Lets a caller supply its own database. ensureOpen still replaces it with a helper-provided
     * writable handle if it is null or closed.
     */
    public void setDatabase(SQLiteDatabase db)
    {
        this.db = db;
    }

    /**
     * Writes all seven counters to the row whose _id equals xid, normally the id insertImport
     * returned. Returns the number of rows updated. The upload happens only when at least one row
     * changed and trackForCloudSync is set.
     */
    public int updateCounts(boolean trackForCloudSync, long xid, 
            int records_received, int vendors_created, int actions_created, 
            int payments_created, int payments_approved, int balances_created, 
            int balances_approved)
    {
        ContentValues args = new ContentValues();
        args.put("recordsReceived", records_received);
        args.put("vendorsCreated", vendors_created);
        args.put("actionsCreated", actions_created);
        args.put("paymentsCreated", payments_created);
        args.put("paymentsApproved", payments_approved);
        args.put("balancesCreated", balances_created);
        args.put("balancesApproved", balances_approved);

        this.ensureOpen(2);
        int n = GeneralFunctions.safeUpdate(this.db, "externalimportshistory", 
                args, "_id=" + xid, null);
        if(n > 0 && trackForCloudSync) 
        {
            // Builds the changeType 3 summary, with the row id serving as both xid and optXID,
            // matching what applyChange's counter branch reads.
            String xml = buildImportSummaryXml(this.context, xid, 
                    records_received, vendors_created, actions_created, 
                    payments_created, payments_approved, balances_created, balances_approved, 
                    "", GeneralFunctions.getStoragePrefix(), xid, AppGlobals.pid);
            CloudSync.uploadIfTriggered(this.context, xml);
        }
        
        return n;
    }
}
