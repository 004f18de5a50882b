package unnamed;

import java.util.ArrayList;

public class DataRecord {

    public short todo;
    public long id;
    public long parentId;
    public double amount;
    public String name;
    public double budget;
    public double todoFactor;
    public double[] dailyBudget;
    public int code;

    public ArrayList dailyAmounts;

    /**
     * Only dailyAmounts is initialized; the array and name start null.
     */
    public DataRecord() {
        this.dailyAmounts = new ArrayList();
    }

}
