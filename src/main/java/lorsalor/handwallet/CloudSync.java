/*
 * Keeps the local wallet databases in step with a cloud storage account, in both directions. Local
 * edits are turned into XML change records and queued in AppGlobals.changesDb by uploadIfTriggered
 * and runTriggersForRecord. retryPendingUploads later reads that queue in batches and hands each
 * row to uploadChange, which writes files under a workgroup or channel folder and moves the row
 * through numbered states. Incoming files are listed by downloadAndApplyChanges and passed to
 * applyChange, which maps the sender's USRTC/XID pair to a local row before dispatching to the
 * adapter for that entity. Worker threads, open databases and refresh flags are all shared through
 * AppGlobals static fields.
 */
package lorsalor.handwallet;

import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

import unnamed.AppGlobals;
import unnamed.AttachmentInfo;
import unnamed.ActionData;
import unnamed.ActionPerson;
import unnamed.ActionProject;
import unnamed.ActionCategory;
import unnamed.BlobAttribute;
import unnamed.ChangeFileInfo;
import unnamed.ChangeRequest;
import unnamed.CategoryDatabaseAdapter;
import unnamed.CloudDownloadTask;
import unnamed.CloudManager;
import unnamed.DoubleAttribute;
import unnamed.EntityRef;
import unnamed.EntityTables;
import unnamed.FilterHW;
import unnamed.LongAttribute;
import unnamed.PersonsAdapter;
import unnamed.ProgressListener2;
import unnamed.ProjectsDatabaseAdapter;
import unnamed.ShortAttribute;

public class CloudSync {
  /**
   * Opens the databases first so the login thread finds them ready, then starts it only on SDK 10
   * or later; below that nothing happens. Any failure is only logged, so callers get no result
   * back.
   */
  public static void loginOnly(Context context, int accountType) {
    try {
      // open databases
      GeneralFunctions.openDatabases(context);
      
      // fork and run on separate thread
      if (Build.VERSION.SDK_INT >= 10) {
        CloudLoginThread cloudLoginOnlyRun = new CloudLoginThread(accountType, context);
      
        cloudLoginOnlyRun.start();
      }
    } catch(Throwable t) {
      GeneralFunctions.logError2("Sync.cloudLoginOnly", t.toString());
    }    
  }
  
  /**
   * Returns 0 only when a newer database was downloaded. Negative codes say why it did not: -2
   * service state, -3 not logged in, -4 to -7 missing tokens or secrets, -8 already current, -9
   * exception, and a failed download's code shifted by 100. Being synchronized, two callers cannot
   * download at the same time.
   */
  public static synchronized int autoDownloadIfNeeded(Context context, boolean runAsync, int accountType, int process, String optionalParam) {
    String dbRevision = null;
    
    // Only cloud service state 2 is accepted; any other value stops before a connection is
    // attempted.
    if (AppGlobals.cloudServiceStates[0] != 2) {
      return -2;
    }
    
    CloudManager cloudManager = new CloudManager();
    
    cloudManager.connectService(1, context, false, true);
    
    if (!cloudManager.loggedIn) {
      return -3;
    }
    
    if (AppGlobals.cloudAccessTokens == null) {
      return -4;
    }
    
    // Only element 0 of the token and secret arrays is checked, matching the single account used
    // below.
    if (AppGlobals.cloudAccessTokens[0].length() <= 0) {
      return -5;
    }
    
    if (AppGlobals.cloudAccessSecrets == null) {
      return -6;
    }
    
    if (AppGlobals.cloudAccessSecrets[0] == null) {
      return -6;
    }
    
    if (AppGlobals.cloudAccessSecrets[0].length() <= 0) {
      return -7;
    }

    // check DB revision
    int result = 0;
    boolean downloadNeeded = false;

    try {
      final int actType = 1;
      String dbFullFileName = GeneralFunctions.getDatabasePath(actType);
      dbRevision = cloudManager.getRevision(dbFullFileName);
      
      // A download is needed when the remote revision is missing or empty, or differs from the
      // revision saved after the last successful download. Because an empty revision is never
      // saved (see below), such a database is downloaded again on every call.
      downloadNeeded = dbRevision == null || dbRevision.length() == 0 || !GeneralFunctions.loadStringElement(context, "dropboxDBRev", "").equals(dbRevision);
      
      if (downloadNeeded) {
        // The task runs with runAsync as given, so with an asynchronous run the 0 seen here may
        // only mean the job was started. A failure code is moved out of the range used by this
        // method's own codes, e.g. -3 becomes -103.
        result = new CloudDownloadTask(
          20, actType, null, dbFullFileName, GeneralFunctions.getDatabaseDirectory(actType), "handwallet.db", context,
          null, false, runAsync, accountType, process, optionalParam).doTheJob(actType);
        
        if (result == 0) { // OK?
          result = 0; // no indication of error
        }
        else { 
          result -= 100;
        }
      }
      else {
        // -8 marks an up-to-date database rather than a failure, and it also keeps the revision
        // from being saved again.
        result = -8;
      }
      
      if (result == 0) {
        // Saving the revision only after a result of 0 means a failed download is retried on the
        // next call, because the saved value still differs.
        if (dbRevision != null && dbRevision.length() > 0) {
          GeneralFunctions.saveStringToDefaultPreferences(context, "dropboxDBRev", dbRevision);
        }
      }
    } catch(Throwable t) {
      result = -9;
      GeneralFunctions.logError2("Sync.cloudAutoDownloadIfNeeded", t.toString());
    }
    
    return result;
  }
  
  /**
   * Sets the changes indicator only once changesDownloaded is set. A missing view makes setText
   * throw, which is swallowed so that the header indicator is still refreshed.
   */
  public static void refreshIndicators() {
    try {
      if (AppGlobals.changesDownloaded) {
        AppGlobals.changesIndicatorView.setText("1");
      }
    } catch(Throwable t) {}
    
    refreshHeaderIndicator();
  }
  
  /**
   * The view is read once into a local, so the null check and the setText call see the same object
   * even if another thread replaces the global.
   */
  public static void refreshHeaderIndicator() {
    try {
      TextView indicatorView = AppGlobals.headerIndicatorView;
      
      if (indicatorView != null) {
        indicatorView.setText("1");
      }
    } catch(Throwable t) {}    
  }
  
  /**
   * At most one download thread runs at a time: a new one is created only when none exists or the
   * last one has finished. This method is not synchronized, unlike the upload starters.
   */
  public static void startDownloadThread(Context context) {
    // download changes if we don't have any already running
    if (AppGlobals.downloadChangesThread == null || !AppGlobals.downloadChangesThread.isAlive()) {
      try {
        AppGlobals.downloadChangesThread = new DownloadChangesThread(context); 
        
        // download changes
        AppGlobals.downloadChangesThread.start();
      } catch(Throwable t) {
        GeneralFunctions.logError2("Sync.downloadAndImplimentChanges", t.toString());
      }
    }    
  }
  
