/*
 * Copies the switch value into quickMenuNew and saves it under "qmenue_newa". Returning true lets
 * the preference keep the change.
 */
package lorsalor.handwallet;

import android.preference.Preference;

class BehaviorPrefListener implements Preference.OnPreferenceChangeListener 
{
	final PreferencesBehavior behavior;
	
	BehaviorPrefListener(final PreferencesBehavior _behavior) 
    {
		behavior=_behavior;
    }
    
    @Override
	public boolean onPreferenceChange(final Preference pref1, final Object newValue)
	{
    	final Boolean in = (Boolean)newValue;
	    if (in != null)
	    {
	    	unnamed.AppGlobals.quickMenuNew = in.booleanValue();
			// The saved value is read back from the global just set, so the two always agree.
			PreferencesBehavior.saveBoolean(behavior, "qmenue_newa", unnamed.AppGlobals.quickMenuNew, (short)-5);
		}
		return true;
	} 
}
