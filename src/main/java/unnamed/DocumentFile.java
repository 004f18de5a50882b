package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.SystemClock;

import java.io.File;

/**
 * A file or folder the app may write: a plain File (FileDocument) or a document of the storage
 * access framework (TreeDocument, from a folder the user granted).
 */
public abstract class DocumentFile {
    private final DocumentFile parent;

    DocumentFile(DocumentFile parent) {
        this.parent = parent;
    }

    public static DocumentFile fromFile(File file) {
        return new FileDocument(null, file);
    }

    /** A folder the user granted (or a plain folder given as a file: uri). */
    public static DocumentFile fromTreeUri(Context context, Uri treeUri) {
        if ("file".equals(treeUri.getScheme()))
            return fromFile(new File(treeUri.getPath()));
        return TreeDocument.fromTree(context, treeUri);
    }

    /** One document, by its own uri. */
    public static DocumentFile fromSingleUri(Context context, Uri uri) {
        if ("file".equals(uri.getScheme()))
            return fromFile(new File(uri.getPath()));
        return new TreeDocument(null, context, uri);
    }

    /**
     * The child of folder called name that is a folder (directory) or a file (file). With waitMillis
     * above 0 the folder is asked again every half second until the child shows or the time is up.
     */
    public static DocumentFile findFile(int fromWhere, Context context, DocumentFile folder, String name, boolean directory, boolean file, long waitMillis) {
        long end = SystemClock.elapsedRealtime() + Math.max(waitMillis, 0L);
        while (true) {
            DocumentFile child = folder.findFile(name);
            if (child != null && ((directory && child.isDirectory()) || (file && child.isFile())))
                return child;
            if (SystemClock.elapsedRealtime() >= end)
                return null;
            SystemClock.sleep(500);
        }
    }

    public abstract boolean canWrite();

    public abstract DocumentFile createDirectory(String displayName);

    public abstract DocumentFile createFile(String mimeType, String displayName);

    public abstract boolean delete();

    public abstract boolean exists();

    public abstract String getName();

    public abstract Uri getUri();

    public abstract boolean isDirectory();

    public abstract boolean isFile();

    public abstract DocumentFile[] listFiles();

    public DocumentFile getParentFile() {
        return parent;
    }

    /** The child called displayName, or null. */
    public DocumentFile findFile(String displayName) {
        for (DocumentFile child : listFiles())
            if (displayName.equals(child.getName()))
                return child;
        return null;
    }
}
