package unnamed

import java.io.Closeable
import java.io.IOException

/**
 * Supplies a stream of bytes.
 */
interface ByteSource : Closeable {

    /**
     * Reads up to `byteCount` bytes from this source into `sink`.
     */
    @Throws(IOException::class)
    fun read(sink: SinkBuffer, byteCount: Long): Long

    /**
     * Returns the timeout for this source.
     */
    fun timeout(): Timeout

    /**
     * Closes this source and releases the resources held by this source.
     */
    @Throws(IOException::class)
    override fun close()
}
