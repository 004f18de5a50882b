/*
 * Byte counts in and out under a label that defaults to "".
 */
package unnamed;

public class TransferStats {
    public String label = "";
    public long bytesIn;
    public long bytesOut;
}
