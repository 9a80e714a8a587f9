/*
 * Holds one SCTE-35 splice insert command and parses it from a bit reader. parse reads in wire
 * order: the event id and cancel flag, then, unless cancelled, a flags byte, an optional
 * program-wide splice time, component tags and times when the splice is not program-wide, an
 * optional break duration, and three trailing counters. Splice times come from SpliceInfoDecoder
 * with ptsAdjustment and are mapped to playback positions by the PtsAdjuster. Anything not read
 * keeps the default set at the top of parse.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SpliceInsertCommand extends SectionBase {
    public final boolean spliceEventCancelled;
    public final boolean outOfNetwork;
    public final boolean programSplice;
    public final boolean spliceImmediate;
    public final boolean autoReturn;
    public final long eventId;
    public final long programSplicePts;
    public final long programSplicePlaybackPositionUs;
    public final List<SpliceComponent> components;
    public final long breakDuration;
    public final int uniqueProgramId;
    public final int availNum;
    public final int availsExpected;

    public static final class SpliceComponent {
        public final int componentTag;
        public final long pts;
        public final long generatedPts;

        public SpliceComponent(int componentTag, long pts, long generatedPts) {
            this.componentTag = componentTag;
            this.pts = pts;
            this.generatedPts = generatedPts;
        }
    }

    public SpliceInsertCommand(long eventId, boolean eventCancelled, boolean outOfNetwork, boolean programSplice,
                               boolean spliceImmediate, long programSplicePts, long programSplicePlaybackPositionUs,
                               List<SpliceComponent> components, boolean autoReturn, long duration,
                               int uniqueProgramId, int availNum, int availsExpected) {
        this.eventId = eventId;
        this.spliceEventCancelled = eventCancelled;
        this.outOfNetwork = outOfNetwork;
        this.programSplice = programSplice;
        this.spliceImmediate = spliceImmediate;
        this.programSplicePts = programSplicePts;
        this.programSplicePlaybackPositionUs = programSplicePlaybackPositionUs;
        // A read-only view; the list cannot be changed through this field.
        this.components = Collections.unmodifiableList(components);
        this.autoReturn = autoReturn;
        this.breakDuration = duration;
        this.uniqueProgramId = uniqueProgramId;
        this.availNum = availNum;
        this.availsExpected = availsExpected;
    }

    public static SpliceInsertCommand parse(BitstreamReader inputBuffer, long ptsAdjustment, PtsAdjuster timestampAdjuster) {
        long spliceEventId = inputBuffer.readUnsignedInt();
        // Only bit 0x80 of this byte matters; the other bits are dropped.
        boolean eventCancelled = (inputBuffer.readUnsignedByte() & 0x80) != 0;
        boolean outOfNetwork = false;
        boolean programSplice = false;
        boolean spliceImmediate = false;
        // Times and duration keep this initial constant when the stream does not carry them.
        long programSplicePts = -9223372036854775807L;
        List<SpliceComponent> components = Collections.emptyList();
        boolean autoReturn = false;
        long duration = -9223372036854775807L;
        int uniqueProgramId = 0;
        int availNum = 0;
        int availsExpected = 0;

        if (!eventCancelled) {
            // Example: flags 0xC0 sets outOfNetwork and programSplice without a break duration or
            // an immediate splice, so one program splice time is read next.
            int flags = inputBuffer.readUnsignedByte();
            outOfNetwork = (flags & 0x80) != 0;
            programSplice = (flags & 0x40) != 0;
            boolean hasBreakDuration = (flags & 0x20) != 0;
            spliceImmediate = (flags & 0x10) != 0;

            if (programSplice && !spliceImmediate) {
                programSplicePts = SpliceInfoDecoder.readSpliceTime(inputBuffer, ptsAdjustment);
            }

            // Non-program splices list components: a count byte, then each tag and, unless
            // immediate, its splice time.
            if (!programSplice) {
                int componentCount = inputBuffer.readUnsignedByte();
                components = new ArrayList<>(componentCount);
                for (int i = 0; i < componentCount; i++) {
                    int componentTag = inputBuffer.readUnsignedByte();
                    long componentPts = -9223372036854775807L;
                    if (!spliceImmediate) {
                        componentPts = SpliceInfoDecoder.readSpliceTime(inputBuffer, ptsAdjustment);
                    }
                    components.add(new SpliceComponent(componentTag, componentPts,
                            timestampAdjuster.adjust(componentPts)));
                }
            }

            if (hasBreakDuration) {
                // Bit 0 of this byte is the top bit of a 33-bit count of 90 kHz ticks whose low 32
                // bits follow; *1000/90 converts ticks to microseconds, e.g. 90000 ticks gives
                // 1,000,000. The 0x80 bit is auto-return.
                long scaledDuration = inputBuffer.readUnsignedByte();
                autoReturn = (scaledDuration & 0x80) != 0;
                duration = ((scaledDuration & 1) << 32 | inputBuffer.readUnsignedInt()) * 1000L / 90L;
            }

            // These fields follow the optional parts on the wire, so they must be read last.
            uniqueProgramId = inputBuffer.readUnsignedShort();
            availNum = inputBuffer.readUnsignedByte();
            availsExpected = inputBuffer.readUnsignedByte();
        }

        // The playback position is derived here from programSplicePts with the same adjuster used
        // for the components.
        return new SpliceInsertCommand(spliceEventId, eventCancelled, outOfNetwork, programSplice,
                spliceImmediate, programSplicePts, timestampAdjuster.adjust(programSplicePts),
                components, autoReturn, duration, uniqueProgramId, availNum, availsExpected);
    }

    @Override
    public String toString() {
        return "SCTE-35 SpliceInsertCommand { programSplicePts=" + this.programSplicePts
                + ", programSplicePlaybackPositionUs= " + this.programSplicePlaybackPositionUs + " }";
    }
}
