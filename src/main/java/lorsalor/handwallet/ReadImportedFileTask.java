/*
 * Detects the format of a file the user chose to import and reads it into an import result that is
 * stored on the ImportActivity. Work runs in doInBackground through readImportedFile, and
 * onPostExecute then sets the status text. readImportedFile first loads an ImportExcel class from
 * the app's own package, then branches: source imports go to the wallet or xlsx readers, and file
 * imports are dispatched by extension (pdb, xlsx/ods, xls). Any other file is treated as an SQLite
 * database whose table names pick a reader. All shared state (paths, URIs, result, message,
 * progress bar, open database) lives on the activity and is read and written through
 * ImportActivity static accessors, so the task must be constructed after the activity has set its
 * import paths.
 */
package lorsalor.handwallet;

import android.content.ContentResolver;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;

import dalvik.system.PathClassLoader;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

import unnamed.AppGlobals;
import unnamed.FolderPermission;
import unnamed.GeneralMedia;
import unnamed.DocumentFile;

/**
 * Background task with no input or result type; its output is the import result and message it
 * stores on the activity.
 */
class ReadImportedFileTask extends AsyncTask<Void,Integer,Void>
{
    /**
     * The activity that holds every input and output of the import; the task keeps no result of
     * its own.
     */
    final ImportActivity activity;
    /**
     * Passed to each readOtherFile call; stays the empty string unless setPassword is called
     * before the task runs.
     */
    private String password;
    ReadImportedFileTask(ImportActivity activity)
    {
        super();
        password="";
        this.activity=activity;
    }
    /**
     * Static setter; it must run before execute, because readImportedFile reads the field on the
     * background thread and a later change is not seen by calls already made.
     */
    static void setPassword(ReadImportedFileTask task, String password)
    {
        task.password=password;
    }

    @Override
    protected void onPreExecute()
    {
        GeneralFunctions.logInfo("ReadImportedFile.onPreExecute", "start");
    }

    /**
     * Runs off the UI thread and delegates all work to readImportedFile, which always returns
     * null.
     */
    @Override
    protected Void doInBackground(Void... params)
    {
        return readImportedFile(params);
    }

