/*
 * Parses a section from a BitstreamReader: a one-byte event count, then each event record in turn.
 * The section and each event keep unmodifiable views of their lists. Fields that the stream does
 * not carry keep defaults of false or 0, or a near-minimum long for times.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SpliceInfoSection extends SectionBase {
    public final List<SpliceEvent> channels;

    public SpliceInfoSection(List<SpliceEvent> channels) {
        this.channels = Collections.unmodifiableList(channels);
    }

    public static SpliceInfoSection parse(BitstreamReader input) {
        // The count is one unsigned byte, so a section holds 0 to 255 events.
        int count = input.readUnsignedByte();
        List<SpliceEvent> events = new ArrayList<>(count);
        for (int i=0; i<count; i++) {
            events.add(SpliceEvent.read(input));
        }
        return new SpliceInfoSection(events);
    }

    public static final class SpliceEvent {
        public final long ptsTimeUs;
        public final boolean outOfNetwork;
        public final boolean programSpliceFlag;
        public final boolean spliceImmediate;
        public final List<SpliceComponent> components;
        public final long breakDuration;
        public final boolean autoReturn;
        public final long spliceTime;
        public final int uniqueId;
        public final int availNum;
        public final int availsExpected;

        public SpliceEvent(long ptsTimeUs, boolean outOfNetwork, boolean programSpliceFlag, boolean spliceImmediate,
                    List<SpliceComponent> components, long breakDuration,
                    boolean autoReturn, long spliceTime, int uniqueId, int availNum, int availsExpected) {
            this.ptsTimeUs = ptsTimeUs;
            this.outOfNetwork = outOfNetwork;
            this.programSpliceFlag = programSpliceFlag;
            this.spliceImmediate = spliceImmediate;
            this.components = Collections.unmodifiableList(components);
            this.breakDuration = breakDuration;
            this.autoReturn = autoReturn;
            this.spliceTime = spliceTime;
            this.uniqueId = uniqueId;
            this.availNum = availNum;
            this.availsExpected = availsExpected;
        }


        public static SpliceEvent read(BitstreamReader input) {
            return parseCommand(input);
        }

        /**
         * Reads a 32-bit pts and then a byte whose top bit sets outOfNetwork; when that bit is
         * set, the event ends there. Otherwise a flags byte follows with bit 7 for program splice,
         * bit 6 for immediate and bit 5 for a duration field.
         */
        public static SpliceEvent parseCommand(BitstreamReader input) {
            boolean autoReturn = false;
            boolean spliceImmediate = false;
            // This sentinel stays in spliceTime and breakDuration when the stream does not supply
            // them.
            long spliceTime = -9223372036854775807L;
            long breakDuration = -9223372036854775807L;
            int uniqueId = 0;
            int availNum = 0;
            int availsExpected = 0;
            boolean programSpliceFlag = false;
            List<SpliceComponent> components = new ArrayList<>();

            long ptsTimeUs = input.readUnsignedInt();
            boolean outOfNetwork = ((input.readUnsignedByte() & 0x80) != 0);
            if (!outOfNetwork) {
                int flags = input.readUnsignedByte();
                boolean durationFlag;
                programSpliceFlag = ((flags & 0x80) != 0);
                spliceImmediate = ((flags & 0x40) != 0);
                durationFlag = ((flags & 0x20) != 0);
                // A 32-bit splice time follows only when the immediate flag is set.
                if (spliceImmediate) spliceTime = input.readUnsignedInt();

                if (!spliceImmediate) {
                    // Components follow only when the immediate flag is clear: a count byte, then
                    // a tag byte and a 32-bit pts for each one.
                    int componentCount = input.readUnsignedByte();
                    components = new ArrayList<>(componentCount);
                    for (int i=0; i<componentCount; i++) {
                        int componentTag = input.readUnsignedByte();
                        long componentPts = input.readUnsignedInt();
                        components.add(new SpliceComponent(componentTag, componentPts));
                    }
                }

                if (durationFlag) {
                    long duration = input.readUnsignedByte();
                    autoReturn = ((duration & 0x80) != 0);
                    // The low bit of the duration byte becomes bit 32 of a 33-bit count, scaled by
                    // 1000/90; a count of 90000 gives 1000000.
                    breakDuration = (((duration & 0x01) << 32) | input.readUnsignedInt()) * 1000 / 90;
                }

                // A 16-bit id and two single-byte avail counters end the record.
                uniqueId = input.readUnsignedShort();
                availNum = input.readUnsignedByte();
                availsExpected = input.readUnsignedByte();
            }

            return new SpliceEvent(ptsTimeUs, outOfNetwork, programSpliceFlag, spliceImmediate, components,
                    breakDuration, autoReturn, spliceTime, uniqueId, availNum, availsExpected);
        }
    }

    /**
     * One component entry: a tag byte and its 32-bit pts.
     */
    public static final class SpliceComponent {
        public final int componentTag;
        public final long ptsTimeUs;

        public SpliceComponent(int componentTag, long ptsTimeUs) {
            this.componentTag = componentTag;
            this.ptsTimeUs = ptsTimeUs;
        }
    }


}