  /**
   * Does nothing below SDK 10 or when the device is offline, so queued changes stay in the queue
   * until a later call. Synchronization keeps two callers from both seeing a dead thread and
   * starting two uploaders.
   */
  public static synchronized void startUploadThread(Context context) {
    GeneralFunctions.openWalletDatabase(context);
    
    // check version and online status
    if (Build.VERSION.SDK_INT < 10 || !GeneralFunctions.isOnline(context)) {
      return;
    }
    
    // upload changes if we don't have any already running
    if (AppGlobals.uploadChangesThread == null || !AppGlobals.uploadChangesThread.isAlive()) {
      try {
        AppGlobals.uploadChangesThread = new UploadChangesThread(context); 
        
        // upload changes
        AppGlobals.uploadChangesThread.start();
      } catch(Throwable t) {
        GeneralFunctions.logError2("Sync.uploadSavedChangesIfPossible", t.toString());
      }
    }
  }
  
  /**
   * Same single-instance rule as the upload thread, but it does not check the online state, so the
   * watchdog can start offline.
   */
  public static synchronized void startUploadWatchdogIfNeeded(Context context) {
    GeneralFunctions.openWalletDatabase(context);
    
    if (Build.VERSION.SDK_INT >= 10) {
      // watchdog if we don't have any already running
      if (AppGlobals.uploadWatchdogThread == null || !AppGlobals.uploadWatchdogThread.isAlive()) {
        try {
          AppGlobals.uploadWatchdogThread = new UploadWatchdogThread(context); 
          
          // start watchdog
          AppGlobals.uploadWatchdogThread.start();
        } catch(Throwable t) {
          GeneralFunctions.logError2("Sync.runUploadChangesWatchdogIfNeeded", t.toString());
        }
      }
    }
  }
  
  /**
   * The outer try only repeats the inner one's logging; both log under the same tag.
   */
  public static synchronized void syncAccountsIfNeeded(Context context) {
    try {
      if (AppGlobals.syncAccountsThread == null || !AppGlobals.syncAccountsThread.isAlive()) {
        try {
          AppGlobals.syncAccountsThread = new SyncAccountsThread(context); 
          
          AppGlobals.syncAccountsThread.start();
        } catch(Throwable t) {
          GeneralFunctions.logError2("Sync.syncAccountsIfNeeded", t.toString());
        }
      }
    } catch(Throwable t) {
      GeneralFunctions.logError2("Sync.syncAccountsIfNeeded", t.toString());
    }
  }
  
  /**
   * Lists every file under remoteRootPath and handles each one by the change type encoded in its
   * name. Any exception ends the whole loop, and the last value of step is logged to show how far
   * it got. Progress is reported once per listed name, including null names.
   */
  public static void downloadAndApplyChanges(Context context, int accountType, String remoteRootPath, boolean deleteFilesAfterwards, int lid, int userID, ProgressListener2 progressListener) {
    CloudManager cloudManager = null;
    int results;
    // step only marks progress for the error log (1 connect, 2 list, 3 open DB, 7 parse, 10
    // download, 13 apply, 14 done).
    int step = 1;
    
    try {
      
      cloudManager = new CloudManager();
      cloudManager.connectService(accountType, context, false, true);
      step = 2;
        
      if (!cloudManager.loggedIn) {
        return;
      }
      
      // list files
      cloudManager.listChildNames(false, 1, true, false, context, remoteRootPath, 1);
      
      // check for child names
      if (cloudManager.itemNames == null) {
        return;
      }
      
      // open Wallet DB
      step = 3;
            
      // The wallet database must be open before changesDb parses file names or stores changes.
      GeneralFunctions.openWalletDatabase(context);
      
      // do each child
      for (int i1 = 0; i1 < cloudManager.itemNames.size(); i1 ++) {
        String childName = (String) cloudManager.itemNames.get(i1);
      
        if (childName != null) {
          boolean doDeleteFile = false;
          
          step = 7;
          
          String fullFileName = remoteRootPath + "/" + childName;
          
          // The file name alone carries the change type and the sender's rid and uid, so no
          // content is read for type 1.
          ChangeFileInfo entity = AppGlobals.changesDb.parseChangeFileName(childName);
          
          switch(entity.changeType) {
            // Type 1 files carry nothing to apply and are only marked for deletion; types other
            // than 1 and 2 are left on the server.
            case 1: {
              doDeleteFile = true;
              break;
            }
            // A type 2 file is deleted only when its download succeeded (result of 0 or more); a
            // failed download leaves it for the next run.
            case 2: {
              step = 10;
              
              // download change
              if (cloudManager.downloadText(false, context, fullFileName) >= 0) {          
                step = 13;
                
                // implement change
                if (AppGlobals.storeChangesWithoutApplying) {
                  // With storeChangesWithoutApplying set, the text is only stored, with the marker
                  // 99 as its state, and is not applied. A result of 99 also skips the refresh
                  // flags below.
                  results = 99;
                  AppGlobals.changesDb.storeDownloadedChange(cloudManager.downloadedText, (short)results, entity.rid, entity.uid, lid, userID);                
                }
                else {
                  // Applied changes are also stored when keepProcessedChanges is set, along with
                  // applyChange's result code, so failed applies are kept with their negative
                  // code.
                  results = applyChange(context, cloudManager.downloadedText, entity.rid, entity.uid, lid, userID);
              
                  if (AppGlobals.keepProcessedChanges) { // store change too?
                    AppGlobals.changesDb.storeDownloadedChange(cloudManager.downloadedText, (short)results, entity.rid, entity.uid, lid, userID);
                  }
                }
                
                // Only a successful apply (0) raises the refresh flags that tell the views,
                // reports, balances and charts to reload.
                if (results == 0) {
                  step = 14;
                  
                  AppGlobals.changesDownloaded = true;
                  AppGlobals.actionsChanged = true;
                  AppGlobals.reportsChanged = true;
                  AppGlobals.refreshBalances = true;
                  AppGlobals.refreshCharts = true;              
                }
                
                step = 14;
                // The file is marked for deletion after a download even if applyChange failed, so
                // a rejected change is not downloaded again.
                doDeleteFile = true;
              }
              
              break;
            }
          }
          
          // delete file afterwards?
          if (deleteFilesAfterwards && doDeleteFile) {
            // deleteFilesAfterwards lets a caller leave files in place; doDeleteFile still limits
            // deletion to the cases above.
            cloudManager.deleteFile(false, context, fullFileName);
          }
        }
        
        // call callback
        if (progressListener != null) {
          // Reports the count done so far and the total, e.g. 3 of 10 after the third name.
          progressListener.onProgress(i1 + 1, cloudManager.itemNames.size());
        }
      } // for every child  
    } catch(Throwable t) {
      GeneralFunctions.logError2("Sync.cloudDownloadAndImplimentChangesRun", "step=" + step + ", t=" + t.toString());
    }
  }
  
