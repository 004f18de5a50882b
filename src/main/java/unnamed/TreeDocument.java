/*
 * Wraps one document uri of a storage access framework tree and answers each question about it
 * (name, type, flags, existence) with a fresh content resolver query, so nothing is cached and
 * every call reaches the provider. fromTree turns a picked tree uri into the uri of its root
 * document; listFiles and create build child TreeDocuments in the same tree, with this one as
 * their parent. Failed queries give null or 0, failed operations false or null, rather than
 * throwing.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;

import java.util.ArrayList;

import lorsalor.handwallet.GeneralFunctions;

/** A document of the storage access framework, read and written through DocumentsContract. */
class TreeDocument extends DocumentFile {
    /**
     * Supplies the content resolver for every query and the permission check in canWrite.
     */
    private final Context context;
    private Uri uri;

    TreeDocument(DocumentFile parent, Context context, Uri uri) {
        super(parent);
        this.context = context;
        this.uri = uri;
    }

    static TreeDocument fromTree(Context context, Uri treeUri) {
        // A uri that already names a document keeps that document's id; a bare tree uri uses the
        // id of the tree's root document.
        String id = DocumentsContract.isDocumentUri(context, treeUri)
                ? DocumentsContract.getDocumentId(treeUri) : DocumentsContract.getTreeDocumentId(treeUri);
        return new TreeDocument(null, context, DocumentsContract.buildDocumentUriUsingTree(treeUri, id));
    }

    private String queryString(String column) {
        Cursor c = null;
        try {
            c = context.getContentResolver().query(uri, new String[]{column}, null, null, null);
            // Returns null when the provider has no row for the document, the value is SQL NULL,
            // or the query throws, which is why exists and getName can test for null.
            return c != null && c.moveToFirst() && !c.isNull(0) ? c.getString(0) : null;
        } catch (Throwable t) {
            return null;
        } finally {
            // The finally block also runs after the return above, so the cursor is closed on every
            // path.
            if (c != null)
                c.close();
        }
    }

    private long queryLong(String column) {
        // A missing or non-numeric value reads as 0, so a document whose flags cannot be read has
        // no flag set and canWrite treats it as not writable.
        return GeneralFunctions.parseLongOr(queryString(column), 0L);
    }

    private DocumentFile create(String mimeType, String displayName) {
        try {
            // The new document is made inside this one, which must be a directory of the tree; a
            // null result means the provider refused.
            Uri created = DocumentsContract.createDocument(context.getContentResolver(), uri, mimeType, displayName);
            return created == null ? null : new TreeDocument(this, context, created);
        } catch (Throwable t) {
            GeneralFunctions.logError2("TreeDocument.create", t.toString());
            return null;
        }
    }

    @Override
    public boolean canWrite() {
        // Without granted write access the flags are not consulted at all.
        if (context.checkCallingOrSelfUriPermission(uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                != PackageManager.PERMISSION_GRANTED)
            return false;
        long flags = queryLong(DocumentsContract.Document.COLUMN_FLAGS);
        String type = queryString(DocumentsContract.Document.COLUMN_MIME_TYPE);
        // A null type means the document is gone or could not be queried.
        if (type == null)
            return false;
        // Support for delete counts as writable for files and directories alike; otherwise a
        // directory needs create support and a file write support.
        if ((flags & DocumentsContract.Document.FLAG_SUPPORTS_DELETE) != 0)
            return true;
        if (DocumentsContract.Document.MIME_TYPE_DIR.equals(type))
            return (flags & DocumentsContract.Document.FLAG_DIR_SUPPORTS_CREATE) != 0;
        return (flags & DocumentsContract.Document.FLAG_SUPPORTS_WRITE) != 0;
    }

    @Override
    public DocumentFile createDirectory(String displayName) {
        return create(DocumentsContract.Document.MIME_TYPE_DIR, displayName);
    }

    /** An empty type stores the file as plain bytes under exactly displayName. */
    @Override
    public DocumentFile createFile(String mimeType, String displayName) {
        return create(mimeType == null || mimeType.length() == 0 ? "application/octet-stream" : mimeType, displayName);
    }

    @Override
    public boolean delete() {
        try {
            // A provider error or missing permission yields false instead of an exception.
            return DocumentsContract.deleteDocument(context.getContentResolver(), uri);
        } catch (Throwable t) {
            return false;
        }
    }

    @Override
    public boolean exists() {
        return queryString(DocumentsContract.Document.COLUMN_DOCUMENT_ID) != null;
    }

    @Override
    public String getName() {
        return queryString(DocumentsContract.Document.COLUMN_DISPLAY_NAME);
    }

    @Override
    public Uri getUri() {
        return uri;
    }

    @Override
    public boolean isDirectory() {
        // A document that cannot be queried gives a null type and so is neither a directory here
        // nor a file in isFile.
        return DocumentsContract.Document.MIME_TYPE_DIR.equals(queryString(DocumentsContract.Document.COLUMN_MIME_TYPE));
    }

    @Override
    public boolean isFile() {
        String type = queryString(DocumentsContract.Document.COLUMN_MIME_TYPE);
        return type != null && !DocumentsContract.Document.MIME_TYPE_DIR.equals(type);
    }

    @Override
    public DocumentFile[] listFiles() {
        ArrayList<DocumentFile> result = new ArrayList<DocumentFile>();
        ContentResolver resolver = context.getContentResolver();
        // The children uri is built from this document's own id within its tree, so it only works
        // for uris that carry a tree, as fromTree and the children it makes do.
        Uri children = DocumentsContract.buildChildDocumentsUriUsingTree(uri, DocumentsContract.getDocumentId(uri));
        Cursor c = null;
        try {
            c = resolver.query(children, new String[]{DocumentsContract.Document.COLUMN_DOCUMENT_ID}, null, null, null);
            // Only the id column is read; each id becomes a child uri under the same tree.
            while (c != null && c.moveToNext())
                result.add(new TreeDocument(this, context, DocumentsContract.buildDocumentUriUsingTree(uri, c.getString(0))));
        } catch (Throwable t) {
            // On an error the children read before it are still returned.
            GeneralFunctions.logError2("TreeDocument.listFiles", t.toString());
        } finally {
            if (c != null)
                c.close();
        }
        return result.toArray(new DocumentFile[result.size()]);
    }
}
