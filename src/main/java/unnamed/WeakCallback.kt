package unnamed

import java.lang.ref.WeakReference

/**
 * Holds its target weakly; execute acts on it while it is still reachable.
 */
abstract class WeakCallback<T>(val reference: WeakReference<T>) {

    abstract fun execute()
}
