/*
 * Writer that sends text to the Android debug log line by line. Characters are buffered until a
 * newline, which logs the buffer under the tag; flush and close log any partial line.
 */
package unnamed;

import android.util.Log;

import java.io.Writer;

public class LogWriter extends Writer {
    private StringBuilder buffer;
    private final String tag;

    public LogWriter(String tag) {
        this.buffer = new StringBuilder(128);
        this.tag = tag;
    }

    private void flushLine() {
        if (this.buffer.length() > 0) {
            Log.d(this.tag, this.buffer.toString());
            this.buffer.delete(0, this.buffer.length());
        }
    }

    @Override
    public void close() {
        flushLine();
    }

    @Override
    public void flush() {
        flushLine();
    }

    /**
     * Newline characters are never logged. "a\n\nb" logs "a", skips the empty middle line and
     * holds "b" until a flush.
     */
    @Override
    public void write(char[] cbuf, int offset, int count) {
        for (int i = 0; i < count; i++) {
            char c = cbuf[offset + i];
            if (c == '\n') {
                flushLine();
            } else {
                this.buffer.append(c);
            }
        }
    }
}
