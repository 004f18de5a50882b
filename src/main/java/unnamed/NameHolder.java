package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

/**
 * The display name of the content behind a Uri (DownloadUriTask names its copy after it); ""
 * while unknown.
 */
class NameHolder {
	String fileName = "";

	void resolve(Context context, Uri uri) {
		try (Cursor cursor = context.getContentResolver().query(uri, new String[] {OpenableColumns.DISPLAY_NAME}, null, null, null)) {
			if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
				fileName = cursor.getString(0);
				return;
			}
		} catch (Throwable t) {
			// not a content Uri with a name: the last path segment below
		}
		String last = uri.getLastPathSegment();
		fileName = last != null ? last : "";
	}
}
