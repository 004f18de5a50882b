package unnamed;

/**
 * The companion apps' states: the version installed, below 0 while the app is not installed (the
 * tips then offer it). AppGlobals.initialize checks the import app.
 */
public class SyncFlags {
    public static int accAppState = -1;
    public static int bcontAppState = -1;
    public static int budAppState = -1;
    public static int smsAppState = -1;
    public static int pflocationAppState = -1;
    public static int ieAppState = -1;
}
