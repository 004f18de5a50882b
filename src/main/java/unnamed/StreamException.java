/*
 * An IOException subtype with no members of its own, declared final so it cannot be subclassed.
 */
package unnamed;

import java.io.IOException;

public final class StreamException extends IOException
{
}
