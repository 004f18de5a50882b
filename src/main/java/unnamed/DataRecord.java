package unnamed;

import java.util.ArrayList;

public class DataRecord {

    public int count;
    public long startTime;
    public long endTime;
    public double weight;
    public String label;
    public double scale;
    public double offset;
    public double[] values;
    public short code;

    public ArrayList entries;

    /**
     * Only entries is initialized; the array and label start null.
     */
    public DataRecord() {
        this.entries = new ArrayList();
    }

}
