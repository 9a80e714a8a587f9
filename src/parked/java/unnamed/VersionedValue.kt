/*
 * Keeps one value per thread id. The main thread's value sits in a plain field, and other threads'
 * values sit in a map held by an AtomicReference. Writes from other threads serialize on a lock,
 * while reads take no lock.
 */
package unnamed

import java.util.concurrent.atomic.AtomicReference

class VersionedValue<T> {
    private var mainValue: T? = null
    private val versions = AtomicReference(emptyThreadMap())
    private val lock: Any = Any()

    @Suppress("UNCHECKED_CAST")
    fun getValue(): T {
        val version = currentThreadId()
        return if (version == mainThreadId()) mainValue as T
        else versions.get().get(version) as T
    }

    fun setValue(value: T) {
        val version = currentThreadId()
        if (version == mainThreadId()) {
            mainValue = value
        } else {
            synchronized(lock) {
                val old = versions.get()
                if (old.tryUpdate(version, value)) return@synchronized
                versions.set(old.newWith(version, value))
            }
        }
    }
}
