/*
 * Backs the app up through both Android backup paths and reads those backups back. onBackup sends
 * the database file as one key/value entity, alongside XML-like metadata entities. onFullBackup
 * zips the numbered database files into dbZip.zip and sends it, plus two shared-preferences files,
 * within the quota. Both paths record attempt and result counters in their own preferences file.
 * The fields keep the counters from before the run, so onQuotaExceeded can write them back. On
 * restore, onRestoreCalled walks the entities into AppGlobals.backupEntries and backupStats and,
 * depending on AppGlobals.restoreMode, writes database payloads to disk; onRestoreFile extracts
 * dbZip.zip after a full restore.
 */
package lorsalor.handwallet;

import android.app.backup.BackupAgent;
import android.app.backup.BackupDataInput;
import android.app.backup.BackupDataOutput;
import android.app.backup.FullBackupDataOutput;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.ParcelFileDescriptor;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import unnamed.AppGlobals;
import unnamed.DatabaseHelperHolder;
import unnamed.HandWalletDatabaseHelper;

public class MyBackupAgent extends BackupAgent {
	
	/**
	 * These element names are written into the metadata by onBackup and parsed back by
	 * onRestoreCalled, so renaming any of them stops existing backups from being read.
	 */
	private static final String MT_time = "time";
	private static final String MT_ver = "ver";
	private static final String MT_ft = "ft";
	private static final String MT_sdk = "sdk";
	private static final String MT_uID = "uID";
	private static final String MT_world = "world";
	/**
	 * Holds the value returned by writeEntityData for the database entity, so the metadata records
	 * how that write went.
	 */
	private static final String MT_numOfBytesWrittenData = "bw";
	private static final String MT_firstUse = "firstUse";
	private static final String MT_fBytesOK = "fBytesOK";
	private static final String MT_len = "len";

	/**
	 * The rollback fields hold the counters as they stood before the current run. onBackup fills
	 * them from HandWalletBPerf and onFullBackup from HandWalletB2Perf, and onQuotaExceeded writes
	 * them back.
	 */
	private long rollback_auto_backup_last_OK_start;
	private int rollback_auto_backup_last_OK_db_size;
	private long rollback_auto_backup_total_OK;
	private long rollback_auto_backup_total_bytes;
	/**
	 * 0 until a backup runs on this instance, 1 after onBackup, 2 after onFullBackup;
	 * onQuotaExceeded uses it to pick which preferences file to roll back.
	 */
	private int backupUsed = 0;
	/**
	 * Counts onFullBackup calls on this agent instance. The rollback snapshot and the total
	 * counters are only taken or bumped on the first call, so later calls neither overwrite the
	 * snapshot nor count twice.
	 */
	private int onFullBackupCount=0;
	private long rollback_auto_backup2_last_OK_size_bytes;

