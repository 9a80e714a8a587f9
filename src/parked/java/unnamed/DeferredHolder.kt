/*
 * Holds a Deferred that yields a DrawableProvider, as a JobHandle.
 */
package unnamed

import kotlinx.coroutines.Deferred

class DeferredHolder(
    private val job: Deferred<DrawableProvider>
) : JobHandle
