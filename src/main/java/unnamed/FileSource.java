/*
 * Holds a location as either a File or a Uri; both start null.
 */
package unnamed;

import android.net.Uri;

import java.io.File;

public class FileSource {
    public File file = null;
    public Uri uri = null;
}
