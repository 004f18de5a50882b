/*
 * A pair of longs, start and end, both zero by default.
 */
package unnamed;

public class LongRange {
    public long start;
    public long end;
}
