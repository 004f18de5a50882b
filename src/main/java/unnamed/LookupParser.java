/*
 * Parses the stream as StreamParser does, but hands list handling and key resolution to the shared
 * Pool, passing along this parser's ChannelState each time.
 */
package unnamed;

import java.io.Reader;
import java.util.List;
import java.util.ListIterator;

class LookupParser extends StreamParser {
    final Pool pool;
    final ChannelState channelState;

    LookupParser(Pool pool, Reader in, PreferenceFlags entries, ParserOptions options, ResourceLookup lookup, ChannelState channelState) {
        super(in, entries, options, lookup);

        this.pool = pool;
        this.channelState = channelState;
    }

    @Override
    void handleList(List entries) {
        // Index size-1 places the cursor before the last entry, so next() returns that entry; an
        // empty list gives -1, which listIterator rejects with IndexOutOfBoundsException.
        final ListIterator i = entries.listIterator(entries.size() - 1);
        pool.handleList(entries, i, channelState);
    }

    @Override
    ResolvedEntry resolve(String key) {
        return pool.resolve(key, channelState);
    }
}
