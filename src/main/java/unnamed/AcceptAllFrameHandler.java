/*
 * Frame handler that accepts every headers frame and every data frame and ignores resets; onData
 * skips each data frame's payload so reading resumes after it.
 */
package unnamed;

import java.util.List;

class AcceptAllFrameHandler implements FrameHandler {
  @Override
  public boolean onHeaders(final int streamId, final List header) {
    return true;
  }

  @Override
  public boolean onHeadersAndFlag(int i, List list, boolean z) {
    return true;
  }

  @Override
  public boolean onData(int streamId, BufferSource source, int dataLength, boolean dataFinished) {
    source.skip(dataLength);

    return true;
  }

  @Override
  public void onReset(int streamId, final ErrorCode errorCode) {
  }

}
