/*
 * Joins sequences with the delimiter between neighbours, giving "" for an empty array; a null
 * delimiter is logged and yields null.
 */
package unnamed;

public final class JoinUtils {

    public static String join(CharSequence delimiter, CharSequence[] values) {
        if (delimiter == null) {
            DebugLog.log("delimiter");
            return null;
        }
        StringBuilder builder = new StringBuilder();
        int length = values.length;
        if (length > 0) {
            builder.append(values[0]);
            for (int i = 1; i < length; i++) {
                builder.append(delimiter).append(values[i]);
            }
        }
        return builder.toString();
    }
}
