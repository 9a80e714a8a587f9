package unnamed

import android.content.SharedPreferences

/**
 * Holds the encrypted preferences of the secure storage (written from SecureFallbackPreferences).
 * [state] tells whether they opened: [State.preferences] is null, or [State.error] set, when the
 * secure storage failed to initialize.
 */
interface SecuredSharedPrefs {

    fun state(): State

    data class State(
        val preferences: SharedPreferences?,
        val error: Throwable?
    )
}
