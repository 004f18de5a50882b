package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.EditText;

import java.io.File;

import lorsalor.handwallet.GeneralFunctions;

/**
 * Uploads the open world's database to this device's folder in the cloud
 * (Apps/HandWallet/<device>/<world>/handwallet.db) and, when the cloud's setting says so, the
 * attachments' year folders beside it (attachments/<year>/), the ones not there yet. The result
 * code goes into resultView: 0 done, -2 no sign-in, -10 no database file, -1 the upload failed.
 */
public class CloudUploadTask extends AsyncTask<Void, Void, Void> {
	private final int cloudType;
	private final boolean useUserFolder;
	private final Context context;
	private final EditText resultView;
	private ProgressDialog progressDialog;
	private int result = -1;

	public CloudUploadTask(int cloudType, boolean useUserFolder, Context context, Activity activity, EditText resultView) {
		this.cloudType = cloudType;
		this.useUserFolder = useUserFolder;
		this.context = context;
		this.resultView = resultView;
		if (activity != null) {
			progressDialog = new ProgressDialog(activity);
			progressDialog.setCancelable(false);
		}
	}

	@Override
	protected void onPreExecute() {
		if (progressDialog != null) {
			progressDialog.setTitle(Strings.get(292));
			progressDialog.show();
		}
	}

	@Override
	protected Void doInBackground(Void... params) {
		result = doTheJob();
		return null;
	}

	public int doTheJob() {
		CloudManager cm = new CloudManager();
		if (cm.connectService(cloudType, context, useUserFolder, true) < 0)
			return -2;
		String folder = GeneralFunctions.getUploadDirectory(context);
		String dbPath = GeneralFunctions.getDbPath(context);
		if (dbPath.length() == 0 || !new File(dbPath).isFile())
			return -10;
		// the database is closed so that its file holds every change; it opens again on its next use
		GeneralFunctions.prepareForDbChange();
		int res = cm.uploadFile(10, useUserFolder, context, null, dbPath, "", folder, "handwallet.db");
		if (res == 0 && AppGlobals.uploadAttachments[cloudType - 1]) {
			File[] years = new File(GeneralFunctions.getStoragePath(context) + "/" + AppGlobals.dataFolderName + "/Attachments").listFiles();
			for (int i = 0; years != null && i < years.length; i++) {
				File[] files = years[i].listFiles();
				for (int j = 0; files != null && j < files.length; j++) {
					String remoteFolder = folder + "attachments/" + years[i].getName() + "/";
					if (files[j].isFile() && !cm.exists(useUserFolder, remoteFolder + files[j].getName()))
						cm.uploadFile(11, useUserFolder, context, null, files[j].getPath(), "", remoteFolder, files[j].getName());
				}
			}
		}
		return res;
	}

	@Override
	protected void onPostExecute(Void unused) {
		if (progressDialog != null) {
			try {
				progressDialog.dismiss();
			} catch (Throwable t) {
			}
		}
		if (resultView != null)
			resultView.setText(Integer.toString(result));
	}
}
