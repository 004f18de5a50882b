package unnamed;

import android.content.Context;
import android.net.Uri;

import com.cloudrail.si.interfaces.CloudStorage;
import com.cloudrail.si.types.CloudMetaData;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lorsalor.handwallet.GeneralFunctions;

/**
 * The app's side of a cloud (CloudRail's CloudStorage) for one cloud type: signs in, lists
 * folders, and moves files and texts up and down. Paths are taken from the app's folder in the
 * cloud (Apps/HandWallet): the devices' upload folders, /workgroups and /channels. The first
 * flag of each call says whether a screen asked for it (logged). The methods answer 0 (or a
 * count) when done and a negative number when not; the reason is logged.
 */
public class CloudManager {
	/** The setting that points the clouds at a folder of this machine (see stubs/cloud). */
	public static final String STAND_IN_FOLDER = "handwallet.cloud.folder";

	public boolean loggedIn;
	/** Names listed at level 1 and at level 2 by listChildNames. */
	public ArrayList<String> itemNames;
	public ArrayList<String> folderNames;
	/** The text downloadText read. */
	public String downloadedText;

	private CloudStorage storage;
	private int cloudType;

	/**
	 * The cloud's storage. The clouds themselves (and their sign-in) can't be reached from here:
	 * when the setting STAND_IN_FOLDER names a folder, each cloud type keeps its files in a folder
	 * of its own there; without it there is no cloud.
	 */
	private static CloudStorage createStorage(int type) {
		String folder = System.getProperty(STAND_IN_FOLDER);
		if (folder == null || folder.length() == 0 || type < 1 || type > 6) return null;
		return new cloud.LocalFolderStorage(new File(folder, "cloud" + type));
	}

	/**
	 * Connects to the cloud of the type, restoring its saved sign-in state; with login, signs in
	 * when it is not yet. Returns 0 when signed in, -1 without the cloud, -2 when the sign-in failed.
	 */
	public int connectService(int type, Context context, boolean fromScreen, boolean login) {
		cloudType = type;
		loggedIn = false;
		storage = createStorage(type);
		if (storage == null) {
			GeneralFunctions.logError2("CloudManager.connectService", "no cloud for type " + type);
			return -1;
		}
		try {
			String saved = AppGlobals.cloudAccessTokens[type - 1];
			if (saved == null || saved.length() == 0)
				saved = GeneralFunctions.loadStringElement(context, "cloudState" + type, "");
			if (saved.length() > 0)
				storage.loadAsString(saved);
			if (login)
				storage.login();
			String user = storage.getUserLogin();
			loggedIn = user != null && user.length() > 0;
			if (!loggedIn) return -2;
			String state = storage.saveAsString();
			AppGlobals.cloudAccessTokens[type - 1] = state;
			AppGlobals.cloudAccessSecrets[type - 1] = user;
			AppGlobals.cloudUserNames[type - 1] = storage.getUserName();
			AppGlobals.cloudServiceStates[type - 1] = 2;
			GeneralFunctions.saveStringToDefaultPreferences(context, "cloudState" + type, state);
			return 0;
		} catch (Throwable t) {
			GeneralFunctions.logError2("CloudManager.connectService", "type=" + type + ", fromScreen=" + fromScreen + ", " + t.toString());
			return -2;
		}
	}

	/** Signs out and forgets the saved sign-in state (another user signs in next time). */
	public void logout(Context context) {
		try {
			if (storage != null) storage.logout();
		} catch (Throwable t) {
			GeneralFunctions.logError2("CloudManager.logout", t.toString());
		}
		loggedIn = false;
		if (cloudType > 0) {
			AppGlobals.cloudAccessTokens[cloudType - 1] = "";
			AppGlobals.cloudAccessSecrets[cloudType - 1] = "";
			AppGlobals.cloudUserNames[cloudType - 1] = "";
			AppGlobals.cloudServiceStates[cloudType - 1] = 0;
			GeneralFunctions.saveStringToDefaultPreferences(context, "cloudState" + cloudType, "");
		}
	}

