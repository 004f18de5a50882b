package unnamed;

import android.net.Uri;

import java.io.File;

/** A temporary file GeneralMedia wrote: the file, the document uri when written through a granted folder, or a denied write. */
public class TmpFileResult {
    public File file;
    public Uri uri;
    public boolean permissionDenied;
}
