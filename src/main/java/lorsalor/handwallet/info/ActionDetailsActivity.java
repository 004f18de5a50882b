package lorsalor.handwallet.info;

/**
 * The screen that records an action (written in its own issue; the start names it).
 */
public class ActionDetailsActivity extends android.app.Activity {
}
