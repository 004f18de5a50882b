/*
 * Adapts a java.io.InputStream to the Source interface. read copies bytes straight into the tail
 * segment of a Buffer, checking the shared Timeout before each read, and close closes the wrapped
 * stream. Checked exceptions are rethrown unchecked through rethrowUnchecked.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

final class InputStreamSource
implements Source
{
	final Timeout timeout;
	final InputStream stream;

	@Override
	public void close()
	{
		try
		{
			this.stream.close();
		}
		catch(Throwable t)
		{
			throw rethrowUnchecked(t);
		}
	}

	InputStreamSource(Timeout timeout, InputStream in)
	{
		this.timeout = timeout;
		this.stream = in;
	}

	@Override
	public long read(Buffer sink, long byteCount)
	{
		try
		{
			if(byteCount < 0)
			{
				Preconditions.failNegativeCount("byteCount < 0: ", byteCount);
				return 0L;
			}
			if(byteCount == 0L)
			{
				return 0;
			}
			try
			{
				this.timeout.throwIfReached();
				Segment tail = sink.writableSegment(1);
				// Asks for at most the room left in the tail segment, taking 8192 bytes as its
				// capacity; with limit 8000 and byteCount 1000, only 192 bytes are requested.
				int maxToCopy = (int)Math.min(byteCount, 8192 - tail.limit);
				int bytesRead = this.stream.read(tail.data, tail.limit, maxToCopy);
				// At end of stream neither the segment limit nor sink.size changes, so the
				// buffer's recorded size still matches its bytes.
				if(bytesRead != -1)
				{
					tail.limit += bytesRead;
					sink.size += (long)bytesRead;
					return bytesRead;
				}
				return -1;
			}
			catch(AssertionError e)
			{
				if(Util.isAssertionFailure(e))
				{
					throw new IOException(e);
				}
				throw e;
			}
		}
		catch(Throwable t)
		{
			throw rethrowUnchecked(t);
		}
	}

	@Override
	public Timeout timeout()
	{
		return this.timeout;
	}

	@Override
	public String toString()
	{
		return "source(" + this.stream + ")";
	}

	// Rethrows any throwable, checked or not, without declaring it.
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T
	{
		throw (T)thrown;
	}
}
