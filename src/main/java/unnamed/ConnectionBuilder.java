/*
 * Collects the socket, host, source and sink, port, mode and secure flag through chained setters
 * that each return this same builder, then build() hands the builder itself to the Event
 * constructor, which reads these fields.
 */
package unnamed;

import java.net.Socket;

public class ConnectionBuilder {
    Socket socket;
    String host;
    BufferSource handler;
    BufferSink callback;
    int port;
    /**
     * Defaults stay in place unless setMode replaces mode; this class has no setter for level, so
     * it keeps FrameHandler.DEFAULT here.
     */
    Observer mode = Observer.EMPTY;
    FrameHandler level = FrameHandler.DEFAULT;

    boolean secure;

    public ConnectionBuilder(boolean secure) {
        this.secure = secure;
    }

    public Event build() {
        return new Event(this);
    }

    public ConnectionBuilder setMode(Observer mode) {
        this.mode = mode;
        return this;
    }

    public ConnectionBuilder setPort(int port) {
        this.port = port;
        return this;
    }

    public ConnectionBuilder setConnection(Socket socket, String host, BufferSource handler, BufferSink callback) {
        this.socket  = socket;
        this.host = host;
        this.handler =  handler;
        this.callback = callback;
        return this;
    }
}
