/*
 * Opens a ComboBox picker when an import title button is clicked. The combo type is chosen from
 * the table type of the ImportActivity's current table. The picker is started for a result, and
 * the clicked button is stored first.
 */
package lorsalor.handwallet;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import unnamed.Strings;

class ImportTypeClickListener implements View.OnClickListener {
    final ImportActivity activity;
    ImportTypeClickListener(ImportActivity activity) { this.activity = activity; }
    @Override
    public void onClick(View v) {
        try {
            int tableType = ImportActivity.getTableInfo(activity).tableType;
            int fileType = ImportActivity.getFileInfo(this.activity).fileType;
            GeneralFunctions.logInfo("ImportActivity.title.onClick", "tableType="+tableType);
            // A table type of 0 or less shows a toast and stops before anything is stored.
            if (tableType <= 0) { GeneralFunctions.safeToastShowText(Strings.get(2758), ImportActivity.getToast(this.activity)); return; }
            // File types 11 and 9 open no picker at all.
            if (fileType != 11 && fileType != 9) {
                // The view is cast to Button, so a click from any other view throws and ends in
                // message 286.
                ImportActivity.setSelectedButton(this.activity, (Button)v);
                Intent comboBoxIntent = new Intent(activity, ComboBox.class);
                // Each table type maps to one combo type, which is also the request code; for
                // example, table type 4 starts 1159. Table types not listed open nothing.
                if (tableType == 1) { comboBoxIntent.putExtra("comboBoxType", 1153); activity.startActivityForResult(comboBoxIntent, 1153); }
                else if (tableType == 4) { comboBoxIntent.putExtra("comboBoxType", 1159); activity.startActivityForResult(comboBoxIntent, 1159); }
                else if (tableType == 5) { comboBoxIntent.putExtra("comboBoxType", 1156); activity.startActivityForResult(comboBoxIntent, 1156); }
                else if (tableType == 6) { comboBoxIntent.putExtra("comboBoxType", 1157); activity.startActivityForResult(comboBoxIntent, 1157); }
                else if (tableType == 7) { comboBoxIntent.putExtra("comboBoxType", 1158); activity.startActivityForResult(comboBoxIntent, 1158); }
                else if (tableType == 2) { comboBoxIntent.putExtra("comboBoxType", 1160); activity.startActivityForResult(comboBoxIntent, 1160); }
                else if (tableType == 3) { comboBoxIntent.putExtra("comboBoxType", 1161); activity.startActivityForResult(comboBoxIntent, 1161); }
            }
        } catch (Throwable iActivityTypeError) { GeneralFunctions.showSafeToast(286, ImportActivity.getToast(this.activity)); }
    }
}
