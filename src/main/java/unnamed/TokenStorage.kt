package unnamed

import android.content.SharedPreferences

/**
 * Keeps the access-token state and the refresh token in shared preferences, so a restarted app
 * finds the last session's tokens.
 */
class TokenStorage(private val preferences: SharedPreferences) {

    fun saveTokenState(tokenState: TokenState) {
        preferences.edit()
            .putString(KEY_ACCESS_TOKEN, tokenState.accessToken)
            .putLong(KEY_EXPIRATION_SECONDS, tokenState.expirationTimeInSeconds)
            .putLong(KEY_CREATION_MILLIS, tokenState.creationTimeMillis)
            .apply()
    }

    fun saveRefreshToken(refreshToken: String) {
        preferences.edit().putString(KEY_REFRESH_TOKEN, refreshToken).apply()
    }

    /** The token state last saved (an empty one when none was). */
    fun readTokenState(): TokenState = TokenState(
        preferences.getString(KEY_ACCESS_TOKEN, "")!!,
        preferences.getLong(KEY_EXPIRATION_SECONDS, 0L),
        preferences.getLong(KEY_CREATION_MILLIS, 0L)
    )

    /** The refresh token last saved ("" when none was). */
    fun readRefreshToken(): String = preferences.getString(KEY_REFRESH_TOKEN, "")!!

    companion object {
        private const val KEY_ACCESS_TOKEN = "ACCESS_TOKEN"
        private const val KEY_EXPIRATION_SECONDS = "ACCESS_TOKEN_EXPIRATION_SECONDS"
        private const val KEY_CREATION_MILLIS = "ACCESS_TOKEN_CREATION_MILLIS"
        private const val KEY_REFRESH_TOKEN = "REFRESH_TOKEN"
    }
}
