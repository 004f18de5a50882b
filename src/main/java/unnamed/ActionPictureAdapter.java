/*
 * Stores, reads and deletes rows of the action_pictures SQLite table, and turns an action's rows
 * into XML. Instance methods share the database field, which open(), setDatabase or ensureDatabase
 * fills; ensureDatabase fetches a writable database through DatabaseHelperHolder whenever the
 * field is null or closed. buildAttachmentsXml queries one action's rows and filters them by
 * picture type. It can copy each row under another action id through insertPicture and copy the
 * matching attachment file, then appends toNewAttachmentXml output for every kept row.
 * insertPicture does not call ensureDatabase, so the database must already be set when it runs.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import java.io.File;

import lorsalor.handwallet.GeneralFunctions;

public class ActionPictureAdapter extends AbstractDatabaseAdapter {
  /**
   * Shared by every instance method and null until open(), setDatabase or ensureDatabase assigns
   * it.
   */
  private SQLiteDatabase database;
  private HandWalletDatabaseHelper helper;
  private Context context;

  private static final String TABLE_NAME = "action_pictures";

  public ActionPictureAdapter(Context context) {
    this.context = context;
  }

  /**
   * Maps the arguments to column names, some of them renamed: originalFileName goes to
   * mediaOriginalFileName and originalUri to mediaOriginalUri. Null Double or String values are
   * stored as SQL NULL, except originalUri. The pid, uid, xid and ts columns are not set here;
   * insertPicture adds them.
   */
  private ContentValues buildValues(long actionID, long pictureTime, short pictureTypeID,
                                    long sortOrder, short locationSource, Double latitude,
                                    Double longitude, String description, short mediaType,
                                    short mediaSource, byte[] pictureImage, long mediaInfo,
                                    String originalFileName, long rotate, String lastFacebookID,
                                    long lastFacebookUpload, String originalUri) {
    ContentValues values = new ContentValues();

    values.put("actionID", actionID);
    values.put("pictureTime", pictureTime);
    values.put("pictureTypeID", pictureTypeID);
    values.put("sortOrder", sortOrder);
    values.put("locationSource", locationSource);
    values.put("latitude", latitude);
    values.put("longitude", longitude);
    values.put("description", description);
    values.put("mediaType", mediaType);
    values.put("mediaSource", mediaSource);
    values.put("pictureImage", pictureImage);
    values.put("mediaInfo", mediaInfo);
    values.put("mediaOriginalFileName", originalFileName);
    values.put("rotate", rotate);
    values.put("lastFacebookID", lastFacebookID);
    values.put("lastFacebookUpload", lastFacebookUpload);
    // A null URI is stored as an empty string, so this path never writes NULL into
    // mediaOriginalUri.
    if (originalUri == null) originalUri = "";
    values.put("mediaOriginalUri", originalUri);
    return values;
  }

  /**
   * Builds a delAttachment element with the escaped reference as att_usrtc and the id as att_xid,
   * in that order. It needs no database, so it works before open().
   */
  public static String toDeleteAttachmentXml(Context context, String pictureCustomReference,
                                             long xid) {
    StringBuilder resultBuilder = new StringBuilder();
    resultBuilder.append("<delAttachment>");

    resultBuilder.append(GeneralFunctions.appendEscapedHtml("att_usrtc", pictureCustomReference));
    resultBuilder.append(GeneralFunctions.toXmlElementLong("att_xid", xid));

    resultBuilder.append("</delAttachment>");

    return resultBuilder.toString();
  }

  /**
   * Element names differ from the parameter names: pictureCustomReference becomes att_usrtc,
   * pictureID becomes att_xid and parentPictureID becomes att_pip. The location fields get an att_
   * prefix. Everything is concatenated in a fixed order inside newAttachment.
   */
  public static String toNewAttachmentXml(Context context,
                                          long pictureTime, short pictureTypeID,
                                          long sortOrder, short locationSource,
                                          Double latitude, Double longitude,
                                          String description, short mediaType,
                                          short mediaSource, byte[] pictureImage,
                                          long mediaInfo, String originalFileName,
                                          long rotate,
                                          String lastFacebookID, long lastFacebookUpload,
                                          String pictureRandString, String pictureCustomReference,
                                          long pictureID, long parentPictureID, long userID,
                                          String originalUri) {
    StringBuilder resultBuilder = new StringBuilder();

    resultBuilder.append("<newAttachment>");
    resultBuilder.append(GeneralFunctions.appendEscapedHtml("att_usrtc", pictureCustomReference));
    resultBuilder.append(GeneralFunctions.toXmlElementLong("att_xid", pictureID));
    resultBuilder.append(GeneralFunctions.toXmlElementLong("att_pip", parentPictureID));
    resultBuilder.append(GeneralFunctions.toXmlElementLong("pictureTime", pictureTime));
    resultBuilder.append(GeneralFunctions.wrapShortInTag("pictureTypeID", pictureTypeID));

    resultBuilder.append(GeneralFunctions.toXmlElementLong("sortOrder", sortOrder));
    resultBuilder.append(GeneralFunctions.wrapShortInTag("att_locationSource", locationSource));
    resultBuilder.append(GeneralFunctions.toDoubleXml("att_latitude", latitude));
    resultBuilder.append(GeneralFunctions.toDoubleXml("att_longitude", longitude));

    // description and lastFacebookID are written only when non-empty, and pictureImage only when
    // non-null. A missing element therefore means null or empty, while originalFileName and
    // originalUri are always written.
    if (description != null && description.length() > 0)
      resultBuilder.append(GeneralFunctions.appendEscapedHtml("att_description", description));

    resultBuilder.append(GeneralFunctions.wrapShortInTag("mediaType", mediaType));
    resultBuilder.append(GeneralFunctions.wrapShortInTag("mediaSource", mediaSource));
    if (pictureImage != null)
      resultBuilder.append(GeneralFunctions.toByteArrayXml("pictureImage", pictureImage));

    resultBuilder.append(GeneralFunctions.toXmlElementLong("mediaInfo", mediaInfo));
    resultBuilder.append(GeneralFunctions.appendEscapedHtml("mediaOriginalFileName", originalFileName));
    resultBuilder.append(GeneralFunctions.toXmlElementLong("rotate", rotate));

    if (lastFacebookID != null && lastFacebookID.length() > 0)
      resultBuilder.append(GeneralFunctions.appendEscapedHtml("lastFacebookID", lastFacebookID));

    resultBuilder.append(GeneralFunctions.toXmlElementLong("lastFacebookUpload", lastFacebookUpload));
    resultBuilder.append(GeneralFunctions.appendEscapedHtml("mediaOriginalUri", originalUri));

    resultBuilder.append("</newAttachment>");

    return resultBuilder.toString();
  }

  /**
   * Reopens only when the field is null or the database is closed; an open database is left as it
   * is. errorNumber only tags the log line, so a log entry shows which caller found the database
   * missing or closed.
   */
  private void ensureDatabase(int errorNumber) {
    if (database == null) {
      GeneralFunctions.logError2("HandWalletDatabaseActionPicturesAdapter.verifyDatabaseOK", "null " + errorNumber);
      helper = DatabaseHelperHolder.getHelper(context);
      database = helper.getWritableDatabase();
    } else if (!database.isOpen()) {
      GeneralFunctions.logError2("HandWalletDatabaseActionPicturesAdapter.verifyDatabaseOK", "not open " + errorNumber);
      helper = DatabaseHelperHolder.getHelper(context);
      database = helper.getWritableDatabase();
    }
  }

  /**
   * Returns a cursor already moved to the first row; with no matching row it is empty and
   * moveToFirst simply returns false. The caller owns the cursor and must close it. rotate,
   * locationSource and the sync columns are not in this projection.
   */
  @Override
  public Cursor getById(long actionPictureID) {
    ensureDatabase(2);

    String[] cols = new String[]{
      "_id", "actionID",
      "pictureTime", "pictureTypeID",
      "sortOrder", "latitude", "longitude",
      "description", "mediaType",
      "mediaSource", "pictureImage",
      "mediaInfo", "mediaOriginalFileName",
      "mediaOriginalUri"
    };
    // The id is a long concatenated into the selection, so it needs no quoting or arguments.
    String whereClause = "_id=" + actionPictureID;
    Cursor mCursor = database.query(true,
      ActionPictureAdapter.TABLE_NAME, cols, whereClause,
      null, null, null, null, null);
    if (mCursor != null) {
      mCursor.moveToFirst();
    }

    return mCursor;
  }

  /**
   * Null description and originalUri become empty strings before building the values. The return
   * value is whatever safeInsert returns; buildAttachmentsXml treats only values above zero as a
   * created row.
   */
  public long insertPicture(long actionID, long pictureTime, short pictureTypeID, long sortOrder,
                            short locationSource, Double latitude, Double longitude,
                            String description, short mediaType, short mediaSource,
                            byte[] pictureImage, long mediaInfo, String originalFileName,
                            long rotate, String lastFacebookID, long lastFacebookUpload,
                            long pid, long uid, long xid, long ts, String originalUri) {
    if (description == null) description = "";
    if (originalUri == null) originalUri = "";
    ContentValues values = buildValues(actionID, pictureTime, pictureTypeID, sortOrder, locationSource,
      latitude, longitude, description, mediaType, mediaSource, pictureImage,
      mediaInfo, originalFileName, rotate, lastFacebookID, lastFacebookUpload, originalUri);
    values.put("pid", pid);
    values.put("uid", uid);
    values.put("xid", xid);
    values.put("ts", ts);
    return GeneralFunctions.safeInsert(database, ActionPictureAdapter.TABLE_NAME, null, values);
  }

  /**
   * Removes every picture row of one action. It returns true when safeDelete reports at least one
   * deleted row, so an action with no pictures gives false.
   */
  public boolean deleteByActionId(long actionID) {
    ensureDatabase(20);
    return GeneralFunctions.safeDelete(database, ActionPictureAdapter.TABLE_NAME,
      "actionID=" + actionID, null) > 0;
  }

  /**
   * Despite the parameter name, the value is matched against the row's _id, so at most one row is
   * deleted.
   */
  public boolean deleteById(long actionID) {
    ensureDatabase(10);
    return GeneralFunctions.safeDelete(database, ActionPictureAdapter.TABLE_NAME,
      "_id=" + actionID, null) > 0;
  }

  /**
   * Returns one actionAttachments element holding a newAttachment for each kept row of actionID.
   * With duplicateElements each kept row is first inserted again under actionIdAndroid, and the
   * XML then carries the new row's id and time stamp instead of the old ones. For storage modes 0,
   * 1 and 3 the attachment file is also copied under the new ids. The two date bounds only choose
   * year folders for that file copy.
   */
  public String buildAttachmentsXml(Context context, long actionID,
                                    long actionIdAndroid, long smallestDateThisYear,
                                    long largestDateThisYear, boolean accountPhotos,
                                    boolean accountVideos, boolean accountAudio,
                                    boolean duplicateElements) {
    ensureDatabase(40);
    // ensureDatabase can still leave a closed database, for example if the helper returns one that
    // is not open, so this check returns an empty string instead of querying.
    if (!database.isOpen()) return "";

    String resultStr = "";
    Cursor mCursor = database.query(true, ActionPictureAdapter.TABLE_NAME,
      new String[] {"_id", "pictureTime",
                    "pictureTypeID", "sortOrder",
                    "locationSource", "latitude", "longitude",
                    "description",
                    "mediaType", "mediaSource",
                    "pictureImage", "mediaInfo",
                    "mediaOriginalFileName", "rotate",
                    "lastFacebookID", "lastFacebookUpload",
                    "ts", "mediaOriginalUri"},
      "actionID=" + actionID, null,
      null, null, null, null);
    // After the cursor is moved to the first row, an action with no rows leaves it after the last
    // row. The loop is then skipped, giving "<actionAttachments></actionAttachments>" and not an
    // empty string.
    if (mCursor == null) return "";

    short pictureTypeID;
    long pictureTime, sortOrder, mediaInfoField, mediaRotate, lastFacebookUpload;
    long localPictureID;
    long xmlPictureID, timeStamp;
    short locationSource;
    double latitude, longitude;
    String description, mediaOriginalFileName, lastFacebookID;
    String tempOriginalUri = "";
    byte[] pictureData;
    short mediaType, mediaSource;

    mCursor.moveToFirst();
    try {
      // With duplicateElements the loop inserts rows, so all of them share one transaction. An
      // SQLException skips setTransactionSuccessful, which rolls the inserts back. An empty
      // string is then returned instead of the partial XML.
      database.beginTransaction();
      resultStr = "<actionAttachments>";
      while (!mCursor.isAfterLast()) {
        pictureTypeID = mCursor.getShort(
          mCursor.getColumnIndexOrThrow("pictureTypeID"));
        // Type 1 is always exported; types 2, 3 and 4 only when the matching photo, video or audio
        // flag is set. Any other type is skipped but still advances the cursor.
        if (pictureTypeID == 1 ||
            ((pictureTypeID == 2) && accountPhotos) ||
            ((pictureTypeID == 3) && accountVideos) ||
            ((pictureTypeID == 4) && accountAudio)) {
          // Index 0 is _id and, further down, index 16 is ts, read by position from the projection
          // above. Reordering that array would make these reads return other columns.
          localPictureID = mCursor.getLong(0);
          pictureTime = mCursor.getLong(mCursor.getColumnIndexOrThrow(
            "pictureTime"));
          sortOrder = mCursor.getLong(mCursor.getColumnIndexOrThrow(
            "sortOrder"));
          locationSource = mCursor.getShort(mCursor.getColumnIndexOrThrow(
            "locationSource"));
          latitude = mCursor.getDouble(mCursor.getColumnIndexOrThrow("latitude"));
          longitude = mCursor.getDouble(mCursor.getColumnIndexOrThrow("longitude"));
          description = mCursor.getString(mCursor.getColumnIndexOrThrow(
            "description"));
          mediaType = mCursor.getShort(mCursor.getColumnIndexOrThrow(
            "mediaType"));
          mediaSource = mCursor.getShort(mCursor.getColumnIndexOrThrow(
            "mediaSource"));
          pictureData = mCursor.getBlob(mCursor.getColumnIndexOrThrow(
            "pictureImage"));
          mediaInfoField = mCursor.getLong(mCursor.getColumnIndexOrThrow(
            "mediaInfo"));
          mediaOriginalFileName = mCursor.getString(mCursor.getColumnIndexOrThrow(
            "mediaOriginalFileName"));
          mediaRotate = mCursor.getLong(mCursor.getColumnIndexOrThrow(
            "rotate"));
          lastFacebookID = mCursor.getString(mCursor.getColumnIndexOrThrow(
            "lastFacebookID"));
          lastFacebookUpload = mCursor.getLong(mCursor.getColumnIndexOrThrow(
            "lastFacebookUpload"));
          // The URI falls back to an empty string when the column is absent or NULL, so later XML
          // and inserts never get null for it.
          int columnUriIndex = mCursor.getColumnIndex("mediaOriginalUri");
          if (columnUriIndex >= 0) tempOriginalUri = mCursor.getString(columnUriIndex);
          else tempOriginalUri = "";
          if (tempOriginalUri == null) tempOriginalUri = "";

          // The copy gets xid 0, the current time as ts and the global pid and uid. It is inserted
          // inside the open transaction, so a later SQLException rolls it back. If the insert
          // returns zero or less, the file copy is skipped, but the XML is still built with that
          // returned id.
          if (duplicateElements) {
            long dateTimeStamp = GeneralFunctions.getCurrentTimeMillis();
            long pid = AppGlobals.pid, uid = AppGlobals.uid;
            long newLocalPictureID = insertPicture(actionIdAndroid, pictureTime,
                            pictureTypeID, sortOrder, locationSource, latitude,
                            longitude, description, mediaType, mediaSource,
                            pictureData, mediaInfoField, mediaOriginalFileName,
                            mediaRotate, lastFacebookID, lastFacebookUpload,
                            pid, uid, 0L, dateTimeStamp, tempOriginalUri);
            timeStamp = dateTimeStamp;
            xmlPictureID = newLocalPictureID;
            if (newLocalPictureID > 0) {
              int errorStage = 0;
              try {
                /*
                  copy file from one folder to other as necessary
                 */
                int acpStorageMode = AppGlobals.storageMode;
                // Only storage modes 0, 1 and 3 copy a file; in any other mode only the row is
                // duplicated.
                if (acpStorageMode == 0 || acpStorageMode == 1 || acpStorageMode == 3) {
                  int friendlyYear;
                  // A bound is divided by 100000000 and the quotient is used as a year folder,
                  // raised to at least 1990: 300000000000 gives 3000, and 0 gives 1990. The
                  // smallest bound picks the folder to look up the source file, the largest picks
                  // the destination folder.
                  int yearRef = (int)(smallestDateThisYear / 100000000);
                  friendlyYear = (yearRef >= 1990) ? yearRef : 1990;
                  yearRef = (int)(largestDateThisYear / 100000000);
                  if (yearRef < 1990) yearRef = 1990;
                  AttachmentInfo attachmentInfo;
                  errorStage = 200;
                  // The source file is located with the old row's id and action id
                  // (localPictureID, actionID), and its filePath becomes the copy source for both
                  // branches below.
                  attachmentInfo = GeneralFunctions.analyseAttachment(context,
                    mediaOriginalFileName, friendlyYear, localPictureID, actionID, false,
                    null, false, true, tempOriginalUri );
                  errorStage = 210;
                  // The target file name is built from the new row id and the new action id, so
                  // the copy does not share the source's name.
                  String newFile = GeneralFunctions.buildBackupFileName(
                    newLocalPictureID, actionIdAndroid, mediaOriginalFileName);
                  acpStorageMode = AppGlobals.storageMode; // target mode
                  // Mode 3 goes through StorageAccessUtils only when a storage URI is set and the
                  // SDK level is at least Lollipop. Otherwise, even in mode 3, the plain file
                  // branch runs with AppGlobals.storagePath as its base.
                  if (acpStorageMode == 3 && AppGlobals.storageUri.length()>0 &&
                      Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    errorStage = 300;
                    String destinationPath = AppGlobals.dataFolderName + "/Attachments/" + yearRef;
                    StorageAccessUtils.copyFileToFolder(30, context, attachmentInfo.filePath, null,
                      AppGlobals.storageUri, destinationPath, newFile);
                  } else {
                    errorStage = 400;
                    File orgFile = new File(attachmentInfo.filePath);
                    String newPath; // target folder
                    acpStorageMode = AppGlobals.storageMode;
                    errorStage = 410;
                    if (acpStorageMode == 0)
                      newPath = GeneralFunctions.getAppStorageDir(context).getPath();
                    else if (acpStorageMode == 1) newPath = "/sdcard/HandWallet";
                    else newPath = AppGlobals.storagePath;
                    String newFilePath =
                      newPath + "/" + AppGlobals.dataFolderName +
                      "/Attachments/" + yearRef + "/" + newFile;
                    errorStage = 420;
                    // Each level (base, data folder, Attachments, year) is created with mkdir, one
                    // at a time, so every parent must exist first. A failed mkdir stops the chain
                    // and the copy is skipped without a log entry.
                    File folder = new File(newPath);
                    boolean success = true;
                    if (!folder.exists())
                    {
                      errorStage = 430;
                      success = folder.mkdir();
                    }
                    if (success) {
                      errorStage = 440;
                      File folder2 = new File(newPath + "/" + AppGlobals.dataFolderName);
                      success = true;
                      if (!folder2.exists()) {
                        errorStage = 450;
                        success = folder2.mkdir();
                      }
                      if (success) {
                        errorStage = 460;
                        newPath += "/" + AppGlobals.dataFolderName + "/Attachments";
                        File folder3 = new File(newPath);
                        success = true;
                        if (!folder3.exists()) {
                          errorStage = 470;
                          success = folder3.mkdir();
                        }
                        if (success) {
                          errorStage = 480;
                          File folder4 = new File(newPath + "/" + Integer.toString(yearRef));
                          errorStage = 490;
                          success = true;
                          if (!folder4.exists()) {
                            success = folder4.mkdir();
                          }
                          if (success) {
                            errorStage = 492;
                            File movedFile = new File(newFilePath);
                            errorStage = 494;
                            // errorStage records the last step reached, so the log written by the
                            // catch below shows where the copy stopped.
                            GeneralFunctions.copyFile("31",
                              context, orgFile, movedFile, true);
                          }
                        }
                      }
                    }
                  }
                }
              } catch (Throwable t) {
                // Any failure in the file copy is only logged with its stage. The inserted row
                // stays, the transaction continues and the loop goes on to the next row.
                GeneralFunctions.logError2("HandWalletDatabaseActionPicturesAdapter.duplicateElements",
                  "errStage=" + errorStage + ", t=" + t.toString());
              }
            }
          } else {
            // Without duplication the row keeps its own ts and _id in the XML.
            timeStamp = mCursor.getLong(16);
            xmlPictureID = mCursor.getLong(0);
          }

          // Arguments are positional: an empty string fills pictureRandString, the storage prefix
          // fills pictureCustomReference (att_usrtc), xmlPictureID fills att_xid and
          // AppGlobals.pid fills att_pip.
          resultStr += toNewAttachmentXml(context,
            pictureTime, pictureTypeID, sortOrder, locationSource, latitude, longitude,
            description, mediaType, mediaSource, pictureData, mediaInfoField,
            mediaOriginalFileName, mediaRotate, lastFacebookID, lastFacebookUpload,
            "", GeneralFunctions.getStoragePrefix(),
            xmlPictureID, AppGlobals.pid, timeStamp,
            tempOriginalUri);
        }
        mCursor.moveToNext();
      }
      resultStr += "</actionAttachments>";
      // Reached only after the whole loop, so endTransaction commits every duplicated row
      // together, or rolls them all back when an SQLException occurred.
      database.setTransactionSuccessful();
    } catch (SQLException e) {
      // nothing is returned for a failed build
      resultStr = "";
    } finally {
      database.endTransaction();
    }
    mCursor.close();

    return resultStr;
  }

  /**
   * Like getById but for all rows of one action, with uid and xid added. The cursor is already at
   * the first row, and the caller must close it.
   */
  public Cursor queryByActionId(long actionId) {
    ensureDatabase(1);

    String[] cols = new String[] {
      "_id", "actionID", "pictureTime",
      "pictureTypeID", "sortOrder", "latitude", "longitude",
      "description", "mediaType",
      "mediaSource", "pictureImage",
      "mediaInfo",
      "mediaOriginalFileName", "uid", "xid", "mediaOriginalUri"
    };
    String whereClause = "actionID=" + actionId;

    Cursor mCursor = database.query(true, ActionPictureAdapter.TABLE_NAME, cols, whereClause,
      null, null, null, null, null);
    if (mCursor != null) {
      mCursor.moveToFirst();
    }

    return mCursor;
  }

  /**
   * Reads every row of the action_attachments_view view, since the selection is null. Any
   * Throwable, including one from ensureDatabase, is logged and turned into a null return, so
   * callers must check for null before using the cursor.
   */
  public Cursor queryAllForSync() {
    String cols[] = null;
    String selectStr = null;

    try {
      ensureDatabase(3);
      cols = new String[]{"_id", "actionID",
          "mediaOriginalFileName", "actionTime", "l_actionTime",
        "pic_uid", "pic_xid", "mediaOriginalUri"};
      return database.query("action_attachments_view",
        cols, selectStr, null, null, null, null);
    }
    catch (Throwable t) {
      GeneralFunctions.logError2("HandWalletDatabaseActionPicturesAdapter.fetchAllElementsForSyncFromView",
        t.toString());
      return null;
    }
  }

  /**
   * True only when a database is assigned and still open; it does not reopen anything, unlike
   * ensureDatabase.
   */
  public boolean isDatabaseOpen() {
    return (database != null && database.isOpen());
  }

  /**
   * Always replaces the current database with the helper's writable one, even if one is already
   * open, and returns this so calls can be chained.
   */
  public ActionPictureAdapter open() {
    helper = DatabaseHelperHolder.getHelper(context);
    database = helper.getWritableDatabase();
    return this;
  }

  /**
   * Lets a caller supply the database directly. Later ensureDatabase calls keep this database as
   * long as it is open and replace it only when it is null or closed.
   */
  public void setDatabase(SQLiteDatabase database) {
    this.database = database;
  }
}