	/** Signs the cloud's user out and signs in again (another user); 0 when signed in. */
	public static int changeUser(int type, Context context) {
		CloudManager cm = new CloudManager();
		cm.connectService(type, context, true, false);
		cm.logout(context);
		return cm.connectService(type, context, true, true);
	}

	/** "/a//b/" -> "/a/b": the cloud's form of a path. */
	private static String path(boolean fromScreen, String path) {
		String p = "/" + (path == null ? "" : path);
		p = p.replaceAll("/+", "/");
		if (p.length() > 1 && p.endsWith("/")) p = p.substring(0, p.length() - 1);
		return p;
	}

	private void makeFolders(String folder) {
		if (folder.equals("/") || storage.exists(folder)) return;
		makeFolders(folder.substring(0, Math.max(1, folder.lastIndexOf('/'))));
		storage.createFolder(folder);
	}

	/** A revision of the file: its change time and size; null when it is not there. */
	public String getRevision(String remotePath) {
		try {
			CloudMetaData meta = storage.getMetadata(path(true, remotePath));
			return meta.getModifiedAt() + "_" + meta.getSize();
		} catch (Throwable t) {
			GeneralFunctions.logInfo("CloudManager.getRevision", t.toString());
			return null;
		}
	}

	/**
	 * Lists the names in the folder, files and/or folders, into itemNames (level 1) or folderNames
	 * (level 2); sortMode 1 orders them oldest first. The number of names, or -1.
	 */
	public int listChildNames(boolean fromScreen, int level, boolean files, boolean folders, Context context, String remotePath, int sortMode) {
		ArrayList<String> names = null;
		try {
			List<CloudMetaData> children = new ArrayList<CloudMetaData>(storage.getChildren(path(fromScreen, remotePath)));
			if (sortMode == 1)
				Collections.sort(children, new ModifiedTimeComparator(this));
			names = new ArrayList<String>();
			for (CloudMetaData child : children) {
				if (child.getFolder() ? folders : files)
					names.add(child.getName());
			}
			return names.size();
		} catch (Throwable t) {
			GeneralFunctions.logInfo("CloudManager.listChildNames", remotePath + ": " + t.toString());
			return -1;
		} finally {
			if (level == 2) folderNames = names;
			else itemNames = names;
		}
	}

	/** Reads a text file into downloadedText; its length, or -1. */
	public int downloadText(boolean fromScreen, Context context, String remotePath) {
		downloadedText = null;
		try {
			InputStream in = storage.download(path(fromScreen, remotePath));
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			copy(in, out, null, 0);
			downloadedText = out.toString("UTF-8");
			return downloadedText.length();
		} catch (Throwable t) {
			GeneralFunctions.logError2("CloudManager.downloadText", remotePath + ": " + t.toString());
			return -1;
		}
	}

	public int deleteFile(boolean fromScreen, Context context, String remotePath) {
		try {
			storage.delete(path(fromScreen, remotePath));
			return 0;
		} catch (Throwable t) {
			GeneralFunctions.logError2("CloudManager.deleteFile", remotePath + ": " + t.toString());
			return -1;
		}
	}

	/** Uploads the stream as folder/name, making the folders; an existing file is replaced only with overwrite. */
	public int uploadStream(boolean fromScreen, Context context, InputStream stream, long size, String folder, String name, boolean overwrite) {
		try {
			String dir = path(fromScreen, folder);
			makeFolders(dir);
			storage.upload(path(false, dir + "/" + name), stream, size, overwrite);
			return 0;
		} catch (Throwable t) {
			GeneralFunctions.logError2("CloudManager.uploadStream", folder + name + ": " + t.toString());
			return -1;
		}
	}

