package unnamed

/** The internal tools' switches over the feature flags the screens read (FeatureFlagStore.setFlag). */
class FeatureFlagsModel(private val store: FeatureFlagStore) {

    /** The EvdeDex chat is opened with a broken token, to try the SDK's failed authentication. */
    fun isTokenBroken(): Boolean = store.getAllFlags()[BROKEN_TOKEN] == true

    companion object {
        const val BROKEN_TOKEN = "evdedex_broken_token"
    }
}
