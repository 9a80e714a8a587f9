package unnamed

/** A tap with nothing to hand on (the promotion cards' first-time hint). */
typealias ActionCallback = () -> Unit
