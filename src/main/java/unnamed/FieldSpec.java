/*
 * Holds parallel name, value and index arrays with an enabled flag. They start disabled, and every
 * array starts empty rather than null.
 */
package unnamed;

public class FieldSpec {
    public boolean enabled;
    public String[] names;
    public String[] values;
    public int[] indexes;

    public FieldSpec() {
        enabled = false;
        names = new String[0];
        values = new String[0];
        indexes = new int[0];
    }
}
