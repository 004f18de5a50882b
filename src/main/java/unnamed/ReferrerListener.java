/*
 * Handles the result state of an install referrer connection. State 0 reads the referrer string
 * and then ends the connection; state 2 records that the feature is unsupported. In both cases the
 * value goes to AppGlobals, the received flag is set, and the same string is saved under
 * preference key Ref2 using the held context. Other states are ignored.
 */
package unnamed;

import android.content.Context;
import lorsalor.handwallet.GeneralFunctions;

class ReferrerListener implements ProgressListener {

    final ReferrerClient client;
    final Context payload;

    ReferrerListener(ReferrerClient client, Context context) {
        this.client = client;
        this.payload = context;
    }

    @Override
    public void onProgress(int state) {
        // 0: referrer available, 2: feature not supported
        if(state == 0) {

            try {
                // Null and empty referrers become distinct marker strings, so the stored value is
                // never null or blank and the two cases can still be told apart.
                String refStr = this.client.getReferrerDetails().getInstallReferrer();
                if( refStr == null ){
                    refStr = "NULL";
                }else{
                    if(refStr.length()<=0){
                        refStr = "EMPTY";
                    }
                }
                AppGlobals.installReferrer2 = refStr;
                AppGlobals.installReferrer2Received = true;
                // The globals are set before the save, so they stay set even if saving throws.
                GeneralFunctions.saveStringToDefaultPreferences(this.payload, "Ref2", refStr);
            } catch (Throwable e) {
                GeneralFunctions.logError2("InstallReferrerHelper.startConnection-1", e.toString());
            }

            // Ending the connection has its own try, so it still runs when reading the referrer
            // failed.
            try {
                this.client.endConnection();
            } catch (Throwable e) {
                GeneralFunctions.logError2("InstallReferrerHelper.startConnection-2", e.toString());
            }

        }else if(state == 2) {
            AppGlobals.installReferrer2 = "NOSUPPORT";
            AppGlobals.installReferrer2Received = true;
            GeneralFunctions.saveStringToDefaultPreferences(this.payload, "Ref2", AppGlobals.installReferrer2);
        }
    }

    @Override
    public void onComplete() {
    }

}
