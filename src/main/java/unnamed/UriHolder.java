/*
 * Pairs an index with a Uri, starting as -1 and null.
 */
package unnamed;

import android.net.Uri;

public class UriHolder
{
    public int index = -1;
    public Uri uri = null;
}
