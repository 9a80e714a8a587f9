/*
 * Lets any Disposable be used as a Closeable, because close() simply calls dispose().
 */
package unnamed

import java.io.Closeable

interface Disposable : Closeable {
    fun dispose()

    override fun close() {
        dispose()
    }
}