	/**
	 * Linear search of AppGlobals.backupEntries by exact name, returning the first match or
	 * appending a new entry with that name. It returns null when the list is null, and after an
	 * exception it logs and returns whatever it held so far. Callers pass "db" plus a suffix, so
	 * "mt" and "if" entities merge into the entry of the database key sharing that suffix: for
	 * example, "mt_W0_Ux" and "db_W0_Ux" both land in entry "db_W0_Ux".
	 */
	private BackupEntry findOrAddGpint(String name) {
		if (AppGlobals.backupEntries == null) {
			return null;
		}
		boolean found=false;
		int i=0;
		BackupEntry gpint = null;
		try {
			// On a match i is left unchanged and found ends the loop, so no later duplicates are
			// visited.
			while ((found==false)&&(i<AppGlobals.backupEntries.size())) {
				BackupEntry candidate = AppGlobals.backupEntries.get(i);
				if (candidate.name.equals(name)) {
					found=true;
					gpint = candidate;
				}
				else {
					i++;
				}
			}
			if (found==false) {
				// Create new entry
				gpint = new BackupEntry();
				gpint.name = name;
				AppGlobals.backupEntries.add(gpint);
			}
		} catch (Exception e2) {
			GeneralFunctions.logError2("MyBackupAgent.findOrAddGpint",e2.toString());
		}
		return gpint;
	}
	
	
	/**
	 * Key/value backup: records a pending attempt, deletes queued old keys, then writes the
	 * database entity followed by its "mt" and "if" metadata, and finally stores the outcome in
	 * HandWalletBPerf.
	 */
	@Override 
	public void onBackup (ParcelFileDescriptor oldState, BackupDataOutput data, 
	             ParcelFileDescriptor newState) {
		// Tells onQuotaExceeded to roll back HandWalletBPerf rather than HandWalletB2Perf.
		backupUsed = 1;//using rollback
		long start_time_ms=GeneralFunctions.getCurrentTimeMillis();
		// getQuota only exists from API 26; its result is discarded here, and Throwable is caught
		// so a missing method cannot abort the backup.
		if (android.os.Build.VERSION.SDK_INT>=26) {
			try {
				data.getQuota();
			} catch (Throwable e) {
			}			
		}
		SharedPreferences prefs = null;
		String fileToBeDeleted = "";
		long auto_backup_total_OK = 0;
		long auto_backup_total_bytes = 0;
		SharedPreferences.Editor edit_prefs=null;
		try {
			// The rollback snapshot is read before anything is written, so a quota failure can
			// undo the success counters this run adds.
			prefs = getSharedPreferences("HandWalletBPerf", Context.MODE_PRIVATE);
			fileToBeDeleted=prefs.getString("autoBackupTobeDeleted", "");
			if (fileToBeDeleted==null) {fileToBeDeleted="";}
			auto_backup_total_OK=prefs.getLong("autoBackupTotalOK",0);
			auto_backup_total_bytes=prefs.getLong("autoBackupTotalBytes",0);
			rollback_auto_backup_last_OK_start=prefs.getLong("autoBackupLastOKStart",0);
			rollback_auto_backup_last_OK_db_size=prefs.getInt("autoBackupLastDBSize",0);
			rollback_auto_backup_total_OK=auto_backup_total_OK;
			rollback_auto_backup_total_bytes=auto_backup_total_bytes;
			edit_prefs=prefs.edit();
		}
		catch (Exception e2) {
			GeneralFunctions.logError2("MyBackupAgent.onBackup-1",e2.toString());
		}
		catch (Throwable t) {
		}
		
		// Defaults to true; if prefs is null, getBoolean throws a NullPointerException that is
		// caught, leaving backup on.
		boolean googleBackup=true;
		try {
			googleBackup=prefs.getBoolean("googleBackup",true);
		} catch (Exception e2) {
			GeneralFunctions.logError2("MyBackupAgent.onBackup-2",e2.toString());
		} catch (Throwable t) {
		}
		GeneralFunctions.logInfo("MyBackupAgent.onBackup", "ugb="+googleBackup);

		
		int backup_try_saved=0;
		// The attempt is pre-recorded with sentinel values (-100 result, -2 size).
		// backup_try_saved becomes 1 only when that commit succeeds, and the final result is only
		// stored in that case.
		if (googleBackup==true) {
			if (edit_prefs!=null) {
				try {
					edit_prefs.putLong("autoBackupLastTry", start_time_ms);
					edit_prefs.putInt("autoBackupLastTryRes", -100);
					edit_prefs.putString("autoBackupLastTryErr", "");
					edit_prefs.putInt("autoBackupLastTryDBSizeBytes", -2);
					edit_prefs.putInt("autoBackupLastTryUploadRes", 0);
					backup_try_saved=edit_prefs.commit()?1:0;
				}
				catch (Exception e2) {
					GeneralFunctions.logError2("MyBackupAgent.onBackup-3",e2.toString());
				}
				catch (Throwable t) {
				}
			}		
		}
		
		// resFullBackup is a progress marker: each step stores a new negative code, so a failure
		// leaves the last stage reached. It ends at 1 on success, -99 when data is null, and -40
		// when the run completed without database bytes. For example, an exception inside
		// writeEntityData for the database leaves -76.
		int resFullBackup=-98;
		String resFullBackupError = "";
		int current_db_size=-1;
		int fWriteEntityData_res=0;
		if (data!=null) {
			// autoBackupTobeDeleted holds comma-separated keys, and a header with size -1 removes
			// that key from the backup set. A "db" key also removes its paired "mt" key:
			// "db_W0_Ux" removes "mt_W0_Ux". The list is cleared only after the loop, so it is
			// kept for the next run if a deletion throws.
			if (fileToBeDeleted.length()>0) {
				//One of the old backup files need to be deleted!
				try {
					String[] filesToBeDeletedArray = fileToBeDeleted.split(",");
					GeneralFunctions.logInfo("MyBackupAgent.onBackup", "l="+filesToBeDeletedArray.length);
					for (int i=0;i<filesToBeDeletedArray.length;i++) {
						String temp3 = filesToBeDeletedArray[i];
						if (temp3.length()>0) {
							data.writeEntityHeader(temp3, -1);
							if (temp3.startsWith("db")) {
								String temp1 = "mt"+temp3.substring(2);
								data.writeEntityHeader(temp1, -1);
							}
						}
					}
					if (edit_prefs!=null) {
						edit_prefs.putString("autoBackupTobeDeleted", "");
						edit_prefs.commit();						
					}
				}
				catch (Exception e) {
					GeneralFunctions.logError2("MyBackupAgent.onBackup",e.toString());
				}
				catch (Throwable t) {
				}
			}
			if (googleBackup) {
				try {
					Context context = getApplicationContext();
					resFullBackup=-97;
					String deviceid_string = GeneralFunctions.getDeviceId(context);
					String year = GeneralFunctions.formatYear(start_time_ms);
					String month = GeneralFunctions.getMonthString(start_time_ms);
					String day_of_month = GeneralFunctions.formatDayOfMonth(start_time_ms);
					String hour_of_day = GeneralFunctions.formatHourOfDay(start_time_ms);
					String minutes = GeneralFunctions.formatMinutes(start_time_ms);
					
					// Missing date parts become empty, and commas are stripped because valueString
					// joins the parts with commas.
					if (year==null) {year="";} if (month==null) {month="";}
					if (day_of_month==null) {day_of_month="";}
					if (hour_of_day==null) {hour_of_day="";}
					if (minutes==null) {minutes="";}
					year=year.replace(",","");month=month.replace(",","");day_of_month=day_of_month.replace(",","");
					hour_of_day=hour_of_day.replace(",","");minutes=minutes.replace(",","");
					// The key suffix is built from "_W0", the device id and firstUse, then date
					// parts chosen by granularity. A later backup with the same suffix replaces
					// the earlier entity: with granularity 1 that is one key per day. Granularity
					// values other than 1 to 3 get no date parts, so every backup reuses one key.
					// Example: granularity 2 gives "_W0_U<id>_F<firstUse>_Y<year>_M<month>".
					String file_name_f = "_W"+"0"+"_U"+deviceid_string+"_F"+AppGlobals.firstUse;
					// granularity 1 adds year, month and day; 2 adds year and month; 3 adds the year only
					if ((AppGlobals.granularity==1)
					  ||(AppGlobals.granularity==2)
					  ||(AppGlobals.granularity==3)) {
						file_name_f+="_Y"+year;	
					} 
					if ((AppGlobals.granularity==1)
					  ||(AppGlobals.granularity==2)) {
						file_name_f+="_M"+month;							
					}
					if (AppGlobals.granularity==1) {
						file_name_f+="_D"+day_of_month;
					}
					// The "db" and "mt" keys share the suffix so restore can pair them. The "if"
					// key adds "_T" and the start time, so each run leaves its own info entity,
					// which restore parses back to the same suffix.
					String filenameOnly="db"+file_name_f;
					String filename_metadata = "mt"+file_name_f;
					String filename_info = "if"+"_T"+start_time_ms+file_name_f;
					HandWalletDatabaseHelper oHW_Helper = DatabaseHelperHolder.getHelper(context);
					resFullBackup=-91;
					SQLiteDatabase db = oHW_Helper.getReadableDatabase();
					boolean db_bytes_read=false;
					if (db!=null) {
						resFullBackup=-80;
						File file_db = getDatabasePath(db.getPath());
						if (file_db!=null) {
							resFullBackup=-79;
							file_db.getAbsolutePath();
							resFullBackup=-78;
							// The whole file is read into memory; an OutOfMemoryError is caught
							// below and stored as the error. A zero-length result writes no
							// entity.
							byte[] dbToWrite=GeneralFunctions.readFileToBytes(file_db);
							if (dbToWrite!=null) {
								resFullBackup=-77;
								current_db_size=dbToWrite.length;
								db_bytes_read=true;
								if (current_db_size>0) {
									data.writeEntityHeader(filenameOnly, current_db_size);
									resFullBackup=-76;
									fWriteEntityData_res=data.writeEntityData(dbToWrite, current_db_size);								
								}
							}
						}
					}
					
					resFullBackup=-75;
					String uses_local_string = "0";
					String valueString="";
					String resStr ="";
					GeneralFunctions.getCurrentTimeMillis();
					valueString=year+","+month+","+day_of_month+","+hour_of_day+","+minutes;
					long ver=542;
					// The metadata is a concatenation of tagged elements. Restore reads time, ft,
					// uID and world from "mt" entities, and len, time and ft from "if" entities.
					resStr=GeneralFunctions.toXmlElementLong(MT_time,start_time_ms)
						   +GeneralFunctions.toXmlElementLong(MT_ver,ver)
						   +GeneralFunctions.wrapInTagSanitized(MT_ft,valueString)
						   +GeneralFunctions.toXmlElementLong(MT_sdk,android.os.Build.VERSION.SDK_INT)
						   +GeneralFunctions.wrapInTag(MT_uID,deviceid_string)
						   +GeneralFunctions.wrapInTag(MT_world,uses_local_string)
						   +GeneralFunctions.wrapInTag(MT_firstUse,Long.toString(AppGlobals.firstUse))
						   +GeneralFunctions.xmlElement(MT_fBytesOK,db_bytes_read)
						   +GeneralFunctions.toXmlElementLong(MT_len,db_bytes_read?current_db_size:0)
						   +GeneralFunctions.toXmlElementLong(MT_numOfBytesWrittenData,fWriteEntityData_res);
					byte[] fileContentAsByte = resStr.getBytes("UTF-8");
					int iLenData = fileContentAsByte.length;
					// The "mt" entity is only written alongside a database entity. The "if"
					// entity, with the same bytes, is written on every run that gets this far, so
					// restore counts each attempt.
					if (current_db_size>0) {
						resFullBackup=-70;
						data.writeEntityHeader(filename_metadata, iLenData);
						resFullBackup=-65;
						data.writeEntityData(fileContentAsByte, iLenData);
					}
					resFullBackup=-60;
					data.writeEntityHeader(filename_info, iLenData);
					resFullBackup=-50;
					data.writeEntityData(fileContentAsByte, iLenData);
					// Only a non-empty database entity counts as success.
					if (current_db_size>0) {
						resFullBackup=1;
					}
					else {
						resFullBackup=-40;
					}
				} catch (Exception e) {
					resFullBackupError = e.toString();
					GeneralFunctions.logError2("MyBackupAgent.onBackup-4",resFullBackupError);
				} catch (OutOfMemoryError em) {
					resFullBackupError = em.toString();
					GeneralFunctions.logError2("MyBackupAgent.onBackup-5",resFullBackupError);
				} catch (Throwable t) {
					resFullBackupError = t.toString();
				}
			}
		} else {
			resFullBackup=-99;
		}
		// Results are only stored when the pending record was committed. Success updates the
		// last-OK time, the size and the running totals while leaving autoBackupLastTryRes at
		// -100. Failure stores the stage code, error text, size and write result instead.
		if ((googleBackup==true)&&(edit_prefs!=null)&&(backup_try_saved>0)) {
			if (resFullBackup==1) {
				try {
					edit_prefs.putLong("autoBackupLastOKStart", start_time_ms);
					edit_prefs.putInt("autoBackupLastDBSize", current_db_size);
					edit_prefs.putLong("autoBackupTotalOK", auto_backup_total_OK+1);
					if (current_db_size>0) {
						edit_prefs.putLong("autoBackupTotalBytes", auto_backup_total_bytes+current_db_size);
					}
					edit_prefs.commit();
				}
				catch (Exception e2) {
					GeneralFunctions.logError2("MyBackupAgent.onBackup",e2.toString());
				}
				catch (Throwable t) {
				}
			} else {
				try {
					edit_prefs.putInt("autoBackupLastTryRes", resFullBackup);
					edit_prefs.putString("autoBackupLastTryErr", resFullBackupError);
					edit_prefs.putInt("autoBackupLastTryDBSizeBytes", current_db_size);
					edit_prefs.putInt("autoBackupLastTryUploadRes", fWriteEntityData_res);
					edit_prefs.commit();
				}
				catch (Exception e2) {
					GeneralFunctions.logError2("MyBackupAgent.onBackup",e2.toString());
				}
				catch (Throwable t) {
				}
			}
		}
		
	}
	

