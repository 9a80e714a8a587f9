package unnamed

/**
 * Hook around scrolling and flinging: implementations receive the deltas and velocities and
 * decide how much of them to pass on to the actual scroll or fling.
 */
interface FlingScrollable {
    // By default an empty modifier node
    val node: UiNode
        get() = object : androidx.compose.ui.b.c() {}

    suspend fun fling(
        velocity: FlingVelocity,
        performFling: suspend (FlingVelocity) -> FlingVelocity
    )

    val isActive: Boolean

    /**
     * performScroll is given the delta to apply and returns an offset. The result goes back to the
     * caller.
     */
    fun scroll(
        delta: ScrollOffset,
        source: Int,
        performScroll: (ScrollOffset) -> ScrollOffset
    ): ScrollOffset
}
