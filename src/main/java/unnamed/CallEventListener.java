/*
 * Base for observers of a call's stages, from start through DNS, connecting, sending the request
 * and reading the response, to end, failure or cancellation. Subclasses override only the hooks
 * they need.
 */
package unnamed;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;

import javax.annotation.Nullable;

/**
 * Receives call lifecycle callbacks; every hook is a no-op by default.
 */
public abstract class CallEventListener {
  /**
   * Wraps one listener in a TargetResolver so it can serve as an EventListenerFactory.
   */
  static EventListenerFactory toFactory(CallEventListener listener) {
    return new TargetResolver(listener);
  }

  public void callStart(CallInfo call) {
  }

  public void callFailed(CallInfo call, IOException ioe) {
  }

  public void callEnd(CallInfo call) {
  }

  public void connectStart(CallInfo call, InetSocketAddress inetSocketAddress, Proxy proxy,
      @Nullable Protocol protocol) {
  }

  /**
   * Carries the IOException of the failed connect along with the address and proxy that were
   * tried.
   */
  public void connectFailed(CallInfo call, InetSocketAddress inetSocketAddress, Proxy proxy, @Nullable Protocol protocol, final IOException ioe) {
  }

  public void connectEnd(CallInfo call, InetSocketAddress inetSocketAddress, Proxy proxy) {
  }

  public void connectionAcquired(CallInfo call, Connection connection) {
  }

  public void connectionReleased(CallInfo call, Connection connection) {
  }

  public void dnsEnd(CallInfo call, String domainName, List inetAddressList) {
  }

  public void dnsStart(CallInfo call, String domainName) {
  }

  public void requestBodyLength(CallInfo call, final long bodySize) {
  }

  public void requestHeadersStart(CallInfo call) {
  }

  public void requestHeadersEnd(CallInfo call, HttpRequest request) {
  }

  public void requestBodyStart(CallInfo call) {
  }

  public void requestBodyEnd(CallInfo call, long byteCount) {
  }

  public void responseHeadersStart(CallInfo call) {
  }

  public void responseHeadersEnd(CallInfo call, HttpResponse2 cachedResponse) {
  }

  public void responseBodyStart(CallInfo call) {
  }

  public void secureConnectEnd(CallInfo call, @Nullable Handshake handshake) {
  }

  public void callCanceled(CallInfo call) {
  }

  /**
   * A no-op event listener.
   */
  public static final CallEventListener NONE = new CallEventListener() {};
}
