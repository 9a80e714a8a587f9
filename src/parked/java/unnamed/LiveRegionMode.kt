package unnamed

/**
 * Represents the behaviour of a live region. Indicates how and if an assistive technology would
 * interrupt.
 *
 * @see LiveRegionMode.Polite
 * @see LiveRegionMode.Assertive
 */
@JvmInline
value class LiveRegionMode private constructor(internal val value: Int) {
    /**
     * Equality and hash rely only on the wrapped int.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is LiveRegionMode) return false
        return value == other.value
    }

    override fun hashCode(): Int = value
    /**
     * The constructor is private, so only Polite and Assertive can be created outside this class.
     */
    override fun toString(): String = when (value) {
        Polite.value -> "Polite"
        Assertive.value -> "Assertive"
        else -> "Unknown"
    }

    companion object {
        /**
         * Interrupt at the next graceful moment.
         */
        val Polite = LiveRegionMode(0)

        /**
         * Interrupt even at a non-graceful moment.
         */
        val Assertive = LiveRegionMode(1)
    }
}
