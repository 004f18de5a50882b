/*
 * An Activity subclass with no members, so it adds no behaviour.
 */
package lorsalor.handwallet;

import android.app.Activity;

public class HWServer extends Activity {
}
