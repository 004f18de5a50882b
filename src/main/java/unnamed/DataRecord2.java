/*
 * Plain record of public fields; id starts at 0 and items starts as an empty list.
 */
package unnamed;

import java.util.ArrayList;

public class DataRecord2
{
    public long id = 0;
    public String label;
    public double ratio;
    public ArrayList items = new ArrayList();
    public double[] values;
    public int size;

}
