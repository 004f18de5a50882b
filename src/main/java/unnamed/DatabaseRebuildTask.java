/*
 * Deletes each action returned by the actions cursor, together with its dependent records, on a
 * background thread while a horizontal progress dialog is shown. The action rows are first copied
 * out of the cursor into an array and the cursor is closed. Then each action is removed from the
 * actions table and the index, its payments are recalculated through PaymentRecorder, and its
 * category, person, expense, link, interest and picture rows are deleted. All adapters share one
 * writable database. Afterwards the dialog is dismissed and the EditText, if given, shows DONE.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.widget.EditText;

import lorsalor.handwallet.GeneralFunctions;
import lorsalor.handwallet.info.PaymentRecorder;

public class DatabaseRebuildTask extends AsyncTask<Void,Void,Void> {
    
    private ProgressDialog progressDialog;
    private Context context = null;
    private EditText textView; 

    /**
     * The dialog is built here but shown in onPreExecute. It is not cancelable, so the user cannot
     * dismiss it while the deletions run.
     */
    public DatabaseRebuildTask(EditText textView, Context context) {
        super();
        this.context=context;
        this.textView = textView; 
        progressDialog = new ProgressDialog(this.context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(false);
    }

    @Override
    protected void onPreExecute()
    {
         if (progressDialog!= null) {
             progressDialog.setTitle(Strings.getString(292));
             // This maximum is only a placeholder; doInBackground replaces it with the action
             // count.
             progressDialog.setMax(100);
             progressDialog.show();
         }
    }

    @Override
    protected Void doInBackground(Void... args)
    {
        final SQLiteDatabase database    = DatabaseHelperHolder.getHelper(context).getWritableDatabase();

        ActionDatabaseAdapter adapter = new ActionDatabaseAdapter(context); 
        adapter.setDatabase(database);

        PaymentsAdapter paymentsAdapter = new PaymentsAdapter(context);
        paymentsAdapter.setDatabase(database); 

        AccountsDatabaseAdapter accountsAdapter = new AccountsDatabaseAdapter(context);
        accountsAdapter.setDatabase(database); 

        ActionCategoriesAdapter categoryAdapter = new ActionCategoriesAdapter(context);
        ActionPersonsAdapter personAdapter = new ActionPersonsAdapter(context);
        ExpenseStore expenseAdapter = new ExpenseStore(context);
        LinkageDb linkAdapter = new LinkageDb(context); 
        ActionInterestsAdapter interestAdapter = new ActionInterestsAdapter(context); 
        ActionPictureAdapter pictureAdapter = new ActionPictureAdapter(context); 

        categoryAdapter.setDatabase(database);
        personAdapter.setDatabase(database); 
        expenseAdapter.setDatabase(database);
        linkAdapter.setDatabase(database);
        interestAdapter.setDatabase(database); 
        pictureAdapter.setDatabase(database);
        
        // Columns are read by position: 0 is the action id, 1 the account id, 2 the time and 3 the
        // flags, matching how rows is unpacked below.
        Cursor actionCursor = adapter.getActionsCursor(null); 
        actionCursor.moveToFirst();
        int nrows = actionCursor.getCount();
        int i =0; 
        try {progressDialog.setMax(nrows);} catch (Throwable th) {}
        
        // Taking a snapshot of every row before any delete means the loop never reads a cursor
        // over rows it is removing. An empty result gives nrows 0, so the first loop sees
        // isAfterLast at once and the second loop does nothing.
        long[][] rows = new long[nrows][];
        while (!actionCursor.isAfterLast()) {
            rows[i++] = new long[] {actionCursor.getLong(0), actionCursor.getLong(1), actionCursor.getLong(2), actionCursor.getLong(3)};
            actionCursor.moveToNext();
        }
        actionCursor.close();
        i = 0;

        while (i < nrows) {
        	long actionTime = rows[i][2];
        	long actionId = rows[i][0];
        	long accountId = rows[i][1];
        	long flags = rows[i][3];

        	ActionFlags actionFlags = new ActionFlags(flags); 
        	adapter.deleteAction1(actionId);
        	GeneralFunctions.removeFromIndex(actionId);
        	
        	PaymentRecorder pr = new PaymentRecorder(); 
        	// This runs after the action row has been deleted, so the time, account and flags it
        	// needs come from the snapshot rather than from the table.
        	pr.deleteAndRecalculate(actionId, actionTime, accountId, actionFlags, accountsAdapter, paymentsAdapter, context); 
        	
        	categoryAdapter.deleteByActionID(actionId);
        	personAdapter.deleteByActionId(actionId);
        	expenseAdapter.deleteByActionId(actionId);
        	linkAdapter.deleteByActionId(actionId);
        	interestAdapter.deleteByActionId(actionId); 
        	pictureAdapter.deleteByActionId(actionId);
        	i++; 
        	// Progress is set after i is incremented, so the last action brings it to nrows, which
        	// is the dialog maximum.
        	try {progressDialog.setProgress(i);} catch (Throwable th) {}
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void result)
    {
    	try {
	        if (progressDialog!= null) {progressDialog.dismiss();}
    	}
    	catch (Exception e) {}
        
        if (textView != null) {
            textView.setText("DONE"); 
        }
    }

}
