/*
 * Array of doubles sized at construction and zero-filled, plus a scale that starts at zero.
 */
package unnamed;

public class DoubleBuffer
{
    public double[] data;
    public double scale;

    public DoubleBuffer(int size)
    {
        data = new double[size];
    }
}
