/*
 * Mutable pair of two ints, set in the constructor and open to reassignment.
 */
package unnamed;

public class IntPair {

    public int first;
    public int second;

    public IntPair(int f, int s) {
        first = f;
        second = s;
    }

}
