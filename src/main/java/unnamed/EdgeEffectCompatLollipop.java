/*
 * Casts the given object to an EdgeEffect, hands it the pull and touch position, and always
 * reports true.
 */
package unnamed;

import android.widget.EdgeEffect;

class EdgeEffectCompatLollipop {
  public static boolean onPull(Object edgeEffect, float deltaDistance, float displacement) {
    ((EdgeEffect) edgeEffect).onPull(deltaDistance, displacement);
    return true;
  }
}
