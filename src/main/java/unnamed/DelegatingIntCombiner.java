/*
 * Adapts IntMath.combine to IntOperation, passing both arguments through.
 */
package unnamed;

class DelegatingIntCombiner implements IntOperation {
  @Override
  public int apply(int a, int b) {
    return IntMath.combine(a, b);
  }
}
