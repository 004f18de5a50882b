package lorsalor.handwallet;

/**
 * The password screen (written in its own issue; the start names it).
 */
public class Password extends android.app.Activity {
}
