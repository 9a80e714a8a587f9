/*
 * Creates a DefaultSink and wraps sinks and sources in buffered wrappers.
 */
package unnamed

fun createSink(): ByteSink = DefaultSink()

fun ByteSink.bufferedSink(): BufferedSink = BufferedSinkWrapper(this)

fun ByteSource.bufferedSource(): BufferedSource = BufferedSourceWrapper(this)
