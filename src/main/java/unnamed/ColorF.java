/*
 * Holds a color as three public float channels: red, green and blue.
 */
package unnamed;

public class ColorF extends ColorBase {
    public float red;
    public float green;
    public float blue;
}
