/*
 * Exposes a Lifecycle for implementers that own or forward one.
 */
package unnamed

import androidx.lifecycle.Lifecycle

interface LifecycleHolder {
    val lifecycle: Lifecycle
}
