/*
 * Mutable state for one channel: closed and reading start false, the four sets start empty, and
 * the handler and the four timeouts stay null until assigned.
 */
package unnamed;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.TreeSet;

class ChannelState {
    ElementList handler;

    final Pool settings;
    Set pendingSet;
    Set sortedSet;
    Set seenSet;
    Set doneSet;
    boolean closed;
    boolean reading;
    TimeoutValue readTimeout;
    TimeoutValue pingTimeout;
    TimeoutValue writeTimeout;
    TimeoutValue idleTimeout;


    ChannelState(Pool settings) {
        this.settings = settings;
        closed = false;
        reading = false;
        this.pendingSet=new LinkedHashSet();
        // A TreeSet with no comparator orders its elements naturally, so anything added must be
        // Comparable.
        this.sortedSet=new TreeSet();
        this.seenSet=new HashSet();
        this.doneSet=new HashSet();

    }

}
