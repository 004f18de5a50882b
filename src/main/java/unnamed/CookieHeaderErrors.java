/*
 * Always throws a MalformedCookieException that names the unrecognized header type. headerType
 * must be non-null, because toString is called on it.
 */
package unnamed;

import org.apache.http.cookie.MalformedCookieException;

public final class CookieHeaderErrors {

    public static void throwUnrecognizedCookie(Object headerType) throws MalformedCookieException {
        throw new MalformedCookieException(
            "Unrecognized cookie header '" + headerType.toString() + "'");
    }


}
