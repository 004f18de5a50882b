/*
 * A single shared zero-length byte array; with no elements, it cannot change.
 */
package unnamed;

public final class EmptyBytes {
  public static final byte[] EMPTY = new byte[0];
}