    /**
     * Runs on the UI thread after readImportedFile returns, so the status text changes only once
     * the import branch is done.
     */
    @Override
    protected void onPostExecute(final Void unused)
    {
        showDone(unused);
    }
    /**
     * Returns null in every path; the real outcome is the import result, message and progress
     * stored on the activity, which callers read after the task ends.
     */
    protected Void readImportedFile(Void... params) {
        // Clears the message and finished flag first, so nothing from an earlier run shows if this
        // run sets neither.
        ImportActivity.setImportMessage(activity, "");
        ImportActivity.setImportFinished(activity, false);
        Class<?> cLoad = null;
        try {

            // Step 1: get apk path using PackageManager
            String sourceDir = "";
            try {
                PackageManager pm = activity.getPackageManager();
                ApplicationInfo appInfo = pm.getApplicationInfo(AppGlobals.getAppPackageName(activity),0);
                sourceDir = appInfo.sourceDir;
            } catch (PackageManager.NameNotFoundException e) {
                // sourceDir stays empty
            } catch (Exception e){
                GeneralFunctions.logError2("ImportActivity.ReadImportedFile-1", e.toString());
            }
            try {
                // The class loader uses the app's own apk path with the system loader as parent;
                // if sourceDir stayed empty the lookup below throws and is logged or silently
                // skipped.
                ClassLoader systemClassLoader = ClassLoader.getSystemClassLoader();
                PathClassLoader pathClassLoader =
                        new PathClassLoader(sourceDir, systemClassLoader);

                String classNameExcel = AppGlobals.getAppPackageName(activity) + ".ImportExcel";
                // initialize is true, so static initialisers of ImportExcel run here; the class
                // and a fresh instance are kept on the activity for the later xls branch.
                cLoad = Class.forName(classNameExcel, true, pathClassLoader);
                ImportActivity.setExcelClass(activity, cLoad);
                ImportActivity.setExcelInstance(activity, ImportActivity.getExcelClass(activity).newInstance());

            } catch (ClassNotFoundException e) {
                // no ImportExcel class in the package
            } catch (Exception e) {
                GeneralFunctions.logError2("ImportActivity.ReadImportedFile-2", e.toString());
            }
        }catch (Exception e) {
            GeneralFunctions.logError2("ImportActivity.ReadImportedFile-2", e.toString());
        }
        final ContentResolver contentResolver = activity.getContentResolver();

        InputStream newInput;
        // One flag in isTableExist per name here; each idx array below lists the positions of the
        // tables that together mark one known database layout, e.g. idxPocketMoney {9,10,11} is
        // "actions", "accounts" and "action_categories".
        final String[] tableNames={"bills","categories","limits","expense_report","expense_category","expense_payee_payer",
                "categorias","movimientos","automaticas","actions","accounts","action_categories","transactionstable","accountstable","childcategorytable",
                "table_categories","table_movements","table_automatics","Account","Category","Limit","Merchant","INOUTCOME","BUDGET","BUDGET_AMOUNT","income_or_expense","credit_cards" };
        final int[] idxPocketSpent={0,1,2};
        final int[] idxPocketMoney={9,10,11};
        final int[] idxExpenseReport={3,4,5};
        final int[] idxModerea={6,7,8};
        final int[] idxSpendeeAplication={15,16,17};
        final int[] idxAndroMoney={12,13,14};
        final int[] idxXpensesAndroid={18,19,20,21};
        final int[] idxFinancial={22,23,24};
        final int[] idxExcel={25,26};
        final boolean[] isTableExist={false,false,false,false,false,false,false,false,false,false,false,false,false,false,false,false,false,false,false,false,false,false,false,false,false,false,false};
        // The result is cleared so that the handling after the labelled block only sees what this
        // run produced; a failure anywhere leaves it null.
        ImportActivity.setImportResult(activity, null);
        // errStage is raised before each risky step and is only printed by the final catch, so the
        // last value set shows how far the read got.
        int errStage=10;//for debug
        // every "break reading" goes on to the result handling after this block
        reading:
        try
        {
            // Source imports (not file imports) only accept the wallet and xlsx formats and end
            // the labelled block in every case.
            if (!ImportActivity.isFileImport(activity))
            {
                errStage = 1000;
                File sourceFile = new File(ImportActivity.getSourcePath(activity));
                boolean dbExcel = false, isPdb = false;

                // On API 21 and above with a source Uri, detection reads the Uri; otherwise it
                // reads the file at the source path.
                if (Build.VERSION.SDK_INT >= 21 && ImportActivity.getSourceUri(activity) != null) {
                    dbExcel = ImportActivity.isWalletUri(activity, 20, ImportActivity.getSourceUri(activity));
                    isPdb = ImportActivity.isXlsxUri(activity, 20, ImportActivity.getSourceUri(activity));
                    // On API 29 and above a detected document is copied into a fresh "tmp" plus
                    // milliseconds folder under the app files directory, and sourceFile points at
                    // that folder from here on.
                    if (dbExcel || isPdb)
                        if (Build.VERSION.SDK_INT >= 29) {
                            String tmpFileName = "tmp" + GeneralFunctions.getCurrentTimeMillis();
                            sourceFile = new File(activity.getFilesDir(), tmpFileName);
                            sourceFile.mkdirs();
                            ImportActivity.copyDocumentToFolder(activity, 10,
                                    DocumentFile.fromSingleUri(activity, ImportActivity.getSourceUri(activity)),
                                    sourceFile, ImportActivity.getProgressBar(activity), true);
                        }
                } else {
                    dbExcel = ImportActivity.isWalletFile(activity, 20, sourceFile);
                    isPdb = ImportActivity.isXlsxFile(activity, sourceFile);
                }

                // dbExcel is tested first, so when both checks pass only readWalletFile runs.
                if (dbExcel) {
                    ImportActivity.setImportResult(activity, ImportActivity.readWalletFile(activity, 20, sourceFile));
                    break reading;
                }
                if (isPdb) {
                    ImportActivity.setImportResult(activity, ImportActivity.readXlsx(activity, sourceFile));
                    break reading;
                }
                break reading;
            }

            // File import path: only the extension chooses the branch, taken from the import path
            // whether it is a plain path or a content URI.
            errStage=20;
            String fileExt="";
            File file=null;
            String fileNamePath="";
            String fileName;
            boolean isPdb=false;

            if (!ImportActivity.isContentUri(activity)) {
                file = new File(ImportActivity.getImportPath(activity));
                try {
                    fileNamePath=file.getPath();
                    fileExt= GeneralMedia.getFileExtension(fileNamePath);
                }catch(Exception er){
                    GeneralFunctions.logError2("ImportActivity.ReadImportedFile-4", er.toString());
                }
                GeneralFunctions.logInfo("ImportActivity.ReadImportedFile","file="+fileNamePath);
            }else {
                try {
                    fileName = ImportActivity.getImportPath(activity);
                    fileExt = GeneralMedia.getFileExtension(fileName);
                }catch(Throwable e){
                    GeneralFunctions.logError2("ImportActivity.ReadImportedFile-3", e.toString());
                }
            }
            // A null extension becomes empty so the equalsIgnoreCase tests below can run and fall
            // through to the database branch.
            if (fileExt==null)
                fileExt="";
            GeneralFunctions.logInfo("ImportActivity.ReadImportedFile","fileExt="+fileExt);
            errStage=90;
            // pdb files are handled this way only below API 29; on newer versions a pdb falls
            // through to the generic local-copy and SQLite path. The wallet check reads the source
            // path, not the import path.
            if (fileExt.equalsIgnoreCase("pdb")&&Build.VERSION.SDK_INT<Build.VERSION_CODES.Q){
                errStage=100;
                File pdbFile = new File(ImportActivity.getSourcePath(activity));
                isPdb=ImportActivity.isWalletFile(activity, 10, pdbFile);
                if (isPdb) {
                    ImportActivity.setImportResult(activity, ImportActivity.readWalletFile(activity, 10, pdbFile));
                    break reading;
                }
                // A pdb that is not a wallet file is still passed to readOtherFile with the import
                // file and content URI.
                ImportActivity.setImportResult(activity, ImportActivity.readOtherFile(10, activity, fileExt, file,
                        ImportActivity.getImportContentUri(activity), contentResolver,
                        ImportActivity.getProgressBar(activity), password));
                break reading;
            }
            if (fileExt.equalsIgnoreCase("xlsx")||fileExt.equalsIgnoreCase("ods"))
            {
                errStage=200;
                String tmpFileName="tmp" + GeneralFunctions.getCurrentTimeMillis();
                String fileXlsTmpPath;
                File xlsFileTemp;
                // N_MR1 is API 25; from there the temporary folder goes under the app files
                // directory, before it under the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                    xlsFileTemp=new File(activity.getFilesDir(), tmpFileName);
                }else {
                    fileXlsTmpPath = Environment.getExternalStorageDirectory().getPath() + "/" + tmpFileName;
                    xlsFileTemp = new File(fileXlsTmpPath);
                }
                errStage=210;
                xlsFileTemp.mkdirs();
                errStage=220;
                // A negative return means conversion failed, and the file is then read by
                // readOtherFile instead of the spreadsheet readers.
                int converted = ImportActivity.convertSpreadsheet(activity, file, ImportActivity.getImportFileUri(activity),
                        ImportActivity.getImportContentUri(activity), contentResolver, xlsFileTemp);
                errStage = 230;
                if (converted<0) {
                    ImportActivity.setImportResult(activity, ImportActivity.readOtherFile(30, activity, fileExt, file,
                            ImportActivity.getImportContentUri(activity), contentResolver,
                            ImportActivity.getProgressBar(activity), password));
                }else {
                    // ods and xlsx both read from the converted temp folder; a null result from
                    // either reader falls back to readOtherFile.
                    if (fileExt.equalsIgnoreCase("ods")) {
                        ImportActivity.setImportResult(activity, ImportActivity.readOds(activity, xlsFileTemp));
                    } else {
                        ImportActivity.setImportResult(activity, ImportActivity.readXlsx(activity, xlsFileTemp));
                    }
                    if (ImportActivity.getImportResult(activity)==null)
                        ImportActivity.setImportResult(activity, ImportActivity.readOtherFile(20, activity, fileExt, file,
                                ImportActivity.getImportContentUri(activity), contentResolver,
                                ImportActivity.getProgressBar(activity), password));
                }
                // The temp folder is removed whatever the result; a delete failure is logged and
                // does not undo the result already stored.
                try
                {
                    ImportActivity.deleteFolder(activity, xlsFileTemp);
                    GeneralFunctions.logInfo("ImportActivity.ReadImportedFile", "afterDelete");
                } catch (Throwable e) {
                    errStage = 240;
                    GeneralFunctions.logError2("ImportActivity.ReadImportedFile-deleteFolder", e.toString());
                }
                break reading;
            }else
            if (fileExt.equalsIgnoreCase("xls")) {
                errStage = 300;
                int idWallet=0;
                // Signature of "start": a single String parameter, the path of the xls file.
                Class<?>[] types1 = new Class<?>[] {String.class};
                Object[] arglist1 = null;
                String fileXlsTmpPath;
                File xlsFileTemp = null;

                // A content URI cannot be given to "start" as a path, so its stream is first
                // copied to a temporary file whose path is passed instead.
                if (ImportActivity.isContentUri(activity)) {
                    String tmpFileName = "tmp" + GeneralFunctions.getCurrentTimeMillis();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                        xlsFileTemp = new File(activity.getFilesDir(), tmpFileName);
                    } else {
                        fileXlsTmpPath = Environment.getExternalStorageDirectory().getPath() + "/" + tmpFileName;
                        xlsFileTemp = new File(fileXlsTmpPath);
                    }
                    newInput = contentResolver.openInputStream(ImportActivity.getImportContentUri(activity));
                    ImportActivity.copyStreamToFile(activity, newInput, xlsFileTemp);
                    fileXlsTmpPath = xlsFileTemp.getPath();
                } else
                    fileXlsTmpPath = ImportActivity.getImportPath(activity);
                arglist1 = new Object[]{ fileXlsTmpPath};
                // calls "start" on the loaded ImportExcel instance
                idWallet = ImportActivity.invokeMethod(ImportActivity.getExcelClass(activity),
                        ImportActivity.getExcelInstance(activity), "start", arglist1, types1);
                // Only a positive id from "start" is read as a wallet; zero or negative, or a null
                // read, goes to readOtherFile.
                if (idWallet > 0) {
                    ImportActivity.setImportResult(activity, ImportActivity.readXlsWallet(activity, idWallet,
                            ImportActivity.getProgressBar(activity), password));
                    if (ImportActivity.getImportResult(activity) == null)
                        ImportActivity.setImportResult(activity, ImportActivity.readOtherFile(40, activity, fileExt, file,
                                ImportActivity.getImportContentUri(activity), contentResolver,
                                ImportActivity.getProgressBar(activity), password));
                } else {
                    ImportActivity.setImportResult(activity, ImportActivity.readOtherFile(50, activity, fileExt, file,
                            ImportActivity.getImportContentUri(activity), contentResolver,
                            ImportActivity.getProgressBar(activity), password));
                }
                // Only the temporary copy is deleted; a plain import path is never removed.
                if (xlsFileTemp != null)
                    xlsFileTemp.delete();
                break reading;
            }

