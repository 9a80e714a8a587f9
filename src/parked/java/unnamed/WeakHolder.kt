/*
 * Holds an object weakly; get returns null once it is collected or cleared.
 */
package unnamed

import java.lang.ref.WeakReference

class WeakHolder<T : Any>(
    reference: T
) {
    private val reference = WeakReference(reference)

    fun clear() {
        reference.clear()
    }

    fun get(): T? {
        return reference.get()
    }
}
