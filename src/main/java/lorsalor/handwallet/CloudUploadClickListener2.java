/*
 * On click, starts the upload if GeneralFunctions.isUploadPossible allows it, and otherwise shows
 * message 535.
 */
package lorsalor.handwallet;

import android.preference.Preference;

class CloudUploadClickListener2 implements Preference.OnPreferenceClickListener 
{
	  final PreferencesCloudUpload upload;
	
	  CloudUploadClickListener2(final PreferencesCloudUpload _upload) 
	  {
 	    upload=_upload;
	  }

	  @Override
	  public boolean onPreferenceClick(final Preference pref2)
	  {
	  	if(GeneralFunctions.isUploadPossible(upload))
	  		PreferencesCloudUpload.startUpload(upload);
	  	else
	  	  GeneralFunctions.showMessage(535, PreferencesCloudUpload.getContext(upload));
		  
		  // Reports the click as handled in both branches.
		  return true;
	  }
}
