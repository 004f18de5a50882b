package lorsalor.handwallet;

/**
 * The online bank data screen (written in its own issue; the start names it).
 */
public class FIData extends android.app.Activity {
}
