/*
 * Formats any object as text by delegating wholly to ObjectStringifier.stringify.
 */
package unnamed;

class ObjectTextFormatter extends BaseFormatter {
    @Override
    public String format(Object value) {
        return ObjectStringifier.stringify(value);
    }
}
