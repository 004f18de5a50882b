package lorsalor.handwallet;

/**
 * The export screen, started by the data lists' down panel (request 18); written in its own
 * issue, the data lists name it.
 */
public class ExportActivity extends android.app.Activity {
}
