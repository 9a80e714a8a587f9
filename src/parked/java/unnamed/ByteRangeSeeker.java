/*
 * Binary-search seeker over a byte range of a frame-based stream. It gives SearchSeeker a
 * sample-number lookup, a SeekPointFinder, the duration, the total samples, the range bounds and
 * the approximate bytes per frame, plus a minimum step of at least 6 bytes. SeekPointFinder scans
 * forward for valid frame headers and compares the sample numbers it finds with the target to
 * steer the search.
 */
package unnamed;

import java.io.IOException;

public final class ByteRangeSeeker extends SearchSeeker {

    public static final class SeekPointFinder implements SearchSeeker.TimestampFinder {
        public final StreamMetadata extractor;
        public final int matchLength;
        /**
         * Reused for every checkFrameHeader call; after a match it holds the matched frame's
         * sample number.
         */
        public final FrameReader.SampleHolder matchResult;

        public SeekPointFinder(StreamMetadata streamMetadata, int matchLength) {
            this.extractor = streamMetadata;
            this.matchLength = matchLength;
            this.matchResult = new FrameReader.SampleHolder();
        }

        @Override
        public SearchSeeker.SearchResult getSeekPoint(PeekableInput input, long targetSample) throws IOException {
            // Position before any peeking; an overestimate returns it so the search continues
            // below this point.
            long position = input.getPosition();
            long searchPosition = searchPosition(input);
            long peekPosition = input.getPeekPosition();
            // Skips at least 6 bytes, or the minimum frame size if that is larger, past the first
            // match so the second scan finds a later frame.
            input.advancePeekPosition(Math.max(6, this.extractor.minFrameSize));
            long searchPosition2 = searchPosition(input);
            long peekPosition2 = input.getPeekPosition();
            // Example: with target 1000, a first frame at sample 900 and the next at 1152, the
            // target lies in the first frame, so its peek position is returned.
            if (searchPosition <= targetSample && searchPosition2 > targetSample) {
                return SearchSeeker.SearchResult.targetFound(peekPosition);
            }
            if (searchPosition2 <= targetSample) {
                return SearchSeeker.SearchResult.underestimated(searchPosition2, peekPosition2);
            }
            return SearchSeeker.SearchResult.overestimated(searchPosition, position);
        }

        public final long searchPosition(PeekableInput input) throws IOException {
            // Steps one byte at a time until a header matches or fewer than 6 bytes remain before
            // the end.
            while (input.getPeekPosition() < input.getLength() - 6 && !FrameReader.checkFrameHeader(input, this.extractor, this.matchLength, this.matchResult)) {
                input.advancePeekPosition(1);
            }
            if (input.getPeekPosition() < input.getLength() - ((long) 6)) {
                return this.matchResult.sampleNumber;
            }
            // No header was found: the peek moves to the end and totalSamples is reported, so the
            // caller treats this point as past any target.
            input.advancePeekPosition((int) (input.getLength() - input.getPeekPosition()));
            return this.extractor.totalSamples;
        }
    }

    public ByteRangeSeeker(StreamMetadata streamMetadata, int matchLength, long startPosition, long endPosition) {
        super(streamMetadata::getSampleNumber, new SeekPointFinder(streamMetadata, matchLength), streamMetadata.getDurationUs(), 0, streamMetadata.totalSamples, startPosition, endPosition, streamMetadata.getApproxBytesPerFrame(), Math.max(6, streamMetadata.minFrameSize));
    }
}
