package unnamed

/** The feature flags screen as its view model drives it: the local flags' states and the two tools it opens. */
interface FeatureFlagsView {

    /** Each local flag's state, by the flag's key. */
    fun applyFlagStates(stateMap: Map<String, Boolean>)

    fun openAddPromisedPerk()

    fun openDriverStatusSettings()
}
