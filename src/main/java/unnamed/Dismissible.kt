package unnamed

/**
 * Represents the ability to be dismissed.
 */
interface Dismissible {
    /**
     * Returns `true` if the object is dismissed, `false` otherwise.
     *
     * @return `true` if the object is dismissed, `false` otherwise.
     */
    fun isDismissed(): Boolean

    /**
     * Returns the current DismissState of the object.
     *
     * @return The current DismissState of the object.
     */
    fun getDismissState(): DismissState
}
