/*
 * A LabeledValue whose label is lowercased when it is built; null stays null, and write and update
 * do nothing.
 */
package unnamed;

import java.io.Writer;

public class LowerCaseNode extends LabeledValue {

    public LowerCaseNode(String str) {
        super(str != null ? str.toLowerCase() : null);
    }

    @Override
    public void write(WriteContext context, Writer writer) {
    }

    @Override
    void update(String key, String value) {
    }
}
