package lorsalor.handwallet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import unnamed.AppGlobals;
import unnamed.Strings;
import unnamed.WebViewCache;

/**
 * The online data screen: downloads an account's statement from its bank, card company or
 * e-wallet site with a SyncWeb and saves the payments it finds. The wizard's bank step opens it
 * (request 13) and reads back codeToReturn and actionsAdded.
 */
public class FIData extends Activity {
	private SyncWeb syncWeb;
	private TextView statusView;
	private int codeToReturn = -9999;
	private boolean finished = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GeneralFunctions.initGlobalsIfNeeded("FIData", this, this);
		setContentView(R.layout.check_connection_dialog);
		statusView = (TextView) findViewById(R.id.check_connection_status);
		Intent intent = getIntent();
		String fromWhatScreen = intent.getStringExtra("fromWhatScreen");
		GeneralFunctions.logInfo("FIData.onCreate", "fromWhatScreen=" + fromWhatScreen);

		int slot = SyncWeb.getFreeSyncWebWithUI(1);
		if (slot < 0) {
			statusView.setText(Strings.get(1830));
			return;
		}
		syncWeb = WebViewCache.syncWebs[slot];
		syncWeb.dataFromWebOption = intent.getLongExtra("dataFromWebOption", 0L);
		syncWeb.periodSelected = intent.getLongExtra("periodSelected", 0L);
		syncWeb.maxNumberOfAccountsToCreate = intent.getIntExtra("maxNumberOfAccountsToCreate", 0);
		syncWeb.progressBar = (ProgressBar) findViewById(R.id.check_connection_progress);
		syncWeb.setSyncWebParams(1, fromWhatScreen != null ? fromWhatScreen : "", this, this, 0L, 0L, 0L, 0L,
				intent.getLongExtra("financeInstitute", 0L), intent.getLongExtra("accountID", 0L),
				intent.getShortExtra("accountType", (short) 0), intent.getShortExtra("ewalletType", (short) 0),
				intent.getStringExtra("field1"), intent.getStringExtra("field2"), intent.getStringExtra("field3"), "",
				intent.getStringExtra("accountNumber") != null ? intent.getStringExtra("accountNumber") : "",
				intent.getIntExtra("validYear", 0), intent.getIntExtra("validMonth", 0),
				intent.getLongExtra("accountCurrency", AppGlobals.currencyId), statusView, false, 0, 0, true,
				intent.getStringExtra("syncExtraParameters"), new WebView(this), new WebView(this), 0);
	}

	/** The text view the sync writes its progress to. */
	public TextView getStatusTextView() {
		return (TextView) findViewById(R.id.check_connection_status);
	}

	/** The sync ended (any thread): its result code is what this screen returns. */
	public void onSyncFinished(int finishLocalStep, int resultCode, boolean showResult) {
		GeneralFunctions.logInfo("FIData.onSyncFinished", "step=" + finishLocalStep + ", resultCode=" + resultCode);
		codeToReturn = resultCode;
	}

	/** The sync ended (UI thread): the screen closes and hands back its result. */
	public void onSyncFinished(boolean done, boolean cancelled) {
		if (finished)
			return;
		finished = true;
		Intent data = new Intent();
		data.putExtra("codeToReturn", codeToReturn);
		data.putExtra("actionsAdded", syncWeb != null ? syncWeb.newActionsTotal : 0);
		setResult(cancelled ? RESULT_CANCELED : RESULT_OK, data);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 2002: a choice the sync program asked for in ComboBox
		if (requestCode == 2002 && resultCode == RESULT_OK && data != null && syncWeb != null) {
			try {
				syncWeb.returnFromComboBox(data.getLongExtra("selectedID", -1L), data.getStringExtra("selectedName"));
			} catch (Throwable t) {
				GeneralFunctions.logError2("FIData.onActivityResult", t.toString());
			}
		}
	}

	@Override
	public void onBackPressed() {
		if (syncWeb != null) {
			syncWeb.cancelled = true;
			syncWeb.stopAndFreeMem(3);
		}
		onSyncFinished(true, true);
	}
}
