/*
 * Exposes Google Drive storage confined to the appDataFolder space through the CloudStorage and
 * AdvancedRequestSupporter interfaces. Path-based operations walk a slash-separated path one
 * segment at a time: they start at the "appDataFolder" alias, query Drive for the segment's name
 * inside the current parent ID, step into the ID found, and act on the final ID. They take their
 * bearer token from the JSON that saveAsString produces from persistentStorage, so a token must
 * already be in that state; with none they return early. The remaining operations pass their
 * arguments to a fresh Interpreter over the shared READ_ONLY_DEFAULTS, persistentStorage and
 * settings, and read any result from parameter slot 1.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.Looper;

import com.cloudrail.si.CloudRail;
import com.cloudrail.si.exceptions.ParseException;
import com.cloudrail.si.interfaces.AdvancedRequestSupporter;
import com.cloudrail.si.interfaces.CloudStorage;
import com.cloudrail.si.servicecode.Interpreter;
import com.cloudrail.si.servicecode.Sandbox;
import com.cloudrail.si.statistics.InitSelfTestTask;
import com.cloudrail.si.statistics.ReportCallTask;
import com.cloudrail.si.statistics.ReportErrorTask;
import com.cloudrail.si.types.AdvancedRequestResponse;
import com.cloudrail.si.types.AdvancedRequestSpecification;
import com.cloudrail.si.types.CloudMetaData;
import com.cloudrail.si.types.ErrorType;
import com.cloudrail.si.types.SpaceAllocation;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Two kinds of methods share this class. Those that run through the CloudRail interpreter validate
 * the key, refuse the main thread, report usage and map errors to raise calls. The others call the
 * Drive REST API directly with the token from the saved state and work within the appDataFolder
 * space. They do no thread check and mostly log failures instead of raising them.
 */
public class GoogleDriveStorage implements CloudStorage, AdvancedRequestSupporter{
    /**
     * Holds a single HashMap at first and is handed by reference to each Sandbox. loadAsString
     * replaces the list with the sandbox's own, and saveAsString serializes it; getAccessToken
     * reads the token back out of that serialized form.
     */
    private List persistentStorage;
    /**
     * Sorted map filled by the constructor with clientId, clientSecret, redirectUri and state. It
     * is passed as the first argument to every interpreted function call.
     */
    private Map params;
    /**
     * Carries the Context under "activity", which the ReportCallTask calls cast back to Context,
     * plus the auth dialog text and, after enableAdvancedAuth, the "advanced_auth" flag.
     */
    private Map settings;

    static {
        // GoogleDriveServiceCode is assigned to a Map, so it is itself a Map. The unmodifiable
        // view keeps sandboxes from changing the service code through this reference. Assigning
        // the blank final before its textual declaration is legal in a static initializer because
        // the field is only written, not read.
        Map hashMap = new GoogleDriveServiceCode();
        READ_ONLY_DEFAULTS = Collections.unmodifiableMap(hashMap);
    }
    /**
     * Shared by all instances and built once, when the class is initialized.
     */
    private static final Map READ_ONLY_DEFAULTS;


    /**
     * The four strings are stored positionally as clientId, clientSecret, redirectUri and state.
     * initialize must run first because it creates params. initInterpreter runs last so that
     * "init" sees all four values.
     */
    public GoogleDriveStorage(Context context, String str, String str2, String str3, String str4) {
        initialize(context);
        this.params.put("clientId", str);
        this.params.put("clientSecret", str2);
        this.params.put("redirectUri", str3);
        this.params.put("state", str4);
        initInterpreter();
    }
    /**
     * Creates fresh params, storage and settings for this instance. The storage starts as a list
     * holding one empty map, the slot the interpreter works on until loadAsString replaces it.
     */
    private void initialize(Context context) {
        this.params = new TreeMap();
        this.persistentStorage = new ArrayList();
        this.persistentStorage.add(new HashMap());

        this.settings = new TreeMap();
        this.settings.put("activity", context);
        this.settings.put("auth_dialog_text", "Connecting to GoogleDrive...");

        // The self-test task runs on its own thread, so the constructor does not wait for it.
        new InitSelfTestTask("GoogleDrive", context).start();
    }

    /**
     * Runs the service code's "init" function once with params, and only if the service-code map
     * has that key. The interpreter's error is not read here, so the constructor returns normally
     * whatever "init" does.
     */
    private void initInterpreter() {
        Interpreter interpreter = new Interpreter(new Sandbox(READ_ONLY_DEFAULTS, this.persistentStorage, this.settings));
        if (READ_ONLY_DEFAULTS.containsKey("init")) {
            interpreter.callFunction("init", this.params);
        }
    }

