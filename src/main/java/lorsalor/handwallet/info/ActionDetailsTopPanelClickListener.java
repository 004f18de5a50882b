/*
 * Dispatches clicks on the action details top panel by the type code stored in each clicked view's
 * ActionRowTag. Most codes select a panel item by index on the activity. Other codes link a
 * category, person, project or vendor using the tag's value, open pick lists or an info message
 * for a result, edit a currency rate, or recalculate the sum. A missing tag or an unknown code is
 * only logged, and any Exception thrown while handling is caught and logged.
 */
package lorsalor.handwallet.info;

import android.content.Intent;
import android.view.View;

import lorsalor.handwallet.ComboBox;
import lorsalor.handwallet.GeneralFunctions;
import lorsalor.handwallet.InfoMessage;

import unnamed.ActionRowTag;
import unnamed.AppGlobals;

class ActionDetailsTopPanelClickListener implements View.OnClickListener
{
    final ActionDetailsActivity activity;

    ActionDetailsTopPanelClickListener(ActionDetailsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        try {
            // If a view carries a tag of another class, the cast throws ClassCastException, which
            // the outer catch logs.
            ActionRowTag t = (ActionRowTag)view.getTag();
            if(t==null)
            {
                GeneralFunctions.logError2("ActionDetailsActivity.topPanelClickListener", "t null");
                return;
            }

            GeneralFunctions.logInfo("ActionDetailsActivity.topPanelClickListener", "type="+t.type);
            // Type 100 returns without doing anything.
            if(t.type==100)
            {
                return;
            }
            else if(t.type==101)
            {
                // Codes 101 to 111 map to panel indexes that are not consecutive. For example, 101
                // selects 1 and 102 selects 3, skipping 2, which type 25 uses. Indexes 6 and 7
                // belong to types 23 and 24.
                ActionDetailsActivity.selectPanelItem(this.activity,1);
            }
            else if(t.type==102)
            {
                ActionDetailsActivity.selectPanelItem(this.activity,3);
            }
            else if(t.type==103)
            {
                ActionDetailsActivity.selectPanelItem(this.activity,4);
            }
            else if(t.type==104)
            {
                ActionDetailsActivity.selectPanelItem(this.activity,5);
            }
            else if(t.type==105)
            {
                ActionDetailsActivity.selectPanelItem(this.activity,8);
            }
            else if(t.type==106)
            {
                ActionDetailsActivity.selectPanelItem(this.activity,9);
            }
            else if(t.type==107)
            {
                ActionDetailsActivity.selectPanelItem(this.activity,10);
            }
            else if(t.type==108)
            {
                ActionDetailsActivity.selectPanelItem(this.activity,11);
            }
            else if(t.type==109)
            {
                ActionDetailsActivity.selectPanelItem(this.activity,12);
            }
            else if(t.type==110)
            {
                ActionDetailsActivity.selectPanelItem(this.activity,13);
            }
            else if(t.type==111)
            {
                ActionDetailsActivity.selectPanelItem(this.activity,14);
            }
            else if(t.type==112)
            {
                ActionDetailsActivity.onManualReminderSelected(this.activity);
            }
            else if(t.type==22)
            {
                long ret = t.value;
                // A category link needs a positive id. Zero or a negative value only shows a toast
                // and leaves the category unchanged.
                if(ret>0)
                {
                    // The category change is prepared before the new category is linked as kind 1.
                    ActionDetailsActivity.prepareCategoryChange(this.activity);
                    GeneralFunctions.logInfo("ActionDetailsActivity.topPanelClickListener", "newActionCategory");
                    ActionDetailsActivity.setLinkedItem(this.activity, 1, t.value);
                }
                else
                {
                    GeneralFunctions.showToastSafe(ActionDetailsActivity.getToastContext(activity));
                }
            }
            else if(t.type==23)
            {
                // Unlike the category case, the person panel item is selected even when the value
                // is not positive; only the kind 2 link is skipped. Type 24 does the same for the
                // project with kind 3.
                ActionDetailsActivity.selectPanelItem(this.activity, 6);
                if(t.value>0)
                {
                    GeneralFunctions.logInfo("ActionDetailsActivity.topPanelClickListener", "newActionPerson");
                    ActionDetailsActivity.setLinkedItem(this.activity, 2, t.value);
                }
            }
            else if(t.type==24)
            {
                ActionDetailsActivity.selectPanelItem(this.activity, 7);
                if(t.value>0)
                {
                    GeneralFunctions.logInfo("ActionDetailsActivity.topPanelClickListener", "newActionProject");
                    ActionDetailsActivity.setLinkedItem(this.activity, 3, t.value);
                }
            }
            else if(t.type==25)
            {
                ActionDetailsActivity.selectPanelItem(this.activity, 2);
                if(t.value>0)
                {
                    GeneralFunctions.logInfo("ActionDetailsActivity.topPanelClickListener", "newActionVendor");
                    // The vendor is set straight on the vendor view. Its text becomes the name
                    // looked up for kind 4 and the id, and a TagItem holding kind 4 and the same
                    // id becomes the view's tag.
                    ActionDetailsActivity.getVendorView(this.activity).setText(ActionDetailsActivity.getItemName(this.activity, 4, t.value));
                    TagItem t2 = new TagItem(4, t.value);
                    ActionDetailsActivity.getVendorView(this.activity).setTag(t2);
                }
            }
            else if(t.type==26)
            {
                // This launch has its own try block, so a failure to start the list is logged
                // here. Request code and list type are both 1089.
                try {
                    Intent int_image = new Intent(activity, ComboBox.class);
                    int_image.putExtra("comboBoxType", 1089);
                    activity.startActivityForResult(int_image, 1089);

                } catch (Throwable e) {
                    GeneralFunctions.logError2("ActionDetailsActivity.topPanelClickListener", e.toString());
                }
            }
            else if(t.type==150)
            {
                // Panel selection is cleared with index -1 before the list with type and request
                // code 1003 opens.
                ActionDetailsActivity.selectPanelItem(this.activity, -1);
                try {
                    Intent int_image = new Intent(activity, ComboBox.class);
                    int_image.putExtra("comboBoxType", 1003);
                    activity.startActivityForResult(int_image, 1003);

                } catch (Throwable e) {
                    GeneralFunctions.logError2("ActionDetailsActivity.topPanelClickListener", e.toString());
                }
            }
            else if(t.type==151)
            {
                // Types 151 and 10 both edit a currency rate, passing 2 and 1 respectively.
                ActionDetailsActivity.editCurrencyRate(this.activity, 2);
            }
            else if(t.type==10)
            {
                ActionDetailsActivity.editCurrencyRate(this.activity, 1);
            }
            else if(t.type==12)
            {
                int split = ActionDetailsActivity.getSumDetails(activity).installmentCount;
                // For a count of 9, panel item 0 is selected and calculateSum runs with 3. For a
                // count of 10 or more, only the toast with message id 331 appears.
                if(split>=10)
                {
                    GeneralFunctions.showSafeToast(331, ActionDetailsActivity.getToastContext(activity));
                }
                else {
                    ActionDetailsActivity.selectPanelItem(this.activity, 0);
                    ActionDetailsActivity.calculateSum(this.activity, 3);
                }
            }
            else if(t.type==41)
            {
                // Until the global attachImageInfoSeen flag is set, the info message (type 84,
                // request code 1211) is shown instead of attaching. This listener never sets that
                // flag itself.
                if(AppGlobals.attachImageInfoSeen)
                {
                    ActionDetailsActivity.attachImage(this.activity);
                }
                else
                {
                    try {
                        Intent int_message = new Intent(this.activity, InfoMessage.class);
                        int_message.putExtra("messageType", (short) 84);
                        this.activity.startActivityForResult(int_message, 1211);

                    } catch (Throwable e) {
                        GeneralFunctions.logError2("ActionDetailsActivity.topPanelClickListener", e.toString());
                        // A failure to open the message is also shown to the user as a toast.
                        GeneralFunctions.showToastSafe(ActionDetailsActivity.getToastContext(this.activity));
                    }
                }
            }
            else
            {
                // Codes with no matching branch are logged with their value and otherwise ignored.
                GeneralFunctions.logError2("ActionDetailsActivity.topPanelClickListener", "unknown type "+t.type);
            }

        } catch (Exception e) {
            GeneralFunctions.logError2("ActionDetailsActivity.topPanelClickListener", e.toString());
        }
    }
}
