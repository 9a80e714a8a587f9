package unnamed

/**
 * Receives state values keyed by name.
 */
fun interface StateSaver {
    /**
     * @param stateMap A map of state values where keys identify each value.
     */
    fun saveState(stateMap: Map<String, *>)
}
