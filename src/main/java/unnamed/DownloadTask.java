/*
 * Downloads one file over HTTP on a background thread, trying up to three base addresses in turn.
 * It writes straight to a file path or, when an OutputStream is given, buffers the data in memory
 * and copies it there only once the transfer reaches maxBytes. onPreExecute opens an optional
 * progress dialog, and downloadFile publishes 10, 20 and then 20..100 as bytes arrive.
 * onPostExecute, which is also reached on cancel, closes the dialog and writes DONE or ERR into
 * the EditText. result is the only link between the attempts and the final status.
 */
package unnamed;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.EditText;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import lorsalor.handwallet.GeneralFunctions;

public class DownloadTask extends
        AsyncTask<String, Integer, String>
{

    private Context context;
    private ProgressDialog progressDialog;
    private EditText textView;
    private String path;
    private OutputStream output; // in this case output can be given instead of path
    private String message;
    private int result=-1;  // 0 when a download finished with at least maxBytes
    /**
     * Used as the expected length for progress when the server reports no content length.
     */
    private int bufferSize;
    private int maxBytes;

    private int source;
    private boolean showProgress;

    public DownloadTask(int _source, Context _context, EditText _textView, String _message, String _path, OutputStream _output, int _bufferSize, int _maxBytes, boolean _showProgress)
    {
        context = _context;
        textView = _textView;
        message = _message;
        path = _path;
        output = _output;
        bufferSize = _bufferSize;
        maxBytes = _maxBytes;
        showProgress = _showProgress;
        source = _source;
    }

    private void downloadFile(String spec)
    {
        // stage records the last step reached and is logged on failure, so 25 means connect()
        // threw and 67 means a write failed.
        int stage = 10;
        HttpURLConnection connection = null;
        InputStream input = null;
        OutputStream output2 = null;
        long total = 0;
        long loopCount = 0;
        try
        {
            URL url = new URL(spec);

            connection = (HttpURLConnection) url.openConnection();
            stage = 20;
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            stage = 25;
            connection.connect();
            stage = 30;
            int fileResponseCode = connection.getResponseCode();
            // Any status other than 200 logs and returns with result still negative, so
            // doInBackground moves on to the next base address.
            if (fileResponseCode != HttpURLConnection.HTTP_OK)
            {
                stage = 40;
                GeneralFunctions.logError2("DownloadFile.downloadTheFile", "fromWhere=" + source + ", spec=" + spec + ", connectionResponseCode=" + Integer.toString(fileResponseCode));
                return;
            }
            stage = 50;
            // 0..10 covers connecting and 10..20 covers opening the stream; the loop then maps
            // bytes onto 20..100.
            publishProgress(10);
            int lengthOfFile = connection.getContentLength(); // some servers do not give length, this may turn out to be -1
            stage = 52;
            // input stream to read file
            input = connection.getInputStream();
            stage = 53;
            publishProgress(20);  // so we can then continue with 20..100
            stage = 54;

            // Output stream to write file
            if (output != null)
            {
                output2 = new ByteArrayOutputStream(); // collected here, copied to the given stream on success
            }
            else
                output2 = new FileOutputStream(path);
            stage = 55;

            byte data[] = new byte[4096];

            // With no length from the server, progress is measured against bufferSize; if that is
            // also 0 or less, no per-chunk updates are published.
            if (lengthOfFile < 0)
                lengthOfFile = bufferSize;
            stage = 60;
            boolean wasCancelled = false;
            while (true)
            {
                int count = input.read(data);
                // The loop ends at end of stream or on the pass after a cancel was seen, and
                // either way the dialog is pushed to 100.
                if (count == -1 || wasCancelled)
                {
                    stage = 70;
                    publishProgress(100);
                    if (!wasCancelled)
                    {
                        // check for size if not cancelled
                        if (total >= maxBytes)
                        {
                            if (output != null)
                                ((ByteArrayOutputStream) output2).writeTo(output);
                            result = 0;
                        }
                    }
                    break;  // done
                }
                stage = 61;
                if (isCancelled())
                {
                    // The chunk already read is still counted and written below. The loop then
                    // leaves at the next check of wasCancelled, or through the catch if reading
                    // the closed stream throws.
                    wasCancelled = true;
                    input.close();
                }

                total += count;
                loopCount++;
                if (lengthOfFile > 0)
                {
                    // Example: lengthOfFile 1000 and total 500 give 500*80/1000 + 20 = 60. The cap
                    // matters when more bytes arrive than expected: 8192 against 4096 gives 180,
                    // shown as 100.
                    int progress = (int) ((total * 80L) / lengthOfFile) + 20;
                    if (progress > 100)
                        progress = 100;
                    publishProgress(progress);
                }
                // writing received data to the given output stream
                stage = 67;
                output2.write(data, 0, count);
                stage = 68;
            }

            GeneralFunctions.logInfo("DownloadFile.downloadTheFile", "fromWhere=" + source + ", spec=" + spec + ", wasCancelled= " + wasCancelled + ", OK total=" + total);
            return;
        }
        catch (Throwable e)
        {
            // Nothing escapes this method; a failure before the size check leaves result negative,
            // so the next base address is tried.
            GeneralFunctions.logError2("DownloadFile.downloadTheFile", "fromWhere=" + source + ", spec=" + spec + ", stage=" + stage + ", total=" + total + ", loopCount=" + loopCount +", e=" + e.toString());
        }
        finally
        {
            try
            {
                // In stream mode this closes only the in-memory buffer, and the caller's
                // OutputStream stays open for its owner.
                if (output2 != null)
                    output2.close();
                if (input != null)
                    input.close();
            }
            catch (Throwable ignore)
            {
            }
            if (connection != null)
            {
                try
                {
                    connection.disconnect();
                }
                catch (Throwable ignore)
                {
                }
            }
        }
    }

    @Override
    protected String doInBackground(String... args)
    {
        // args[0] is a base address and args[1] a file name, so at least two elements are needed.
        // args[2] and args[3] are optional fallback bases, each tried only while result is still
        // negative.
        if (args != null)
            {
            String fileName = args[1]; // name of file, appended to each base address
            downloadFile(args[0]+fileName);
            if (result < 0 && args.length > 2)
            {
                downloadFile(args[2]+fileName);
                if (result < 0 && args.length > 3)
                {
                    downloadFile(args[3]+fileName);
                }
            }
        }

        return null;
    }

    @Override
    protected void onPostExecute(String s)
    {
        // Dismiss the progress dialog after the file has been downloaded
        if (showProgress && progressDialog != null)
        {
            try
            {
                progressDialog.hide();
                progressDialog.dismiss();
            }
            catch (Throwable ignore)
            {
            }
        }
        if (textView != null)
        {
            // Any result other than 0, including a cancelled or short download, shows ERR.
            if (result==0)
                textView.setText("DONE");
            else
                textView.setText("ERR");
        }
    }

    @Override
    protected void onCancelled(String s)
    {
        // Routing a cancel through onPostExecute closes the dialog and reports status the same way
        // a normal finish does.
        onPostExecute(s);
    }

    @Override
    protected void onProgressUpdate(Integer... progress)
    {
        super.onProgressUpdate(progress);
        if (showProgress)
        {
            // The first update turns the indeterminate dialog into a 0..100 bar. Exceptions are
            // swallowed, which also covers a null dialog when onPreExecute failed to create it.
            try
            {
                // Set the progress in the dialog
                progressDialog.setIndeterminate(false);
                progressDialog.setMax(100);
                progressDialog.setProgress(progress[0]);
            }
            catch (Throwable ignore)
            {
            }
        }
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();

        if (showProgress)
        {
            // Create a progress dialog
            try
            {
                progressDialog = new ProgressDialog(context);

                progressDialog.setMessage(message);
                progressDialog.setIndeterminate(true);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                // Being cancelable lets the user dismiss the dialog with back, which by itself
                // does not cancel the task.
                progressDialog.setCancelable(true);

                // Show the dialog
                progressDialog.show();
            }
            catch (Throwable ignore)
            {
            }
        }
    }
}
