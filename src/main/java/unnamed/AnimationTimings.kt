package unnamed

/**
 * Duration of the promotion widgets' animations.
 */
object AnimationTimings {
    fun duration(): Long = 400L
}
