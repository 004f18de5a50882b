package lorsalor.handwallet;

import android.preference.Preference;

/**
 * Stores the switch value in attDelete and redraws the files screen.
 */
class FilesPrefListener implements Preference.OnPreferenceChangeListener 
{
	  final PreferencesFiles files;
	  
	  FilesPrefListener(final PreferencesFiles _files) 
      {
	    files=_files;
	  }
	  
	  @Override
	  public boolean onPreferenceChange(final Preference pref1, final Object newValue)
	  {
	    final Boolean in = (Boolean)newValue;
	    if (in!=null)
	    {
	      unnamed.AppGlobals.attDelete = in.booleanValue();
	      // Switching on clears the old storage path and URI before the refresh, so the screen
	      // shows them empty. Only this branch then calls onFilesEnabled, after the views are
	      // updated.
	      if (in.booleanValue())
	      {
	        unnamed.AppGlobals.oldStoragePath = "";
	        unnamed.AppGlobals.oldStorageUri = "";
	  	    	
	        files.refreshScreen(PreferencesFiles.getScreen(files));
			PreferencesFiles.updateViews(files);
			PreferencesFiles.onFilesEnabled(files);
	      }
	      else
	      {
			files.refreshScreen(PreferencesFiles.getScreen(files));
			PreferencesFiles.updateViews(files);
	      }
	    }
		
	    return true;
	  }
}
