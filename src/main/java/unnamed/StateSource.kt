package unnamed

/**
 * A ValueSource that can also report its current StateValue on demand.
 */
interface StateSource: ValueSource {

    /**
     * Get the current state
     */
    fun getState(): StateValue
}
