/*
 * An empty list of entries plus a running total that starts at zero.
 */
package unnamed;

import java.util.ArrayList;

public class ListHolder
{
    public ArrayList entries = new ArrayList();
    public long total = 0;
}
