package unnamed

interface FeatureFlagStore {

    val isEnabled: Boolean

    /**
     * Values are untyped, so callers must check each value's type.
     */
    fun getAllFlags(): Map<String, *>

    fun isReady(): Boolean

    fun setFlag(key: String, isActivated: Boolean)

    /** Braze (sessions, in-app messages, content cards) is switched off for this driver. */
    fun isBrazeDisabled(): Boolean

}
