/*
 * DataRecord2 subtype adding public float x and y offsets.
 */
package unnamed;

public class OffsetPosition extends DataRecord2 {
    public float offsetX;
    public float offsetY;

}
