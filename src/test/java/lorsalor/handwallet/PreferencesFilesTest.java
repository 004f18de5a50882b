package lorsalor.handwallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.preference.Preference;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferencesFilesTest {

    private static void clickRow(MyOptionsActivity screen, int row) {
        ListView list = screen.getListView();
        list.performItemClick(list.getAdapter().getView(row, null, list), row, 0);
    }

    // A granted folder is listed and can be given back; the camera row asks for the camera.
    @Test
    public void grantedFolderIsGivenBackAndCameraIsAskedFor() {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("HandWalletPermissions", Context.MODE_PRIVATE).edit()
                .putString("/storage/emulated/0/Receipts", "content://com.android.externalstorage.documents/tree/primary%3AReceipts").commit();
        PreferencesManagePermissions permissions = Robolectric.buildActivity(PreferencesManagePermissions.class).setup().get();
        assertEquals("/storage/emulated/0/Receipts", ((Preference) permissions.getListView().getAdapter().getItem(0)).getTitle().toString());

        clickRow(permissions, 0);

        assertFalse(context.getSharedPreferences("HandWalletPermissions", Context.MODE_PRIVATE).contains("/storage/emulated/0/Receipts"));
        assertEquals(0, permissions.getPreferenceScreen().getPreferenceCount());

        shadowOf((Application) context).denyPermissions(Manifest.permission.CAMERA);
        PreferencesCamera camera = Robolectric.buildActivity(PreferencesCamera.class).setup().get();
        clickRow(camera, 0);
        assertEquals(Manifest.permission.CAMERA, shadowOf(camera).getLastRequestedPermission().requestedPermissions[0]);
    }
}
