package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;

/**
 * The file path of a folder the system picker returned: the external storage provider names
 * folders "primary:Sub/Folder" (the device's storage) or "XXXX-XXXX:Sub" (a card); a file: uri is
 * its own path. "" when the uri names no such folder.
 */
public class UriPathResolver {

    public static String resolvePath(Uri uri, Context context) {
        if (uri == null)
            return "";
        if ("file".equals(uri.getScheme()))
            return uri.getPath();
        if (!"com.android.externalstorage.documents".equals(uri.getAuthority()))
            return "";
        String id = DocumentsContract.isDocumentUri(context, uri) ? DocumentsContract.getDocumentId(uri) : DocumentsContract.getTreeDocumentId(uri);
        int colon = id.indexOf(':');
        if (colon < 0)
            return "";
        String volume = id.substring(0, colon);
        String rest = id.substring(colon + 1);
        String root = "primary".equalsIgnoreCase(volume) ? Environment.getExternalStorageDirectory().getAbsolutePath() : "/storage/" + volume;
        return rest.length() > 0 ? root + "/" + rest : root;
    }
}
