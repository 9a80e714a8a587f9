package unnamed

/** How the driver reacted to the offer on screen: whether and how fast, and whether accepting is blocked. */
data class DriverReactionData(
    var didReact: Boolean = false,
    var reactionTime: Long = 0L,
    var reactedInTime: Boolean = false,
    var isBlocked: Boolean = false,
)