  /**
   * Builds the XML that tells other devices a record was deleted. entity is 1-based into
   * EntityTables.tableNames, and RID is the local row id. The record is identified by the owner's
   * USRTC and its XID, which applyChange on the receiving side turns back into a local row.
   */
  public static String generateDeleteXml(Context context, int entity, long RID, String additionalTags) {
    String xmlString = "<xml>";
    
    // An out-of-range entity yields an empty "<xml></xml>" document; applyChange rejects it for
    // lacking a changeType.
    if (entity <= 0 || entity > EntityTables.tableNames.length) {
      GeneralFunctions.logError2("Sync.generateDelXML", "entity=" + entity);
      
      return xmlString + "</xml>"; 
    }
    
    // create XML header
    xmlString += generateHeaderXml(context, AppGlobals.currentPersonId);
    
    String dbTableName = EntityTables.tableNames[entity - 1];
    // Lookup errors are not checked here, so a failed lookup still produces XML with the empty or
    // default usrtc and xid in entInfo.
    EntityRef entInfo = lookupRecordInfo(context, RID, dbTableName);

    // delete information
    xmlString += GeneralFunctions.xmlLongElement("changeType", 4L); // delete
    // changeType 4 is the delete case inside the 1 to 4 range that applyChange accepts.
    xmlString += GeneralFunctions.xmlLongElement("entity", entity);
    
    // write USRTC of the deleted record
    xmlString += GeneralFunctions.xmlStringElement("usrtc", entInfo.usrtc);
    
    // write XID of the deleted record
    xmlString += GeneralFunctions.xmlLongElement("xid", entInfo.xid);
    
    // add additional tags
    xmlString += additionalTags;
    
    // terminate xml
    xmlString += "</xml>";
    
    return xmlString;
  }
  
  /**
   * Adds the version tag and, for a positive person id, that person's xid and USRTC. applyChange
   * reads these back as pxid and pusrtc to find the linked person locally. A PXID of 0 or less
   * adds no person tags.
   */
  public static String generateHeaderXml(Context context, long PXID) {
    String xmlResult = "";
    
    // 542 is written as a fixed value on every header.
    xmlResult += GeneralFunctions.xmlIntElement("hw_v", 542); 
    
    if (PXID > 0) {
      EntityRef recipPerson = lookupRecordInfo(context, PXID, "persons");
      
      xmlResult += GeneralFunctions.xmlLongElement("pxid", recipPerson.xid);
      xmlResult += GeneralFunctions.xmlStringElement("pusrtc", recipPerson.usrtc);
    }
    
    return xmlResult;
  }
  
  /**
   * Reads a row's owner uid and xid and resolves the uid to its USRTC string. status stays at its
   * default when all goes well; otherwise it is -1 for no cursor, -2 for no row, -3 for uid 0 or
   * less, -4 for no USRTC, -5 for an empty USRTC, and -10 for a read error.
   */
  public static EntityRef lookupRecordInfo(Context context, long RID, String dbTableName) {
    EntityRef result = new EntityRef();
    
    String columns[] = {"uid,xid"};
    Cursor cursorDB = null;
    
    // open DB
    GeneralFunctions.openCategoryDatabase(context);
    
    try {
      // A failed query is swallowed and leaves the cursor null, which is then reported as status
      // -1.
      cursorDB = AppGlobals.usersDb.database.query(dbTableName, columns, "_id=" + RID, null, null, null, null);
    } catch(Throwable t) {}
    
    if (cursorDB == null) {
      result.status = -1;
    }
    else {
      try {
        cursorDB.moveToFirst();
        
        if (!cursorDB.isAfterLast()) {
          result.uid = cursorDB.getLong(0);
          // A stored xid of 0 is replaced by RID, which matches the "(xid=0) AND (_id=XID)" branch
          // that applyChange and findLocalRowId use on the receiving side.
          result.xid = cursorDB.getLong(1);
          
          // without a stored XID the local row id is used
          if (result.xid == 0) {
            result.xid = RID;
          }
          
          if (result.uid <= 0) {
            result.status = -3;
          }
          else {
            String tempString = AppGlobals.usersDb.getUsrtc(result.uid);
            
            if (tempString == null) {
              result.usrtc = "";
              result.status = -4;
            }
            else {
              result.usrtc = tempString;
              
              // empty USRTC is an error
              if (result.usrtc.length() == 0) {
                result.status = -5;
              }
            }
          }
        }
        else {
          result.status = -2;
        }
      } catch(Throwable t) {
        // A read error keeps whatever uid and xid were already filled in, but the -10 status marks
        // the result as unusable.
        result.status = -10;
      }
      
      // close cursor
      try {
        cursorDB.close();
      } catch(Throwable t) {}
    }
    
    return result;
  }
  