	/**
	 * Full backup: builds dbZip.zip from the databases and sends it, then sends two preferences
	 * files while the running size stays under the quota, and records the outcome in
	 * HandWalletB2Perf.
	 */
	@Override
	public void onFullBackup(FullBackupDataOutput data) {
        backupUsed = 2;//using new full backup
		onFullBackupCount+=1;
        long limit_in_bytes;
        // When the quota is unavailable, below API 26, or not positive, a 25 MB limit is used.
        if (android.os.Build.VERSION.SDK_INT>=26) {
			try {
				limit_in_bytes = data.getQuota();
			} catch (Throwable e) {
				limit_in_bytes = 0;
			}
		}
		else {
			limit_in_bytes = 0;
		}
		if (limit_in_bytes<=0) {
			limit_in_bytes = 25*1024*1024;//Default = 25MB
		}

		boolean googleBackup=true;
		long auto_backup_total_OK = 0;
		long auto_backup_total_bytes = 0;
		SharedPreferences.Editor edit_prefs=null;
		SharedPreferences prefs = null;
		try {
			// This is a separate preferences file from the one onBackup uses, so the two paths
			// keep independent counters.
			prefs = getSharedPreferences("HandWalletB2Perf", Context.MODE_PRIVATE);
			edit_prefs=prefs.edit();
		}
		catch (Throwable t) {
			
		}
		if (prefs!=null) {
			try {
				if (onFullBackupCount==1) {
					rollback_auto_backup_last_OK_start=prefs.getLong("autoBackupLastOKStart",0);
					rollback_auto_backup2_last_OK_size_bytes=prefs.getLong("autoBackup2LastOKSizeBytes",0);
					rollback_auto_backup_total_OK=prefs.getLong("autoBackupTotalOK",0);
					rollback_auto_backup_total_bytes=prefs.getLong("autoBackupTotalBytes",0);				
				}
				googleBackup=prefs.getBoolean("googleBackup",true);
				auto_backup_total_OK=prefs.getLong("autoBackupTotalOK",0);
				auto_backup_total_bytes=prefs.getLong("autoBackupTotalBytes",0);
			} catch (Throwable t) {
			}		
		}
		long last_backup_try_ms=GeneralFunctions.getCurrentTimeMillis();

		
		// Pending attempt record. autoBackup2LastTryType is 1 at the start and set to 2 on
		// failure; the quota-exceeded fields are zeroed so old values are not mistaken for this
		// run's.
		boolean saved_pre_backup_status=false;
		if (edit_prefs!=null) {
			try {
				edit_prefs.putLong("autoBackupLastTry", last_backup_try_ms);
				edit_prefs.putInt("autoBackupLastTryRes", -100);
				edit_prefs.putString("autoBackupLastTryErr", "");
				edit_prefs.putLong("autoBackup2LastTrySizeBytes", -2);
				edit_prefs.putLong("autoBackup2LastTryEnd", 0);
				edit_prefs.putInt("autoBackup2LastTryType", 1);
				edit_prefs.putInt("autoBackup2LastTryCount", onFullBackupCount);
				edit_prefs.putLong("autoBackup2LastTryQuotaExceededDataByte", 0);
				edit_prefs.putLong("autoBackup2LastTryQuotaExceededQuotaBytes", 0);
				saved_pre_backup_status=edit_prefs.commit();
			}
			catch (Throwable e2) {
			}				
		}
		
		
		if (googleBackup) {
			int resFullBackup = -100;
			String resFullBackupErr = "";
			long total_zip_size_bytes = -1;
			boolean zip_error=true;
			try {
				File file_db = getDatabasePath("handwallet.db");
				resFullBackup = -90;
				if (file_db.exists()) {
					File dir_db=file_db.getParentFile();
					resFullBackup = -80;
					ArrayList<File> files = new ArrayList<File>(0);
					files.add(file_db);
					resFullBackup = -70;
					int i=1;
					// Checks handwallet1.db through handwallet9.db. A missing number is skipped
					// rather than ending the scan, so handwallet3.db is still included when
					// handwallet2.db is absent.
					while (i<10) {
						String temp_name="handwallet";
						temp_name+=i;
						temp_name+=".db";
						File fnumbered = new File(dir_db,temp_name);
						if (fnumbered.exists()) {
							files.add(fnumbered);
						}
						i+=1;
					}
					resFullBackup = -60;
					// The zip goes in the databases directory, and onRestoreFile recognises the
					// name "dbZip.zip" to extract it, so both places must agree on that name.
					File zip_out_file = new File(file_db.getParentFile(),"dbZip.zip");
					// zip returns true once at least one file is added. If the zip is not strictly
					// below the limit, nothing is sent, zip_error stays true and the run fails
					// with -40.
					if (zip(files,zip_out_file)) {
						resFullBackup = -40;
						total_zip_size_bytes=zip_out_file.length();
						if (total_zip_size_bytes<limit_in_bytes) {
							resFullBackup = -30;
							fullBackupFile(zip_out_file, data);
							zip_error=false;
						}
					}
					else {
						resFullBackup = -50;
					}
					if (zip_error==false) {
						//Continue with prefs
						try {
							// shared_prefs is taken as the sibling of the databases directory.
							// Each preferences file is only sent if the running total stays under
							// the limit, and skipping one does not fail the backup.
							File file_prefs_dir =
									new File(dir_db.getParentFile(),"shared_prefs");
							if (file_prefs_dir.exists()) {
								File prefsPerf = new File(file_prefs_dir,"HandWalletPerf.xml");
								File prefsNormal = new File(file_prefs_dir,"lorsalor.handwallet_preferences.xml");
								if (prefsPerf.exists()) {
									if (total_zip_size_bytes+prefsPerf.length()<limit_in_bytes) {
										total_zip_size_bytes+=prefsPerf.length();
										fullBackupFile(prefsPerf, data);
									}
								}
								if (prefsNormal.exists()) {
									if (prefsNormal.length() + total_zip_size_bytes<limit_in_bytes) {
										total_zip_size_bytes+=prefsNormal.length();
										fullBackupFile(prefsNormal, data);
									}
								}
							}
						}
						catch (Throwable t) {
							resFullBackupErr = t.toString();
						}
					}
				}
			}
			catch (Throwable t) {
				resFullBackupErr = t.toString();
			}
			// Success depends only on the zip having been sent; an error while adding preferences
			// files leaves the result at 1.
			if (zip_error==false) {
				resFullBackup = 1;
			} else if (edit_prefs!=null) {
				try {
					edit_prefs.putInt("autoBackup2LastTryType", 2);
					edit_prefs.commit();
				}
				catch (Throwable e) {}
			}
			// The end time is written whether or not the backup succeeded.
			long last_backup_end_ms=GeneralFunctions.getCurrentTimeMillis();
			if (edit_prefs!=null) {
				try {
					edit_prefs.putLong("autoBackup2LastTryEnd", last_backup_end_ms);
					edit_prefs.commit();
				}
				catch (Throwable e) {}
			}
			
			if ((edit_prefs!=null)&&(saved_pre_backup_status==true)) {
				if (resFullBackup==1) {
					//SUCCESS!
					try {
						edit_prefs.putLong("autoBackupLastOKStart",last_backup_try_ms);
						if (zip_error==false) {
							edit_prefs.putLong("autoBackup2LastOKSizeBytes",total_zip_size_bytes);						
						} else {
							edit_prefs.putLong("autoBackup2LastOKSizeBytes",-2);						
						}
						// Running totals only grow on the first call of this instance, matching
						// the snapshot taken on that call.
						if (onFullBackupCount==1) {
							edit_prefs.putLong("autoBackupTotalOK", auto_backup_total_OK+1);
							if (total_zip_size_bytes>0) {
								if (zip_error==false) {
									edit_prefs.putLong("autoBackupTotalBytes", auto_backup_total_bytes+total_zip_size_bytes);						
								}
								else {
									edit_prefs.putLong("autoBackupTotalBytes", -2);														
								}

							}
						}
						edit_prefs.commit();
					}
					catch (Exception e2) {
						GeneralFunctions.logError2("MyBackupAgent.onFullBackup",e2.toString());
					}
					catch (Throwable t) {
					}
				}
				else {
					// On failure the stage code, error text and zip size replace the sentinels
					// written at the start.
					try {
						edit_prefs.putInt("autoBackupLastTryRes", resFullBackup);
						edit_prefs.putString("autoBackupLastTryErr", resFullBackupErr);
						edit_prefs.putLong("autoBackup2LastTrySizeBytes", total_zip_size_bytes);
						edit_prefs.commit();
					}
					catch (Exception e2) {
						GeneralFunctions.logError2("MyBackupAgent.onFullBackup",e2.toString());
					}
					catch (Throwable t) {
					}
				}
			}
		}
	}



/**
 * Writes the pre-run counters back to the file chosen by backupUsed, undoing the success recorded
 * by the run the quota rejected; if no backup has run, nothing is written. The key/value path also
 * marks the result as -10, and the full path stores the sizes reported here.
 */
@Override
  public void onQuotaExceeded(long backupDataBytes, long quotaBytes) {
	  try {
		  if (backupUsed==1) {
			  SharedPreferences prefs = getSharedPreferences("HandWalletBPerf", Context.MODE_PRIVATE);
			  SharedPreferences.Editor edit_prefs=prefs.edit();
			  if (edit_prefs!=null) {
				  edit_prefs.putLong("autoBackupLastOKStart", rollback_auto_backup_last_OK_start);
				  edit_prefs.putInt("autoBackupLastDBSize", rollback_auto_backup_last_OK_db_size);
				  edit_prefs.putLong("autoBackupTotalOK", rollback_auto_backup_total_OK);
				  edit_prefs.putLong("autoBackupTotalBytes", rollback_auto_backup_total_bytes);
				  edit_prefs.putInt("autoBackupLastTryRes", -10);
				  edit_prefs.commit();
			  }			  
		  }
		  else if (backupUsed==2) {
			  SharedPreferences prefs = getSharedPreferences("HandWalletB2Perf", Context.MODE_PRIVATE);
			  SharedPreferences.Editor edit_prefs=prefs.edit();
			  if (edit_prefs!=null) {
				  edit_prefs.putLong("autoBackupLastOKStart", rollback_auto_backup_last_OK_start);
				  edit_prefs.putLong("autoBackup2LastOKSizeBytes", rollback_auto_backup2_last_OK_size_bytes);
				  edit_prefs.putLong("autoBackupTotalOK", rollback_auto_backup_total_OK);
				  edit_prefs.putLong("autoBackupTotalBytes", rollback_auto_backup_total_bytes);
				  edit_prefs.putLong("autoBackup2LastTryQuotaExceededDataByte", backupDataBytes);
				  edit_prefs.putLong("autoBackup2LastTryQuotaExceededQuotaBytes", quotaBytes);
				  edit_prefs.commit();
			  }			  			  
		  }
	  }
	  catch (Throwable t) {}
  }


