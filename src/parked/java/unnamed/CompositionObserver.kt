package unnamed

import androidx.compose.runtime.Recomposer

/**
 * Observer for observing compositions and their recomposers.
 */
interface CompositionObserver {
    /**
     * Called when [composition] is registered with [recomposer].
     */
    fun onCompositionRegistered(
        recomposer: Recomposer,
        composition: TrackedComposition,
    )

    /**
     * Called when [composition] is unregistered from [recomposer].
     */
    fun onCompositionUnregistered(
        recomposer: Recomposer,
        composition: TrackedComposition,
    )
}
