/*
 * Sink that hands timeout, write, flush and close straight to a wrapped delegate, so a subclass
 * overrides only the calls it needs to intercept.
 */
package unnamed;

import java.io.IOException;

public abstract class ForwardingSink implements Sink
{
  private final Sink delegate;

  public ForwardingSink(Sink delegate) {
    // A null delegate goes to Preconditions2.checkNotNull, and if that returns, throw null raises
    // a NullPointerException.
    if (delegate == null) {
      Preconditions2.checkNotNull("delegate == null");
      throw null;
    }
    this.delegate = delegate;
  }

  @Override public Timeout timeout() {
    return delegate.timeout();
  }

  @Override public void write(Buffer source, long byteCount) throws IOException {
    delegate.write(source, byteCount);
  }

  @Override public void flush() throws IOException {
    delegate.flush();
  }

  @Override public void close() throws IOException {
    delegate.close();
  }

  @Override public String toString() {
    return getClass().getSimpleName() + "(" + delegate.toString() + ")";
  }
}
