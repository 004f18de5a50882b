/*
 * Maps each CloudStorage call onto java.io.File operations under root: file() turns a path with a
 * leading slash into a child of root and rejects paths that climb out through "..". Missing paths
 * raise NotFoundException, and the signed-in state is only the user field.
 */
package cloud;

import com.cloudrail.si.exceptions.NotFoundException;
import com.cloudrail.si.exceptions.ParseException;
import com.cloudrail.si.interfaces.CloudStorage;
import com.cloudrail.si.types.CloudMetaData;
import com.cloudrail.si.types.SpaceAllocation;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for a cloud (Dropbox, Google Drive, OneDrive, Box, Egnyte through CloudRail), which
 * can't be had here: CloudRail's CloudStorage on a folder of this machine. A cloud path "/a/b"
 * is the file a/b under the folder. Signing in needs no password: login() signs in the machine's
 * user, logout() signs out; the state saved with saveAsString is that user. The app's
 * CloudManager uses it when the setting handwallet.cloud.folder names the folder.
 */
public class LocalFolderStorage implements CloudStorage {
	private final File root;
	private String user;

	public LocalFolderStorage(File root) {
		this.root = root;
	}

	private File file(String path) {
		if (path == null || !path.startsWith("/") || path.contains("/../") || path.endsWith("/..")) throw new IllegalArgumentException("bad path " + path);
		return new File(root, path.substring(1));
	}

	private File existing(String path) {
		File f = file(path);
		if (!f.exists()) throw new NotFoundException(path);
		return f;
	}

	private CloudMetaData meta(String path, File f) {
		CloudMetaData m = new CloudMetaData();
		m.setPath(path);
		m.setName(f.getName());
		m.setFolder(f.isDirectory());
		m.setSize((int) f.length());
		m.setModifiedAt(f.lastModified());
		return m;
	}

	@Override
	public void login() {
		root.mkdirs();
		user = System.getProperty("user.name", "user");
	}

	@Override
	public void logout() {
		user = null;
	}

	@Override
	public String saveAsString() {
		return user == null ? "" : user;
	}

	@Override
	public void loadAsString(String state) throws ParseException {
		user = state == null || state.length() == 0 ? null : state;
	}

	@Override
	public String getUserLogin() {
		return user;
	}

	@Override
	public String getUserName() {
		return user;
	}

	@Override
	public InputStream download(String path) {
		try {
			return new FileInputStream(existing(path));
		} catch (IOException e) {
			throw new NotFoundException(e);
		}
	}

	@Override
	public void upload(String path, InputStream stream, long size, boolean overwrite) {
		File f = file(path);
		if (f.exists() && !overwrite) throw new IllegalArgumentException("exists: " + path);
		if (!f.getParentFile().isDirectory()) throw new NotFoundException(path);
		try {
			OutputStream out = new FileOutputStream(f);
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = stream.read(buffer)) > 0)
					out.write(buffer, 0, n);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void uploadWithContentModifiedDate(String path, InputStream stream, long size, boolean overwrite, long modified) {
		upload(path, stream, size, overwrite);
		file(path).setLastModified(modified);
	}

	@Override
	public void move(String from, String to) {
		if (!existing(from).renameTo(file(to))) throw new IllegalArgumentException("can't move " + from);
	}

	@Override
	public void delete(String path) {
		deleteTree(existing(path));
	}

	private static void deleteTree(File f) {
		File[] children = f.listFiles();
		if (children != null)
			for (File c : children) deleteTree(c);
		f.delete();
	}

	@Override
	public void copy(String from, String to) {
		upload(to, download(from), existing(from).length(), false);
	}

	@Override
	public void createFolder(String path) {
		File f = file(path);
		if (f.exists() || !f.mkdirs()) throw new IllegalArgumentException("can't create " + path);
	}

	@Override
	public CloudMetaData getMetadata(String path) {
		return meta(path, existing(path));
	}

	@Override
	public List<CloudMetaData> getChildren(String path) {
		File dir = existing(path);
		List<CloudMetaData> list = new ArrayList<CloudMetaData>();
		File[] children = dir.listFiles();
		if (children != null)
			for (File c : children) list.add(meta((path.endsWith("/") ? path : path + "/") + c.getName(), c));
		return list;
	}

	@Override
	public List<CloudMetaData> getChildrenPage(String path, long offset, long limit) {
		List<CloudMetaData> all = getChildren(path);
		int from = (int) Math.min(offset, all.size());
		return all.subList(from, (int) Math.min(all.size(), from + limit));
	}

	@Override
	public String createShareLink(String path) {
		return existing(path).toURI().toString();
	}

	@Override
	public SpaceAllocation getAllocation() {
		SpaceAllocation a = new SpaceAllocation();
		a.setTotal(root.getTotalSpace());
		a.setUsed(root.getTotalSpace() - root.getFreeSpace());
		return a;
	}

	@Override
	public boolean exists(String path) {
		return file(path).exists();
	}

	@Override
	public InputStream getThumbnail(String path) {
		return null;
	}

	@Override
	public List<CloudMetaData> search(String query) {
		List<CloudMetaData> found = new ArrayList<CloudMetaData>();
		search(root, "", query, found);
		return found;
	}

	private void search(File dir, String path, String query, List<CloudMetaData> found) {
		File[] children = dir.listFiles();
		if (children == null) return;
		for (File c : children) {
			if (c.getName().contains(query)) found.add(meta(path + "/" + c.getName(), c));
			if (c.isDirectory()) search(c, path + "/" + c.getName(), query, found);
		}
	}
}