            // Any other extension: the branch below ends with fileToRead as a local path that can
            // be opened as SQLite, and fileNamePath as the text used for name checks.
            String fileToRead="";
            errStage=400;
            if (ImportActivity.isContentUri(activity)) {
                errStage=410;
                String fileRedTempName = "tmp" + GeneralFunctions.getCurrentTimeMillis();
                File fileToReadTemp;
                // Here the temp file goes under the files directory only from API 29, unlike the
                // API 25 test used in the spreadsheet branches.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                     fileToReadTemp = new File(activity.getFilesDir(), fileRedTempName);
                else {
                     fileToRead = Environment.getExternalStorageDirectory().getPath() + "/" + fileRedTempName;
                     fileToReadTemp = new File(fileToRead);
                }
                newInput = contentResolver.openInputStream(ImportActivity.getImportContentUri(activity));
                ImportActivity.copyStreamToFile(activity, newInput, fileToReadTemp);
                fileToRead = fileToReadTemp.getPath();
                fileNamePath=ImportActivity.getImportContentUri(activity).toString();
            }else {
                // On API 29 and above with a file Uri, the file is read through the content
                // resolver rather than by path.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && ImportActivity.getImportFileUri(activity) != null) {
                    errStage=450;
                    String fileRedTempName = "tmp" + GeneralFunctions.getCurrentTimeMillis();
                    File fileToReadTemp = new File(activity.getFilesDir(), fileRedTempName);
                    try {
                        newInput = contentResolver.openInputStream(ImportActivity.getImportFileUri(activity));
                    } catch (Throwable exi){
                        errStage=460;
                        String parentPath=file.getParent();
                        String docName=file.getName();
                        FolderPermission uriFolderPermissionResult =
                                GeneralMedia.getUriFolderIfHasSavedPermission(127, activity, parentPath);
                        if (uriFolderPermissionResult.uriString.length()>0) {
                            DocumentFile df = uriFolderPermissionResult.getDocument(activity, parentPath);
                            DocumentFile f = DocumentFile.findFile(57, activity,
                                    df, docName, false, true, -1L);
                            if (f != null) {
                                Uri uri = f.getUri();
                                newInput = activity.getContentResolver().openInputStream(uri);
                            } else
                            {
                                newInput=null;
                                GeneralFunctions.logInfo("ImportActivity.ReadImportedFile","newSourceFile null");
                            }
                        } else {
                            newInput=null;
                            GeneralFunctions.logInfo("ImportActivity.ReadImportedFile", "uriFolderPermissionResult length 0");                        }
                    }
                    errStage=470;
                    // fileNamePath then holds the Uri string, so the name checks below look at the
                    // Uri text, not a bare file name.
                    ImportActivity.copyStreamToFile(activity, newInput, fileToReadTemp);
                    errStage=480;
                    fileToRead= fileToReadTemp.getPath();
                    errStage=490;
                    fileNamePath=ImportActivity.getImportFileUri(activity).toString();
                }else{
                    // Below API 29, or with no file Uri, the import path is read directly and also
                    // used for the name checks.
                    fileToRead= ImportActivity.getImportPath(activity);
                    fileNamePath=ImportActivity.getImportPath(activity);
                }
            }
            if (fileNamePath==null)
                fileNamePath="";
            errStage=500;
            // Files that are not SQLite are never opened as databases; known backups of other apps
            // only get a message, everything else goes to readOtherFile.
            if (!activity.isSqliteFile(fileToRead)){
                boolean isBak=false;
                errStage=700;
                // Unlike the branches above, these extension tests are case-sensitive, so "BAK" or
                // "DB" skip them and reach readOtherFile.
                if (fileExt.equals("bak"))
                    isBak=activity.hasFileHeader(fileToRead,"[EASYMONEY_BACKUP_V3]");
                if (fileExt.equals("db")&&fileNamePath.indexOf("monefy_backup")>=0){
                    ImportActivity.setImportMessage(activity, ImportActivity.getOtherAppMessage(activity, "Monefy"));
                    break reading;
                }
                if (fileExt.equals("backup")&&fileNamePath.indexOf("AndroMoney")>=0){
                    ImportActivity.setImportMessage(activity, ImportActivity.getOtherAppMessage(activity, "AndroMoney"));
                    break reading;
                }
                if (isBak)
                    ImportActivity.setImportMessage(activity, ImportActivity.getOtherAppMessage(activity, "ExpenseIQ"));
                else  ImportActivity.setImportResult(activity, ImportActivity.readOtherFile(60, activity, fileExt, file,
                        ImportActivity.getImportContentUri(activity), contentResolver,
                        ImportActivity.getProgressBar(activity), password));
                break reading;
            }
            try
            {
                // Any database left open by an earlier read is closed before the new one replaces
                // it on the activity.
                ImportActivity.closeDatabase(activity);
                // Mode 0 and a null cursor factory open the copied or direct file;
                // openOrCreateDatabase creates it if the path does not exist.
                ImportActivity.setDatabase(activity, activity.openOrCreateDatabase(fileToRead, 0, null));

                // How many tables do we have
                int num_tables=0;
                ArrayList<String> tables=new ArrayList<String>();
                int widx=0;

                // Loop through the master table and count the objects of type "table"
                Cursor res = ImportActivity.getDatabase(activity).rawQuery( "SELECT name FROM sqlite_master WHERE type='table'", null);

                if (res.moveToFirst()) {
                    int idxName = res.getColumnIndex( "name");
                    while (res.isAfterLast() == false) {
                        final String Name = res.getString(idxName);
                        if (Name != null) {
                            final String s = Name;
                            num_tables++;
                            tables.add(s);
                            // Walks tableNames from index widx until a case-insensitive match or
                            // the last entry. For "limits": "bills" and "categories" fail,
                            // "limits" matches and sets isTableExist[2], the loop stops, and widx
                            // is reset to 0 for the next name.
                            for (boolean equalName=false,e=false;!e&&!equalName;)
                            {
                                if (equalName=Name.equalsIgnoreCase(tableNames[widx]))
                                    isTableExist[widx]=true;
                                if (widx<tableNames.length-1){
                                    widx++;
                                    e=false;
                                }
                                else e=true;
                            }//end while
                            widx=0;
                        }//end not-null-name
                        res.moveToNext();
                    }
                }
                res.close();
                //end while: count table name
                if (num_tables<=0)
                    break reading;

                // Layouts are tested in this fixed order, so a database holding the tables of two
                // groups is read by the first group that allTablesExist accepts.
                if (ImportActivity.allTablesExist(activity,isTableExist,idxPocketMoney)) {
                    // Only convert mode 2 reads the tables now; any other mode keeps the database
                    // file on the activity, leaves the result null and sets a message instead.
                    if (ImportActivity.getConvertMode(activity)==2)
                        ImportActivity.setImportResult(activity, ImportActivity.readPocketMoney(activity, ImportActivity.getDatabase(activity),tables));
                    else {
                        ImportActivity.setImportResult(activity, null);
                        ImportActivity.setDatabaseFile(activity, new File(fileToRead));
                        ImportActivity.setImportMessage(activity, "HW_R_OR_I");
                    }
                    break reading;
                }
                else if (ImportActivity.allTablesExist(activity,isTableExist,idxPocketSpent)){
                    ImportActivity.setImportResult(activity, ImportActivity.readPocketSpent(activity, ImportActivity.getDatabase(activity),tables));
                    break reading;
                }
                else if (ImportActivity.allTablesExist(activity,isTableExist,idxXpensesAndroid)){
                    ImportActivity.setImportResult(activity, ImportActivity.readXpenses(activity, ImportActivity.getDatabase(activity),tables));
                    break reading;
                }
                else if (ImportActivity.allTablesExist(activity,isTableExist,idxExpenseReport)){
                    ImportActivity.setImportResult(activity, ImportActivity.readExpenseReport(activity, ImportActivity.getDatabase(activity),tables));
                    break reading;
                }
                else if (ImportActivity.allTablesExist(activity,isTableExist,idxModerea)){
                    ImportActivity.setImportResult(activity, ImportActivity.readModerea(activity, ImportActivity.getDatabase(activity),tables));
                    break reading;
                }else if (ImportActivity.allTablesExist(activity,isTableExist,idxSpendeeAplication)){
                    ImportActivity.setImportResult(activity, ImportActivity.readSpendee(activity, ImportActivity.getDatabase(activity),tables));
                    break reading;
                }else if (ImportActivity.allTablesExist(activity,isTableExist,idxAndroMoney)){
                    ImportActivity.setImportResult(activity, ImportActivity.readAndroMoney(activity, ImportActivity.getDatabase(activity),tables));
                    break reading;
                }else if (ImportActivity.allTablesExist(activity,isTableExist,idxFinancial)){
                    ImportActivity.setImportResult(activity, ImportActivity.readFinancial(activity, ImportActivity.getDatabase(activity),tables));
                    break reading;
                }else if (ImportActivity.allTablesExist(activity,isTableExist,idxExcel)){
                    ImportActivity.setImportResult(activity, ImportActivity.readExcelTables(activity, ImportActivity.getDatabase(activity),tables));
                    break reading;
                }
                else
                    ImportActivity.setImportResult(activity, ImportActivity.readOtherDatabase(activity, ImportActivity.getDatabase(activity),tables));

            }catch(Throwable e) {
                // An error while opening or reading the database is logged here, so the outer
                // catch and its errStage log are not reached for it.
                errStage=510;
                GeneralFunctions.logError2("ImportActivity.ReadImportedFile-5",e.toString());
            }
        }catch(OutOfMemoryError memError){
            // An out-of-memory error keeps any result stored before it, and a toast is shown
            // through the app context.
            GeneralFunctions.logError2("ImportActivity.ReadImportedFile-mem", memError.toString());
            GeneralFunctions.showSafeToast(2786, ImportActivity.getAppContext(activity));
        } catch(Throwable e) {
            GeneralFunctions.logError2("ImportActivity.ReadImportedFile-6", "errStage=" + errStage + ", e=" + e.toString());
        }
        // Result handling after the labelled block; a null result skips it, leaving only the
        // message, if any, for the activity.
        if ((ImportActivity.getImportResult(activity)!=null)) {
            // filePath follows the branch taken: import path for file imports, source path
            // otherwise.
            if (ImportActivity.isFileImport(activity))
                ImportActivity.getImportResult(activity).filePath = ImportActivity.getImportPath(activity);
            else
                ImportActivity.getImportResult(activity).filePath = ImportActivity.getSourcePath(activity);
            // fileType picks the follow-up: 4, 7, 15 and 3 show their own view, then complete and
            // refresh; 5, 6 and 8 only show a view; 1 and 2 complete and refresh without a view;
            // any other value gets no action here.
            if (ImportActivity.getImportResult(activity).fileType== 4) {
                // Called with 88 and 99 before the bar is set to 99 itself, unlike the 88 and 100
                // passed for types 6 and 8.
                ImportActivity.showHandWalletImport(activity, ImportActivity.getProgressBar(activity), 88, 99);
                if (ImportActivity.getProgressBar(activity) != null)
                    ImportActivity.getProgressBar(activity).setProgress(99);
                ImportActivity.completeImport(activity);
                ImportActivity.updateImportViews(activity);
            }else
            if (ImportActivity.getImportResult(activity).fileType== 7)
            {
                ImportActivity.showPocketMoneyImport(activity);
                ImportActivity.completeImport(activity);
                ImportActivity.updateImportViews(activity);
            }
            else
            if (ImportActivity.getImportResult(activity).fileType== 15)
            {
                ImportActivity.showYbImport(activity);
                ImportActivity.completeImport(activity);
                ImportActivity.updateImportViews(activity);
            }
            else
            if (ImportActivity.getImportResult(activity).fileType== 3)
            {
                ImportActivity.showFileImport(activity);
                ImportActivity.completeImport(activity);
                ImportActivity.updateImportViews(activity);
            }
            else
            if (ImportActivity.getImportResult(activity).fileType== 5)
                ImportActivity.showExpenseReportImport(activity);
            else
            if (ImportActivity.getImportResult(activity).fileType== 6)
                ImportActivity.showSpendeeImport(activity, ImportActivity.getProgressBar(activity),88,100);
            else
            if (ImportActivity.getImportResult(activity).fileType== 8)
                ImportActivity.showAndroMoneyImport(activity, ImportActivity.getProgressBar(activity),88,100);
            else
            if (ImportActivity.getImportResult(activity).fileType== 1) {
                ImportActivity.completeImport(activity);
                ImportActivity.updateImportViews(activity);
            }
            else
            if (ImportActivity.getImportResult(activity).fileType== 2) {
                ImportActivity.completeImport(activity);
                ImportActivity.updateImportViews(activity);
            }

        }
        // Progress is set to 100 on every path, including failures and message-only outcomes.
        ImportActivity.setImportProgress(activity, 100);
        return null;

    }

    /**
     * Runs on the UI thread; the status view may be absent, in which case nothing changes.
     */
    protected void showDone(final Void unused) {
        if (ImportActivity.getStatusView(activity) != null)
            ImportActivity.getStatusView(activity).setText("DONE");
    }

}
