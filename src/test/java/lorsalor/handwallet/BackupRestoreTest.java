/*
 * Robolectric tests of the two backup paths: the backup screen writing a handwallet-*.db file to
 * the app's external files folder, then the restore activity reading it back, and MyBackupAgent's
 * onBackup and onRestore round trip through Robolectric's backup data shadows. Each test begins
 * with a reset and one new bank account, and counts rows of the actions table to tell which data
 * came back.
 */
package lorsalor.handwallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.backup.BackupDataInput;
import android.app.backup.BackupDataOutput;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.preference.Preference;
import android.widget.ListView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.BackupDataEntity;
import org.robolectric.shadows.BackupDataInputBuilder;
import org.robolectric.shadows.BackupDataOutputFactory;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBackupDataOutput;

import lorsalor.handwallet.info.RecordedActions;
import unnamed.AppGlobals;
import unnamed.DatabaseHelperHolder;

/** The local backup and its restore from the backup screen, and the Android backup's agent. */
@RunWith(RobolectricTestRunner.class)
public class BackupRestoreTest {
    private final Application context = RuntimeEnvironment.getApplication();
    private long bankId;

    @Before
    public void account() {
        unnamed.DataReset.reset();
        bankId = RecordedActions.newBank(context);
    }

    private void recordExpense(String amount) {
        // Each expense is booked on the expense root 998 with category 0, all on the same day.
        RecordedActions.record(998, bankId, amount, 0, 2024, 3, 15);
    }

    private long actions(String where) {
        // A null where counts every row of the actions table.
        return DatabaseUtils.queryNumEntries(DatabaseHelperHolder.getHelper(context).getWritableDatabase(), "actions", where);
    }

    private static Intent clickRow(MyOptionsActivity screen, int row) {
        ListView list = screen.getListView();
        // The row's view is built through the adapter so the click reaches the list's item
        // listener; the activity it started is returned, or null if none.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, 0);
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void backupThenRestoreBringsTheEarlierDataBack() {
        recordExpense("10");
        OptionsActivity options = Robolectric.buildActivity(OptionsActivity.class).setup().get();
        int row = 0;
        // Looks the backup row up by its intent's target class rather than a fixed index, so
        // reordering the options does not break the test.
        while (!PreferencesBackup.class.getName().equals(((Preference) options.getListView().getAdapter().getItem(row)).getIntent().getComponent().getClassName()))
            row++;
        Intent open = clickRow(options, row);
        PreferencesBackup backup = Robolectric.buildActivity(PreferencesBackup.class, open).setup().get();

        // Row 0 makes the backup in place and starts no activity.
        assertEquals(null, clickRow(backup, 0));
        File[] files = context.getExternalFilesDir(null).listFiles((dir, name) -> name.startsWith("handwallet-") && name.endsWith(".db"));
        assertEquals(1, files.length);
        assertTrue(AppGlobals.lastBackupTime > 0);

        // The second expense is added after the backup, so a working restore must drop it.
        recordExpense("20");
        assertEquals(2, actions(null));

        Intent restore = clickRow(backup, 1);
        ImportActivityRestore restoring = Robolectric.buildActivity(ImportActivityRestore.class, restore).setup().get();
        ShadowActivity shadow = shadowOf(restoring);
        Intent explorer = shadow.getNextStartedActivity();
        assertEquals(2, explorer.getIntExtra("explorerType", 0));
        // Hands the file explorer's pick, the backup just written, back to the restore activity.
        shadow.receiveResult(explorer, Activity.RESULT_OK, new Intent().putExtra("selectedFile", files[0].getPath()));
        assertTrue(restoring.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The restore's result is passed on to the backup screen, which then shows DONE.
        shadowOf(backup).receiveResult(restore, Activity.RESULT_OK, null);
        assertEquals("DONE", backup.statusView.getText().toString());

        assertEquals(1, actions(null));
        // Only the pre-backup expense is left, stored as a negative amount.
        assertEquals(1, actions("amount=-10"));
    }

    @Test
    public void agentsBackupOfTwoActionsRestoresBoth() {
        recordExpense("10");
        recordExpense("20");
        MyBackupAgent agent = Robolectric.buildBackupAgent(MyBackupAgent.class).create().get();
        BackupDataOutput out = BackupDataOutputFactory.newInstance();
        // Null old and new state descriptors are passed; only the output data is used.
        agent.onBackup(null, out, null);

        // The connection is closed so the database file can be deleted, forcing the restore to
        // recreate all data.
        DatabaseHelperHolder.closeConnection();
        assertTrue(context.deleteDatabase(AppGlobals.databaseName));
        BackupDataInputBuilder in = BackupDataInputBuilder.newBuilder();
        // Every entity the agent wrote is copied into the input for onRestore.
        for (BackupDataEntity entity : ((ShadowBackupDataOutput) Shadow.extract(out)).getEntities())
            in.addEntity(entity);
        BackupDataInput data = in.build();
        agent.onRestore(data, 542L, null);

        unnamed.DataReset.reset();
        assertEquals(2, actions(null));
        // Both expenses are back, including the later one of 20.
        assertEquals(1, actions("amount=-20"));
    }
}
