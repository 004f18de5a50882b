/*
 * Drives the file-related option screens through Robolectric: granted folder permissions, the
 * camera permission, choosing a storage folder, the log switch, matching a path to a granted
 * folder, and moving attachments. Each screen is clicked by row, and its startActivityForResult
 * requests are answered through the shadow with receiveResult. Background tasks run on a direct
 * executor, and the main looper is idled so their posted results are delivered before the files
 * are checked.
 */
package lorsalor.handwallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.preference.Preference;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;

import unnamed.AppGlobals;
import unnamed.CopyTask;
import unnamed.DatabaseHelperHolder;
import unnamed.DownloadUriTask;
import unnamed.GeneralMedia;
import unnamed.Strings;

@RunWith(RobolectricTestRunner.class)
public class PreferencesFilesTest {

    /**
     * Clicks a row using a freshly inflated row view, without reading what the click started.
     */
    private static void clickRow(MyOptionsActivity screen, int row) {
        ListView list = screen.getListView();
        list.performItemClick(list.getAdapter().getView(row, null, list), row, 0);
    }

    // A granted folder is listed and can be given back; the camera row asks for the camera.
    @Test
    public void grantedFolderIsGivenBackAndCameraIsAskedFor() {
        Context context = RuntimeEnvironment.getApplication();
        // The permissions file maps a folder path to a document tree URI string. It is written
        // before the screen is built, because that entry is what the screen lists as its first
        // row.
        context.getSharedPreferences("HandWalletPermissions", Context.MODE_PRIVATE).edit()
                .putString("/storage/emulated/0/Receipts", "content://com.android.externalstorage.documents/tree/primary%3AReceipts").commit();
        PreferencesManagePermissions permissions = Robolectric.buildActivity(PreferencesManagePermissions.class).setup().get();
        assertEquals("/storage/emulated/0/Receipts", ((Preference) permissions.getListView().getAdapter().getItem(0)).getTitle().toString());

        // Clicking the listed folder gives the grant back, which removes the key from the file and
        // empties the screen.
        clickRow(permissions, 0);

        assertFalse(context.getSharedPreferences("HandWalletPermissions", Context.MODE_PRIVATE).contains("/storage/emulated/0/Receipts"));
        assertEquals(0, permissions.getPreferenceScreen().getPreferenceCount());

        // With the camera permission denied, clicking the camera row makes the screen request it,
        // and the shadow records the requested permission.
        shadowOf((Application) context).denyPermissions(Manifest.permission.CAMERA);
        PreferencesCamera camera = Robolectric.buildActivity(PreferencesCamera.class).setup().get();
        clickRow(camera, 0);
        assertEquals(Manifest.permission.CAMERA, shadowOf(camera).getLastRequestedPermission().requestedPermissions[0]);
    }

    /**
     * Finds a row by its title so the tests do not depend on row order. Throws AssertionError
     * naming the title when no row has that title, which fails the test.
     */
    private static int rowTitled(MyOptionsActivity screen, String title) {
        ListView list = screen.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (title.equals(String.valueOf(((Preference) list.getAdapter().getItem(i)).getTitle())))
                return i;
        throw new AssertionError("no row " + title);
    }

