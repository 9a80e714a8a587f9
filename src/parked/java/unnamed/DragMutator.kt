package unnamed

import androidx.compose.foundation.MutatePriority

/**
 * Defines the ability to drag by performing direct manipulation of drag-related UI signals
 */
interface DragMutator {

    /**
     * Priority defaults to MutatePriority.Default, and block runs with DragScope as its receiver.
     */
    suspend fun drag(
        dragPriority: MutatePriority = MutatePriority.Default,
        block: suspend DragScope.() -> Unit
    )
}
