/*
 * Copies every attachment row returned by the picture table into the folder of the current storage
 * mode, then deletes older copies of the same file from other known locations. onPreExecute shows
 * a progress dialog, and doInBackground hands the work to moveAttachments. That method walks the
 * cursor one row at a time: it analyses the file, tries one or more copy routes, and then runs
 * several delete passes, guarding each with a check that no other row still uses the path. The
 * results go into the shared AppGlobals counters, and onPostExecute dismisses the dialog and marks
 * the move as finished.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.widget.EditText;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

import lorsalor.handwallet.GeneralFunctions;

/**
 * Copies the attachment files into the current attachments folder and removes their old copies.
 */
public class CopyTask extends AsyncTask<Void, Integer, Void>
{
	/**
	 * Used for the database, the storage helpers and the dialog; callerId only appears in log
	 * messages.
	 */
	private Context context;
	private int callerId;
	private ProgressDialog progressDialog;
	/**
	 * May be null; when present it receives the text DONE after the run.
	 */
	private EditText statusView;
	/**
	 * Shown through showSafeToast only when the query returns no cursor.
	 */
	private Toast toast;
	/**
	 * deleteOriginal is passed on to analyseAttachment; overwriteExisting enables removal of the
	 * legacy-folder copy after a successful pass.
	 */
	private boolean deleteOriginal, overwriteExisting;

	/**
     * Prepares the task and its progress dialog.
     */
	public CopyTask(int calledFrom,  EditText statusViewIn, Context act, Toast toastInX, boolean deleteOriginalIn, boolean overwriteExistingIn)
	{
		callerId = calledFrom;
		context = act;
		statusView = statusViewIn;
		toast = toastInX;
		deleteOriginal = deleteOriginalIn;
		overwriteExisting = overwriteExistingIn;
		// The dialog is created here but only shown in onPreExecute; it is not cancelable, so the
		// user cannot dismiss it while rows are processed.
		progressDialog = new ProgressDialog(context);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setCancelable(false);
		
	}

    /**
     * Copies a plain file into targetRootFolder/targetSubDirectories/targetFileFullName and
     * returns copyFile's result code; callers treat any value of 0 or more as success. It returns
     * -1 when the folder cannot be built or any Throwable escapes. The last argument to copyFile
     * is always true here.
     */
    private int copyFileOldWay(int calledFrom, Context contextIn,  String sourceFullPath, String targetRootFolder, String targetSubDirectories, String targetFileFullName)
    {		
    	try {
    		File targetFolder =  createSubDirectories(targetRootFolder,targetSubDirectories);
    		if (targetFolder != null)
    		{
    			File srcFile = new File(sourceFullPath);
    			File destFile = new File(targetFolder, targetFileFullName);
    			return GeneralFunctions.copyFile("11_" + calledFrom,contextIn, srcFile, destFile, true).result;
    		}
    		// Reached only when createSubDirectories returned null, which happens only if building
    		// the root File threw.
    		GeneralFunctions.logError2("AttMove.copyOldWay","fromWhere="+calledFrom+", folder is null targetRootFolder=" + targetRootFolder + ", targetSubDirectories="+ targetSubDirectories);
    		return -1;
    	} catch (Throwable t)
    	{
    		GeneralFunctions.logError2("AttMove.copyOldWay","fromWhere="+calledFrom+", t="+t.toString());
    	}
    	return -1;
    }

