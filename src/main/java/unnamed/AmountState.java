/*
 * Mutable holder pairing a long amount with an int count, both starting at zero.
 */
package unnamed;

public class AmountState {
    public long amount = 0;
    public int count = 0;

    // Parameterless constructor
    public AmountState() {}
}
