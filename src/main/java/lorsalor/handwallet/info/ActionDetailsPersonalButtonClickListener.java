/*
 * Handles the personal field button on the action details screen by launching one of three screens
 * for a result. Without a license (cached type 0) it opens the licensing preferences under request
 * code 21. With a license it opens the personal field editor when no fields exist yet, and
 * otherwise a selection list.
 */
package lorsalor.handwallet.info;

import android.content.Intent;
import android.view.View;

import lorsalor.handwallet.ComboBox;
import lorsalor.handwallet.GeneralFunctions;
import lorsalor.handwallet.PreferencesLicensing;

import unnamed.AppGlobals;

class ActionDetailsPersonalButtonClickListener implements View.OnClickListener
{
    final ActionDetailsActivity activity;

    ActionDetailsPersonalButtonClickListener(ActionDetailsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        GeneralFunctions.logInfo("ActionDetailsActivity.m_manage_personal_button.onClick", "start");
        try	{

            if (AppGlobals.getCachedLicenseType(activity) == 0)
            {
                Intent intent = new Intent(activity, PreferencesLicensing.class);
                activity.startActivityForResult(intent, 21);
            }
            else
            {
                // With zero defined fields there is nothing to choose from, so the field creation
                // screen opens under request code 20 instead of the list.
                if(ActionDetailsActivity.getPersonalField(activity).getFieldCount() ==0)
                {
                    Intent intent = new Intent(activity, PersonalFieldActivity.class);
                    activity.startActivityForResult(intent, 20);
                }
                else
                {
                    // Activity state is prepared before the list opens under request code 1093.
                    // The same number is passed as the list type, and allowAddNew lets the list
                    // offer a new entry.
                    ActionDetailsActivity.prepareForPersonalSelection(activity);
                    Intent intent = new Intent(activity, ComboBox.class);
                    intent.putExtra("comboBoxType", 1093);
                    intent.putExtra("allowAddNew", true);
                    activity.startActivityForResult(intent, 1093);
                }
            }

        } catch (Throwable e) {
            // Any failure during these steps is only logged, so the click then has no visible
            // effect.
            GeneralFunctions.logError2("ActionDetailsActivity.m_manage_personal_button.onClick", e.toString());
        }
    }
}