	/**
	 * Creates the sub directories below the target folder; on failure returns the last folder reached.
	 */
	private File createSubDirectories(String targetFolder, String targetSubDirectories)
	{
		File subFolder;
		try {
			subFolder = new File(targetFolder);
		}
		catch (Throwable ex)
		{
			GeneralFunctions.logError2("AttMove.createSubDirectoriesOldWay",ex.toString());
			return null;
		}
		try {
			// Each segment is created one level at a time, so "Data/Attachments/2021" yields three
			// nested mkdir calls. Existing levels are reused, and the result of mkdir is not
			// checked, so a failed level still becomes the parent of the next one.
			String[] subPaths = targetSubDirectories.split("/");
			for (int i = 0; i < subPaths.length; i++)
			{
				File nextFolder = new File(subFolder, subPaths[i]);
				if (!nextFolder.exists())
					nextFolder.mkdir();
				subFolder = nextFolder;
			}
		}
		catch (Throwable ex)
		{
			GeneralFunctions.logError2("AttMove.createSubDirectoriesOldWay",ex.toString());
		}
		return subFolder;
	}

	/**
	 * Tries up to three routes in turn: a plain File delete, then (on Lollipop and later)
	 * deleteByPath, then deleteViaDocument. A helper return of 0 counts as success. It returns
	 * false only when every route attempted failed.
	 */
	private boolean deleteFile(String fullPathName)
	{

	    boolean success = deleteFileOldWay(fullPathName);
	    if (!success)
        {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                if (StorageAccessUtils.deleteByPath(fullPathName) == 0)
                	return true;
            }
            
    		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
    		{
    			File sourceFile = new File(fullPathName);
    			if (StorageAccessUtils.deleteViaDocument(context, sourceFile.getAbsolutePath()) == 0)
    			{
    				return true;
    			}
    		}
        }
        
