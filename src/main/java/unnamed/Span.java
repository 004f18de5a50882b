/*
 * Mutable holder of a time span with a label, a tag and minimum and maximum values.
 */
package unnamed;

public class Span {

    public long startTime = 0;
    public long endTime = 0;
    public String label= "";
    public String tag= "";

    public double minValue = 0;
    public double maxValue = 0;

    public Span() {
    }
}
