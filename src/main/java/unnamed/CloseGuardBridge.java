/*
 * Reaches the platform's dalvik.system.CloseGuard by reflection to flag resources that are dropped
 * without being closed. create looks up the three methods once. open then gets a guard and opens
 * it with the closer text, and the caller keeps the returned object to pass to warnIfOpen later.
 * Where CloseGuard is absent, open returns null and warnIfOpen returns false.
 */
package unnamed;

import java.lang.reflect.Method;

final class CloseGuardBridge {

  private final Method getMethod;

  private final Method openMethod;

  private final Method warnMethod;


  CloseGuardBridge(Method getMethod, Method openMethod, Method warnMethod) {
    this.getMethod = getMethod;
    this.openMethod = openMethod;
    this.warnMethod = warnMethod;
  }


  Object open(String closer) {
    if (getMethod != null) {
      try {
        Object closeguard = getMethod.invoke(null);
        openMethod.invoke(closeguard, closer);
        return closeguard;
      } catch (Exception ignored) {
      }
    }

    return null;
  }


  boolean warnIfOpen(Object closeguard) {
    boolean reported = false;
    if (closeguard != null) {
      try {
        warnMethod.invoke(closeguard);
        // A true result means the warn call ran without throwing, not that the resource was still
        // open.
        reported = true;
      } catch (Exception ignored) {
      }
    }
    return reported;
  }

  static CloseGuardBridge create() {
    Method getMethod = null;
    Method openMethod = null;
    Method warnMethod = null;

    try {
      Class<?> closeGuardClass = Class.forName("dalvik.system.CloseGuard");
      getMethod = closeGuardClass.getMethod("get");
      openMethod = closeGuardClass.getMethod("open", String.class);
      warnMethod = closeGuardClass.getMethod("warnIfOpen");
    } catch (Exception ignored) {
      // use none of the methods unless all were found
      getMethod = null;
      openMethod = null;
      warnMethod = null;
    }

    return new CloseGuardBridge(getMethod, openMethod, warnMethod);
  }
  
}
