package unnamed

/**
 * Subclasses advance in update and report completion through isFinished.
 */
internal abstract class Animator2 {

    var onFinished: ActionCallback<Unit>? = null

    /**
     * Updates this animator.
     * @param deltaTime the time since this animator's last update.
     */
    abstract fun update(deltaTime: Float)

    abstract fun isFinished(): Boolean
}