    /**
     * startActivityForResult is recorded both in the for-result queue and in the plain started
     * queue. Draining the plain entry here keeps later getNextStartedActivity checks, such as the
     * null check in the legacy test, from seeing this request again.
     */
    private static ShadowActivity.IntentForResult nextRequest(Activity screen) {
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).getNextStartedActivity();
        return request;
    }

    // The user picks a folder of their own: it is kept, and new files (a file taken in) go there.
    @Test
    public void chosenStorageFolderTakesTheNewFiles() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The folder is created first, so the picker result below points to a directory that
        // exists.
        File folder = new File(context.getCacheDir(), "Receipts");
        folder.mkdirs();
        PreferencesFiles files = Robolectric.buildActivity(PreferencesFiles.class).setup().get();
        clickRow(files, rowTitled(files, Strings.get(2591)));
        ShadowActivity.IntentForResult kinds = nextRequest(files);
        // The first request is a chooser list identified by comboBoxType 1149. Answering it with
        // selectedID 3 is what leads to the system folder picker checked next.
        assertEquals(1149, kinds.intent.getIntExtra("comboBoxType", 0));
        shadowOf(files).receiveResult(kinds.intent, Activity.RESULT_OK, new Intent().putExtra("selectedID", 3L));
        ShadowActivity.IntentForResult picker = nextRequest(files);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.intent.getAction());
        // A file URI carrying read and write grant flags is returned as the picked tree.
        shadowOf(files).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(folder))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
        // The row's summary now shows the absolute path of the chosen folder.
        assertEquals(folder.getAbsolutePath(), ((Preference) files.getListView().getAdapter().getItem(rowTitled(files, Strings.get(2591)))).getSummary().toString());
        // Choosing the folder then starts a further message screen, with messageType 63.
        ShadowActivity.IntentForResult move = nextRequest(files);
        assertEquals(63, move.intent.getShortExtra("messageType", (short) 0));

        // Emptying the three storage globals and reloading the preferences shows that the choice
        // was saved, since getStoragePath resolves to the folder again.
        AppGlobals.storageMode = 0;
        AppGlobals.storagePath = "";
        AppGlobals.storageUri = "";
        GeneralFunctions.loadPreferences(PreferenceManager.getDefaultSharedPreferences(context));
        assertEquals(folder.getAbsolutePath(), GeneralFunctions.getStoragePath(context));

        File source = new File(context.getCacheDir(), "scan.pdf");
        java.nio.file.Files.write(source.toPath(), new byte[]{1, 2, 3});
        EditText status = new EditText(context);
        // Runnable::run executes the task on the test thread, and idling the main looper delivers
        // what it posts. Afterwards the chosen folder holds exactly one file, named hwFromUri_
        // with a .pdf ending.
        new DownloadUriTask(10, context, status, Uri.fromFile(source), false, "pdf", false).executeOnExecutor(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
        String[] taken = folder.list();
        assertEquals(1, taken.length);
        assertTrue(taken[0], taken[0].startsWith("hwFromUri_") && taken[0].endsWith(".pdf"));
    }

    // /sdcard/HandWallet that cannot be made is refused: the folder stays as it was and the user is told.
    @Test
    public void legacyFolderThatCannotBeMadeIsRefused() {
        PreferencesFiles files = Robolectric.buildActivity(PreferencesFiles.class).setup().get();
        clickRow(files, rowTitled(files, Strings.get(2591)));
        ShadowActivity.IntentForResult kinds = nextRequest(files);
        // selectedID 1 picks the fixed folder, which cannot be made here. The mode stays 0, the
        // toast shows string 3268, and no picker is started.
        shadowOf(files).receiveResult(kinds.intent, Activity.RESULT_OK, new Intent().putExtra("selectedID", 1L));
        assertEquals(0, AppGlobals.storageMode);
        assertEquals(Strings.get(3268), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(files).getNextStartedActivity());
    }

    // The log switch: on, what the app does is written to the log; turned off, the log stops growing.
    @Test
    public void logSwitchStartsAndStopsTheLog() {
        PreferencesFiles files = Robolectric.buildActivity(PreferencesFiles.class).setup().get();
        // Finds the switch by its title, string 2808. The first click turns logging on.
        int row = rowTitled(files, Strings.get(2808));
        clickRow(files, row);
        int written = org.robolectric.shadows.ShadowLog.getLogsForTag("HandWallet").size();
        // Building PreferencesBehavior is used as an action that writes log entries, which are
        // counted under the HandWallet tag before and after.
        Robolectric.buildActivity(PreferencesBehavior.class).setup();
        assertTrue(org.robolectric.shadows.ShadowLog.getLogsForTag("HandWallet").size() > written);

        clickRow(files, row);
        // The second click turns logging off and stores secureMode as 0. Building the same screen
        // again then adds no HandWallet entries.
        assertEquals(0, PreferenceManager.getDefaultSharedPreferences(files).getInt("secureMode", 1));
        written = org.robolectric.shadows.ShadowLog.getLogsForTag("HandWallet").size();
        Robolectric.buildActivity(PreferencesBehavior.class).setup();
        assertEquals(written, org.robolectric.shadows.ShadowLog.getLogsForTag("HandWallet").size());
    }

    // Of two granted folders, the one whose name only begins the path's folder name is not the path's folder.
    @Test
    public void grantedFolderIsFoundForThePathsOwnFolderOnly() {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("HandWalletPermissions", Context.MODE_PRIVATE).edit()
                .putString("/storage/emulated/0", "content://com.android.externalstorage.documents/tree/primary%3A")
                .putString("/storage/emulated/0/Receipts", "content://com.android.externalstorage.documents/tree/primary%3AReceipts").commit();
        // Receipts2024 begins with the text of the Receipts key but is not inside that folder, so
        // the lookup falls back to the /storage/emulated/0 grant. Receipts/2024 is inside Receipts
        // and matches that grant.
        assertEquals("/storage/emulated/0", GeneralMedia.getUriFolderIfHasSavedPermission(130, context, "/storage/emulated/0/Receipts2024").folderPath);
        assertEquals("/storage/emulated/0/Receipts", GeneralMedia.getUriFolderIfHasSavedPermission(130, context, "/storage/emulated/0/Receipts/2024").folderPath);
    }

    // The app's folder was the chosen folder before: moving the attachments into it keeps the copy it makes there.
    @Test
    public void attachmentsMovedIntoTheAppFolderThatWasChosenBeforeStayThere() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File appFolder = GeneralFunctions.getAppStorageDir(context);
        File picture = new File(appFolder, "receipt.jpg");
        appFolder.mkdirs();
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        // The action row and its picture row are inserted directly. max(_id) ties the picture to
        // the action just added, and the picture's path is passed as a bind argument.
        android.database.sqlite.SQLiteDatabase db = DatabaseHelperHolder.getHelper(context).getWritableDatabase();
        db.execSQL("insert into actions (amountFunction, invoice, receipt, deliveryNote, description, amount) values ('', '', '', '', 'taxi', 12)");
        db.execSQL("insert into action_pictures (actionID, description, mediaOriginalFileName, lastFacebookID) select max(_id), '', ?, '' from actions", new Object[]{picture.getPath()});
        // Setting the old path and URI to the app folder itself makes the old and new locations
        // the same folder for the CopyTask run below.
        AppGlobals.storageMode = 0;
        AppGlobals.oldStoragePath = appFolder.getPath();
        AppGlobals.oldStorageUri = Uri.fromFile(appFolder).toString();
        new CopyTask(10, new EditText(context), context, null, false, false).executeOnExecutor(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
        // The copy made inside the app folder survives the move: the Attachments/1990 subfolder
        // holds exactly one file.
        assertEquals(1, new File(appFolder, AppGlobals.dataFolderName + "/Attachments/1990").list().length);
    }
}