  /**
   * Applies one received XML change to the local databases and returns 0 or the adapter's result
   * on success. It returns -1 to -12 when the input or lookup checks fail, and -1190 when an
   * entity 11 account cannot be found. Checks run in order, so the first failure decides the code.
   * The sender's ids (usrtc, xid) are turned into a local uid and row id before the adapter is
   * called.
   */
  public static int applyChange(Context context, String inputXml, long RID, long UID, int lid, int userID) {
    int result = 0;
    String columns[] = {"_id"};
    String columns2[] = {"_id", "currencyID", "accountID", "childIndication"};
    Cursor dbCursor = null;
    String dbTableName;
    long uidLocal = 0;
    long localRIDLocal1 = 0;
    long localRIDLocal2 = 0;
    long currencyID = 0;
    long accountID = 0;
    long childIndication = 0;
    String tempString = null; 
    
    // há dados?
    if (inputXml == null) {
      // A null text gives -1 and an empty one gives -2, before any XML is parsed.
      return -1;
    }
    
    if (inputXml.length() <= 0) {
      return -2;
    }
    
    // obtém o tipo de alteração
    int changeType = GeneralFunctions.getIntSettingValue("changeType", inputXml, -1);
    
    // Only change types 1 to 4 are known; 1 adds a record and the others need an existing one (see
    // the checks below).
    if (changeType < 1 || changeType > 4) {
      return -3;
    }
    
    // obtém o parte específica que deve ser alterada
    int updatePartType = GeneralFunctions.getIntSettingValue("updatePartType", inputXml, -1);
    
    // obtém a entidade que deve ser alterada
    int entity = GeneralFunctions.getIntSettingValue("entity", inputXml, -1);
    
    // 11 is the number of entities handled in the switch below, and entity is 1-based into
    // EntityTables.tableNames.
    if (entity < 1 || entity > 11) {
      return -4;
    }
    
    // obtém o nome da tabela que deve ser alterada
    dbTableName = EntityTables.tableNames[entity - 1];
    
    // pre-processing for specific types of entities might be needed
    if (entity == 11) {
      // Balances (entity 11) live in a table named after the local account, so the account is
      // resolved first from accountUSRTC and accountXID, and the table name is replaced with the
      // key built from its row id.
      long accountXID = GeneralFunctions.getLongSetting("accountXID", inputXml, -1);
      
      // find account ID
      tempString = GeneralFunctions.getElementString("accountUSRTC", inputXml);
      localRIDLocal2 = findLocalRowId(context, "accounts", tempString, accountXID);
      
      if (localRIDLocal2 <= 0) {
        // The -1190 is held in result and only returned after the USRTC checks pass, so a bad
        // USRTC reports -5 or -6 instead.
        result = -1190;
      }
      else {
        dbTableName = GeneralFunctions.balancesKey(localRIDLocal2);
      }
    }
    else {
      if (entity == 10) {
        GeneralFunctions.openTertiaryDb(context);
      }
      else {
        if (entity == 9) {
          GeneralFunctions.openDatabases(context);
        }
      }
    }

    // vê se USRTC não tem algum caracter indesejável
    tempString = GeneralFunctions.getElementString("usrtc", inputXml);
    
    if (tempString == null) {
      return -5;
    }
    
    if (tempString.length() <= 0) {
      return -5;
    }
    
    // Values containing |, ; or ' are refused with -6 before they reach getUid.
    if (tempString.contains("|") || tempString.contains(";") || tempString.contains("'")) {
      return -6;
    }
    
    if (result < 0) {
      return result;
    }
    
    // find UID
    uidLocal = AppGlobals.usersDb.getUid(tempString, true);
    
    // -7 means the sender's USRTC gave no local uid.
    if (uidLocal <= 0) {
      return -7;
    }
    
    // find XID
    long XID1 = GeneralFunctions.getLongSetting("xid", inputXml, -1);
    
    if (XID1 <= 0) {
      return -8;
    }
    
    // find corresponding local RID (could be 0, if none matching record is present in the local DB)
    String queryColumns[] = entity == 1 ? columns2 : columns;
    
    // Matches the sender's record either by its stored xid or, for rows that never got one, by row
    // id. For uid 5 and XID 42 this finds a row with xid 42, or a row with xid 0 and _id 42.
    String whereClause = "(uid=" + uidLocal + ") AND ((xid=" + XID1 + ") OR ((xid=0) AND (_id=" + XID1 + ")))";
    
    // The query runs on actionsDb's database for every entity, including the per-account balances
    // table from entity 11.
    dbCursor = AppGlobals.actionsDb.database.query(dbTableName, queryColumns, whereClause, null, null, null, null);
    
    // verify cursor
    if (dbCursor == null) {
      return -9;
    }
    
    // read contents of cursor
    try {
      dbCursor.moveToFirst();
      
      if (!dbCursor.isAfterLast()) {
        localRIDLocal1 = dbCursor.getLong(0);
        
        // Only actions (entity 1) read the currency, account and child columns, which
        // actionsDb.applyChange needs to update related data.
        if (entity == 1) {
          currencyID = dbCursor.getLong(1);
          accountID = dbCursor.getLong(2);
          childIndication = dbCursor.getLong(3);
        }
      }
    }
    catch(Throwable t) {
      result = -10;
    }
    
    try {
      dbCursor.close();
    }
    catch(Throwable t) {}
    
    if (result < 0) {
      return result;
    }
        
    // verify if update/delete refers to existing record
    if (changeType == 1 && localRIDLocal1 > 0) { // adding an already existing record?
      // Adding a record that already exists gives -11; editing or deleting one that does not exist
      // gives -12. Both stop before the adapter is called, so a repeated change has no effect.
      return -11;
    }
    
    if (changeType != 1 && localRIDLocal1 == 0) { // editing/deleting a non-existing record?
      return -12;  
    }
    
    // find out person ID
    long XID2 = GeneralFunctions.getLongSetting("pxid", inputXml, 0);
    long linkedPersonRID = 0;
    
    // linkedPersonRID stays 0 when no pxid was sent; otherwise it holds whatever findLocalRowId
    // returns, including its negative codes.
    if (XID2 > 0) {
      linkedPersonRID = findLocalRowId(context, "persons", GeneralFunctions.getElementString("pusrtc", inputXml), XID2);
    }

    // update entity
    ChangeRequest changeInfo = new ChangeRequest(inputXml, changeType, updatePartType, linkedPersonRID, uidLocal, XID1, localRIDLocal1);

    // Each entity goes to its own adapter; entities 7, 8 and 10 share pendingStore. localRIDLocal1
    // is the matched local row, or 0 for an add.
    switch(entity) {
      case 1: {
        result = AppGlobals.actionsDb.applyChange(changeInfo, currencyID, accountID, childIndication, lid, userID);
        break;
      }
      
      case 2: {
        result = AppGlobals.dataStore.applyChange(changeInfo);
        break;
      }      
      
      case 3: {
        result = AppGlobals.categoriesAdapter.applyChange(changeInfo);
        break;
      }      
      
      case 4: {
        result = AppGlobals.personsAdapter.applyChange(changeInfo);
        break;
      }

      case 5: {
        result = AppGlobals.projectsAdapter.applyChange(changeInfo);
        break;
      }
      
      case 6: {
        result = AppGlobals.vendorsAdapter.applyChange(changeInfo);
        break;
      }
      
      case 7: {
        result = AppGlobals.pendingStore.applyChange(changeInfo);
        break;
      }
      
      case 8: {
        result = AppGlobals.pendingStore.applyChange(changeInfo);
        break;
      }
      
      case 9: {
        result = AppGlobals.accountsDb.applyChange(changeInfo);
        break;
      }      
      
      case 10: {
        // ensure database(s) is open
        GeneralFunctions.openDatabases(context);
        
        result = AppGlobals.pendingStore.applyChange(changeInfo);
        
        break;
      }
            
      case 11: {
        // ensure database(s) is open
        GeneralFunctions.openSecondaryDatabase2(context);
        
        // The account row id found during pre-processing tells balancesDb which per-account table
        // to change.
        result = AppGlobals.balancesDb.applyChange(changeInfo, localRIDLocal2);
        
        break;
      }      
    }
    
    return result;
  }
  