	/**
	 * Both onRestore overloads delegate to the same method, so behaviour does not depend on which
	 * version-code type the platform passes.
	 */
	@Override
	public void onRestore(BackupDataInput data, int appVersionCode, ParcelFileDescriptor newState) {
		onRestoreCalled(data);
	}

	/**
	 * Reads restoreMode and restoreKey, then resets them, so a mode applies to one restore only.
	 * With mode 0 on API 28 and above, it reads only "db" entities and writes each to
	 * HandWalletBackup<suffix>.db. With mode 2, it reads metadata plus the one "db" key equal to
	 * restoreKey, written to a file of that name. Any other mode reads only "mt" and "if" metadata
	 * to list backups.
	 */
	public void onRestoreCalled(BackupDataInput data) {
		int local_restoreMode=AppGlobals.restoreMode;
		String local_restore_id = AppGlobals.restoreKey;if(local_restore_id==null){local_restore_id="";}
		AppGlobals.restoreMode = -1;
		AppGlobals.restoreKey = "";
		GeneralFunctions.logInfo("MyBackupAgent.onRestore", "start");
		
		// The list and stats are replaced on every restore, so results never mix with an earlier
		// listing.
		AppGlobals.backupEntries = new ArrayList<BackupEntry>();
		AppGlobals.backupStats = new BackupStats();
		if (data != null) {
			File bestFile = null;
			long largest_found=0;
	        int resStage=10;
			while (true) {
				try {
					// A false result ends the walk normally, while any exception or error breaks
					// out of the whole loop, logging resStage as the last stage reached.
					if (!data.readNextHeader()) {
						break;
					}
					resStage = 20;
				    String key = data.getKey();
				    resStage = 30;
				    int dataSize = data.getDataSize();
				    resStage = 40;
			        // Counts every entity, including the ones whose data is skipped.
			        AppGlobals.backupStats.totalDataSize+=dataSize;
				    if (key==null) {
				    	data.skipEntityData();
				    }
				    else {
				    	boolean read_data=false;
		        		// Each entity's data must be read or skipped exactly once before the next
		        		// header; every branch below does one or the other.
		        		if ((local_restoreMode==0)&&(android.os.Build.VERSION.SDK_INT>=28)) {
		        			if (key.startsWith("db")) {
		        				read_data=true;
		        			}
		        			else {
				        		data.skipEntityData();					        				
		        			}
		        		}
		        		else if (local_restoreMode==2) {
				        	if (key.startsWith("mt")||key.startsWith("if")||local_restore_id.equals(key)) {
				        		read_data=true;
				        	}
		        			else {
				        		data.skipEntityData();				        		
				        	}
		        		}
		        		else if (key.startsWith("mt")||key.startsWith("if")) {
		        			read_data=true;
			        	}
		        		else {
		        			data.skipEntityData();
		        		}
		        		// If the buffer cannot be allocated, the data is skipped and the array
		        		// stays null, which the branches below must tolerate.
		        		byte[] zipWrittenByteArray = null;
		        		if (read_data) {
		        			try {
		        				zipWrittenByteArray = new byte[dataSize];
		        			}
		        			catch (Throwable t) {
		        				// falls back to skipping the data
		        			}
		        			if (zipWrittenByteArray!=null) {
			        			data.readEntityData(zipWrittenByteArray, 0, dataSize);
			        		}
			        		else {
				        		data.skipEntityData();		        			
		        			}
		        		}
				  	  // "mt" metadata fills the entry named "db" plus the same suffix, so
				  	  // "mt_W0_Ux" updates entry "db_W0_Ux".
				  	  if (key.startsWith("mt")) {
			        	  if (zipWrittenByteArray != null) {
			        		  //Treat as meta info text file
			        		  String filename_suffix = key.substring(2);
			        		  String metada_text = "";
			        		  try {
			        			  metada_text = new String(zipWrittenByteArray,"UTF-8");
			        		  } catch (Exception e) {
			        		  }
			        		  BackupEntry gpint = findOrAddGpint("db"+filename_suffix);
			        		  if (gpint!=null) {
			        			  gpint.time = GeneralFunctions.getLongSetting(MT_time, metada_text, 0);
			        			  gpint.setFt(GeneralFunctions.buildSummary(MT_ft,metada_text));
			        			  gpint.uid = GeneralFunctions.buildSummary(MT_uID, metada_text);
			        			  gpint.world = GeneralFunctions.buildSummary(MT_world, metada_text);
			        		  }
			        	  }				        		  
			          } else if (key.startsWith("db")) {
			        	  // Size comes from the header, so found and size are set even when the
			        	  // data itself was skipped.
			        	  BackupEntry gpint = findOrAddGpint(key);
			        	  if (gpint!=null) {
			        		  gpint.size = dataSize;
			        		  gpint.found = true;
			        	  }
		        		  AppGlobals.backupStats.headerCount+=1;
			        	  // Mode 2 writes the raw bytes into the directory holding the path that
			        	  // getDbPath returns, under the restoreKey name.
			        	  if ((local_restoreMode==2)&&key.equals(local_restore_id)) {
			        		  int resErr=1;
			        		  try {
			        			  String path = GeneralFunctions.getDbPath(getBaseContext());
			        			  resErr=2;
			        			  File filedb = new File(path);
			        			  resErr=3;
			        			  File parentDir = filedb.getParentFile();
			        			  resErr=4;
			        			  String temp_path_metadata=parentDir+"/"+local_restore_id;
			        			  FileOutputStream out = new FileOutputStream(temp_path_metadata);
			        			  resErr=5;
			        			  out.write(zipWrittenByteArray);
			        			  resErr=6;
			        			  out.close();
			        		  } catch (Exception e) {
			        			  GeneralFunctions.logError2("MyBackupAgent.onRestore","resErr="+resErr+", err="+e.toString());
			        		  }
			        	  }
			        	  else if ((local_restoreMode==0)
			        			  &&(android.os.Build.VERSION.SDK_INT>=28)
			        			  ) {
			        		  int resErr=1;
			        		  try {
			        			  String filename_suffix = key.substring(2);
			        			  getBaseContext();
			        			  // "foo.db" only serves to locate the databases directory.
			        			  File dir = getDatabasePath("foo.db");
			        			  resErr = 3;
			        			  File parentDir = dir.getParentFile();//databases
			        			  resErr = 4;
			        			  if (!parentDir.exists()) {
			        				  parentDir.mkdirs();
			        			  }
			        			  String to_filename = "HandWalletBackup"+filename_suffix+".db";
			        			  File dbNew = new File(parentDir,to_filename);
			        			  if (!dbNew.exists()) {
			        				  dbNew.createNewFile();
			        			  }
			        			  FileOutputStream outDB = new FileOutputStream(dbNew);
			        			  resErr = 5;
			        			  outDB.write(zipWrittenByteArray);
			        			  resErr = 6;
			        			  outDB.flush();
			        			  outDB.close();
			        			  // A strict comparison keeps the first of equally sized files as
			        			  // the copy source.
			        			  if (largest_found<zipWrittenByteArray.length) {
			        				  bestFile = dbNew;
			        				  largest_found = zipWrittenByteArray.length;
			        			  }
			        		  }
			        		  catch (Throwable t) {
			        			  GeneralFunctions.logError2("MyBackupAgent.onRestore", "resErr=" + resErr + ", err=" + t.toString());
			        		  }
			        	  }
			          } else if (key.startsWith("if")) {
			        	  // Info keys look like "if_T<ms><suffix>". For example, "if_T123_W0_Ux"
			        	  // gives "_T123_W0_Ux"; the first "_" from index 2 is at 5, so the suffix
			        	  // is "_W0_Ux" and the entry is "db_W0_Ux".
			        	  String key_minus_2=key.substring(2);
			        	  if (key_minus_2.startsWith("_T")) {
			        		  int namedVarsIndex = key_minus_2.indexOf("_",2);
			        		  if (namedVarsIndex>=0) {
	    						  String filename_suffix = key_minus_2.substring(namedVarsIndex);
	    						  String metada_text = "";
				        		  try {
				        			  metada_text = new String(zipWrittenByteArray,"UTF-8");
							      } catch (Exception unsup) {
							      }
			        			  BackupEntry gpint = findOrAddGpint("db"+filename_suffix);
			        			  if (gpint!=null) {
									  // Each info entity adds one to the entry's count, adds its
									  // len to totalLength, and replaces latestTime and ft only
									  // when its time is newer.
									  AppGlobals.backupStats.entryCount+=1;
									  gpint.count+=1;
			        				  long current_entry = GeneralFunctions.getLongSetting(MT_len,metada_text,0);
									  long current_time_ms = GeneralFunctions.getLongSetting("time",metada_text,0);
									  if (AppGlobals.backupStats.latestTime<current_time_ms) {
				        				  AppGlobals.backupStats.latestTime = current_time_ms;
				        				  String ft = GeneralFunctions.buildSummary(MT_ft,metada_text);
				        				  AppGlobals.backupStats.setFt(ft);
									  }
									  AppGlobals.backupStats.totalLength+=current_entry;
			        			  }
			        		  }
			        	  }
			          } else {
						  BackupEntry gpint1 = new BackupEntry();
						  gpint1.name = key;
						  gpint1.found = true;
						  AppGlobals.backupEntries.add(gpint1);
			          }
				    }
				    resStage = 11;
				} catch (Exception e) {
					GeneralFunctions.logError2("MyBackupAgent.onRestore","errstage="+resStage+", e="+e.toString());
					break;
				} catch (OutOfMemoryError em) {
					GeneralFunctions.logError2("MyBackupAgent.onRestore","errstage="+resStage+", em="+em.toString());
					break;
				} catch (Throwable t) {
					GeneralFunctions.logError2("MyBackupAgent.onRestore","errstage="+resStage+", t="+t.toString());
					break;
				}
				
			}
	        // Copy the largest restored database into place when none exists yet
	        if ((local_restoreMode == 0)&&(android.os.Build.VERSION.SDK_INT>=28)
	        		&&(bestFile!=null)&&(bestFile.exists())) {
	        	File file_db = getDatabasePath("handwallet.db");
	        	if ((file_db!=null)&&(file_db.exists()==false)) {
	        		try {
	        			InputStream in = new FileInputStream(bestFile);
	        			try {
	        				OutputStream out = new FileOutputStream(file_db);
	        				try {
	        					byte[] buf = new byte[1024];
	        					int len;
	        					while ((len = in.read(buf)) > 0) {
	        						out.write(buf, 0, len);
	        					}
	        				} finally {
	        					out.close();
	        				}
	        			} finally {
	        				in.close();
	        			}
	        		} catch (Throwable t) {
	        		}
	        	}
	        }
		}
	}

