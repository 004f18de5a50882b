/*
 * Implements DocumentFile directly on a java.io.File. Each created or listed child is wrapped in a
 * new FileDocument whose parent is this one. Queries pass straight through to the File. The create
 * methods return null on failure instead of throwing. Deletion empties a directory bottom-up
 * before removing the directory itself.
 */
package unnamed;

import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

class FileDocument extends DocumentFile {
    private File file;

    FileDocument(DocumentFile parent, File file) {
        super(parent);
        this.file = file;
    }

    /**
     * Deletes everything under the file but not the file itself. Subdirectories are emptied first,
     * because File.delete fails on a non-empty directory. If listFiles returns null, as it does
     * for a plain file, nothing is deleted and true is returned. Any failed delete makes the
     * result false.
     */
    private static boolean deleteRecursively(File file) {
        boolean success = true;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) success &= deleteRecursively(child);
                if (!child.delete()) success = false;
            }
        }
        return success;
    }

    @Override
    public boolean canWrite() {
        return file.canWrite();
    }

    @Override
    public DocumentFile createDirectory(String displayName) {
        File target = new File(file, displayName);
        // An existing directory of that name is wrapped and returned. If a regular file already
        // has the name, mkdir fails and null is returned.
        if (target.isDirectory() || target.mkdir()) return new FileDocument(this, target);
        return null;
    }

    @Override
    public DocumentFile createFile(String mimeType, String displayName) {
        String targetName = displayName;
        // Adds the extension mapped from the MIME type, so "report" with "text/plain" becomes
        // "report.txt". An unknown type leaves the name unchanged.
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
        if (extension != null) targetName += "." + extension;

        File target = new File(file, targetName);
        try {
            // The boolean result is ignored, so an already existing file is wrapped and returned
            // too. Only an IOException gives null.
            target.createNewFile();
            return new FileDocument(this, target);
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public boolean delete() {
        // Empties the contents first, ignoring whether that succeeded. The returned value reflects
        // only the final delete of this file, which fails if any child remained.
        deleteRecursively(file);
        return file.delete();
    }

    @Override
    public boolean exists() {
        return file.exists();
    }

    @Override
    public String getName() {
        return file.getName();
    }

    @Override
    public Uri getUri() {
        return Uri.fromFile(file);
    }

    @Override
    public boolean isDirectory() {
        return file.isDirectory();
    }

    @Override
    public boolean isFile() {
        return file.isFile();
    }

    @Override
    public DocumentFile[] listFiles() {
        ArrayList<DocumentFile> result = new ArrayList<>();
        // Null for a plain file or an unreadable directory results in an empty array rather than
        // null.
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                result.add(new FileDocument(this, child));
            }
        }
        return result.toArray(new DocumentFile[result.size()]);
    }
}
