/*
 * Dispatches clicks on DataActivity's bottom panel buttons. Each button carries an ActionRowTag,
 * and its type picks the action: add a record, switch pages, open options or filters, start the
 * export screen, or open a ComboBox. Each click first logs the activity's whatToShow and stores
 * the current time. A throwable anywhere, including a tag of another class, is logged and a toast
 * is shown instead of propagating.
 */
package lorsalor.handwallet;

import android.content.Intent;
import android.view.View;

import unnamed.ActionRowTag;
import unnamed.AppGlobals;

class DownPanelClickListener implements View.OnClickListener {
    private final DataActivity activity;

    DownPanelClickListener(DataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        try {
            GeneralFunctions.logInfo("DataActivity.downPanelClickListener.onClick", "whatToShow=" + this.activity.whatToShow);
            GeneralFunctions.storeCurrentTime();
            // A view with no tag does nothing, and so does a tag type that no branch below
            // handles.
            ActionRowTag rowTag = (ActionRowTag) view.getTag();
            if (rowTag != null) {
                // Tag types and page numbers differ: type 2 shows page 2, type 3 shows page 5,
                // type 40 shows page 6 and type 8 shows page 1.
                if (rowTag.type == 1) {
                    DataActivity.addNew(this.activity);
                } else if (rowTag.type == 2) {
                    DataActivity.showPage(this.activity, 2);
                } else if (rowTag.type == 3) {
                    DataActivity.showPage(this.activity, 5);
                } else if (rowTag.type == 40) {
                    DataActivity.showPage(this.activity, 6);
                } else if (rowTag.type == 4) {
                    // Type 4 opens the list options when whatToShow is 1, and the general options
                    // for any other page.
                    if (this.activity.whatToShow == 1) {
                        DataActivity.showListOptions(this.activity);
                    } else {
                        DataActivity.showOptions(this.activity);
                    }
                } else if (rowTag.type == 8) {
                    DataActivity.showPage(this.activity, 1);
                } else if (rowTag.type == 21) {
                    DataActivity.showFilters(this.activity);
                } else if (rowTag.type == 20) {
                    // Type 20 starts the export screen only when there are records. With zero
                    // records it shows a toast and starts nothing.
                    if (AppGlobals.getRecordCount(this.activity) == 0) {
                        GeneralFunctions.showSafeToast(1941, DataActivity.getToast(this.activity));
                    } else {
                        try {
                            GeneralFunctions.resetStrings();
                            Intent intent = new Intent(this.activity, ExportActivity.class);
                            // Request code 18 is the code the export result comes back under. If
                            // starting fails, the error is logged but no toast is shown, unlike
                            // the type 41 branch.
                            this.activity.startActivityForResult(intent, 18);
                        } catch (Throwable err) {
                            GeneralFunctions.logError2("DataActivity.downPanelClickListener.onClick", err.toString());
                        }
                    }
                } else if (rowTag.type == 41) {
                    try {
                        // Type 41 passes the current whatToShow as translatePage. Its request code
                        // matches its comboBoxType, 1210.
                        Intent intent = new Intent(this.activity, ComboBox.class);
                        intent.putExtra("comboBoxType", 1210);
                        intent.putExtra("translatePage", this.activity.whatToShow);
                        this.activity.startActivityForResult(intent, 1210);
                    } catch (Throwable e) {
                        GeneralFunctions.logError2("DataActivity.downPanelClickListener.onClick", e.toString());
                        GeneralFunctions.showToastSafe(DataActivity.getToast(this.activity));
                    }
                }
            }
        } catch (Throwable e) {
            GeneralFunctions.logError2("DataActivity.downPanelClickListener.onClick", e.toString());
            GeneralFunctions.showToastSafe(DataActivity.getToast(this.activity));
        }
    }

}
