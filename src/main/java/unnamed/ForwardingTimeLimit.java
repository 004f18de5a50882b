/*
 * Passes each overridden timeout and deadline call to a wrapped TimeLimit, so a subclass can
 * change only the calls it needs. setDelegate swaps the target.
 */
package unnamed;

import java.io.InterruptedIOException;
import java.util.concurrent.TimeUnit;

public class ForwardingTimeLimit extends TimeLimit {
  private TimeLimit delegate;

  /**
   * A null delegate is reported through ArgumentChecks.fail. The throw null after it raises a
   * NullPointerException if fail returns, so no instance with a null delegate is built.
   */
  public ForwardingTimeLimit(TimeLimit delegate) {
    if (delegate == null) {
      ArgumentChecks.fail("delegate == null");
      throw null;
    }
    this.delegate = delegate;
  }

  /**
   * Returns the delegate's result, not this wrapper.
   */
  @Override
  public TimeLimit clearTimeout() {
    return delegate.clearTimeout();
  }

  @Override
  public TimeLimit clearDeadline() {
    return delegate.clearDeadline();
  }

  @Override
  public long deadlineNanoTime() {
    return delegate.deadlineNanoTime();
  }

  @Override
  public TimeLimit deadlineNanoTime(long deadlineNanoTime) {
    return delegate.deadlineNanoTime(deadlineNanoTime);
  }

  @Override
  public boolean hasDeadline() {
    return delegate.hasDeadline();
  }

  @Override
  public void throwIfReached() throws InterruptedIOException {
    delegate.throwIfReached();
  }

  @Override
  public TimeLimit timeout(long timeout, TimeUnit unit) {
    return delegate.timeout(timeout, unit);
  }

  public final TimeLimit delegate() {
    return delegate;
  }

  /**
   * Returns this for chaining. On null it returns null and keeps the old delegate.
   */
  public final ForwardingTimeLimit setDelegate(TimeLimit delegate) {
    if (delegate == null) {
      ArgumentChecks.fail("delegate == null");
      return null;
    }
    this.delegate = delegate;
    return this;
  }
}
