/*
 * Reads and writes rows of the projects table, a tree linked by projectFatherID, and converts
 * projects to and from the XML used by CloudSync. Callers open the database with openReadable or
 * openWritable; each query method first calls verifyDatabase, which reopens a writable handle if
 * the field is null or closed, while deleteProject, insertProject and the update methods use the
 * field as it stands. toXml builds outgoing change XML, and applyChange applies an incoming
 * ChangeRequest by deleting, inserting or updating rows and then saving linked budgets. The
 * overrides at the end route the base type's methods to the named ones.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import lorsalor.handwallet.CloudSync;
import lorsalor.handwallet.GeneralFunctions;

public class ProjectsDatabaseAdapter extends AbstractDatabaseAdapter
{
    private Context context;
    /**
     * Null until an open method, setDatabase or verifyDatabase assigns it.
     */
    private SQLiteDatabase database;
    private HandWalletDatabaseHelper dbHelper;

    public ProjectsDatabaseAdapter(Context context)
    {
        this.context = context;
    }

    // Private Methods
    public static String toXml(
            Context appContext,
            int changeType,
            long pid,
            long sortOrder,
            long fatherID,
            short status,
            short isOpen,
            String projectName,
            String description,
            long graphColor,
            byte[] projectIcon,
            String budgetsXML,
            String usrtc,
            long xid,
            long logicId)
    {
        // Builds the document by concatenation in a fixed order: header, changeType, entity 5,
        // usrtc, xid, sortOrder, parent ids, status, name, optional description, graphColor,
        // optional icon, then budgetsXML copied in as given.
        String xml="<xml>";
        xml+=CloudSync.generateHeaderXml(appContext, logicId);
        xml+= GeneralFunctions.toXmlElementLong("changeType", changeType);
        xml+=GeneralFunctions.toXmlElementLong("entity", 5);
        xml+=GeneralFunctions.appendEscapedHtml("usrtc",usrtc);
        xml+= GeneralFunctions.toXmlElementLong("xid", xid);
        xml+= GeneralFunctions.toXmlElementLong("sortOrder", sortOrder);
        // A top-level project writes fatherXID 0 with no fatherUSRTC; otherwise the parent's local
        // id is replaced by its usrtc and xid from CloudSync.lookupRecordInfo, so the receiver can
        // find the parent by sync ids rather than by a local _id.
        if (fatherID==0)
        {
            xml+=GeneralFunctions.toXmlElementLong("fatherXID", fatherID);
        }
        else
        {
            EntityRef f=CloudSync.lookupRecordInfo(appContext,fatherID,"projects");
            xml+=GeneralFunctions.appendEscapedHtml("fatherUSRTC",f.usrtc);
            xml+=GeneralFunctions.toXmlElementLong("fatherXID", f.xid);
        }
        xml+=GeneralFunctions.wrapShortInTag("status",status);
        xml+=GeneralFunctions.appendEscapedHtml("name",projectName);
        if (description!=null && description.length()>0)
            xml+=GeneralFunctions.appendEscapedHtml("description", description);
        xml+=GeneralFunctions.toXmlElementLong("graphColor", graphColor);


        if (projectIcon!=null) xml+=GeneralFunctions.toByteArrayXml("userIcon",projectIcon);
        xml+=budgetsXML;
        xml+="</xml>";
        return xml;

    }

    /**
     * The argument only tags the log line; each caller passes its own number, such as 70 from
     * fetchSpinnerItems, so the log shows which method found the handle null or closed. Both cases
     * reopen in writable mode, even after openReadable.
     */
    private void verifyDatabase(int a)
    {
        if (database==null)
        {
            GeneralFunctions.logError2("HandWalletDatabaseProjectsAdapter.verifyDatabaseOK","null from"+a);
            dbHelper=DatabaseHelperHolder.getHelper(context);
            database=dbHelper.getWritableDatabase();
        }
        else if (!database.isOpen())
        {
            GeneralFunctions.logError2("HandWalletDatabaseProjectsAdapter.verifyDatabaseOK","not open from"+a);
            dbHelper=DatabaseHelperHolder.getHelper(context);
            database=dbHelper.getWritableDatabase();
        }
    }

    /**
     * Shared by insertProject and updateProject; it leaves out pid, uid, xid and ts, so an update
     * keeps those columns as they were.
     */
    private ContentValues buildContentValues(long sortOrder,long fatherID,short status, short isOpen,String projectName,  String description,long graphColor, byte[] userIcon)
    {
        ContentValues initialValues = new ContentValues();
        initialValues.put("sortOrder",sortOrder);
        initialValues.put("projectFatherID",fatherID);
        initialValues.put("status",status);
        initialValues.put("isOpen",isOpen);
        initialValues.put("graphColor", graphColor);
        initialValues.put("projectName", projectName);
        initialValues.put("description", description);
        initialValues.put("userIcon",userIcon);
        return initialValues;
    }

    // Setters & Getters
    public void setDatabase(SQLiteDatabase database) {
        this.database=database;
    }

    @Override
    public SQLiteDatabase getDatabase() {
        return database;
    }

    public boolean isOpen()
    {
        // False both when the database was never opened and when it has been closed.
        return ((database !=null) ? (database.isOpen()) : false);
    }

    // Public Methods

    /**
     * This method opens the database for reading.
     *
     * @return Current instance
     */
    @Override
    public ProjectsDatabaseAdapter openReadable() {
        dbHelper=DatabaseHelperHolder.getHelper(context);
        database=dbHelper.getReadableDatabase();
        return this;
    }

    /**
     * This method open database in writable mode.
     *
     * @return Current instance
     */
    public ProjectsDatabaseAdapter openWritable() {
        dbHelper=DatabaseHelperHolder.getHelper(context);
        database=dbHelper.getWritableDatabase();
        return this;
    }

    /**
     * This method delete project with given _id.
     *
     * @param elementID The _id for given row
     * @return True if given row has been deleted, false otherwise.
     */
    public boolean deleteProject(long elementID) {
        // The where clause is built from the long id, so only that _id can match; true means
        // safeDelete reported at least one deleted row.
        return GeneralFunctions.safeDelete(database,"projects", "_id" +"="+elementID,null) > 0;
    }

    /**
     * This method insert a new project into table.
     */
    public long insertProject(long sortOrder,long fatherID,short status, short isOpen,String projectName,  String description,long graphColor, byte[] userIcon)
    {
        ContentValues initialValues = buildContentValues(sortOrder,fatherID, status,  isOpen,projectName,   description,graphColor,userIcon);
        // Only inserts set the owner ids from AppGlobals, xid to 0 and ts to the current time.
        initialValues.put("pid", AppGlobals.pid);
        initialValues.put("uid", AppGlobals.uid);
        initialValues.put("xid", 0L);
        initialValues.put("ts", GeneralFunctions.getCurrentTimeMillis());
        // Returns whatever safeInsert returns for the new row; applyChange treats a value of 0 or
        // less as failure.
        return (GeneralFunctions.safeInsert(database,"projects", null, initialValues));
    }

    /**
     * This method returns the child projects of the given father whose status is not 2.
     * @return Cursor with result
     */
    public Cursor fetchSpinnerItems(long fatherID) {
        String orderBy;
        // sortMode 2 orders by useCount and 3 by lastUse, both counters kept by recordUse; any
        // other value sorts by name.
        if (AppGlobals.sortMode==2) orderBy="useCount DESC";
        else if (AppGlobals.sortMode==3) orderBy="lastUse DESC";
        else orderBy="projectName";
        Cursor mCursor = null;

        try
        {
            verifyDatabase(70);
            // Rows with status 2 are left out; for fatherID 7 the clause is (projectFatherID=7)
            // and (status<>2).
            String selection="(projectFatherID="+fatherID+") and (status<>2)";
            mCursor = database.query(true, "projects", new String[]{"_id",
                    "projectName", "sortOrder", "projectFatherID", "status"}, selection, null, null, null, orderBy, null);

        } catch(Throwable t)
        {
            // On failure the error is logged and null is returned, so callers must check the
            // cursor before using it.
            GeneralFunctions.logError2("HandWalletDatabaseProjectsAdapter.fetchAllElementsForSpinnerWithFatherID",t.toString());
        }

        return mCursor;
    }

    /**
     * This method returns all projects, ordered by father.
     * @return Cursor with result
     */
    public Cursor fetchAllSorted() {
        Cursor mCursor=null;

        String orderBy;
        // projectFatherID comes first so the children of one parent sit together, ordered within
        // the group by the same sort modes as fetchSpinnerItems.
        if (AppGlobals.sortMode==2) orderBy="projectFatherID,useCount DESC";
        else if (AppGlobals.sortMode==3) orderBy="projectFatherID,lastUse DESC";
        else orderBy="projectFatherID,projectName";
        try
        {
            verifyDatabase(60);
            mCursor = database.query(true, "projects", new String[]{"_id","sortOrder","projectFatherID","status","isOpen",
                    "projectName","description"}, null, null, null, null, orderBy, null);
        } catch(Throwable t)
        {
            GeneralFunctions.logError2("HandWalletDatabaseProjectsAdapter.fetchAllElementsForDataActivity",t.toString());
        }
        return mCursor;
    }

    /**
     * This method returns the child projects of the given father.
     * @param fatherID  given father id.
     */
    public Cursor fetchForDataByFatherId(long fatherID) {
        Cursor mCursor=null;
        try
        {
            verifyDatabase( 50);

            String where="projectFatherID="+fatherID;

            // No order is given, so rows come in whatever order SQLite returns them.
            mCursor = database.query(true, "projects", new String[]{"_id","sortOrder","projectFatherID","status","isOpen",
                    "projectName","description"}, where, null, null, null, null, null);
        } catch(Throwable t)
        {
            GeneralFunctions.logError2("HandWalletDatabaseProjectsAdapter.fetchAllElementsForDataActivityWithFatherID",t.toString());

        }
        return mCursor;
    }

    /**
     * Unlike the guarded queries, failures here propagate to the caller; the cursor is left on its
     * first row and the caller must close it.
     */
    public Cursor queryFatherIdById(long id){
        verifyDatabase(89);

        Cursor cursor = database.query(true, "projects", new String[]{"projectFatherID"},"_id="+id, null,
                null, null, null, null);
        if (cursor != null) cursor.moveToFirst();
        return cursor;

    }

    /**
     * This method returns a cursor on a project name.
     * @param categoryID   given project id.
     */
    @Override
    public Cursor fetchNameById(long categoryID) {
        // Moves to the first row so the caller can read column 0 at once; an unknown id leaves the
        // cursor after last.
        verifyDatabase(90);
        Cursor mCursor = database.query(true, "projects", new String[]{"projectName"},
                "_id"+"="+categoryID, null, null, null, null, null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    /**
     * This method returns a project icon and name.
     *
     * @param categoryID Element's _id
     * @return The project icon and name.
     */
    public IconNameHolder fetchUserIconAndName(long categoryID)
    {
        // Always returns a holder; when the query fails or finds no row, its fields are left unset
        // and the error is logged.
        IconNameHolder result = new IconNameHolder();
        Cursor cursor=null;
        try
        {
            verifyDatabase(30);
            String where="_id"+"="+categoryID;
            cursor= database.query(true, "projects", new String[]{
                            "userIcon","projectName"},where,null,null,null,null,null);
        } catch(Throwable t)
        {
            GeneralFunctions.logError2("HandWalletDatabaseProjectsAdapter.fetchElementUserIcon",t.toString());
        }
        if (cursor != null) {
            try {
                cursor.moveToFirst();
                result.icon = cursor.getBlob(0);
                result.name=cursor.getString(1);
                // Once the row is read, callers get a non-null name.
                if (result.name==null) result.name="";
            } catch (Throwable t9) {
                GeneralFunctions.logError2("HandWalletDatabaseProjectsAdapter.fetchElementUserIcon",t9.toString());
            }
            try {
                // The cursor is closed even when reading it failed, with each step logging its own
                // error.
                cursor.close();
            } catch (Throwable t9) {
                GeneralFunctions.logError2("HandWalletDatabaseProjectsAdapter.fetchElementUserIcon",t9.toString());
            }
        }
        return result;
    }

    public int countElements()
    {
        Cursor cursor=null;
        try
        {
            verifyDatabase(25);
            String[] columns = new String[]{"_id"};
            // Counts by fetching every _id and reading the cursor size; -1 means the query failed.
            cursor = database.query("projects",columns, null, null, null, null, null);

        } catch(Throwable t)
        {
            GeneralFunctions.logError2("HandWalletDatabaseProjectsAdapter.findNumOfElements",t.toString());
        }
        int r = -1;
        if (cursor != null) {
            try {
                r = cursor.getCount();
                // If getCount throws, this close is skipped and -1 is still returned.
                cursor.close();
            } catch (Throwable t) {
                GeneralFunctions.logError2("HandWalletDatabaseProjectsAdapter.findNumOfElements",t.toString());
            }
        }

        return r;
    }

    public long countEntries() {
        verifyDatabase(10);
        try {
            // queryNumEntries runs a count query without loading rows; exceptions from
            // verifyDatabase above are outside the try and propagate.
            return DatabaseUtils.queryNumEntries(database, "projects");
        } catch (Exception e) {
            GeneralFunctions.logError2("HandWalletDatabaseProjectsAdapter.findNumOfElements2", e.toString());
            return -1;
        }
    }

    public String getNameAndDescription(String ID) {
        try
        {
            verifyDatabase( 20);
            // Any throwable, from verifyDatabase or searchIds, turns into an empty string.
            return GeneralFunctions.searchIds(3,this,database,"projects","_id",
                    new String[]{
                            "projectName","description"},ID);


        } catch(Throwable t){
            return "";
        }
    }

    public boolean existsByName(String projectName)
    {
        verifyDatabase(100);
        // The name is bound through ? rather than concatenated, so quotes in it need no escaping;
        // true means at least one row has that name.
        Cursor mCursor = database.query(true, "projects",
                new String[]{"_id"}, "projectName=?", new String[]{projectName}, null, null, null, null);

        if (mCursor!=null) {
            mCursor.moveToFirst();
            boolean result=!mCursor.isAfterLast();
            mCursor.close();
            return (result);
        }
        else
            return (false);
    }

    public long findProjectIdByName(String projectName)
    {
        Cursor mCursor=null;
        try
        {
            verifyDatabase(110);
            // Returns the _id of the first matching row, or 0 when there is no match or the query
            // failed.
            mCursor= database.query(true, "projects", new String[]{"_id"}, "projectName=?", new String[]{projectName}, null, null, null, null);

        } catch(Throwable t)
        {
            GeneralFunctions.logError2("HandWalletDatabaseProjectsAdapter.findProjectIDByName",t.toString());
        }
        long result=0;
        if(mCursor != null) {
            mCursor.moveToFirst();
            if (!mCursor.isAfterLast())
                result=mCursor.getLong(0);
            mCursor.close();
        }
        return result;
    }

    public String findElementName(long id)
    {
        Cursor mCursor=null;
        try
        {
            verifyDatabase(120);
            String where="_id"+"="+id;
            mCursor= database.query(true, "projects", new String[]{"projectName"},where, null, null, null, null, null);
        } catch(Throwable t)
        {
            GeneralFunctions.logError2("HandWalletDatabaseProjectsAdapter.findElementName",t.toString());
        }

        // An unknown id or a failed query yields the empty string.
        String result="";
        if(mCursor != null)
        {
            mCursor.moveToFirst();
            if (!mCursor.isAfterLast())
                result=mCursor.getString(0);
            mCursor.close();
        }
        return result;
    }

    /**
     * Changes only isOpen and returns the row count from safeUpdate.
     */
    public int updateOpenState(long ID,short isOpen)
    {
        ContentValues initialValues = new ContentValues();
        initialValues.put("isOpen",isOpen);
        return GeneralFunctions.safeUpdate(database,"projects", initialValues, "_id" + "=" + ID, null);
    }

    public int updateProject(long ID,long sortOrder,long fatherID,short status, short isOpen,String projectName,  String description,long graphColor, byte[] userIcon)
    {
        // Rewrites every column that buildContentValues sets, including userIcon, so a null icon
        // passed here clears the stored one.
        ContentValues initialValues = buildContentValues(sortOrder,fatherID, status,  isOpen,projectName,   description,graphColor,userIcon);

        return GeneralFunctions.safeUpdate(database,"projects", initialValues, "_id" + "=" + ID, null);
    }

    public long recordUse(long id) {
        // Delegates to updateUseCount with the useCount and lastUse columns that sort modes 2 and
        // 3 order by.
        return GeneralFunctions.updateUseCount(database,"projects","_id","useCount","lastUse",id);
    }

    public int updateStatus(long ID, short status)
    {
        ContentValues initialValues = new ContentValues();
        initialValues.put("status",status);
        return GeneralFunctions.safeUpdate(database, "projects", initialValues, "_id" + "=" + ID, null);
    }

    @Override
    public short getStatus(long fatherID, long rowID)
    {
        return GeneralFunctions.checkRowOrder(database,"projects","projectFatherID",fatherID,rowID);
    }

    @Override
    public Cursor fetchIdNamesByFatherId(long fatherID) {
        Cursor mCursor=null;
        try {
            verifyDatabase( 85);
            // Same query as fetchIdsByFatherId, but it also returns the name; the result is null
            // on failure.
            mCursor = database.query(true, "projects", new String[]{"_id", "projectName"}, "projectFatherID=" + fatherID, null, null, null, null, null);
        } catch (Throwable t) {
            GeneralFunctions.logError2("HandWalletDatabaseProjectsAdapter.fetchAllElementsIncludingNamesForActionsFilterWithFatherID",t.toString());
        }
        return mCursor;
    }

    @Override
    public Cursor fetchIdsByFatherId(long fatherID) {
        Cursor mCursor=null;
        try
        {
            verifyDatabase( 80);
            mCursor = database.query(true, "projects", new String[] {"_id"}, "projectFatherID=" +
                    fatherID, null, null, null, null, null);

        } catch(Throwable t)
        {
            GeneralFunctions.logError2("HandWalletDatabaseProjectsAdapter.fetchAllElementsForActionsFilterWithFatherID",t.toString());
        }

        return(mCursor);
    }

    @Override
    public Cursor fetchBudgetIdsByFatherId(long fatherID) {

        Cursor mCursor=null;
        try
        {
            verifyDatabase( 87);
            // Runs the same query as fetchIdsByFatherId; only the log tag differs.
            mCursor = database.query(true, "projects", new String[] {"_id"}, "projectFatherID=" +
                    fatherID, null, null, null, null, null);

        } catch(Throwable t)
        {
            GeneralFunctions.logError2("HandWalletDatabaseProjectsAdapter.fetchAllElementsForAnalystBudgetWithFatherID",t.toString());


        }

        return(mCursor);
    }

    @Override
    public Cursor fetchById(long id) {
        verifyDatabase( 88);

        // Returns every column, including uid, xid and pid, positioned on the first row; failures
        // propagate.
        Cursor c= database.query(true, "projects", new String[]{"_id","sortOrder","projectFatherID","status","isOpen",
                        "projectName","description","graphColor","userIcon","uid","xid","pid"}, "_id=" + id, null, null, null, null, null);
        if (c != null) c.moveToFirst();
        return c;
    }

    public long getFatherId(long id) {
        Cursor c = null;
        try {
            verifyDatabase(130);
            // queryFatherIdById calls verifyDatabase again; a throwable from the query is ignored
            // and -1 is returned, as it is when no row has this id.
            c=queryFatherIdById(id);
        } catch (Throwable t) {
        }

        long r = -1;
        if (c != null) {
            if (!c.isAfterLast()) r = c.getLong(0);
            c.close();
        }
        return r;
    }


    public int applyChange(ChangeRequest cr)
    {

        // Type 4 deletes the row, unless AccessChecks.canAddCategory returns true for it, in which
        // case -551 is returned and nothing is deleted.
        if (cr.changeType==4)
        {
            // make sure it's okay to delete this project
            if (AccessChecks.canAddCategory(context,cr.rowId))
            {
                return -551; // deletion not allowed
            }
            else
            {
                GeneralFunctions.safeDelete(database,"projects","_id="+cr.rowId,null);
                // 0 is returned whatever safeDelete reports, so deleting an absent row still
                // counts as success.
                return 0;
            }
        }
        // Any type other than 1, 2 or 4 is ignored and reported as success.
        if (!(cr.changeType==1 || cr.changeType==2)) return 0;

        LongAttribute sortOrderAttr=new LongAttribute("sortOrder",cr.payload);
        LongAttribute fatherXidAttr=new LongAttribute("fatherXID",cr.payload);
        long fatherID=0;
        // fatherXID 0 keeps the project at top level; otherwise the parent's sync ids are turned
        // back into a local row id, the reverse of the lookup in toXml.
        if (fatherXidAttr.value!=0)
        {
            String usrtc=GeneralFunctions.buildUnescapedSummary("fatherUSRTC",cr.payload);
            if (usrtc==null) usrtc="";
            fatherID=CloudSync.findLocalRowId(context,"projects",usrtc,fatherXidAttr.value);
        }
        ShortAttribute statusAttr=new ShortAttribute("status",cr.payload);
        String name=GeneralFunctions.buildUnescapedSummary("name",cr.payload);
        String description=GeneralFunctions.buildUnescapedSummary("description",cr.payload);
        LongAttribute graphColorAttr=new LongAttribute("graphColor",cr.payload);
        BlobAttribute userIconAttr=new BlobAttribute("userIcon",cr.payload);
        String budgetXml=GeneralFunctions.buildSummary("budgets",cr.payload);
        ContentValues initialValues = new ContentValues();
        initialValues.put("sortOrder", sortOrderAttr.value);
        initialValues.put("projectFatherID", fatherID);
        initialValues.put("status", statusAttr.value);
        initialValues.put("graphColor", graphColorAttr.value);
        initialValues.put("projectName", name);
        // A missing description is stored as the empty string, while a missing name is stored as
        // null.
        if (description==null) description="";
        initialValues.put("description", description);
        initialValues.put("userIcon", userIconAttr.value);
        // Owner and sync ids come from the request, not from AppGlobals as in insertProject;
        // isOpen and ts are not set here, so an update keeps their local values.
        initialValues.put("pid", cr.pid);
        initialValues.put("uid", cr.uid);
        initialValues.put("xid", cr.xid);

        int rc=0;
        long targetId=0;
        // A new row sets both the refresh and reload flags; safeInsert returning 0 or less gives
        // -599.
        if (cr.changeType==1)
        {
            targetId = GeneralFunctions.safeInsert(database,"projects", null, initialValues);
            if (targetId>0)
            {
                AppGlobals.refreshNeeded=true;
                AppGlobals.reloadNeeded=true;
            }
            else
                rc=-599;
        }
        else if (cr.changeType==2)
        {
            targetId=cr.rowId;
            int nUpdated= GeneralFunctions.safeUpdate(database, "projects", initialValues, "_id=" + cr.rowId, null);
            // Zero rows updated gives -598 and more than one gives -597; only an update of exactly
            // one row evicts cr.rowId from the cache through removeFromLhCache.
            if (nUpdated<=0) {
                rc=-598;
            }
            else
            {
                if (nUpdated>1)
                {
                    // more than one row matched the id
                    rc=-597;
                }
                else {
                    GeneralFunctions.removeFromLhCache(cr.rowId);
                }
            }
        }

        // Budgets are saved only on success, against the new row id for an insert or cr.rowId for
        // an update.
        if (rc==0)
            AppGlobals.vendorBudgets.saveLinkedBudgets(targetId,budgetXml,3);
        return rc;
    }

    // ---- the tree slots the budget code and the filters call through the base type

    @Override
    public Cursor getById(long id) {
        return fetchById(id);
    }

    @Override
    public Cursor getChildren(long fatherID) {
        // Children here come back only as _id columns, from fetchBudgetIdsByFatherId.
        return fetchBudgetIdsByFatherId(fatherID);
    }

    @Override
    public long getParentId(long id) {
        // Returns -1 when the row is missing or the query fails.
        return getFatherId(id);
    }

    @Override
    public Cursor fetchAllElementsForActionsFilterWithFatherID(long fatherID) {
        return fetchIdsByFatherId(fatherID);
    }

    @Override
    public Cursor fetchAllElementsIncludingNamesForActionsFilterWithFatherID(long fatherID) {
        return fetchIdNamesByFatherId(fatherID);
    }

    public String getName(long id) {
        // Returns an empty string when no project has this id.
        return findElementName(id);
    }
}
