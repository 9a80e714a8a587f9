/*
 * Builds "path", adding " -> other" and ": reason" when non-null, e.g. "a.txt -> b.txt: gone".
 */
package unnamed

import java.io.File

private fun File.buildFileMessage(other: File?, reason: String?): String {
    val messageBuilder = StringBuilder(this.path)
    other?.let { messageBuilder.append(" -> ${other.path}") }
    reason?.let { messageBuilder.append(": $reason") }
    return messageBuilder.toString()
}
