/*
 * Computes totals in the background for a static queue of requests, each a SyncStats holding a
 * start, an end and a filter type. Callers ask findOrAddTotal for a result, which queues any
 * unknown request. A CalcTotals task then walks the queue, computes each enabled entry with
 * AccountHelper.buildActionChildListGen, stores the total in paused and clears enabled.
 * lastRequestTime is shared across runs: clearing the queue or starting a run stamps it, and a
 * running task that sees a newer stamp restarts from the first entry. Progress goes to an optional
 * dialog and an optional amount field.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;

import lorsalor.handwallet.GeneralFunctions;
import lorsalor.handwallet.AccountHelper;

public class CalcTotals extends AsyncTask {
    /**
     * Set by initHelper and cleared by stop; while it is true, computeTotals clamps each request
     * to the helper's date range.
     */
    private static boolean running = false;
    private static FilterHW totalsHelper = null;
    /**
     * Queue of requests keyed by timestamp (start), elapsed (end) and count (filter type). It is
     * shared by all tasks, and list reads and writes take the class lock.
     */
    public final static ArrayList pending = new ArrayList();
    /**
     * Stamped by clearAllTotals and by each computeTotals run; a run that sees a newer stamp
     * starts over.
     */
    public static long lastRequestTime = 0;
    public int progress = 0;
    public static boolean dirty = false;
    private ProgressDialog progressDialog;
    private Context context;
    private EditText amountField;

    private static synchronized void addRequest(long filterType, long start, long end) {

        if (pending == null) return;
        SyncStats total = new SyncStats();
        total.timestamp = start;
        total.elapsed = end;
        total.count = filterType;
        pending.add(total);
    }

    /**
     * Creates the shared filter once, resets it to defaults and marks totals as running;
     * resetTotals then empties the queue.
     */
    private static void initHelper() {

        if (totalsHelper == null)
            totalsHelper = new FilterHW();

        totalsHelper.resetFromDefaults();

        running = true;

    }

    public static synchronized void resetTotals() {

        initHelper();

        clearAllTotals();

    }

    public static synchronized void clearAllTotals() {

        if (pending == null) return;
        try {
            pending.clear();
            lastRequestTime = GeneralFunctions.getCurrentTimeMillis();
            dirty = true;
        } catch (Exception e) {
            GeneralFunctions.logError2("Calctotals.clearAllTotals", e.toString());
        }


    }

    private static void stop() {
        running = false;
    }

    /**
     * Stops date clamping for later runs and empties the queue.
     */
    public static synchronized void reset() {

        CalcTotals.stop();

        clearAllTotals();

    }

    /**
     * Returns the matching request only when its enabled flag is false, which is how computeTotals
     * leaves it after storing the total in paused; otherwise it returns null. When there is no
     * match, a new request is queued, so repeated calls for the same key add it only once.
     */
    public static synchronized SyncStats findOrAddTotal(long filterType, long start, long end
            , String caller) {

        SyncStats total = null;
        boolean found = false;
        int i = 0;
        while (!found) {
            try {
                if (i < pending.size()) {
                    SyncStats entry = (SyncStats) pending.get(i);

                    if (entry != null)
                        if (entry.timestamp == start && entry.elapsed == end
                                && entry.count == filterType) {
                            found = true;
                            if (entry.enabled == false)
                                total = entry;
                        }

                    i++;
                    continue;
                }
            } catch (Exception e) {
            }
            break;
        }
        if (!found) {
            addRequest(filterType, start, end);
        }

        return total;
    }

    /**
     * With showProgress, a horizontal dialog that cannot be cancelled is created; onPreExecute
     * shows it and onPostExecute dismisses it.
     */
    public CalcTotals(Context context, boolean showProgress, EditText amountToPay) {
        super();
        this.context = context;


        this.amountField = amountToPay;

        if (showProgress) {
            progressDialog = new ProgressDialog(this.context);

            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

            progressDialog.setCancelable(false);
        }


    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (progressDialog != null)
            progressDialog.show();
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    @Override
    protected Object doInBackground(Object[] args) {

        return computeTotals((Void[]) args);

    }

    protected Void computeTotals(Void... voids) {
        try {
            if (pending == null) return null;
            long myRequestTime = GeneralFunctions.getCurrentTimeMillis();
            lastRequestTime = myRequestTime;
            int numOfTotalsSets = pending.size();
            int i = 0;
            // Reads each entry under the class lock, so entries added while this loop runs are
            // seen; entries whose enabled flag is false are skipped.
            while (true) {
                SyncStats total;
                synchronized (CalcTotals.class) {
                    if (i >= pending.size()) break;
                    total = (SyncStats) pending.get(i);
                }
                if (total.enabled) {
                    total.items = new ArrayList();
                    dirty = false;


                    long start = total.timestamp;
                    long end = total.elapsed;
                    // For example, a request from 100 to 500 with a helper range of 200 to 400
                    // becomes 200 to 400; a helper bound equal to AppGlobals.unsetTime keeps the
                    // request's own bound.
                    if (running && totalsHelper != null &&
                            totalsHelper.dateTimePolicy > 0) {

                        if (totalsHelper.dateStart != AppGlobals.unsetTime
                        )
                            start = (totalsHelper.dateStart > start) ? totalsHelper.dateStart : start;

                        end = (totalsHelper.dateEnd != AppGlobals.unsetTime) ?
                                (totalsHelper.dateEnd) < end ? totalsHelper.dateEnd : end
                                : end;


                    }

                    ActionChildResult homeViewAction = AccountHelper.buildActionChildListGen
                            (1
                                    , context
                                    , null,
                                    null,
                                    null,
                                    start,
                                    end,
                                    total.items,
                                    null,
                                    false,
                                    0,
                                    0,
                                    total.count,
                                    false,
                                    running,
                                    totalsHelper,
                                    dirty,
                                    true,
                                    false
                            );


                    // The result is kept only if no newer request time was stamped during the
                    // computation; otherwise the entry stays enabled and is computed again after
                    // the restart.
                    if (myRequestTime == lastRequestTime) {
                        total.paused = homeViewAction.total;
                        total.enabled = false;
                        try {
                            // Percent of the queue size taken at the start, in integer math; for
                            // example, i = 3 of 4 gives 75. It is clamped because the queue can
                            // grow past that size.
                            int prg = (i * 100) / numOfTotalsSets;
                            if (prg > 100) prg = 100;
                            else if (prg < 0) prg = 0;
                            publishProgress(new Integer[]{prg});
                            if (progressDialog != null)
                                progressDialog.setProgress(prg);
                        } catch (Exception e) {
                        }
                    }
                }
                // more requests arrived: start over with the newest request time
                long latestRequestTime = lastRequestTime;
                if (myRequestTime != latestRequestTime) {
                    myRequestTime = latestRequestTime;
                    i = 0;
                } else
                    i++;
            }
        } catch (Exception e) {
            GeneralFunctions.logError2("CalcTotals.doInBackground", "e=" + e.toString());
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(Object[] values) {
        updateProgress((Integer[]) values);
    }

    /**
     * Shows the latest percentage as text in the amount field, when one was given.
     */
    protected void updateProgress(Integer... progress) {

        super.onProgressUpdate(progress);

        int prg = progress[0];

        if (amountField != null)
            amountField.setText(Integer.toString(prg));


    }
}
