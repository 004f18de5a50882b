package unnamed;

import android.widget.EdgeEffect;

class jd {
  /**
   * Casts to EdgeEffect and applies onPull; always returns true.
   */
  public static boolean a(Object edgeEffect, float f, float f2) {
    ((EdgeEffect) edgeEffect).onPull(f, f2);
    return true;
  }
}
