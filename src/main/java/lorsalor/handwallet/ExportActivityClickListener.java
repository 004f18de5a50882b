/*
 * Handles the export wizard's next button by reading the ExportActivity's current step and either
 * moving on, showing a toast and staying, or starting the export. All state lives on the activity
 * and is reached through its static getters and setters. Every branch that moves on calls setStep
 * and then showStep, so the page shown matches the stored step. The path runs 3 to 99 (mode 1) or
 * 4, then 99 to 4, 4 to 100, 100 to 5, and 6 to 7. Step 5 starts the export, step 7 saves settings
 * and may finish, and any step without its own branch just goes up by one.
 */
package lorsalor.handwallet;

import android.net.Uri;
import android.os.Build;
import android.view.View;
import unnamed.AndroidCompat;
import unnamed.AppGlobals;
import unnamed.PermissionCompat;
import unnamed.DocumentFile;

class ExportActivityClickListener implements View.OnClickListener {
    final ExportActivity activity;
    ExportActivityClickListener(ExportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Hides the soft keyboard first; any error here is swallowed so that the step logic below
        // still runs.
        try { GeneralFunctions.setKeyboardAlwaysHidden(activity.getWindow()); } catch (Throwable ignored) {}
        // Step 2 does not go up by one here; onStep2Next decides what comes next.
        if (ExportActivity.getStep(this.activity) == 2) { ExportActivity.onStep2Next(activity); } else if (ExportActivity.getStep(activity) == 3) {
            // Mode 1 is blocked when more items are selected than the maximum, and mode 4 when the
            // selected id is 0 or less; each block shows a toast and returns with the step
            // unchanged.
            if (ExportActivity.getExportMode(activity) == 1) { if (ExportActivity.getSelectedCount(activity) > ExportActivity.getMaxSelectedCount(this.activity)) { GeneralFunctions.showSafeToast(368, ExportActivity.getToast(this.activity)); return; } } else if (ExportActivity.getExportMode(activity) == 4) { if (ExportActivity.getSelectedId(this.activity) <= 0L) { GeneralFunctions.showSafeToast(513, ExportActivity.getToast(this.activity)); return; } }
            // mode 1 passes through the intermediate step 99 before step 4
            if (ExportActivity.getExportMode(this.activity) == 1) { ExportActivity.setStep(activity, 99); ExportActivity.showStep(activity, ExportActivity.getStep(activity)); }
            else { ExportActivity.setStep(activity, (ExportActivity.getStep(activity) + 1)); ExportActivity.showStep(activity, ExportActivity.getStep(activity)); }
        } else if (ExportActivity.getStep(activity) == 4) {
            // Only formats 1 and 5 are checked by validateFormatOptions, and every other format
            // goes on. Step 4 jumps to 100 rather than 5, so the folder and file name checks run
            // before step 5.
            boolean goNextIndicator = (ExportActivity.getExportFormat(activity) == 1) || (ExportActivity.getExportFormat(this.activity) == 5) ? ExportActivity.validateFormatOptions(this.activity) : true;
            if (goNextIndicator) { ExportActivity.setStep(this.activity, 100); ExportActivity.showStep(activity, ExportActivity.getStep(activity)); }
        } else if (ExportActivity.getStep(activity) == 5) {
            // With no items to export, a toast is shown and the wizard stays at step 5.
            if (ExportActivity.getExportItemCount(activity) <= 0) { GeneralFunctions.showSafeToast(2222, ExportActivity.getToast(this.activity)); }
            else {
                int currentAndroidVersion = android.os.Build.VERSION.SDK_INT;
                // Below API 23 the export starts with argument 2. From API 33 it starts with 1
                // without any permission check. Between the two, both storage permissions must
                // return 0 (granted); otherwise they are requested with code 101 and the export is
                // not started here.
                if (currentAndroidVersion >= Build.VERSION_CODES.M) {
                    if (currentAndroidVersion >= Build.VERSION_CODES.TIRAMISU) { ExportActivity.startExport(activity, 1); }
                    else if ((PermissionCompat.checkSelfPermission(activity, AndroidCompat.readExternalStoragePermission()) == 0) && (PermissionCompat.checkSelfPermission(this.activity, AndroidCompat.writeExternalStoragePermission()) == 0)) { ExportActivity.startExport(this.activity, 1); }
                    else { try { PermissionCompat.requestPermissions(this.activity, new String[]{AndroidCompat.readExternalStoragePermission(), AndroidCompat.writeExternalStoragePermission()}, 101); } catch (Throwable ignored) {} }
                } else { ExportActivity.startExport(this.activity, 2); }
            }
        } else if (ExportActivity.getStep(activity) == 6) {
            short fileType = ExportActivity.getFileType(activity);
            // File type 5 keeps the wizard at step 6 with a toast; any other type moves on to 7.
            if (fileType==5) { GeneralFunctions.showSafeToast(287, ExportActivity.getToast(activity)); } else { ExportActivity.setStep(activity, (ExportActivity.getStep(activity) + 1)); ExportActivity.showStep(activity, ExportActivity.getStep(activity)); }
        } else if (ExportActivity.getStep(activity) == 7) {
            // The tag name comes from the same input field as the file name, and a null is
            // replaced by an empty string so the length check below cannot throw.
            ExportActivity.setTagName(activity, ExportActivity.getInputField(activity).getText().toString());
            if (ExportActivity.getTagName(this.activity) == null) { ExportActivity.setTagName(this.activity, ""); }
            if (ExportActivity.getTagMode(this.activity) == 1 && ExportActivity.getTagName(this.activity).length() <= 0) { GeneralFunctions.showSafeToast(2220, ExportActivity.getToast(this.activity)); }
            else {
                // applySettings runs before any tag is saved, and its result alone decides whether
                // the activity finishes, even when the tag could not be saved.
                boolean finishIndicator = ExportActivity.applySettings(this.activity);
                if (ExportActivity.getTagMode(this.activity) == 1) {
                    // Tag ids must lie in 100..199. A current id of 150 is reused as it is, while
                    // 42 makes findFreeTagId pick one; if that id is also outside the range, no
                    // tag is saved.
                    long tagToEdit = ExportActivity.getTagId(this.activity) >= 100L && ExportActivity.getTagId(this.activity) <= 199L ? ExportActivity.getTagId(this.activity) : ExportActivity.findFreeTagId(this.activity);
                    if (tagToEdit >= 100L && tagToEdit <= 199L) {
                        String exportCategoryName = ExportActivity.getExportCategoryName(this.activity);
                        ExportActivity.getDatabase(this.activity).saveTag(tagToEdit, 0, 0L, exportCategoryName);
                    } else { GeneralFunctions.showSafeToast(2221, ExportActivity.getToast(this.activity)); }
                }
                if (finishIndicator) { this.activity.finish(); }
            }
        } else if (ExportActivity.getStep(activity) == 99) { ExportActivity.setStep(activity, 4); ExportActivity.showStep(activity, ExportActivity.getStep(activity)); }
        else if (ExportActivity.getStep(activity) == 100) {
            boolean doneIndicator = true;
            int currentAndroidVersion = android.os.Build.VERSION.SDK_INT;
            // From API 29 an export folder must already be chosen; an empty folder URI blocks the
            // step.
            if (currentAndroidVersion >= Build.VERSION_CODES.Q && AppGlobals.exportTreeUri.length() <= 0) { GeneralFunctions.showSafeToast(2685, ExportActivity.getToast(this.activity)); doneIndicator = false; }
            if (doneIndicator) {
                // The file name must be 1 to 100 characters long and pass isInvalidFileName; a
                // 101-character name is rejected before that check runs.
                ExportActivity.setFileName(activity, ExportActivity.getInputField(activity).getText().toString());
                int exportFileNameLength = ExportActivity.getFileName(this.activity).length();
                if (exportFileNameLength <= 0) { GeneralFunctions.showSafeToast(3672, ExportActivity.getToast(activity)); doneIndicator = false; }
                else if (ExportActivity.getFileName(activity).length() > 100) { GeneralFunctions.showSafeToast(3673, ExportActivity.getToast(activity)); doneIndicator = false; }
                else { if (ExportActivity.isInvalidFileName(activity, ExportActivity.getFileName(activity))) { GeneralFunctions.showSafeToast(3674, ExportActivity.getToast(this.activity)); doneIndicator = false; } }
            }
            // The folder check runs only after the name checks pass, on API 21 or later, and only
            // with a folder URI set. Below API 29 with no folder, the check is skipped and the
            // step moves on.
            if (doneIndicator && currentAndroidVersion >= Build.VERSION_CODES.LOLLIPOP && AppGlobals.exportTreeUri.length() > 0) {
                // only a file name not yet taken in the chosen folder lets the export go on
                doneIndicator = false;
                // errPos records how far the folder check got, for the log
                int errPos = 10;
                try {
                    Uri uri = Uri.parse(AppGlobals.exportTreeUri);
                    errPos = 40;
                    DocumentFile documentFile = DocumentFile.fromTreeUri(this.activity, uri);
                    errPos = 50;
                    // A folder that no longer exists shows a toast and keeps the wizard at step
                    // 100.
                    if (!documentFile.exists()) { GeneralFunctions.showSafeToast(3663, ExportActivity.getToast(this.activity)); }
                    else {
                        errPos = 60;
                        // The name looked up is the file name plus "." plus the extension. If that
                        // file exists, confirmOverwrite is called and the step is not advanced
                        // here.
                        DocumentFile file = documentFile.findFile(ExportActivity.getFileName(this.activity) + "." + ExportActivity.getFileExtension(this.activity));
                        if (file != null) { errPos = 70; ExportActivity.confirmOverwrite(this.activity); } else { doneIndicator = true; }
                    }
                } catch (Throwable exporterError4) {
                    // Any exception shows the same toast as a missing folder. The log gives how
                    // far the check got; for example, a failure inside fromTreeUri logs errPos=40.
                    GeneralFunctions.showSafeToast(3663, ExportActivity.getToast(this.activity));
                    GeneralFunctions.logError2("ExportActivity.onCreate", "errPos=" + errPos + ", t=" + exporterError4.toString());
                }
            }
            // Moves to step 5 only when every check above left doneIndicator true.
            if (doneIndicator) { ExportActivity.setStep(this.activity, 5); ExportActivity.showStep(activity, ExportActivity.getStep(activity)); }
        } else { ExportActivity.setStep(activity, (ExportActivity.getStep(activity) + 1)); ExportActivity.showStep(activity, ExportActivity.getStep(activity)); }
    }
}
