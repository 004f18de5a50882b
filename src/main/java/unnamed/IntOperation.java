/*
 * Takes two ints and returns an int, so an operation can be passed around as a value.
 */
package unnamed;

interface IntOperation {

    int apply(int a, int b);
}