  /**
   * Returns the change XML with every non-zero money value sign-flipped: the top-level amount and
   * discountAmount, each actionCategory's catAmount and catPrice, and each actionPayment's
   * realAmount and paymeny_amount. Zero values are left as they are. Applying it twice gives back
   * the original values.
   */
  public static String negateAmounts(String inputXML) {
    String xmlString = inputXML;
    XmlTagList myList = null;
    DoubleAttribute doubleElement;
    String tempString = null;
    String tempString2 = null;
    
    doubleElement = new DoubleAttribute("amount", inputXML);

    // Example: amount 12.5 is written back as "-12.5"; an amount of 0 leaves the element
    // untouched.
    if (doubleElement.value != 0) {
      doubleElement.value = -doubleElement.value;
      
      // store negated value
      xmlString = GeneralFunctions.addOrReplaceElement("amount", inputXML, "" + doubleElement.value);
    }

    // The discount is read from the original input, which still matches xmlString here because
    // only amount has been changed.
    doubleElement = new DoubleAttribute("discountAmount", inputXML);

    if (doubleElement.value != 0) {
      doubleElement.value = -doubleElement.value;
      
      // store negated value
      xmlString = GeneralFunctions.addOrReplaceElement("discountAmount", xmlString, "" + doubleElement.value);
    }

    // process each category
    tempString = GeneralFunctions.getElementString("actionCategories", xmlString);
    
    // Each actionCategory body is edited on its own and wrapped again, and the rebuilt list then
    // replaces the actionCategories content in one step.
    myList = new XmlTagList(tempString, "actionCategory", "", "", "");
    
    tempString = "";
    
    for (int cnt1 = 0; cnt1 < myList.items.size(); cnt1 ++) {
      tempString2 = (String) myList.items.get(cnt1);
      doubleElement = new DoubleAttribute("catAmount", tempString2);
      
      if (doubleElement.value != 0) {
        doubleElement.value = -doubleElement.value;
        
        // store negated value
        tempString2 = GeneralFunctions.addOrReplaceElement("catAmount", tempString2, "" + doubleElement.value);
      }

      doubleElement = new DoubleAttribute("catPrice", tempString2);
      
      if (doubleElement.value != 0) {
        doubleElement.value = -doubleElement.value;
        
        // store negated value
        tempString2 = GeneralFunctions.addOrReplaceElement("catPrice", tempString2, "" + doubleElement.value);
      }
      
      tempString += GeneralFunctions.wrapInTag("actionCategory", tempString2);
    }
    
    xmlString = GeneralFunctions.addOrReplaceElement("actionCategories", xmlString, tempString);
    
    // process each payment
    tempString = GeneralFunctions.getElementString("actionPayments", xmlString);
    
    myList = new XmlTagList(tempString, "actionPayment", "", "", "");
    
    tempString = "";
    
    for (int cnt1 = 0; cnt1 < myList.items.size(); cnt1 ++) {
      tempString2 = (String) myList.items.get(cnt1);
      doubleElement = new DoubleAttribute("realAmount", tempString2);
      
      if (doubleElement.value != 0) {
        doubleElement.value = -doubleElement.value;
        
        // store negated value
        tempString2 = GeneralFunctions.addOrReplaceElement("realAmount", tempString2, "" + doubleElement.value);
      }

      // The payment element name paymeny_amount is used as spelled, so it has to match the name in
      // the change XML exactly.
      doubleElement = new DoubleAttribute("paymeny_amount", tempString2);
      
      if (doubleElement.value != 0) {
        doubleElement.value = -doubleElement.value;
        
        // store negated value
        tempString2 = GeneralFunctions.addOrReplaceElement("paymeny_amount", tempString2, "" + doubleElement.value);
      }
      
      tempString += GeneralFunctions.wrapInTag("actionPayment", tempString2);
    }
    
    // The payments container is replaced last, after the category edits, so both sets of changes
    // end up in the result.
    xmlString = GeneralFunctions.addOrReplaceElement("actionPayments", xmlString, tempString);
    
    return xmlString;
  }
  
  /**
   * Queues one local change for the workgroup and then for every channel in AppGlobals.itemRecords
   * whose filter accepts the action. Channel tasks apply only to actions (entity 1). A failure on
   * one channel is swallowed so the rest are still tried.
   */
  public static void runTriggersForRecord(Context context, String dataToUpload, ActionData actionData) {
    if (Build.VERSION.SDK_INT < 10) {
      return;
    }
    
    ItemRecord curItem;
    long insertedRowID = 0;
    
    if (!AppGlobals.syncEnabled) {
      return;
    }
    
    // The workgroup upload runs before the entity check, so non-action changes still reach the
    // workgroup.
    uploadIfTriggered(context, dataToUpload);
    
    // verify tasks
    if (AppGlobals.itemRecords == null || GeneralFunctions.getIntSettingValue("entity", dataToUpload, -1) != 1) {
      return;
    }
    
    // A channel is used only when its status is 1, its type is 1 or 2, and it has a cloud type and
    // a non-empty name; any other item is skipped.
    for (int i1 = 0; i1 < AppGlobals.itemRecords.size(); i1 ++) {
      curItem = (ItemRecord) AppGlobals.itemRecords.get(i1);
      
      if (curItem == null) {
        continue;
      }
      
      // if we're not allowed to run this task, go possibly to the next one
      if (curItem.status != 1) {
        continue;
      }
      
      // if not the correct type
      if (curItem.type != 1 && curItem.type != 2) {
        continue;
      }
      
      // if account information is missing
      if (curItem.cloudType <= 0 || curItem.name == null || curItem.name.length() <= 0) {
        continue;
      }
      
      // The parsed filter is cached on the item and reused by later calls, so edits to
      // curItem.filter take effect only once filterCache is cleared.
      if (curItem.filterCache == null) { // do we need to initialise the filter XML?
        curItem.filterCache = new FilterHW();
        
        curItem.filterCache.loadFromXml(curItem.filter, context, false);
      }
      
      try {
        // filterRecipients checks the action's own fields and then its persons, projects and
        // categories against the filter.
        SelectionState2 correspondentIsOK = filterRecipients(context, dataToUpload, curItem.filterCache, actionData);
      
        // if correspondent filter criteria doesn't match, go to the next task
        if (!correspondentIsOK.enabled) {
          continue;
        }
        
        String dataToTransmit = dataToUpload;
        
        // opAmount 1 sends the change with negated amounts, while the local record stays as it is.
        if (curItem.opAmount == 1) { // transmit amounts as negative?
          // negate amounts and then process
          dataToTransmit = negateAmounts(dataToUpload);
        }
        
        // add the change record to the transfer queue
        insertedRowID = AppGlobals.changesDb.queueChange(dataToTransmit, (short) 1, 3, curItem.channelId);
        
        // Type 1 channels start the uploader at once; type 2 channels only queue the row.
        // retryPendingUploads only sends channel rows of type 1.
        if (curItem.type == 1) {
          // verify whether to upload immediately
          if (insertedRowID > 0) {
            startUploadThread(context);
          }
        }
      }
      catch(Throwable t) {
      }
    }
  }
  
  /**
   * Sends a change only to the workgroup path, with no channel filtering.
   */
  public static void uploadRecord(Context context, String dataToUpload) {
    uploadIfTriggered(context, dataToUpload);
  }
  
  /**
   * Queues the change for the workgroup when sync is on and a workgroup name and cloud are set.
   * Status 1 also starts the uploader, while status 2 only queues. retryPendingUploads only sends
   * workgroup rows while the status is 1, so status 2 rows wait.
   */
  public static void uploadIfTriggered(Context context, String dataToUpload) {
    long insertedRowID = 0;
    
    GeneralFunctions.openWalletDatabase(context);
    
    // verify if we need to upload immediately
    if (Build.VERSION.SDK_INT >= 10 && AppGlobals.syncEnabled && AppGlobals.workgroupName != null && AppGlobals.workgroupCloud > 0) {
      if (AppGlobals.workgroupStatus == 1 || AppGlobals.workgroupStatus == 2) {
        if (AppGlobals.workgroupName != null && AppGlobals.workgroupName.length() > 0) {
          // The 1 passed here matches the basePathType that retryPendingUploads treats as a
          // workgroup.
          insertedRowID = AppGlobals.changesDb.queueChange(dataToUpload, (short) 1, 1, 0);
          
          if (AppGlobals.workgroupStatus == 1) {
            // verify whether to upload immediately
            if (insertedRowID > 0) {
              startUploadThread(context);
            }
          }
        }
      }
    }
  }
  
