package unnamed;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the support library's runtime-permission helpers (the shape the app calls); each
 * call hands on to the framework's own permission API.
 */
public class PermissionCompat {

	public static int checkPermission(Context context, String permission) {
		return context.checkSelfPermission(permission);
	}

	public static int checkSelfPermission(Context context, String permission) {
		return checkPermission(context, permission);
	}

	public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
		activity.requestPermissions(permissions, requestCode);
	}
}
