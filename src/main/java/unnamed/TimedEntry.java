/*
 * TimedValue whose owner, timestamp and source are final fields set at construction and returned
 * as given. getHolder is marked nullable, and the constructor accepts a null owner.
 */
package unnamed;

import javax.annotation.Nullable;

class TimedEntry extends TimedValue {

    final Owner owner;
    final long timeMillis;
    final BufferSource source;

    TimedEntry(Owner owner, long timeMillis, BufferSource source){
        super();
        this.owner = owner;
        this.timeMillis = timeMillis;
        this.source = source;
    }

    @Override
    public long getTimestamp() {
        return this.timeMillis;
    }

    @Override
    @Nullable
    public Owner getHolder() {
        return this.owner;
    }

    @Override
    public BufferSource getSource() {
        return this.source;
    }
}