		return success;
	}

	/**
	 * Deletes f only when it exists and is a regular file, so directories and missing paths return
	 * false; exceptions also yield false.
	 */
	private boolean deleteIfFile(File f)
	{
		try {
			if (f != null && f.exists()&& f.isFile())
			{
				return f.delete();
			}

		}
		catch (Throwable ee)
		{
		}
		return false;
	}

	/**
	 * Returns true only when the file existed and File.delete succeeded; a missing file counts as
	 * a failure.
	 */
	private boolean deleteFileOldWay(String fullPathName)
	{
		File f = null;
		try {
			f = new File(fullPathName);
		}
		catch (Exception ex)
		{			
		}
		boolean success = false;
		try {
			if (f != null)
				if (f.exists())
					if (f.delete())
						success = true;
		}
		catch (Throwable ee)
		{
			GeneralFunctions.logError2("AttMove.deleteFileOldWay",ee.toString());
		}
		return success;
	}

	@Override
	protected Void doInBackground(Void... param)
	{
		return moveAttachments(param);
	}
	
	/**
     * Starts to move
	 */
	protected Void moveAttachments(Void... param)
	{
		// The shared counters are reset first, so after the run they describe only this pass;
		// finishProgress and other readers see these globals, not fields of the task.
		AppGlobals.numOfMoved=0;
		AppGlobals.numOfCopied=0;
		AppGlobals.numOfCopyProblems=0;
		AppGlobals.numOfDeleted=0;
		AppGlobals.numOfDeleteProblems=0;

		ActionPictureAdapter mDbHelper= new ActionPictureAdapter(context);

		mDbHelper.open();
		Cursor cursor=mDbHelper.queryAllForSync();

		if(cursor!=null)
		{
			// On Lollipop and later, a non-empty saved tree URI is preferred as the destination
			// root; otherwise the plain storage path is used. If the path cannot be parsed as a
			// tree, srcRootDocument stays null and the helpers receive null.
			String srcRoot = Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP && AppGlobals.storageUri.length() > 0
					? AppGlobals.storageUri : AppGlobals.storagePath;
			DocumentFile srcRootDocument = null;
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
				try {
					Uri dstUri = Uri.parse(srcRoot);
					srcRootDocument =  DocumentFile.fromTreeUri(context, dstUri);
				}
				catch (Throwable ee)
				{
					srcRootDocument = null;
				}
			}
			cursor.moveToFirst();	
	        // The bar's maximum becomes the row count, replacing the placeholder 100 set in
	        // onPreExecute.
	        try { progressDialog.setMax(cursor.getCount()); } catch (Throwable exr) { }
	        int done = 0;
			// These per-branch counters appear only in the final error log line; they show which
			// copy attempt or delete pass failed.
			int copyProblems0 = 0, copyProblems2 = 0, copyProblems3 = 0;
			int copyTryA = 0, copyTryB = 0, copyTryC = 0, copyTryD = 0,  copyTryE = 0, copyTryF = 0;
			int deleteProblems1 = 0, deleteProblems2 = 0, deleteProblems3 = 0, deleteProblems4 = 0, deleteProblems5 = 0, deleteProblems6 = 0;

			while(!cursor.isAfterLast()) 
			{
				// errStage is advanced before each risky step, so the catch at the end of the loop
				// logs how far the row got.
				int errStage = 20;
				try {
					long pictureId = cursor.getLong(0);
					long entryIdPicture = cursor.getLong(1);
					String filePath = cursor.getString(2);
					if (filePath == null)
						filePath = "";

					String options = "";

					// Column 7 holds the options text; a read failure leaves it empty, which later
					// disables the URI-based copy and delete routes.
					try { options = cursor.getString(7); } catch (Throwable exro) {  }
					if (options == null) options = "";

					if (filePath.length() > 0)
					{
						// The year folder is column 4 divided by 100000000, clamped to at least
						// 1990. For example, 202306151230 gives 2023, and 0 gives 0, which becomes
						// 1990.
						int theYear = (int)(cursor.getLong(4)/100000000L);
						if (theYear < 1990)
							theYear = 1990;
						// fileNameFormat is the name used in the year folder; newFileNameFormat,
						// pictureId plus the extension, is the name checked in the app storage
						// root.
						String fileNameFormat = GeneralFunctions.buildBackupFileName(pictureId, entryIdPicture, filePath);
						String newFileNameFormat = Long.toString(pictureId) + "." + GeneralMedia.getFileExtension(filePath);
						String subPath = AppGlobals.dataFolderName + "/Attachments/"+theYear;
						try {
							new File (GeneralFunctions.getAppStorageDir(context),newFileNameFormat).getPath();
						} catch (Throwable t) { }

						errStage = 30;
						// The status and folder flags returned here drive every later branch; a
						// status of 0 or less skips copying but still counts as success, so the
						// cleanup passes run.
						AttachmentInfo attInfoBeforeRange = GeneralFunctions.analyseAttachment(context,filePath, theYear, pictureId, entryIdPicture, false, null, deleteOriginal, true,options);
						errStage = 40;
						int status = attInfoBeforeRange.status;

						boolean success;
						// set when the file was copied during this pass
						boolean copiedNow;
						// Storage mode 3 writes into the selected folder; this is skipped when the
						// file is already inside the custom folder.
						if (status > 0 && AppGlobals.storageMode == 3 && !attInfoBeforeRange.inCustomFolder)
						{
							// copy into the selected document tree
							errStage = 50;
							success = false;
							if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
								// Two document-tree copy routes are tried in order; each failure
								// bumps its own copyTry counter.
								if (StorageAccessUtils.copyToDocumentTree(context, attInfoBeforeRange.fullPath, srcRootDocument,
										srcRoot, subPath, fileNameFormat) >= 0) {
									success = true;
									AppGlobals.numOfCopied += 1;
								}
								else
									copyTryA += 1;
								if (!success)
								{
									if (StorageAccessUtils.copyToDocumentTreeAlt(10,context, attInfoBeforeRange.fullPath, srcRootDocument,
											srcRoot, subPath, fileNameFormat) >= 0)
									{
										success = true;
										AppGlobals.numOfCopied += 1;
									}
									else
										copyTryB += 1;
								}

								if (!success)
								{
									// A non-empty string built from options is used as the source
									// URI when both path-based tree copies failed.
									String theUriPath = GeneralFunctions.buildSummary("toString", options);
									if (theUriPath.length() > 0) {
										try {
											DocumentFile dd = StorageAccessUtils.getSubDirectoryDocument(context,AppGlobals.storageUri,subPath);
											if (dd != null)
											{
												DocumentFile t5 = dd.createFile("", fileNameFormat);
												if (GeneralFunctions.copyUriToDocument(10, context,theUriPath, t5).result >= 0) {
													success = true;
													AppGlobals.numOfCopied += 1;
												}
												else
													copyTryC += 1;
											}
										} catch (Throwable t) {
											GeneralFunctions.logError2("AttMove.doInBackground","calledFrom=" + callerId + ", errStage=" + 50 + ", t=" + t.toString());
										}
									}
								}
							}
							// copiedNow records the document-route result first; the plain file
							// fallback below can still set it.
							copiedNow = success;
							if (!success)
							{
								errStage = 60;
								// Last resort for mode 3: a plain file copy into storagePath. Only
								// when this also fails is the row counted as a copy problem.
								if (copyFileOldWay(1,context, attInfoBeforeRange.fullPath, AppGlobals.storagePath, subPath, fileNameFormat) >= 0)
								{
									AppGlobals.numOfCopied += 1;
									copiedNow = true;
									success = true;
								}
								else {
									AppGlobals.numOfCopyProblems += 1;
									copyProblems0 += 1;

									GeneralFunctions.logError2("AttMove.doInBackground", "copyProblems1 oldFileRes.fullPath=" + attInfoBeforeRange.fullPath + ", attachmentsFolder=" + AppGlobals.storagePath + ", subDirectory=" + subPath + ", fileNameFormat=" + fileNameFormat);
								}
							}
						}
						else
						{
							if (status > 0)
							{
								ArrayList attachmentList = AppGlobals.attachmentList;
							}
							// Storage mode 0 copies into the app storage directory when the file
							// is not already there.
							if (status > 0 && AppGlobals.storageMode == 0 && !attInfoBeforeRange.inAppFolder)
							{
								// copy into the app storage folder
								int copyResult = -1;
								// Status 2 with a DocumentFile is copied by its URI first; the
								// path copy and the options URI copy follow only while copyResult
								// is still below 0.
								if (status == 2)
								{
									errStage = 70;
									if (attInfoBeforeRange.document != null)
									{
										try {
											String targetPath = GeneralFunctions.getAppStorageDir(context).getPath() + "/" + subPath + "/" + fileNameFormat;
											File targetFile = new File(targetPath);
											errStage = 71;
											copyResult = GeneralFunctions.copyDocumentToFile(14, context, attInfoBeforeRange.document.getUri(), targetFile).result;
											if (copyResult < 0)
												copyTryD += 1;
										} catch (Throwable t) {
											GeneralFunctions.logError2("AttMove.doInBackground","calledFrom=" + callerId + ", errStage=" + errStage + ", t=" + t.toString());
											copyResult = -1;
										}
									}
								}
								if (copyResult < 0)
								{
									errStage = 73;
									copyResult = copyFileOldWay(2,context, attInfoBeforeRange.fullPath, GeneralFunctions.getAppStorageDir(context).getPath(), subPath, fileNameFormat);
									if (copyResult < 0)
										copyTryE += 1;
								}
								errStage = 75;
								if (copyResult < 0)
								{
									String theUriPath = GeneralFunctions.buildSummary("toString", options);
									if (theUriPath.length() > 0)
									{
										try {
											String targetPath = GeneralFunctions.getAppStorageDir(context).getPath() + "/" + subPath + "/" + fileNameFormat;
											File targetFile = new File(targetPath);
											errStage = 76;
											copyResult = GeneralFunctions.copyUriToFile(14, context, theUriPath, targetFile).result;
											if (copyResult < 0)
												copyTryF += 1;
										} catch (Throwable t) {
											GeneralFunctions.logError2("AttMove.doInBackground","calledFrom=" + callerId + ", errStage=" + errStage + ", t=" + t.toString());
										}
									}
								}
								if (copyResult >= 0)
								{
									AppGlobals.numOfCopied += 1;
									success = true;
									copiedNow = true;
								}
								else
								{
									AppGlobals.numOfCopyProblems += 1;
									copyProblems2 += 1;
									success = false;
									copiedNow = false;
								}
							}
							else if (status > 0 && AppGlobals.storageMode == 1 && !attInfoBeforeRange.inLegacyFolder)
							{
								errStage = 80;
								if (copyFileOldWay(3,context, attInfoBeforeRange.fullPath, "/sdcard/HandWallet", subPath, fileNameFormat) >= 0)
								{
									AppGlobals.numOfCopied += 1;
									success = true;
									copiedNow = true;
								}
								else {
									AppGlobals.numOfCopyProblems += 1;
									copyProblems3 += 1;
									success = false;
									copiedNow = false;
								}
							}
							else
							{
								// nothing to copy
								success = true;
								copiedNow = false;
							}
						}

						if (success)
						{
							errStage = 100;
							boolean deleted = false;

							// The original path is deleted only when analysis marked it deletable
							// and deletion is enabled globally.
							if (attInfoBeforeRange.deletable && AppGlobals.attDelete)
							{
								// Guards against deleting the file that was just written: the
								// source path is compared, ignoring case, with the target path of
								// the active mode.
								boolean isCopyOnSameFile =
										(AppGlobals.storageMode == 3
										&& filePath.equalsIgnoreCase(AppGlobals.storagePath + "/" + subPath + "/" + fileNameFormat))
										|| (AppGlobals.storageMode == 0
										&& filePath.equalsIgnoreCase(GeneralFunctions.getAppStorageDir(context).getPath() + "/" + subPath + "/" + fileNameFormat))
										|| (AppGlobals.storageMode == 1
										&& filePath.equalsIgnoreCase("/sdcard/HandWallet/" + subPath + "/" + fileNameFormat));

								if (!isCopyOnSameFile
										&& !GeneralFunctions.isPictureUsedByOthers(context, pictureId, filePath, cursor, true))
								{
									// Three delete routes are tried in turn: a single-document URI
									// from options, deleteFile on the path, and finally a lookup
									// through a saved folder permission for the parent directory.
									boolean fileWasDeleted = false;
									try {
										String uriFullPath = GeneralFunctions.buildSummary("toString", options);
										if (uriFullPath.length() > 0)
										{
											Uri fileUri = Uri.parse(uriFullPath);
											if (fileUri != null)
											{
												DocumentFile dd =  DocumentFile.fromSingleUri(context, fileUri);
												if (dd != null)
													fileWasDeleted = dd.delete();
											}
										}
									} catch (Throwable t93) {}
									if (!fileWasDeleted)
										fileWasDeleted = deleteFile(filePath);
									if (!fileWasDeleted)
									{
										try {
											File oldFile = new File(filePath);
											String parentPath = oldFile.getParent();
											String fileName = oldFile.getName();
											FolderPermission sroot = GeneralMedia.getUriFolderIfHasSavedPermission(10,context, parentPath);
											if (sroot.uriString.length() > 0)
											{
												DocumentFile srootDocument = sroot.getDocumentFile(context, parentPath);
												DocumentFile attachment = DocumentFile.findFile(10, context, srootDocument, fileName, false, true, -1L);
												if (attachment != null)
													fileWasDeleted = attachment.delete();
											}
										}
										catch (Throwable t94) {
										}
									}

									if (fileWasDeleted)
									{
										AppGlobals.numOfDeleted += 1;
										deleted = true;
									}
									else
									{
										AppGlobals.numOfDeleteProblems += 1;
										deleteProblems1 += 1;
									}
								}
							}

							errStage = 110;
							// Removes the copy in the legacy folder unless that folder is itself
							// the current target (mode 1, or mode 3 pointing at the same path).
							if (overwriteExisting && attInfoBeforeRange.inLegacyFolder)
							{
								int storageMode = AppGlobals.storageMode;
								if (storageMode != 1
										&& (storageMode != 3 || !AppGlobals.storagePath.equalsIgnoreCase("/sdcard/HandWallet")))
								{
									String p63 = "/sdcard/HandWallet/" + AppGlobals.dataFolderName + "/Attachments/" + theYear + "/" + fileNameFormat;
									if (!GeneralFunctions.isPictureUsedByOthers(context, pictureId, p63, cursor,false))
									{
										if (deleteFile(p63))
										{
											AppGlobals.numOfDeleted += 1;
											deleted = true;
										}
										else
										{
											AppGlobals.numOfDeleteProblems += 1;
											deleteProblems2 += 1;
										}
									}
								}
							}

							errStage = 120;
							// Removes the pictureId-named copy from the app storage root unless
							// the app folder is the active target.
							if (attInfoBeforeRange.inAppRootFolder && AppGlobals.storageMode != 0)
							{
								File rootCopy = null;
								try {
									rootCopy = new File (GeneralFunctions.getAppStorageDir(context),newFileNameFormat);
								} catch (Throwable t) {
								}
								if (rootCopy != null && !GeneralFunctions.isPictureUsedByOthers(context, pictureId, rootCopy.getAbsolutePath(), cursor,false))
								{
									if (deleteIfFile(rootCopy))
									{
										AppGlobals.numOfDeleted += 1;
										deleted = true;
									}
									else
									{
										AppGlobals.numOfDeleteProblems += 1;
										deleteProblems3 += 1;
									}
								}
							}

							if (attInfoBeforeRange.inAppFolder)
							{
								int storageMode = AppGlobals.storageMode;
								// Skipped when the app folder is the target, either as mode 0 or
								// as mode 3 with the same path.
								if (storageMode != 0
										&& (storageMode != 3 || !GeneralFunctions.getAppStorageDir(context).getPath().equalsIgnoreCase(AppGlobals.storagePath)))
								{
									String appFolderPath = GeneralFunctions.getAppStorageDir(context).getPath() + "/" + subPath + "/" + fileNameFormat;
									File appFolderCopy = null;
									try {
										appFolderCopy = new File(appFolderPath);
									} catch (Throwable ex) {
									}
									if (appFolderCopy != null
											&& !GeneralFunctions.isPictureUsedByOthers(context, pictureId, appFolderCopy.getAbsolutePath(), cursor,false))
									{
										if (deleteIfFile(appFolderCopy)) {
											AppGlobals.numOfDeleted += 1;
											deleted = true;
										}
										else
										{
											AppGlobals.numOfDeleteProblems += 1;
											deleteProblems4 += 1;
										}
									}
								}
							}

							errStage = 130;
							if (attInfoBeforeRange.inPreviousFolder)
							{
								// If the previous storage path equals the current target, the file
								// there is the new copy, so it must not be deleted.
								boolean matchToDeleteFile = (AppGlobals.storageMode == 3 && AppGlobals.oldStoragePath.equalsIgnoreCase(AppGlobals.storagePath))
										|| (AppGlobals.storageMode == 1 && AppGlobals.oldStoragePath.equalsIgnoreCase("/sdcard/HandWallet"))
										|| (AppGlobals.storageMode == 0 && AppGlobals.oldStoragePath.equalsIgnoreCase(GeneralFunctions.getAppStorageDir(context).getPath()));
								if (!matchToDeleteFile)
								{
									String path62TheUri = AppGlobals.oldStoragePath + "/" + subPath + "/" + fileNameFormat;
									if (!GeneralFunctions.isPictureUsedByOthers(context, pictureId, path62TheUri, cursor,false))
									{
										if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
											// On Lollipop and later the old tree URI is tried
											// first, then a document delete by path; older
											// versions use deleteFile.
											if (StorageAccessUtils.deleteFromDocumentTree(context, AppGlobals.oldStorageUri, subPath, fileNameFormat) == 0
													|| StorageAccessUtils.deleteViaDocument(context, path62TheUri) == 0)
											{
												AppGlobals.numOfDeleted += 1;
												deleted = true;
											}
											else
											{
												AppGlobals.numOfDeleteProblems += 1;
												deleteProblems5 += 1;
											}
										}
										else if (deleteFile(path62TheUri))
										{
											AppGlobals.numOfDeleted += 1;
											deleted = true;
										}
										else
										{
											AppGlobals.numOfDeleteProblems += 1;
											deleteProblems6 += 1;
										}
									}
								}
							}

							// a file that was both copied and deleted counts as moved
							errStage = 140;
							// A copy plus at least one delete in the same row is reclassified as
							// one move. For example, copied 1 and deleted 1 become moved 1, with
							// both other counters back at 0. If several passes deleted files, only
							// one delete is moved.
							if (deleted && copiedNow)
							{
								AppGlobals.numOfDeleted -= 1;
								AppGlobals.numOfCopied -= 1;
								AppGlobals.numOfMoved += 1;
							}
						}
					}
				}
				catch (Throwable exx)
				{
					GeneralFunctions.logError2("AttMove.doInBackground","calledFrom="+callerId+", errStage="+errStage+", t="+exx.toString());
				}
				// This runs outside the per-row try, so the bar advances even when a row failed;
				// moveToNext follows, keeping the loop finite.
				try { progressDialog.setProgress(++done); } catch (Throwable exr) { }
				cursor.moveToNext();
			}
			
			GeneralFunctions.logInfo("AttMove.doInBackground", "numOfMoved=" + AppGlobals.numOfMoved
					+ ", numOfCopied="
					+ AppGlobals.numOfCopied
					+ ", numOfDeleted="
					+ AppGlobals.numOfDeleted
					+ ", copyProblems=" + AppGlobals.numOfCopyProblems
					+ ", deleteProblems=" + AppGlobals.numOfDeleteProblems);
			
			// The detailed breakdown is logged only when some copy or delete failed.
			if (AppGlobals.numOfDeleteProblems > 0 || AppGlobals.numOfCopyProblems > 0)
				GeneralFunctions.logError2("AttMove.doInBackground","copyProblems=" + copyProblems0 + ",0," + copyProblems2
	        			+ "," + copyProblems3
	        			+ ", copyTryp=" + copyTryA + "," + copyTryB + "," + copyTryC + "," + copyTryD + "," + copyTryE + "," + copyTryF
	        			+ ", deleteProblems=" + deleteProblems1 + "," + deleteProblems2
	        			+ "," + deleteProblems3 + "," + deleteProblems4
	        			+ "," + deleteProblems5 + "," + deleteProblems6);
			cursor.close();
			
		}
		else
			GeneralFunctions.showSafeToast(286,toast);
		return null;	
	}

	/**
     * Finish with progress UI
	 * @param result the result to be passed to the UI.
	 */
	protected void finishProgress(Void result){
		// Dismiss failures are swallowed so that the finished flags and status text are still set.
		if(progressDialog != null) {try { progressDialog.dismiss(); } catch (Throwable ex) {} }
		
		// attachmentsMoveFinished is set only when a move was requested, so other callers of this
		// task leave the flag untouched.
		if (AppGlobals.attachmentsMoveRequested)
			AppGlobals.attachmentsMoveFinished = true;
		if(statusView != null) {statusView.setText("DONE");}
	}
	
	@Override
	protected void onPostExecute(Void result)
	{
		finishProgress(result);
	}

    /**
     * Called first time before running in background.
     * It will make up the progress window
     */
    @Override
    protected void onPreExecute()
    {    	
    	// The maximum of 100 is a placeholder until moveAttachments sets it to the cursor's row
    	// count.
    	if(progressDialog != null) {try { progressDialog.setTitle(Strings.get(292)); progressDialog.setMax(100); progressDialog.show(); }catch (Throwable ex) {} }    			     	
    }
}