    @Override
    public AdvancedRequestResponse advancedRequest(AdvancedRequestSpecification advancedRequestSpecification) {
        CloudRail.validateKey();
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new ReportCallTask((Context) this.settings.get("activity"), "GoogleDrive", "advancedRequest").start();
            Interpreter interpreter = new Interpreter(new Sandbox(READ_ONLY_DEFAULTS, this.persistentStorage, this.settings));
            // Argument slot 0 is params and slot 1 is the null placeholder that the service code
            // fills, which is why the result is read back with getParameter(1).
            interpreter.callFunction("AdvancedRequestSupporter:advancedRequest", this.params, null, advancedRequestSpecification);
            com.cloudrail.si.types.Error error = (com.cloudrail.si.types.Error) interpreter.getError();
            if (error != null) {
                // Unlike ReportCallTask, the error report is given only the service and method
                // names, not the Context.
                new ReportErrorTask("GoogleDrive", "advancedRequest").start();
                if (!ErrorType.ILLEGAL_ARGUMENT.equals(error.getErrorType())) {
                    if (!ErrorType.AUTHENTICATION.equals(error.getErrorType())) {
                        if (!ErrorType.NOT_FOUND.equals(error.getErrorType())) {
                            if (!ErrorType.HTTP.equals(error.getErrorType())) {
                                if (ErrorType.SERVICE_UNAVAILABLE.equals(error.getErrorType())) {
                                    ServiceUnavailableErrors.raise(error);
                                } else {
                                    OtherErrors.raise(interpreter.getError());
                                }
                                // Each return after a raise call is reached only if that raise
                                // call returns.
                                return null;
                            }
                            HttpErrors.raise(error);
                            return null;
                        }
                        NotFoundErrors.raise(error);
                        return null;
                    }
                    AuthenticationErrors.raise(error);
                    return null;
                }
                IllegalArgumentErrors.raise(error);
                return null;
            }
            // Reached only when no error was recorded; the result slot is cast to the interface's
            // return type.
            return (AdvancedRequestResponse) interpreter.getParameter(1);
        }
        MainThreadErrors.raise("The methods of CloudRail SI must not be executed on the UI Thread! They involve Thread blocking and network requests.");
        return null;
    }

    /**
     * Sends a v3 DELETE for the given ID and treats only 204 as success; other codes are logged.
     * No exception leaves this method, and a missing token returns silently. The ID is appended
     * unencoded, so it must be a bare Drive file ID, not a path.
     */
    public void deleteFileById(String fileId) {
        try {
            String accessToken = getAccessToken();
            if (accessToken == null) return;

            String urlString = "https://www.googleapis.com/drive/v3/files/" + fileId;

            java.net.URL url = new java.net.URL(urlString);
            java.net.HttpURLConnection conn = (java.net.HttpURLConnection) url.openConnection();
            conn.setRequestMethod("DELETE");
            conn.setRequestProperty("Authorization", "Bearer " + accessToken);

            int responseCode = conn.getResponseCode();
            // A 200 or any other non-204 code is logged as a failure, but the method still returns
            // normally.
            if (responseCode != 204) { // Google returns 204 No Content on successful delete
                lorsalor.handwallet.GeneralFunctions.logError2("GoogleDrive2.deleteFileID", "Delete failed. Code: " + responseCode);
            }

            conn.disconnect();
        } catch (Exception e) {
            lorsalor.handwallet.GeneralFunctions.logError2("GoogleDrive2.deleteFileID", "Exception: " + e.toString());
        }
    }

    /**
     * Runs the service code's "copyGD" function with the two strings directly after params. There
     * is no null result slot here because the method returns nothing.
     */
    @Override
    public void copy(String str, String str2) {
        CloudRail.validateKey();
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new ReportCallTask((Context) this.settings.get("activity"), "GoogleDrive", "copy").start();
            Interpreter interpreter = new Interpreter(new Sandbox(READ_ONLY_DEFAULTS, this.persistentStorage, this.settings));
            interpreter.callFunction("copyGD", this.params, str, str2);
            com.cloudrail.si.types.Error error = (com.cloudrail.si.types.Error) interpreter.getError();
            if (error != null) {
                new ReportErrorTask("GoogleDrive", "copy").start();
                if (!ErrorType.ILLEGAL_ARGUMENT.equals(error.getErrorType())) {
                    if (!ErrorType.AUTHENTICATION.equals(error.getErrorType())) {
                        if (!ErrorType.NOT_FOUND.equals(error.getErrorType())) {
                            if (!ErrorType.HTTP.equals(error.getErrorType())) {
                                if (ErrorType.SERVICE_UNAVAILABLE.equals(error.getErrorType())) {
                                    ServiceUnavailableErrors.raise(error);
                                } else {
                                    OtherErrors.raise(interpreter.getError());
                                }
                                return;
                            }
                            HttpErrors.raise(error);
                            return;
                        }
                        NotFoundErrors.raise(error);
                        return;
                    }
                    AuthenticationErrors.raise(error);
                    return;
                }
                IllegalArgumentErrors.raise(error);
                return;
            }
            return;
        }
        MainThreadErrors.raise("The methods of CloudRail SI must not be executed on the UI Thread! They involve Thread blocking and network requests.");
    }

    /**
     * Walks the path from appDataFolder, reusing folders that already exist and creating the rest,
     * so repeating the call creates nothing new. Empty segments from leading, doubled or trailing
     * slashes are skipped, so "/a//b" visits "a" then "b". A null token returns without a request,
     * and other failures are logged and rethrown unchecked.
     */
    @Override
    public void createFolder(String folderPath) {
        String accessToken = getAccessToken();
        if (accessToken == null) return;

        try {
            lorsalor.handwallet.GeneralFunctions.logInfo("GoogleDrive2.createFolder", "folderPath=" + folderPath);

            // String.split drops trailing empty strings but keeps leading and inner ones, which
            // the length check below skips.
            String[] folders = folderPath.split("/");
            // "appDataFolder" is the Drive alias for the root of the app data space, so every path
            // is rooted there.
            String currentParentId = "appDataFolder";

            for (String folderName : folders) {
                if (folderName.length() == 0) continue;

                // 1. Search for this specific folder inside the current parent
                String folderId = findIdInParent(folderName, currentParentId, accessToken);

                if (folderId != null) {
                    // 2. Folder exists, move "CD" into it
                    currentParentId = folderId;
                } else {
                    // 3. Folder doesn't exist, create it inside currentParentId
                    currentParentId = createFolderV2(folderName, currentParentId, accessToken);
                    lorsalor.handwallet.GeneralFunctions.logInfo("GoogleDrive2.createFolder", "Created folder: " + folderName + " with ID: " + currentParentId);
                }
            }
        } catch (Exception e) {
            lorsalor.handwallet.GeneralFunctions.logError2("GoogleDrive2.createFolder", "Error in createFolder: " + folderPath + ", e=" + e.toString());
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns the ID of the first non-trashed item titled name directly inside parentId, or null.
     * A non-200 response also yields null, so callers cannot tell a failed lookup from a missing
     * name. A response without "items" throws JSONException to the caller.
     */
    private String findIdInParent(String name, String parentId, String accessToken) throws IOException, JSONException {
        // Quotes and backslashes in the name are escaped for the Drive query
        String query = "title = '" + name.replace("\\", "\\\\").replace("'", "\\'") + "' and '" + parentId + "' in parents and trashed = false";
        // The whole query is form-encoded, so spaces become '+' and quotes are percent-escaped.
        // spaces=appDataFolder limits the search to the app data space.
        String urlString = "https://www.googleapis.com/drive/v2/files?q=" + java.net.URLEncoder.encode(query, "UTF-8") + "&spaces=appDataFolder";

        HttpURLConnection conn = (HttpURLConnection) new java.net.URL(urlString).openConnection();
        conn.setRequestMethod("GET");
        conn.setRequestProperty("Authorization", "Bearer " + accessToken);

        if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) sb.append(line);
            reader.close();

            org.json.JSONObject json = new org.json.JSONObject(sb.toString());
            org.json.JSONArray items = json.getJSONArray("items");

            // No ordering is requested, so when several items share the title the one listed first
            // is returned.
            if (items.length() > 0) {
                lorsalor.handwallet.GeneralFunctions.logInfo("GoogleDrive2.findIdInParent","found name="+name);
                return items.getJSONObject(0).getString("id");
            }
        }
        lorsalor.handwallet.GeneralFunctions.logInfo("GoogleDrive2.findIdInParent","not found name="+name);
        return null;
    }
    /**
     * The v2 body uses "title" and gives parents as objects with an "id" field. Any status other
     * than 200 or 201 is thrown as an Exception, which createFolder catches, logs and rethrows. Folders
     * created before that failure remain.
     */
    private String createFolderV2(String name, String parentId, String accessToken) throws Exception {
        URL url = new URL("https://www.googleapis.com/drive/v2/files");
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setRequestMethod("POST");
        // setDoOutput is required before getOutputStream, and with a body present
        // HttpURLConnection sends the request as written.
        conn.setDoOutput(true);
        conn.setRequestProperty("Authorization", "Bearer " + accessToken);
        conn.setRequestProperty("Content-Type", "application/json");

        // Construct the V2 JSON body
        JSONObject metadata = new JSONObject();
        metadata.put("title", name); // V2 uses "title" instead of "name"
        metadata.put("mimeType", "application/vnd.google-apps.folder");

        JSONArray parents = new JSONArray();
        JSONObject parentObj = new JSONObject();
        parentObj.put("id", parentId);
        parents.put(parentObj);
        // The resulting body has the form {"title":..., "mimeType":...,
        // "parents":[{"id":parentId}]}.
        metadata.put("parents", parents);

        OutputStream os = conn.getOutputStream();
        os.write(metadata.toString().getBytes("UTF-8"));
        os.close();

        // getResponseCode sends the request and waits for the reply, so the body must be fully
        // written and closed before this line.
        int code = conn.getResponseCode();
        if (code == 200 || code == 201) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) sb.append(line);
            reader.close();
            // Only the "id" field of the created folder is read; a reply without it throws
            // JSONException.
            return new JSONObject(sb.toString()).getString("id");
        } else {
            throw new Exception("Failed to create folder: " + code);
        }
    }

    /**
     * Interpreted through "createShareLink" with a null result slot; the link comes back in slot 1
     * as a String.
     */
    @Override
    public String createShareLink(String str) {
        CloudRail.validateKey();
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new ReportCallTask((Context) this.settings.get("activity"), "GoogleDrive", "createShareLink").start();
            Interpreter interpreter = new Interpreter(new Sandbox(READ_ONLY_DEFAULTS, this.persistentStorage, this.settings));
            interpreter.callFunction("createShareLink", this.params, null, str);
            com.cloudrail.si.types.Error error = (com.cloudrail.si.types.Error) interpreter.getError();
            if (error != null) {
                new ReportErrorTask("GoogleDrive", "createShareLink").start();
                if (!ErrorType.ILLEGAL_ARGUMENT.equals(error.getErrorType())) {
                    if (!ErrorType.AUTHENTICATION.equals(error.getErrorType())) {
                        if (!ErrorType.NOT_FOUND.equals(error.getErrorType())) {
                            if (!ErrorType.HTTP.equals(error.getErrorType())) {
                                if (ErrorType.SERVICE_UNAVAILABLE.equals(error.getErrorType())) {
                                    ServiceUnavailableErrors.raise(error);
                                } else {
                                    OtherErrors.raise(interpreter.getError());
                                }
                                return null;
                            }
                            HttpErrors.raise(error);
                            return null;
                        }
                        NotFoundErrors.raise(error);
                        return null;
                    }
                    AuthenticationErrors.raise(error);
                    return null;
                }
                IllegalArgumentErrors.raise(error);
                return null;
            }
            return (String) interpreter.getParameter(1);
        }
        MainThreadErrors.raise("The methods of CloudRail SI must not be executed on the UI Thread! They involve Thread blocking and network requests.");
        return null;
    }

    @Override
    public void delete(String path) {
        // The null check below runs after this line, but string concatenation accepts null, so
        // logging is not affected.
        lorsalor.handwallet.GeneralFunctions.logInfo("GoogleDrive2.delete", "folderPath=" + path);

        try {
            String accessToken = getAccessToken();
            if (accessToken == null) return;

            // A path without '/' is taken as the file id itself
            String targetId = path;

            // Null, "", and "/" all resolve to the appDataFolder alias, and that alias is then
            // passed to deleteFileById.
            if (path == null || path.equals("/") || path.length() <= 0) {
                targetId = "appDataFolder";
            } else if (path.contains("/")) {
                // Pointer 1: Start at the root
                String currentParentId = "appDataFolder";

                // We use split because we need to know exactly where we are in the string
                String[] folders = path.split("/");

                for (String folderName : folders) {
                    if (folderName.length() == 0) continue;

                    // Use getFileIdByName to find 'folderName' inside 'currentParentId'
                    String childId = getFileIdByName(folderName, currentParentId, accessToken);

                    if (childId != null) {
                        // Success: Move the pointer one level deeper
                        currentParentId = childId;
                    } else {
                        // Failure: The folder or file in the path doesn't exist
                        lorsalor.handwallet.GeneralFunctions.logError2("GoogleDrive2.delete", "Could not find ID for path: " + path);
                        // A missing segment logs and returns without any delete request, so a
                        // broken path deletes nothing.
                        return;
                    }
                }
                targetId = currentParentId;
            }

            // deleteFileById logs its own failures, so a failed delete also leaves this method
            // normally.
            deleteFileById(targetId);

        } catch (Exception e) {
            // Both parse and network errors end here; delete never throws to its caller.
            lorsalor.handwallet.GeneralFunctions.logError2("GoogleDrive2.delete", "Exception: " + e.toString());
        }
    }

    @Override
    public InputStream download(String path) {
        lorsalor.handwallet.GeneralFunctions.logInfo("GoogleDrive2.download", "***** start ****");

        // This listing runs before the token check and its result is not used by the lookups that
        // follow.
        listAllAppDataFiles();

        try {
            String accessToken = getAccessToken();
            if (accessToken == null) return null;

            // Every segment but the last is treated as a folder and the last as the file name.
            // Because split drops trailing empty strings, "a/" names the file "a" in the root, and
            // "x" with no slash looks up "x" directly in appDataFolder.
            String[] pathSegments = path.split("/");
            String currentFolderId = "appDataFolder";

            // For "/db/x.sqlite", index 0 is the skipped empty segment, index 1 resolves "db", and
            // "x.sqlite" is looked up afterward. Each getFileIdByName call also lists the app data
            // files, so this path costs five requests before the media request.
            for (int i = 0; i < pathSegments.length - 1; i++) {
                if (pathSegments[i].length() == 0) continue;
                // The lookup result overwrites the folder ID before the null check, so the check
                // covers both a missing folder and a failed query.
                currentFolderId = getFileIdByName(pathSegments[i], currentFolderId, accessToken);
                if (currentFolderId == null) {
                    lorsalor.handwallet.GeneralFunctions.logError2("GoogleDrive2.download", "Folder not found in path: " + pathSegments[i]);
                    return null;
                }
            }

            String fileName = pathSegments[pathSegments.length - 1];
            String fileId = getFileIdByName(fileName, currentFolderId, accessToken);

            if (fileId == null) {
                lorsalor.handwallet.GeneralFunctions.logError2("GoogleDrive2.download", "File not found: " + fileName);
                return null;
            }

            // Use the standard Drive v3 media download URL
            String urlString = "https://www.googleapis.com/drive/v3/files/" + fileId + "?alt=media";

            java.net.URL url = new java.net.URL(urlString);
            java.net.HttpURLConnection conn = (java.net.HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Authorization", "Bearer " + accessToken);

            if (conn.getResponseCode() == 200) {
                lorsalor.handwallet.GeneralFunctions.logInfo("GoogleDrive2.download", "Downloading: " + path + " (ID: " + fileId + ")");
                // The stream stays tied to the open connection, so the caller must read and close
                // it. Any status other than 200 falls through to the null return.
                return conn.getInputStream();
            }
        } catch (Exception e) {
            lorsalor.handwallet.GeneralFunctions.logError2("GoogleDrive2.download", "Error in download: " + e.toString());
        }
        return null;
    }

    @Override
    public List getChildrenPage(String str, long j, long j2) {
        CloudRail.validateKey();
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new ReportCallTask((Context) this.settings.get("activity"), "GoogleDrive", "getChildrenPage").start();
            Interpreter interpreter = new Interpreter(new Sandbox(READ_ONLY_DEFAULTS, this.persistentStorage, this.settings));
            interpreter.callFunction("getChildrenPage", this.params, null, str, Long.valueOf(j), Long.valueOf(j2));
            com.cloudrail.si.types.Error error = (com.cloudrail.si.types.Error) interpreter.getError();
            if (error != null) {
                new ReportErrorTask("GoogleDrive", "getChildrenPage").start();
                if (!ErrorType.ILLEGAL_ARGUMENT.equals(error.getErrorType())) {
                    if (!ErrorType.AUTHENTICATION.equals(error.getErrorType())) {
                        if (!ErrorType.NOT_FOUND.equals(error.getErrorType())) {
                            if (!ErrorType.HTTP.equals(error.getErrorType())) {
                                if (ErrorType.SERVICE_UNAVAILABLE.equals(error.getErrorType())) {
                                    ServiceUnavailableErrors.raise(error);
                                } else {
                                    OtherErrors.raise(interpreter.getError());
                                }
                                return null;
                            }
                            HttpErrors.raise(error);
                            return null;
                        }
                        NotFoundErrors.raise(error);
                        return null;
                    }
                    AuthenticationErrors.raise(error);
                    return null;
                }
                IllegalArgumentErrors.raise(error);
                return null;
            }
            return (List) interpreter.getParameter(1);
        }
        MainThreadErrors.raise("The methods of CloudRail SI must not be executed on the UI Thread! They involve Thread blocking and network requests.");
        return null;
    }

    @Override
    public SpaceAllocation getAllocation() {
        CloudRail.validateKey();
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new ReportCallTask((Context) this.settings.get("activity"), "GoogleDrive", "getAllocation").start();
            Interpreter interpreter = new Interpreter(new Sandbox(READ_ONLY_DEFAULTS, this.persistentStorage, this.settings));
            interpreter.callFunction("getAllocation", this.params, null);
            com.cloudrail.si.types.Error error = (com.cloudrail.si.types.Error) interpreter.getError();
            if (error != null) {
                new ReportErrorTask("GoogleDrive", "getAllocation").start();
                if (!ErrorType.ILLEGAL_ARGUMENT.equals(error.getErrorType())) {
                    if (!ErrorType.AUTHENTICATION.equals(error.getErrorType())) {
                        if (!ErrorType.NOT_FOUND.equals(error.getErrorType())) {
                            if (!ErrorType.HTTP.equals(error.getErrorType())) {
                                if (ErrorType.SERVICE_UNAVAILABLE.equals(error.getErrorType())) {
                                    ServiceUnavailableErrors.raise(error);
                                } else {
                                    OtherErrors.raise(interpreter.getError());
                                }
                                return null;
                            }
                            HttpErrors.raise(error);
                            return null;
                        }
                        NotFoundErrors.raise(error);
                        return null;
                    }
                    AuthenticationErrors.raise(error);
                    return null;
                }
                IllegalArgumentErrors.raise(error);
                return null;
            }
            return (SpaceAllocation) interpreter.getParameter(1);
        }
        MainThreadErrors.raise("The methods of CloudRail SI must not be executed on the UI Thread! They involve Thread blocking and network requests.");
        return null;
    }

    @Override
    public List getChildren(String folderPath) {
        ArrayList list = new ArrayList();
        try {
            String accessToken = getAccessToken();
            if (accessToken == null) return null;

            String currentParentId = "appDataFolder";
            // 1. Navigate to the target folder using the textual path
            if (folderPath != null && !folderPath.equals("/") && folderPath.length() != 0) {
                String[] segments = folderPath.split("/");
                for (String segment : segments) {
                    if (segment.length() == 0) continue;

                    String foundId = getFileIdByName(segment, currentParentId, accessToken);
                    if (foundId != null) {
                        currentParentId = foundId;
                    } else {
                        return list; // Path broken
                    }
                }
            }

            // 2. Now call listChildren with the ID we found
            return listChildren(currentParentId, folderPath);

        } catch (Exception e) {
            lorsalor.handwallet.GeneralFunctions.logError2("GoogleDrive2.getChildren", "Exception: " + e.toString());
        }
        return list;
    }

    /**
     * Lists the non-trashed direct children of parentId as DriveMetaData, fetching page after page
     * until no nextPageToken is returned. A missing token yields null, and any exception is
     * rethrown as a RuntimeException.
     */
    public List listChildren(String parentId, String parentPath) {
        List<DriveMetaData> childList = new ArrayList<>();
        try {
            String accessToken = getAccessToken();

            if (accessToken == null) {
                return null;
            }

            String query;
            // Null, "", "/" and the alias itself all select the app data root, so the condition
            // only decides whether to insert the caller's ID.
            if (parentId != null && !parentId.equals("appDataFolder") && !parentId.equals("/") && parentId.length() != 0) {
                query = "'" + parentId + "' in parents and trashed = false";
            } else {
                query = "'appDataFolder' in parents and trashed = false";
            }

            String encodedQuery = URLEncoder.encode(query, "UTF-8");
            String pageToken = null;
            // Each pass requests one page; the page token from the previous reply is appended
            // form-encoded when present.
            do {
            String endpoint = "https://www.googleapis.com/drive/v3/files?q=" + encodedQuery + "&spaces=appDataFolder&fields=nextPageToken,files(id,name,mimeType,size,modifiedTime)"
                    + (pageToken != null ? "&pageToken=" + URLEncoder.encode(pageToken, "UTF-8") : "");
            // The token is cleared before the request, so a non-200 page ends the loop with the
            // children gathered so far instead of asking for the same page again.
            pageToken = null;

            HttpURLConnection connection = (HttpURLConnection) new java.net.URL(endpoint).openConnection();
            connection.setRequestProperty("Authorization", "Bearer " + accessToken);

            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) sb.append(line);
                reader.close();

                org.json.JSONObject json = new org.json.JSONObject(sb.toString());
                org.json.JSONArray files = json.getJSONArray("files");
                // optString with a null fallback returns null when the key is absent, which is
                // what ends the loop.
                pageToken = json.optString("nextPageToken", null);

                for (int i = 0; i < files.length(); i++) {
                    org.json.JSONObject fileJson = files.getJSONObject(i);
                    DriveMetaData meta = new DriveMetaData();

                    meta.updateId(fileJson.getString("id"));
                    String fileName = fileJson.getString("name");
                    meta.setName(fileName);
                    // For example, the name "x" under "/db" becomes "/db/x", under "/" becomes
                    // "/x", and with a null or "" parent path becomes "/x".
                    meta.setPath(parentPath == null ? "/" + fileName : parentPath.endsWith("/") ? parentPath + fileName : parentPath + "/" + fileName);

                    boolean isFolder = fileJson.getString("mimeType").equals("application/vnd.google-apps.folder");
                    meta.setFolder(isFolder);

                    // Folders never receive a size, and files without one keep whatever
                    // DriveMetaData holds by default.
                    if (!isFolder && fileJson.has("size")) {
                        meta.updateSize(fileJson.getLong("size"));
                    }

                    if (fileJson.has("modifiedTime")) {
                        try {
                            // parseDate returns the current time instead of throwing when the
                            // format does not match.
                            long ts = parseDate(fileJson.getString("modifiedTime"));
                            meta.updateModifiedDate(ts);
                        } catch (Exception pe) {
                            lorsalor.handwallet.GeneralFunctions.logError2("GoogleDrive2.getChildrenOfID", "Date parse error: " + pe.toString());
                        }
                    }

                    childList.add(meta);
                }
            }
            } while (pageToken != null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return childList;
    }

    @Override
    public boolean exists(String path) {
        String accessToken = getAccessToken();
        if (accessToken == null) return false;

        lorsalor.handwallet.GeneralFunctions.logInfo("GoogleDrive2.exists", "path=" + path);

        try {
            String currentParentId = "appDataFolder";
            String[] segments = path.split("/");

            for (String segment : segments) {
                if (segment.length() == 0) continue;

                // Search for this segment within the current parent directory
                String foundId = findIdInParent(segment, currentParentId, accessToken);

                if (foundId != null) {
                    currentParentId = foundId; // Go deeper
                } else {
                    return false; // Path broken, item doesn't exist
                }
            }
            return true; // All segments found
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public CloudMetaData getMetadata(String path) {
        // The root cannot be described, so null, "", and "/" return null before any request.
        if (path == null || path.equals("/") || path.length() == 0) return null;

        try {
            String accessToken = getAccessToken();
            if (accessToken == null) return null;

            // Sanitize path and split
            String sanitized = path.startsWith("/") ? path.substring(1) : path;
            String[] segments = sanitized.split("/");

            String currentParentId = "appDataFolder";
            String targetId = null;

            for (String segment : segments) {
                if (segment.length() == 0) continue;
                String nextId = getFileIdByName(segment, currentParentId, accessToken);
                if (nextId != null) {
                    currentParentId = nextId;
                    // targetId ends as the ID of the last non-empty segment.
                    targetId = nextId;
                } else {
                    lorsalor.handwallet.GeneralFunctions.logError2("GoogleDrive2.getMetadata", "Path broken at: " + segment);
                    return null;
                }
            }

            // Use v3 with explicit fields
            String endpoint = "https://www.googleapis.com/drive/v3/files/" + targetId + "?fields=id,name,mimeType,size,modifiedTime";

            URL url = new URL(endpoint);
            java.net.HttpURLConnection conn = (java.net.HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Authorization", "Bearer " + accessToken);

            if (conn.getResponseCode() == 200) {
                // readStream appends a newline after each line, which JSONObject parsing ignores
                // as whitespace.
                org.json.JSONObject json = new org.json.JSONObject(readStream(conn.getInputStream()));
                CloudMetaData metaData = new CloudMetaData();

                metaData.setName(json.getString("name"));
                // The returned path holds the Drive ID, not the slash path that was passed in.
                metaData.setPath(json.getString("id")); // Path is the ID in this logic

                boolean isFolder = json.getString("mimeType").equals("application/vnd.google-apps.folder");
                metaData.setFolder(isFolder);

                // Folder entries get no size; for files the long from JSON is narrowed to int
                // before setSize.
                if (!isFolder && json.has("size")) {
                    metaData.setSize((int) json.getLong("size"));
                }

                if (json.has("modifiedTime")) {
                    metaData.setModifiedAt(parseDate(json.getString("modifiedTime")));
                }

                return metaData;
            }
        } catch (Exception e) {
            lorsalor.handwallet.GeneralFunctions.logError2("GoogleDrive2.getMetadata", "Exception: " + e.getMessage());
        }
        // A non-200 reply and every exception both end here with null.
        return null;
    }

    @Override
    public InputStream getThumbnail(String path) {
        CloudRail.validateKey();
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new ReportCallTask((Context) this.settings.get("activity"), "GoogleDrive", "getThumbnail").start();
            Interpreter interpreter = new Interpreter(new Sandbox(READ_ONLY_DEFAULTS, this.persistentStorage, this.settings));
            interpreter.callFunction("getThumbnail", this.params, null, path);
            com.cloudrail.si.types.Error error = (com.cloudrail.si.types.Error) interpreter.getError();
            if (error != null) {
                new ReportErrorTask("GoogleDrive", "getThumbnail").start();
                if (!ErrorType.ILLEGAL_ARGUMENT.equals(error.getErrorType())) {
                    if (!ErrorType.AUTHENTICATION.equals(error.getErrorType())) {
                        if (!ErrorType.NOT_FOUND.equals(error.getErrorType())) {
                            if (!ErrorType.HTTP.equals(error.getErrorType())) {
                                if (ErrorType.SERVICE_UNAVAILABLE.equals(error.getErrorType())) {
                                    ServiceUnavailableErrors.raise(error);
                                } else {
                                    OtherErrors.raise(interpreter.getError());
                                }
                                return null;
                            }
                            HttpErrors.raise(error);
                            return null;
                        }
                        NotFoundErrors.raise(error);
                        return null;
                    }
                    AuthenticationErrors.raise(error);
                    return null;
                }
                IllegalArgumentErrors.raise(error);
                return null;
            }
            return (InputStream) interpreter.getParameter(1);
        }
        MainThreadErrors.raise("The methods of CloudRail SI must not be executed on the UI Thread! They involve Thread blocking and network requests.");
        return null;
    }

    @Override
    public String getUserLogin() {
        CloudRail.validateKey();
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new ReportCallTask((Context) this.settings.get("activity"), "GoogleDrive", "getUserLogin").start();
            Interpreter interpreter = new Interpreter(new Sandbox(READ_ONLY_DEFAULTS, this.persistentStorage, this.settings));
            interpreter.callFunction("CloudStorage:getUserLogin", this.params, null);
            com.cloudrail.si.types.Error error = (com.cloudrail.si.types.Error) interpreter.getError();
            if (error != null) {
                lorsalor.handwallet.GeneralFunctions.logError2("GoogleDrive2.getUserLogin","error="+error.toString());
                new ReportErrorTask("GoogleDrive", "getUserLogin").start();
                if (!ErrorType.ILLEGAL_ARGUMENT.equals(error.getErrorType())) {
                    if (!ErrorType.AUTHENTICATION.equals(error.getErrorType())) {
                        if (!ErrorType.NOT_FOUND.equals(error.getErrorType())) {
                            if (!ErrorType.HTTP.equals(error.getErrorType())) {
                                if (ErrorType.SERVICE_UNAVAILABLE.equals(error.getErrorType())) {
                                    ServiceUnavailableErrors.raise(error);
                                } else {
                                    OtherErrors.raise(interpreter.getError());
                                }
                                return null;
                            }
                            HttpErrors.raise(error);
                            return null;
                        }
                        NotFoundErrors.raise(error);
                        return null;
                    }
                    AuthenticationErrors.raise(error);
                    return null;
                }
                IllegalArgumentErrors.raise(error);
                return null;
            }
            return (String) interpreter.getParameter(1);
        }
        MainThreadErrors.raise("The methods of CloudRail SI must not be executed on the UI Thread! They involve Thread blocking and network requests.");
        return null;
    }

    @Override
    public String getUserName() {
        return getUserLogin();
    }

    /**
     * Serializes the full state with saveAsString on every call and scans the JSON array for the
     * first object that has "accessToken" or "access_token"; within one object the camel-case key
     * wins. It returns null when the state is null, when parsing fails, or when no object carries
     * either key. An array element that is not an object throws inside the loop and also ends in
     * null.
     */
    public String getAccessToken(){
        try {
            String fullStateJson = saveAsString();
            if(fullStateJson!=null) {
                JSONArray array = new JSONArray(fullStateJson);

                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    if (obj.has("accessToken")) {
                        return obj.getString("accessToken");
                    }
                    if (obj.has("access_token")) {
                        return obj.getString("access_token");
                    }
                }
            } else {
                lorsalor.handwallet.GeneralFunctions.logError2("GoogleDrive2.getRawToken","fullStateJson null");
            }

        } catch (Exception e) {
            lorsalor.handwallet.GeneralFunctions.logError2("GoogleDrive2.getRawToken","Failed to parse state JSON " + e.toString());
        }
        return null;
    }
    /**
     * Lists the app data space with id, name, mimeType and parents for each file. Exceptions are
     * logged and never thrown, and a non-200 reply does nothing.
     */
    public void listAllAppDataFiles() {
        try {
            String accessToken = getAccessToken();
            String url = "https://www.googleapis.com/drive/v3/files?spaces=appDataFolder&fields=files(id,name,mimeType,parents)";

            java.net.URL obj = new java.net.URL(url);
            java.net.HttpURLConnection conn = (java.net.HttpURLConnection) obj.openConnection();
            conn.setRequestProperty("Authorization", "Bearer " + accessToken);

            if (conn.getResponseCode() == 200) {
                // readStream also closes the response stream.
                readStream(conn.getInputStream());
            }
        } catch (Exception e) {
            lorsalor.handwallet.GeneralFunctions.logError2("GoogleDrive2.listAllAppDataFiles", "Error listing: " + e.getMessage());
        }
    }

    @Override
    public void loadAsString(String str) throws ParseException {
        // The interpreter restores the given state into the sandbox, which may create its own
        // storage list.
        Sandbox sandbox = new Sandbox(READ_ONLY_DEFAULTS, this.persistentStorage, this.settings);
        new Interpreter(sandbox).loadAsString(str);
        // Taking the sandbox's list is what makes the loaded state visible to later sandboxes, to
        // saveAsString and so to getAccessToken.
        this.persistentStorage = sandbox.getPersistentStorage();
    }

    // Helper to handle the 'T' in the date; falls back to the current time
    private long parseDate(String dateStr) {
        try {
            // The pattern requires a fractional-second part and a literal 'Z', so a timestamp
            // without the fraction fails to parse and gets the current time. A new formatter is
            // created on each call, so no SimpleDateFormat instance is shared between threads.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            // The literal 'Z' is not read as a zone, so the formatter must be set to UTC
            // explicitly.
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            return sdf.parse(dateStr).getTime();
        } catch (Exception e) {
            return System.currentTimeMillis();
        }
    }
    @Override
    public void login() {
        CloudRail.validateKey();
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new ReportCallTask((Context) this.settings.get("activity"), "GoogleDrive", "login").start();
            Interpreter interpreter = new Interpreter(new Sandbox(READ_ONLY_DEFAULTS, this.persistentStorage, this.settings));
            interpreter.callFunction("Authenticating:login", this.params);
            com.cloudrail.si.types.Error error = (com.cloudrail.si.types.Error) interpreter.getError();
            if (error != null) {
                new ReportErrorTask("GoogleDrive", "login").start();
                if (!ErrorType.ILLEGAL_ARGUMENT.equals(error.getErrorType())) {
                    if (!ErrorType.AUTHENTICATION.equals(error.getErrorType())) {
                        if (!ErrorType.NOT_FOUND.equals(error.getErrorType())) {
                            if (!ErrorType.HTTP.equals(error.getErrorType())) {
                                if (ErrorType.SERVICE_UNAVAILABLE.equals(error.getErrorType())) {
                                    ServiceUnavailableErrors.raise(error);
                                } else {
                                    OtherErrors.raise(interpreter.getError());
                                }
                                return;
                            }
                            HttpErrors.raise(error);
                            return;
                        }
                        NotFoundErrors.raise(error);
                        return;
                    }
                    AuthenticationErrors.raise(error);
                    return;
                }
                IllegalArgumentErrors.raise(error);
                return;
            }
            return;
        }
        MainThreadErrors.raise("The methods of CloudRail SI must not be executed on the UI Thread! They involve Thread blocking and network requests.");
    }

    @Override
    public void logout() {
        CloudRail.validateKey();
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new ReportCallTask((Context) this.settings.get("activity"), "GoogleDrive", "logout").start();
            Interpreter interpreter = new Interpreter(new Sandbox(READ_ONLY_DEFAULTS, this.persistentStorage, this.settings));
            interpreter.callFunction("Authenticating:logout", this.params);
            com.cloudrail.si.types.Error error = (com.cloudrail.si.types.Error) interpreter.getError();
            if (error != null) {
                new ReportErrorTask("GoogleDrive", "logout").start();
                if (!ErrorType.ILLEGAL_ARGUMENT.equals(error.getErrorType())) {
                    if (!ErrorType.AUTHENTICATION.equals(error.getErrorType())) {
                        if (!ErrorType.NOT_FOUND.equals(error.getErrorType())) {
                            if (!ErrorType.HTTP.equals(error.getErrorType())) {
                                if (ErrorType.SERVICE_UNAVAILABLE.equals(error.getErrorType())) {
                                    ServiceUnavailableErrors.raise(error);
                                } else {
                                    OtherErrors.raise(interpreter.getError());
                                }
                                return;
                            }
                            HttpErrors.raise(error);
                            return;
                        }
                        NotFoundErrors.raise(error);
                        return;
                    }
                    AuthenticationErrors.raise(error);
                    return;
                }
                IllegalArgumentErrors.raise(error);
                return;
            }
            return;
        }
        MainThreadErrors.raise("The methods of CloudRail SI must not be executed on the UI Thread! They involve Thread blocking and network requests.");
    }

    @Override
    public void move(String str, String str2) {
        CloudRail.validateKey();
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new ReportCallTask((Context) this.settings.get("activity"), "GoogleDrive", "move").start();
            Interpreter interpreter = new Interpreter(new Sandbox(READ_ONLY_DEFAULTS, this.persistentStorage, this.settings));
            interpreter.callFunction("moveGD", this.params, str, str2);
            com.cloudrail.si.types.Error error = (com.cloudrail.si.types.Error) interpreter.getError();
            if (error != null) {
                new ReportErrorTask("GoogleDrive", "move").start();
                if (!ErrorType.ILLEGAL_ARGUMENT.equals(error.getErrorType())) {
                    if (!ErrorType.AUTHENTICATION.equals(error.getErrorType())) {
                        if (!ErrorType.NOT_FOUND.equals(error.getErrorType())) {
                            if (!ErrorType.HTTP.equals(error.getErrorType())) {
                                if (ErrorType.SERVICE_UNAVAILABLE.equals(error.getErrorType())) {
                                    ServiceUnavailableErrors.raise(error);
                                } else {
                                    OtherErrors.raise(interpreter.getError());
                                }
                                return;
                            }
                            HttpErrors.raise(error);
                            return;
                        }
                        NotFoundErrors.raise(error);
                        return;
                    }
                    AuthenticationErrors.raise(error);
                    return;
                }
                IllegalArgumentErrors.raise(error);
                return;
            }
            return;
        }
        MainThreadErrors.raise("The methods of CloudRail SI must not be executed on the UI Thread! They involve Thread blocking and network requests.");
    }

    /**
     * Stores the flag in the settings map that each later Sandbox is given.
     */
    public void enableAdvancedAuth() {
        this.settings.put("advanced_auth", Boolean.valueOf(true));
    }

    @Override
    public String saveAsString() {
        return new Interpreter(new Sandbox(READ_ONLY_DEFAULTS, this.persistentStorage, this.settings)).saveAsString();
    }

    @Override
    public List search(String str) {
        CloudRail.validateKey();
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new ReportCallTask((Context) this.settings.get("activity"), "GoogleDrive", "search").start();
            Interpreter interpreter = new Interpreter(new Sandbox(READ_ONLY_DEFAULTS, this.persistentStorage, this.settings));
            interpreter.callFunction("searchFiles", this.params, null, str);
            com.cloudrail.si.types.Error error = (com.cloudrail.si.types.Error) interpreter.getError();
            if (error != null) {
                new ReportErrorTask("GoogleDrive", "search").start();
                if (!ErrorType.ILLEGAL_ARGUMENT.equals(error.getErrorType())) {
                    if (!ErrorType.AUTHENTICATION.equals(error.getErrorType())) {
                        if (!ErrorType.NOT_FOUND.equals(error.getErrorType())) {
                            if (!ErrorType.HTTP.equals(error.getErrorType())) {
                                if (ErrorType.SERVICE_UNAVAILABLE.equals(error.getErrorType())) {
                                    ServiceUnavailableErrors.raise(error);
                                } else {
                                    OtherErrors.raise(interpreter.getError());
                                }
                                return null;
                            }
                            HttpErrors.raise(error);
                            return null;
                        }
                        NotFoundErrors.raise(error);
                        return null;
                    }
                    AuthenticationErrors.raise(error);
                    return null;
                }
                IllegalArgumentErrors.raise(error);
                return null;
            }
            return (List) interpreter.getParameter(1);
        }
        MainThreadErrors.raise("The methods of CloudRail SI must not be executed on the UI Thread! They involve Thread blocking and network requests.");
        return null;
    }

    /**
     * This is a two-step resumable upload. The metadata request opens a session, and its Location
     * header names the URL the bytes are sent to. Failures at every stage are logged, and
     * exceptions are then rethrown unchecked.
     */
    @Override
    public void upload(String targetPath, InputStream dataStream, long size, boolean overwrite) {
        HttpURLConnection conn = null;
        try {
            // 1. SETUP & TOKEN
            String accessToken = getAccessToken();
            // Unlike the stages below, a missing token is logged but not thrown.
            if (accessToken == null) {
                lorsalor.handwallet.GeneralFunctions.logError2("GoogleDrive2.upload", "Access token is null");
                return;
            }

            // 2. RESOLVE FOLDER PATH & GET PARENT ID
            String parentId = resolvePathId(targetPath, accessToken);
            if (parentId == null) {
                lorsalor.handwallet.GeneralFunctions.logError2("GoogleDrive2.upload", "Failed to resolve target folder for: " + targetPath);
                return;
            }

            // lastIndexOf returns -1 when there is no slash, so "db.sqlite" is used whole as the
            // file name; "a/" gives an empty name.
            String fileName = targetPath.substring(targetPath.lastIndexOf("/") + 1);
            String existingFileId = null;

            // Without overwrite the method always creates a new file, and Drive allows several
            // files with the same name in one folder.
            if (overwrite) {
                existingFileId = getFileIdByName(fileName, parentId, accessToken);
            }

            // 3. INITIATE THE UPLOAD SESSION (URL)
            String uploadSessionUrl;
            String initMethod;
            // PATCH on the existing ID replaces its content in place and keeps the ID. The
            // metadata then omits parents because the file already has one.
            if (existingFileId != null) {
                uploadSessionUrl = "https://www.googleapis.com/upload/drive/v3/files/" + existingFileId + "?uploadType=resumable";
                initMethod = "PATCH";
            } else {
                uploadSessionUrl = "https://www.googleapis.com/upload/drive/v3/files?uploadType=resumable";
                initMethod = "POST";
            }

            conn = (HttpURLConnection) new URL(uploadSessionUrl).openConnection();
            conn.setRequestMethod(initMethod);
            conn.setDoOutput(true);
            conn.setRequestProperty("Authorization", "Bearer " + accessToken);
            conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            // X-Upload-Content-Type declares the media type of the bytes sent in the second stage;
            // it is fixed to SQLite regardless of the data.
            conn.setRequestProperty("X-Upload-Content-Type", "application/x-sqlite3");

            // POST METADATA FIRST
            JSONObject metadata = new JSONObject();
            metadata.put("name", fileName);
            if (existingFileId == null) {
                org.json.JSONArray parents = new org.json.JSONArray();
                parents.put(parentId);
                metadata.put("parents", parents);
            }

            OutputStream os = conn.getOutputStream();
            os.write(metadata.toString().getBytes("UTF-8"));
            os.close();

            int initCode = conn.getResponseCode();
            // A failed metadata stage is logged and returns normally, so the caller sees no
            // exception.
            if (initCode != 200 && initCode != 201) {
                lorsalor.handwallet.GeneralFunctions.logError2("GoogleDrive2.upload", "Metadata stage failed: " + initCode);
                return;
            }

            // 4. UPLOAD BINARY STREAM
            String uploadUrl = conn.getHeaderField("Location");
            // The first connection is closed before the variable is reused, so the finally block
            // only closes the second one.
            conn.disconnect();

            conn = (HttpURLConnection) new URL(uploadUrl).openConnection();
            conn.setRequestMethod("PUT");
            conn.setDoOutput(true);
            // The long overload of setFixedLengthStreamingMode exists only from API 19 on; below
            // that, no streaming mode is set. In fixed-length mode size must equal the bytes the
            // stream yields, or the write or close fails.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                conn.setFixedLengthStreamingMode(size);
            }
            conn.setRequestProperty("Content-Type", "application/x-sqlite3");

            OutputStream rawOut = conn.getOutputStream();
            byte[] buffer = new byte[8192];
            int bytesRead;
            // Copies in 8 KiB chunks; read returns -1 only at the end of the stream.
            while ((bytesRead = dataStream.read(buffer)) != -1) {
                rawOut.write(buffer, 0, bytesRead);
            }
            rawOut.flush();
            rawOut.close();
            // The input stream is closed here on the normal path after all of its bytes have been
            // written.
            dataStream.close();

            int finalCode = conn.getResponseCode();
            // A failed binary stage is logged only, like a failed metadata stage.
            if (finalCode == 200 || finalCode == 201) {
                lorsalor.handwallet.GeneralFunctions.logInfo("GoogleDrive2.upload", "SUCCESS! File uploaded to: " + targetPath);
            } else {
                lorsalor.handwallet.GeneralFunctions.logError2("GoogleDrive2.upload", "Upload failed at binary stage: " + finalCode);
            }

        } catch (Exception e) {
            lorsalor.handwallet.GeneralFunctions.logError2("GoogleDrive2.upload", "Exception: " + e.toString());
            throw new RuntimeException(e);
        } finally {
            // Runs on every exit, including the early returns after the first connection was
            // opened.
            if (conn != null) conn.disconnect();
        }
    }

    /**
     * Returns the ID of the folder that will hold the file named by the last segment, creating any
     * folder that is missing on the way. For "/backup/daily/db.sqlite" it skips "", resolves or
     * creates "backup" and then "daily", and returns the ID of "daily". A path without a slash, or
     * "a/", runs no iterations and returns the appDataFolder alias.
     */
    private String resolvePathId(String fullPath, String accessToken) throws IOException, JSONException {
        String[] folders = fullPath.split("/");
        String currentParentId = "appDataFolder";

        // We skip the last element (the file name) because this is just for the folders
        for (int i = 0; i < folders.length - 1; i++) {
            String folderName = folders[i];
            if (folderName.length() == 0) continue;

            // Found folders are matched on v3 "name", and the most recently modified one wins.
            String foundId = getFileIdByName(folderName, currentParentId, accessToken);

            if (foundId != null) {
                currentParentId = foundId; // Folder exists, keep going deeper
            } else {
                // Folder doesn't exist, create it automatically
                currentParentId = createFolderV3(folderName, currentParentId, accessToken);
            }
            // A failed creation stops the walk so that no folder is created under a null parent.
            if (currentParentId == null) return null;
        }
        return currentParentId;
    }

    /**
     * Creates a folder with the v3 body: "name" rather than "title", and parents as a plain array
     * of ID strings rather than objects. A 200 or 201 reply yields the new ID; any other status
     * yields null instead of an exception.
     */
    private String createFolderV3(String name, String parentId, String accessToken) throws IOException, JSONException {
        URL url = new URL("https://www.googleapis.com/drive/v3/files");
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Authorization", "Bearer " + accessToken);
        conn.setRequestProperty("Content-Type", "application/json");

        JSONObject body = new JSONObject();
        body.put("name", name);
        body.put("mimeType", "application/vnd.google-apps.folder");
        body.put("parents", new org.json.JSONArray().put(parentId));

        OutputStream os = conn.getOutputStream();
        os.write(body.toString().getBytes("UTF-8"));
        os.close();

        // The second getResponseCode call returns the code already received rather than sending
        // the request again.
        if (conn.getResponseCode() == 200 || conn.getResponseCode() == 201) {
            JSONObject res = new JSONObject(readStream(conn.getInputStream()));
            return res.getString("id");
        }
        return null;
    }

    /**
     * Returns the ID of a non-trashed item with the exact name directly inside parentId, or null
     * when none matches or the query fails. Because of orderBy and pageSize=1, the most recently
     * modified item wins when several share the name. Non-200 codes are logged.
     */
    private String getFileIdByName(String name, String parentId, String accessToken) throws IOException, JSONException {
        lorsalor.handwallet.GeneralFunctions.logInfo("GoogleDrive2.getFileIdByName", "***** start getFileIdByName *******");
        // Lists the app data files first; the response is read and discarded
        listAllAppDataFiles();
        // Find if a file with this name already exists in the specific parent folder
        // Quotes and backslashes in the name are escaped for the Drive query
        String query = "name='" + name.replace("\\", "\\\\").replace("'", "\\'") + "' and '" + parentId + "' in parents and trashed=false";
        String encoded = java.net.URLEncoder.encode(query, "UTF-8");

        // Ensure we use 'files(id,name,mimeType)' to get the data we need
        String urlString = "https://www.googleapis.com/drive/v3/files?q=" + encoded + "&spaces=appDataFolder&fields=files(id,name,mimeType)&pageSize=1&orderBy=modifiedTime desc";

        java.net.URL url = new java.net.URL(urlString);
        java.net.HttpURLConnection conn = (java.net.HttpURLConnection) url.openConnection();
        conn.setRequestMethod("GET");
        conn.setRequestProperty("Authorization", "Bearer " + accessToken);
        conn.setRequestProperty("Accept", "application/json");

        int responseCode = conn.getResponseCode(); // Store the code
        if (responseCode == 200) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) sb.append(line);

            reader.close();
            org.json.JSONObject json = new org.json.JSONObject(sb.toString());
            // A reply without "files" throws JSONException to the caller.
            org.json.JSONArray files = json.getJSONArray("files");

            if (files.length() > 0) {
                org.json.JSONObject match = files.getJSONObject(0);
                String foundId = match.getString("id");
                // LOG THE MATCH
                lorsalor.handwallet.GeneralFunctions.logInfo("GoogleDrive2.getFileIdByName", "Found: " + name + " | ID: " + foundId + " | MIME: " + match.optString("mimeType"));
                return foundId;
            }
        } else {
            lorsalor.handwallet.GeneralFunctions.logError2("GoogleDrive2.getFileIdByName", "Error Code: " + responseCode);
        }
        return null;
    }

    /**
     * Reads the whole stream as text, adding a newline after each line, and always closes the
     * stream. A null stream gives "", and a read error is logged and returns the text read so far.
     */
    private String readStream(InputStream is) {
        if (is == null) return "";
        java.io.BufferedReader reader = new java.io.BufferedReader(new java.io.InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line).append('\n');
            }
        } catch (java.io.IOException e) {
            lorsalor.handwallet.GeneralFunctions.logError2("GoogleDrive2.readStream","Error reading stream: " + e.getMessage());
        } finally {
            // Errors while closing are ignored so that they cannot replace the text already read.
            try { is.close(); } catch (java.io.IOException e) {}
        }
        return sb.toString();
    }

    @Override
    public void uploadWithContentModifiedDate(String str, InputStream inputStream, long j, boolean z, long j2) {
        CloudRail.validateKey();
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new ReportCallTask((Context) this.settings.get("activity"), "GoogleDrive", "uploadWithContentModifiedDate").start();
            Interpreter interpreter = new Interpreter(new Sandbox(READ_ONLY_DEFAULTS, this.persistentStorage, this.settings));
            interpreter.callFunction("CloudStorage:uploadWithContentModifiedDate", this.params, str, inputStream, Long.valueOf(j), Long.valueOf(z ? 1 : 0), Long.valueOf(j2));
            com.cloudrail.si.types.Error error = (com.cloudrail.si.types.Error) interpreter.getError();
            if (error != null) {
                new ReportErrorTask("GoogleDrive", "uploadWithContentModifiedDate").start();
                if (!ErrorType.ILLEGAL_ARGUMENT.equals(error.getErrorType())) {
                    if (!ErrorType.AUTHENTICATION.equals(error.getErrorType())) {
                        if (!ErrorType.NOT_FOUND.equals(error.getErrorType())) {
                            if (!ErrorType.HTTP.equals(error.getErrorType())) {
                                if (ErrorType.SERVICE_UNAVAILABLE.equals(error.getErrorType())) {
                                    ServiceUnavailableErrors.raise(error);
                                } else {
                                    OtherErrors.raise(interpreter.getError());
                                }
                                return;
                            }
                            HttpErrors.raise(error);
                            return;
                        }
                        NotFoundErrors.raise(error);
                        return;
                    }
                    AuthenticationErrors.raise(error);
                    return;
                }
                IllegalArgumentErrors.raise(error);
                return;
            }
            return;
        }
        MainThreadErrors.raise("The methods of CloudRail SI must not be executed on the UI Thread! They involve Thread blocking and network requests.");
    }

}
