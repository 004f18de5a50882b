package unnamed;

import android.content.Context;
import android.net.Uri;

/**
 * A folder the user granted the app (saved in the preferences "HandWalletPermissions": folder
 * path -> tree uri), found for a path by GeneralMedia.getUriFolderIfHasSavedPermission. Empty
 * strings when no granted folder holds the path.
 */
public class FolderPermission {
    /** The granted folder's path and its tree uri. */
    public String folderPath = "";
    public String uriString = "";
    /** Saved entries looked at, and those that were usable. */
    public int checkedCount;
    public int validCount;

    /**
     * The document of the folder path, reached from the granted folder through its subfolders;
     * null when a subfolder is missing.
     */
    public DocumentFile getDocumentFile(Context context, String path) {
        DocumentFile folder = DocumentFile.fromTreeUri(context, Uri.parse(uriString));
        String rest = path.length() > folderPath.length() ? path.substring(folderPath.length()) : "";
        for (String name : rest.split("/")) {
            if (folder == null)
                return null;
            if (name.length() > 0)
                folder = folder.findFile(name);
        }
        return folder;
    }

    public DocumentFile getDocument(Context context, String path) {
        return getDocumentFile(context, path);
    }
}
