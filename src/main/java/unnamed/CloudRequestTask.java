package unnamed;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.EditText;

/**
 * A request to a cloud folder made in the background for a screen: signs in to the cloud, makes
 * the request, and writes its result code into the screen's field (whose watcher goes on with
 * it): -2 when the sign-in failed, else the request's own code.
 */
abstract class CloudRequestTask extends AsyncTask<Void, Void, Integer> {
	protected final int cloudType;
	protected final boolean fromScreen;
	protected final EditText resultField;
	protected final String path;
	protected final Activity activity;

	CloudRequestTask(int cloudType, boolean fromScreen, EditText resultField, String path, Activity activity) {
		this.cloudType = cloudType;
		this.fromScreen = fromScreen;
		this.resultField = resultField;
		this.path = path;
		this.activity = activity;
	}

	abstract int request(CloudManager cm);

	@Override
	protected Integer doInBackground(Void... params) {
		CloudManager cm = new CloudManager();
		if (cm.connectService(cloudType, activity, fromScreen, true) < 0)
			return -2;
		return request(cm);
	}

	@Override
	protected void onPostExecute(Integer result) {
		if (resultField != null)
			resultField.setText(Integer.toString(result));
	}
}