  /**
   * Uploads one queued change and returns true if any upload succeeded, which keeps
   * retryPendingUploads looping. dataVersion records how far the row got: below 2 the main file is
   * still needed, and below 3 the mailbox list still has to be found. Each stage saves its state
   * in changesDb, so a later retry resumes where this one stopped.
   */
  private static boolean uploadChange(int accountType, String basePath, Context context, String changeData, long localRID, int basePathType, int dataVersion, String savedMailboxesXml) {
    boolean storedChanges = false;
    ByteArrayInputStream inputStream = null;
    CloudManager cloudManager = null;
    
    try {
      cloudManager = new CloudManager();
      
      // initialise manager
      cloudManager.connectService(accountType, context, false, true);
        
      if (cloudManager.loggedIn) {
        // determine base directory name
        String pathForBasePath = basePathType == 1 ? "workgroups" : "channels";
        // Example: basePathType 1 and basePath "team" give "/workgroups/team/"; any other type
        // uses "/channels/".
        String filesDirectory = "/" + pathForBasePath + "/" + basePath + "/";

        // obtain entity value received
        int entity = GeneralFunctions.getIntSettingValue("entity", changeData, -1);
        
        // calculate file name
        byte byteBuffer[] = changeData.getBytes();
        String deviceSign = GeneralFunctions.getDeviceId(context);
        // The same file name is used for the main upload and for every mailbox, so copies of one
        // change share a name. The time prefix orders the files, and the local row id keeps two
        // changes from the same time apart.
        String fileName = GeneralFunctions.getCurrentTimeMillis() + "_" + deviceSign + "_" + AppGlobals.installationId + "_" + localRID + "_" + AppGlobals.appVersionCode + "_.xml";
        String directoryName;
        String remoteFullFileName;
        // From version 2 on, the main upload is treated as done and skipped.
        boolean mainUploadSuccess = dataVersion >= 2;
        
        if (!mainUploadSuccess) {
          directoryName = filesDirectory + "changes/";
          
          // create input stream
          inputStream = new ByteArrayInputStream(byteBuffer);

          // do the upload
          if (cloudManager.uploadStream(false, context, inputStream, byteBuffer.length, directoryName, fileName, true) == 0) {
            // open Wallet DB
            GeneralFunctions.openWalletDatabase(context);
            
            // update local table
            AppGlobals.changesDb.updateChangeState(localRID, (short) 2, true, "");

            // store that change was saved
            storedChanges = true;
            // State 2 records the main upload, so a failure in the mailbox stage does not upload
            // the main file again.
            mainUploadSuccess = true;
          }
        }
        
        // upload to registered mailboxes?
        if (mainUploadSuccess) {
          boolean mailboxesUploadSuccess = true;
          boolean mailboxesFound;
          
          ArrayList savedMailboxes = null;
          
          directoryName = filesDirectory + "mailboxes/";
          
          // Below version 3 the mailbox folders are listed from the server and saved as XML with
          // state 3. From then on the saved list is used, so the row keeps the same mailbox list
          // across retries.
          if (dataVersion < 3) {
            // try to list dir to find existing mailboxes
            mailboxesFound = cloudManager.listChildNames(false, 1, false, true, context, directoryName, 0) >= 0 && cloudManager.itemNames != null;
            
            // if something was found, upsert it
            if (mailboxesFound) {
              savedMailboxes = MailboxInfo.fromNames(cloudManager.itemNames);
              
              String foundMailboxesXml = MailboxInfo.toXml(savedMailboxes);
              
              AppGlobals.changesDb.updateChangeState(localRID, (short) 3, true, foundMailboxesXml);
            }
          }
          else {
            savedMailboxes = MailboxInfo.fromXml(savedMailboxesXml);
            mailboxesFound = true;
          }
          
          if (mailboxesFound) {
            // Empty mailbox names are skipped; every other mailbox gets its own copy of the bytes,
            // because a stream can only be read once.
            for (int cnt1 = 0; cnt1 < savedMailboxes.size(); cnt1 ++) {
              String curMailbox = ((MailboxInfo) savedMailboxes.get(cnt1)).name;
              
              if (curMailbox == null) {
                continue;
              }
              
              if (curMailbox.length() <= 0) {
                continue;
              }

              // create input stream
              ByteArrayInputStream mailboxStream = new ByteArrayInputStream(byteBuffer);

              remoteFullFileName = directoryName + curMailbox + "/";
              
              // do the upload
              if (cloudManager.uploadStream(false, context, mailboxStream, byteBuffer.length, remoteFullFileName, fileName, false) == 0) {
                ((MailboxInfo) savedMailboxes.get(cnt1)).lastUploadTime = GeneralFunctions.getCurrentTimeMillis();
                
                // update last saved flag
                String uploadedMailboxesXml = MailboxInfo.toXml(savedMailboxes);
                
                // After each mailbox success the list, with that mailbox's lastUploadTime, is
                // saved again, so progress is kept even if a later mailbox fails.
                AppGlobals.changesDb.updateChangeState(localRID, (short) 3, true, uploadedMailboxesXml);
                
                // store that change was saved
                storedChanges = true;
              } 
              else {
                mailboxesUploadSuccess = false;
              }
              
              try {
                mailboxStream.close();
              } catch(Throwable t) {}
            }
            
            // upload attachments as well?
            if (entity == 1) {
              // For actions, each newAttachment's file is uploaded under attachments/ for its
              // year. The XML fields are read into locals, but only the XID, USRTC, year, device
              // action id, file name and URI are passed on to the file lookup and upload.
              // Attachment failures are swallowed and do not affect the row's state.
              String tmpString = GeneralFunctions.getElementString("actionAttachments", changeData);
              XmlTagList actionAtts = new XmlTagList(tmpString, "newAttachment", "", "", "");
              XmlTagList actionDelAtts = new XmlTagList(tmpString, "delAttachment", "", "", "");
              LongAttribute uniqueIDGenerator = new LongAttribute("l_actionTime", changeData);
              LongAttribute deviceActionID = new LongAttribute("sendingDeviceActionID", changeData);
              
              GeneralFunctions.ensureUlDatabaseOpen(context);
              GeneralFunctions.openCategoryDatabase(context);
              
              for (int cnt1 = 0; cnt1 < actionAtts.items.size(); cnt1 ++) {
                tmpString = (String) actionAtts.items.get(cnt1);
                
                // get UID
                String usrtc = GeneralFunctions.buildUnescapedSummary("att_usrtc", tmpString);
                long uid = AppGlobals.usersDb.getUid(usrtc, true);              

                // get XID                
                LongAttribute recordXID = new LongAttribute("att_xid", tmpString);
                
                // get att_pip
                LongAttribute att_pip = new LongAttribute("att_pip", tmpString);
                
                // get att_ts
                LongAttribute att_ts = new LongAttribute("att_ts", tmpString);
                
                // get pictureTime
                LongAttribute pictureTime = new LongAttribute("pictureTime", tmpString);
                
                // get pictureTypeID
                ShortAttribute pictureTypeID = new ShortAttribute("pictureTypeID", tmpString);
                
                // get sortOrder
                LongAttribute sortOrder = new LongAttribute("sortOrder", tmpString);
                
                // get att_locationSource
                ShortAttribute att_locationSource = new ShortAttribute("att_locationSource", tmpString);
                
                // get att_latitude
                DoubleAttribute att_latitude = new DoubleAttribute("att_latitude", tmpString);
                
                // get att_longitude
                DoubleAttribute att_longitude = new DoubleAttribute("att_longitude", tmpString);
                
                // get att_description
                String att_description = GeneralFunctions.buildUnescapedSummary("att_description", tmpString);
                
                // get mediaType
                ShortAttribute mediaType = new ShortAttribute("mediaType", tmpString);
                
                // get mediaSource
                ShortAttribute mediaSource = new ShortAttribute("mediaSource", tmpString);
                
                // get pictureImage
                BlobAttribute pictureImage = new BlobAttribute("pictureImage", tmpString);
                
                // get mediaInfo
                LongAttribute mediaInfo = new LongAttribute("mediaInfo", tmpString);
                
                // get mediaOriginalFileName
                String mediaOriginalFileName = GeneralFunctions.buildUnescapedSummary("mediaOriginalFileName", tmpString);
                
                if (mediaOriginalFileName == null) {
                  mediaOriginalFileName = "";
                }
                
                // get mediaOriginalUri
                String mediaOriginalUri = GeneralFunctions.buildUnescapedSummary("mediaOriginalUri", tmpString);
                
                if (mediaOriginalUri == null) {
                  mediaOriginalUri = "";
                }
                
                // get lastFacebookID
                String lastFacebookID = GeneralFunctions.buildUnescapedSummary("lastFacebookID", tmpString);
                
                // get rotate
                LongAttribute rotate = new LongAttribute("rotate", tmpString);
                
                // get lastFacebookUpload
                LongAttribute lastFacebookUpload = new LongAttribute("lastFacebookUpload", tmpString);
                
                // calculate year
                int year = (int) (uniqueIDGenerator.value / 100000000L);
                
                // The year is the action time divided by 100000000, e.g. 201505121030 gives 2015.
                // Smaller values, including a missing time of 0, are clamped to 1990.
                if (year < 1990) {
                  year = 1990;
                }
                
                // try to find file
                AttachmentInfo attInfo = GeneralFunctions.analyseAttachment(context, mediaOriginalFileName, year, recordXID.value, deviceActionID.value, false, null, false, false, mediaOriginalUri);
                
                // calculate attachment filename
                String attFileName = "";
                
                // When the file cannot be found, the empty name is still passed on and the upload
                // is attempted with the original URI.
                if (attInfo.resultCode > 0) { // ok?
                  attFileName = attInfo.fileName;
                }
                
                // upload attachment
                try {
                  String tempFileName = GeneralFunctions.buildFileName(recordXID.value, usrtc, attFileName);
                  
                  // upload attachment
                  cloudManager.uploadFile(30, false, context, null, attFileName, mediaOriginalUri, filesDirectory + "attachments/" + year + "/", tempFileName);
                } catch(Throwable t) {
                }
              } // for every visible attachment
            } // upload attachments
            
            // The row is finished only when every mailbox upload succeeded: it is kept with state
            // 4 if processed changes are kept, and deleted otherwise. If no mailbox folder was
            // found, the row stays at state 2 and is retried later.
            if (mailboxesUploadSuccess) {
              if (AppGlobals.keepProcessedChanges) { // are we saving processed changes?
                AppGlobals.changesDb.updateChangeState(localRID, (short) 4, true, "");
              }
              else {
                AppGlobals.changesDb.deleteChange(localRID);
              }
            }
          }
        }
      }
    }
    catch(Throwable t) {
    }
    
    // close stream
    if (inputStream != null) {
      try {
        inputStream.close();
      }
      catch(Throwable t) {}
    }
    
    // The input stream is closed even after an exception, but the CloudManager is simply dropped.
    return storedChanges;
  }
  
