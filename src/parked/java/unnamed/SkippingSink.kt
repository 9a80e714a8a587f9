/*
 * Sink that throws away written bytes by skipping them in the source, and it never times out.
 */
package unnamed

internal class SkippingSink : ByteSink {
    override fun close() {} // No-op.

    override fun flush() {} // No-op.

    override fun timeout(): IoTimeout {
        return IoTimeout.NONE
    }

    override fun write(source: SinkBuffer, byteCount: Long) {
        source.skip(byteCount)
    }
}
