/*
 * Handles clicks on the down panel of the updates screen by reading the ActionRowTag of the
 * clicked view.
 */
package lorsalor.handwallet;

import android.content.Intent;
import android.view.View;

class UpdatesDownClickListener implements View.OnClickListener 
{
	final UpdatesActivity activity;
	
	UpdatesDownClickListener(final UpdatesActivity _activity) 
	{
		activity=_activity;
	}

	@Override
    public void onClick(View v) 
	{
	  try
	  {
		// A view with no tag does nothing. A tag of another class throws ClassCastException, which
		// the outer catch logs.
		final unnamed.ActionRowTag tag = (unnamed.ActionRowTag)v.getTag();
		if(tag != null)
		{
		  // Type 1 shows info, type 8 runs step 2, type 3 runs step 5, and type 41 opens the
		  // language chooser. Any other type is only logged.
		  if(tag.type == 1)
			UpdatesActivity.showInfo(activity);
		  else if(tag.type == 8)
			UpdatesActivity.processStep(activity, 2);
		  else if(tag.type == 3)
			UpdatesActivity.processStep(activity, 5);
		  else if(tag.type == 41)
		  {
		    //select a new language
			try
			{
			  Intent intent = new Intent(activity, ComboBox.class);
			  // The chooser type and the request code are both 1210, so the reply can be matched.
			  // translatePage is set to 21.
			  intent.putExtra("comboBoxType", 1210);  //language
			  intent.putExtra("translatePage", 21);
              activity.startActivityForResult(intent, 1210);  //request=1210, call the ComboBox with language and wait for response
			}
			catch(Throwable et)
			{
			  GeneralFunctions.logError("UpdatesActivity.downPanelClickListener", et.toString());
		      GeneralFunctions.showError(UpdatesActivity.getContext(activity));
		    }	
		  }
		  else
		    GeneralFunctions.logError("UpdatesActivity.downPanelClickListener", "unknown type "+tag.type);
		}
	  }
	  catch(Exception e)
	  {
        // This outer catch handles only Exception, while the language launch above has its own
        // Throwable catch that also shows an error.
        GeneralFunctions.logError("UpdatesActivity.downPanelClickListener", e.toString());
	  }
    }
}
