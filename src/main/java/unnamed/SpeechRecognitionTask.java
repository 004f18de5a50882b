/*
 * Sends a recorded audio clip to a speech recognition service on a background thread and turns the
 * reply into a list of transcripts in AppGlobals.voiceMatches. The caller sets filePath and, as a
 * fallback, uri before execute. doInBackground tries the service chosen by
 * RegionHelper.useOwnServerFirst and calls the other one only if no transcripts came back. Each
 * service call stores the raw reply in result, and parseMatches rebuilds voiceMatches from it. On
 * the UI thread a progress dialog is shown first and its message changes when progress is
 * published. Afterwards a toast reports no match, or the EditText is set to DONE.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.EditText;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import lorsalor.handwallet.GeneralFunctions;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpeechRecognitionTask extends AsyncTask<Void,String,Void> {

    private ProgressDialog progressDialog; 
    private Context context = null;
    /**
     * The file is tried first. If opening it throws for any reason, including a null path, uri is
     * used instead.
     */
    public String filePath;
    public Uri uri = null; 
    /**
     * Raw reply body. It stays null if no service answered. A later call overwrites it only when
     * that service answers, so a failed fallback leaves the first reply in place and parseMatches
     * reads it again.
     */
    private String result;
    private Toast toast; 
    private EditText textView;
    /**
     * Set to 1 when doInBackground starts. showResult treats 0 as the work never having started,
     * and updateProgressMessage changes the message only at 1.
     */
    private int stage = 0; 


    public SpeechRecognitionTask(Context context, Toast toast, EditText textView) {
        super();
        this.context=context;
        this.toast = toast;
        this.textView = textView; 
    }

    /**
     * Posts the audio to the Google endpoint and stores the reply body in result. The return value
     * is always 0, so callers judge the outcome by result and voiceMatches. If building the
     * configured client throws, a default DefaultHttpClient is used instead. Failures are logged
     * and swallowed, and releaseRequest runs after both try blocks.
     */
    private int recognizeWithGoogle() {
        long time1 = GeneralFunctions.getCurrentTimeMillis(); 
        // Records how far the method got, for the error log. For example, a missing file followed
        // by a failing uri open logs errStage=52, and a failure while sending logs errStage=80.
        int reportStage = 10; 
        GeneralFunctions.logInfo("VoiceRec.doInBackgroudGoogle", "start"+ " - voiceRecognitationLanguage="+AppGlobals.voiceLanguage);

        HttpResponse response = null;
        HttpClient seclient = null;
        try {
            SchemeRegistry schemeRegistry = new SchemeRegistry();
            schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80)); 
            schemeRegistry.register(new Scheme("https", new HttpsSocketFactory(), 443));

            HttpParams params = new BasicHttpParams();
            params.setParameter("http.conn-manager.max-total", 30);
            params.setParameter("http.conn-manager.max-per-route", new ConnPerRouteBean(30));
            params.setParameter("http.protocol.expect-continue", false);
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);

            SingleClientConnManager cm = new SingleClientConnManager(params, schemeRegistry);
            seclient = new DefaultHttpClient(cm,params);
        }
        catch (Throwable t) {
            GeneralFunctions.logError2("VoiceRec.doInBackgroudGoogle", t.toString());
            seclient = new DefaultHttpClient();
        }
        InputStream inputStream = null;
 
          HttpPost postRequest = null;
          try {
              String voiceRecognitationLanguage = RegionHelper.getLanguageCode(context, 2); 
              reportStage = 20; 
              String requestUrl = "https://www.google.com/speech-api/v2/recognize?key=YOUR_API_KEY&output=json&xjerr=1&client=chromium&pfilter=2&lang="+voiceRecognitationLanguage+"&maxresults=10";
              postRequest = new HttpPost(requestUrl);
              reportStage = 30;
              String mimeType = "audio/x-flac; rate=16000"; 
              // This request header is what gets sent as Content-Type, because HttpClient adds the
              // entity's binary/octet-stream type only when the request has no Content-Type header
              // of its own.
              postRequest.setHeader("Content-Type", mimeType);
              
              InputStreamEntity reqEntity = null;
              
              reportStage = 50; 
              inputStream = null;
              try {
                  File file = new File(filePath);
                  reportStage = 51; 
                  inputStream = new FileInputStream(file);
              } catch (Throwable ex) {
                  GeneralFunctions.logInfo("VoiceRec.doInBackgroudGoogle", "FileInputStream exception cont uri");
                  reportStage = 52;
                  inputStream = null;
              }                  
              // Fall back to the content URI when the file can't be opened
              if (inputStream == null) {
                 // If both the file and the uri fail to open, the exception lands in the outer
                 // catch and response stays null.
                 inputStream = context.getContentResolver().openInputStream(uri);
              }
              reportStage = 55; 

              // Length -1 marks the size as unknown, and setChunked(true) streams the clip with
              // chunked transfer encoding.
              reqEntity = new InputStreamEntity(inputStream, -1); 
              reportStage = 60; 
              reqEntity.setContentType("binary/octet-stream"); 
              reqEntity.setChunked(true); 
              reportStage = 70; 
              postRequest.setEntity(reqEntity);

              reportStage = 80; 
              response = seclient.execute(postRequest);
              reportStage = 90; 
              GeneralFunctions.logInfo("VoiceRec.doInBackgroudGoogle", "fin time="+(GeneralFunctions.getCurrentTimeMillis()-time1)+"ms");
          } catch (Throwable t) {
              GeneralFunctions.logError2("VoiceRec.doInBackgroudGoogle", "errStage="+reportStage+", t="+t.toString());
          }
          
          // response is null whenever any step above threw, and then result keeps whatever value
          // it had before this call.
          if (response != null) {
              try {
                  result = this.readStream(response.getEntity().getContent());
              } catch (Throwable t) {
                  GeneralFunctions.logError2("VoiceRec.doInBackgroudGoogle", "errStage="+reportStage+", t="+t.toString());
              }
          } 
          // The audio stream is closed and the connection manager shut down only after the body
          // has been read, since reading the body needs the open connection.
          releaseRequest(inputStream, seclient);
  
          return 0; 
    }

    /**
     * Follows the same flow as recognizeWithGoogle, with the same language code, and differs only
     * in the endpoint URL and the log tags.
     */
    private int recognizeWithOwnServer() {
        long time1 = GeneralFunctions.getCurrentTimeMillis(); 
        int reportStage = 10; 
        GeneralFunctions.logInfo("VoiceRec.doInBackgroundOwnServer", "start"+ " - voiceRecognitationLanguage="+AppGlobals.voiceLanguage);
  
        HttpResponse response = null;
        HttpClient seclient = null;
        try {
            SchemeRegistry schemeRegistry = new SchemeRegistry();
            schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80)); 
            schemeRegistry.register(new Scheme("https", new HttpsSocketFactory(), 443));

            HttpParams params = new BasicHttpParams();
            params.setParameter("http.conn-manager.max-total", 30);
            params.setParameter("http.conn-manager.max-per-route", new ConnPerRouteBean(30));
            params.setParameter("http.protocol.expect-continue", false);
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);

            SingleClientConnManager cm = new SingleClientConnManager(params, schemeRegistry);
            seclient = new DefaultHttpClient(cm,params);
        }
        catch (Throwable t) {
            GeneralFunctions.logError2("VoiceRec.doInBackgroundOwnServer", t.toString());
            seclient = new DefaultHttpClient();
        }
        InputStream inputStream = null;
 
          HttpPost postRequest = null;
          try {
              String voiceRecognitationLanguage = RegionHelper.getLanguageCode(context, 2); 
              reportStage = 20; 
              String serverScheme = "https://"; 
    
              String requestUrl = serverScheme+"www.speech-service.example/api/vr.php?lang="+voiceRecognitationLanguage+"&maxresults=10";
              postRequest = new HttpPost(requestUrl);
              reportStage = 30;
              String mimeType = "audio/x-flac; rate=16000"; 
              postRequest.setHeader("Content-Type", mimeType);
              
              InputStreamEntity reqEntity = null;
              
              reportStage = 50; 
              inputStream = null;
              try {
                  File file = new File(filePath);
                  reportStage = 51; 
                  inputStream = new FileInputStream(file);
              } catch (Throwable ex) {
                  GeneralFunctions.logInfo("VoiceRec.doInBackgroundOwnServer", "FileInputStream exception cont uri");
                  reportStage = 52;
                  inputStream = null;
              }                  
              // Fall back to the content URI when the file can't be opened
              if (inputStream == null) {
                 inputStream = context.getContentResolver().openInputStream(uri);
              }
              reportStage = 55; 

              reqEntity = new InputStreamEntity(inputStream, -1); 
              reportStage = 60; 
              reqEntity.setContentType("binary/octet-stream"); 
              reqEntity.setChunked(true); 
              reportStage = 70; 
              postRequest.setEntity(reqEntity);

              reportStage = 80; 
              response = seclient.execute(postRequest);
              reportStage = 90; 
              GeneralFunctions.logInfo("VoiceRec.doInBackgroundOwnServer", "fin time="+(GeneralFunctions.getCurrentTimeMillis()-time1)+"ms");
          } catch (Throwable t) {
              GeneralFunctions.logError2("VoiceRec.doInBackgroundOwnServer", "errStage="+reportStage+", t="+t.toString());
          }
          
          if (response != null) {
              try {
                  result = this.readStream(response.getEntity().getContent());
              } catch (Throwable t) {
                  GeneralFunctions.logError2("VoiceRec.doInBackgroundOwnServer", "errStage="+reportStage+", t="+t.toString());
              }
          } 
          releaseRequest(inputStream, seclient);
  
          return 0; 
    }

    /**
     * Accepts null for either argument. A failing close is logged, but an exception from shutdown
     * is not caught here and goes on to the caller.
     */
    private void releaseRequest(InputStream is, HttpClient client) {
        if (is != null) {
            try {
                is.close();
            } catch (IOException e) {
                GeneralFunctions.logError2("VoiceRec.releaseRequest", e.toString());
            }
        }
        if (client != null) {
            client.getConnectionManager().shutdown();
        }
    }

    /**
     * Reads the whole body line by line and ends every line with \n, whatever line endings the
     * server used, and parseMatches splits on that. On an IOException it returns the text read so
     * far, or an empty string.
     */
    private String readStream(InputStream is) {
        String body = "";
        try
        {
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            String line = "";
            while ((line = reader.readLine()) != null)
            {
              body+=line;
              body+="\n";
            } 
            reader.close();
        }
        catch (IOException e)
        {
            GeneralFunctions.logError2("VoiceRec.getBody", e.toString());
        }
        return body;
    }  

    /**
     * Always replaces voiceMatches with a new empty list first, so each call reflects only the
     * current result. Each line is parsed as its own JSON object: for
     * {"result":[{"alternative":[{"transcript":"ten"}]}]} the loop adds ten. A blank or non-JSON
     * line, or one without a result array, is logged and skipped. An alternative without a
     * non-empty transcript adds nothing.
     */
    private void parseMatches() {
        AppGlobals.voiceMatches = new ArrayList<String>();
        
        if (result != null) {
            JSONObject json_full_object = null;
		    
		    final String LOG_TAG = "VoiceRec.getGoogleMatchArrayV2";
		    
		    // One JSON object per response line
		    String[] resultsr = result.split("\n");
		    
		    for (int i=0; i<resultsr.length; i++) {
		        try
		        {
		            json_full_object = new JSONObject(resultsr[i]);
		        }
		        catch (JSONException e1)
		        {
		            json_full_object = null;
		            GeneralFunctions.logError2(LOG_TAG+"-JSONException", "i="+i+", e="+e1.toString());
		        }
		        catch (Exception e2)
		        {
		            json_full_object = null;
		            GeneralFunctions.logError2(LOG_TAG, "i="+i+", e="+e2.toString());
		        }
		        if (json_full_object!=null) {
		            
		            try {
		                JSONArray jsonArray = json_full_object.getJSONArray("result");
		                // An exception from one result entry abandons the rest of that line, while
		                // a bad alternative skips only itself.
		                for (int h=0; h<jsonArray.length(); h++) {
		                    
		                    JSONObject jsonObject = jsonArray.getJSONObject(h);
		                    JSONArray jsonAr = jsonObject.getJSONArray("alternative");
		                    for (int k=0; k<jsonAr.length(); k++) {
		                        try {
		                            JSONObject jsObj = jsonAr.getJSONObject(k);
		                            String v = "";
		                            try {
		                                v = jsObj.getString("transcript");
		                            }
		                            catch (Exception eee) {}
                                    if ((v!=null)&&(v.length()>0)) {
                                         AppGlobals.voiceMatches.add(v);
                                    }
		                        } catch (Exception e) {
		                            GeneralFunctions.logError2(LOG_TAG, "k="+k+", e="+e.toString());
		                        }
		                            
		                    }
                        }
		            } catch (Exception e3) {
		                GeneralFunctions.logError2(LOG_TAG, "i="+i+", e="+e3.toString());
		            }
		        }
		        
		    }            
        }
    }

    @Override
    protected Void  doInBackground(Void... arg) {
        // publishProgress hands 1 to onProgressUpdate on the UI thread, which swaps the dialog
        // message.
        stage = 1; publishProgress("1"); 
        
        // Try the preferred service first and fall back to the other one when nothing matched
        if (RegionHelper.useOwnServerFirst()) { 
            recognizeWithOwnServer();
            parseMatches(); 
            if (AppGlobals.voiceMatches==null) {AppGlobals.voiceMatches = new ArrayList<String>();}
            if (AppGlobals.voiceMatches.size()<=0) {
                recognizeWithGoogle();
                parseMatches();
            }
        }
        else  {
            recognizeWithGoogle();
            parseMatches(); 
            if (AppGlobals.voiceMatches==null) {AppGlobals.voiceMatches = new ArrayList<String>();}
            if (AppGlobals.voiceMatches.size()<=0) {
                recognizeWithOwnServer();
                parseMatches();
            }
        }
        return null; 
    } 

    
    /**
     * Runs on the UI thread through onPostExecute. The dialog is dismissed first, and stage 0 then
     * gives toast 1726. Otherwise, with showRawVoiceResult on, the raw reply is shown in a dialog.
     * A null or empty match list then gives toast 1729, while any match sets the EditText to DONE.
     */
    protected void showResult(Void param) {
        
    	try {
    		if (progressDialog!=null) {progressDialog.dismiss();}
        }
        catch (Exception e) {
            GeneralFunctions.logError2("Voice.onPostExecute", e.toString()); 
        }
        
        if (stage==0) {
            GeneralFunctions.showSafeToast(1726, toast);
            return; 
        }

        if (AppGlobals.showRawVoiceResult) {
            GeneralFunctions.showInfoDialog(this.context, "", result);
        }
        
        if (AppGlobals.voiceMatches == null) {
            GeneralFunctions.showSafeToast(1729, toast); 
        }
        else if (AppGlobals.voiceMatches.size() <= 0) {
            GeneralFunctions.showSafeToast(1729, toast); 
        }
        else { 
            if (textView!= null) {
                textView.setText("DONE"); 
            }
        }
    } 

    
    /**
     * Called through onProgressUpdate on the UI thread. progressDialog was created in
     * onPreExecute, which runs before any progress is published, so it is set when this runs.
     */
    protected void updateProgressMessage(String... param) {
        super.onProgressUpdate(param);
        
        if (stage == 1) {
            String msg = Strings.getString(1728);
            progressDialog.setMessage(msg);
        }
    } 

    @Override
    protected void onPostExecute(Void param) {
        this.showResult(param);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // The dialog is created here on the UI thread for each run. It is indeterminate and cannot
        // be cancelled by the user; only showResult dismisses it.
        progressDialog = new ProgressDialog(context);
        String msg = Strings.getString(1725);
        progressDialog.setMessage(msg);
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
        progressDialog.show();
    }

    @Override
    protected void onProgressUpdate(String... param) {
        this.updateProgressMessage(param);
    }
    
   
}
