package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;

import java.io.File;
import java.io.IOException;

/**
 * Stand-in for the support library's DocumentFile under the short name the app's code uses
 * (j = fromTreeUri, h = fromFile, l = getUri, m = isDirectory, n = isFile, e = exists,
 * a = canWrite, b = createDirectory, c = createFile, f = findFile, d = delete), plus the app's
 * g: find a child, retrying until a time limit. A document is either a plain file or a document
 * of a tree the user granted; the tree calls hand on to the framework's DocumentsContract.
 */
public class ib {
	private final Context context;
	private final File file;
	private final Uri uri;

	private ib(Context context, File file, Uri uri) {
		this.context = context;
		this.file = file;
		this.uri = uri;
	}

	public static ib j(Context context, Uri treeUri) {
		if (treeUri == null) return null;
		if ("file".equals(treeUri.getScheme())) return new ib(context, new File(treeUri.getPath()), null);
		String docId = DocumentsContract.isDocumentUri(context, treeUri) ? DocumentsContract.getDocumentId(treeUri) : DocumentsContract.getTreeDocumentId(treeUri);
		return new ib(context, null, DocumentsContract.buildDocumentUriUsingTree(treeUri, docId));
	}

	public static ib h(File file) {
		return new ib(null, file, null);
	}

	public Uri l() {
		return file != null ? Uri.fromFile(file) : uri;
	}

	public Uri getUri() {
		return l();
	}

	private String query(String column) {
		Cursor c = null;
		try {
			c = context.getContentResolver().query(uri, new String[] {column}, null, null, null);
			return c != null && c.moveToFirst() ? c.getString(0) : null;
		} catch (Throwable t) {
			return null;
		} finally {
			if (c != null) c.close();
		}
	}

	public boolean m() {
		return file != null ? file.isDirectory() : DocumentsContract.Document.MIME_TYPE_DIR.equals(query(DocumentsContract.Document.COLUMN_MIME_TYPE));
	}

	public boolean n() {
		return file != null ? file.isFile() : e() && !m();
	}

	public boolean e() {
		return file != null ? file.exists() : query(DocumentsContract.Document.COLUMN_DOCUMENT_ID) != null;
	}

	public boolean a() {
		if (file != null) return file.canWrite();
		String flags = query(DocumentsContract.Document.COLUMN_FLAGS);
		return flags != null && (Integer.parseInt(flags) & (DocumentsContract.Document.FLAG_SUPPORTS_WRITE | DocumentsContract.Document.FLAG_DIR_SUPPORTS_CREATE)) != 0;
	}

	public ib b(String name) {
		if (file != null) {
			File dir = new File(file, name);
			return dir.isDirectory() || dir.mkdir() ? new ib(null, dir, null) : null;
		}
		return c(DocumentsContract.Document.MIME_TYPE_DIR, name);
	}

	public ib c(String mimeType, String name) {
		try {
			if (file != null) {
				File f = new File(file, name);
				return f.exists() || f.createNewFile() ? new ib(null, f, null) : null;
			}
			Uri created = DocumentsContract.createDocument(context.getContentResolver(), uri, mimeType, name);
			return created == null ? null : new ib(context, null, created);
		} catch (IOException e) {
			return null;
		}
	}

	public ib f(String name) {
		if (file != null) {
			File f = new File(file, name);
			return f.exists() ? new ib(null, f, null) : null;
		}
		ContentResolver resolver = context.getContentResolver();
		Uri children = DocumentsContract.buildChildDocumentsUriUsingTree(uri, DocumentsContract.getDocumentId(uri));
		Cursor c = null;
		try {
			c = resolver.query(children, new String[] {DocumentsContract.Document.COLUMN_DOCUMENT_ID, DocumentsContract.Document.COLUMN_DISPLAY_NAME}, null, null, null);
			while (c != null && c.moveToNext()) {
				if (name.equals(c.getString(1)))
					return new ib(context, null, DocumentsContract.buildDocumentUriUsingTree(uri, c.getString(0)));
			}
		} catch (Throwable t) {
			return null;
		} finally {
			if (c != null) c.close();
		}
		return null;
	}

	public boolean d() {
		if (file != null) return file.delete();
		try {
			return DocumentsContract.deleteDocument(context.getContentResolver(), uri);
		} catch (Throwable t) {
			return false;
		}
	}

	/**
	 * The child of parent with this name (a folder when folder is set, a file when file is set),
	 * looked for again every 200 ms until waitMs has passed; a negative or zero waitMs looks once.
	 */
	public static ib g(int fromWhere, Context context, ib parent, String name, boolean folder, boolean file, long waitMs) {
		if (parent == null || name == null) return null;
		long end = System.currentTimeMillis() + waitMs;
		while (true) {
			ib child = parent.f(name);
			if (child != null && (!folder || child.m()) && (!file || child.n())) return child;
			if (waitMs <= 0 || System.currentTimeMillis() >= end) return null;
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				return null;
			}
		}
	}
}
