/*
 * SeekableMap that passes every call unchanged to a wrapped map; the class is not final, so a
 * subclass can override single queries.
 */
package unnamed;

public class ForwardingSeekMap implements SeekableMap {
    public final SeekableMap delegate;

    public ForwardingSeekMap(SeekableMap seekMap) {
        this.delegate = seekMap;
    }

    @Override
    public SeekableMap.Points getSeekPoints(long j) {
        return this.delegate.getSeekPoints(j);
    }

    @Override
    public boolean isSeekable() {
        return this.delegate.isSeekable();
    }

    @Override
    public long getDurationUs() {
        return this.delegate.getDurationUs();
    }
}
