/*
 * Plain mutable holder of flags, a score and two lists; hasMultipleItems is true only when items
 * is non-null with at least two entries.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class ListingState {
    public boolean flagged = false;
    public double score = 0;
    public boolean checked = false;
    public boolean hidden = false;
    public List items = new ArrayList();
    public List extras = new ArrayList();

    public boolean hasMultipleItems() { return items != null && items.size() > 1; }
}
