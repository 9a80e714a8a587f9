package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Logs each lifecycle event of the screen it observes.
 */
class ActivityLifecycleLogger : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        AppLogger.info("${source.javaClass.simpleName} $event")
    }
}
