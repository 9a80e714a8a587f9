package unnamed

import android.content.Context

/**
 * The app's local feature flags, kept in preferences: each flag is switched by [setFlag] and read
 * back by its key; [isEnabled] is the flag KEY_ENABLED and [isBrazeDisabled] the flag
 * KEY_BRAZE_DISABLED (both off until set).
 */
class FeatureFlagPreferences(context: Context) : FeatureFlagStore {

    private val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    override val isEnabled: Boolean
        get() = prefs.getBoolean(KEY_ENABLED, false)

    override fun getAllFlags(): Map<String, *> = prefs.all

    /** Preferences are read synchronously, so the flags are always there to read. */
    override fun isReady(): Boolean = true

    override fun setFlag(key: String, isActivated: Boolean) {
        prefs.edit().putBoolean(key, isActivated).apply()
    }

    override fun isBrazeDisabled(): Boolean = prefs.getBoolean(KEY_BRAZE_DISABLED, false)

    companion object {
        private const val PREFS_NAME = "feature_flags"
        const val KEY_ENABLED = "is_enabled"
        const val KEY_BRAZE_DISABLED = "is_braze_disabled"
    }
}