  /**
   * Sends queued changes in batches of 20 until a batch sends nothing. A batch repeats only if at
   * least one uploadChange call returned true, so rows that keep failing do not loop forever
   * within one call. Runs only on SDK 10 or later.
   */
  public static void retryPendingUploads(Context context) {
    GeneralFunctions.openWalletDatabase(context);
    
    if (Build.VERSION.SDK_INT >= 10) {
      // retry uploads while we have something left
      boolean hasMore = true;
      
      String accountPath = null;
      int accountType = 2;
      long localRID = 0;
      int basePathType = 1;
      int dataVersion = 1;
      String changeData = null;
      String savedMailboxesXml = "";
      int chID = 0;
      
      while (hasMore) {
        hasMore = false;
        long totalUploadedChanges = 0;
        Cursor dbCursor;
        
        // A null cursor or a failure while preparing sets no flag, so the continue ends the outer
        // loop because hasMore is already false.
        try {
          // generate records
          AppGlobals.changesDb.prepareChanges();
          
          // get upload entry
          dbCursor = AppGlobals.changesDb.getPendingChanges(20);
          
          if (dbCursor == null) {
            continue;
          }
          
          dbCursor.moveToFirst();
        } catch(Throwable t) {
          continue;
        }
        
        while (true) {
          try {
            if (dbCursor.isAfterLast()) {
              dbCursor.close();
              
              if (totalUploadedChanges > 0 && AppGlobals.headerIndicatorView != null) {
                // The indicator is a TextView, so the refresh is posted to the main looper rather
                // than run on this worker thread.
                Handler mainHandler1 = new Handler(Looper.getMainLooper());
                
                Runnable myRunnable = new IndicatorRefreshRunnable();
                
                mainHandler1.post(myRunnable);
              }
              
              break;
            }
          } catch(Throwable t) {
            break;
          }
          
          try {
            boolean isOK = false;
            
            // get basic information
            localRID = dbCursor.getLong(0);
            
            // The cursor columns used are 0 row id, 5 data version, 6 change XML, 7 base path
            // type, 8 channel id and 9 saved mailbox XML.
            basePathType = dbCursor.getInt(7);
            
            dataVersion = dbCursor.getInt(5);
            
            chID = dbCursor.getInt(8);
            
            // get transmitted change
            changeData = dbCursor.getString(6);
            
            // get mailboxes
            savedMailboxesXml = dbCursor.getString(9);
            
            if (savedMailboxesXml == null) {
              savedMailboxesXml = "";
            }
            
            // Workgroup rows are sent only while the workgroup status is 1 and a name is set.
            if (basePathType == 1) { // workgroup 
              accountPath = AppGlobals.workgroupName;
              
              accountType = AppGlobals.workgroupCloud;
              
              isOK = accountPath != null && accountPath.length() > 0 && AppGlobals.workgroupStatus == 1;                  
            }
            else if (basePathType == 3) { // channel
              // A missing channel leaves isOK false, so the row is skipped even though the path
              // and type from an earlier row are still set.
              ItemRecord ch = ItemRecord.findById(chID);
              
              if (ch != null) {
                accountPath = ch.name;
                
                if (accountPath == null) {
                  accountPath = "";
                }
                
                accountType = ch.cloudType;
                
                boolean chPublished = ch.type == 1;
                
                isOK = accountPath.length() > 0 && accountType > 0 && chPublished;
                
                // Only channels of type 1 with status 1 and a cloud type and name are sent; type 2
                // channels stay queued.
                if (ch.status != 1) { // not in running state?
                  isOK = false;
                }
              }
              
              // channels always start with the main upload
              dataVersion = 1;
            }
            
            // Only a successful upload raises hasMore and the count used to refresh the indicator.
            if (isOK) { // do the upload
              if (uploadChange(accountType, accountPath, context, changeData, localRID, basePathType, dataVersion, savedMailboxesXml)) {
                hasMore = true;
                totalUploadedChanges ++;
              }
            }
          } catch(Throwable t) {}
          
          // go to the next one
          try {
            dbCursor.moveToNext();
          } catch(Throwable t) {
            break;
          }
        } // for every row in dbCursor
      } // repeat for every change
    }
  }
  
