/*
 * Mutable holder of start, end and elapsed times plus a ratio, which starts at -1.
 */
package unnamed;

public class SampleMetrics {

    public long startTime = 0;
    public long endTime = 0;
    public double ratio = -1;
    public long elapsed = 0;

    public SampleMetrics () {
        // nothing to do
    }
}
