/*
 * Handles the option switch on the fields screen and records it for field type 1 or 2.
 */
package lorsalor.handwallet;

import android.preference.Preference;

class FieldsTypeListener implements Preference.OnPreferenceChangeListener 
{
	final PreferencesFields fields;
	
    FieldsTypeListener(final PreferencesFields _fields) 
    {
    	fields=_fields;
    }

    @Override
	public boolean onPreferenceChange(final Preference pref1, final Object newValue)
	{
	  	final Boolean in = (Boolean)newValue;
	  	if (in != null)
	  	{
	  		// Each type has its own changed marker and option, so a switch for type 1 leaves the
	  		// type 2 state alone. A type other than 1 or 2 changes nothing, but the value is still
	  		// accepted.
	  		if (PreferencesFields.getFieldsType(fields) == 1) 
	  		{
	  			unnamed.AppGlobals.fieldsType1Changed = true;
	  			unnamed.AppGlobals.fieldsType1Option = in.booleanValue();
	  		} 
	  		else if (PreferencesFields.getFieldsType(fields) == 2) 
	  		{
	  			unnamed.AppGlobals.fieldsType2Changed = true;
	  			unnamed.AppGlobals.fieldsType2Option = in.booleanValue();
	  		}
	  	}
	    
	    return true;
	}
}
