/*
 * Value object for a list entry holding id, title, subtitle, kind, enabled flag and priority; the
 * title and subtitle getters return "" in place of null.
 */
package unnamed;

public class ListItem {
    public static int KIND_NONE = 0;
    public static int KIND_PRIMARY = 1;
    public static int KIND_SECONDARY = 2;

    private int id;
    private String title;
    private String subtitle = "";
    private int kind = KIND_SECONDARY;
    private boolean enabled = false;
    public int priority = 0;

    /**
     * Leaves subtitle as "", enabled false and kind KIND_SECONDARY.
     */
    public ListItem(int priority, final String title, final int id) {
        this.title = title;
        this.id = id;
        this.kind = ListItem.KIND_SECONDARY;
        this.priority = priority;
    }

    /**
     * subTitle may be null; getSubtitle then reports "".
     */
    public ListItem(int kind, int priority, final String title, final int id, boolean enabled, final String subTitle) {
        this.title = title;
        this.id = id;
        this.enabled = enabled;
        this.subtitle = subTitle;
        this.kind = kind;
        this.priority = priority;
    }

    public String getSubtitle() {
        return (this.subtitle != null) ? this.subtitle : "";
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public int getId() {
        return this.id;
    }

    public String getTitle() {
        return (this.title != null) ? this.title : "";
    }

    public int getKind() {
        return this.kind;
    }

    public void setSubtitle(String mString) {
        this.subtitle = mString;
    }

    public void setEnabled(boolean mIsCategoryReference) {
        this.enabled = mIsCategoryReference;
    }

    /**
     * Title stays null (reported as ""), and id and priority stay 0.
     */
    public ListItem() {
        this.kind = KIND_SECONDARY;
    }


}
