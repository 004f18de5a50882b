/*
 * Static helpers for HTTP headers: reading Content-Length, deciding whether a response has a body,
 * clamped integer parsing, handing ma.f results to a cookie jar, and scanning text by index.
 */
package unnamed;

import java.util.List;

public final class jp {
  private static final u7 a = u7.g("\"\\");
  private static final u7 b = u7.g("\t ,=");

  /**
   * h turns a null or non-numeric Content-Length value into -1.
   */
  public static long a(in headers) {
    return h(headers.c("Content-Length"));
  }

  public static long b(HttpResponse2 response) {
    return a(response.y());
  }

  public static boolean c(HttpResponse2 response) {
    if (response.E().f().equals("HEAD")) {
      return false;
    }
    int u = response.u();
    // HEAD always gives false. Statuses outside 100 to 199, other than 204 and 304, give true at
    // once, for example 200. A 1xx, 204 or 304 status gives true only with a known Content-Length
    // or chunked Transfer-Encoding.
    if ((u < 100 || u >= 200) && u != 204) {
      if (u != 304) {
        return true;
      }
    }
    return b(response) != -1 || "chunked".equalsIgnoreCase(response.w("Transfer-Encoding"));
  }

  /**
   * Clamps the parsed value: 5000000000 gives 2147483647 and -3 gives 0, while text that is not a
   * number, or is beyond long range, gives def.
   */
  public static int d(String s, int def) {
    try {
      long l = Long.parseLong(s);

      if (l > Integer.MAX_VALUE) {
        return Integer.MAX_VALUE;
      } else if (l < 0) {
        return 0;
      } else {
        return (int)l;
      }
    } catch (NumberFormatException ignore) { }
    return def;
  }

  public static void e(oa cookieJar, np url, in headers) {
    // Does nothing for the oa.a jar and calls cookieJar.b only with a non-empty list.
    if (cookieJar == oa.a) {
      return;
    }
    List cookies = ma.f(url, headers);
    if (!cookies.isEmpty()) {
      cookieJar.b(url, cookies);
    }
  }

  /**
   * Returns the first index at or after pos whose character is in characters, or input.length() if
   * there is none; f("a=b", 0, "=") gives 1.
   */
  public static int f(String input, int pos, String characters) {
    int i = pos;
    for (; i < input.length(); i++) {
      if (characters.indexOf(input.charAt(i)) != -1) {
        return i;
      }
    }
    return i;
  }

  /**
   * Skips spaces and tabs from pos and returns the next index, or input.length(); g("  x", 0)
   * gives 2.
   */
  public static int g(String input, int pos) {
    int i = pos;
    for (; i < input.length(); i++) {
      char c = input.charAt(i);
      if (c != ' '&& c != '\t') {
        break;
      }
    }
    return i;
  }

  private static long h(String s) {
    if (s == null) {
      return -1L;
    }
    try {
      return Long.parseLong(s);
    } catch (NumberFormatException e) {
      return -1L;
    }
  }
}
