/*
 * Recalculates the credit-card payments linked to one stored payment on a background thread,
 * behind a horizontal progress dialog the user cannot cancel. recalculate reads the payment and
 * works out which side is the card account and which is the bank account. Without applyChanges it
 * first zeroes both payments' amounts. It then runs PaymentRecorder over the card account. With
 * applyChanges it also publishes the recorder's id lists in AppGlobals. onPostExecute dismisses
 * the dialog and sets AppGlobals.recalcFinished on every path, failures included.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.widget.EditText;

public class RecalcSpecificCcPaymentTask extends AsyncTask<Void, Integer, Void> {
    private Context context;
    private ProgressDialog progressDialog;
    private EditText statusView;
    /**
     * 0 on success; -1 when no payment cursor was obtained, -2 when the payment row is missing, -3
     * when zeroing either payment failed. Only recalculate sets it.
     */
    private int resultCode;
    private long accountId;
    boolean reverse;
    long paymentId;
    private boolean applyChanges;
    private long ccAccountId;
    private long bankAccountId;

    public RecalcSpecificCcPaymentTask(EditText statusView, Context context, long accountId, boolean reverse, long paymentId, boolean applyChanges) {
        resultCode = 0;
        this.context = context;
        this.statusView = statusView;
        this.accountId = accountId;
        this.reverse = reverse;
        this.paymentId = paymentId;
        this.applyChanges = applyChanges;
        progressDialog = new ProgressDialog(this.context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(false);
    }

    /**
     * Each step needs the one before it. The payment row gives the linked account and payment,
     * those fix the two tables and ids, and the recalculation runs only while resultCode is still
     * 0. An accountId of zero or less only logs.
     */
    protected Void recalculate(Void... params) {
        String paymentsCC = "";
        String paymentsBank = "";
        int zeroPaymentResCC;
        int zeroPaymentResBank;
        long olaccID = 0;
        long ccPaymentId = 0;
        long bankPaymentId = 0;
        long ba = 0;
        long chID = 0;
        if (accountId > 0) {
            resultCode = 0;
            // Both adapters share one writable connection, so the reset and the recalculation go
            // through the same database.
            SQLiteDatabase db = DatabaseHelperHolder.getHelper(context).getWritableDatabase();
            AccountsDatabaseAdapter adb = new AccountsDatabaseAdapter(context);
            adb.setDatabase(db);
            PaymentsAdapter pdb = new PaymentsAdapter(context);
            pdb.setDatabase(db);

            Cursor cursor = null;
            String CCTable = lorsalor.handwallet.GeneralFunctions.paymentsTableName(accountId);
            try {
                cursor = pdb.fetchElementById(CCTable, paymentId);
            } catch (Exception ex) {
                lorsalor.handwallet.GeneralFunctions.logError2("RecalcSpecifitCCPayment.doInBackground", ex.toString());
            }
            if (cursor != null) {
                if (!cursor.isAfterLast()) {
                    // Column 5 gives the linked account id and column 6 the linked payment id.
                    // Column 1 is passed on to the recorder and later stored as
                    // AppGlobals.recalcPaymentKey.
                    olaccID = cursor.getLong(5);
                    chID = cursor.getLong(6);
                    ba = cursor.getLong(1);
                    // reverse: the given account is the credit-card side, the linked account the bank side
                    if (reverse) {
                        ccAccountId = accountId;
                        ccPaymentId = paymentId;
                        bankAccountId = olaccID;
                        bankPaymentId = chID;
                        paymentsCC = CCTable;
                        paymentsBank = lorsalor.handwallet.GeneralFunctions.paymentsTableName(olaccID);
                    } else {
                        bankAccountId = accountId;
                        bankPaymentId = paymentId;
                        ccAccountId = olaccID;
                        ccPaymentId = chID;
                        paymentsCC = lorsalor.handwallet.GeneralFunctions.paymentsTableName(olaccID);
                        paymentsBank = CCTable;
                    }
                } else {
                    resultCode = -2;
                    lorsalor.handwallet.GeneralFunctions.logError2("RecalcSpecifitCCPayment.doInBackground", "payment not found");
                }
                cursor.close();
            } else {
                resultCode = -1;
            }
            if (resultCode == 0) {
                // With applyChanges the amounts are not zeroed; both results are set to 1 so the
                // recalculation below still runs. Without it, each resetAmount must return 1, the
                // only value this code accepts as success.
                if (applyChanges) {
                    zeroPaymentResCC = 1;
                    zeroPaymentResBank = 1;
                } else {
                    zeroPaymentResCC = pdb.resetAmount(paymentsCC, ccPaymentId);
                    zeroPaymentResBank = pdb.resetAmount(paymentsBank, bankPaymentId);
                }
                if ((zeroPaymentResCC == 1) && (zeroPaymentResBank == 1)) {
                    lorsalor.handwallet.info.PaymentRecorder pr = new lorsalor.handwallet.info.PaymentRecorder();
                    // Recalculates the card account with progress spanning 0 to 100, also passing
                    // the bank account and the column 1 value.
                    pr.recalculateAllPayments(Boolean.FALSE, ccAccountId, 0L, adb, pdb,
                            context, progressDialog, 0, 100, bankAccountId, ba, applyChanges);
                    if (applyChanges) {
                        // Publishes the recorder's payment ids and linked payment ids, plus the
                        // card account and its name, for code that reads AppGlobals after the
                        // task.
                        AppGlobals.recalcPaymentIds = pr.paymentIds;
                        AppGlobals.recalcAccountId = ccAccountId;
                        AppGlobals.recalcAccountName = adb.findAccountName(ccAccountId);
                        AppGlobals.recalcLinkedPaymentIds = pr.linkedPaymentIds;
                        AppGlobals.recalcResultReady = true;
                        AppGlobals.recalcPaymentKey = ba;
                    }
                } else {
                    resultCode = -3;
                    lorsalor.handwallet.GeneralFunctions.logError2("RecalcSpecifitCCPayment.doInBackground",
                            "zeroPaymentResCC=" + zeroPaymentResCC + ", zeroPaymentResBank=" + zeroPaymentResBank);
                }
            }
        } else {
            lorsalor.handwallet.GeneralFunctions.logError2("RecalcSpecifitCCPayment.doInBackground", "accountID=" + accountId);
        }
        // Runs on every path, so the bar reads full even when the task failed or did nothing.
        progressDialog.setProgress(100);
        return null;
    }

    @Override
    protected void onPostExecute(final Void success) {
        onTaskDone(success);
    }

    @Override
    protected Void doInBackground(Void... arg) {
        return recalculate(arg);
    }

    @Override
    protected void onPreExecute() {
        // Runs on the UI thread before doInBackground, so the dialog is shown for the whole
        // background run.
        progressDialog.setTitle(Strings.getString(292));
        progressDialog.setMax(100);
        progressDialog.show();
    }

    /**
     * Errors from dismiss are swallowed so that recalcFinished and the status text are still set;
     * statusView may be null.
     */
    protected void onTaskDone(Void success) {
        if (progressDialog != null) {
            try {
                progressDialog.dismiss();
            } catch (Exception ex) {}
        }
        AppGlobals.recalcFinished = true;
        if (statusView != null)
            statusView.setText("DONE");
    }
}
