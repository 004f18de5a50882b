/*
 * Mutable int holder that starts at 0, so a callee can hand a count back through a shared object.
 */
package unnamed;

public class Counter
{
    public int value = 0;
}