  /**
   * Decides whether an action passes a channel filter and collects the matching persons, projects
   * and categories. The base match uses the action's own fields, then each set filter narrows the
   * result. A set filter passes if at least one of the action's items is in the allowed id list.
   */
  private static SelectionState2 filterRecipients(Context context, String changeData, FilterHW filter, ActionData actionToTest) {
    String listOfItems = null;
    SelectionState2 result = new SelectionState2();
    
    result.enabled = filter.matchesFilter(context, null, null, null, null, null, null, null, actionToTest.accountId, null, null, null, actionToTest.vendorId, actionToTest.payTypeId, actionToTest.currencyId, actionToTest.actionTime, 0L, 0L, GeneralFunctions.getCurrentTimeMillis(),
        actionToTest.description, actionToTest.invoice, actionToTest.deliveryNote, actionToTest.receipt, actionToTest.countryId, actionToTest.stateId, actionToTest.city, actionToTest.address);
    
    // if basic filter criteria matched, start checking for recipients
    if (result.enabled) {
      // filter recipients
      if (filter.personId > 0) {
        // verify if we've got the top hierarchy list of recipients
        if (actionToTest.persons == null) {
          // With a person filter set, an action with no persons fails.
          result.enabled = false;
        }
        else {
          // When personWithSub is set, the list holds only filter.personId; otherwise
          // buildIdListWithChildren adds its children and the list is also cached in
          // filter.personIdList.
          if (filter.personWithSub) {
            listOfItems = "," + filter.personId + ",";
          }
          else { // include sub-items
            // create cursor for persons
            PersonsAdapter myData3 = new PersonsAdapter(context);
            
            // open person table
            myData3.open();
        
            filter.personIdList = GeneralFunctions.buildIdListWithChildren(myData3, 2, filter.personId);
            
            listOfItems = "," + filter.personIdList + ",";
          }
          
          result.enabled = false;
          
          for (int i1 = 0; i1 < actionToTest.persons.size(); i1 ++) {
            ActionPerson curRecip = (ActionPerson) actionToTest.persons.get(i1);
            
            // Ids are matched with commas around them, so a list "3,17" becomes ",3,17,", which
            // matches person 17 but not 1 or 7.
            if (listOfItems.contains("," + curRecip.personId + ",")) {
              result.titles.add(curRecip);
              result.enabled = true;
            }
          }
        }
      }
      
      // filter project
      if (result.enabled && filter.projectId > 0 && actionToTest.projects != null) {
        if (filter.projectWithSub) {
          listOfItems = "," + filter.projectId + ",";
        }
        else { // include sub-items
          // create cursor for projects
          ProjectsDatabaseAdapter myData2 = new ProjectsDatabaseAdapter(context);
          
          // open project table
          myData2.open();
      
          filter.projectIdList = GeneralFunctions.buildIdListWithChildren(myData2, 3, filter.projectId);
          
          listOfItems = "," + filter.projectIdList + ",";
        }
        
        // Unlike persons, a project filter is skipped entirely when the action has no projects, so
        // such actions pass.
        result.enabled = false;
        
        for (int i1 = 0; i1 < actionToTest.projects.size(); i1 ++) {
          ActionProject project = (ActionProject) actionToTest.projects.get(i1);
          
          if (listOfItems.contains("," + project.projectId + ",")) {
            result.types.add(project);
            result.enabled = true;
          }
        }
      }
      
      // filter categories
      if (result.enabled) {
        if (filter.categoryId > 0) {
          // With a category filter set, an action without categories fails at once.
          if (actionToTest.categories == null) { // no categories available!
            result.enabled = false;
            
            return result;
          }
          
          if (filter.categoryWithSub) { // single category only?
            listOfItems = "," + filter.categoryId + ",";
          }
          else { // include sub-items
            // create cursor for categories
            CategoryDatabaseAdapter myData1 = new CategoryDatabaseAdapter(context);
            
            // open category table
            myData1.open();
        
            filter.categoryIdList = GeneralFunctions.buildIdListWithChildren(myData1, 1, filter.categoryId);
            
            listOfItems = "," + filter.categoryIdList + ",";
          }
          
          result.enabled = false;
          
          for (int i1 = 0; i1 < actionToTest.categories.size(); i1 ++) {
            ActionCategory category = (ActionCategory) actionToTest.categories.get(i1);
            
            if (listOfItems.contains("," + category.categoryId + ",")) {
              result.urls.add(category);
              result.enabled = true;
            }
          }
        }
        else { // no filter applied
          // Without a category filter all of the action's categories are passed on, as the same
          // list object.
          result.urls = actionToTest.categories;
        }
      }
    }
    
    return result; 
  }
  
  /**
   * Finds the local row id for a foreign record given its owner's USRTC and XID, using the same
   * where clause as applyChange. It returns a positive row id, or -7 for an unknown USRTC, -9 for
   * no cursor, -8 for no row and -10 for a read error. Callers treat any value of 0 or less as not
   * found.
   */
  public static long findLocalRowId(Context context, String tableName, String usrtc, long XID) {
    long result = 0;
    long UID = 0;
    String columns[] = {"_id"};
    
    GeneralFunctions.openCategoryDatabase(context);
    
    // This lookup passes false as getUid's second argument, while applyChange passes true for the
    // change's own USRTC.
    UID = AppGlobals.usersDb.getUid(usrtc, false);

    // verify if foreign record exists in the local DB
    if (UID <= 0) {
      return -7;
    }
    
    // try to find local RID by UID/XID
    Cursor dbCursor = AppGlobals.actionsDb.database.query(tableName, columns, "(uid=" + UID + ") AND ((xid=" + XID + ") OR ((xid=0) AND (_id=" + XID + ")))", null, null, null, null);

    // verify cursor
    if (dbCursor == null) {
      return -9;
    }
    
    // read contents of cursor
    result = -10;
    
    // result starts at -10, so an exception while reading leaves the read-error code.
    try {
      dbCursor.moveToFirst();
      
      if (!dbCursor.isAfterLast()) {
        result = dbCursor.getLong(0);
      }
      else {
        result = -8;
      }
    } catch(Throwable t) {}
    
    // close cursor
    try {
      dbCursor.close();
    } catch(Throwable t) {}
    
    return result;
  }
}
