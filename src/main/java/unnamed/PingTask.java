/*
 * Sends one ping on the owner's connection, failing the connection instead if an earlier ping has
 * had no pong.
 */
package unnamed;

final class PingTask extends NamedRunnable {
  final Event owner;

  PingTask(Event _owner) {
    super("OkHttp %s ping", _owner.connectionName);
    this.owner = _owner;
  }

  @Override public void execute() {
    boolean failedDueToMissingPong = false;
    // The check and the pingsSent increment share the owner's lock so concurrent tasks count
    // consistently, and the write happens after the lock is released.
    synchronized (owner) {
      if (owner.pongsReceived < owner.pingsSent) {
        failedDueToMissingPong = true;
      } else {
    	  owner.pingsSent++;
      }
    }
    if (failedDueToMissingPong) {
      owner.failConnection();
      return;
    }
    owner.writePing(false, 1, 0);
  }
}
