/*
 * Handles the flag switch on the fields screen, with a result that depends on getFieldsType.
 */
package lorsalor.handwallet;

import android.preference.Preference;

class FieldsFlagListener implements Preference.OnPreferenceChangeListener 
{
	final PreferencesFields fields;
	
    FieldsFlagListener(final PreferencesFields _fields) 
    {
    	fields=_fields;
    }

    @Override
	public boolean onPreferenceChange(final Preference pref1, final Object newValue)
	{
	  	final Boolean in = (Boolean)newValue;
	  	if (in != null)
	  	{
	  		// Type 1 only marks its settings as changed and does not store the value. Type 2 marks
	  		// them and stores the flag. Any other type is ignored.
	  		if (PreferencesFields.getFieldsType(fields) == 1)
	  			unnamed.AppGlobals.fieldsType1Changed = true;
	  		else if (PreferencesFields.getFieldsType(fields) == 2) 
	  		{
	  			unnamed.AppGlobals.fieldsType2Changed = true;
	  			unnamed.AppGlobals.fieldsType2Flag = in.booleanValue();
	  		}
	  	}
	    
	    return true;
	}
}
