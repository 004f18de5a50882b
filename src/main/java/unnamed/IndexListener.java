/*
 * Callback that receives the int index its caller reports as selected.
 */
package unnamed;

public interface IndexListener {
    void onIndexSelected(int index);
}
