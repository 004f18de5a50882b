package unnamed;

/**
 * A tab page that asked for a permission gets the answer through this, since the answer goes to
 * the home screen that hosts the page.
 */
public interface AnalystListener {
    void afterPermission(int requestCode, String[] permissions, int[] grantResults);
}
