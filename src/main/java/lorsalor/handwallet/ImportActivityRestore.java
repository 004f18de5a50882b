package lorsalor.handwallet;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import java.io.File;

import unnamed.AppGlobals;
import unnamed.Strings;

/**
 * The restore from a backup file: the file is chosen on the file screen (AndroidExplorer, type 2
 * takes a database file after asking), checked to be this app's database and copied over the
 * database; the settings and lists then load again from it. Another file is refused with a
 * message whose button closes the screen (RestoreCancelListener). RESULT_OK once restored.
 */
public class ImportActivityRestore extends Activity {
    private Toast toast;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        GeneralFunctions.initGlobalsIfNeeded("ImportActivityRestore.onCreate", this, getBaseContext());
        toast = GeneralFunctions.createToast(this);
        if (bundle == null)
            startActivityForResult(new Intent(this, AndroidExplorer.class).putExtra("explorerType", 2), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null || data.getStringExtra("selectedFile") == null) {
            finish();
            return;
        }
        File file = new File(data.getStringExtra("selectedFile"));
        if (GeneralFunctions.checkDatabaseOK("ImportActivityRestore", file) != 0) {
            new AlertDialog.Builder(this).setMessage("[" + file.getName() + "]\n" + Strings.get(1290))
                    .setPositiveButton(Strings.get(281), new RestoreCancelListener(this)).setCancelable(false).show();
            return;
        }
        GeneralFunctions.prepareForDbChange();
        String dbPath = getDatabasePath(AppGlobals.databaseName).getPath();
        if (GeneralFunctions.copyDatabase(this, "restore", null, file.getPath(), null, dbPath).resultCode == 0) {
            GeneralFunctions.showSafeToast(1294, toast);
            setResult(RESULT_OK);
        } else {
            GeneralFunctions.showSafeToast(1295, toast);
        }
        GeneralFunctions.resetSettings(this);
        finish();
    }
}
