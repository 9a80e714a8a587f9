package unnamed

import androidx.compose.ui.focus.FocusStateImpl
import androidx.compose.ui.focus.FocusTargetNode

/**
 * Internal class to manage changes to the focus hierarchy during one transaction. This is a
 * data holder for [focusStates]. [markDirty] sets the [dirty] flag, and [commit] or [clear]
 * resets it.
 */
internal class FocusTransactionManager {

    /**
     * An absent entry means no uncommitted state; the setter treats it as Inactive when comparing.
     */
    val focusStates = focusStateMap<FocusTargetNode, FocusStateImpl>()

    var dirty = false
        private set

    var changeCount = 0
        private set

    private val pendingCallbacks = mutableVectorOf<() -> Unit>()

    fun markDirty() {
        dirty = true
    }

    fun commit() {
        focusStates.clear()
        // The map is emptied and dirty reset before callbacks run, so any state a callback sets
        // survives this commit.
        dirty = false

        // Apply changes
        pendingCallbacks.forEach { it() }

        // Clear pending changes
        pendingCallbacks.clear()
    }

    fun clear() {
        // Clear the focus state of each node before dropping the tracked states.
        focusStates.keys.forEach { it.L2() }

        // Clear the nodes map.
        focusStates.clear()

        dirty = false
        // Unlike commit, pending callbacks are dropped without running.
        pendingCallbacks.clear()
    }

    /**
     * Gets the primary focus state of the node, or null if it is not set.
     */
    fun getUncommittedFocusState(node: FocusTargetNode): FocusStateImpl? {
        // Reads throw while tracking is on, but writes are silently ignored.
        if (FeatureFlags.isTrackFocusEnabled) {
            throw IllegalStateException(
                "uncommittedFocusState must not be accessed when isTrackFocusEnabled is on"
            )
        }
        return focusStates[node]
    }

    /**
     * Sets the new primary focus state of the node.
     *
     * If the [focusStates] state is not set, we use [FocusStateImpl.Inactive] for comparison.
     *
     */
    fun setUncommittedFocusState(node: FocusTargetNode, value: FocusStateImpl?) {
        if (FeatureFlags.isTrackFocusEnabled) {
            return
        }
        // Example: setting Inactive on an untracked node leaves changeCount unchanged.
        val oldFocusState = focusStates[node] ?: FocusStateImpl.Inactive
        if (oldFocusState != value) {
            changeCount++
        }
        requirePrecondition(value != null) { "requires a non-null focus state" }
        focusStates[node] = value
    }
}
