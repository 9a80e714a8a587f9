package unnamed

import java.util.concurrent.atomic.AtomicReference

internal object SegmentPool {

    /**
     * The maximum number of bytes to pool.
     */
    // 64 KiB.
    const val MAX_SIZE = 64 * 1024

    /** Placed in a bucket while a thread works on it. */
    val EMPTY: Segment = Segment(ByteArray(0), 0, 0, false, false)

    /**
     * Rounded down to a power of two so a bitmask can pick the bucket. For example, 4 processors
     * gives highestOneBit(7) = 4 buckets.
     */
    val HASH_BUCKET_COUNT =  Integer.highestOneBit(
        Runtime.getRuntime().availableProcessors() * 2 - 1)
    val hashBuckets = Array<AtomicReference<Segment?>>(HASH_BUCKET_COUNT) {
        AtomicReference<Segment?>()
    }
    val hashBucket: AtomicReference<Segment?>
        get() = hashBuckets[(Thread.currentThread().id and (HASH_BUCKET_COUNT - 1L)).toInt()]

    /** Returns a segment that is no longer in use to the pool.  */
    @JvmStatic
    public fun recycle(segment: Segment) {
        require(segment.next == null && segment.prev == null)
        // Shared segments are never pooled.
        if (segment.shared) return

        // Swapping in EMPTY claims the bucket. If it already held EMPTY, another thread owns it
        // and this segment is dropped.
        val next = hashBucket.getAndSet(EMPTY)
        if (next === EMPTY) return
        // The head's limit holds the bucket's total pooled bytes; a null head means 0.
        val byteCount = next?.limit ?: 0
        // A full bucket is put back unchanged and the segment is not pooled.
        if (byteCount >= MAX_SIZE) {
            hashBucket.set(next)
            return
        }

        segment.next = next
        segment.pos = 0
        // Each pooled segment adds 8192 bytes to the bucket's total.
        segment.limit = byteCount + 8192
        hashBucket.set(segment)
    }

    /** Returns a new empty segment, reusing a recycled segment if possible.  */
    @JvmStatic
    public fun take(): Segment {
        val next = hashBucket.getAndSet(EMPTY)
        if (next === EMPTY) {
            return Segment() // Another thread holds this bucket.
        } else if (next == null) {
            hashBucket.set(null)
            return Segment() // Pool is empty.
        }

        // Restoring the rest of the list also releases the bucket. limit is cleared because it
        // held the byte total.
        hashBucket.set(next.next)
        next.next = null
        next.limit = 0
        return next
    }
}
