/*
 * Fetches the device's country from a remote endpoint on a background thread and stores the answer
 * in the shared AppGlobals fields countryCode, detectedCountryLetters and countryCodeTime.
 * doInBackground starts fetchCountryCode at stage 1. Each call builds a fresh HTTP client, sends
 * one GET and parses the reply, then recurses with the next stage until two country letters are
 * known or the stage limit is reached. Stages 1 and 3 use the main host and stages 2 and 4 the
 * backup host. Every network or parse error is swallowed, so a failed stage simply moves on.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Locale;

import lorsalor.handwallet.GeneralFunctions;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class CountryCodeTask extends AsyncTask<Context,String,Void> {
    
    /**
     * stage picks both the host and the stop rule. On API level 23 (M) and above the chain is
     * stage 1 on the main host, then stage 2 on the backup host. Below that it runs main, backup,
     * main, backup for stages 1 to 4. It also stops early once detectedCountryLetters has length
     * 2, and that includes a value left over from an earlier run.
     */
    private void fetchCountryCode(int stage) {
    	HttpResponse response=null;
        HttpClient client=null;
        try {
          SchemeRegistry schemeRegistry = new SchemeRegistry();
            schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            schemeRegistry.register(new Scheme("https", new HttpsSocketFactory(), 443));

            HttpParams params = new BasicHttpParams();
            params.setParameter("http.conn-manager.max-total", 30);
            params.setParameter("http.conn-manager.max-per-route", new ConnPerRouteBean(30));
            params.setParameter("http.protocol.expect-continue", false);
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);

            // A new single-connection manager is made per stage, and the finally block shuts it
            // down so no connection outlives the call.
            SingleClientConnManager cm = new SingleClientConnManager(params, schemeRegistry);
            client = new DefaultHttpClient(cm,params);

            String langStr = "";
            try {
                // An empty AppGlobals.language falls back to the device locale. If reading it
                // throws, langStr stays empty and the request still goes out with an empty lang
                // parameter.
                if (AppGlobals.language.length()<=0) {
                    langStr = Locale.getDefault().getLanguage();
                }
                else {
                    langStr = AppGlobals.language; 
                }
    
                // Java's Locale can report the legacy code iw for Hebrew, so the server is sent he
                // instead.
                if (langStr.equals("iw")) {langStr = "he";}
            }
            catch (Throwable th) {}
    
            String httpsMainSite;
            if ((stage==2) || (stage==4)) {
                httpsMainSite = "https://www.backup-site.example";
            }
            else {
                httpsMainSite = "https://www.main-site.example"; 
            }
            final String countryUrl = httpsMainSite+"/club/gi.asp?lang="+langStr+"&hwversion=542";
            HttpGet getRequest = new HttpGet(countryUrl);    
            response = client.execute(getRequest);
            BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
				
            // Each line is "command,value"
            String line2;
            while ((line2 = reader.readLine()) != null) { 
                
                // ix > 0 skips lines with no comma or with a comma in first position, so cmd is
                // never empty. Only the first comma splits the line: g,US,x gives cmd g and val
                // US,x.
                int ix = line2.indexOf(",");
                if (ix > 0) {
                    final String cmd = line2.substring(0, ix);
                    final String val = line2.substring(ix+1);
                         
                     if (cmd.startsWith("g")) {
                         // The reset to -1 means a failed lookup never leaves the previous code in
                         // place. Letters are stored only when the index is above 0, while
                         // countryCodeTime is stamped on every g line, matched or not.
                         AppGlobals.countryCode = -1;
                         try {
                             AppGlobals.countryCode = GeneralFunctions.lookupIndexedValue(val, Constants.CountryCodesLetters, Constants.CountryIDs);
                             if (AppGlobals.countryCode > 0) {
                                 AppGlobals.detectedCountryLetters = val;
                             }
                         }
                         catch (Throwable t) {}
                         AppGlobals.countryCodeTime = GeneralFunctions.getCurrentTimeMillis(); 
                     }                                 
                 } 
            }
        } 
        catch (Throwable t) {} 
        finally {
            if (client != null) {
                try { client.getConnectionManager().shutdown(); } catch (Throwable t) {}
            }
        }
        // Guarantees a non-null string for the length test below, even when no stage stored any
        // letters.
        if (AppGlobals.detectedCountryLetters == null) {AppGlobals.detectedCountryLetters="";}
        int hisis2digitCode=2;
        
        boolean forceStage3 = false;
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) { forceStage3 = true; }
         
        if ((AppGlobals.detectedCountryLetters.length()==hisis2digitCode) || (stage >= (forceStage3?2:4))) {
            // Ok work was done
        }
          else {
              // run stages...
              fetchCountryCode(stage+1);
          }
    }

    @Override
    protected Void doInBackground(Context... params)
    {
        int stage = 1; 
        
        fetchCountryCode(stage);
        return null;
    } 

}
