/*
 * Gives each of the six lifecycle callbacks, from create to destroy, an empty default body, so
 * implementers override only the events they need.
 */
package unnamed

interface LifecycleCallbacks2 : LifecycleObserverBase {

    fun onCreate(owner: LifecycleHolder) {
    }

    fun onStart(owner: LifecycleHolder) {
    }

    fun onResume(owner: LifecycleHolder) {
    }

    fun onPause(owner: LifecycleHolder) {
    }

    fun onStop(owner: LifecycleHolder) {
    }

    fun onDestroy(owner: LifecycleHolder) {
    }
}
