/*
 * Lets callers register and unregister listeners that receive Int trim-memory values.
 */
package unnamed

interface MemoryTrimObserver {
    fun addOnTrimMemoryListener(listener: ConfigurationListener<Int>)

    fun removeOnTrimMemoryListener(listener: ConfigurationListener<Int>)
}
