package unnamed;

/**
 * Tag of one button of a panel or tab bar (View.getTag()). type is the item's id, the action its
 * click runs; position its place in the panel's stored list; value an id it refers to (an account,
 * a person...).
 */
public class ActionRowTag {
    public int type;
    public int position;
    public long value;

    public ActionRowTag(int type, int position) {
        this.type = type;
        this.position = position;
    }

    public ActionRowTag(int type, long value) {
        this.type = type;
        this.value = value;
        this.position = -1;
    }

    @Override
    public String toString() {
        return "type=" + type + ", position=" + position + ", value=" + value;
    }
}
