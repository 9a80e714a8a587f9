/*
 * Seek map that always reports seekable and answers every seek with one point pairing the
 * requested time with the fixed start offset, e.g. getSeekPoints(5_000_000) gives (5_000_000,
 * startOffsetUs). The one-argument constructor uses offset 0.
 */
package unnamed;

public final class ConstantBitrateSeekMap implements SeekIndex {
    public final long durationUs;
    public final long startOffsetUs;

    public ConstantBitrateSeekMap(long durationUs) {
        this(durationUs, 0L);
    }

    public ConstantBitrateSeekMap(long durationUs, long startOffset) {
        this.durationUs = durationUs;
        this.startOffsetUs = startOffset;
    }

    @Override
    public boolean isSeekable() {
        return true;
    }

    @Override
    public SeekIndex.Points getSeekPoints(long timeUs) {
        return new SeekIndex.Points(new SeekTarget(timeUs, this.startOffsetUs));
    }

    @Override
    public long getDurationUs() {
        return this.durationUs;
    }
}
