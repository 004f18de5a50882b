/*
 * Declares one operation that turns an ir request into an HttpResponse2.
 */
package unnamed;

public interface CallFactory {
  HttpResponse2 newCall(ir request);
}
