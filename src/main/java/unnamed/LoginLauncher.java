package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;

/**
 * Egnyte's sign-in needs the company's Egnyte domain first: asks for it (EgnyteDomainListener
 * stores it) and tells the callback, when there is one.
 */
public class LoginLauncher {
	public static void launch(Activity activity, StatusCallback callback) {
		EditText input = new EditText(activity);
		input.setText(AppGlobals.egnyteDomain);
		new AlertDialog.Builder(activity)
				.setTitle(lorsalor.handwallet.GeneralFunctions.getCloudDisplayName("Egnyte domain"))
				.setView(input)
				.setPositiveButton(android.R.string.ok, new EgnyteDomainListener(input, activity, callback))
				.setNegativeButton(android.R.string.cancel, null)
				.show();
	}
}
