package unnamed

import java.io.EOFException
import java.io.IOException
import java.util.zip.DataFormatException
import java.util.zip.Inflater

/**
 * This source uses `java.util.zip.Inflater` to decompress a source.
 */
class InflaterSource(
    private val source: BufferedSourceIn,
    private val inflater: Inflater
) :
    ByteSource {
    /**
     * Wraps the raw source in a buffer so refillInput can hand its head segment to the inflater.
     */
    constructor(source: ByteSource, inflater: Inflater) : this(
        SourceWrapper.buffer(source),
        inflater
    )

    /** Number of bytes handed to the inflater that have not been skipped in the source yet. */
    private var bufferedBytes: Int = 0
    private var closed: Boolean = false

    @Throws(IOException::class)
    override fun read(sink: SinkBuffer, byteCount: Long): Long {
        while (true) {
            val inflated = readOrInflate(sink, byteCount)
            if (inflated > 0) return inflated
            // No output was produced; a finished stream or a missing dictionary means nothing more
            // will come, so report end of stream.
            if (inflater.finished() || inflater.needsDictionary()) return -1L

            // Otherwise the inflater needs input; an empty source here means the compressed data
            // is truncated.
            if (source.exhausted()) throw EOFException("source exhausted prematurely")
        }
    }

    /**
     * @return the number of bytes inflated into [sink], or 0 if none were produced.
     */
    @Throws(IOException::class)
    internal fun readOrInflate(sink: SinkBuffer, byteCount: Long): Long {
        require(byteCount >= 0) { "byteCount < 0: $byteCount" }
        check(!closed) { "closed" }
        if (byteCount == 0L) return 0L

        try {
            // Get a segment of 'sink' where inflater can write to.
            val tail: Seg = sink.writableSegment(1)
            // Capped by the free space in the 8192-byte segment, e.g. limit 8000 and byteCount
            // 1000 gives 192.
            val toRead: Int = minOf(byteCount, (8192 - tail.limit).toLong()).toInt()

            // Decompress 'inflater' into 'tail'.
            refillInput()
            val bytesInflated: Int = inflater.inflate(tail.data, tail.limit, toRead)
            // Runs right after inflate so the source skips exactly the bytes the inflater
            // consumed.
            releaseInput()

            if (bytesInflated > 0) {
                tail.limit += bytesInflated
                sink.size = sink.size + bytesInflated
                return bytesInflated.toLong()
            }

            // Clean up segment which wasn't used.
            if (tail.pos == tail.limit) {
                // The segment was empty before inflating and stayed empty, so it is removed from
                // the sink and recycled.
                sink.head = tail.pop()
                SegmentPool.recycle(tail)
            }
            return 0L
        } catch (e: DataFormatException) {
            // Malformed compressed data surfaces as an IOException, matching the declared read
            // contract.
            throw IOException(e)
        }
    }

    /**
     * Feeds the buffered source bytes to the inflater if it needs input.
     * Returns true if the inflater needs input but the source is exhausted.
     */
    @Throws(IOException::class)
    private fun refillInput(): Boolean {
        if (!inflater.needsInput()) return false

        if (source.exhausted()) return true

        // Assign buffer bytes to inflater.
        val head = source.buffer.head!!
        // Only the head segment is given; bufferedBytes records its length so releaseInput knows
        // how much to skip.
        bufferedBytes = head.limit - head.pos
        inflater.setInput(head.data, head.pos, bufferedBytes)
        return false
    }

    @Throws(IOException::class)
    private fun releaseInput() {
        if (bufferedBytes == 0) return
        // Unconsumed bytes stay in the source for the next setInput, e.g. 100 given, 30 remaining:
        // skip 70, keep 30.
        val toRelease: Int = bufferedBytes - inflater.remaining
        bufferedBytes -= toRelease
        source.skip(toRelease.toLong())
    }

    @Throws(IOException::class)
    override fun close() {
        // Repeated close is a no-op; after close, readOrInflate fails its closed check.
        if (closed) return
        inflater.end()
        closed = true
        source.close()
    }

    override fun timeout(): Timeout = source.timeout()
}
