package unnamed

import java.io.Closeable
import java.io.IOException

/**
 * Holds what the main screen opens for its lifetime and closes it all at once when the screen
 * finishes.
 */
class LifecycleManager {

    private val held = ArrayList<Closeable>()

    fun add(closeable: Closeable) {
        synchronized(held) {
            held.add(closeable)
        }
    }

    /**
     * Closes every held item in the order added. One failing close does not stop the others.
     */
    fun release() {
        val toClose = synchronized(held) {
            ArrayList(held).also { held.clear() }
        }
        toClose.forEach {
            try {
                it.close()
            } catch (e: IOException) {
                Logger.recordException(e)
            }
        }
    }
}
