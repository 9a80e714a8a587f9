/*
 * Throwable helpers for platform-delegated suppression and for capturing a printed stack trace as
 * a String.
 */
package unnamed

import java.io.PrintWriter
import java.io.StringWriter

fun Throwable.addSuppressedTo(exception: Throwable) {
    // Skips the call when both are the same instance.
    if (this !== exception) {
        PlatformSupport.implementation.addSuppressed(this, exception)
    }
}

fun Throwable.stackTraceToString(): String {
    val stringWriter = StringWriter()
    val printWriter = PrintWriter(stringWriter)
    printStackTrace(printWriter)
    printWriter.flush()
    return stringWriter.toString()
}
