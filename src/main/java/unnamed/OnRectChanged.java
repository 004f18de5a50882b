/*
 * Callback that receives a rectangle's four edges as left, top, right and bottom.
 */
package unnamed;

public interface OnRectChanged
{
    void onChanged(int left, int top, int right, int bottom);
}