	/**
	 * Uploads a local file (its path, else its content Uri) as folder/name, replacing one there.
	 * 0 when done, -10 when there is no such file, -1 when the upload failed.
	 */
	public int uploadFile(int fromWhere, boolean fromScreen, Context context, ProgressListener2 listener, String localPath, String uri,
			String folder, String name) {
		InputStream in = null;
		long size = -1;
		try {
			if (localPath != null && localPath.length() > 0 && new File(localPath).isFile()) {
				in = new FileInputStream(localPath);
				size = new File(localPath).length();
			}
			else if (uri != null && uri.length() > 0) {
				in = context.getContentResolver().openInputStream(Uri.parse(uri));
			}
		} catch (Throwable t) {
			GeneralFunctions.logError2("CloudManager.uploadFile", "from=" + fromWhere + ", " + t.toString());
		}
		if (in == null) return -10;
		try {
			if (size < 0) {
				ByteArrayOutputStream buffer = new ByteArrayOutputStream();
				copy(in, buffer, null, 0);
				in = new java.io.ByteArrayInputStream(buffer.toByteArray());
				size = buffer.size();
			}
			int result = uploadStream(fromScreen, context, in, size, folder, name, true);
			if (listener != null && result == 0) listener.onProgress(size, size);
			return result;
		} catch (Throwable t) {
			GeneralFunctions.logError2("CloudManager.uploadFile", "from=" + fromWhere + ", " + t.toString());
			return -1;
		} finally {
			try { in.close(); } catch (Throwable t) {}
		}
	}

	/** Downloads the file to a local path. */
	public int downloadFile(boolean fromScreen, Context context, ProgressListener2 listener, String remotePath, String localPath) {
		try {
			return download(fromScreen, listener, remotePath, new FileOutputStream(localPath));
		} catch (Throwable t) {
			GeneralFunctions.logError2("CloudManager.downloadFile", localPath + ": " + t.toString());
			return -1;
		}
	}

	/** Downloads the file into a document folder, as a file of the name there. */
	public int downloadToDocumentFile(boolean fromScreen, Context context, ProgressListener2 listener, String remotePath, DocumentFile folder, String name) {
		try {
			DocumentFile target = folder.findFile(name);
			if (target == null) target = folder.createFile("application/octet-stream", name);
			return download(fromScreen, listener, remotePath, context.getContentResolver().openOutputStream(target.getUri()));
		} catch (Throwable t) {
			GeneralFunctions.logError2("CloudManager.downloadToDocumentFile", name + ": " + t.toString());
			return -1;
		}
	}

	private int download(boolean fromScreen, ProgressListener2 listener, String remotePath, OutputStream out) {
		try {
			String p = path(fromScreen, remotePath);
			long size = storage.getMetadata(p).getSize();
			copy(storage.download(p), out, listener, size);
			return 0;
		} catch (Throwable t) {
			GeneralFunctions.logError2("CloudManager.download", remotePath + ": " + t.toString());
			return -1;
		} finally {
			try { out.close(); } catch (Throwable t) {}
		}
	}

	/** Makes the folder (and those above it). */
	public int createFolder(boolean fromScreen, Context context, String remotePath) {
		try {
			makeFolders(path(fromScreen, remotePath));
			return 0;
		} catch (Throwable t) {
			GeneralFunctions.logError2("CloudManager.createFolder", remotePath + ": " + t.toString());
			return -1;
		}
	}

	public boolean exists(boolean fromScreen, String remotePath) {
		try {
			return storage.exists(path(fromScreen, remotePath));
		} catch (Throwable t) {
			return false;
		}
	}

	private static void copy(InputStream in, OutputStream out, ProgressListener2 listener, long total) throws java.io.IOException {
		try {
			byte[] buffer = new byte[8192];
			long done = 0;
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
				done += n;
				if (listener != null) listener.onProgress(done, total);
			}
		} finally {
			in.close();
		}
	}
}
