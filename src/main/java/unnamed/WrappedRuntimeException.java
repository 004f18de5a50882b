/*
 * Unchecked exception built from either a cause or a message.
 */
package unnamed;

public class WrappedRuntimeException extends RuntimeException {

  public WrappedRuntimeException(Throwable cause) {
    super(cause);
  }

  public WrappedRuntimeException(String message) {
    super(message);
  }

}
