/*
 * Writes the switch value for this screen's subject into unnamed.AppGlobals.advancedSubjectFlags,
 * at the index from getSubjectIndex. When subject 1 is switched on while getLevel is 0, it also
 * shows message 1941.
 */
package lorsalor.handwallet;

import android.preference.Preference;

class AdvancedSubjectsPrefListener implements Preference.OnPreferenceChangeListener 
{
	final PreferencesAdvancedSubjects subjects;
	
    AdvancedSubjectsPrefListener(final PreferencesAdvancedSubjects _subjects) 
    {
    	subjects=_subjects;
    }

	@Override
	public boolean onPreferenceChange(final Preference pref1, final Object newValue)
	{
  	  	// The preference must deliver a Boolean, or the cast throws before the null check.
  	  	final Boolean in = (Boolean) newValue;
  	  	if (in != null)
  	  	{
  	  		unnamed.AppGlobals.advancedSubjectFlags[PreferencesAdvancedSubjects.getSubjectIndex(subjects)] = in;
  	  			
		  	if (in==true && 
  	  		PreferencesAdvancedSubjects.getSubjectIndex(subjects)==1 && 
  	  		unnamed.AppGlobals.getLevel(subjects)==0) 
		  		GeneralFunctions.showMessage(1941, PreferencesAdvancedSubjects.getContext(subjects));
  		}
	    
	    return true;
	}
}
