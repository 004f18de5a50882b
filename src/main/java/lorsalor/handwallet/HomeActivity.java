package lorsalor.handwallet;

/**
 * The home screen: its tabs (written in its own issue; the start names it).
 */
public class HomeActivity extends android.app.TabActivity {
}