	@Override
	public void onRestore(BackupDataInput data, long appVersionCode, ParcelFileDescriptor newState) {
		onRestoreCalled(data);
	}

	/**
	 * The default restore writes the file first; only a file named dbZip.zip is then extracted
	 * into its own directory.
	 */
	@Override
	public void onRestoreFile(ParcelFileDescriptor data, long size, File destination, int type, long mode, long mtime) throws IOException {
		super.onRestoreFile(data, size, destination, type, mode, mtime);
		String dst_name = destination.getName();
		if (dst_name.equals("dbZip.zip")) {
			String parent_dir_to_unzip = destination.getParent();
			unzip(destination,parent_dir_to_unzip);
		}
	}
	
	/**
	 * Extracts every entry under targetDirectory, overwriting existing files and creating parent
	 * directories as needed. Entries whose canonical path falls outside the target directory are
	 * skipped. Any exception ends extraction silently, which can leave earlier entries already
	 * written.
	 */
	private static void unzip(File zipFile, String targetDirectory) {
        final int BUFFER = 2048;
        try {
            BufferedOutputStream dest = null;
            ZipEntry entry;
            String local_targetdir=targetDirectory;
            // The trailing separator keeps the prefix test in isInsideDirectory from accepting a
            // sibling such as "/a/dbx" for the target "/a/db".
            if (!local_targetdir.endsWith(File.separator)) {local_targetdir+=File.separator;}
            File f_target = new File(local_targetdir);
            if (!f_target.isDirectory()) {
              f_target.mkdirs();
            }
            String canonical_targetdir = f_target.getCanonicalPath();
            if (!canonical_targetdir.endsWith(File.separator)) {canonical_targetdir+=File.separator;}
            ZipInputStream zis = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFile),BUFFER));
            try {
             while ((entry = zis.getNextEntry()) != null) {
               String targetFile = local_targetdir+entry.getName();
               f_target = new File(targetFile);
               if (!isInsideDirectory(f_target, canonical_targetdir)) {
                 zis.closeEntry();
                 continue;
               }
               if (entry.isDirectory()){
                 if (!f_target.isDirectory()){
                   f_target.mkdirs();    
                 }
               }
               else {
                 File f_parent = f_target.getParentFile();
                 if ((f_parent!=null) && (f_parent.isDirectory()==false)) {
                   f_parent.mkdirs();
                 }
                 int count;
                 byte data[] = new byte[BUFFER];
                 // write the current file to disk
                 FileOutputStream fos = new FileOutputStream(f_target,false);
                 dest = new BufferedOutputStream(fos,BUFFER);
                 try {
                   while ((count = zis.read(data, 0, BUFFER)) != -1) {
                     dest.write(data, 0, count);
                   }
                   zis.closeEntry();
                 }
                 finally {
                   dest.flush();
                   dest.close();
                 }
               }
             }
            }
            finally {
              zis.close();
            }
		} catch (Exception e) {
		}		
	}	

	/**
	 * Compares canonical paths, so ".." parts and symbolic links are resolved first; the second
	 * test accepts the target directory itself.
	 */
	private static boolean isInsideDirectory(File file, String canonicalDirWithSeparator) throws IOException {
		String canonical = file.getCanonicalPath();
		return canonical.startsWith(canonicalDirWithSeparator)
				|| (canonical + File.separator).equals(canonicalDirWithSeparator);
	}

	/**
	 * Writes each file as a flat entry named after its last "/". It returns false only for an
	 * empty list, in which case an empty zip is still written. An exception from any file
	 * propagates after the stream is closed.
	 */
	private static boolean zip(List<File> files, File zippedFile) throws IOException {
        final int BUFFER_LENGTH = 2048;
        boolean at_least_one_file_added=false;
        ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zippedFile)));
        try {
            byte[] data = new byte[BUFFER_LENGTH];
     
            for (File f : files) {
                FileInputStream fi = new FileInputStream(f);
                BufferedInputStream entryStream = new BufferedInputStream(fi, BUFFER_LENGTH);
                try {
                	String full_path_name=f.getAbsolutePath();
                	int last_slash_index = full_path_name.lastIndexOf("/");
                	String fnameOnly=full_path_name.substring(last_slash_index+1);
                    ZipEntry entry = new ZipEntry(fnameOnly);
                    out.putNextEntry(entry);
     
                    int count2;
                    while ((count2 = entryStream.read(data, 0, BUFFER_LENGTH)) != -1) {
                        out.write(data, 0, count2);
                    }
                    at_least_one_file_added=true;
                } finally {
                    entryStream.close();
                }
            }
        } finally {
            out.close();
        }
        return at_least_one_file_added;
    }

}
