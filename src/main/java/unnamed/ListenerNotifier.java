/*
 * Hands a stream to the connection's listener. If that throws IOException, it logs the failure
 * with the host name and closes the stream with PROTOCOL_ERROR, ignoring any failure of that
 * close.
 */
package unnamed;

import java.io.IOException;

class ListenerNotifier extends NamedRunnable {
  final ConnectionContext owner;
  final  Http2Stream stream;

  ListenerNotifier(ConnectionContext owner, String name, Object[] objs, Http2Stream stream) {
    super(name, objs);
    this.owner = owner;
    this.stream = stream;
  }

  @Override
  public void execute() {
    try {
      this.owner.connection.listener.onStream(stream);
    } catch (IOException e) {
      LogManager.get().log(4, "Http2Connection.Listener failure for " + this.owner.connection.hostname, e);
      try {
        this.stream.close(ErrorCode.PROTOCOL_ERROR);
      } catch (IOException ignored) {
      }
    }
  }

}
